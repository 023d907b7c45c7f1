/*
 * Click listener tied to one ExerciseDetailActivity. Each click is first reported to VdsAgent with
 * this listener and the view, then passed to the activity's onBackClick12.
 */
package com.fenvatia.haodong.activity.report.exercisedetail;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ExerciseDetailClickListener implements View.OnClickListener {
    private final ExerciseDetailActivity activity;

    ExerciseDetailClickListener(ExerciseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onBackClick12(view);
    }
}
