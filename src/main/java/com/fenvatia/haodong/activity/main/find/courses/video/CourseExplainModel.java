package com.fenvatia.haodong.activity.main.find.courses.video;

/**
 * One row of the course notes: a title and its text.
 */
public class CourseExplainModel {

    private String title;
    private String info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
