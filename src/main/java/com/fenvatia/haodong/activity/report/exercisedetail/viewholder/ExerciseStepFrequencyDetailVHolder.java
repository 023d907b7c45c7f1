/*
 * Chained setter stores the sport record in the inherited sportData field for the step-frequency
 * holder, toString reports it, and getLayoutId picks item_exercise_detail_step_frequency as the
 * row layout.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;

public final class ExerciseStepFrequencyDetailVHolder extends ExerciseStepFrequencyVHolder {
  public ExerciseStepFrequencyDetailVHolder setSportServerData(SportServerData sportServerData) {
    sportData = sportServerData;
    return this;
  }

  @Override
  public final String toString() {
    return "sportServerData = "+ sportData
       ;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.item_exercise_detail_step_frequency;
  }
}
