/*
 * Wires a SleepDetailDayVHolder to views under a source view. It looks up the date text, the
 * bottom-aligned text and the item's RelativeLayout by id, and stores each in the target's fields.
 * Debounced clicks on that layout go to the target's onViewClicked. unbind reverses this once by
 * nulling the fields and the click listener; a second call throws IllegalStateException.
 */
package com.fenvatia.haodong.activity.report.sleep.viewholder;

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

public class SleepDetailDayVHolder_ViewBinding<T extends SleepDetailDayVHolder> implements Unbinder {
  protected T target;

  private View clickedView;

  @UiThread
  public SleepDetailDayVHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", AlignBottomTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sleep_item_rl, "field 'sleepItemRl' and method 'onViewClicked'");
    target.sleepItemRl = Utils.castView(view, R.id.sleep_item_rl, "field 'sleepItemRl'", RelativeLayout.class);
    // Kept so unbind can remove the listener from this exact view after the target's field has
    // been cleared.
    clickedView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateTv = null;
    target.textView = null;
    target.sleepItemRl = null;

    clickedView.setOnClickListener(null);
    clickedView = null;

    this.target = null;
  }
}
