/*
 * Carries one day's summary figures as a Serializable bean with plain getters and setters. Every
 * value, the date included, is held as a String, so whoever fills or reads it does any numeric
 * formatting and parsing. Fields start as null and stay null until set, so a partly filled
 * instance keeps null in the figures that were never set.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import java.io.Serializable;

public class DailyUploadData implements Serializable {

    //每日日期
    private String dateNum;
    //行走的距离
    private String distance;
    //运动的分钟数
    private String exerciseTime;
    //基础代谢
    private String normalKcal;
    //静息心率
    private String rhr;
    //运动消耗的卡路里
    private String sportKcal;
    //步数
    private String step;
    /**
     * Held as a String like the other fields; this class applies no conversion to it.
     */
    private String timeOffSet;

    public String getDateNum() {
        return dateNum;
    }

    public void setDateNum(String dateNum) {
        this.dateNum = dateNum;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getExerciseTime() {
        return exerciseTime;
    }

    public void setExerciseTime(String exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public String getRhr() {
        return rhr;
    }

    public void setRhr(String rhr) {
        this.rhr = rhr;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getTimeOffSet() {
        return timeOffSet;
    }

    public void setTimeOffSet(String timeOffSet) {
        this.timeOffSet = timeOffSet;
    }

    public String getNormalKcal() {
        return normalKcal;
    }

    public void setNormalKcal(String normalKcal) {
        this.normalKcal = normalKcal;
    }

    public String getSportKcal() {
        return sportKcal;
    }

    public void setSportKcal(String sportKcal) {
        this.sportKcal = sportKcal;
    }
}
