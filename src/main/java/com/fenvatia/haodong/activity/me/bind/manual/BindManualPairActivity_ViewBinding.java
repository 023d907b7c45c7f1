/*
 * Assigns BindManualPairActivity's title bar and device list fields from the inflated layout.
 * unbind clears them again and can run only once.
 */
package com.fenvatia.haodong.activity.me.bind.manual;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;

public class BindManualPairActivity_ViewBinding<T extends BindManualPairActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BindManualPairActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw if the layout lacks the id or holds a view of another type.
    target.manualPairListView = Utils.findRequiredViewAsType(source, R.id.manual_pair_list, "field 'manualPairListView'", RecyclerView.class);
    target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.manualPairListView = null;
    target.mMainTitleLayout = null;

    this.target = null;
  }
}
