/*
 * Assigns TimeDialogFragment's annotated fields from the inflated layout and routes clicks on both
 * buttons into its onViewClicked. The two button views are kept so that unbind can detach their
 * listeners before dropping every reference. Unbind may run only once.
 */
package com.fenvatia.haodong.activity.me.bind.customized;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.wheelpicker.WheelPicker;

public class TimeDialogFragment_ViewBinding<T extends TimeDialogFragment> implements Unbinder {
  protected T target;

  private View cancelView;

  private View sureView;

  @UiThread
  public TimeDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequired lookup throws if the id is missing or the view has another type, so the
    // layout must contain all five ids.
    target.idHourWheel = Utils.findRequiredViewAsType(source, R.id.id_hour_wheel, "field 'idHourWheel'", WheelPicker.class);
    target.idMinWheel = Utils.findRequiredViewAsType(source, R.id.id_min_wheel, "field 'idMinWheel'", WheelPicker.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a fast double tap
    // does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sureTv' and method 'onViewClicked'");
    target.sureTv = Utils.castView(view, R.id.sure_tv, "field 'sureTv'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idHourWheel = null;
    target.idMinWheel = null;
    target.mTitleTv = null;
    target.cancelTv = null;
    target.sureTv = null;

    // Listeners are removed so the buttons no longer hold a reference back to the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;

    this.target = null;
  }
}
