/*
 * Click listener that forwards every click to onLeftClick on the WatchDialReplaceActivity it was
 * built with, passing the clicked view.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import android.view.View;

final class ReplaceDialClickListener implements View.OnClickListener {

    private final WatchDialReplaceActivity activity;

    ReplaceDialClickListener(WatchDialReplaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onLeftClick(v);
    }
}
