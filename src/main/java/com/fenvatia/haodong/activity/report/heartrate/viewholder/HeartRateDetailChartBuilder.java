/*
 * Fluent setters for the fields of HeartRateDetailChartVHolder. Each setter assigns one inherited
 * field and returns this, so a caller can chain every value a chart item needs and then pass the
 * result on as the item itself. The holder reads these fields only in bind, so they must be set
 * before the item is bound, and later changes show on the next bind. getLayoutId returns the same
 * layout that the parent's HolderLayout annotation names.
 */
package com.fenvatia.haodong.activity.report.heartrate.viewholder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;

import java.util.Date;
import java.util.List;

public final class HeartRateDetailChartBuilder extends HeartRateDetailChartVHolder {

    /**
     * bind treats 104 as the all-day case, with its own title and the info icon shown. The value
     * also becomes the chart type, so it picks time-of-day cursor labels in updateCursor.
     */
    public HeartRateDetailChartBuilder setDateType(int dateType) {
        this.dateType = dateType;
        return this;
    }

    public HeartRateDetailChartBuilder setNeedRadioGroup(boolean needRadioGroup) {
        this.needRadioGroup = needRadioGroup;
        return this;
    }

    /**
     * Keeps the list reference itself, so changes made to that list afterwards appear on the next
     * bind.
     */
    public HeartRateDetailChartBuilder setDataList(List<ReportChartDrawBean> list) {
        this.dataList = list;
        return this;
    }

    /**
     * This is the raw lower bound: updateChartConfig widens it by a third of the range and clamps
     * it at 0 before charting.
     */
    public HeartRateDetailChartBuilder setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public HeartRateDetailChartBuilder setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public HeartRateDetailChartBuilder setStartDate(Date startDate) {
        this.startDate = startDate;
        return this;
    }

    public HeartRateDetailChartBuilder setEndDate(Date endDate) {
        this.endDate = endDate;
        return this;
    }

    public HeartRateDetailChartBuilder setRestingHeartRateName(String restingHeartRateName) {
        this.restingHeartRateName = restingHeartRateName;
        return this;
    }

    public HeartRateDetailChartBuilder setRestingHeartRate(int restingHeartRate) {
        this.restingHeartRate = restingHeartRate;
        return this;
    }

    public HeartRateDetailChartBuilder setAverageHeartRateName(String averageHeartRateName) {
        this.averageHeartRateName = averageHeartRateName;
        return this;
    }

    public HeartRateDetailChartBuilder setAverageHeartRate(int averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
        return this;
    }

    @Override
    public final String toString() {
        return "dateType = " + dateType + "needRadioGroup = " + needRadioGroup + "lists = " + dataList + "minValue = " + minValue + "maxValue = " + maxValue + "startDate = " + startDate + "endDate = " + endDate + "restingHeartRateName = " + restingHeartRateName + "restingHeartRate = " + restingHeartRate + "averageHeartRateName = " + averageHeartRateName + "averageHeartRate = " + averageHeartRate;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.item_heart_rate_detail_chart;
    }
}
