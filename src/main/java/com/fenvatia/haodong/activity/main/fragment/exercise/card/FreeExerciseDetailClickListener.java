/*
 * Click listener tied to one holder and one data item. Each click is reported to VdsAgent first,
 * then passed to the holder's openTrainingDetail with the clicked view.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise.card;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FreeExerciseDetailClickListener implements View.OnClickListener {
    private final FreeExerciseCardAdapter.FreeExerciseHolder holder;
    private final FreeExerciseCardAdapter.FreeExerciseData data;

    /**
     * Holder and data are fixed at construction, so the listener stays bound to the item it was
     * made for.
     */
    FreeExerciseDetailClickListener(FreeExerciseCardAdapter.FreeExerciseHolder holder, FreeExerciseCardAdapter.FreeExerciseData data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        this.holder.openTrainingDetail(data, view);
    }
}
