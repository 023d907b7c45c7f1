/*
 * Lets the user choose a weight from a wheel of labels and saves both the number and the row in
 * PlanPreviewManager. The caller passes the labels with setWeights before the view is created.
 * onCreateView binds the views, fills the wheel and preselects the stored row. Confirming parses
 * the number in front of the first "k" in the chosen label, while cancelling saves nothing. Either
 * button then closes the dialog and runs the dismiss callback.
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

import java.util.List;

public class WeightDialogFragment extends DialogFragment {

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
     * Starts as null and goes straight to the wheel in initWheel, so setWeights must be called
     * before the view is created. Each entry needs int text before its first "k", as in "65kg".
     */
    private List<String> weights = null;
    private DismissCallback dismissCallback = null;

    public WeightDialogFragment() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires on any dismissal, so the host can reread the weight from PlanPreviewManager
        // whether or not it changed.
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
        // requestFeature has to come before super.onActivityCreated; the remaining calls pin the
        // window to the bottom at full width.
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
        View view = inflater.inflate(R.layout.dialog_plan_weight, null, true);
        unbinder = ButterKnife.bind(this, view);

        // initWheel reads the bound wheel and the weights list, so it must follow
        // ButterKnife.bind.
        initWheel();
        mTitleTv.setText(getString(R.string.my_plan_select_weight));
        return view;
    }

    public void setWeights(List<String> weights) {
        this.weights = weights;
    }

    private void initWheel() {
        // The stored position indexes this list, so it selects the same row only if the same list
        // is passed each time.
        idHeightWheel.setData(weights);
        // Falls back to position 100 while no weight position has been stored yet.
        idHeightWheel.setSelectedItemPosition(PlanPreviewManager.getInstance().getWeightPos() == 0 ? 100 : PlanPreviewManager.getInstance().getWeightPos());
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
                // For the label "65kg", indexOf("k") is 2, substring(0, 2) gives "65", and
                // setWeight receives 65.
                String weightString = weights.get(idHeightWheel.getCurrentItemPosition());
                String weightNumber = weightString.substring(0, weightString.indexOf("k"));
                PlanPreviewManager.getInstance().setWeight(Integer.parseInt(weightNumber));
                // The row is saved next to the value so initWheel can reopen on it.
                PlanPreviewManager.getInstance().setWeightPos(idHeightWheel.getCurrentItemPosition());

                break;
        }
        // Reached from both buttons, so cancel also dismisses the dialog and triggers onDismiss.
        dismiss();
    }

    public interface DismissCallback {
        void onDismissed();
    }
}
