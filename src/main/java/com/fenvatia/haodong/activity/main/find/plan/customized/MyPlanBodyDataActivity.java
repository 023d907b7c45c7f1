/*
 * Second step of plan customisation. It shows the height and weight held in PlanPreviewManager,
 * opens a wheel dialog for either one and enables Next only once both are set. The height dialog
 * writes its pick into PlanPreviewManager. Both dialogs call showBodyData when dismissed, so the
 * screen redraws from that shared state rather than from dialog results.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制计划 2: height and weight, each picked on a wheel.
 */
public class MyPlanBodyDataActivity extends BaseMvpActivity implements View.OnClickListener {

    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;
    @BindView(R.id.id_height_layout)
    FrameLayout mHeightLayout;
    @BindView(R.id.id_height_tv)
    AppCompatTextView mHeightTv;
    @BindView(R.id.id_weight_layout)
    FrameLayout mWeightLayout;
    @BindView(R.id.id_weight_tv)
    AppCompatTextView mWeightTv;
    @BindView(R.id.id_customized_next_tv)
    AppCompatTextView mNextTv;
    @BindView(R.id.id_title_tv)
    AppCompatTextView mTitleTv;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyPlanBodyDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainTitleLayout.setLeftIcon(R.drawable.watch_common_back).setBottomLineVisible(View.GONE);
        mTitleTv.setText(R.string.my_plan_step_body);
        showBodyData();
    }

    /**
     * Values of 0 or less count as unset and show as empty text. For example, height 170 with
     * weight 0 shows "170cm" and "" and leaves Next disabled.
     */
    private void showBodyData() {
        int height = PlanPreviewManager.getInstance().getHeight();
        int weight = PlanPreviewManager.getInstance().getWeight();
        mHeightTv.setText(height > 0 ? height + "cm" : "");
        mWeightTv.setText(weight > 0 ? weight + "kg" : "");
        mNextTv.setEnabled(height > 0 && weight > 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_body_data;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    @OnClick({R.id.id_height_layout, R.id.id_weight_layout, R.id.id_customized_next_tv, R.id.id_left_iv})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.id_height_layout:
                HeightDialogFragment heightDialog = new HeightDialogFragment();
                // The shared values are reread after the dialog closes, whether it was confirmed
                // or cancelled.
                heightDialog.setDismissCallback(this::showBodyData);
                heightDialog.show(getSupportFragmentManager(), "height");
                break;
            case R.id.id_weight_layout:
                // The weight labels, 30kg to 200kg, are built here and passed to the dialog, while
                // the height dialog builds its own 100 to 250cm list.
                List<String> weights = new ArrayList<>();
                for (int i = 30; i <= 200; i++) {
                    weights.add(i + "kg");
                }
                WeightDialogFragment weightDialog = new WeightDialogFragment();
                weightDialog.setWeights(weights);
                weightDialog.setDismissCallback(this::showBodyData);
                weightDialog.show(getSupportFragmentManager(), "weight");
                break;
            case R.id.id_customized_next_tv:
                // Reachable only when showBodyData has enabled Next, that is, when both values are
                // set.
                MyPlanExerciseTimeActivity.start(this);
                break;
            case R.id.id_left_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
