/*
 * Fluent setters fill the entry's type, exercise type, date number, calories, name, description
 * and two detail objects on the inherited holder fields, returning this for chaining. Which detail
 * object is used depends on type: onViewClicked uses sportData for types 1 and 2, and
 * courseReportListBean for type 100. getLayoutId returns the annotated layout.
 */
package com.fenvatia.haodong.activity.report.calorie.viewholder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReportList;

public final class CalorieDetailItemBuilder extends CalorieDetailItemVHolder {

    public CalorieDetailItemBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public CalorieDetailItemBuilder setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
        return this;
    }

    /**
     * dateNum is public on the holder, so it can also be read directly.
     */
    public CalorieDetailItemBuilder setDateNum(long dateNum) {
        this.dateNum = dateNum;
        return this;
    }

    public CalorieDetailItemBuilder setKcal(int kcal) {
        this.kcal = kcal;
        return this;
    }

    public CalorieDetailItemBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public CalorieDetailItemBuilder setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public CalorieDetailItemBuilder setSportData(SportServerData sportData) {
        this.sportData = sportData;
        return this;
    }

    public CalorieDetailItemBuilder setCourseReportListBean(CourseReportList.CourseReportListBean courseReportListBean) {
        this.courseReportListBean = courseReportListBean;
        return this;
    }

    @Override
    public final String toString() {
        // Values and the following labels run together with no separator.
        return "type = " + type + "exerciseType = " + exerciseType + "dateNum = " + dateNum + "kcal = " + kcal + "name = " + name + "desc = " + desc + "sportData = " + sportData + "courseReportListBean = " + courseReportListBean;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.item_calorie_detail_item;
    }
}
