/*
 * Connects the three tappable text views of a MyRealPlanMoreWindow's layout to its fields and
 * routes their clicks to its onClick. Each view is found by id, cast to AppCompatTextView, and
 * stored both in the target and in a private field. It then gets a debouncing listener. A missing
 * or mistyped view makes the constructor throw. unbind reverses all of this once, and a second
 * call throws.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;

public class MyRealPlanMoreWindow_ViewBinding<T extends MyRealPlanMoreWindow> implements Unbinder {
    protected T target;
    /**
     * These private copies let unbind remove each listener after the target's own fields have been
     * nulled.
     */
    private View downloadFileView;
    private View exitExerciseView;
    private View cancelView;

    @UiThread
    public MyRealPlanMoreWindow_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // One local variable is reused for all three lookups; each view is saved to its own field
        // before the next lookup overwrites the local.
        view = Utils.findRequiredView(source, R.id.id_download_all_file_tv, "field 'mDownloadFileTv' and method 'onClick'");
        target.mDownloadFileTv = Utils.castView(view, R.id.id_download_all_file_tv, "field 'mDownloadFileTv'", AppCompatTextView.class);
        downloadFileView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before its posted re-enable
        // has run, so a double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Forwarding to onClick means the window's own VdsAgent reporting and listener
                // check apply to these taps as well.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_exit_exercise_tv, "field 'mExitExerciseTv' and method 'onClick'");
        target.mExitExerciseTv = Utils.castView(view, R.id.id_exit_exercise_tv, "field 'mExitExerciseTv'", AppCompatTextView.class);
        exitExerciseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_cancel, "field 'mCancel' and method 'onClick'");
        target.mCancel = Utils.castView(view, R.id.id_cancel, "field 'mCancel'", AppCompatTextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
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

        // Nulling the target's fields lets the dialog's views be collected once its view is
        // destroyed.
        target.mDownloadFileTv = null;
        target.mExitExerciseTv = null;
        target.mCancel = null;

        // Each view's listener holds the target through the anonymous class, so clearing the
        // listeners cuts that link.
        downloadFileView.setOnClickListener(null);
        downloadFileView = null;
        exitExerciseView.setOnClickListener(null);
        exitExerciseView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        // After this the binding is spent; a second unbind throws IllegalStateException.
        this.target = null;
    }
}
