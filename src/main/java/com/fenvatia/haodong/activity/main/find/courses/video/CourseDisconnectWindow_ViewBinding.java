/*
 * Connects CourseDisconnectWindow's views to the layout passed to ButterKnife.bind, and routes
 * clicks on the exit button and the connect row to the window's onViewClicked. Each clickable view
 * is kept in a field so unbind can detach its listener. unbind nulls the window's view fields and
 * may run only once.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class CourseDisconnectWindow_ViewBinding<T extends CourseDisconnectWindow> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View exitExerciseView;
    private View connectLlView;

    @UiThread
    public CourseDisconnectWindow_ViewBinding(final T target, View source) {
        this.target = target;

        target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageDraweeView.class);
        target.continueIv = Utils.findRequiredViewAsType(source, R.id.continue_iv, "field 'continueIv'", ImageDraweeView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", AppCompatTextView.class);
        target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", AppCompatTextView.class);
        target.reConnectBtn = Utils.findRequiredViewAsType(source, R.id.re_connect_btn, "field 'reConnectBtn'", AppCompatTextView.class);

        // findRequiredView plus castView checks that the view exists and has the expected type.
        // The message names both the field and the click method for the error.
        View exitExercise = Utils.findRequiredView(source, R.id.exit_exercise_btn, "field 'exitExerciseBtn' and method 'onViewClicked'");
        target.exitExerciseBtn = Utils.castView(exitExercise, R.id.exit_exercise_btn, "field 'exitExerciseBtn'", AppCompatTextView.class);
        exitExerciseView = exitExercise;
        // DebouncingOnClickListener drops rapid repeat clicks, then passes the view to
        // onViewClicked, which tells the two buttons apart by id.
        exitExercise.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        View connectLl = Utils.findRequiredView(source, R.id.connect_ll, "field 'connectLl' and method 'onViewClicked'");
        target.connectLl = Utils.castView(connectLl, R.id.connect_ll, "field 'connectLl'", LinearLayout.class);
        connectLlView = connectLl;
        connectLl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

        target.iconIv = null;
        target.continueIv = null;
        target.titleView = null;
        target.messageView = null;
        target.reConnectBtn = null;
        target.exitExerciseBtn = null;
        target.connectLl = null;

        // Listeners are detached so the views no longer hold the window through the anonymous
        // listeners.
        exitExerciseView.setOnClickListener(null);
        exitExerciseView = null;
        connectLlView.setOnClickListener(null);
        connectLlView = null;
    }
}
