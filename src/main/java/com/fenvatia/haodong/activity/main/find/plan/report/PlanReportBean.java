/*
 * Serializable model of the plan report answer, made of a wrapper that holds one TrainReportBean.
 * That bean's fields carry the plan's name, image, date range, completion percent, totals, heart
 * rate figures and feedback. It also holds a list of NotFinishCourseBean entries, each with a
 * course's name, start time, finish percent and steps. Each class only stores values through
 * getters and setters. PlanReportActivity reads them to fill its four list items.
 */
package com.fenvatia.haodong.activity.main.find.plan.report;

import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;

import java.io.Serializable;
import java.util.List;

/**
 * 训练计划报告 (train-report.json): the plan's totals and its courses finished below 100 %.
 */
public class PlanReportBean implements Serializable {

    /**
     * Null when the answer has no report, and PlanReportActivity checks for that before using it.
     */
    private TrainReportBean trainReport;

    public TrainReportBean getTrainReport() {
        return trainReport;
    }

    public void setTrainReport(TrainReportBean trainReport) {
        this.trainReport = trainReport;
    }

    /**
     * Implements Serializable like its parent, since Java serialization of the wrapper walks into
     * this object and every nested value.
     */
    public static class TrainReportBean implements Serializable {

        private int trainId;
        private String trainName;
        private String imgUrl;
        /**
         * Seconds since the epoch, going by the factor of 1000L applied to it in
         * PlanReportActivity.
         */
        private long startDate;
        private long endDate;
        /**
         * Passed to the detail item as the completion rate.
         */
        private int percent;
        private int kcal;
        private int exerciseTime;
        /**
         * Together with notCompleteCourseCount, one of the two course counts shown by the data
         * item.
         */
        private int completeCourseCount;
        private int notCompleteCourseCount;
        /**
         * This field and the five after it go unchanged to the heart rate item.
         */
        private int avgHeartRate;
        private int maxHeartRate;
        private int fatBurning;
        private int cardiopulmonaryExercise;
        private int peakExercise;
        private int time;
        /**
         * PlanReportActivity does not read this field on its own; the feedback item receives the
         * whole bean instead.
         */
        private int feedback;
        /**
         * Serializing a bean that holds this list needs the list's implementation and each step
         * object to be Serializable as well.
         */
        private List<NotFinishCourseBean> notFinishCourseList;

        public int getTrainId() {
            return trainId;
        }

        public void setTrainId(int trainId) {
            this.trainId = trainId;
        }

        public String getTrainName() {
            return trainName;
        }

        public void setTrainName(String trainName) {
            this.trainName = trainName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public int getKcal() {
            return kcal;
        }

        public void setKcal(int kcal) {
            this.kcal = kcal;
        }

        public int getExerciseTime() {
            return exerciseTime;
        }

        public void setExerciseTime(int exerciseTime) {
            this.exerciseTime = exerciseTime;
        }

        public int getCompleteCourseCount() {
            return completeCourseCount;
        }

        public void setCompleteCourseCount(int completeCourseCount) {
            this.completeCourseCount = completeCourseCount;
        }

        public int getNotCompleteCourseCount() {
            return notCompleteCourseCount;
        }

        public void setNotCompleteCourseCount(int notCompleteCourseCount) {
            this.notCompleteCourseCount = notCompleteCourseCount;
        }

        public int getAvgHeartRate() {
            return avgHeartRate;
        }

        public void setAvgHeartRate(int avgHeartRate) {
            this.avgHeartRate = avgHeartRate;
        }

        public int getMaxHeartRate() {
            return maxHeartRate;
        }

        public void setMaxHeartRate(int maxHeartRate) {
            this.maxHeartRate = maxHeartRate;
        }

        public int getFatBurning() {
            return fatBurning;
        }

        public void setFatBurning(int fatBurning) {
            this.fatBurning = fatBurning;
        }

        public int getCardiopulmonaryExercise() {
            return cardiopulmonaryExercise;
        }

        public void setCardiopulmonaryExercise(int cardiopulmonaryExercise) {
            this.cardiopulmonaryExercise = cardiopulmonaryExercise;
        }

        public int getPeakExercise() {
            return peakExercise;
        }

        public void setPeakExercise(int peakExercise) {
            this.peakExercise = peakExercise;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getFeedback() {
            return feedback;
        }

        public void setFeedback(int feedback) {
            this.feedback = feedback;
        }

        public List<NotFinishCourseBean> getNotFinishCourseList() {
            return notFinishCourseList;
        }

        public void setNotFinishCourseList(List<NotFinishCourseBean> notFinishCourseList) {
            this.notFinishCourseList = notFinishCourseList;
        }

        /**
         * One course from the list of unfinished courses, together with that course's steps.
         */
        public static class NotFinishCourseBean implements Serializable {

            private String courseName;
            /**
             * An int, unlike the long start and end dates of the plan.
             */
            private int startTime;
            /**
             * A percent that covers the whole course rather than a single step.
             */
            private int totalFinishPercent;
            /**
             * Reuses the step type of CourseReport.CourseReportBean.
             */
            private List<CourseReport.CourseReportBean.CourseStepsListBean> courseStepsList;

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public int getStartTime() {
                return startTime;
            }

            public void setStartTime(int startTime) {
                this.startTime = startTime;
            }

            public int getTotalFinishPercent() {
                return totalFinishPercent;
            }

            public void setTotalFinishPercent(int totalFinishPercent) {
                this.totalFinishPercent = totalFinishPercent;
            }

            public List<CourseReport.CourseReportBean.CourseStepsListBean> getCourseStepsList() {
                return courseStepsList;
            }

            public void setCourseStepsList(List<CourseReport.CourseReportBean.CourseStepsListBean> courseStepsList) {
                this.courseStepsList = courseStepsList;
            }
        }
    }
}
