/*
 * Lets the user pick a plan start time from a wheel and saves the choice in PlanPreviewManager.
 * The caller passes two index-aligned lists, times and their labels, before the view is built.
 * onCreateView binds the views, fills the wheel with the labels and preselects the row whose label
 * matches the stored start string. Confirming saves the time and the label at the wheel's
 * position, while cancelling saves nothing. Either button then dismisses the dialog, and the
 * dismiss callback, if set, runs.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class StartTimeDialogFragment extends DialogFragment {

    Unbinder unbinder;

    @BindView(R.id.id_wheel)
    WheelPicker idHeightWheel;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.sure_tv)
    TextView sureTv;

    /**
     * Row i shows startTimeStrings[i], and confirming row i saves startTimes[i]. Both lists start
     * empty, so when neither setter is called the wheel has no rows.
     */
    private List<Long> startTimes = new ArrayList<>();
    private List<String> startTimeStrings = new ArrayList<>();
    private DismissCallback dismissCallback = null;

    public StartTimeDialogFragment() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs on every dismissal, whether confirmed, cancelled or closed some other way, so the
        // host can refresh from PlanPreviewManager.
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must precede super.onActivityCreated, which installs the content; the
        // window styling after it matches MyRealPlanMoreWindow.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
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
        View view = inflater.inflate(R.layout.dialog_plan_time, null, true);
        unbinder = ButterKnife.bind(this, view);

        // initWheel needs the bound wheel, so it must come after ButterKnife.bind; lists passed to
        // the setters after this point do not refill the wheel.
        initWheel();

        mTitleTv.setText(getString(R.string.my_plan_select_start_time));
        return view;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setStartTimes(List<Long> startTimes) {
        this.startTimes = startTimes;
    }

    public void setStartTimeStrings(List<String> startTimeStrings) {
        this.startTimeStrings = startTimeStrings;
    }

    private void initWheel() {
        idHeightWheel.setData(startTimeStrings);
        // When no label is stored, the wheel keeps its default selection.
        if (PlanPreviewManager.getInstance().getStartTimeStr() == null) return;
        // Rows are matched by label text, not by time. With duplicate labels the first match wins:
        // labels A, B, A with stored label A select row 0.
        for (int i = 0; i < startTimeStrings.size(); i++) {
            if (PlanPreviewManager.getInstance().getStartTimeStr().equals(startTimeStrings.get(i))) {
                idHeightWheel.setSelectedItemPosition(i);
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.cancel_tv, R.id.sure_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                break;
            case R.id.sure_tv:
                // Time and label are both read at the same wheel position, which keeps the stored
                // pair in step.
                PlanPreviewManager.getInstance().setStartTime(startTimes.get(idHeightWheel.getCurrentItemPosition()));
                PlanPreviewManager.getInstance().setStartTimeStr(startTimeStrings.get(idHeightWheel.getCurrentItemPosition()));
                break;
        }
        // Reached for both buttons, so cancel also closes the dialog and fires the dismiss
        // callback.
        dismiss();
    }

    /**
     * Lets the host react to any close without knowing whether the user confirmed.
     */
    public interface DismissCallback {
        void onDismissed();
    }
}
