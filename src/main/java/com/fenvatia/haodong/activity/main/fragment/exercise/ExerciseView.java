/*
 * Callbacks the exercise presenter uses to drive its screen: installing the list adapter, loading
 * state, scrolling and connection-state changes.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalrarel.appplugin.ConnState;
import com.fenvatia.scale.ui.base.PresenterAware;

public interface ExerciseView extends PresenterAware {
    void setAdapter(LRecyclerViewAdapter adapter);

    void setLoadingVisible(boolean visible);

    void scrollToPosition(int position);
    void onConnStateChanged(ConnState connState);
}
