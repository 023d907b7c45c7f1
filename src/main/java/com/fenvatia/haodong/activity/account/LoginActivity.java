/*
 * Presents the login screen, which switches between phone-plus-password and phone-plus-SMS-code
 * modes and also offers WEIXIN, QQ and SINA sign-in through UMShareAPI. Text watchers on the three
 * inputs recompute validity on every edit and show it through the selected state of the submit
 * views, while passwordMode decides which pair of inputs counts. Submit, send-code and third-party
 * taps go to the LoginPresenter built in createPresenter, and results come back through the
 * LoginView callbacks such as showSubmitProgress, setSubmitEnabled and handleAuthResult.
 * Third-party results reach their listener because onActivityResult forwards them to UMShareAPI.
 */
package com.fenvatia.haodong.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.enter.AreaActivity;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.EnumRegisterType;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.fenvatia.haodong.logic.preferences.ConfigPrefs;
import com.fenvatia.haodong.logic.view.SendCodeTimeTv;
import com.fenvatia.haodong.logic.view.StatementView;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.view.ToastUtil;

public class LoginActivity extends BaseMvpActivity implements View.OnClickListener, LoginView {
    @BindView(R.id.id_area_layout)
    LinearLayout mAreaLayout = null;
    @BindView(R.id.id_content_layout)
    FrameLayout mContentLayout;
    @BindView(R.id.id_phone_edit)
    AppCompatEditText mPhoneEt;

    @BindView(R.id.id_code_edit)
    AppCompatEditText mCodeEt;
    @BindView(R.id.id_submit_tv)
    AppCompatTextView mSubmitTv;
    @BindView(R.id.id_submit_layout)
    LinearLayout mSubmitLayout;
    @BindView(R.id.id_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.id_weixin_login_iv)
    AppCompatImageView mWeiXin;
    @BindView(R.id.id_qq_login_iv)
    AppCompatImageView mQQ;
    @BindView(R.id.id_weibo_login_iv)
    AppCompatImageView mWeiBo;
    @BindView(R.id.id_area_address_tv)
    AppCompatTextView mAreaAddress;
    @BindView(R.id.id_guide_statement)
    StatementView mStatementView = null;
    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;
    @BindView(R.id.id_send_tv)
    SendCodeTimeTv mSendCodeTv;
    @BindView(R.id.id_forget_pwd_tv)
    AppCompatTextView mForgetPwdTv;

    @BindView(R.id.id_phone_layout)
    LinearLayout mPhoneLayout;
    @BindView(R.id.id_other_login_way_layout)
    LinearLayout mOtherLoginLayout;
    @BindView(R.id.id_pwd_layout)
    LinearLayout mPwdLayout;
    //短信与密码登录方式
    //是否为密码登录模式
    private boolean passwordMode = true;
    @BindView(R.id.id_pwd_edit)
    AppCompatEditText mPwdEt;
    @BindView(R.id.id_code_layout)
    LinearLayout mCodeLayout;
    @BindView(R.id.iv_clear_phone)
    ImageView mIvClearPhone;
    @BindView(R.id.id_phone_tips_tv)
    TextView idPhoneTipsTv;
    @BindView(R.id.id_pwd_tips_tv)
    TextView idPwdTipsTv;

    /**
     * Set in createPresenter; every click handler that uses it expects it to be non-null by then.
     */
    private LoginPresenter presenter4 = null;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing LoginActivity in the task
     * rather than stacking another copy on top.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Drops any authorization UMShareAPI holds for the WEIXIN, SINA and QQ platforms before
        // the screen is built.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.SINA, null);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);

        // initViews dereferences the @BindView fields directly, so they must already be bound
        // here; it attaches the watchers before writing back the saved phone, so that prefill runs
        // through them.
        initViews();
        bindClickListeners();

