/*
 * Click listener for a BleOffWindow button: each click is reported to VdsAgent, then handed to the
 * window's onExitClick, which notifies its listener's onExit.
 */
package com.fenvatia.haodong.activity.me.bind.upgrade;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/*package*/ final class BleOffClickListener implements View.OnClickListener {
    private final BleOffWindow popup;

    /*package*/ BleOffClickListener(BleOffWindow popup) {
        this.popup = popup;
    }

    @Override
    @Instrumented
    public void onClick(android.view.View view) {
        VdsAgent.onClick(this, view);
        popup.onExitClick(view);
    }
}
