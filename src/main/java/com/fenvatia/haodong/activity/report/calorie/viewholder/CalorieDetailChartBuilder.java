/*
 * Fluent setters fill in the display fields inherited from CalorieDetailChartVHolder. Each setter
 * returns the same instance so values can be chained, and the finished object is itself the holder
 * whose bind later reads those fields to draw the summary texts and the chart. getLayoutId returns
 * the same layout that the parent's HolderLayout annotation names, and toString dumps every field.
 */
package com.fenvatia.haodong.activity.report.calorie.viewholder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;

import java.util.Date;
import java.util.List;

public final class CalorieDetailChartBuilder extends CalorieDetailChartVHolder {

    /**
     * dateType is passed straight to the chart config as its chart type, and a value of 104
     * switches the cursor date label to a time-of-day format.
     */
    public CalorieDetailChartBuilder setDateType(int dateType) {
        this.dateType = dateType;
        return this;
    }

    public CalorieDetailChartBuilder setNeedRadioGroup(boolean needRadioGroup) {
        this.needRadioGroup = needRadioGroup;
        return this;
    }

    /**
     * The list is stored by reference; a null or empty list leaves the chart config's empty flag
     * false, which keeps the touch cursor hidden.
     */
    public CalorieDetailChartBuilder setDataList(List<ReportChartDrawBean> dataList) {
        this.dataList = dataList;
        return this;
    }

    public CalorieDetailChartBuilder setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    /**
     * maxValue also labels the axis: it is cast to int for the top label, and that int is halved
     * with integer division for the middle label.
     */
    public CalorieDetailChartBuilder setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CalorieDetailChartBuilder setStartDate(Date startDate) {
        this.startDate = startDate;
        return this;
    }

    public CalorieDetailChartBuilder setEndDate(Date endDate) {
        this.endDate = endDate;
        return this;
    }

    public CalorieDetailChartBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public CalorieDetailChartBuilder setSportDurationName(String sportDurationName) {
        this.sportDurationName = sportDurationName;
        return this;
    }

    public CalorieDetailChartBuilder setTotalCalorie(float totalCalorie) {
        this.totalCalorie = totalCalorie;
        return this;
    }

    public CalorieDetailChartBuilder setDailyCalorie(float dailyCalorie) {
        this.dailyCalorie = dailyCalorie;
        return this;
    }

    public CalorieDetailChartBuilder setSportCalorie(float sportCalorie) {
        this.sportCalorie = sportCalorie;
        return this;
    }

    /**
     * bind divides this value by 60 before formatting it next to the minute label.
     */
    public CalorieDetailChartBuilder setSportDuration(float sportDuration) {
        this.sportDuration = sportDuration;
        return this;
    }

    public CalorieDetailChartBuilder setCompleteCourse(int completeCourse) {
        this.completeCourse = completeCourse;
        return this;
    }

    @Override
    public final String toString() {
        // Fields are joined with no separator between one value and the next label, e.g. "dateType
        // = 104needRadioGroup = true...".
        return "dateType = " + dateType + "needRadioGroup = " + needRadioGroup + "lists = " + dataList + "minValue = " + minValue + "maxValue = " + maxValue + "startDate = " + startDate + "endDate = " + endDate + "title = " + title + "sportDurationName = " + sportDurationName + "totalCalorie = " + totalCalorie + "dailyCalorie = " + dailyCalorie + "sportCalorie = " + sportCalorie + "sportDuration = " + sportDuration + "completeCourse = " + completeCourse;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.item_calorie_detail_chart;
    }
}
