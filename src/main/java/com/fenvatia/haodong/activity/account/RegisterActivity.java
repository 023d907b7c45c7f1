/*
 * A registration screen that takes a phone number or an email, depending on
 * AppConstants.USE_ONLINE_SERVER, together with a password and a verification code, and passes
 * them to RegisterPresenter. Text watchers re-run the validators on every edit. They update the
 * submit button's look and the send-code button's state. Focus listeners show tip text when a
 * field is left invalid. Clicks arrive through the ButterKnife binding: send asks the presenter
 * for a code, and submit validates again before calling register. The presenter drives the screen
 * back through the ForgetPwdView callbacks at the bottom, which toggle progress, start the
 * countdown and open the main screen.
 */
package com.fenvatia.haodong.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.enter.AreaContact;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.main.WatchMainActivity;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.logic.view.SendCodeTimeTv;
import com.fenvatia.haodong.logic.view.StatementView;
import com.fenvatia.scale.common.lib.AppConstants;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

public class RegisterActivity extends BaseMvpActivity
    implements View.OnClickListener, ForgetPwdView {
  @BindView(R.id.id_content_layout)
  FrameLayout mContentLayout;
  @BindView(R.id.id_title_layout)
  MainTitleLayout mMainTitleLayout;
  @BindView(R.id.id_phone_layout)
  LinearLayout mPhoneLayout;
  @BindView(R.id.id_email_layout)
  LinearLayout mEmailLayout;
  @BindView(R.id.id_phone_edit)
  AppCompatEditText mPhoneEt;
  @BindView(R.id.id_email_edit)
  AppCompatEditText mEmailEt;
  @BindView(R.id.id_pwd_edit)
  AppCompatEditText mPwdEt;
  @BindView(R.id.id_code_edit)
  AppCompatEditText mCodeEt;
  @BindView(R.id.id_send_tv)
  SendCodeTimeTv mSendCodeTv;
  @BindView(R.id.id_submit_tv)
  AppCompatTextView mSubmitTv;
  @BindView(R.id.id_submit_layout)
  LinearLayout mSubmitLayout;
  @BindView(R.id.id_progress_bar)
  ProgressBar mProgressBar;
  @BindView(R.id.id_guide_statement)
  StatementView mStatementView = null;
  @BindView(R.id.iv_clear_phone)
  ImageView mIvClearPhone;
  private RegisterPresenter registerPresenter = null;
  @BindView(R.id.id_phone_tips_tv)
  TextView idPhoneTipsTv;
  @BindView(R.id.id_email_tips_tv)
  TextView idEmailTipsTv;
  @BindView(R.id.id_pwd_tips_tv)
  TextView idPwdTipsTv;

  /**
   * The area model has to be passed here, because initTextWatchers finishes the activity when this
   * extra is missing.
   */
  public static void start(Activity activity, AreaContact.AreaModel areaModel) {
    Intent intent = new Intent();
    intent.setClass(activity, RegisterActivity.class);
    intent.putExtra("areaModel", areaModel);
    activity.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_register;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.setTranslucentStatus(this);

    initViews();
    initStatementClick();
  }

  private void initViews() {
    mStatementView.setSpanColor(Color.parseColor("#cc888888")).refresh();
    mMainTitleLayout
        .setBottomLineVisible(View.GONE)
        .setTitleRes(R.string.register_name)
        .setLeftIcon(R.drawable.watch_common_back);
    mSubmitTv.setText(R.string.register_name);
    initTextWatchers();
  }


  private void initTextWatchers() {
    final AreaContact.AreaModel areaModel =
        (AreaContact.AreaModel) getIntent().getSerializableExtra("areaModel");
    // Without the area model the screen closes at once, and no watchers are attached.
    if (areaModel == null) {
      finish();
      return;
    }
    // The flag picks the account kind for the whole screen: the phone layout and SMS code when it
    // is set, the email layout and email code otherwise. getAccount and the submit checks follow
    // the same flag.
    if (AppConstants.USE_ONLINE_SERVER) {
      mPhoneEt.setHint(R.string.register_hint_input_phone);
      mCodeEt.setHint(R.string.register_hint_input_sms_code);
      mPhoneLayout.setVisibility(View.VISIBLE);
    } else {
      mPhoneEt.setHint(R.string.register_hint_input_email);
      mCodeEt.setHint(R.string.register_hint_input_email_code);
      mEmailLayout.setVisibility(View.VISIBLE);
    }
    // Submit starts in its disabled look, and the send button starts unclickable until the user
    // types.
    updateSubmitState(false);
    mSendCodeTv.setClickable(false);
    mPhoneEt.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the text from before the edit so onTextChanged can compare the old and new
            // values.
            previousText = s.toString();
          }

          String previousText = "";

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            DeviceUtils.showFailureAndReset(mPhoneEt, s.toString(), previousText);
            DeviceUtils.formatSpacedDigits(mPhoneEt, s.toString(), start, before);
            // For this field, the submit state depends on the phone and password only.
            updateSubmitState(isPhoneValid() && isPwdValid());
          }

          @Override
          public void afterTextChanged(Editable editable) {
            // Send state 1 is used for a valid account and 2 otherwise. setSendCodeEnabled uses the same
            // mapping.
            if (NumberUtils.isValidPhone(getAccount())) {
              mSendCodeTv.setState(1);
            } else {
              mSendCodeTv.setState(2);
            }
            // The clear icon shows only while the field has text. INVISIBLE, rather than GONE,
            // keeps its layout space.
            mIvClearPhone.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
          }
        });
    mPhoneEt.setOnFocusChangeListener(
        new RegisterFocusListenerB(this));
    mEmailEt.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each of the remaining watchers recomputes the full check for the active mode:
            // account, password, and a code of at least six characters.
            if (AppConstants.USE_ONLINE_SERVER) {
              updateSubmitState(isPhoneValid() && isPwdValid() && isCodeValid());
            } else {
              updateSubmitState(isEmailValid() && isPwdValid() && isCodeValid());
            }
          }

          @Override
          public void afterTextChanged(Editable editable) {
            if (NumberUtils.isValidEmail(getAccount())) {
              mSendCodeTv.setState(1);
            } else {
              mSendCodeTv.setState(2);
            }
          }
        });
    mPwdEt.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (AppConstants.USE_ONLINE_SERVER) {
              updateSubmitState(isPhoneValid() && isPwdValid() && isCodeValid());
            } else {
              updateSubmitState(isEmailValid() && isPwdValid() && isCodeValid());
            }
          }

          @Override
          public void afterTextChanged(Editable editable) {
          }
        });
    mPwdEt.setOnFocusChangeListener(new RegisterFocusListenerA(this));
    mCodeEt.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (AppConstants.USE_ONLINE_SERVER) {
              updateSubmitState(isPhoneValid() && isPwdValid() && isCodeValid());
            } else {
              updateSubmitState(isEmailValid() && isPwdValid() && isCodeValid());
            }
          }

          @Override
          public void afterTextChanged(Editable editable) {
          }
        });
  }

  /**
   * The tip shows only when focus leaves a non-empty, invalid phone. Gaining focus or emptying the
   * field hides it.
   */
  final void onPhoneFocusChanged(View v, boolean hasfocus) {
    if (!hasfocus && !isPhoneValid() && !StringUtils.isNullString(mPhoneEt.getText().toString())) {
      idPhoneTipsTv.setVisibility(View.VISIBLE);
    } else {
      idPhoneTipsTv.setVisibility(View.GONE);
    }
  }

  final void onPwdFocusChanged(View v, boolean hasfocus) {
    if (!hasfocus && !isPwdValid() && !StringUtils.isNullString(mPwdEt.getText().toString())) {
      idPwdTipsTv.setVisibility(View.VISIBLE);
    } else {
      idPwdTipsTv.setVisibility(View.GONE);
    }
  }

  /**
   * Besides returning the result, a valid phone hides its tip. So the next watcher call clears a
   * tip left by the focus listener once the input is fixed.
   */
  private boolean isPhoneValid() {
    if (StringUtils.isNullString(mPhoneEt.getText().toString())) {
      return false;
    }
    if (NumberUtils.isValidPhone(getAccount())) {
      idPhoneTipsTv.setVisibility(View.GONE);
      return true;
    }
    return false;
  }

  private boolean isEmailValid() {
    if (StringUtils.isNullString(mEmailEt.getText().toString())) {
      return false;
    }
    if (NumberUtils.isValidEmail(getAccount())) {
      idEmailTipsTv.setVisibility(View.GONE);
      return true;
    }
    return false;
  }

  private boolean isPwdValid() {
    if (StringUtils.isNullString(mPwdEt.getText().toString())) {
      return false;
    }
    // Leading and trailing spaces are ignored for this check.
    if (NumberUtils.isValidPassword(mPwdEt.getText().toString().trim())) {
      idPwdTipsTv.setVisibility(View.GONE);
      return true;
    }
    return false;
  }

  /**
   * Only the length is checked: "12345" fails, and "123456" or anything longer passes.
   */
  private boolean isCodeValid() {
    if (!StringUtils.isNullString(mCodeEt.getText().toString())) {
      return mCodeEt.getText().toString().length() >= 6;
    }
    return false;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Any touch-down hides the keyboard. The event still goes on to super, so the touched view
    // receives it.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      hideKeyboard();
    }
    return super.dispatchTouchEvent(event);
  }

  // 不可提交时提交按钮置为选中状态
  private void updateSubmitState(boolean enable) {
    // Only the selected look changes and clicks are still accepted, so register checks every field
    // again.
    if (enable) {
      mSubmitLayout.setSelected(false);
      mSubmitTv.setSelected(false);
    } else {
      mSubmitLayout.setSelected(true);
      mSubmitTv.setSelected(true);
    }
  }

  @OnClick(R.id.id_left_iv)
  public void onClickBack() {
    onBackPressed();
  }

  @OnClick(R.id.id_send_tv)
  public void onSendCode() {
    // Passes the cleaned account, so for phones the presenter gets the digits without spaces.
    registerPresenter.sendVerifyCode(getApplicationContext(), getAccount());
  }

  @OnClick(R.id.id_submit_layout)
  public void register() {
    String pwd = mPwdEt.getText().toString();
    // Checks run in the order password, account, code. A bad password or code returns at once,
    // while a bad account only blocks the presenter call at the end.
    if (!isPwdValid()) {
      return;
    }

    boolean isPhoneOrEmailValid = false;
    if (AppConstants.USE_ONLINE_SERVER) {
      isPhoneOrEmailValid = isPhoneValid();
    } else {
      isPhoneOrEmailValid = isEmailValid();
    }
    if (!isCodeValid()) {
      return;
    }

    isPhoneOrEmailValid =
        isPhoneOrEmailValid && StringUtils.isNotNullString(mCodeEt.getText().toString());
    if (isPhoneOrEmailValid) {
      registerPresenter.register(
          getApplicationContext(), getAccount(), pwd, mCodeEt.getText().toString());
    }
  }

  private String getAccount() {
    if (AppConstants.USE_ONLINE_SERVER) {
      // Phone text may hold spaces between digit groups, and they are removed: "123 4567 8901"
      // becomes "12345678901". Email is trimmed instead.
      return mPhoneEt.getText().toString().replace(" ", "");
    } else {
      return mEmailEt.getText().toString().trim();
    }
  }

  private void initStatementClick() {
    mStatementView.setOnClickListener(this);
  }

  @Override
  public IBasePresenter createPresenter() {
    // Kept in a field so the click handlers and onDestroy reach the same presenter that the base
    // activity receives.
    registerPresenter = new RegisterPresenter(this);
    return registerPresenter;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    // Reports the click to VdsAgent first. Only the back icon id is handled, by hiding the
    // keyboard and then finishing.
    VdsAgent.onClick(this, v);
    if (v.getId() == R.id.id_left_iv) {
      hideKeyboard();
      finish();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The null check covers a destroy that happens before createPresenter has run.
    if (registerPresenter != null) {
      registerPresenter.dispose();
    }
    hideKeyboard();
  }

  @Override
  public void setSendCodeEnabled(boolean enabled) {
    if (mSendCodeTv != null) {
      mSendCodeTv.setState(enabled ? 1 : 2);
    }
  }

  @Override
  public void clearInput() {
    // Here, clearing input means starting the send-code countdown. The null check returns early
    // once unbind has nulled the views.
    if (mSendCodeTv != null) {
      mSendCodeTv.startCountdown();
    }
  }

  @Override
  public void setClearVisible(boolean enabled) {
    // Progress is turned off first; a true argument then opens the main screen with 1002.
    setSubmitEnabled(false);
    if (enabled) {
      WatchMainActivity.start(this, 1002);
    }
  }

  @Override
  public void setSubmitEnabled(boolean animate) {
    // mSubmitTv is null after unbind, so a late callback returns here without touching views.
    if (mSubmitTv == null) {
      return;
    }
    // true means a request is running: the submit layout stops taking clicks and the progress bar
    // shows. false restores both.
    if (animate) {
      mSubmitLayout.setClickable(false);
      mProgressBar.setVisibility(View.VISIBLE);
    } else {
      mSubmitLayout.setClickable(true);
      mProgressBar.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.iv_clear_phone)
  public void onClickClearPhone() {
    if (mPhoneEt != null) {
      // Clearing the text fires the phone watcher, which hides the clear icon and resets the send
      // state.
      mPhoneEt.getText().clear();
    }
  }
}
