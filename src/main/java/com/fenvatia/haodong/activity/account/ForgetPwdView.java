/*
 * Screen-side contract that a forget-password presenter drives to enable buttons, show the clear
 * icon and wipe typed input.
 */
package com.fenvatia.haodong.activity.account;

import com.fenvatia.scale.ui.base.PresenterAware;

public interface ForgetPwdView extends PresenterAware{
    void setSendCodeEnabled(boolean visibility);

    void setClearVisible(boolean b);

    void clearInput();

    void setSubmitEnabled(boolean b);
}
