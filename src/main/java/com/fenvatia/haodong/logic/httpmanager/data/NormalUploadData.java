/*
 * Serializable bean for one day's activity samples. dateNum and timeOffSet are kept as strings,
 * and each of the three lists holds t/q pairs. The distance and calorie entry types add nothing to
 * the step entry, so all three lists share one shape, and only the types tell them apart.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import java.io.Serializable;
import java.util.List;

/**
 * Step, distance and calorie detail for one day, shaped like HeartUploadData: each detail entry is
 * a time t and a quantity q.
 */
public class NormalUploadData implements Serializable {

    //哪一天的数据
    private String dateNum;
    /**
     * Each list stays null until it is set, and the getters return the stored list itself, not a
     * copy.
     */
    private List<DistanceDetailBean> distanceDetail;
    private List<KcalDetailBean> kcalDetail;
    private List<StepDetailBean> stepDetail;
    private String timeOffSet;

    public String getDateNum() {
        return dateNum;
    }

    public void setDateNum(String dateNum) {
        this.dateNum = dateNum;
    }

    public List<DistanceDetailBean> getDistanceDetail() {
        return distanceDetail;
    }

    public void setDistanceDetail(List<DistanceDetailBean> distanceDetail) {
        this.distanceDetail = distanceDetail;
    }

    public List<KcalDetailBean> getKcalDetail() {
        return kcalDetail;
    }

    public void setKcalDetail(List<KcalDetailBean> kcalDetail) {
        this.kcalDetail = kcalDetail;
    }

    public List<StepDetailBean> getStepDetail() {
        return stepDetail;
    }

    public void setStepDetail(List<StepDetailBean> stepDetail) {
        this.stepDetail = stepDetail;
    }

    public String getTimeOffSet() {
        return timeOffSet;
    }

    public void setTimeOffSet(String timeOffSet) {
        this.timeOffSet = timeOffSet;
    }

    public static class StepDetailBean implements Serializable {
        private int t;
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

    /**
     * As subclasses, distance and calorie entries can be passed wherever a StepDetailBean is
     * expected.
     */
    public static class DistanceDetailBean extends StepDetailBean {
    }

    public static class KcalDetailBean extends StepDetailBean {
    }
}
