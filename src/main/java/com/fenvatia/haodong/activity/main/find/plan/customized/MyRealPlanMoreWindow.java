/*
 * Shows a full-width sheet pinned to the bottom of the screen with three tappable text views, and
 * passes each tap to a listener supplied by the caller. onCreateView inflates the layout and binds
 * the views, onActivityCreated strips the title and restyles the dialog window, and onDestroyView
 * releases the bindings. The sheet makes no choice itself: the caller's listener tells the taps
 * apart by view id.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;

public class MyRealPlanMoreWindow extends DialogFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView and used in onDestroyView, so onDestroyView depends on onCreateView
     * having run first.
     */
    Unbinder unbinder;

    @BindView(R.id.id_download_all_file_tv)
    AppCompatTextView mDownloadFileTv;
    @BindView(R.id.id_exit_exercise_tv)
    AppCompatTextView mExitExerciseTv;
    @BindView(R.id.id_cancel)
    AppCompatTextView mCancel;

    /**
     * Optional; while it is null, taps are still reported to VdsAgent but otherwise have no
     * effect.
     */
    private View.OnClickListener clickListener = null;

    public MyRealPlanMoreWindow() {
    }

    /**
     * Can be set or replaced at any time, because onClick reads the field when each tap happens.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is installed, so it comes before
        // super.onActivityCreated; the window changes after the super call are applied once the
        // content view is in place.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // A transparent window background lets the layout's own drawing show instead of the
        // default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = LayoutParams.MATCH_PARENT;
        attributes.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    public
    @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the attachToRoot flag has no effect, and the dialog window, not a
        // container, decides the view's size.
        View view = inflater.inflate(R.layout.dialog_plan_more, null, true);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.id_cancel, R.id.id_exit_exercise_tv, R.id.id_download_all_file_tv})
    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics call comes before the null check, so every tap is reported even when no
        // listener is set.
        VdsAgent.onClick(this, v);
        if (clickListener == null) {
            return;
        }
        clickListener.onClick(v);
    }
}
