/*
 * Fluent setters that fill the inherited holder fields, which StepDetailChartVHolder.bind later
 * reads to configure the step chart, the cursor and the step-count and distance labels. Each
 * setter only assigns and returns this, so calls can be chained in any order before the holder is
 * bound. Nothing is checked or recomputed until bind runs.
 */
package com.fenvatia.haodong.activity.report.step.viewholder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;

import java.util.Date;
import java.util.List;

public final class StepDetailChartBuilder extends StepDetailChartVHolder {

  public StepDetailChartBuilder setDateType(int dateType) {
    this.dateType = dateType;
    return this;
  }

  public StepDetailChartBuilder setNeedRadioGroup(boolean needRadioGroup) {
    this.needRadioGroup = needRadioGroup;
    return this;
  }

  /**
   * The list becomes the chart's data list, sets the empty flag in configureChart and is what
   * isInDrawList searches; a null list makes isInDrawList return false.
   */
  public StepDetailChartBuilder setLists(List<ReportChartDrawBean> lists) {
    this.lists = lists;
    return this;
  }

  public StepDetailChartBuilder setMinValue(float minValue) {
    this.minValue = minValue;
    return this;
  }

  /**
   * Besides setting the chart range, maxValue feeds the axis labels: it is truncated to int for
   * the top label and halved with integer division for the centre label.
   */
  public StepDetailChartBuilder setMaxValue(float maxValue) {
    this.maxValue = maxValue;
    return this;
  }

  public StepDetailChartBuilder setStartDate(Date startDate) {
    this.startDate = startDate;
    return this;
  }

  public StepDetailChartBuilder setEndDate(Date endDate) {
    this.endDate = endDate;
    return this;
  }

  public StepDetailChartBuilder setStepCountName(String stepCountName) {
    this.stepCountName = stepCountName;
    return this;
  }

  public StepDetailChartBuilder setDistanceName(String distanceName) {
    this.distanceName = distanceName;
    return this;
  }

  public StepDetailChartBuilder setDistanceUnit(String distanceUnit) {
    this.distanceUnit = distanceUnit;
    return this;
  }

  public StepDetailChartBuilder setStepCount(int stepCount) {
    this.stepCount = stepCount;
    return this;
  }

  public StepDetailChartBuilder setDistance(float distance) {
    this.distance = distance;
    return this;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.item_step_detail_chart;
  }

  @Override
  public final String toString() {
    return 
        "dateType = " + dateType
        + "needRadioGroup = " + needRadioGroup
        + "lists = " + lists
        + "minValue = " + minValue
        + "maxValue = " + maxValue
        + "startDate = " + startDate
        + "endDate = " + endDate
        + "stepCountName = " + stepCountName
        + "distanceName = " + distanceName
        + "distanceUnit = " + distanceUnit
        + "stepCount = " + stepCount
        + "distance = " + distance;
  }
}
