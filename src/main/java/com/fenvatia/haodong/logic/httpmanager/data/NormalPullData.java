/*
 * Holds pulled health records grouped by kind (sleep, heart rate, calories, steps and distance),
 * each kind as a list of small Serializable beans. contrastNeedUpdate compares the last entry of
 * each list against another instance to decide whether an update is needed. Most beans override
 * equals to match entries by their time fields rather than their values.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import java.io.Serializable;
import java.util.List;

public class NormalPullData implements Serializable {
    /**
     * These codes do not follow the list order: heart rate is 1, sleep is 2, and calories with
     * steps share 3.
     */
    public static final int TYPE_HEARTRATE = 1;
    public static final int TYPE_KCAL_AND_STEP = 3;
    public static final int TYPE_SLEEP = 2;

    private List<SleepListBean> sleepList;
    private List<HeartrateListBean> heartrateList;
    private List<KcalListBean> kcalList;
    private List<StepListBean> stepList;
    private List<DistanceListBean> distanceList;

    public List<SleepListBean> getSleepList() {
        return sleepList;
    }

    public void setSleepList(List<SleepListBean> sleepList) {
        this.sleepList = sleepList;
    }

    public List<HeartrateListBean> getHeartrateList() {
        return heartrateList;
    }

    public void setHeartrateList(List<HeartrateListBean> heartrateList) {
        this.heartrateList = heartrateList;
    }

    public List<KcalListBean> getKcalList() {
        return kcalList;
    }

    public void setKcalList(List<KcalListBean> kcalList) {
        this.kcalList = kcalList;
    }

    public List<StepListBean> getStepList() {
        return stepList;
    }

    public void setStepList(List<StepListBean> stepList) {
        this.stepList = stepList;
    }

    public List<DistanceListBean> getDistanceList() {
        return distanceList;
    }

    public void setDistanceList(List<DistanceListBean> distanceList) {
        this.distanceList = distanceList;
    }

    @Override
    public String toString() {
        return "NormalPullData{" +
                "sleepList=" + sleepList +
                ", heartrateList=" + heartrateList +
                ", kcalList=" + kcalList +
                ", stepList=" + stepList +
                ", distanceList=" + distanceList +
                '}';
    }

    /**
     * 对比数据是否需要更新
     */
    public boolean contrastNeedUpdate(NormalPullData data) {
        // A null argument leaves nothing to compare, so the answer is no update.
        if (data == null) {
            return false;
        }
        // Each check below looks only at the last element of a list and treats it as the newest. A
        // kind whose list in data is null or empty is skipped, and distanceList is never compared.
        boolean isNeedUpdate = false;
        if (data.getKcalList() != null && data.getKcalList().size() > 0) {
            List<KcalListBean> kcalListBeans = getKcalList();
            // Example: this kcal list ends with t=500 and data's ends with t=400, so 500 > 400
            // sets the flag; with an equal t, or t=300 on this side, this kind leaves it
            // unchanged. A null or empty list on this side also sets the flag.
            if (kcalListBeans == null || kcalListBeans.size() == 0 || kcalListBeans.get(kcalListBeans.size() - 1).t > data.getKcalList().get(data.getKcalList().size() - 1).t) {
                isNeedUpdate = true;
            }
        }
        if (data.getStepList() != null && data.getStepList().size() > 0) {
            List<StepListBean> stepListBeans = getStepList();
            if (stepListBeans == null || stepListBeans.size() == 0 || stepListBeans.get(stepListBeans.size() - 1).t > data.getStepList().get(data.getStepList().size() - 1).t) {
                isNeedUpdate = true;
            }

        }
        if (data.getHeartrateList() != null && data.getHeartrateList().size() > 0) {
            List<HeartrateListBean> heartrateListBeans = getHeartrateList();
            if (heartrateListBeans == null || heartrateListBeans.size() == 0 || heartrateListBeans.get(heartrateListBeans.size() - 1).t > data.getHeartrateList().get(data.getHeartrateList().size() - 1).t) {
                isNeedUpdate = true;
            }

        }
        if (data.getSleepList() != null && data.getSleepList().size() > 0) {
            List<SleepListBean> sleepListBeans = getSleepList();
            // Sleep entries are compared by their start time st, a long, rather than by t.
            if (sleepListBeans == null || sleepListBeans.size() == 0 || sleepListBeans.get(sleepListBeans.size() - 1).st > data.getSleepList().get(data.getSleepList().size() - 1).st) {
                isNeedUpdate = true;
            }
        }
        // The flag is set by any one kind and never cleared, so one matching kind is enough for
        // true.
        return isNeedUpdate;
    }


    public static class DistanceListBean implements Serializable {
        //时间戳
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

        @Override
        public boolean equals(Object obj) {
            // A null argument falls through to Object.equals, which returns false.
            if (obj == null) {
                return super.equals(obj);
            } else {
                if (obj instanceof DistanceListBean) {
                    DistanceListBean p = (DistanceListBean) obj;
                    // Entries with the same t are equal even when q differs, so t=100,q=5 equals
                    // t=100,q=9. Anything else falls back to identity.
                    if (this.t == p.t) {
                        return true;
                    }
                }
            }
            return super.equals(obj);
        }
    }

    public static class StepListBean implements Serializable {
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

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return super.equals(obj);
            } else {
                if (obj instanceof StepListBean) {
                    StepListBean p = (StepListBean) obj;
                    // Same rule as DistanceListBean: a matching t makes two step entries equal
                    // whatever their q.
                    if (this.t == p.t) {
                        return true;
                    }
                }
            }
            return super.equals(obj);
        }
    }

    public static class KcalListBean implements Serializable {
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

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return super.equals(obj);
            } else {
                if (obj instanceof KcalListBean) {
                    KcalListBean p = (KcalListBean) obj;
                    // As with steps and distance, only t decides equality here.
                    if (this.t == p.t) {
                        return true;
                    }
                }
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            // Only this bean and the outer class override toString, so the outer toString prints
            // the other beans in the default Object form.
            return "KcalListBean{" +
                    "t=" + t +
                    ", q=" + q +
                    '}';
        }
    }

    /**
     * No equals override here, so two heart-rate entries are equal only when they are the same
     * object.
     */
    public static class HeartrateListBean implements Serializable {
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

    public static class SleepListBean implements Serializable {
        //类型
        private int type;
        /**
         * equals compares st and et together, while contrastNeedUpdate uses only st.
         */
        private long st;
        private long et;


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getSt() {
            return st;
        }

        public void setSt(long st) {
            this.st = st;
        }

        public long getEt() {
            return et;
        }

        public void setEt(long et) {
            this.et = et;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return super.equals(obj);
            } else {
                if (obj instanceof SleepListBean) {
                    SleepListBean p = (SleepListBean) obj;
                    // Two sleep entries match when both start and end agree. type is ignored, so
                    // the same span with different types compares equal.
                    if (this.st == p.st && this.et == p.et) {
                        return true;
                    }
                }
            }
            return super.equals(obj);
        }
    }
}
