/*
 * Holds the display state of one calendar cell: a title string, a number, their colors, circle
 * fill and outline values, a timestamp and a today flag. Each accessor stores or returns its field
 * as given, with no checks or conversion. Because it implements Serializable, an instance can be
 * placed in a Bundle or Intent extra.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import java.io.Serializable;

public class MyRealPlanCalendarModel implements Serializable, Cloneable {

    private int mId = 0;

    /**
     * Starts as null rather than an empty string, so code that reads the title must handle a cell
     * whose title was never set.
     */
    private String mTitleShowNumber = null;
    private int mTitleShowNumberColor = 0;

    private int mShowNumber = 0;
    private int mShowNumberColor = 0;

    private int mCircleBg = 0;
    private int mCircleRoundBg = 0;
    /**
     * The outline width is stored next to the outline color set by setCircleRoundBg; like the
     * other int fields it defaults to 0 until set.
     */
    private int mCircleRoundWidth = 0;

    /**
     * A long timestamp with default 0L; its unit is whatever the caller passes to setTime.
     */
    private long mTime = 0L;

    /**
     * The today flag is stored on its own and is not derived from mTime, so callers must keep the
     * two consistent.
     */
    private boolean isToday = false;

    public MyRealPlanCalendarModel() {
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public int getCircleBg() {
        return mCircleBg;
    }

    public void setCircleBg(int circleBg) {
        this.mCircleBg = circleBg;
    }

    public int getCircleRoundBg() {
        return mCircleRoundBg;
    }

    public int getCircleRoundWidth() {
        return mCircleRoundWidth;
    }

    public void setCircleRoundWidth(int circleRoundWidth) {
        this.mCircleRoundWidth = circleRoundWidth;
    }

    public void setCircleRoundBg(int circleRoundBg) {
        this.mCircleRoundBg = circleRoundBg;
    }

    public String getTitleShowNumber() {
        return mTitleShowNumber;
    }

    public void setTitleShowNumber(String titleShowNumber) {
        this.mTitleShowNumber = titleShowNumber;
    }

    public int getTitleShowNumberColor() {
        return mTitleShowNumberColor;
    }

    public void setTitleShowNumberColor(int titleShowNumberColor) {
        this.mTitleShowNumberColor = titleShowNumberColor;
    }

    public int getShowNumber() {
        return mShowNumber;
    }

    public void setShowNumber(int showNumber) {
        this.mShowNumber = showNumber;
    }

    public int getShowNumberColor() {
        return mShowNumberColor;
    }

    public void setShowNumberColor(int showNumberColor) {
        this.mShowNumberColor = showNumberColor;
    }
}
