/*
 * Holds the discover response as a three-level tree that fastjson fills from JSON. The outer
 * object keeps a list of step groups under the "discover" key. Each group keeps an id, a name and
 * a list of courses under "courseVoList". Each course keeps display fields that are read back
 * through plain getters and setters. Both nested types are non-static inner classes, so each
 * instance is tied to an enclosing instance of the type above it. The only derived value is
 * getShowDescription, which turns a course's duration string and difficulty into one line of
 * display text using an Android string resource.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.find.model;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenvatia.haodong.R;

import java.io.Serializable;
import java.util.List;

/**
 * Description   : 发现Model
 */
public class CoursesModel implements Serializable,Cloneable {

    /**
     * Stays null until a "discover" array is parsed or the setter is called, so callers reading it
     * must handle null as well as an empty list.
     */
    @JSONField(name = "discover")
    private List<CourseInfoSteps> mCourseInfoStepsList = null;

    public List<CourseInfoSteps> getCourseInfoStepsList() {
        return mCourseInfoStepsList;
    }

    public void setCourseInfoStepsList(List<CourseInfoSteps> pCourseInfoStepsList) {
        this.mCourseInfoStepsList = pCourseInfoStepsList;
    }

    /**
     * Because it is an inner class, a CourseInfoSteps can only be built with an existing
     * CoursesModel as its enclosing instance, for example model.new CourseInfoSteps().
     */
    public class CourseInfoSteps implements Serializable,Cloneable{

        @JSONField(name = "id")
        private int mId = 0;

        @JSONField(name = "name")
        private String mName = null;

        /**
         * Filled from the "courseVoList" key and left null when that key is absent.
         */
        @JSONField(name = "courseVoList")
        private List<CourseInfo> mCourseInfoList= null;

        public List<CourseInfo> getCourseInfoList() {
            return mCourseInfoList;
        }

        public void setCourseInfoList(List<CourseInfo> pCourseInfoList) {
            this.mCourseInfoList = pCourseInfoList;
        }

        public int getId() {
            return mId;
        }

        public void setId(int pId) {
            this.mId = pId;
        }

        public String getName() {
            return mName;
        }

        public void setName(String pName) {
            this.mName = pName;
        }

        /**
         * Inner to CourseInfoSteps, so creating one needs a CourseInfoSteps instance. Unlike the
         * course types in the plan models, duration and join status are kept as strings here.
         */
        public class CourseInfo implements Serializable,Cloneable{

            @JSONField(name = "id")
            private int mId = 0;

            @JSONField(name = "name")
            private String mName = null;

            @JSONField(name = "imgUrl")
            private String mImgUrl = null;

            /**
             * Held as text; getShowDescription parses it as whole seconds.
             */
            @JSONField(name = "duration")
            private String mDuration = null;

            @JSONField(name = "description")
            private String mDescription = null;

            @JSONField(name = "joinStatus")
            private String mJoinStatus = null;

            @JSONField(name = "startDate")
            private String mStartDate = null;

            @JSONField(name = "suitableCrowd")
            private String mSuitableCrowd = null;

            /**
             * Has no initializer, so it keeps the int default of 0 when the JSON omits "type".
             */
            @JSONField(name = "type")
            private int mType;

            @JSONField(name = "difficulty")
            private String mDifficulty;

            @JSONField(name = "size")
            private String mSize;

            public int getId() {
                return mId;
            }

            public void setId(int pId) {
                this.mId = pId;
            }

            public String getName() {
                return mName;
            }

            public void setName(String pName) {
                this.mName = pName;
            }

            public String getImgUrl() {
                return mImgUrl;
            }

            public void setImgUrl(String pImgUrl) {
                this.mImgUrl = pImgUrl;
            }

            public String getDuration() {
                return mDuration;
            }

            public void setDuration(String pDuration) {
                this.mDuration = pDuration;
            }

            public String getDescription() {
                return mDescription;
            }

            /**
             * Needs a non-null Context because the minute label comes from the app's string
             * resources. That label is the only localized part of the result; the difficulty is
             * appended exactly as stored.
             */
            public String getShowDescription(Context context) {
                // Treats mDuration as whole seconds and shows it in minutes, dropping the
                // remainder. For example, "150" with difficulty "Hard" gives "2 " + the minute
                // string + four spaces + "Hard". A null, empty or non-numeric duration shows as 0
                // minutes, and a null difficulty is appended as the text "null".
                int minute = 0;
                try {
                    // Integer.valueOf does not trim, so " 150" with a leading space also falls
                    // back to 0. Integer division truncates toward zero, so "59" gives 0 and "-90"
                    // gives -1.
                    minute = Integer.valueOf(mDuration) / 60;
                } catch (NumberFormatException e) {
                    minute = 0;
                }
                return minute + " " + context.getString(R.string.minute) + "    " +mDifficulty;
            }

            public void setDescription(String pDescription) {
                this.mDescription = pDescription;
            }

            public String getmJoinStatus() {
                return mJoinStatus;
            }

            public void setmJoinStatus(String pJoinStatus) {
                this.mJoinStatus = pJoinStatus;
            }

            public String getmStartDate() {
                return mStartDate;
            }

            public void setmStartDate(String pStartDate) {
                this.mStartDate = pStartDate;
            }

            public String getmSuitableCrowd() {
                return mSuitableCrowd;
            }

            public void setmSuitableCrowd(String pSuitableCrowd) {
                this.mSuitableCrowd = pSuitableCrowd;
            }

            public int getType() {
                return mType;
            }

            public void setType(int pType) {
                this.mType = pType;
            }

            public String getmDifficulty() {
                return mDifficulty;
            }

            public void setmDifficulty(String pDifficulty) {
                this.mDifficulty = pDifficulty;
            }

            public String getmSize() {
                return mSize;
            }

            public void setmSize(String pSize) {
                this.mSize = pSize;
            }
        }
    }

}
