/*
 * Login-screen contract; ThirdPartyAuthListener calls handleAuthResult with a filled AuthInfo on
 * success, and with null on error or cancel.
 */
package com.fenvatia.haodong.activity.account;

import com.fenvatia.scale.ui.base.PresenterAware;

public interface LoginView extends PresenterAware {
    void showSubmitProgress(boolean b);

    void setClearVisible(boolean visibility);

    void clearInput();

    void setSubmitEnabled(boolean enabled);

    void goToRegister();

    void goToForgetPwd();

    void handleAuthResult(ThirdPartyAuthListener.AuthInfo authInfo);
}
