/*
 * Maps a JSON response, via fastjson annotations, into nested objects: an outer holder for today's
 * training plan, the plan's progress numbers and dates, and a list of course entries under it.
 * Data flows one way, from the key todayTrainPlan down to TodayTrainModel and then to each
 * courseVoList item, and each key is bound by its annotation string rather than by the Java name.
 * Reference fields start as null and numbers as 0, so a missing key leaves that default in place
 * and readers must check for null before walking the list.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.exercise.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class MainExerciseModel implements Serializable,Cloneable{

    /**
     * Stays null when the response has no todayTrainPlan value, so callers of getTodayTrainModel
     * should check for null before reading plan fields.
     */
    @JSONField(name="todayTrainPlan")
    private TodayTrainModel mTodayTrainModel=null;

    public TodayTrainModel getTodayTrainModel() {
        return mTodayTrainModel;
    }

    public void setTodayTrainModel(TodayTrainModel mTodayTrainModel) {
        this.mTodayTrainModel = mTodayTrainModel;
    }

    /**
     * Declared static so it can be created without an enclosing MainExerciseModel instance.
     */
    public static class TodayTrainModel implements Serializable,Cloneable{

        @JSONField(name="dayOfTotal")
        private int mDayOfTotal=0;
        /**
         * Kept exactly as received; nothing here derives it from dayOfTotal and totalDay or limits
         * it to a range.
         */
        @JSONField(name="percent")
        private int mPercent=0;
        @JSONField(name="totalDay")
        private int mTotalDay=0;
        @JSONField(name="trainId")
        private int mTrainId=0;
        @JSONField(name="userTrainId")
        private int mUserTrainId=0;

        /**
         * Left null, not empty, when courseVoList is absent, so iterate only after a null check.
         */
        @JSONField(name="courseVoList")
        private List<CourseVoListModel> mCourseVoListModelArrays=null;

        @JSONField(name="status")
        private int mStatus=0;
        //训练名称
        @JSONField(name="trainName")
        private String mName=null;
        /**
         * Bound to the key startDate even though the Java field and accessors spell it StartData;
         * no unit conversion is applied to the long.
         */
        @JSONField(name="startDate")
        private long mStartData=0;
        /**
         * Bound to endDate with the same StartData-style spelling in Java; the value is stored
         * unchanged.
         */
        @JSONField(name="endDate")
        private long mEndData=0;

        public long getStartData() {
            return mStartData;
        }

        public void setStartData(long mStartData) {
            this.mStartData = mStartData;
        }

        public long getEndData() {
            return mEndData;
        }

        public void setEndData(long mEndData) {
            this.mEndData = mEndData;
        }

        public String getName() {
            return mName;
        }

        public void setName(String mName) {
            this.mName = mName;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int mStatus) {
            this.mStatus = mStatus;
        }

        public int getDayOfTotal() {
            return mDayOfTotal;
        }

        public void setDayOfTotal(int mDayOfTotal) {
            this.mDayOfTotal = mDayOfTotal;
        }

        public int getPercent() {
            return mPercent;
        }

        public void setPercent(int mPercent) {
            this.mPercent = mPercent;
        }

        public int getTotalDay() {
            return mTotalDay;
        }

        public void setTotalDay(int mTotalDay) {
            this.mTotalDay = mTotalDay;
        }

        public int getTrainId() {
            return mTrainId;
        }

        public void setTrainId(int mTrainId) {
            this.mTrainId = mTrainId;
        }

        public int getUserTrainId() {
            return mUserTrainId;
        }

        public void setUserTrainId(int mUserTrainId) {
            this.mUserTrainId = mUserTrainId;
        }

        public List<CourseVoListModel> getCourseVoListModelArrays() {
            return mCourseVoListModelArrays;
        }

        public void setCourseVoListModelArrays(List<CourseVoListModel> mCourseVoListModelArrays) {
            this.mCourseVoListModelArrays = mCourseVoListModelArrays;
        }

        /**
         * One course entry of the plan; each field is filled from its annotated key and keeps its
         * default when that key is missing.
         */
        public static class CourseVoListModel implements Serializable,Cloneable{

            @JSONField(name="id")
            private int mId = 0;
            /**
             * Filled from the key userFreeCourseId although the Java name says UserTrainCourseId,
             * so a search for the JSON name will not find these accessors.
             */
            @JSONField(name="userFreeCourseId")
            private int mUserTrainCourseId = 0;
            @JSONField(name="name")
            private String mName = null;
            /**
             * Unlike the plan's StartData fields, this one is named StartDate in Java as well as
             * in JSON.
             */
            @JSONField(name="startDate")
            private long mStartDate = 0;
            /**
             * Held as a long here, while TodayFreeCourse in MainFreeExerciseModel keeps its
             * duration as an int.
             */
            @JSONField(name="duration")
            private long mDuration = 0;
            @JSONField(name="imgUrl")
            private String mImgUrl = null;
            @JSONField(name="status")
            private int mStatus = 0;
            //课程id
            @JSONField(name="courseId")
            private int mCourseId = 0;

            //报告id
            @JSONField(name="reportId")
            private int reportId = 0;

            /**
             * This field and reportId lack the m prefix the others use, but their JSON keys still
             * come from the annotations, so the prefix makes no difference on the wire.
             */
            @JSONField(name="type")
            private int type = 0;

            public int getCourseId() {
                return mCourseId;
            }
            public int getReportId() {
                return reportId;
            }

            public void setReportId(int reportId) {
                this.reportId = reportId;
            }

            public void setCourseId(int mCourseId) {
                this.mCourseId = mCourseId;
            }

            public int getStatus() {
                return mStatus;
            }

            public void setStatus(int mStatus) {
                this.mStatus = mStatus;
            }

            public String getImgUrl() {
                return mImgUrl;
            }

            public void setImgUrl(String mImgUrl) {
                this.mImgUrl = mImgUrl;
            }

            public int getId() {
                return mId;
            }

            public void setId(int mId) {
                this.mId = mId;
            }

            public int getUserTrainCourseId() {
                return mUserTrainCourseId;
            }

            public void setUserTrainCourseId(int mUserTrainCourseId) {
                this.mUserTrainCourseId = mUserTrainCourseId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return mName;
            }

            public void setName(String mName) {
                this.mName = mName;
            }

            public long getStartDate() {
                return mStartDate;
            }

            public void setStartDate(long mStartDate) {
                this.mStartDate = mStartDate;
            }

            public long getDuration() {
                return mDuration;
            }

            public void setDuration(long mDuration) {
                this.mDuration = mDuration;
            }

        }
    }
}
