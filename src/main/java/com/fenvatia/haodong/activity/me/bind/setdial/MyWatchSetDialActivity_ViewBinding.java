/*
 * Binds the activity's title layout and grid to views found in the given source view. Both lookups
 * are required views of the stated types. unbind nulls those fields and its own target, so a
 * second unbind throws IllegalStateException instead of clearing twice.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;

public class MyWatchSetDialActivity_ViewBinding<T extends MyWatchSetDialActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyWatchSetDialActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mMainTitleLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
  }

  @android.support.annotation.CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainTitleLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}
