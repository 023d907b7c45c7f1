/*
 * Screen side of the explain list: the driving code gives it the RecyclerView adapter to show.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.support.v7.widget.RecyclerView;

import com.fenvatia.scale.ui.base.PresenterAware;

@SuppressWarnings({"deprecation", "unchecked"})
public interface ExplainListView extends PresenterAware {
    void setAdapter(RecyclerView.Adapter adapter);
}
