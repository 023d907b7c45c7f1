/*
 * Connects a CalorieDetailChartVHolder to the views of its item layout. The constructor looks up
 * each of the nine views by id in the source view and stores it in the matching holder field, and
 * unbind clears those fields again. Butter Knife's findRequiredViewAsType throws an
 * IllegalStateException naming the field when an id is absent from the layout or the view has
 * another type, so the layout and the holder must keep the same ids.
 */
package com.fenvatia.haodong.activity.report.calorie.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.calorie.CalorieReportView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;

public class CalorieDetailChartVHolder_ViewBinding<T extends CalorieDetailChartVHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CalorieDetailChartVHolder_ViewBinding(T target, View source) {
    this.target = target;

    // These assignments must be done before the holder's bind runs, because bind uses every one of
    // these fields.
    target.mReportChartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'mReportChartView'", CalorieReportView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.calorieValueTv = Utils.findRequiredViewAsType(source, R.id.calorie_value_tv, "field 'calorieValueTv'", AlignBottomTextView.class);
    target.sportDurationTv = Utils.findRequiredViewAsType(source, R.id.sport_duration_tv, "field 'sportDurationTv'", AlignBottomTextView.class);
    target.completeCourseTv = Utils.findRequiredViewAsType(source, R.id.complete_course_tv, "field 'completeCourseTv'", AlignBottomTextView.class);
    target.mCursorLayout = Utils.findRequiredViewAsType(source, R.id.cursor_layout, "field 'mCursorLayout'", LinearLayout.class);
    target.cursorValueTv = Utils.findRequiredViewAsType(source, R.id.cursor_value_tv, "field 'cursorValueTv'", TextView.class);
    target.cursorDateTv = Utils.findRequiredViewAsType(source, R.id.cursor_date_tv, "field 'cursorDateTv'", TextView.class);
    target.sportDurationNameTv = Utils.findRequiredViewAsType(source, R.id.sport_duration_name_tv, "field 'sportDurationNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReportChartView = null;
    target.nameTv = null;
    target.calorieValueTv = null;
    target.sportDurationTv = null;
    target.completeCourseTv = null;
    target.mCursorLayout = null;
    target.cursorValueTv = null;
    target.cursorDateTv = null;
    target.sportDurationNameTv = null;

    this.target = null;
  }
}
