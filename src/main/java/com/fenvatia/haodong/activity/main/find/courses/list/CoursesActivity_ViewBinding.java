/*
 * Butter Knife binding for CoursesActivity. The constructor looks up seven views by id under the
 * given root and stores them in the activity's package-private fields, and unbind clears them all.
 * Each required lookup throws, naming the field, if the view is absent or has the wrong type.
 */
package com.fenvatia.haodong.activity.main.find.courses.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Copies the course list screen's views into the activity's fields.
 */
public class CoursesActivity_ViewBinding<T extends CoursesActivity> implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    protected T target;

    @UiThread
    public CoursesActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
        target.mTagRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_courses_tag_rv, "field 'mTagRecyclerView'", LRecyclerView.class);
        target.mCoursesRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_courses_rv, "field 'mCoursesRecyclerView'", LRecyclerView.class);
        // The loading view is stored as a plain View, so no type check is done.
        target.mLoadingView = Utils.findRequiredView(source, R.id.id_courses_loading, "field 'mLoadingView'");
        target.mTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flow_layout, "field 'mTagFlowLayout'", TagFlowLayout.class);
        target.mTagContainer = Utils.findRequiredViewAsType(source, R.id.id_flow_container, "field 'mTagContainer'", LinearLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.id_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the binding stops holding the activity.
        this.target = null;

        target.mMainTitleLayout = null;
        target.mTagRecyclerView = null;
        target.mCoursesRecyclerView = null;
        target.mLoadingView = null;
        target.mTagFlowLayout = null;
        target.mTagContainer = null;
        target.mEmptyLayout = null;
    }
}
