/*
 * Third step of the plan wizard, where the user picks 4, 8 or 12 weeks. The choice is stored as
 * the week count itself in the shared PlanPreviewManager. onCreate labels the three views from
 * WEEK_COUNTS and redraws from the manager. A tap stores the matching count and redraws, and Next
 * opens MyPlanStartActivity.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

/**
 * 定制计划 3: how many weeks the plan runs.
 */
public class MyPlanExerciseTimeActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Parallel to WEEK_VIEWS: the view at index i stands for WEEK_COUNTS[i] weeks, so both arrays
     * must keep the same length and order.
     */
    private static final int[] WEEK_COUNTS = {4, 8, 12};
    private static final int[] WEEK_VIEWS = {R.id.id_week_short_tv, R.id.id_week_middle_tv, R.id.id_week_long_tv};

    public static void start(Context context) {
        // Opens without resetting PlanPreviewManager, so the choices made in earlier steps stay.
        Intent intent = new Intent(context, MyPlanExerciseTimeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainTitleLayout) findViewById(R.id.id_title_layout))
                .setTitleAndColor(R.string.my_plan_step_weeks, Color.WHITE)
                .setLeftIcon(R.drawable.watch_common_back)
                .setBottomLineVisible(View.GONE)
                .setOnClickListener(this);
        for (int i = 0; i < WEEK_VIEWS.length; i++) {
            TextView weekView = findViewById(WEEK_VIEWS[i]);
            // Each label is built from the same my_plan_weeks string the preview uses for its
            // period, for example 8 for the middle view.
            weekView.setText(getString(R.string.my_plan_weeks, WEEK_COUNTS[i]));
            weekView.setOnClickListener(this);
        }
        findViewById(R.id.id_customized_next_tv).setOnClickListener(this);
        showWeekCount();
    }

    private void showWeekCount() {
        for (int i = 0; i < WEEK_VIEWS.length; i++) {
            // Selection compares counts, not indexes, so a stored count other than 4, 8 or 12
            // selects no view.
            findViewById(WEEK_VIEWS[i]).setSelected(PlanPreviewManager.getInstance().getWeekCount() == WEEK_COUNTS[i]);
        }
        // Any count above 0 enables Next, whether or not a view is selected.
        findViewById(R.id.id_customized_next_tv).setEnabled(PlanPreviewManager.getInstance().getWeekCount() > 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_exercise_time;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < WEEK_VIEWS.length; i++) {
            if (v.getId() == WEEK_VIEWS[i]) {
                // Stores the count, for example 12 for the last view, then returns so the checks
                // below are skipped.
                PlanPreviewManager.getInstance().setWeekCount(WEEK_COUNTS[i]);
                showWeekCount();
                return;
            }
        }
        if (v.getId() == R.id.id_customized_next_tv) {
            MyPlanStartActivity.start(this);
        } else if (v.getId() == R.id.id_left_iv) {
            finish();
        }
    }
}
