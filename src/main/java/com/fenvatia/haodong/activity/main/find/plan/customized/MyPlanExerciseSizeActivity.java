/*
 * First step of the plan wizard, where the user picks one of three levels. The level is kept in
 * the shared PlanPreviewManager rather than in the activity, so the later steps read the same
 * choice. start resets that manager before opening the screen, onClick stores a level and redraws,
 * and Next opens MyPlanBodyDataActivity once a level above 0 is stored.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

/**
 * 定制计划 1: how hard the plan is (level 1 to 3). A new plan starts here with empty choices.
 */
public class MyPlanExerciseSizeActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * The view at index i stands for level i + 1, so the middle view is level 2.
     */
    private static final int[] LEVEL_VIEWS = {R.id.id_level_low_tv, R.id.id_level_middle_tv, R.id.id_level_high_tv};

    public static void start(Context context) {
        // Only this entry point resets the manager, so coming back to this screen from a later
        // step keeps the choices.
        PlanPreviewManager.getInstance().reset();
        Intent intent = new Intent(context, MyPlanExerciseSizeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainTitleLayout) findViewById(R.id.id_title_layout))
                .setTitleAndColor(R.string.my_plan_step_level, Color.WHITE)
                .setLeftIcon(R.drawable.watch_common_back)
                .setBottomLineVisible(View.GONE)
                .setOnClickListener(this);
        for (int id : LEVEL_VIEWS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.id_customized_next_tv).setOnClickListener(this);
        // Redraws from the manager, so a reopened screen shows the level stored earlier.
        showLevel();
    }

    private void showLevel() {
        for (int i = 0; i < LEVEL_VIEWS.length; i++) {
            findViewById(LEVEL_VIEWS[i]).setSelected(PlanPreviewManager.getInstance().getLevel() == i + 1);
        }
        // Next stays disabled while the stored level is 0 or less.
        findViewById(R.id.id_customized_next_tv).setEnabled(PlanPreviewManager.getInstance().getLevel() > 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_exercise_size;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < LEVEL_VIEWS.length; i++) {
            if (v.getId() == LEVEL_VIEWS[i]) {
                // Returns right after a level view, so the Next and back checks below only see
                // other views.
                PlanPreviewManager.getInstance().setLevel(i + 1);
                showLevel();
                return;
            }
        }
        if (v.getId() == R.id.id_customized_next_tv) {
            MyPlanBodyDataActivity.start(this);
        } else if (v.getId() == R.id.id_left_iv) {
            finish();
        }
    }
}
