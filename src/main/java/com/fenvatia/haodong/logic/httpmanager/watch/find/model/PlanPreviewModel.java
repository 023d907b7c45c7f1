/*
 * Holds a training plan preview as fastjson reads it. A top-level timestamp sits beside a
 * TrainPreviewModel under "trainPreview". That model carries the plan's summary and a
 * "courseEveryDay" list of CourseDay entries, each listing its courses. Values only pass through
 * getters and setters; nothing is derived or validated. TrainPreviewModel and CourseDay are static
 * nested types, but CourseVoList is an inner class of CourseDay, so each course object is bound to
 * an enclosing CourseDay.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.find.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PlanPreviewModel implements Serializable,Cloneable{

    /**
     * A long mapped from "timestamp", kept beside the preview rather than inside it; it stays 0
     * when the key is missing.
     */
    @JSONField(name = "timestamp")
    private long mTimesTamp = 0;

    @JSONField(name = "trainPreview")
    private TrainPreviewModel mTrainPreviewModel= null;

    public long getTimesTamp() {
        return mTimesTamp;
    }

    public void setTimesTamp(long pTimesTamp) {
        this.mTimesTamp = pTimesTamp;
    }

    public TrainPreviewModel getTrainPreviewModel() {
        return mTrainPreviewModel;
    }

    public void setTrainPreviewModel(TrainPreviewModel pTrainPreviewModel) {
        this.mTrainPreviewModel = pTrainPreviewModel;
    }

    public static class TrainPreviewModel implements Serializable,Cloneable{

        @JSONField(name = "id")
        private int mId = 0;

        @JSONField(name = "userId")
        private int mUserId = 0;

        /**
         * Named beginDate here, where the plan models use startDate; each class maps only its own
         * key.
         */
        @JSONField(name = "beginDate")
        private long mBeginDate = 0;

        @JSONField(name = "endDate")
        private long mEndDate = 0;

        @JSONField(name = "imgUrl")
        private String mImgUrl = null;

        @JSONField(name = "name")
        private String mName = null;

        /**
         * mPeriod, mTrainDays and mAverageDay are independent values from the JSON. None is
         * computed from the others or from the begin and end dates.
         */
        @JSONField(name = "period")
        private int mPeriod = 0;

        @JSONField(name = "trainDays")
        private int mTrainDays = 0;

        /**
         * Held as a long, while period and trainDays are ints.
         */
        @JSONField(name = "averageDay")
        private long mAverageDay = 0;

        /**
         * Null when "courseEveryDay" is absent; element order follows the JSON array.
         */
        @JSONField(name = "courseEveryDay")
        private List<CourseDay> mCoursesArrays = null;

        public long getAverageDay() {
            return mAverageDay;
        }

        public void setAverageDay(long pAverageDay) {
            this.mAverageDay = pAverageDay;
        }

        public int getId() {
            return mId;
        }

        public void setId(int pId) {
            this.mId = pId;
        }

        public int getUserId() {
            return mUserId;
        }

        public void setUserId(int pUserId) {
            this.mUserId = pUserId;
        }

        public long getBeginDate() {
            return mBeginDate;
        }

        public void setBeginDate(long pBeginDate) {
            this.mBeginDate = pBeginDate;
        }

        public long getEndDate() {
            return mEndDate;
        }

        public void setEndDate(long pEndDate) {
            this.mEndDate = pEndDate;
        }

        public String getImgUrl() {
            return mImgUrl;
        }

        public void setImgUrl(String pImgUrl) {
            this.mImgUrl = pImgUrl;
        }

        public String getName() {
            return mName;
        }

        public void setName(String pName) {
            this.mName = pName;
        }

        public int getPeriod() {
            return mPeriod;
        }

        public void setPeriod(int pPeriod) {
            this.mPeriod = pPeriod;
        }

        public int getTrainDays() {
            return mTrainDays;
        }

        public void setTrainDays(int pTrainDays) {
            this.mTrainDays = pTrainDays;
        }

        public List<CourseDay> getCoursesArrays() {
            return mCoursesArrays;
        }

        public void setCoursesArrays(List<CourseDay> pCoursesArrays) {
            this.mCoursesArrays = pCoursesArrays;
        }

        public static class CourseDay implements Serializable,Cloneable{

            @JSONField(name = "day")
            private long mDay = 0;

            @JSONField(name = "courseVoList")
            private List<CourseVoList> mCourseVoList = null;

            public long getDay() {
                return mDay;
            }

            public void setDay(long pDay) {
                this.mDay = pDay;
            }

            public List<CourseVoList> getCourseVoList() {
                return mCourseVoList;
            }

            public void setCourseVoList(List<CourseVoList> pCourseVoList) {
                this.mCourseVoList = pCourseVoList;
            }

            public class CourseVoList implements Serializable,Cloneable{

                private int mId = 0;

                /**
                 * A long here, where PlanModel's course type uses an int and CoursesModel a
                 * string.
                 */
                private long mDuration = 0;

                private int mJoinStatus = 0;

                private String mName = null;

                private int mSize = 0;

                /**
                 * Read and written through getStartData and setStartData; it is held as a long,
                 * like the plan-level dates.
                 */
                private long mStartData = 0;

                public int getId() {
                    return mId;
                }

                public void setId(int id) {
                    this.mId = id;
                }

                public long getDuration() {
                    return mDuration;
                }

                public void setDuration(long duration) {
                    this.mDuration = duration;
                }

                public int getJoinStatus() {
                    return mJoinStatus;
                }

                public void setJoinStatus(int pJoinStatus) {
                    this.mJoinStatus = pJoinStatus;
                }

                public String getName() {
                    return mName;
                }

                public void setName(String name) {
                    this.mName = name;
                }

                public int getSize() {
                    return mSize;
                }

                public void setSize(int size) {
                    this.mSize = size;
                }

                public long getStartData() {
                    return mStartData;
                }

                public void setStartData(long startData) {
                    this.mStartData = startData;
                }
            }
        }
    }

}
