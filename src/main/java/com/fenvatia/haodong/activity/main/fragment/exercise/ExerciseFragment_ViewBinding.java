/*
 * Connects ExerciseFragment's fields and click handler to the views of an inflated layout. The
 * constructor looks up each required view by id, assigns it to the fragment and attaches a
 * debounced click listener that calls reStartConn. unbind reverses this: it nulls the fields,
 * detaches the listener and drops the target. A second unbind throws.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.ConnextStatusTextView;

public class ExerciseFragment_ViewBinding<T extends ExerciseFragment> implements Unbinder {
    /**
     * The target is set to null by unbind. A null target shows that the bindings were already
     * cleared.
     */
    protected T target;

    /**
     * The clicked view is kept so that unbind can remove its listener.
     */
    private View viewStateTx;

    @UiThread
    public ExerciseFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is missing from the
        // layout or the view has the wrong type.
        target.mMainRv = Utils.findRequiredViewAsType(source, R.id.id_merge_l_recycler_view, "field 'mMainRv'", LRecyclerView.class);
        target.mSyncProgressTv = Utils.findRequiredViewAsType(source, R.id.id_progress_tv, "field 'mSyncProgressTv'", AppCompatTextView.class);
        target.batteryView = Utils.findRequiredViewAsType(source, R.id.batteryView, "field 'batteryView'", WatchBatteryView.class);
        View view;
        // One view serves as both the state_tx field and the click source, so it is looked up once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.watch_connect_state_tx, "field 'state_tx' and method 'reStartConn'");
        target.state_tx = Utils.castView(view, R.id.watch_connect_state_tx, "field 'state_tx'", ConnextStatusTextView.class);
        viewStateTx = view;
        // The debouncing listener ignores a tap that comes while an earlier tap is still being
        // handled. A quick double tap therefore triggers a single reconnect.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.reStartConn();
            }
        });
        target.state_iv = Utils.findRequiredViewAsType(source, R.id.watch_connect_state_iv, "field 'state_iv'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice is a programming error, so it fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMainRv = null;
        target.mSyncProgressTv = null;
        target.batteryView = null;
        target.state_tx = null;
        target.state_iv = null;

        // Detaching the listener releases its reference to the fragment.
        viewStateTx.setOnClickListener(null);
        viewStateTx = null;

        this.target = null;
    }
}
