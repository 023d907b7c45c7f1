/*
 * Chained setters fill the four inherited zone totals (fatBurnSeconds, cardioSeconds, peakSeconds
 * and totalSeconds) that the parent holder reads, toString dumps them, and getLayoutId picks
 * item_exercise_detail_heart_rate_zones.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import com.fenvatia.haodong.R;

public final class ExerciseHeartRateZonesDetailVHolder extends ExerciseHeartRateZonesVHolder {
  public ExerciseHeartRateZonesDetailVHolder setFatBurning(int fatBurning) {
    fatBurnSeconds = fatBurning;
    return this;
  }

  public ExerciseHeartRateZonesDetailVHolder setCardiopulmonaryExercise(int cardiopulmonaryExercise) {
    cardioSeconds = cardiopulmonaryExercise;
    return this;
  }

  public ExerciseHeartRateZonesDetailVHolder setPeakExercise(int peakExercise) {
    peakSeconds = peakExercise;
    return this;
  }

  /**
   * The total is stored on its own, and nothing here checks it against the three zone values.
   */
  public ExerciseHeartRateZonesDetailVHolder setExerciseTime(int exerciseTime) {
    totalSeconds = exerciseTime;
    return this;
  }

  @Override
  public final String toString() {
    return "fatBurning = "+ fatBurnSeconds
        + "cardiopulmonaryExercise = "+ cardioSeconds
        + "peakExercise = "+ peakSeconds
        + "exerciseTime = "+ totalSeconds
       ;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.item_exercise_detail_heart_rate_zones;
  }
}
