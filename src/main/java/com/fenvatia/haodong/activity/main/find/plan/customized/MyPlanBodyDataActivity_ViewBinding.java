/*
 * Connects a MyPlanBodyDataActivity to the views of its inflated layout and sends the layout's
 * four clickable views to the activity's single onClick method. The constructor looks up each view
 * under source by resource id, stores it in the activity's fields and installs debouncing click
 * listeners. unbind reverses this: it clears those fields, detaches the listeners and drops the
 * target. The binding must be built on the UI thread, and unbind may run only once per instance.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;

public class MyPlanBodyDataActivity_ViewBinding<T extends MyPlanBodyDataActivity> implements Unbinder {
    protected T target;

    /**
     * Clickable views are held here as well as on the target so unbind can remove their listeners;
     * leftView has no matching field on the activity.
     */
    private View heightLayoutView;
    private View weightLayoutView;
    private View nextView;
    private View leftView;

    /**
     * A missing id, or a view of the wrong class, makes ButterKnife's Utils throw at once, with
     * the quoted description naming the field or method that needed it.
     */
    @UiThread
    public MyPlanBodyDataActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.id_height_layout, "field 'mHeightLayout' and method 'onClick'");
        target.mHeightLayout = Utils.castView(view, R.id.id_height_layout, "field 'mHeightLayout'", FrameLayout.class);
        heightLayoutView = view;
        // Each listener forwards to target.onClick, which must tell the views apart by id;
        // DebouncingOnClickListener drops a click that arrives before an earlier one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mHeightTv = Utils.findRequiredViewAsType(source, R.id.id_height_tv, "field 'mHeightTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.id_weight_layout, "field 'mWeightLayout' and method 'onClick'");
        target.mWeightLayout = Utils.castView(view, R.id.id_weight_layout, "field 'mWeightLayout'", FrameLayout.class);
        weightLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mWeightTv = Utils.findRequiredViewAsType(source, R.id.id_weight_tv, "field 'mWeightTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.id_customized_next_tv, "field 'mNextTv' and method 'onClick'");
        target.mNextTv = Utils.castView(view, R.id.id_customized_next_tv, "field 'mNextTv'", AppCompatTextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.id_title_tv, "field 'mTitleTv'", AppCompatTextView.class);
        // The back icon is looked up only for the click handler, so no field of the target
        // receives it.
        view = Utils.findRequiredView(source, R.id.id_left_iv, "method 'onClick'");
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @android.support.annotation.CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a second call fails here instead of
        // reaching the already-null views below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mMainTitleLayout = null;
        target.mHeightLayout = null;
        target.mHeightTv = null;
        target.mWeightLayout = null;
        target.mWeightTv = null;
        target.mNextTv = null;
        target.mTitleTv = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // anonymous listeners that capture the activity.
        heightLayoutView.setOnClickListener(null);
        heightLayoutView = null;
        weightLayoutView.setOnClickListener(null);
        weightLayoutView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        leftView.setOnClickListener(null);
        leftView = null;

        this.target = null;
    }
}
