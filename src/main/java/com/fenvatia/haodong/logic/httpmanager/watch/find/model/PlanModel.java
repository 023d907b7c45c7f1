/*
 * Holds one user training plan in detail as fastjson reads it from JSON. The outer object wraps a
 * single CompletePlan under the "myTrainPlan" key. The plan carries its summary fields plus a
 * "courseEveryDay" list. Each CourseEveryDay pairs a day value with its "courseVoList" courses,
 * and each CourseVoList describes one course with its download link, file list and status. All
 * three nested types are static, so each level can be created on its own. Every type only stores
 * values through getters and setters, and nothing is computed or checked here, so any meaning of
 * the numeric status codes lives with the callers.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.find.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PlanModel implements Serializable,Cloneable{

    /**
     * Null until a "myTrainPlan" object is parsed or set, so callers must check it before reading
     * plan fields.
     */
    @JSONField(name = "myTrainPlan")
    private CompletePlan mCompletePlan = null;

    public CompletePlan getCompletePlan() {
        return mCompletePlan;
    }

    public void setCompletePlan(CompletePlan pCompletePlan) {
        this.mCompletePlan = pCompletePlan;
    }

    public static class CompletePlan implements Serializable,Cloneable{

        /**
         * dayOfTotal and totalDay are kept as independent ints; nothing here keeps one within the
         * other or derives percent from them.
         */
        @JSONField(name = "dayOfTotal")
        private int mDayOfTotal = 0;

        /**
         * Keeps the 0L default when the key is missing, which callers cannot tell apart from a
         * real zero value.
         */
        @JSONField(name = "endDate")
        private long mEndDate = 0L;

        @JSONField(name = "imgUrl")
        private String mImgUrl = null;

        @JSONField(name = "percent")
        private int mPercent = 0;

        @JSONField(name = "startDate")
        private long mStartDate = 0L;

        @JSONField(name = "totalDay")
        private int mTotalDay = 0;

        @JSONField(name = "trainId")
        private int mTrainId = 0;

        @JSONField(name = "trainName")
        private String mTrainName = null;

        @JSONField(name = "userTrainId")
        private int mUserTrainId = 0;

        /**
         * The per-day schedule. It is null when absent, and its order is the order of the JSON
         * array.
         */
        @JSONField(name = "courseEveryDay")
        private List<CourseEveryDay> mCourseEveryDay = null;

        public int getDayOfTotal() {
            return mDayOfTotal;
        }

        public void setDayOfTotal(int pDayOfTotal) {
            this.mDayOfTotal = pDayOfTotal;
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

        public int getPercent() {
            return mPercent;
        }

        public void setPercent(int pPercent) {
            this.mPercent = pPercent;
        }

        public long getStartDate() {
            return mStartDate;
        }

        public void setStartDate(long pStartDate) {
            this.mStartDate = pStartDate;
        }

        public int getTotalDay() {
            return mTotalDay;
        }

        public void setTotalDay(int pTotalDay) {
            this.mTotalDay = pTotalDay;
        }

        public int getTrainId() {
            return mTrainId;
        }

        public void setTrainId(int pTrainId) {
            this.mTrainId = pTrainId;
        }

        public String getTrainName() {
            return mTrainName;
        }

        public void setTrainName(String pTrainName) {
            this.mTrainName = pTrainName;
        }

        public int getUserTrainId() {
            return mUserTrainId;
        }

        public void setUserTrainId(int pUserTrainId) {
            this.mUserTrainId = pUserTrainId;
        }

        public List<CourseEveryDay> getCourseEveryDay() {
            return mCourseEveryDay;
        }

        public void setCourseEveryDay(List<CourseEveryDay> pCourseEveryDay) {
            this.mCourseEveryDay = pCourseEveryDay;
        }

        /**
         * One entry of the schedule: a day value held as a long, and the courses listed for that
         * day.
         */
        public static class CourseEveryDay implements Serializable,Cloneable{

            /**
             * Stored as a long; this file attaches no unit to it.
             */
            @JSONField(name = "day")
            private long mDay = 0;

            /**
             * Mapped from the same "courseVoList" key used in CoursesModel and PlanPreviewModel,
             * but parsed into this file's CourseVoList type, so field types differ between them.
             */
            @JSONField(name = "courseVoList")
            private List<CourseVoList> mCourseVoArrays = null;

            public long getDay() {
                return mDay;
            }

            public void setDay(long pDay) {
                this.mDay = pDay;
            }

            public List<CourseVoList> getCourseVoArrays() {
                return mCourseVoArrays;
            }

            public void setCourseVoArrays(List<CourseVoList> pCourseVoArrays) {
                this.mCourseVoArrays = pCourseVoArrays;
            }

            /**
             * Describes a single course in the schedule. Its duration, join status and size are
             * ints here, while CoursesModel keeps the matching values as strings and
             * PlanPreviewModel's course type uses a long duration.
             */
            public static class CourseVoList implements Serializable,Cloneable{

                @JSONField(name = "description")
                private String mDescription = null;

                @JSONField(name = "downloadUrl")
                private String mDownloadUrl = null;

                /**
                 * An int where 0 means either zero or absent. No conversion to minutes happens
                 * here, unlike CoursesModel.getShowDescription.
                 */
                @JSONField(name = "duration")
                private int mDuration = 0;

                @JSONField(name = "id")
                private int mId = 0;

                @JSONField(name = "joinStatus")
                private int mJoinStatus = 0;

                @JSONField(name = "name")
                private String mName = null;

                @JSONField(name = "size")
                private int mSize = 0;

                @JSONField(name = "startDate")
                private long mStartDate = 0;

                @JSONField(name = "suitableCrowd")
                private String mSuitableCrowd = null;

                /**
                 * Separate from both mId and mCourseId; each maps from its own key and none is
                 * derived from another.
                 */
                @JSONField(name = "userTrainCourseId")
                private int mUserTrainCourseId = 0;

                @JSONField(name = "imgUrl")
                private String mImgUrl = null;

                /**
                 * An int status stored exactly as received; its codes are not defined in this
                 * file.
                 */
                @JSONField(name = "status")
                private int mStatus = 0;

                @JSONField(name = "courseId")
                private int mCourseId = 0;

                @JSONField(name = "type")
                private int type = 0;

                private int reportId = 0;

                /**
                 * A list of file path strings taken from the "fileList" key and left null when
                 * absent. The getter returns the stored list itself, so changes a caller makes to
                 * it show up in this object.
                 */
                @JSONField(name = "fileList")
                private List<String> mFilePath = null;

                public int getType() {
                    return type;
                }

                public void setType(int pType) {
                    this.type = pType;
                }

                public int getCourseId() {
                    return mCourseId;
                }

                public void setCourseId(int pCourseId) {
                    this.mCourseId = pCourseId;
                }

                public int getReportId() {
                    return reportId;
                }

                public void setReportId(int pReportId) {
                    this.reportId = pReportId;
                }

                public List<String> getFilePath() {
                    return mFilePath;
                }

                public void setFilePath(List<String> pFilePath) {
                    this.mFilePath = pFilePath;
                }

                public String getImgUrl() {
                    return mImgUrl;
                }

                public void setImgUrl(String pImgUrl) {
                    this.mImgUrl = pImgUrl;
                }

                public String getDescription() {
                    return mDescription;
                }

                public void setDescription(String pDescription) {
                    this.mDescription = pDescription;
                }

                public String getDownloadUrl() {
                    return mDownloadUrl;
                }

                public void setDownloadUrl(String pDownloadUrl) {
                    this.mDownloadUrl = pDownloadUrl;
                }

                public int getDuration() {
                    return mDuration;
                }

                public void setDuration(int pDuration) {
                    this.mDuration = pDuration;
                }

                public int getId() {
                    return mId;
                }

                public void setId(int pId) {
                    this.mId = pId;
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

                public void setName(String pName) {
                    this.mName = pName;
                }

                public int getSize() {
                    return mSize;
                }

                public void setSize(int pSize) {
                    this.mSize = pSize;
                }

                public long getStartDate() {
                    return mStartDate;
                }

                public void setStartDate(long pStartDate) {
                    this.mStartDate = pStartDate;
                }

                public String getSuitableCrowd() {
                    return mSuitableCrowd;
                }

                public void setSuitableCrowd(String pSuitableCrowd) {
                    this.mSuitableCrowd = pSuitableCrowd;
                }

                public int getUserTrainCourseId() {
                    return mUserTrainCourseId;
                }

                public void setUserTrainCourseId(int pUserTrainCourseId) {
                    this.mUserTrainCourseId = pUserTrainCourseId;
                }

                public int getStatus() {
                    return mStatus;
                }

                public void setStatus(int pStatus) {
                    this.mStatus = pStatus;
                }

            }
        }
    }
}
