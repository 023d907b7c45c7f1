/*
 * Binds BindWatchActivity's view fields from the inflated layout and wires the manual-pair view to
 * ManualPair. Every view it looks up is required, so a missing view fails at bind time. unbind
 * clears all fields and the click listener, so the activity must not touch these views afterwards.
 * Calling unbind twice throws.
 */
package com.fenvatia.haodong.activity.me.bind.auto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;

public class BindWatchActivity_ViewBinding<T extends BindWatchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  private View clickedView;


  @UiThread
  public BindWatchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'",
        MainTitleLayout.class);
    target.noBlueLayout = Utils
        .findRequiredViewAsType(source, R.id.bind_watch_blue_close, "field 'noBlueLayout'", LinearLayout.class);
    // One lookup serves both the manualTextView field and the click wiring.
    View clicked = Utils.findRequiredView(source, R.id.bind_watch_manual, "field 'manualTextView' and method 'ManualPair'");
    target.manualTextView = Utils
        .castView(clicked, R.id.bind_watch_manual, "field 'manualTextView'",
            AppCompatTextView.class);
    this.clickedView = clicked;
    // The debouncing listener drops rapid repeat taps, so one tap does not open the manual pair
    // screen twice.
    clicked.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ManualPair();
      }
    });
    target.scanLayout = Utils.findRequiredViewAsType(source, R.id.bind_watch_scan, "field 'scanLayout'",
        RelativeLayout.class);
    target.scanView = Utils.findRequiredViewAsType(source, R.id.bind_watch_scan_view, "field 'scanView'", ZXingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) {
      // Thrown on a second unbind, since target is cleared at the end of the first.
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mMainTitleLayout = null;
    target.noBlueLayout = null;
    target.manualTextView = null;

    target.scanLayout = null;
    target.scanView = null;

    this.clickedView.setOnClickListener(null);
    this.clickedView = null;

    this.target = null;
  }
}
