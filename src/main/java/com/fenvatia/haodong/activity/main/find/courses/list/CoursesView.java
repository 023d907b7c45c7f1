/*
 * The screen contract the presenter works through. It exposes the title bar, both lists, the flow
 * layout and its container, the empty layout and one shared click listener. isFinishing is checked
 * before each response touches the views.
 */
package com.fenvatia.haodong.activity.main.find.courses.list;

import android.view.View;
import android.widget.LinearLayout;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.scale.ui.base.PresenterAware;
import com.zhy.view.flowlayout.TagFlowLayout;

public interface CoursesView extends PresenterAware {
    MainTitleLayout getTitleLayout();

    LRecyclerView getCourseList();

    LRecyclerView getTagList();

    View getLoadingView();

    TagFlowLayout getTagFlowLayout();

    LinearLayout getTagContainer();

    View.OnClickListener getClickListener();

    LinearLayout getEmptyLayout();

    boolean isFinishing();
}
