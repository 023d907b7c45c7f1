/*
 * Forwards each button tap of one YesNoDialog to the static
 * CoursesExercisePresenter.onDialogClick, together with the tapped view, after reporting the tap
 * to the analytics agent.
 */
package com.fenvatia.haodong.activity.main.find.courses.exercise;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.scale.ui.dialog.YesNoDialog;

/**
 * Button listener of the "watch not connected" dialog; the presenter handles the tap.
 */
final class CoursesExerciseClickListener implements View.OnClickListener {

    /**
     * The dialog this listener was built for, fixed at construction.
     */
    private final YesNoDialog dialog;

    CoursesExerciseClickListener(YesNoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CoursesExercisePresenter.onDialogClick(dialog, view);
    }
}
