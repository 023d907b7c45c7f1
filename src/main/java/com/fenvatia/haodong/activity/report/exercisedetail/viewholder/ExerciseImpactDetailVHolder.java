/*
 * Chained setters load the inherited impact fields before binding: the watch summary, calorie,
 * step, distance, duration and three display flags. toString dumps them and getLayoutId picks
 * item_exercise_detail_impact. Setter names differ from their fields: kcal goes to calorie, count
 * to step and exercise time to duration.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.db.WatchSummary;

public final class ExerciseImpactDetailVHolder extends ExerciseImpactDataVHolder {
  public ExerciseImpactDetailVHolder setWatchSummary(WatchSummary watchSummary) {
    this.watchSummary = watchSummary;
    return this;
  }

  public ExerciseImpactDetailVHolder setKcal(int kcal) {
    calorie = kcal;
    return this;
  }

  public ExerciseImpactDetailVHolder setCount(int count) {
    step = count;
    return this;
  }

  public ExerciseImpactDetailVHolder setDistance(int distance) {
    this.distance = distance;
    return this;
  }

  public ExerciseImpactDetailVHolder setExerciseTime(int exerciseTime) {
    duration = exerciseTime;
    return this;
  }

  /**
   * The three boolean setters only record flags. How the row changes is decided by the parent
   * holder that reads showCount, showDistance and showTime.
   */
  public ExerciseImpactDetailVHolder setShowCount(boolean showCount) {
    this.showCount = showCount;
    return this;
  }

  public ExerciseImpactDetailVHolder setShowDistance(boolean showDistance) {
    this.showDistance = showDistance;
    return this;
  }

  /**
   * needAddExerciseTime is stored in showTime.
   */
  public ExerciseImpactDetailVHolder setNeedAddExerciseTime(boolean needAddExerciseTime) {
    showTime = needAddExerciseTime;
    return this;
  }

  @Override
  public final String toString() {
    return "watchSummary = "+ watchSummary
        + "kcal = "+ calorie
        + "count = "+ step
        + "distance = "+ distance
        + "exerciseTime = "+ duration
        + "isShowCount = "+ showCount
        + "isShowDistance = "+ showDistance
        + "needAddExerciseTime = "+ showTime
       ;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.item_exercise_detail_impact;
  }
}
