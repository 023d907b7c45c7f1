/*
 * Connects an ExerciseImpactDataVHolder to its inflated layout. The constructor finds each view in
 * source by id and stores it in the matching field of the holder, and unbind later clears those
 * fields. The holder's bind reads these fields, so the constructor must run before it. The type
 * parameter lets the same binding serve subclasses of the holder.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class ExerciseImpactDataVHolder_ViewBinding<T extends ExerciseImpactDataVHolder> implements Unbinder {
  /**
   * Holder that receives the views; set to null by unbind.
   */
  protected T target;

  /**
   * Runs on the UI thread. findRequiredViewAsType throws if an id is absent from source or its
   * view is not of the stated class, and the quoted field name is used in that error message.
   */
  @UiThread
  public ExerciseImpactDataVHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.calorieTv = Utils.findRequiredViewAsType(source, R.id.calorie_tv, "field 'calorieTv'", AlignBottomTextView.class);
    target.calorieDescTv = Utils.findRequiredViewAsType(source, R.id.calorie_desc_tv, "field 'calorieDescTv'", TextView.class);
    target.stepTv = Utils.findRequiredViewAsType(source, R.id.step_tv, "field 'stepTv'", AlignBottomTextView.class);
    target.stepDescTv = Utils.findRequiredViewAsType(source, R.id.step_desc_tv, "field 'stepDescTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.duration_tv, "field 'durationTv'", AlignBottomTextView.class);
    target.durationDescTv = Utils.findRequiredViewAsType(source, R.id.duration_desc_tv, "field 'durationDescTv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distanceTv'", AlignBottomTextView.class);
    target.distanceDescTv = Utils.findRequiredViewAsType(source, R.id.distance_desc_tv, "field 'distanceDescTv'", TextView.class);
    target.calRl = Utils.findRequiredViewAsType(source, R.id.cal_rl, "field 'calRl'", RelativeLayout.class);
    target.stepIconIv = Utils.findRequiredViewAsType(source, R.id.step_icon_iv, "field 'stepIconIv'", ImageDraweeView.class);
    target.countRl = Utils.findRequiredViewAsType(source, R.id.count_rl, "field 'countRl'", RelativeLayout.class);
    target.timeIconIv = Utils.findRequiredViewAsType(source, R.id.time_icon_iv, "field 'timeIconIv'", ImageDraweeView.class);
    target.timeRl = Utils.findRequiredViewAsType(source, R.id.time_rl, "field 'timeRl'", RelativeLayout.class);
    target.distanceIconIv = Utils.findRequiredViewAsType(source, R.id.distance_icon_iv, "field 'distanceIconIv'", ImageDraweeView.class);
    target.distanceRl = Utils.findRequiredViewAsType(source, R.id.distance_rl, "field 'distanceRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.calorieTv = null;
    target.calorieDescTv = null;
    target.stepTv = null;
    target.stepDescTv = null;
    target.durationTv = null;
    target.durationDescTv = null;
    target.distanceTv = null;
    target.distanceDescTv = null;
    target.calRl = null;
    target.stepIconIv = null;
    target.countRl = null;
    target.timeIconIv = null;
    target.timeRl = null;
    target.distanceIconIv = null;
    target.distanceRl = null;

    this.target = null;
  }
}
