/*
 * Connects the BindGuideWindow buttons: bind_tv and skip_tv each get a debounced click listener
 * that calls onClickBind or onClickSkip. The views are kept only so that unbind can detach those
 * listeners. No field of the target is assigned, so unbind clears only the listeners and the
 * target reference.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;

public class BindGuideWindow_ViewBinding<T extends BindGuideWindow> implements Unbinder {
  protected T target;

  private View bindTvView;

  private View skipTvView;

  @UiThread
  public BindGuideWindow_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the method, so an error for a missing id points at the handler that
    // needed it.
    view = Utils.findRequiredView(source, R.id.bind_tv, "method 'onClickBind'");
    bindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBind();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_tv, "method 'onClickSkip'");
    skipTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSkip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null after a first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    bindTvView.setOnClickListener(null);
    bindTvView = null;
    skipTvView.setOnClickListener(null);
    skipTvView = null;

    this.target = null;
  }
}
