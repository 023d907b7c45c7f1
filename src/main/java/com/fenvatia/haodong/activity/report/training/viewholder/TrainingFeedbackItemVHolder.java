/*
 * Chaining holder variant that sets the feedback level read by TrainingFeedbackVHolder.bind and
 * names the feedback item layout.
 */
package com.fenvatia.haodong.activity.report.training.viewholder;

import com.fenvatia.haodong.R;

public final class TrainingFeedbackItemVHolder extends TrainingFeedbackVHolder {

  /**
   * The level is 1-based; 0 leaves the status text and segment selection unset.
   */
  public TrainingFeedbackItemVHolder setLevel(int level) {
    this.level = level;
    return this;
  }

  @Override
  public final String toString() {
    return "level = " + level;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.item_training_feedback;
  }
}
