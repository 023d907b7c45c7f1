/*
 * Screen that takes a new password twice and resets it with the user name and verification code
 * that start() put into the Intent. Text watchers enable submit only while both fields hold valid
 * passwords. onClickReset then also requires the two to match, shows progress, and on success
 * shows a popup for two seconds before finishing with RESULT_OK. Requests go into a
 * CompositeDisposable that is disposed in onDestroy.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.logic.weight.popupwindow.SuccessToastWindow;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

import java.util.concurrent.TimeUnit;

public class ResetPwdActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Request code handed to startActivityForResult; the caller's onActivityResult sees it
     * together with RESULT_OK after a successful reset.
     */
    private static final int REGISTER_REQ_CODE = 100;

    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;
    @BindView(R.id.id_submit_layout)
    LinearLayout mSubmitLayout;
    @BindView(R.id.id_submit_tv)
    AppCompatTextView mSubmitTv;
    @BindView(R.id.id_content_layout)
    FrameLayout mContentLayout;
    @BindView(R.id.id_progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.id_pwd_edit)
    AppCompatEditText idPwdEdit;
    @BindView(R.id.id_pwd_tips_tv)
    TextView idPwdTipsTv;
    @BindView(R.id.id_once_pwd_edit)
    AppCompatEditText idOncePwdEdit;
    @BindView(R.id.id_once_pwd_tips_tv)
    TextView idOncePwdTipsTv;
    private boolean isEmail = false;
    private String userName;
    private String code;

    private SuccessToastWindow loadingPopup = null;

    public static void start(Activity activity, String userName, String code, boolean isEmail) {
        Intent intent = new Intent();
        intent.setClass(activity, ResetPwdActivity.class);
        intent.putExtra("isEmail", isEmail);
        intent.putExtra("userName", userName);
        intent.putExtra("code", code);
        activity.startActivityForResult(intent, REGISTER_REQ_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);

        // loadIntentExtras must run before initView and before any click, because it also creates
        // the disposables used by onClickReset and onDestroy.
        loadIntentExtras();
        initView();
    }

    /**
     * Created in loadIntentExtras rather than here, so it is non-null only after onCreate.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    private void loadIntentExtras() {
        isEmail = getIntent().getBooleanExtra("isEmail", false);
        code = getIntent().getStringExtra("code");
        userName = getIntent().getStringExtra("userName");
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    private void initView() {

        mMainTitleLayout.setTitleRes(R.string.reset_pwd)
                .setLeftIcon(R.drawable.watch_common_back)
                .setBottomLineVisible(View.GONE)
                .setOnClickListener(this);

        mSubmitTv.setText(R.string.reset_pwd_over);

        loadingPopup = new SuccessToastWindow(this);

        // Submit starts disabled until both watchers see valid input.
        setSubmitEnabled(false);

        idPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the validity of each field is checked here; whether the two match is
                // checked later in checkPasswords.
                if (StringUtils.isNotNullString(idPwdEdit.getText().toString())
                        && NumberUtils.isValidPassword(idPwdEdit.getText().toString().trim())
                        && StringUtils.isNotNullString(idOncePwdEdit.getText().toString())
                        && NumberUtils.isValidPassword(idOncePwdEdit.getText().toString().trim())

                        ) {
                    setSubmitEnabled(true);
                } else {
                    setSubmitEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        idOncePwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same condition as the first watcher, so editing either field re-evaluates
                // both.
                if (StringUtils.isNotNullString(idPwdEdit.getText().toString())
                        && NumberUtils.isValidPassword(idPwdEdit.getText().toString().trim())
                        && StringUtils.isNotNullString(idOncePwdEdit.getText().toString())
                        && NumberUtils.isValidPassword(idOncePwdEdit.getText().toString().trim())

                        ) {
                    setSubmitEnabled(true);
                } else {
                    setSubmitEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * The selected state marks the disabled look, so it is inverted. Enabling makes only the
     * layout clickable again, while disabling also makes the text view unclickable.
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public IBasePresenter createPresenter() {
        // An empty presenter; all requests are made directly by this activity.
        return new IBasePresenter() {
        };
    }



    // check 密码信息
    private boolean checkPasswords() {
        // Validity is tested on the trimmed text, but emptiness on the raw text, so a value of
        // spaces only counts as non-empty and then fails validation.
        if (StringUtils.isNullString(idPwdEdit.getText().toString())
                || !NumberUtils.isValidPassword(idPwdEdit.getText().toString().trim())) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    getString(R.string.register_hint_input_password), Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
            return false;
        }

        // The comparison is exact and untrimmed; the untrimmed first field is also what is sent to
        // the server.
        if (!idOncePwdEdit.getText().toString().equals(idPwdEdit.getText().toString())) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    getString(R.string.guide_register_tips_once_pwd), Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
            return false;
        }
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();

        // Only the title bar's back icon is handled; other clicks are ignored.
        if (id == R.id.id_left_iv) {
            onBackPressed();
        }
    }

    @OnClick(R.id.id_submit_layout)
    public void onClickReset() {

        if (!checkPasswords()) {
            return;
        }

        // The observer receives the Long from the 2-second timer, not the Boolean result of the
        // reset.
        ErrorObserver<Long> observer = new ErrorObserver<Long>(this) {
            @Override
            public void onNext(Long aLong) {
                handleResult(aLong);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                setLoading(false);
            }

            public void handleResult(Long num) {

                super.onNext(num);

                setLoading(false);

                // loadingPopup is created in initView, so after onCreate this branch always runs
                // and finishes the activity with RESULT_OK.
                if (loadingPopup != null) {
                    loadingPopup.dismiss();

                    setResult(RESULT_OK);

                    finish();
                }
            }
        };

        hideKeyboard();
        // setLoading(true) makes the submit layout unclickable, so a second tap cannot start
        // another request.
        setLoading(true);
        // 调用接口重置密码
        new AccountModel().updatePassword(userName, idPwdEdit.getText().toString(), code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(aBoolean -> {
                    // observeOn(mainThread) comes before this flatMap, so showCenter runs on the
                    // UI thread. false becomes an IllegalStateException, and onError then
                    // re-enables submit.
                    if (aBoolean) {
                        loadingPopup.showCenter();
                        // The timer emits 0L after 2000 ms, which dismisses the popup and
                        // finishes.
                        return io.reactivex.Observable.timer(2000, TimeUnit.MILLISECONDS);
                    } else {
                        return io.reactivex.Observable.<Long>error(new IllegalStateException());
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
        disposables.add(observer);

    }

    public void setLoading(boolean isLoading) {
        // Returns early when the bound views have been cleared by unbind, for example after the
        // activity is gone.
        if (mSubmitTv == null) {
            return;
        }
        if (isLoading) {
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
        // Disposing first stops a pending timer or request from calling finish or touching views
        // during teardown.
        disposables.dispose();
        super.onDestroy();
    }


}
