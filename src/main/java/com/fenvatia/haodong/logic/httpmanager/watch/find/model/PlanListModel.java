/*
 * Holds a list of a user's training plans as fastjson reads it. The outer object keeps an id and
 * the "trainPlanList" array. Each CoursesInfo entry is a flat record of one plan's dates, progress
 * and identifiers, set and read through getters and setters that have no logic of their own.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.find.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PlanListModel implements Serializable, Cloneable{

    private int mId = 0;

    @JSONField(name = "trainPlanList")
    private List<CoursesInfo> mCoursesInfo = null;

    public int getId() {
        return mId;
    }

    public void setId(int pId) {
        this.mId = pId;
    }

    public List<CoursesInfo> getCoursesInfo() {
        return mCoursesInfo;
    }

    public void setCoursesInfo(List<CoursesInfo> pCourseInfo) {
        this.mCoursesInfo = pCourseInfo;
    }

    /**
     * Static nested, so fastjson and callers can create it without a PlanListModel instance,
     * unlike the inner classes in CoursesModel.
     */
    public static class CoursesInfo implements Serializable, Cloneable{

        @JSONField(name = "id")
        private int mId = 0;

        @JSONField(name = "dayOfTotal")
        private int mDayOfTotal = 0;

        /**
         * Kept as a long, as is mStartDate; nothing in this file converts either value to a
         * calendar date.
         */
        @JSONField(name = "endDate")
        private long mEndDate = 0;

        @JSONField(name = "imgUrl")
        private String mImgUrl = null;

        /**
         * Stored as the int the JSON supplies; nothing here clamps it to a 0 to 100 range.
         */
        @JSONField(name = "percent")
        private int mPercent = 0;

        @JSONField(name = "startDate")
        private long mStartDate = 0;

        @JSONField(name = "totalDay")
        private int mTotalDay = 0;

        /**
         * A separate value from mId and mUserTrainId. The three are mapped from distinct keys and
         * are never compared here.
         */
        @JSONField(name = "trainId")
        private int mTrainId = 0;

        @JSONField(name = "trainName")
        private String mTrainName = null;

        @JSONField(name = "status")
        private int mStatus = 0;

        @JSONField(name = "userTrainId")
        private int mUserTrainId = 0;

        public int getId() {
            return mId;
        }

        public void setId(int pId) {
            this.mId = pId;
        }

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

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int pStatus) {
            this.mStatus = pStatus;
        }

        public int getUserTrainId() {
            return mUserTrainId;
        }

        public void setUserTrainId(int pUserTrainId) {
            this.mUserTrainId = pUserTrainId;
        }
    }


}
