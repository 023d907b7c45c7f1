/*
 * Drives the account screen's sign-in flows: SMS-code login, password login by phone or email,
 * third-party login, and a registration check that falls back to sending a verification code. Each
 * public method puts the view into a busy state. It then builds an ErrorObserver and subscribes it
 * to an AccountModel call. In the login paths, onNext opens WatchMainActivity, and onError shows a
 * toast and restores the view. Each ErrorObserver is added to the shared CompositeDisposable, so
 * onDestroy can cancel requests still in flight. The view and context given to the constructor are
 * used from all of these callbacks.
 */
package com.fenvatia.haodong.activity.account;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.WatchMainActivity;
import com.fenvatia.haodong.common.DeviceInfoUtils;
import com.fenvatia.haodong.common.EnumRegisterType;
import com.fenvatia.haodong.logic.httpmanager.account.AccountQueries;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.HttpResultError;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.view.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter implements IBasePresenter {
  private Context context = null;
  private LoginView view = null;
  /**
   * Collects the request observers so onDestroy can dispose them together. Once disposed, RxJava
   * disposes any observer added later straight away, so calls made after destroy deliver no
   * results.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  private AccountQueries.AccountBaseImpl loginParams = null;
  private AccountQueries.UserIdQuery registerParams = null;

  public LoginPresenter(LoginView view, Context context) {
    this.view = view;
    loginParams = new AccountQueries.AccountBaseImpl();
    registerParams = new AccountQueries.UserIdQuery();
    this.context = context;
  }

  /**
   * Runs when the owning lifecycle reaches ON_DESTROY, provided this presenter is registered as a
   * lifecycle observer. Disposing the container stops pending callbacks from touching a destroyed
   * view.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  void onDestroy() {
    disposables.dispose();
  }

  /**
   * 登录，成功后保存手机号
   */
  public void login(final String account, String verificationCode) {
    // Progress is shown and the clear control hidden before the request starts. Both the success
    // and the error callbacks undo these two calls.
    view.showSubmitProgress(true);
    view.setClearVisible(false);
    ErrorObserver<Boolean> observer = new ErrorObserver<Boolean>(context) {
      @Override
      public void onNext(Boolean result) {
        handleSuccess(result);
      }

      // Calls the base onNext first, then returns early if the view is gone. The phone number is
      // stored only after a successful response, so a failed login leaves the stored phone
      // unchanged.
      public void handleSuccess(Boolean result) {
        super.onNext(result);
        if (view == null) {
          return;
        }
        AccountPrefs.setPhone(account);
        view.setClearVisible(true);
        view.showSubmitProgress(false);
        WatchMainActivity.start(context, 1001);
        view.goToForgetPwd();
      }

      @Override
      public void onError(Throwable throwable) {
        // A server error carries its own message to show. Any other throwable, such as a dropped
        // connection, is shown as the generic no-network text.
        if (throwable instanceof HttpResultError) {
          ToastUtil.showToast(((HttpResultError) throwable).getMsg(), context);
        } else {
          ToastUtil.showToast(context.getString(R.string.noNetwork), context);
        }
        if (view == null) {
          return;
        }
        view.setClearVisible(true);
        view.showSubmitProgress(false);
      }
    };
    // The observer is added to the container right after subscribing, so it can be disposed from
    // then until onDestroy.
    new AccountModel().loginWithSms(account, verificationCode).subscribe(observer);
    disposables.add(observer);
  }

  /**
   * 按账号类型（手机或邮箱）使用密码登录
   */
  public void loginWithType(final String account, String password, int type) {
    view.showSubmitProgress(true);
    view.setClearVisible(false);
    ErrorObserver<Boolean> observer = new ErrorObserver<Boolean>(context) {
      @Override
      public void onNext(Boolean result) {
        handleSuccess(result);
      }

      public void handleSuccess(Boolean result) {
        super.onNext(result);
        // The numeric type decides where the account is stored. The phone-register value stores it
        // as the phone; any other type stores it as the email.
        if (type == EnumRegisterType.PHONE_REGITSTER.getVal()) {
          AccountPrefs.setPhone(account);
        } else {
          AccountPrefs.setEmail(account);
        }
        view.setClearVisible(true);
        view.showSubmitProgress(false);
        WatchMainActivity.start(context, 1001);
        view.goToForgetPwd();
      }

      @Override
      public void onError(Throwable throwable) {
        if (throwable instanceof HttpResultError) {
          HttpResultError e = (HttpResultError) throwable;
          ToastUtil.showToast(e.getMsg(), context);
          // Server codes 21 and 107 also ask the view to clear its input. Other server codes only
          // show their message.
          if (e.getCode() == 21 || e.getCode() == 107) {
            view.clearInput();
          }
        } else {
          ToastUtil.showToast(context.getString(R.string.noNetwork), context);
        }
        view.setClearVisible(true);
        view.showSubmitProgress(false);
      }
    };
    // The two null arguments sit where the third-party path passes its access token and union id.
    new AccountModel()
        .loginWithPassword(account, password, null, null, type)
        .subscribe(observer);
    disposables.add(observer);
  }

  /**
   * 发送验证码
   */
  public void sendVerifyCode(final Context mContext, final String phone) {
    ErrorObserver<Boolean> observer = new ErrorObserver<Boolean>(mContext) {
      @Override
      public void onNext(Boolean result) {
        handleResult(result);
      }

      @Override
      public void onError(Throwable throwable) {
        if (throwable instanceof HttpResultError) {
          ToastUtil.showToast(((HttpResultError) throwable).getMsg(), context);
        } else {
          ToastUtil.showToast(context.getString(R.string.noNetwork), context);
        }
        view.setSubmitEnabled(true);
      }

      public void handleResult(Boolean result) {
        super.onNext(result);
        if (result) {
          view.goToRegister();
        } else {
          view.setSubmitEnabled(true);
        }
      }
    };
    // The send button stays disabled while the check runs. It is re-enabled on error or on a false
    // result; only a true result moves on to registration.
    view.setSubmitEnabled(false);
    AccountModel accountModel = new AccountModel();
    accountModel
        .checkRegistered(phone, null, 1)
        .observeOn(AndroidSchedulers.mainThread())
        .map(
            registered -> {
              // Both branches emit false. A registered account shows a long toast and maps to
              // false, and an unregistered one passes its own false through. So this path always
              // ends in handleResult re-enabling the button.
              if (registered) {
                Toast toast = Toast.makeText(
                    mContext, mContext.getString(R.string.account_not_register), Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
                return false;
              } else {
                return registered;
              }
            })
        .onErrorResumeNext(
            throwable -> {
              // Any error from the check, or one thrown inside the map, switches to sending the
              // code instead. The Boolean from sendVerifyCode then reaches handleResult, where
              // true opens the register screen.
              return accountModel.sendVerifyCode(mContext, phone, 3);
            })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer);
    disposables.add(observer);
  }

  /**
   * 第三方登录
   */
  public void loginWithThirdParty(ThirdPartyAuthListener.AuthInfo authInfo) {
    AccountModel accountModel = new AccountModel();
    ErrorObserver<Boolean> loginObserver = new ErrorObserver<Boolean>(context) {
      @Override
      public void onNext(Boolean result) {
        handleSuccess(result);
      }

      public void handleSuccess(Boolean result) {
        super.onNext(result);
        view.showSubmitProgress(false);
        WatchMainActivity.start(context, 1001);
        view.goToForgetPwd();
      }

      @Override
      public void onError(Throwable throwable) {
        if (throwable instanceof HttpResultError) {
          ToastUtil.showToast(((HttpResultError) throwable).getMsg(), context);
        } else {
          ToastUtil.showToast(context.getString(R.string.noNetwork), context);
        }
        view.showSubmitProgress(false);
      }
    };

    // First asks whether the third-party identity is registered. If it is, the presenter registers
    // it with the vendor string, the padded device IMEI and the profile data. Server code 1110
    // leads to a password-style login. Any other error only hides progress.
    accountModel
        .checkRegistered(authInfo.getOpenid(), authInfo.getUnionid(), authInfo.getType())
        .subscribe(
            new io.reactivex.observers.DisposableObserver<Boolean>() {
              @Override
              public void onNext(Boolean registered) {
                handleRegistered(registered);
              }

              public void handleRegistered(Boolean registered) {
                if (registered) {
                  accountModel
                      .register(
                          authInfo.getOpenid(),
                          "examplevendor",
                          authInfo.getType(),
                          authInfo.getAccessToken(),
                          null,
                          authInfo.getIconUrl(),
                          authInfo.getName(),
                          DeviceInfoUtils.getPaddedImei32(context),
                          authInfo.getUnionid())
                      .subscribe(loginObserver);
                }
              }

              @Override
              public void onError(Throwable throwable) {
                if (view == null) {
                  return;
                }
                if (!(throwable instanceof HttpResultError)) {
                  view.showSubmitProgress(false);
                  return;
                }
                HttpResultError e = (HttpResultError) throwable;

                // Code 1110 is the one server error that continues to a login. Here the vendor
                // string fills the password slot, and the access token and union id fill the two
                // extra parameters.
                if (e.getCode() == 1110) {
                  accountModel
                      .loginWithPassword(
                          authInfo.getOpenid(),
                          "examplevendor",
                          authInfo.getAccessToken(),
                          authInfo.getUnionid(),
                          authInfo.getType())
                      .subscribe(loginObserver);
                } else {
                  view.showSubmitProgress(false);
                }
              }

              @Override
              public void onComplete() {
              }
            });
    // This observer is subscribed later from the check callbacks, either after register or by the
    // 1110 fallback, but it is tracked from this point.
    disposables.add(loginObserver);
  }
}
