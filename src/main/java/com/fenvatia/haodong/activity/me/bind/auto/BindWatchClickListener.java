/*
 * Forwards each click on the views it is set on to the bind screen's handleTitleClick, after
 * passing it to the analytics agent. It holds the activity for as long as the listener itself
 * lives.
 */
package com.fenvatia.haodong.activity.me.bind.auto;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Title-bar clicks of the QR-code bind screen.
 */
final class BindWatchClickListener implements View.OnClickListener {
    private final BindWatchActivity activity;

    BindWatchClickListener(BindWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        this.activity.handleTitleClick(view);
    }
}
