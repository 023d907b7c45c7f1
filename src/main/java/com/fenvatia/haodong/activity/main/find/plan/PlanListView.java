package com.fenvatia.haodong.activity.main.find.plan;

import android.view.View;
import android.widget.FrameLayout;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.scale.ui.base.PresenterAware;

/**
 * Widgets of the my-plans screen, exposed as getters so the code driving the screen can fill them
 * directly.
 */
public interface PlanListView extends PresenterAware {

    LRecyclerView getRecyclerView();

    MainTitleLayout getTitleLayout();

    FrameLayout getFrameLayout();

    boolean isCustomPlanShown();

    View.OnClickListener getClickListener();
}
