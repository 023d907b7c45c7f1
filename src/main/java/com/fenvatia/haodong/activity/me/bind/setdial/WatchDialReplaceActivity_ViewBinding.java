/*
 * Binds WatchDialReplaceActivity's views for ButterKnife. The constructor finds each required view
 * by ID, assigns it to the activity's non-private fields, and wires the replace text to onReplace
 * through a debouncing click listener. unbind() clears those fields and the listener, and a second
 * call throws IllegalStateException.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class WatchDialReplaceActivity_ViewBinding<T extends WatchDialReplaceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind() can detach the click listener.
   */
  private View replaceView;

  @UiThread
  public WatchDialReplaceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    View view;
    // A required lookup: if the view is missing, the lookup fails here with a message naming both
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_replace, "field 'mReplaceTv' and method 'onReplace'");
    target.mReplaceTv = Utils.castView(view, R.id.tv_replace, "field 'mReplaceTv'", TextView.class);
    replaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReplace();
      }
    });
    target.mReplaceImg = Utils.findRequiredViewAsType(source, R.id.image_replace, "field 'mReplaceImg'", ImageDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainTitleLayout = null;
    target.recyclerView = null;
    target.mReplaceTv = null;
    target.mReplaceImg = null;

    // Removing the listener drops its reference to target.
    replaceView.setOnClickListener(null);
    replaceView = null;

    this.target = null;
  }
}
