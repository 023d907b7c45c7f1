/*
 * Wires StepDetailChartVHolder's view fields to the views of its item layout and clears them
 * again. The constructor looks up each field by resource id in the given root view and casts it to
 * the declared type. ButterKnife's findRequiredViewAsType throws an IllegalStateException naming
 * the field when a view is missing or of another type. A layout lacking any of these ids therefore
 * fails when it is bound, not later.
 */
package com.fenvatia.haodong.activity.report.step.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.step.StepReportView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;

public class StepDetailChartVHolder_ViewBinding<T extends StepDetailChartVHolder> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread; target keeps the holder so that unbind can reach it.
   */
  @UiThread
  public StepDetailChartVHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mReportChartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'mReportChartView'", StepReportView.class);
    target.stepCountNameTv = Utils.findRequiredViewAsType(source, R.id.step_count_name_tv, "field 'stepCountNameTv'", TextView.class);
    target.stepCountTv = Utils.findRequiredViewAsType(source, R.id.step_count_tv, "field 'stepCountTv'", AlignBottomTextView.class);
    target.distanceNameTv = Utils.findRequiredViewAsType(source, R.id.distance_name_tv, "field 'distanceNameTv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distanceTv'", AlignBottomTextView.class);
    target.mCursorLayout = Utils.findRequiredViewAsType(source, R.id.cursor_layout, "field 'mCursorLayout'", LinearLayout.class);
    target.cursorValueTv = Utils.findRequiredViewAsType(source, R.id.cursor_value_tv, "field 'cursorValueTv'", TextView.class);
    target.cursorDateTv = Utils.findRequiredViewAsType(source, R.id.cursor_date_tv, "field 'cursorDateTv'", TextView.class);
  }

  /**
   * Nulls every bound view so the holder no longer refers to the item views. A second call throws,
   * because target is cleared at the end of the first. Overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReportChartView = null;
    target.stepCountNameTv = null;
    target.stepCountTv = null;
    target.distanceNameTv = null;
    target.distanceTv = null;
    target.mCursorLayout = null;
    target.cursorValueTv = null;
    target.cursorDateTv = null;

    this.target = null;
  }
}
