/*
 * Presenter that only stores the ForgetPwdView passed in and has no behavior of its own.
 */
package com.fenvatia.haodong.activity.account;

import com.fenvatia.scale.ui.base.IBasePresenter;

public class EmailRegisterPresenter implements IBasePresenter {
    private ForgetPwdView view = null;

    public EmailRegisterPresenter(ForgetPwdView view) {
        this.view = view;
    }
}
