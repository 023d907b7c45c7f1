/*
 * Focus listener that reports each focus change to VdsAgent, then hands it to the login activity's
 * phone or account field handler.
 */
package com.fenvatia.haodong.activity.account;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LoginAccountFocusListener implements View.OnFocusChangeListener {
    private final LoginActivity activity;

    LoginAccountFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onFocusChange(final View v, boolean hasFocus) {
        // VdsAgent is notified before the activity handler runs.
        VdsAgent.onFocusChange(this, v, hasFocus);
        activity.onPhoneFocusChange(v, hasFocus);
    }
}
