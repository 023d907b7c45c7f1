/*
 * Forwards every click, after reporting it to VdsAgent, to onDialogClick of the MyRealPlanActivity
 * passed in, with the clicked view as argument.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MyRealPlanClickListener implements View.OnClickListener {

    private final MyRealPlanActivity activity;


    MyRealPlanClickListener(MyRealPlanActivity activity){
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onDialogClick(view);
    }
}
