/*
 * Passes each row click to its ScheduleViewHolder's onItemClick after reporting it to the VdsAgent
 * click hook; each holder gets its own instance when it is built.
 */
package com.fenvatia.haodong.activity.me.schedule;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ScheduleItemClickListener implements View.OnClickListener {
    private final ScheduleAdapter.ScheduleViewHolder viewHolder;

    ScheduleItemClickListener(ScheduleAdapter.ScheduleViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        viewHolder.onItemClick(view);
    }
}
