/*
 * Holds one set of per-user activity totals as plain int fields, each starting at 0 and changed
 * only through its setter, with no checks or conversion on the values stored; the class can pass
 * through Java serialization.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.exercise.model;

import java.io.Serializable;

public class MainExerciseBasicModel implements Serializable,Cloneable{

    private int mId=0;          //主键
    private int mDateNum=0;
    private int mDistance=0;    //距离
    private int mExerciseTime=0;//运动次数
    private int mTotalKcal=0;   //总的消耗的卡路里
    private int mRhr=0;         //心率
    private int mSleepTotalInSecond=0;//总的睡眠时间
    private int mStep=0;        //步数
    /**
     * As with every field here, 0 is both the starting value and a value a setter may store, so a
     * 0 alone cannot tell an unset total from a real zero.
     */
    private int mUserId=0;      //用户ID

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public int getDateNum() {
        return mDateNum;
    }

    public void setDateNum(int mDateNum) {
        this.mDateNum = mDateNum;
    }

    public int getDistance() {
        return mDistance;
    }

    public void setDistance(int mDistance) {
        this.mDistance = mDistance;
    }

    public int getExerciseTime() {
        return mExerciseTime;
    }

    public void setExerciseTime(int mExerciseTime) {
        this.mExerciseTime = mExerciseTime;
    }

    public int getTotalKcal() {
        return mTotalKcal;
    }

    public void setTotalKcal(int mTotalKcal) {
        this.mTotalKcal = mTotalKcal;
    }

    public int getRhr() {
        return mRhr;
    }

    public void setRhr(int mRhr) {
        this.mRhr = mRhr;
    }

    public int getSleepTotalInSecond() {
        return mSleepTotalInSecond;
    }

    public void setSleepTotalInSecond(int mSleepTotalInSecond) {
        this.mSleepTotalInSecond = mSleepTotalInSecond;
    }

    public int getStep() {
        return mStep;
    }

    public void setStep(int mStep) {
        this.mStep = mStep;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }
}
