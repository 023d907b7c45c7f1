/*
 * Butter Knife view binding for ExerciseHeartRateZonesVHolder. The constructor finds the three
 * bars and three minute labels by id, checks their types and writes them into the holder's fields.
 * unbind clears those fields and the stored target. These views take no clicks, so no listeners
 * are set or removed.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.ProgressView;

public class ExerciseHeartRateZonesVHolder_ViewBinding<T extends ExerciseHeartRateZonesVHolder> implements Unbinder {
  protected T target;

  /**
   * UI thread only. Each lookup throws with the field name if the view is missing from source or
   * has another type.
   */
  @UiThread
  public ExerciseHeartRateZonesVHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.fatBurnExerciseProgressView = Utils.findRequiredViewAsType(source, R.id.fat_burn_exercise_progress_view, "field 'fatBurnExerciseProgressView'", ProgressView.class);
    target.fatBurnExerciseMinuteTv = Utils.findRequiredViewAsType(source, R.id.fat_burn_exercise_minute_tv, "field 'fatBurnExerciseMinuteTv'", TextView.class);
    target.cardioExerciseProgressView = Utils.findRequiredViewAsType(source, R.id.cardio_exercise_progress_view, "field 'cardioExerciseProgressView'", ProgressView.class);
    target.cardioExerciseMinuteTv = Utils.findRequiredViewAsType(source, R.id.cardio_exercise_minute_tv, "field 'cardioExerciseMinuteTv'", TextView.class);
    target.peakExerciseProgressView = Utils.findRequiredViewAsType(source, R.id.peak_exercise_progress_view, "field 'peakExerciseProgressView'", ProgressView.class);
    target.peakExerciseMinuteTv = Utils.findRequiredViewAsType(source, R.id.peak_exercise_minute_tv, "field 'peakExerciseMinuteTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind again throws, since target is null after the first call.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fatBurnExerciseProgressView = null;
    target.fatBurnExerciseMinuteTv = null;
    target.cardioExerciseProgressView = null;
    target.cardioExerciseMinuteTv = null;
    target.peakExerciseProgressView = null;
    target.peakExerciseMinuteTv = null;

    this.target = null;
  }
}
