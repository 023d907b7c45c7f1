/*
 * Focus listener that reports each focus change to the GrowingIO VdsAgent and then forwards it to
 * RegisterActivity's phone-field focus handler.
 */
package com.fenvatia.haodong.activity.account;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RegisterFocusListenerB implements View.OnFocusChangeListener {

    private final RegisterActivity activity;

    RegisterFocusListenerB(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onFocusChange(View v, boolean hasFocus) {
        // The agent call comes before forwarding, the same order as RegisterFocusListenerA.
        VdsAgent.onFocusChange(this, v, hasFocus);
        activity.onPhoneFocusChanged(v, hasFocus);
    }

}
