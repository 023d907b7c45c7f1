/*
 * Email and password login screen: it prefills the stored email, keeps the submit button in its
 * disabled look until both fields pass the NumberUtils checks, and hands a valid pair to
 * LoginPresenter with the email register type. The presenter reports back through the LoginView
 * methods here, which toggle progress on the submit area, select the password for retyping, or
 * finish the screen. The forgot-password link opens ForgetPwdActivity with the typed email, and
 * the area row opens AreaActivity.
 */
package com.fenvatia.haodong.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.enter.AreaActivity;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.EnumRegisterType;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.fenvatia.haodong.logic.preferences.ConfigPrefs;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.view.ToastUtil;

/**
 * 邮箱登录
 */
public class EmailLoginActivity extends BaseMvpActivity implements View.OnClickListener, LoginView {

    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;
    @BindView(R.id.id_email_edit)
    AppCompatEditText mEmailEt;
    @BindView(R.id.id_area_layout)
    LinearLayout mAreaLayout = null;
    @BindView(R.id.id_area_address_tv)
    AppCompatTextView mAreaAddress;
    @BindView(R.id.id_pwd_layout)
    LinearLayout mPwdLayout;
    @BindView(R.id.id_forget_pwd_tv)
    AppCompatTextView mForgetPwdTv;
    @BindView(R.id.id_pwd_edit)
    AppCompatEditText mPwdEt;
    @BindView(R.id.id_email_tips_tv)
    TextView idEmailTipsTv;
    @BindView(R.id.id_pwd_tips_tv)
    TextView idPwdTipsTv;
    @BindView(R.id.id_submit_layout)
    LinearLayout mSubmitLayout;
    @BindView(R.id.id_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.id_submit_tv)
    AppCompatTextView mSubmitTv;
    @BindView(R.id.id_content_layout)
    FrameLayout mContentLayout;


    /**
     * Assigned only in createPresenter; onClickLogin calls it, so it depends on BaseMvpActivity
     * having called createPresenter before any click.
     */
    private LoginPresenter presenter3 = null;

    public static void start(Activity context){

        // Starts the screen with no extras.
        Intent intent = new Intent();
        intent.setClass(context,EmailLoginActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below use the @BindView fields, so they must come after super.onCreate.
        super.onCreate(savedInstanceState);
        initTitleBar();
        initListeners();
        StatusBarUtils.setTranslucentStatus(EmailLoginActivity.this);
    }



    @Override
    public IBasePresenter createPresenter() {
        presenter3 = new LoginPresenter(this, this);
        return presenter3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_email;
    }


    @Override
    public void handleAuthResult(ThirdPartyAuthListener.AuthInfo info) {

    }

    private void initTitleBar(){
        // Only the back icon shows; the title bar reports clicks to this activity's onClick.
        mMainTitleLayout.setLeftIcon(R.drawable.common_back)
                .setRightIconVisible(View.GONE)
                .setRightTextVisible(View.GONE)
                .setBottomLineVisible(View.GONE)
                .setOnClickListener(this);
        mMainTitleLayout.setTitleRes(R.string.login_name);
        // Prefills the last stored email and moves the cursor to its end.
        String email = AccountPrefs.getEmail();
        if(StringUtils.isNotNullString(email)){
            mEmailEt.setText(email);
            mEmailEt.setSelection(mEmailEt.getText().length());
        }
        initAreaText();
    }

    private void initAreaText(){
        // The label is set to R.string.area_usa on every start.
        mAreaAddress.setText(R.string.area_usa);
    }

    private void initListeners(){
        mForgetPwdTv.setOnClickListener(this);
        mSubmitTv.setText(R.string.login_name);
        // Submit starts in the disabled look; both watchers recompute it from the validity of both
        // fields on every edit.
        updateSubmitState(false);

        mEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                updateSubmitState(isEmailValid() && isPasswordValid());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                updateSubmitState(isEmailValid() && isPasswordValid());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void setSubmitEnabled(boolean b) {

    }

    @Override
    public void setClearVisible(boolean b) {
    }

    @Override
    public void clearInput() {
        // Returns quietly when the password view field is null.
        if (mPwdEt == null) {
            return;
        }
        if (mPwdEt.getText().length() > 0) {
            // Selects the whole password rather than clearing it, so the next keystroke replaces
            // it, and opens the keyboard on it; an empty field is left alone.
            mPwdEt.setSelection(0, mPwdEt.getText().length());
            DeviceUtils.showKeyboard(mPwdEt);
        }
    }

    @Override
    public void showSubmitProgress(boolean b) {
        // While the request runs the submit area stops taking clicks and the progress bar shows.
        if (b) {
            mSubmitLayout.setClickable(false);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mSubmitLayout.setClickable(true);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void goToRegister() {

    }

    @Override
    public void goToForgetPwd() {
        // Finishing is all this screen does for this callback.
        finish();
    }


    @OnClick(R.id.id_submit_tv)
    public void onClickLogin(){
        // An empty value from ConfigPrefs.getPuKey() stops the login with the no-network toast,
        // before anything is sent.
        if (ConfigPrefs.getPuKey().equals("")) {
            ToastUtil.showToast(getString(R.string.noNetwork), getApplicationContext());
            return;
        }
        hideKeyboard();
        // Validity is checked again before sending, since this handler is bound to the text view
        // whatever its look; the password is trimmed, the email is sent as typed.
        if (isEmailValid() && isPasswordValid()) {
            presenter3.loginWithType(mEmailEt.getText().toString()
                    ,mPwdEt.getText().toString().trim(), EnumRegisterType.EMAIL_REGITSTER.getVal());
        }
    }

    @OnClick(R.id.id_area_layout)
    public void onClickArea(){
        AreaActivity.start(EmailLoginActivity.this, 0);
    }

    /**
     * Both checks are false for empty text; the email is checked untrimmed, while the password is
     * trimmed only for the isValidPassword check.
     */
    private boolean isEmailValid() {
        return !StringUtils.isNullString(mEmailEt.getText().toString())
                &&(NumberUtils.isEmail(mEmailEt.getText().toString()));
    }

    private boolean isPasswordValid() {
        return !StringUtils.isNullString(mPwdEt.getText().toString())&&
                NumberUtils.isValidPassword(mPwdEt.getText().toString().trim());
    }

    private void updateSubmitState(boolean b) {
        // The selected state is the disabled look here: valid input clears it and makes the layout
        // clickable, invalid input sets it and turns off clicks on both views.
        if (b) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.id_forget_pwd_tv:
                // Passes true and the email as currently typed to ForgetPwdActivity.
                ForgetPwdActivity.start(EmailLoginActivity.this, true,mEmailEt.getText().toString());
                break;
            // id_left_iv finishes the screen.
            case R.id.id_left_iv:
                finish();
                break;
        }
    }
}
