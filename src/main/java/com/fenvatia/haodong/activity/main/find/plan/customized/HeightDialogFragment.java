/*
 * Bottom-anchored dialog that fills a wheel with height labels and preselects the stored wheel
 * position. On confirm it parses the chosen label back into a number and stores it, with the wheel
 * position, in PlanPreviewManager. Confirm and cancel both dismiss the dialog, and onDismiss then
 * runs the optional callback so the caller can redraw.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with a wheel of heights (100 to 250 cm), the weight dialog's twin: confirm stores the
 * height and its wheel position in PlanPreviewManager.
 */
public class HeightDialogFragment extends DialogFragment implements View.OnClickListener {

    private WheelPicker wheel;
    /**
     * Labels such as "170cm", filled in onCreateView so that index i holds 100 + i; for example,
     * index 70 is 170cm.
     */
    private List<String> heights = new ArrayList<>();
    private WeightDialogFragment.DismissCallback dismissCallback = null;

    public void setDismissCallback(WeightDialogFragment.DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, which happens in
        // super.onActivityCreated; called afterwards, it throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // The transparent background, bottom gravity and full width let the layout's own shape
        // show as a sheet along the bottom edge.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the weight dialog's layout; only the title and the wheel data differ.
        View view = inflater.inflate(R.layout.dialog_plan_weight, null, true);
        for (int i = 100; i <= 250; i++) {
            heights.add(i + "cm");
        }
        wheel = view.findViewById(R.id.id_wheel);
        wheel.setData(heights);
        // 170 cm until a height was picked
        wheel.setSelectedItemPosition(PlanPreviewManager.getInstance().getHeightPos() == 0 ? 70 : PlanPreviewManager.getInstance().getHeightPos());
        ((TextView) view.findViewById(R.id.title_tv)).setText(R.string.my_plan_select_height);
        view.findViewById(R.id.cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.sure_tv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sure_tv) {
            // For example, "170cm" is cut at its first 'c' to "170" and parsed. The wheel index is
            // stored too, so the next opening starts at the same place.
            String height = heights.get(wheel.getCurrentItemPosition());
            PlanPreviewManager.getInstance().setHeight(Integer.parseInt(height.substring(0, height.indexOf("c"))));
            PlanPreviewManager.getInstance().setHeightPos(wheel.getCurrentItemPosition());
        }
        // Both buttons end here, and dismissal triggers onDismiss and its callback.
        dismiss();
    }
}
