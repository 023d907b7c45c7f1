/*
 * Fluent setters for the day row's holder fields. Each one assigns and returns this, so a row can
 * be built in one chained expression before StepDetailDayVHolder.bind formats it.
 */
package com.fenvatia.haodong.activity.report.step.viewholder;

import com.fenvatia.haodong.R;

public final class StepDetailDayBuilder extends StepDetailDayVHolder {

  public StepDetailDayBuilder setName(String name) {
    this.name = name;
    return this;
  }

  public StepDetailDayBuilder setDateNum(int dateNum) {
    this.dateNum = dateNum;
    return this;
  }

  /**
   * timeOffset is later subtracted from dateNum to get the row's date, and is passed on when the
   * row is clicked.
   */
  public StepDetailDayBuilder setTimeOffset(int timeOffset) {
    this.timeOffset = timeOffset;
    return this;
  }

  public StepDetailDayBuilder setStepCount(int stepCount) {
    this.stepCount = stepCount;
    return this;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.item_step_detail_item;
  }

  @Override
  public final String toString() {
    return 
        "name = " + name
        + "dateNum = " + dateNum
        + "timeOffset = " + timeOffset
        + "stepCount = " + stepCount;
  }
}
