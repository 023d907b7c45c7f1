/*
 * Shows a bottom-anchored dialog with a wheel of whole weights, preselects the value passed in the
 * "weight" argument, and on confirm hands the chosen number and its label to a registered
 * listener. onCreateView inflates and binds the layout, and then setupWheel builds the labels from
 * a unit string and a range that depends on AppConstants.USE_ONLINE_SERVER. onActivityCreated
 * restyles the dialog window after that. The weight is read back by stripping the unit from the
 * selected label, so the labels and the stored unit must stay in step.
 */
package com.fenvatia.haodong.activity.me.information;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.wheelpicker.WheelPicker;
import com.fenvatia.scale.common.EnumWeightUnit;
import com.fenvatia.scale.common.lib.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心 -- 选择体重Dialog
 */
public class WeightDialogFragment extends DialogFragment {

    @BindView(R.id.id_height_wheel)
    WheelPicker idHeightWheel;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.sure_tv)
    TextView sureTv;
    Unbinder unbinder;
    /**
     * Labels in wheel order: index k holds weight k + 3 followed by the unit, so wheel position
     * and weight always differ by 3.
     */
    private List<String> heightItems; // 体重选项集合
    private String unit;
    private int currentWeight; // 当前体重
    private OnWeightSelectedListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Must be set before the user taps confirm; with no listener, confirm only dismisses the
     * dialog.
     */
    public void setOnWeightSelectedListener(OnWeightSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is installed, which is why it
        // comes before super.onActivityCreated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        // 去掉Dialog默认的padding
        Window window = getDialog().getWindow();
        // A transparent background, full width and bottom gravity together make the layout sit
        // flush along the bottom edge of the screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();  // 获取对话框当前的参值
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 加载布局
        View view = inflater.inflate(R.layout.dialog_me_height, null, true);

        unbinder = ButterKnife.bind(this, view);

        setupWheel();
        mTitleTv.setText(getString(R.string.me_weight));
        return view;
    }

    private void setupWheel() {
        // 初始化体重列表
        currentWeight = getArguments().getInt("weight", 50);
        unit = getResources().getString(EnumWeightUnit.get(1).getName());
        heightItems = new ArrayList<>();
        int ChooseItem = 0;
        // The upper bound is 180, or 149 when USE_ONLINE_SERVER is set; the lower bound is 3 in
        // both cases.
        int size = 180;
        if(AppConstants.USE_ONLINE_SERVER){
            size = 149;
        }

        for (int i = 3; i <= size; i++) {
            heightItems.add(i + unit);
            if (currentWeight == i) {
                ChooseItem = i;
            }
        }
        idHeightWheel.setData(heightItems);
        // ChooseItem stays 0 when the argument is outside 3..size (for example 200), and the wheel
        // then keeps its default position; for 50 it becomes 50 and position 47 is selected.
        if (ChooseItem >= 3) {
            idHeightWheel.setSelectedItemPosition(ChooseItem - 3);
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
                if (listener != null) {
                    // Example: the label at position 47 is "50" plus the unit; removing the unit
                    // leaves "50", which Integer.valueOf parses and which widens to 50.0f for the
                    // listener.
                    String pos = heightItems.get(idHeightWheel.getCurrentItemPosition());
                    listener.onWeightSelected(Integer.valueOf(pos.replace(unit, "")), pos);
                }
                break;
        }
        // Both buttons reach dismiss, so cancel just closes the dialog without notifying anyone.
        dismiss();
    }

    public interface OnWeightSelectedListener {
        void onWeightSelected(float weight, String position);
    }
}
