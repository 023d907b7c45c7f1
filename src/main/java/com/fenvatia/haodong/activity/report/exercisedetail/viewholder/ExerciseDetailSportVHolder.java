/*
 * Chained setter stores the sport record in the inherited sportData field, toString reports it,
 * and getLayoutId picks item_exercise_detail as the row layout for this holder.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;

public final class ExerciseDetailSportVHolder extends ExerciseDetailVHolder {
  public ExerciseDetailSportVHolder setSportServerData(SportServerData sportServerData) {
    sportData = sportServerData;
    return this;
  }

  @Override
  public final String toString() {
    return "mSportServerData = "+ sportData
       ;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.item_exercise_detail;
  }
}
