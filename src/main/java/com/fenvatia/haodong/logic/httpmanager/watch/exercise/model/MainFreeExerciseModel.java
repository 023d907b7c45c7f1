/*
 * Maps fastjson data for today's free courses: a holder whose todayCourse key fills a list of
 * TodayFreeCourse entries. Most entry fields name their JSON key with an annotation, while
 * reportId, duration and updateTime carry none and are matched by fastjson's default property
 * naming through their accessors. The list starts null and stays null when the key is missing.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.exercise.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class MainFreeExerciseModel implements Serializable,Cloneable{

    /**
     * Null, not empty, when todayCourse is absent, so check for null before iterating.
     */
    @JSONField(name="todayCourse")
    private List<TodayFreeCourse> mTodayFreeCourseArrays=null;

    public List<TodayFreeCourse> getTodayFreeCourseArrays() {
        return mTodayFreeCourseArrays;
    }

    public void setTodayFreeCourseArrays(List<TodayFreeCourse> mTodayFreeCourseArrays) {
        this.mTodayFreeCourseArrays = mTodayFreeCourseArrays;
    }

    /**
     * Declared static so fastjson can build entries without an enclosing MainFreeExerciseModel.
     */
    public static class TodayFreeCourse implements Serializable,Cloneable{

        @JSONField(name="count")
        private int mCount = 0;
        @JSONField(name="courseId")
        private int mCourseId = 0;
        /**
         * Has no annotation, so its key comes from the default property name of
         * getReportId/setReportId, which is reportId.
         */
        private int reportId = 0;
        /**
         * An int here, unlike the long duration in MainExerciseModel's course entries, so it holds
         * at most 2,147,483,647.
         */
        private int duration = 0;
        /**
         * Also unannotated; matched as updateTime through its accessors and stored as a long with
         * no conversion.
         */
        private long updateTime = 0;
        @JSONField(name="courseName")
        private String mCourseName = null;
        @JSONField(name="status")
        private int mStatus = 0;
        @JSONField(name="userFreeCourseId")
        private int mUserFreeCourseId = 0;

        public int getCount() {
            return mCount;
        }

        public void setCount(int mCount) {
            this.mCount = mCount;
        }

        public int getCourseId() {
            return mCourseId;
        }

        public void setCourseId(int mCourseId) {
            this.mCourseId = mCourseId;
        }

        public int getReportId() {
            return reportId;
        }

        public void setReportId(int reportId) {
            this.reportId = reportId;
        }

        public String getCourseName() {
            return mCourseName;
        }

        public void setCourseName(String mCourseName) {
            this.mCourseName = mCourseName;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int mStatus) {
            this.mStatus = mStatus;
        }

        public int getUserFreeCourseId() {
            return mUserFreeCourseId;
        }

        public void setUserFreeCourseId(int mUserFreeCourseId) {
            this.mUserFreeCourseId = mUserFreeCourseId;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
