/*
 * Serializable list of course report summaries. Each entry keeps only an id, the name, type,
 * duration, overall percent, calories and day of a report, mostly under the same field names as
 * CourseReportBean.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.exercise.model;

import java.io.Serializable;
import java.util.List;

/**
 * The course reports of a time range: data of list-course-report.json.
 */
public class CourseReportList implements Serializable {
    /**
     * Null until set, so callers need to check before iterating. A missing list and an empty list
     * are distinct here.
     */
    private List<CourseReportListBean> courseReportList;

    public List<CourseReportListBean> getCourseReportList() {
        return courseReportList;
    }

    public void setCourseReportList(List<CourseReportListBean> courseReportList) {
        this.courseReportList = courseReportList;
    }

    public static class CourseReportListBean implements Serializable {
        /**
         * CourseReportBean has no field named id, only courseId and the string train ids, so map
         * between the two classes with care.
         */
        private int id;
        private String courseName;
        private int courseType;
        private int duration;
        /**
         * The percent and calories are whole ints, so a summary cannot carry fractional values.
         */
        private int totalFinishPercent;
        private int calory;
        /**
         * Same name and int type as CourseReportBean's dateNum, but NormalUploadData keeps its
         * dateNum as a String.
         */
        private int dateNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public int getCourseType() {
            return courseType;
        }

        public void setCourseType(int courseType) {
            this.courseType = courseType;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getTotalFinishPercent() {
            return totalFinishPercent;
        }

        public void setTotalFinishPercent(int totalFinishPercent) {
            this.totalFinishPercent = totalFinishPercent;
        }

        public int getCalory() {
            return calory;
        }

        public void setCalory(int calory) {
            this.calory = calory;
        }

        public int getDateNum() {
            return dateNum;
        }

        public void setDateNum(int dateNum) {
            this.dateNum = dateNum;
        }
    }
}
