/*
 * Builder-style subclass that fills the inherited heart-rate chart fields before the holder is
 * bound. Each setter assigns one field and returns this, so calls can be chained in any order.
 * Several setter names differ from the fields they fill, which matters when reading the parent
 * class. toString dumps every field and getLayoutId picks item_exercise_detail_heart_rate.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;

import java.util.Date;
import java.util.List;

public final class ExerciseHeartRateDetailVHolder extends ExerciseHeartRateVHolder {
  public ExerciseHeartRateDetailVHolder setLists(List<ReportChartDrawBean> chartDrawBeans) {
    this.chartDrawBeans = chartDrawBeans;
    return this;
  }

  /**
   * The min and max values go to minHeartRate and upperHeartRate, which are separate from the
   * maxHeartRate field filled by setMaxHeartRate.
   */
  public ExerciseHeartRateDetailVHolder setMinValue(float minValue) {
    minHeartRate = minValue;
    return this;
  }

  public ExerciseHeartRateDetailVHolder setMaxValue(float maxValue) {
    upperHeartRate = maxValue;
    return this;
  }

  public ExerciseHeartRateDetailVHolder setMaxHeartRate(int maxHeartRate) {
    this.maxHeartRate = maxHeartRate;
    return this;
  }

  public ExerciseHeartRateDetailVHolder setStartDate(Date startDate) {
    this.startDate = startDate;
    return this;
  }

  public ExerciseHeartRateDetailVHolder setEndDate(Date endDate) {
    this.endDate = endDate;
    return this;
  }

  public ExerciseHeartRateDetailVHolder setAverageHeartRate(int averageHeartRate) {
    this.averageHeartRate = averageHeartRate;
    return this;
  }

  /**
   * Section times and names land in heartRateValues and zoneLabels. The arrays are stored as
   * passed, and toString prints them in Java's default array form, not element by element.
   */
  public ExerciseHeartRateDetailVHolder setSectionTimes(int[] sectionTimes) {
    heartRateValues = sectionTimes;
    return this;
  }

  public ExerciseHeartRateDetailVHolder setSectionNames(String[] sectionNames) {
    zoneLabels = sectionNames;
    return this;
  }

  @Override
  public final String toString() {
    return "lists = "+ chartDrawBeans
        + "minValue = "+ minHeartRate
        + "maxValue = "+ upperHeartRate
        + "maxHeartRate = "+ maxHeartRate
        + "startDate = "+ startDate
        + "endDate = "+ endDate
        + "averageHeartRate = "+ averageHeartRate
        + "sectionTimes = "+ heartRateValues
        + "sectionNames = "+ zoneLabels
       ;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.item_exercise_detail_heart_rate;
  }
}
