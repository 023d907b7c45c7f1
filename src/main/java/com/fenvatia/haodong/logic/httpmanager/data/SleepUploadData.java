/*
 * Serializable holder for one sleep record: the totals, start time, date and offset are kept as
 * strings, and a list of segments is held in the nested SleepDetailBean. It has only getters and
 * setters, so values pass in and out unchanged, and nothing checks that the light, deep and wake
 * seconds add up to the total.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import java.io.Serializable;
import java.util.List;

public class SleepUploadData implements Serializable{

    /**
     * 总计睡眠秒数
     */
    private String sleepTotalInSecond;
    /**
     * The start time, the per-stage second counts, the date number and the offset are all Strings
     * here, while SportServerData uses int fields for similar values, so any numeric parsing is
     * left to the caller.
     */
    private String sleepStartTime;
    private String lightSleepInSecond;//浅睡眠秒数
    private String deepSleepInSecond;//深度睡眠秒数
    private String wakeInSecond;
    private String dateNum;
    private String timeOffSet;

    public String getDateNum() {
        return dateNum;
    }

    public void setDateNum(String dateNum) {
        this.dateNum = dateNum;
    }

    /**
     * Stays null until setDetail is called, and getDetail returns the same list reference that was
     * set.
     */
    private List<SleepDetailBean> detail;



    public String getDeepSleepInSecond() {
        return deepSleepInSecond;
    }

    public void setDeepSleepInSecond(String deepSleepInSecond) {
        this.deepSleepInSecond = deepSleepInSecond;
    }

    public String getLightSleepInSecond() {
        return lightSleepInSecond;
    }

    public void setLightSleepInSecond(String lightSleepInSecond) {
        this.lightSleepInSecond = lightSleepInSecond;
    }

    public String getSleepStartTime() {
        return sleepStartTime;
    }

    public void setSleepStartTime(String sleepStartTime) {
        this.sleepStartTime = sleepStartTime;
    }

    public String getSleepTotalInSecond() {
        return sleepTotalInSecond;
    }

    public void setSleepTotalInSecond(String sleepTotalInSecond) {
        this.sleepTotalInSecond = sleepTotalInSecond;
    }

    public String getWakeInSecond() {
        return wakeInSecond;
    }

    public void setWakeInSecond(String wakeInSecond) {
        this.wakeInSecond = wakeInSecond;
    }

    public List<SleepDetailBean> getDetail() {
        return detail;
    }

    public String getTimeOffSet() {
        return timeOffSet;
    }

    public void setTimeOffSet(String timeOffSet) {
        this.timeOffSet = timeOffSet;
    }

    public void setDetail(List<SleepDetailBean> detail) {
        this.detail = detail;
    }

    /**
     * Static nested, so it can be built and serialized without an outer instance. It must be
     * Serializable too, because the outer class serializes the list that holds it.
     */
    public static class SleepDetailBean implements Serializable{
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSt() {
            return st;
        }

        public void setSt(int st) {
            this.st = st;
        }

        public int getEt() {
            return et;
        }

        public void setEt(int et) {
            this.et = et;
        }

        /**
         * Plain int fields declared after their getters and setters.
         */
        private int st;
        private int et;
    }
}
