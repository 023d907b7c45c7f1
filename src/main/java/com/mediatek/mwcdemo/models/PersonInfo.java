/*
 * Holds one person's profile fields, boxed so that they can be null while unset. dataIsValid
 * checks that every field is set and in range before the profile is used.
 */
package com.mediatek.mwcdemo.models;

import android.text.TextUtils;

public class PersonInfo {

    /**
     * Starts as "id" until a caller sets it; PersonModel replaces it with a timestamp, and
     * PersonDBHelper sets it from the row key.
     */
    private String mID = "id";
    private String mUserId;
    private Integer mWeight;
    private Integer mHeight;
    /**
     * Defaults to 1, which is also the column default in PersonDBHelper, so a new profile passes
     * the gender check.
     */
    private Integer mGender = 1;
    private Integer mBirthYear;
    private Integer mArmLen;


    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public Integer getWeight() {
        return mWeight;
    }

    public void setWeight(Integer mWeight) {
        this.mWeight = mWeight;
    }

    public Integer getHeight() {
        return mHeight;
    }

    public void setHeight(Integer mHeight) {
        this.mHeight = mHeight;
    }

    public Integer getGender() {
        return mGender;
    }

    public void setGender(Integer mGender) {
        this.mGender = mGender;
    }

    public Integer getArmLength() {
        return mArmLen;
    }

    public void setArmLength(Integer armLen) {
        this.mArmLen = armLen;
    }


    public String getId() {
        return mID;
    }

    public void setId(String mID) {
        this.mID = mID;
    }

    /**
     * Birth year and arm length may be 0, while weight, height and gender must be above 0, and the
     * user id must be non-empty. For example, weight 0 makes the whole profile invalid.
     */
    public boolean dataIsValid() {
        return !TextUtils.isEmpty(mUserId)
            && (mBirthYear != null) && (mBirthYear >= 0)
            && (mWeight != null) && (mWeight > 0)
            && (mHeight != null) && (mHeight > 0)
            && (mGender != null) && (mGender > 0)
            && (mArmLen != null) && (mArmLen >= 0);
    }

    public Integer getBirthYear() {
        return mBirthYear;
    }
    public void setBirthYear(Integer birthYear) {
        this.mBirthYear = birthYear;
    }

}
