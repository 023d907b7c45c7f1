/*
 * Connects WatchMainActivity's tab bar field to its view: the constructor looks the view up in the
 * source view and assigns it, and unbind clears that field and the stored target.
 */
package com.fenvatia.haodong.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;

public class WatchMainActivity_ViewBinding<T extends WatchMainActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WatchMainActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mMainTabLayout = Utils.findRequiredViewAsType(source, R.id.id_tab_layout, "field 'mMainTabLayout'", MainTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, so unbind may be called at most once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMainTabLayout = null;

        this.target = null;
    }
}
