/*
 * Click listener that passes the YesNoDialog it was built with, plus the clicked view, to the
 * static MyWatchSetDialActivity.onDialogCancelClick.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import android.view.View;

import com.fenvatia.scale.ui.dialog.YesNoDialog;

final class SetDialClickListener implements View.OnClickListener{

    private final YesNoDialog activity;

    SetDialClickListener(YesNoDialog activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyWatchSetDialActivity.onDialogCancelClick(activity, v);
    }
}
