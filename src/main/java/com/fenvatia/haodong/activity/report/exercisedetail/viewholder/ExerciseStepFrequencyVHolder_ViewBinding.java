/*
 * Binds ExerciseStepFrequencyVHolder's headline text view and cadence chart by id, failing if
 * either view is missing or of the wrong class.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.exercisedetail.StepFrequencyLayout;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;

public class ExerciseStepFrequencyVHolder_ViewBinding<T extends ExerciseStepFrequencyVHolder> implements Unbinder {
  /**
   * Holder that receives the views; set to null by unbind.
   */
  protected T target;

  @UiThread
  public ExerciseStepFrequencyVHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.stepFrequencyTv = Utils.findRequiredViewAsType(source, R.id.step_frequency_tv, "field 'stepFrequencyTv'", AlignBottomTextView.class);
    target.stepFrequencyChartLayout = Utils.findRequiredViewAsType(source, R.id.step_frequency_chart_layout, "field 'stepFrequencyChartLayout'", StepFrequencyLayout.class);
  }

  /**
   * Nulls both fields and the target; a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.stepFrequencyTv = null;
    target.stepFrequencyChartLayout = null;

    this.target = null;
  }
}
