/*
 * ButterKnife binder for AreaActivity. The constructor looks up the title layout and recycler view
 * in source and assigns them to the activity, failing if either id is missing or of the wrong
 * type. unbind nulls both fields and detaches.
 */
package com.fenvatia.haodong.activity.enter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;

public class AreaActivity_ViewBinding<T extends AreaActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AreaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_merge_l_recycler_view, "field 'mRecyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainTitleLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
