/*
 * Screen side of the music list: it takes the adapter to show and supplies the click listener that
 * rows are given.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvatia.scale.ui.base.PresenterAware;

@SuppressWarnings({"deprecation", "unchecked"})
public interface MusicListView extends PresenterAware {
    void setAdapter(RecyclerView.Adapter adapter);

    View.OnClickListener getOnClickListener();
}
