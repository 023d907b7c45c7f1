/*
 * Butter Knife binding for FindFragment. The constructor finds the required LRecyclerView by id
 * and assigns it to mRv. unbind clears mRv and drops the target, and a second unbind throws
 * IllegalStateException.
 */
package com.fenvatia.haodong.activity.main.fragment.find;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.fenvatia.haodong.R;

public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
    protected T target;

    @UiThread
    public FindFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view has a different type.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.id_merge_l_recycler_view, "field 'mRv'", LRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRv = null;

        // Clearing the target is what makes a repeated unbind fail the null check.
        this.target = null;
    }
}
