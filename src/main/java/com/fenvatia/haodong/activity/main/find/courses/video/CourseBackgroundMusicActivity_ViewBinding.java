/*
 * Wires the activity's two view fields by id and clears them again, acting as the Unbinder that
 * ButterKnife.bind returns.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;

public class CourseBackgroundMusicActivity_ViewBinding<T extends CourseBackgroundMusicActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CourseBackgroundMusicActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout lacks the id or the view has another type,
        // so a layout mismatch shows up at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_merge_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

        target.mRecyclerView = null;
        target.mMainTitleLayout = null;
    }
}
