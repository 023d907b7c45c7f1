/*
 * Presenter for the sign-up flow. It checks the name as a phone number or as an email, depending
 * on AppConstants.USE_ONLINE_SERVER, then checks registration, requests a verification code and
 * submits the registration through AccountModel, and reflects the results on the ForgetPwdView.
 * Each observer goes into one CompositeDisposable, which dispose() clears.
 */
package com.fenvatia.haodong.activity.account;

import android.content.Context;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceInfoUtils;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.lib.AppConstants;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.view.ToastUtil;

public class RegisterPresenter implements IBasePresenter {

    private AccountModel accountModel;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private boolean isPhoneMode;
    private ForgetPwdView view = null;

    public RegisterPresenter(ForgetPwdView view) {
        this.view = view;
        accountModel = new AccountModel();
        // Phone mode decides both the validation rule and the name type sent to the server: 1 for
        // phone and 2 for email.
        isPhoneMode = AppConstants.USE_ONLINE_SERVER;
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void sendVerifyCode(final Context context, final String userName) {
        if (isPhoneMode && !NumberUtils.isPhoneNumber(userName)) {
            ToastUtil.showToast(R.string.guide_register_tips_phone, context);
            return;
        }
        // Invalid input shows a toast and returns before the button is disabled, so no request
        // starts.
        if (!isPhoneMode && !NumberUtils.isEmail(userName)) {
            ToastUtil.showToast(R.string.guide_register_tips_email, context);
            return;
        }
        // setSendCodeEnabled(true) is called again only on error or on a false result. A true result
        // clears the input instead.
        view.setSendCodeEnabled(false);

        ErrorObserver<Boolean> observer = new ErrorObserver<Boolean>(context) {
            @Override
            public void onNext(Boolean aBoolean) {
                handleResult(aBoolean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.setSendCodeEnabled(true);
            }

            public void handleResult(Boolean isSucc) {

                super.onNext(isSucc);

                if (isSucc) {
                    view.clearInput();
                } else {
                    view.setSendCodeEnabled(true);
                }
            }
        };

        // checkRegistered
        int userNameType = isPhoneMode ? 1 : 2;

        // concatWith subscribes sendVerifyCode only after checkRegistered completes, and both
        // Booleans reach onNext. If checkRegistered emits false, the button is re-enabled and the
        // code request still follows; if checkRegistered errors, no code is requested.
        io.reactivex.Observable<Boolean> codeObservable = accountModel.checkRegistered(userName, null, userNameType)
                .takeWhile(request -> request != null)
                .concatWith(accountModel.sendVerifyCode(context, userName, 1));
        codeObservable.subscribe(observer);

        // The observer is added after subscribe, so dispose() ends its request only when the
        // request is still running.
        disposables.add(observer);
    }


    public void register(final Context context, String account, String password, String verifyCode) {

        ErrorObserver<Boolean> observer = new ErrorObserver<Boolean>(context) {
            @Override
            public void onNext(Boolean aBoolean) {
                handleResult(aBoolean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.setClearVisible(false);
            }

            public void handleResult(Boolean isSucc) {

                super.onNext(isSucc);

                view.setClearVisible(isSucc);
                if (isSucc) {
                }
            }
        };

        view.setSubmitEnabled(true);

        // Same name-type rule as sendVerifyCode: 1 for phone mode and 2 otherwise.
        int type = isPhoneMode ? 1 : 2;

        // Nickname, email, phone and validate string are sent as null; the padded IMEI is the only
        // device value sent.
        accountModel.register(account, password, type, null, verifyCode, null, null, DeviceInfoUtils.getPaddedImei32(context), null)
                .subscribe(observer);
        disposables.add(observer);
    }


    /**
     * After dispose() the CompositeDisposable disposes any observer added to it later at once, so
     * the presenter cannot be reused.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
