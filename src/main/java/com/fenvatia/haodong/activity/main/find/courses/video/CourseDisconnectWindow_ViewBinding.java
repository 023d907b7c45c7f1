package com.fenvatia.haodong.activity.main.find.courses.video;

import android.support.annotation.as;
import android.support.annotation.i;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.scale.ui.view.ImageDraweeView;

/**
 * Wires the window's views. Clicks on both exit_exercise_btn and connect_ll go to onViewClicked,
 * which tells them apart by view id.
 */
public class CourseDisconnectWindow_ViewBinding<T extends CourseDisconnectWindow> implements Unbinder {
    protected T target;

    private View exitExerciseView;
    private View connectLlView;

    @as
    public CourseDisconnectWindow_ViewBinding(final T target, View source) {
        this.target = target;

        target.iconIv = Utils.b(source, R.id.icon_iv, "field 'iconIv'", ImageDraweeView.class);
        target.continueIv = Utils.b(source, R.id.continue_iv, "field 'continueIv'", ImageDraweeView.class);
        target.titleView = Utils.b(source, R.id.title_view, "field 'titleView'", AppCompatTextView.class);
        target.messageView = Utils.b(source, R.id.message_view, "field 'messageView'", AppCompatTextView.class);
        target.reConnectBtn = Utils.b(source, R.id.re_connect_btn, "field 'reConnectBtn'", AppCompatTextView.class);

        // The found view is kept in a field so unbind can detach its listener later.
        View exitExercise = Utils.findRequiredView(source, R.id.exit_exercise_btn, "field 'exitExerciseBtn' and method 'onViewClicked'");
        target.exitExerciseBtn = Utils.c(exitExercise, R.id.exit_exercise_btn, "field 'exitExerciseBtn'", AppCompatTextView.class);
        exitExerciseView = exitExercise;
        // DebouncingOnClickListener ignores a click that arrives right after the previous one, so
        // a fast double tap runs onViewClicked once.
        exitExercise.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        View connectLl = Utils.findRequiredView(source, R.id.connect_ll, "field 'connectLl' and method 'onViewClicked'");
        target.connectLl = Utils.c(connectLl, R.id.connect_ll, "field 'connectLl'", LinearLayout.class);
        connectLlView = connectLl;
        connectLl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @i
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is cleared first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

        target.iconIv = null;
        target.continueIv = null;
        target.titleView = null;
        target.messageView = null;
        target.reConnectBtn = null;
        target.exitExerciseBtn = null;
        target.connectLl = null;

        // Listeners are detached so the views no longer reach the window through the anonymous
        // listener classes.
        exitExerciseView.setOnClickListener(null);
        exitExerciseView = null;
        connectLlView.setOnClickListener(null);
        connectLlView = null;
    }
}
