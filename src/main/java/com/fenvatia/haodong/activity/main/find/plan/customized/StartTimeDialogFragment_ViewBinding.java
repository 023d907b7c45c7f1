/*
 * Attaches the wheel, title and two button views of a StartTimeDialogFragment's layout to its
 * fields. It sends both button clicks to onViewClicked, which tells them apart by id. Each lookup
 * throws if the id is absent or the view has the wrong type. unbind clears the fields, removes
 * both listeners and drops the target, and may run only once.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.wheelpicker.WheelPicker;

public class StartTimeDialogFragment_ViewBinding<T extends StartTimeDialogFragment> implements Unbinder {
    protected T target;
    private View cancelView;
    private View sureView;

    @UiThread
    public StartTimeDialogFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The wheel and title are bound without listeners, since the fragment drives them itself.
        target.idHeightWheel = Utils.findRequiredViewAsType(source, R.id.id_wheel, "field 'idHeightWheel'", WheelPicker.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        View view;
        // findRequiredView plus castView is used here instead of findRequiredViewAsType because
        // the raw view is also needed to attach the listener.
        view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
        target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sureTv' and method 'onViewClicked'");
        target.sureTv = Utils.castView(view, R.id.sure_tv, "field 'sureTv'", TextView.class);
        sureView = view;
        // Both buttons share onViewClicked; the debouncing listener keeps a quick double tap from
        // confirming twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.idHeightWheel = null;
        target.mTitleTv = null;
        target.cancelTv = null;
        target.sureTv = null;

        // Removing the listeners breaks the path from the views back to the fragment through the
        // anonymous classes.
        cancelView.setOnClickListener(null);
        cancelView = null;
        sureView.setOnClickListener(null);
        sureView = null;

        // A null target makes any further unbind throw.
        this.target = null;
    }
}
