/*
 * Connects the nine views of the training detail layout to TrainingDetailVHolder's fields, and
 * clears them again. The constructor looks up each id under source and assigns the result to the
 * matching field, so bind can use the views only between construction and unbind. unbind sets
 * every field, then target, to null, so neither the holder nor this binder keeps the views.
 */
package com.fenvatia.haodong.activity.report.training.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class TrainingDetailVHolder_ViewBinding<T extends TrainingDetailVHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TrainingDetailVHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing under source or the view has
    // another type. The first failure stops the remaining lookups.
    target.bg_iv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bg_iv'", ImageDraweeView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.subtitleTv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'subtitleTv'", TextView.class);
    target.calValueTv = Utils.findRequiredViewAsType(source, R.id.cal_value_tv, "field 'calValueTv'", AlignBottomTextView.class);
    target.durationValueTv = Utils.findRequiredViewAsType(source, R.id.duration_value_tv, "field 'durationValueTv'", TextView.class);
    target.difficultyValueTv = Utils.findRequiredViewAsType(source, R.id.difficulty_value_tv, "field 'difficultyValueTv'", TextView.class);
    // Ids and field names differ on this line and the next: training_target_progress_view feeds
    // runningTargetProgressView, and exercise_target_progress_tv feeds targetProgressTv.
    target.runningTargetProgressView = Utils.findRequiredViewAsType(source, R.id.training_target_progress_view, "field 'runningTargetProgressView'", ProgressView.class);
    target.targetProgressTv = Utils.findRequiredViewAsType(source, R.id.exercise_target_progress_tv, "field 'targetProgressTv'", AlignBottomTextView.class);
    target.runningTargetLl = Utils.findRequiredViewAsType(source, R.id.running_target_ll, "field 'runningTargetLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target was set to null the first time.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bg_iv = null;
    target.titleTv = null;
    target.subtitleTv = null;
    target.calValueTv = null;
    target.durationValueTv = null;
    target.difficultyValueTv = null;
    target.runningTargetProgressView = null;
    target.targetProgressTv = null;
    target.runningTargetLl = null;

    // target is cleared last so the field clearing above can still reach the holder.
    this.target = null;
  }
}
