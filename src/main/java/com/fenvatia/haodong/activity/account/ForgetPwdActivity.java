/*
 * Runs the forgotten-password screen in either phone or email mode, chosen by the isEmail extra
 * that start writes. Two text watchers re-check the account field and the code field on each edit,
 * and they toggle the submit row and the send-code button state. Tapping send runs sendCode, an
 * account check that falls back to requesting a verification code. Tapping submit runs
 * onClickReset, which verifies the code and on success opens the reset screen. Each request is
 * collected in disposables so onDestroy can cancel it.
 */
package com.fenvatia.haodong.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.logic.view.SendCodeTimeTv;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ForgetPwdActivity extends BaseMvpActivity implements View.OnClickListener {
    /**
     * A result with this request code and RESULT_OK makes onActivityResult close this screen.
     */
    public static final int REQUEST_CODE = 100;

    @BindView(R.id.id_content_layout)
    FrameLayout mContentLayout;
    @BindView(R.id.id_phone_layout)
    LinearLayout mPhoneLayout;
    @BindView(R.id.id_code_layout)
    LinearLayout mCodeLayout;
    @BindView(R.id.id_phone_tips_tv)
    TextView idPhoneTipsTv;

    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;
    @BindView(R.id.id_phone_edit)
    AppCompatEditText mPhoneEt;
    @BindView(R.id.id_phone_left_iv)
    AppCompatImageView mPhoneLeftIv;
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

    /**
     * Created in initData, it holds each request observer so onDestroy can dispose every pending
     * one.
     */
    private CompositeDisposable disposables;
    /**
     * Read once from the intent in initData, it selects the hints, icon, input rules, validator
     * and code type used everywhere else.
     */
    private boolean isEmail = false;

    /**
     * The extra keys written here, isEmail and number, must match the ones initData and initView
     * read.
     */
    public static void start(Activity ctx, boolean isEmail, String number) {
        Intent intent = new Intent();
        intent.setClass(ctx, ForgetPwdActivity.class);
        intent.putExtra("isEmail", isEmail);
        intent.putExtra("number", number);
        ctx.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public IBasePresenter createPresenter() {
        // An empty presenter satisfies the base activity, since this screen keeps its logic in the
        // activity itself.
        return new IBasePresenter() {
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);
        // initData must run first because initView branches on isEmail.
        initData();
        initView();
    }

    private void initData() {
        isEmail = getIntent().getBooleanExtra("isEmail", false);
        disposables = new CompositeDisposable();
    }

    private void initView() {
        mMainTitleLayout.setTitleRes(R.string.forget_pwd)
                .setLeftIcon(R.drawable.watch_common_back)
                .setBottomLineVisible(View.GONE)
                .setOnClickListener(this);
        mSubmitTv.setText(R.string.forget_next);
        // Submit starts disabled, and the watchers enable it once both fields validate.
        setSubmitEnabled(false);
        if (isEmail) {
            mPhoneEt.setHint(getString(R.string.register_hint_input_email));
            mCodeEt.setHint(getString(R.string.register_hint_input_email_code));
            mPhoneLeftIv.setImageResource(R.drawable.watch_register_email);
        } else {
            mPhoneEt.setHint(getString(R.string.register_hint_input_phone));
            mCodeEt.setHint(getString(R.string.register_hint_input_sms_code));
            // The 13-character cap counts any spaces in the field, and getPhoneNumber strips those
            // spaces before validation.
            mPhoneEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            mPhoneEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mPhoneLeftIv.setImageResource(R.drawable.watch_register_phone_number);
        }
        mPhoneEt.setOnFocusChangeListener(new ForgetPwdFocusListener(this));
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            // Holds the text from before each edit so showFailureAndReset can compare against it.
            String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 数字
                if (!isEmail) {
                    DeviceUtils.showFailureAndReset(mPhoneEt, s.toString(), lastText);
                    DeviceUtils.formatSpacedDigits(mPhoneEt, s.toString(), start, before);
                }
                // Both checks run on every edit, so clearing either field disables submit at once.
                setSubmitEnabled(isPhoneValid() && isCodeValid());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Gates the send button on the account value alone, whatever the code field holds.
                if (isPhoneValid()) {
                    mSendCodeTv.setState(1);
                } else {
                    mSendCodeTv.setState(2);
                }
            }
        });
        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSubmitEnabled(isPhoneValid() && isCodeValid());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This is set last, after both watchers are attached, so a prefilled number goes through
        // the same validation and button updates as typed input. A null extra leaves the field
        // empty.
        mPhoneEt.setText(getIntent().getStringExtra("number"));
    }

    /**
     * The tip shows only when the field has lost focus, is non-empty and fails validation. For
     * example, leaving 'abc' in email mode shows it, but leaving the field blank does not.
     */
    final void onPhoneFocusChange(View v, boolean hasFocus) {
        // When focus is lost, isPhoneValid also sets the tip text for the current mode before
        // visibility is decided.
        if (hasFocus || isPhoneValid() || StringUtils.isNullString(mPhoneEt.getText().toString())) {
            idPhoneTipsTv.setVisibility(View.GONE);
        } else {
            idPhoneTipsTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the title bar's left icon is handled, because initView registers this activity as
        // the title layout's click listener.
        switch (v.getId()) {
            case R.id.id_left_iv:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.id_send_tv)
    public void onClickSendCode() {
        sendCode();
    }

    private String getPhoneNumber() {
        // Spaces are removed so formatted input validates and is sent as bare text; for example,
        // '138 0013 8000' becomes '13800138000'.
        return mPhoneEt.getText().toString().replace(" ", "");
    }

    /**
     * Sets the tip text for the current mode on every call and hides the tip when the value is
     * valid, but never shows it; onPhoneFocusChange handles showing it.
     */
    private boolean isPhoneValid() {
        boolean invalid;
        if (isEmail) {
            invalid = StringUtils.isNullString(getPhoneNumber()) || !NumberUtils.isEmail(getPhoneNumber());
            idPhoneTipsTv.setText(getString(R.string.guide_register_tips_email));
        } else {
            invalid = StringUtils.isNullString(getPhoneNumber()) || !NumberUtils.isPhoneNumber(getPhoneNumber());
            idPhoneTipsTv.setText(getString(R.string.guide_register_tips_phone));
        }
        if (invalid) {
            return false;
        }
        idPhoneTipsTv.setVisibility(View.GONE);
        return true;
    }

    private boolean isCodeValid() {
        // A code with fewer than 6 characters fails, so '12345' is rejected and '123456' passes.
        // The submit views' selected state is updated here as a side effect.
        if (StringUtils.isNullString(mCodeEt.getText().toString()) || mCodeEt.getText().toString().length() < 6) {
            mSubmitLayout.setSelected(true);
            mSubmitTv.setSelected(true);
            return false;
        }
        mSubmitLayout.setSelected(false);
        mSubmitTv.setSelected(false);
        return true;
    }

    /**
     * A selected state marks the submit views as disabled. Enabling clears it and makes the row
     * clickable again.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            mSubmitLayout.setSelected(false);
            mSubmitTv.setSelected(false);
            mSubmitLayout.setClickable(true);
        } else {
            mSubmitLayout.setSelected(true);
            mSubmitTv.setSelected(true);
            mSubmitLayout.setClickable(false);
            mSubmitTv.setClickable(false);
        }
    }

    private void sendCode() {
        if (!isPhoneValid()) {
            return;
        }
        ErrorObserver<Boolean> errorObserver = new ErrorObserver<Boolean>(this) {
            @Override
            public void onNext(Boolean isSuccess) {
                onResult(isSuccess);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mSendCodeTv != null) {
                    mSendCodeTv.setState(1);
                }
            }

            // A null button means the view bindings were already cleared, so the result is
            // dropped.
            public void onResult(Boolean isSuccess) {
                super.onNext(isSuccess);
                if (mSendCodeTv == null) {
                    return;
                }
                // On success the button starts its countdown; on false it returns to state 1 so
                // the user can retry.
                if (isSuccess) {
                    mSendCodeTv.startCountdown();
                } else {
                    mSendCodeTv.setState(1);
                }
            }
        };
        // code type: 1 for phone, 2 for email
        int type = 1;
        if (isEmail) {
            type = 2;
        }
        // While the request runs, the button is put in state 2, the same state used for an invalid
        // account. Each outcome the observer handles either sets it back or starts the countdown.
        mSendCodeTv.setState(2);
        // Copied into an effectively final local so the error fallback lambda can capture it.
        int finalType = type;
        AccountModel accountModel = new AccountModel();
        accountModel.checkRegistered(getPhoneNumber(), null, type)
                .observeOn(AndroidSchedulers.mainThread())
                .map(isRegistered -> {
                    if (isRegistered) {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.account_not_register), Toast.LENGTH_LONG);        // 账号未注册
                        toast.show();
                        VdsAgent.showToast(toast);
                        return false;
                    }
                    return isRegistered;
                }).onErrorResumeNext(throwable -> {
                    return accountModel.sendVerifyCode(getApplicationContext(), getPhoneNumber(), finalType);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorObserver);
        // ErrorObserver is itself disposable, so adding it lets onDestroy cancel an in-flight
        // request.
        disposables.add(errorObserver);
    }

    @OnClick(R.id.id_submit_layout)
    public void onClickReset() {
        if (!isPhoneValid()) {
            return;
        }
        // Only emptiness is checked here, not the 6-character minimum that isCodeValid applies
        // when enabling the button.
        if (StringUtils.isNullString(mCodeEt.getText().toString())) {
            showShortToast(getString(R.string.guide_input_code));
            return;
        }
        ErrorObserver<Boolean> errorObserver = new ErrorObserver<Boolean>(this) {

            @Override
            public void onNext(Boolean isSuccess) {
                onResult(isSuccess);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed check re-enables the submit row and hides the spinner so the user can
                // try again.
                showSubmitProgress(false);
            }

            public void onResult(Boolean isSuccess) {
                super.onNext(isSuccess);
                if (mSendCodeTv == null) {
                    return;
                }
                showSubmitProgress(false);
                if (isSuccess) {
                    // The number without spaces, the raw code and the mode are passed to the reset
                    // screen, and this screen stays open.
                    ResetPwdActivity.start(ForgetPwdActivity.this, getPhoneNumber(), mCodeEt.getText().toString(), isEmail);
                }
            }
        };
        // Making the row unclickable while the request runs also blocks a second submit.
        showSubmitProgress(true);
        new AccountModel().checkVerifyCode(getPhoneNumber(), mCodeEt.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorObserver);
        disposables.add(errorObserver);
    }

    public void showSubmitProgress(boolean isShow) {
        // Returns early once the bindings are cleared, because the views it touches would be null.
        if (mSubmitTv == null) {
            return;
        }
        if (isShow) {
            mSubmitLayout.setClickable(false);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mSubmitLayout.setClickable(true);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy so no pending observer updates views during or after
        // teardown.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled result leaves this screen open.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

}
