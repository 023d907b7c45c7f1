/*
 * Serializable bean for one course report, wrapped in an outer CourseReport whose only field holds
 * the payload. The bean nests three levels: the report, its steps, and each step's actions with a
 * finished count, a target quantity and a unit. TrainingFeedbackActivity reads it from an intent,
 * writes feedback, rank and total exercise days into it, and passes it on. The same object
 * therefore carries both server data and the user's input. None of the setters check ranges or
 * consistency between fields.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.exercise.model;

import java.io.Serializable;
import java.util.List;

/**
 * The report of one finished course: data of get-course-report.json, content of save-course-report.d.
 */
public class CourseReport implements Serializable {
    /**
     * Null until set. TrainingFeedbackActivity treats null here as "no report" and saves nothing.
     */
    private CourseReportBean courseReport;

    public CourseReportBean getCourseReport() {
        return courseReport;
    }

    public void setCourseReport(CourseReportBean courseReport) {
        this.courseReport = courseReport;
    }

    /**
     * Every field is a plain value: the ints default to 0, and the strings and the step list
     * default to null until set.
     */
    public static class CourseReportBean implements Serializable {
        private int calory;
        private int cardiopulmonaryExercise;
        private int peakExercise;
        private int fatBurning;
        private String userTrainId;
        private String userTrainCourseId;
        private int courseId;
        private String courseName;
        private String difficulty;
        /**
         * The time values are stored as plain ints. Nothing here converts or checks them; for
         * example, endTime is not kept at or above startTime, and duration is not derived from the
         * two.
         */
        private int date;
        private int dateNum;
        private int startTime;
        private int endTime;
        private int duration;
        private String imgUrl;
        private int courseType;
        private List<CourseStepsListBean> courseStepsList;
        /**
         * The whole-report percentage is kept separately from each step's percent; nothing here
         * derives one from the other.
         */
        private int totalFinishPercent;
        /**
         * A single String, unlike the int metrics around it, so any series or format inside it is
         * up to the code that writes and reads it.
         */
        private String heartRate;
        /**
         * rank and totalExerciseDay are overwritten from the save result in
         * TrainingFeedbackActivity. Until that save answers, they hold whatever the report arrived
         * with.
         */
        private int rank;
        /**
         * Holds the 1-based level written by TrainingFeedbackActivity: segment index 2 is stored
         * as 3. 0 is the default when nothing was set.
         */
        private int feedback;
        private int totalExerciseDay;

        public int getCalory() {
            return calory;
        }

        public void setCalory(int calory) {
            this.calory = calory;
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

        public int getFatBurning() {
            return fatBurning;
        }

        public void setFatBurning(int fatBurning) {
            this.fatBurning = fatBurning;
        }

        public String getUserTrainId() {
            return userTrainId;
        }

        public void setUserTrainId(String userTrainId) {
            this.userTrainId = userTrainId;
        }

        public String getUserTrainCourseId() {
            return userTrainCourseId;
        }

        public void setUserTrainCourseId(String userTrainCourseId) {
            this.userTrainCourseId = userTrainCourseId;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(String difficulty) {
            this.difficulty = difficulty;
        }

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public int getDateNum() {
            return dateNum;
        }

        public void setDateNum(int dateNum) {
            this.dateNum = dateNum;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getCourseType() {
            return courseType;
        }

        public void setCourseType(int courseType) {
            this.courseType = courseType;
        }

        /**
         * Returns the stored list itself, so changes made through it change this report.
         */
        public List<CourseStepsListBean> getCourseStepsList() {
            return courseStepsList;
        }

        public void setCourseStepsList(List<CourseStepsListBean> courseStepsList) {
            this.courseStepsList = courseStepsList;
        }

        public int getTotalFinishPercent() {
            return totalFinishPercent;
        }

        public void setTotalFinishPercent(int totalFinishPercent) {
            this.totalFinishPercent = totalFinishPercent;
        }

        public String getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(String heartRate) {
            this.heartRate = heartRate;
        }

        public int getRank() {
            return rank;
        }

        /**
         * Called with the server's rank after a save; any int is accepted.
         */
        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getFeedback() {
            return feedback;
        }

        /**
         * No range check: 0, or a value past the number of feedback levels, is stored as given.
         */
        public void setFeedback(int feedback) {
            this.feedback = feedback;
        }

        public int getTotalExerciseDay() {
            return totalExerciseDay;
        }

        public void setTotalExerciseDay(int totalExerciseDay) {
            this.totalExerciseDay = totalExerciseDay;
        }

        /**
         * One step of the course, with its own completion percent and the actions done in it.
         */
        public static class CourseStepsListBean implements Serializable {
            private int id;
            private String name;
            private int percent;
            private List<CourseStepsActionsListBean> courseStepsActionsList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPercent() {
                return percent;
            }

            public void setPercent(int percent) {
                this.percent = percent;
            }

            /**
             * Null until set; an empty step and a step whose list was never set look different to
             * callers.
             */
            public List<CourseStepsActionsListBean> getCourseStepsActionsList() {
                return courseStepsActionsList;
            }

            public void setCourseStepsActionsList(List<CourseStepsActionsListBean> courseStepsActionsList) {
                this.courseStepsActionsList = courseStepsActionsList;
            }

            /**
             * One action of a step. Example: finishNum 8 with quantity 10 would be 80% of the
             * target; nothing in this class computes that ratio.
             */
            public static class CourseStepsActionsListBean implements Serializable {
                private int id;
                private String name;
                private int finishNum;
                private int quantity;
                private int unit;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getFinishNum() {
                    return finishNum;
                }

                public void setFinishNum(int finishNum) {
                    this.finishNum = finishNum;
                }

                public int getQuantity() {
                    return quantity;
                }

                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                public int getUnit() {
                    return unit;
                }

                public void setUnit(int unit) {
                    this.unit = unit;
                }
            }
        }
    }
}
