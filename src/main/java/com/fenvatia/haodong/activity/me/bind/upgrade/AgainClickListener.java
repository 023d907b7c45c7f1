/*
 * Click listener for a FailWindow button: each click is reported to VdsAgent, then passed to the
 * window's onAgainClick, which asks the window's listener to retry.
 */
package com.fenvatia.haodong.activity.me.bind.upgrade;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/*package*/ final class AgainClickListener implements View.OnClickListener {
    private final FailWindow popup;

    /*package*/ AgainClickListener(FailWindow popup) {
        this.popup = popup;
    }

    @Override
    @Instrumented
    public void onClick(android.view.View view) {
        VdsAgent.onClick(this, view);
        popup.onAgainClick(view);
    }
}
