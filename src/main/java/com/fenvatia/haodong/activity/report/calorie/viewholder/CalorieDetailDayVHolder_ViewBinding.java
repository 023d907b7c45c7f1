/*
 * Looks up the day row's date text, calorie text and clickable row layout by id and stores them in
 * the holder. Clicks on the row go to onViewClicked through a Butter Knife
 * DebouncingOnClickListener, which drops repeated clicks that arrive in quick succession. unbind
 * nulls the fields and removes the click listener.
 */
package com.fenvatia.haodong.activity.report.calorie.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;

public class CalorieDetailDayVHolder_ViewBinding<T extends CalorieDetailDayVHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View calorieItemView;

  @UiThread
  public CalorieDetailDayVHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", AlignBottomTextView.class);
    View view;
    // Looked up as a plain View first because it serves both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.calorie_item_rl, "field 'calorieItemRl' and method 'onViewClicked'");
    target.calorieItemRl = Utils.castView(view, R.id.calorie_item_rl, "field 'calorieItemRl'", RelativeLayout.class);
    calorieItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, as target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateTv = null;
    target.textView = null;
    target.calorieItemRl = null;

    calorieItemView.setOnClickListener(null);
    calorieItemView = null;

    this.target = null;
  }
}
