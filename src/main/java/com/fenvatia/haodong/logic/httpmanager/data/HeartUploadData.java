/*
 * Carries one day's heart-rate summary plus a list of individual readings as a Serializable bean.
 * The summary figures and the date are Strings, while each DetailBean reading holds two ints; the
 * class does no conversion or validation of its own. detail starts as null, so a reader must
 * handle a missing list as well as an empty one.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import java.io.Serializable;
import java.util.List;

public class HeartUploadData implements Serializable {

    //平均心率
    private String avgHeartrate;
    //心脏有氧运动
    private String cardiopulmonaryExercise;
    //哪一天的数据
    private String dateNum;
    //脂肪燃烧
    private String fatBurning;
    //极限燃烧
    private String peakExercise;
    //详细数据
    private List<DetailBean> detail;
    /**
     * Held as a String like the summary fields, with no conversion here.
     */
    private String timeOffSet;

    public String getAvgHeartrate() {
        return avgHeartrate;
    }

    public void setAvgHeartrate(String avgHeartrate) {
        this.avgHeartrate = avgHeartrate;
    }

    public String getCardiopulmonaryExercise() {
        return cardiopulmonaryExercise;
    }

    public void setCardiopulmonaryExercise(String cardiopulmonaryExercise) {
        this.cardiopulmonaryExercise = cardiopulmonaryExercise;
    }

    public String getDateNum() {
        return dateNum;
    }

    public void setDateNum(String dateNum) {
        this.dateNum = dateNum;
    }

    public String getFatBurning() {
        return fatBurning;
    }

    public void setFatBurning(String fatBurning) {
        this.fatBurning = fatBurning;
    }

    public String getPeakExercise() {
        return peakExercise;
    }

    public void setPeakExercise(String peakExercise) {
        this.peakExercise = peakExercise;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public String getTimeOffSet() {
        return timeOffSet;
    }

    public void setTimeOffSet(String timeOffSet) {
        this.timeOffSet = timeOffSet;
    }

    /**
     * A single reading. It implements Serializable because Java serialisation of the enclosing
     * object needs every element in its detail list to be serializable too.
     */
    public static class DetailBean implements Serializable {
        //时间戳
        private int t;
        //心跳
        private int q;

        public int getT() {
            return t;
        }

        public void setT(int t) {
            this.t = t;
        }

        public int getQ() {
            return q;
        }

        public void setQ(int q) {
            this.q = q;
        }
    }
}
