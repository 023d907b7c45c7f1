/*
 * Wires RegisterActivity's views and click handlers from its inflated layout, and clears them
 * again. The constructor looks up each bound id under the source view, casts it to the field's
 * type and assigns it to the target. A missing or wrongly typed view makes it fail with an
 * exception naming the field. Views with click handlers are also kept in private fields so unbind
 * can detach their listeners. unbind may run only once, because a second call throws.
 */
package com.fenvatia.haodong.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.logic.view.SendCodeTimeTv;
import com.fenvatia.haodong.logic.view.StatementView;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Cleared by unbind, so it doubles as the marker for whether unbinding has already happened.
   */
  protected T target;

  /**
   * This view and the next three carry click listeners and are kept only so unbind can remove
   * them.
   */
  private View sendCodeView;

  private View submitView;

  private View clearPhoneView;

  private View backView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.id_content_layout, "field 'mContentLayout'",
        FrameLayout.class);
    target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'",
        MainTitleLayout.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.id_phone_layout, "field 'mPhoneLayout'",
        LinearLayout.class);
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.id_email_layout, "field 'mEmailLayout'",
        LinearLayout.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.id_phone_edit, "field 'mPhoneEt'",
        AppCompatEditText.class);
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.id_email_edit, "field 'mEmailEt'",
        AppCompatEditText.class);
    target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.id_pwd_edit, "field 'mPwdEt'",
        AppCompatEditText.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.id_code_edit, "field 'mCodeEt'",
        AppCompatEditText.class);
    View view;
    // One lookup serves both the field and the click method. The description names both, so the
    // error for a missing view reports each use.
    view = Utils.findRequiredView(source, R.id.id_send_tv, "field 'mSendCodeTv' and method 'onSendCode'");
    target.mSendCodeTv = Utils.castView(view, R.id.id_send_tv, "field 'mSendCodeTv'",
        SendCodeTimeTv.class);
    sendCodeView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap gives
    // one send request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendCode();
      }
    });
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.id_submit_tv, "field 'mSubmitTv'",
        AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.id_submit_layout, "field 'mSubmitLayout' and method 'register'");
    target.mSubmitLayout = Utils.castView(view, R.id.id_submit_layout, "field 'mSubmitLayout'",
        LinearLayout.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_progress_bar, "field 'mProgressBar'",
        ProgressBar.class);
    target.mStatementView = Utils.findRequiredViewAsType(source, R.id.id_guide_statement, "field 'mStatementView'",
        StatementView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'mIvClearPhone' and method 'onClickClearPhone'");
    target.mIvClearPhone = Utils.castView(view, R.id.iv_clear_phone, "field 'mIvClearPhone'",
        ImageView.class);
    clearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClearPhone();
      }
    });
    target.idPhoneTipsTv = Utils.findRequiredViewAsType(source, R.id.id_phone_tips_tv, "field 'idPhoneTipsTv'", TextView.class);
    target.idEmailTipsTv = Utils.findRequiredViewAsType(source, R.id.id_email_tips_tv, "field 'idEmailTipsTv'", TextView.class);
    target.idPwdTipsTv = Utils.findRequiredViewAsType(source, R.id.id_pwd_tips_tv, "field 'idPwdTipsTv'", TextView.class);
    // The back icon is bound only to a method; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.id_left_iv, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and throwing here makes a second unbind visible.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Nulling these fields is what makes the activity's null checks on mSendCodeTv and mSubmitTv
    // return early after unbind.
    target.mContentLayout = null;
    target.mMainTitleLayout = null;
    target.mPhoneLayout = null;
    target.mEmailLayout = null;
    target.mPhoneEt = null;
    target.mEmailEt = null;
    target.mPwdEt = null;
    target.mCodeEt = null;
    target.mSendCodeTv = null;
    target.mSubmitTv = null;
    target.mSubmitLayout = null;
    target.mProgressBar = null;
    target.mStatementView = null;
    target.mIvClearPhone = null;
    target.idPhoneTipsTv = null;
    target.idEmailTipsTv = null;
    target.idPwdTipsTv = null;

    // Listeners are removed before the references are dropped, so a click after unbind cannot
    // reach the target.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Clearing the target last arms the check at the top of unbind for any later call.
    this.target = null;
  }
}
