/*
 * Contract a host screen fulfils so the free-exercise card helper can install its adapter, check
 * whether the host is gone, and show or hide its empty layout.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public interface FreeExerciseCardCallback {
    void setAdapter(RecyclerView.Adapter adapter);

    View.OnClickListener getOnClickListener();


    boolean isDestroyed();
    LinearLayout getEmptyView();
}
