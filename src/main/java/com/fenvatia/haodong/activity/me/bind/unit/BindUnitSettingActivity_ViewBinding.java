/*
 * Butter Knife binding for BindUnitSettingActivity. The constructor looks up each view in the
 * inflated source, assigns it to the activity's fields and wires both unit rows to the activity's
 * onClick; unbind reverses all of it. Every lookup is a required one, so a layout missing any of
 * these ids fails at once with an exception naming the field, instead of leaving a null behind.
 */
package com.fenvatia.haodong.activity.me.bind.unit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;

public class BindUnitSettingActivity_ViewBinding<T extends BindUnitSettingActivity> implements Unbinder {
  protected T target;

  /**
   * The two row views are kept only so unbind can still remove their click listeners after the
   * activity's fields have been nulled.
   */
  private View kmLayoutView;

  private View mileLayoutView;

  @UiThread
  public BindUnitSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bind_watch_unit_km, "field 'kmLayout' and method 'onClick'");
    target.kmLayout = Utils.castView(view, R.id.bind_watch_unit_km, "field 'kmLayout'", RelativeLayout.class);
    kmLayoutView = view;
    // Butter Knife's debouncing listener drops a rapid repeat click, so a quick double tap on a
    // row sends one save request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_watch_unit_mile, "field 'mileLayout' and method 'onClick'");
    target.mileLayout = Utils.castView(view, R.id.bind_watch_unit_mile, "field 'mileLayout'", RelativeLayout.class);
    mileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.kmCheckImageView = Utils.findRequiredViewAsType(source, R.id.bind_watch_unit_km_img, "field 'kmCheckImageView'", ImageView.class);
    target.mileCheckImageView = Utils.findRequiredViewAsType(source, R.id.bind_watch_unit_mile_img, "field 'mileCheckImageView'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainTitleLayout = null;
    target.kmLayout = null;
    target.mileLayout = null;
    target.kmCheckImageView = null;
    target.mileCheckImageView = null;

    kmLayoutView.setOnClickListener(null);
    kmLayoutView = null;
    mileLayoutView.setOnClickListener(null);
    mileLayoutView = null;

    this.target = null;
  }
}
