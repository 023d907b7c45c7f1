/*
 * Binds ResetPwdActivity's view fields to views found by id in the given root. A required view
 * that is missing or of the wrong type makes the binding fail. Clicks on the submit layout go to
 * onClickReset through a debouncing listener. unbind clears every bound field and that listener,
 * and throws IllegalStateException if called a second time.
 */
package com.fenvatia.haodong.activity.account;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;

public class ResetPwdActivity_ViewBinding<T extends ResetPwdActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View submitLayoutView;

  @UiThread
  public ResetPwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.idPwdEdit = Utils.findRequiredViewAsType(source, R.id.id_pwd_edit, "field 'idPwdEdit'", AppCompatEditText.class);
    target.idPwdTipsTv = Utils.findRequiredViewAsType(source, R.id.id_pwd_tips_tv, "field 'idPwdTipsTv'", TextView.class);
    target.idOncePwdEdit = Utils.findRequiredViewAsType(source, R.id.id_once_pwd_edit, "field 'idOncePwdEdit'", AppCompatEditText.class);
    target.idOncePwdTipsTv = Utils.findRequiredViewAsType(source, R.id.id_once_pwd_tips_tv, "field 'idOncePwdTipsTv'", TextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.id_content_layout, "field 'mContentLayout'", FrameLayout.class);
    target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.id_submit_tv, "field 'mSubmitTv'", AppCompatTextView.class);
    View view;
    // One lookup serves both the mSubmitLayout field and the onClickReset click.
    view = Utils.findRequiredView(source, R.id.id_submit_layout, "field 'mSubmitLayout' and method 'onClickReset'");
    target.mSubmitLayout = Utils.castView(view, R.id.id_submit_layout, "field 'mSubmitLayout'", LinearLayout.class);
    submitLayoutView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the next frame, so a
    // quick double tap calls onClickReset once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReset();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idPwdEdit = null;
    target.idPwdTipsTv = null;
    target.idOncePwdEdit = null;
    target.idOncePwdTipsTv = null;
    target.mContentLayout = null;
    target.mMainTitleLayout = null;
    target.mSubmitTv = null;
    target.mSubmitLayout = null;
    target.mProgressBar = null;

    // Removing the listener stops a late click from calling onClickReset on a target whose fields
    // are already null.
    submitLayoutView.setOnClickListener(null);
    submitLayoutView = null;

    this.target = null;
  }
}
