/*
 * Focus listener that reports each focus change to the GrowingIO VdsAgent and then forwards it to
 * RegisterActivity's password focus handler.
 */
package com.fenvatia.haodong.activity.account;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RegisterFocusListenerA implements View.OnFocusChangeListener {

    private final RegisterActivity activity;

    RegisterFocusListenerA(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onFocusChange(View v, boolean hasFocus) {
        // The report comes first, so analytics records the event even if the activity handler
        // throws.
        VdsAgent.onFocusChange(this, v, hasFocus);
        activity.onPwdFocusChanged(v, hasFocus);
    }

}
