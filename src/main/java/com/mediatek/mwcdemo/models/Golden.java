/*
 * Holds one systolic and diastolic pair as nullable Integers; isValid accepts it only when both
 * values are set and above zero, so an instance from the no-argument constructor is never valid.
 */
package com.mediatek.mwcdemo.models;

public class Golden {
    public Integer mSystolicSp;
    public Integer mDiastolicSp;

    public Golden() {}

    public Golden(int systolic, int diastolic) {
        mSystolicSp = systolic;
        mDiastolicSp = diastolic;
    }

    public boolean isValid() {
        return (mSystolicSp != null) && (mSystolicSp > 0) && (mDiastolicSp != null) && (mDiastolicSp > 0);
    }
}
