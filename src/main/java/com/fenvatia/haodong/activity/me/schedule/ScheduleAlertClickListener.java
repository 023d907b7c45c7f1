/*
 * Passes each click to ScheduleAlertActivity.onCalendarClick after reporting it to the VdsAgent
 * click hook, so the activity keeps all handling for the views this is set on.
 */
package com.fenvatia.haodong.activity.me.schedule;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ScheduleAlertClickListener implements View.OnClickListener {
    private final ScheduleAlertActivity activity;

    ScheduleAlertClickListener(ScheduleAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.onCalendarClick(v);
    }

}
