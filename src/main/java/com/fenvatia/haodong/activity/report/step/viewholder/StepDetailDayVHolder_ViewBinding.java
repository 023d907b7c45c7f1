/*
 * Binds StepDetailDayVHolder's two text views and its row layout, and routes clicks on the row to
 * onViewClicked. The row view is kept in stepItemView so that unbind can detach the listener.
 * Otherwise the view would keep the listener, and through it the holder, alive.
 */
package com.fenvatia.haodong.activity.report.step.viewholder;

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

public class StepDetailDayVHolder_ViewBinding<T extends StepDetailDayVHolder> implements Unbinder {
  protected T target;

  private View stepItemView;

  @UiThread
  public StepDetailDayVHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", AlignBottomTextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.step_item_rl, "field 'calorieItemRl' and method 'onViewClicked'");
    target.calorieItemRl = Utils.castView(view, R.id.step_item_rl, "field 'calorieItemRl'", RelativeLayout.class);
    stepItemView = view;
    // ButterKnife's DebouncingOnClickListener drops repeated clicks that arrive in quick
    // succession, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateTv = null;
    target.textView = null;
    target.calorieItemRl = null;

    stepItemView.setOnClickListener(null);
    stepItemView = null;

    this.target = null;
  }
}
