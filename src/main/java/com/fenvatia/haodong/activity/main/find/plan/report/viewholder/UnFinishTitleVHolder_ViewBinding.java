/*
 * Fills UnFinishTitleVHolder.unfinishActionTitle from the row view when constructed and clears it
 * in unbind; the lookup fails if unfinish_action_title is not in source.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;

public class UnFinishTitleVHolder_ViewBinding<T extends UnFinishTitleVHolder> implements Unbinder {
    protected T target;

    @UiThread
    public UnFinishTitleVHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.unfinishActionTitle = Utils.findRequiredViewAsType(source, R.id.unfinish_action_title, "field 'unfinishActionTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.unfinishActionTitle = null;

        this.target = null;
    }
}
