/*
 * Serializable holder for the choices behind a customized plan preview: id, level, height and
 * weight with their positions, week count, and a start time kept both as a long and as a string.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import java.io.Serializable;

public class MyPlanCreatePreviewModel implements Serializable, Cloneable {

    private int mId = 0;
    /**
     * Level, height, weight, week count and start time hold -1 until a setter runs, while the id
     * and both position fields start at 0.
     */
    private int mLevel = -1;
    private int mHeight = -1;
    private int mHeightPos = 0;
    private int mWeight = -1;
    private int mWeightPos = 0;
    private int mWeekCount = -1;
    /**
     * Nothing ties mStartTime to mStartTimeStr, or a height or weight to its position field; each
     * setter changes only its own field.
     */
    private long mStartTime = -1;
    private String mStartTimeStr = null;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getWeight() {
        return mWeight;
    }

    public void setWeight(int weight) {
        mWeight = weight;
    }

    public int getWeekCount() {
        return mWeekCount;
    }

    public void setWeekCount(int weekCount) {
        mWeekCount = weekCount;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public int getHeightPos() {
        return mHeightPos;
    }

    public void setHeightPos(int heightPos) {
        mHeightPos = heightPos;
    }

    public int getWeightPos() {
        return mWeightPos;
    }

    public void setWeightPos(int weightPos) {
        mWeightPos = weightPos;
    }

    public String getStartTimeStr() {
        return mStartTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        mStartTimeStr = startTimeStr;
    }
}
