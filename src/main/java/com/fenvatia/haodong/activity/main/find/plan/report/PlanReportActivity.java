/*
 * Shows the report of one plan. onCreate wires the title bar and a RecyclerView backed by a
 * DataLoader, then loadReport asks PlanReportService for the report of the userTrainId passed to
 * start. When a report arrives, showReport sets the title and rebuilds the list as four items in a
 * fixed order: detail, data, heart rate and feedback. The only click handled is the title bar's
 * back icon.
 */
package com.fenvatia.haodong.activity.main.find.plan.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.adapter.DataLoader;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.main.find.plan.report.viewholder.PlanReportDataItem;
import com.fenvatia.haodong.activity.main.find.plan.report.viewholder.PlanReportDetailItem;
import com.fenvatia.haodong.activity.main.find.plan.report.viewholder.PlanReportFeedbackItem;
import com.fenvatia.haodong.activity.main.find.plan.report.viewholder.PlanReportHeartRateItem;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

import java.util.Date;

/**
 * 计划报告: a finished plan's picture and completion, its totals, heart rate and the feedback on it.
 */
public class PlanReportActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * The key that start and onCreate share for the plan id.
     */
    private static final String EXTRA_USER_TRAIN_ID = "userTrainId";

    private MainTitleLayout mMainTitleLayout;
    private RecyclerView mRecyclerView;
    /**
     * Holds the four report items, and is cleared and refilled on every report.
     */
    private DataLoader adapter;

    public static void start(Context context, int userTrainId) {
        Intent intent = new Intent(context, PlanReportActivity.class);
        intent.putExtra(EXTRA_USER_TRAIN_ID, userTrainId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainTitleLayout = findViewById(R.id.id_title_layout);
        mRecyclerView = findViewById(R.id.id_merge_recycler_view);
        mMainTitleLayout.setLeftIcon(R.drawable.common_back)
                .setBottomLineVisible(View.GONE)
                .setOnClickListener(this);
        adapter = new DataLoader(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // An intent without the extra asks for id 0.
        loadReport(getIntent().getIntExtra(EXTRA_USER_TRAIN_ID, 0));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_report;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    private void loadReport(int userTrainId) {
        // The observer is built with this activity as its context.
        new PlanReportService().loadReport(userTrainId).subscribe(new ErrorObserver<HttpResponse<PlanReportBean>>(this) {
            @Override
            public void onNext(HttpResponse<PlanReportBean> value) {
                // A destroyed screen, or a response that lacks data or its train report, is
                // ignored, so showReport never gets null.
                if (isDestroyed() || value.getData() == null || value.getData().getTrainReport() == null) {
                    return;
                }
                showReport(value.getData().getTrainReport());
            }
        });
    }

    private void showReport(PlanReportBean.TrainReportBean report) {
        mMainTitleLayout.setTitle(report.getTrainName());
        // Clearing first keeps a second response from appending another set of four items.
        adapter.clearItems();
        // Start and end dates are seconds since the epoch, turned into milliseconds with 1000L
        // before formatting, and getPercent becomes the completion rate.
        adapter.addItem(new PlanReportDetailItem()
                .setImagePath(report.getImgUrl())
                .setTitle(report.getTrainName())
                .setSubtitle(DateFormatUtils.formatDate(new Date(report.getStartDate() * 1000L)) + " - "
                        + DateFormatUtils.formatDate(new Date(report.getEndDate() * 1000L)))
                .setCompleteRate(report.getPercent()));
        // Besides the four totals, the data item also receives the whole report.
        adapter.addItem(new PlanReportDataItem()
                .setKcal(report.getKcal())
                .setExerciseTime(report.getExerciseTime())
                .setCompleteCount(report.getCompleteCourseCount())
                .setNotCompleteCount(report.getNotCompleteCourseCount())
                .setTrainReportBean(report));
        // The six heart rate values are passed on unchanged.
        adapter.addItem(new PlanReportHeartRateItem()
                .setAvgHeartRate(report.getAvgHeartRate())
                .setMaxHeartRate(report.getMaxHeartRate())
                .setFatBurning(report.getFatBurning())
                .setCardiopulmonaryExercise(report.getCardiopulmonaryExercise())
                .setPeakExercise(report.getPeakExercise())
                .setTime(report.getTime()));
        // The feedback item gets only the whole report, which holds the feedback value and the
        // list of unfinished courses.
        adapter.addItem(new PlanReportFeedbackItem().setTrainReportBean(report));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_left_iv) {
            finish();
        }
    }
}
