/*
 * Contract the courses controller uses to reach the card's recycler, its click listener and
 * whether responses should be ignored.
 */
package com.fenvatia.haodong.activity.main.fragment.find.card;

import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public interface CoursesCardView {
    LRecyclerView getRecyclerView();
    View.OnClickListener getClickListener();

    boolean isPaused();
}
