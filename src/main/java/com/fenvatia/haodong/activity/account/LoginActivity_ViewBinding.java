/*
 * Binds LoginActivity's views by id from the source view into the activity's fields, wires three
 * click handlers, and undoes all of it in unbind. The constructor looks up each id through Utils
 * and keeps the three clickable views in fields so unbind can detach their listeners. Clicks on
 * the area, send-code and submit views pass through DebouncingOnClickListener to onClickArea,
 * onClickSendCode and onClickLogin. unbind nulls every field it set and then the target, so a
 * second call throws.
 */
package com.fenvatia.haodong.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Held until unbind; its being null is how unbind detects an earlier call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view; the two fields below serve the
   * same purpose.
   */
  private View areaLayoutView;

  private View sendCodeView;

  private View submitLayoutView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.id_content_layout, "field 'mContentLayout'", FrameLayout.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.id_phone_layout, "field 'mPhoneLayout'", LinearLayout.class);
    target.mCodeLayout = Utils.findRequiredViewAsType(source, R.id.id_code_layout, "field 'mCodeLayout'", LinearLayout.class);
    target.idPhoneTipsTv = Utils.findRequiredViewAsType(source, R.id.id_phone_tips_tv, "field 'idPhoneTipsTv'", TextView.class);
    target.idPwdTipsTv = Utils.findRequiredViewAsType(source, R.id.id_pwd_tips_tv, "field 'idPwdTipsTv'", TextView.class);
    target.mPwdLayout = Utils.findRequiredViewAsType(source, R.id.id_pwd_layout, "field 'mPwdLayout'", LinearLayout.class);
    View view;
    // Clickable views are fetched as a plain View first, so one reference can be cast into the
    // field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.id_area_layout, "field 'mAreaLayout' and method 'onClickArea'");
    target.mAreaLayout = Utils.castView(view, R.id.id_area_layout, "field 'mAreaLayout'", LinearLayout.class);
    areaLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its posted
    // reset, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickArea();
      }
    });
    target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.id_phone_edit, "field 'mPhoneEt'", AppCompatEditText.class);
    target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.id_pwd_edit, "field 'mPwdEt'", AppCompatEditText.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.id_code_edit, "field 'mCodeEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.id_send_tv, "field 'mSendCodeTv' and method 'onClickSendCode'");
    target.mSendCodeTv = Utils.castView(view, R.id.id_send_tv, "field 'mSendCodeTv'", SendCodeTimeTv.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendCode();
      }
    });
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.id_submit_tv, "field 'mSubmitTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.id_submit_layout, "field 'mSubmitLayout' and method 'onClickLogin'");
    target.mSubmitLayout = Utils.castView(view, R.id.id_submit_layout, "field 'mSubmitLayout'", LinearLayout.class);
    submitLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mForgetPwdTv = Utils.findRequiredViewAsType(source, R.id.id_forget_pwd_tv, "field 'mForgetPwdTv'", AppCompatTextView.class);
    target.mOtherLoginLayout = Utils.findRequiredViewAsType(source, R.id.id_other_login_way_layout, "field 'mOtherLoginLayout'", LinearLayout.class);
    // The third-party icons, forget link and clear icon get no listener here; LoginActivity sets
    // those itself.
    target.mWeiXin = Utils.findRequiredViewAsType(source, R.id.id_weixin_login_iv, "field 'mWeiXin'", AppCompatImageView.class);
    target.mQQ = Utils.findRequiredViewAsType(source, R.id.id_qq_login_iv, "field 'mQQ'", AppCompatImageView.class);
    target.mWeiBo = Utils.findRequiredViewAsType(source, R.id.id_weibo_login_iv, "field 'mWeiBo'", AppCompatImageView.class);
    target.mAreaAddress = Utils.findRequiredViewAsType(source, R.id.id_area_address_tv, "field 'mAreaAddress'", AppCompatTextView.class);
    target.mStatementView = Utils.findRequiredViewAsType(source, R.id.id_guide_statement, "field 'mStatementView'", StatementView.class);
    target.mIvClearPhone = Utils.findRequiredViewAsType(source, R.id.iv_clear_phone, "field 'mIvClearPhone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentLayout = null;
    target.mPhoneLayout = null;
    target.mCodeLayout = null;
    target.idPhoneTipsTv = null;
    target.idPwdTipsTv = null;
    target.mPwdLayout = null;
    target.mAreaLayout = null;
    target.mMainTitleLayout = null;
    target.mPhoneEt = null;
    target.mPwdEt = null;
    target.mCodeEt = null;
    target.mSendCodeTv = null;
    target.mSubmitTv = null;
    target.mSubmitLayout = null;
    target.mProgressBar = null;
    target.mForgetPwdTv = null;
    target.mOtherLoginLayout = null;
    target.mWeiXin = null;
    target.mQQ = null;
    target.mWeiBo = null;
    target.mAreaAddress = null;
    target.mStatementView = null;
    target.mIvClearPhone = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    areaLayoutView.setOnClickListener(null);
    areaLayoutView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    submitLayoutView.setOnClickListener(null);
    submitLayoutView = null;

    // Clearing target last makes the guard above reject any later call.
    this.target = null;
  }
}
