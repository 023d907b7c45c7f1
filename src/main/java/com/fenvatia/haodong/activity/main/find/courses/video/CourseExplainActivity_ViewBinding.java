/*
 * Binds and clears the explanation screen's list and title bar fields, serving as the Unbinder
 * that the activity stores and calls in onDestroy.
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

public class CourseExplainActivity_ViewBinding<T extends CourseExplainActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CourseExplainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Binding throws at once if the layout lacks either id or a view has the wrong type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_merge_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second unbind, after target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

        target.mRecyclerView = null;
        target.mMainTitleLayout = null;
    }
}
