/*
 * Binding for PaceLayout. The constructor looks up the two required views in source by id and
 * stores them in the target's fields, and unbind clears those fields and drops the target.
 */
package com.fenvatia.haodong.activity.report.exercisedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;

public class PaceLayout_ViewBinding<T extends PaceLayout> implements Unbinder {
    protected T target;

    @UiThread
    public PaceLayout_ViewBinding(T target, View source) {
        this.target = target;

        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.pace_content_ll, "field 'mContentLayout'", LinearLayout.class);
        target.unitTv = Utils.findRequiredViewAsType(source, R.id.pace_unit_tv, "field 'unitTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because the first unbind nulls target, a second call fails here instead of touching the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContentLayout = null;
        target.unitTv = null;

        this.target = null;
    }
}
