/*
 * Butter Knife view binding for ExerciseHeartRateVHolder. The constructor finds each declared view
 * by id in the row's root, checks its type and stores it in the holder's fields, and unbind sets
 * those fields back to null. None of these views gets a click listener, so unbind has no listener
 * to remove. A second unbind throws because target is already null.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.heartrate.HeartRateReportView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;

public class ExerciseHeartRateVHolder_ViewBinding<T extends ExerciseHeartRateVHolder> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread. A missing or wrongly typed view throws with the field name in the
   * message, so layout mismatches surface when the row is created.
   */
  @UiThread
  public ExerciseHeartRateVHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.averageHeartRateTv = Utils.findRequiredViewAsType(source, R.id.average_heart_rate_tv, "field 'averageHeartRateTv'", AlignBottomTextView.class);
    target.averageHeartRateNameTv = Utils.findRequiredViewAsType(source, R.id.average_heart_rate_name_tv, "field 'averageHeartRateNameTv'", TextView.class);
    target.maxHeartRateTv = Utils.findRequiredViewAsType(source, R.id.max_heart_rate_tv, "field 'maxHeartRateTv'", AlignBottomTextView.class);
    target.maxHeartRateNameTv = Utils.findRequiredViewAsType(source, R.id.max_heart_rate_name_tv, "field 'maxHeartRateNameTv'", TextView.class);
    target.detailLl = Utils.findRequiredViewAsType(source, R.id.detail_ll, "field 'detailLl'", LinearLayout.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'chartView'", HeartRateReportView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.averageHeartRateTv = null;
    target.averageHeartRateNameTv = null;
    target.maxHeartRateTv = null;
    target.maxHeartRateNameTv = null;
    target.detailLl = null;
    target.chartView = null;

    this.target = null;
  }
}
