/*
 * View contract for the find page; the presenter gets the pull-to-refresh list through
 * getRecyclerView.
 */
package com.fenvatia.haodong.activity.main.fragment.find;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.fenvatia.scale.ui.base.PresenterAware;

public interface FindView extends PresenterAware {

    LRecyclerView getRecyclerView();
}
