/*
 * Fourth step of the plan wizard, which offers seven start days beginning today at local midnight
 * and shows the one held by PlanPreviewManager. onCreate builds two parallel lists, one of epoch
 * milliseconds and one of labels made of the date and the weekday name. It stores today as the
 * default only when no start label is stored yet. A tap on the start row hands both lists to
 * StartTimeDialogFragment and redraws the label when the dialog closes, and Next opens
 * MyPlanCreatePreviewActivity.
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
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 定制计划 4: the day the plan starts, today or one of the six days after; then the preview.
 */
public class MyPlanStartActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Parallel to startTimeStrings: index 0 is today and index 6 is six days later.
     */
    private List<Long> startTimes = new ArrayList<>();
    private List<String> startTimeStrings = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, MyPlanStartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainTitleLayout) findViewById(R.id.id_title_layout))
                .setTitleAndColor(R.string.my_plan_step_start, Color.WHITE)
                .setLeftIcon(R.drawable.watch_common_back)
                .setBottomLineVisible(View.GONE)
                .setOnClickListener(this);
        findViewById(R.id.id_start_time_layout).setOnClickListener(this);
        findViewById(R.id.id_customized_next_tv).setOnClickListener(this);

        // the days start at local midnight
        String[] weekNames = getResources().getStringArray(R.array.week);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The loop runs seven times, today plus six days, so both lists hold 7 items after
        // onCreate.
        for (int i = 0; i < 7; i++) {
            // These values are milliseconds, not the seconds used by the server's dates.
            startTimes.add(calendar.getTimeInMillis());
            // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes R.array.week from
            // 0 for Sunday to 6, and the array needs at least seven entries.
            startTimeStrings.add(DateFormatUtils.formatDate(calendar.getTime()) + " " + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            // Adding to DAY_OF_MONTH rolls over month and year ends, so day 31 of a month is
            // followed by day 1 of the next.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // A start chosen on an earlier visit is kept, because the default is written only when no
        // label is stored.
        if (PlanPreviewManager.getInstance().getStartTimeStr() == null) {
            PlanPreviewManager.getInstance().setStartTime(startTimes.get(0));
            PlanPreviewManager.getInstance().setStartTimeStr(startTimeStrings.get(0));
        }
        showStartTime();
    }

    private void showStartTime() {
        ((TextView) findViewById(R.id.id_start_time_tv)).setText(PlanPreviewManager.getInstance().getStartTimeStr());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_start;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_start_time_layout:
                StartTimeDialogFragment dialog = new StartTimeDialogFragment();
                dialog.setStartTimes(startTimes);
                dialog.setStartTimeStrings(startTimeStrings);
                // showStartTime rereads the manager, so once the dialog is dismissed the label
                // shows whatever the manager holds.
                dialog.setDismissCallback(this::showStartTime);
                dialog.show(getSupportFragmentManager(), "start_time");
                break;
            case R.id.id_customized_next_tv:
                MyPlanCreatePreviewActivity.start(this);
                break;
            case R.id.id_left_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