        StatusBarUtils.setTranslucentStatus(this);
    }

    private void initViews() {
        // The right-hand title text names the mode a tap switches to, so it starts as the SMS
        // label. The title gets this activity as its click listener, which is how id_left_iv and
        // id_right_tv reach onClick.
        mMainTitleLayout.setLeftIcon(R.drawable.common_back)
                .setRightIconVisible(View.GONE)
                .setRightTextVisible(View.VISIBLE)
                .setRightText(R.string.login_sms_code)
                .setRightTextColor(R.color.login_dark_text_color)
                .setBottomLineVisible(View.GONE)
                .setOnClickListener(this);

        if (passwordMode) {
            mMainTitleLayout.setTitleRes(R.string.login_pwd);
        } else {
            mMainTitleLayout.setTitleRes(R.string.login_sms_code);
        }

        // Start state: code row and statement hidden, submit shown as not ready, and send-code not
        // clickable.
        mCodeLayout.setVisibility(View.GONE);
        mStatementView.setVisibility(View.GONE);
        mSubmitTv.setText(R.string.login_name);
        updateSubmitState(false);
        mSendCodeTv.setClickable(false);


        mPhoneEt.addTextChangedListener(new TextWatcher() {
            // Holds the text from just before each edit so showFailureAndReset can compare the old
            // value with the new one.
            String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DeviceUtils.showFailureAndReset(mPhoneEt, s.toString(), lastText);

                DeviceUtils.formatSpacedDigits(mPhoneEt, s.toString(), start, before);
                // Both modes need a valid phone; the second condition is the password in password
                // mode and the code otherwise.
                updateSubmitState(passwordMode ? isPhoneValid() && isPwdValid() : isPhoneValid() && isCodeValid());
                if (passwordMode) {
                    // Every phone edit in password mode wipes the password. That setText fires the
                    // password watcher, which recomputes the submit state again. The same happens
                    // when the saved phone is filled in at startup.
                    mPwdEt.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only SMS mode drives the send-code view: state 1 when getPhone is a phone number
                // per NumberUtils, state 2 otherwise.
                if (!passwordMode) {
                    if (NumberUtils.isPhoneNumber(getPhone())) {
                        mSendCodeTv.setState(1);
                    } else {
                        mSendCodeTv.setState(2);
                    }
                }

                // INVISIBLE rather than GONE keeps the icon's space in the row when the field is
                // empty.
                mIvClearPhone.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        mPhoneEt.setOnFocusChangeListener(new LoginAccountFocusListener(this));

        mPwdEt.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
        mPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit to the password hides the password tip at once.
                idPwdTipsTv.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Always judges the password pair, which fits because the password row is hidden
                // in SMS mode.
                updateSubmitState(isPhoneValid() && isPwdValid());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A valid phone plus '12345' keeps submit marked not ready; one more character, as
                // in '123456', clears it.
                updateSubmitState(isPhoneValid() && isCodeValid());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 初始化回显
        String phone = AccountPrefs.getPhone();
        // Restores the last saved phone and puts the cursor at its end; the phone watcher runs on
        // this text too, so formatting and the submit state apply.
        if (StringUtils.isNotNullString(phone)) {
            mPhoneEt.setText(phone);
            mPhoneEt.setSelection(mPhoneEt.getText().length());
        }
        showDefaultArea();
    }

    /**
     * Shows the phone tip only when focus leaves a non-empty field that fails isPhoneValid; an
     * empty field, or a field gaining focus, hides it.
     */
    final void onPhoneFocusChange(View v, boolean hasFocus) {
        if (hasFocus == false && !isPhoneValid()) {
            if (!StringUtils.isNullString(mPhoneEt.getText().toString())) {
                idPhoneTipsTv.setVisibility(View.VISIBLE);
            } else {
                idPhoneTipsTv.setVisibility(View.GONE);
            }
        } else {
            idPhoneTipsTv.setVisibility(View.GONE);
        }
    }

    /**
     * Leaving the password field hides its tip; gaining focus leaves the tip as it is.
     */
    final void onPwdFocusChange(View v, boolean hasFocus) {
        if (hasFocus == false) {
            idPwdTipsTv.setVisibility(View.GONE);
        }
    }

    /**
     * No code in this class changes the label later; onClickArea opens AreaActivity, and
     * onActivityResult only forwards to UMShareAPI.
     */
    private void showDefaultArea() {
        mAreaAddress.setText(R.string.area_china);
    }

    private void bindClickListeners() {
        mForgetPwdTv.setOnClickListener(this);

        mQQ.setOnClickListener(this);
        mWeiBo.setOnClickListener(this);
        mWeiXin.setOnClickListener(this);

        mIvClearPhone.setOnClickListener(this);
    }

    //手机号是否可用
    private boolean isPhoneValid() {
        // getPhone strips spaces first, so '138 0013 8000' is checked as '13800138000'. A valid
        // result also hides the phone tip, which is why the tip vanishes while typing once the
        // number becomes valid.
        if (StringUtils.isNullString(getPhone()) || !NumberUtils.isPhoneNumber(getPhone())) {
            return false;
        }

        idPhoneTipsTv.setVisibility(View.GONE);
        return true;
    }

    //密码是否有效
    private boolean isPwdValid() {
        // Besides answering, this sets the submit views' selected state itself (selected means not
        // ready), so calling it can replace what updateSubmitState last set. The empty test uses
        // the raw text, while isValidPassword gets the trimmed text.
        if (StringUtils.isNullString(mPwdEt.getText().toString())
                || !NumberUtils.isValidPassword(mPwdEt.getText().toString().trim())) {
            mSubmitLayout.setSelected(true);
            mSubmitTv.setSelected(true);
            return false;
        }
        mSubmitLayout.setSelected(false);
        mSubmitTv.setSelected(false);

        idPwdTipsTv.setVisibility(View.GONE);
        return true;
    }

    private boolean isCodeValid() {
        // Needs at least six characters and sets no upper bound or character rule, so 'abcdef' and
        // '1234567' both pass.
        if (StringUtils.isNullString(mCodeEt.getText().toString())
                || mCodeEt.getText().toString().length() < 6) {
            return false;
        }
        return true;
    }

    /**
     * Selected marks the button as not ready, so valid input gives selected false. This only
     * changes the look; onClickLogin checks the input again itself.
     */
    private void updateSubmitState(boolean isValid) {
        if (isValid) {
            mSubmitLayout.setSelected(false);
            mSubmitTv.setSelected(false);
        } else {
            mSubmitLayout.setSelected(true);
            mSubmitTv.setSelected(true);
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        // Keeps the presenter in presenter4 as well as returning it, because the click handlers
        // call it directly.
        presenter4 = new LoginPresenter(this, this);
        return presenter4;
    }

    @OnClick(R.id.id_submit_layout)
    public void onClickLogin() {
        // With no key stored in ConfigPrefs, login stops here with the no-network toast, before
        // any input is checked.
        if (ConfigPrefs.getPuKey().equals("")) {
            ToastUtil.showToast(getString(R.string.noNetwork),getApplicationContext());
            return;
        }
        // Checks run in order: phone, then password in password mode only. The first failure shows
        // its tip and stops.
        if (!isPhoneValid()) {
            idPhoneTipsTv.setVisibility(View.VISIBLE);
            return;
        }

        if (passwordMode) {
            if (isPwdValid() == false) {
                idPwdTipsTv.setVisibility(View.VISIBLE);
                return;
            }
        }

        // The keyboard is hidden only after the checks pass, so the user can keep typing after a
        // failed check.
        hideKeyboard();

        // Password mode sends the trimmed password with the PHONE_REGITSTER type value. SMS mode
        // rejects only an empty code here, so the six-character rule in isCodeValid changes the
        // button look but does not gate this call.
        if (passwordMode) {
            presenter4.loginWithType(getPhone(), mPwdEt.getText().toString().trim(), EnumRegisterType.PHONE_REGITSTER.getVal());
        } else {
            if (StringUtils.isNullString(mCodeEt.getText().toString())) {
                showShortToast(getString(R.string.guide_input_code));
                return;
            }
            presenter4.login(getPhone(), mCodeEt.getText().toString().trim());
        }
    }

    @OnClick(R.id.id_send_tv)
    public void onClickSendCode() {
        // Passes the space-stripped phone; this method does no checking itself.
        presenter4.sendVerifyCode(this, getPhone());
    }

    @OnClick(R.id.id_area_layout)
    public void onClickArea() {
        AreaActivity.start(this, 0);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick runs first for every click, before the switch dispatches on the view
        // id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.id_forget_pwd_tv:
                ForgetPwdActivity.start(this, false, mPhoneEt.getText().toString());
                break;
            case R.id.id_left_iv:
                finish();
                hideKeyboard();
                break;
            case R.id.id_weixin_login_iv:
                // Each third-party tap shows the progress bar and makes submit unclickable until
                // showSubmitProgress(false) runs, which handleAuthResult does for a null result.
                showSubmitProgress(true);
                    UMShareAPI api = UMShareAPI.get(this);
                    // Only WEIXIN sets a config that asks for authorization when getting user
                    // info; the QQ and SINA branches set none here.
                    UMShareConfig config = new UMShareConfig();
                    config.isNeedAuthOnGetUserInfo(true);
                    api.setShareConfig(config);
                    api.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new ThirdPartyAuthListener(this));
                break;
            case R.id.id_qq_login_iv:
                showSubmitProgress(true);
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, new ThirdPartyAuthListener(this));
                break;
            case R.id.id_weibo_login_iv:
                showSubmitProgress(true);
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, new ThirdPartyAuthListener(this));
                break;
            case R.id.id_right_tv:
                // In SMS mode the forget link and password row are hidden, the code row is shown
                // and the send-code state is set from the current phone. Going back to password
                // mode restores the password row. Both branches set the right text to the other
                // mode.
                if (passwordMode) {
                    passwordMode = false;
                    mForgetPwdTv.setVisibility(View.GONE);
                    mMainTitleLayout.setRightText(R.string.login_pwd);
                    mMainTitleLayout.setTitleRes(R.string.login_sms_code);
                    mCodeLayout.setVisibility(View.VISIBLE);
                    mPwdLayout.setVisibility(View.GONE);
                    if (NumberUtils.isPhoneNumber(getPhone())) {
                        mSendCodeTv.setState(1);
                    } else {
                        mSendCodeTv.setState(2);
                    }
                } else {
                    mPwdLayout.setVisibility(View.VISIBLE);
                    mCodeLayout.setVisibility(View.GONE);
                    passwordMode = true;
                    mForgetPwdTv.setVisibility(View.VISIBLE);
                    mMainTitleLayout.setTitleRes(R.string.login_pwd);
                    mMainTitleLayout.setRightText(R.string.login_sms_code);
                }
                // After switching, the submit look is recomputed for the new mode's pair; in
                // password mode isPwdValid also sets the selected state itself.
                updateSubmitState(passwordMode ? isPhoneValid() && isPwdValid() : isPhoneValid() && isCodeValid());
                break;
            case R.id.iv_clear_phone:
                // Clearing the text fires the phone watcher, which updates the submit state and
                // hides the clear icon.
                mPhoneEt.getText().clear();
                break;
            default:
                break;
        }
    }

    private String getPhone() {
        // Removes every space, for example '138 0013 8000' becomes '13800138000'; every validity
        // check and presenter call uses this form.
        return mPhoneEt.getText().toString().replace(" ", "");
    }

    /**
     * 显示加载
     *
     * @param isLoading 加载
     */
    @Override
    public void showSubmitProgress(boolean isLoading) {
        // While loading, only the submit layout becomes unclickable; the third-party icons keep
        // their listeners.
        if (isLoading) {
            mSubmitLayout.setClickable(false);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mSubmitLayout.setClickable(true);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setClearVisible(boolean isVisible) {
    }


    @Override
    public void clearInput() {
        // The null guard covers calls made after unbind has cleared the fields. With text present,
        // the whole password is selected and the keyboard shown, so the next keystroke replaces
        // it.
        if (mPwdEt == null) {
            return;
        }
        if (mPwdEt.getText().length() > 0) {
            mPwdEt.setSelection(0, mPwdEt.getText().length());
            DeviceUtils.showKeyboard(mPwdEt);
        }
    }



    @Override
    public void setSubmitEnabled(boolean isEnable) {
        // Drives the send-code view, not the submit button: state 1 when enabled and 2 otherwise,
        // the same values the phone watcher uses.
        if (mSendCodeTv != null) {
            mSendCodeTv.setState(isEnable ? 1 : 2);
        }
    }

    @Override
    public void goToRegister() {
        // Starts the send-code countdown; the null check covers calls that arrive after the views
        // are unbound.
        if (mSendCodeTv != null) {
            mSendCodeTv.startCountdown();
        }
    }

    @Override
    public void handleAuthResult(ThirdPartyAuthListener.AuthInfo authInfo) {
        // A null result ends the loading state and stops. Otherwise progress stays shown while the
        // presenter carries out the third-party login.
        if (authInfo == null) {
            showSubmitProgress(false);
            return;
        }
        // 三方登录
        presenter4.loginWithThirdParty(authInfo);

    }

    @Override
    public void goToForgetPwd() {
        // Only closes this screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI lets the authorization started by getPlatformInfo
        // deliver to ThirdPartyAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden on every destroy, not only when the back icon is tapped.
        hideKeyboard();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
