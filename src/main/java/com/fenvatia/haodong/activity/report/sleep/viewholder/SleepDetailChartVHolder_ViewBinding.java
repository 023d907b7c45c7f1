/*
 * Connects the detail chart holder's view fields to the views in its inflated layout, in the form
 * of a ButterKnife binder. The constructor looks up each bound id under the source view and
 * assigns it to the target holder. unbind reverses this by clearing every field, after which the
 * binder can't be used again.
 */
package com.fenvatia.haodong.activity.report.sleep.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.sleep.SleepDayView;
import com.fenvatia.haodong.activity.report.sleep.SleepReportView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;

public class SleepDetailChartVHolder_ViewBinding<T extends SleepDetailChartVHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SleepDetailChartVHolder_ViewBinding(T target, View source) {
    // The target reference is kept so unbind can clear the same holder later.
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, so a
    // layout missing any of these ids fails right here, not at bind time.
    target.mReportChartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'mReportChartView'", SleepReportView.class);
    target.dayChartView = Utils.findRequiredViewAsType(source, R.id.day_chart_view, "field 'dayChartView'", SleepDayView.class);
    target.sleepDurationNameTv = Utils.findRequiredViewAsType(source, R.id.sleep_duration_name_tv, "field 'sleepDurationNameTv'", TextView.class);
    target.sleepDurationTv = Utils.findRequiredViewAsType(source, R.id.sleep_duration_tv, "field 'sleepDurationTv'", AlignBottomTextView.class);
    target.soberDurationNameTv = Utils.findRequiredViewAsType(source, R.id.sober_duration_name_tv, "field 'soberDurationNameTv'", TextView.class);
    target.soberDurationTv = Utils.findRequiredViewAsType(source, R.id.sober_duration_tv, "field 'soberDurationTv'", AlignBottomTextView.class);
    target.deepSleepNameTv = Utils.findRequiredViewAsType(source, R.id.deep_sleep_name_tv, "field 'deepSleepNameTv'", TextView.class);
    target.deepSleepTv = Utils.findRequiredViewAsType(source, R.id.deep_sleep_tv, "field 'deepSleepTv'", AlignBottomTextView.class);
    target.shallowSleepNameTv = Utils.findRequiredViewAsType(source, R.id.shallow_sleep_name_tv, "field 'shallowSleepNameTv'", TextView.class);
    target.shallowSleepTv = Utils.findRequiredViewAsType(source, R.id.shallow_sleep_tv, "field 'shallowSleepTv'", AlignBottomTextView.class);
    target.mDetailLl = Utils.findRequiredViewAsType(source, R.id.detail_ll, "field 'mDetailLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReportChartView = null;
    target.dayChartView = null;
    target.sleepDurationNameTv = null;
    target.sleepDurationTv = null;
    target.soberDurationNameTv = null;
    target.soberDurationTv = null;
    target.deepSleepNameTv = null;
    target.deepSleepTv = null;
    target.shallowSleepNameTv = null;
    target.shallowSleepTv = null;
    target.mDetailLl = null;

    // Dropping the target makes any later unbind fail the check above, which stops the fields from
    // being cleared twice.
    this.target = null;
  }
}
