/*
 * Receives one plan's training report through the intent and counts, across its unfinished
 * courses, every action done fewer times than asked. It then fills the list with one header item
 * carrying the course and action counts, followed by one item per unfinished course. start is the
 * only way the report gets in, because onCreate reads it solely from the extra that start puts.
 * The back icon closes the screen, and the activity runs without a presenter.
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
import com.fenvatia.haodong.activity.main.find.plan.report.viewholder.PlanReportNotFinishActionItem;
import com.fenvatia.haodong.activity.main.find.plan.report.viewholder.PlanReportNotFinishTitleItem;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

import java.util.List;

/**
 * 未完成的课程: the plan's courses finished below 100 %, each opening to its steps and actions.
 */
public class PlanUnFinishActionActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * The key shared by start, which writes the report, and onCreate, which reads it back; both
     * must use the same string.
     */
    private static final String EXTRA_TRAIN_REPORT = "trainReport";

    public static void start(Context context, PlanReportBean.TrainReportBean trainReport) {
        Intent intent = new Intent(context, PlanUnFinishActionActivity.class);
        // The report travels as a Serializable extra, which is why onCreate reads it with
        // getSerializableExtra and a cast.
        intent.putExtra(EXTRA_TRAIN_REPORT, trainReport);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainTitleLayout titleLayout = findViewById(R.id.id_title_layout);
        titleLayout.setLeftIcon(R.drawable.common_back)
                .setBottomLineVisible(View.GONE)
                .setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.id_merge_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Items reach the screen only through addItem below, so whatever onCreate returns before
        // that leaves the list empty.
        DataLoader adapter = new DataLoader(this);
        recyclerView.setAdapter(adapter);

        PlanReportBean.TrainReportBean report = (PlanReportBean.TrainReportBean) getIntent().getSerializableExtra(EXTRA_TRAIN_REPORT);
        List<PlanReportBean.TrainReportBean.NotFinishCourseBean> courses = report == null ? null : report.getNotFinishCourseList();
        // A missing report or a null course list returns here, before the header is added, so the
        // screen shows no rows at all.
        if (courses == null) {
            return;
        }
        // 未完成的动作: the actions done fewer times than asked
        int unfinishActionCount = 0;
        for (PlanReportBean.TrainReportBean.NotFinishCourseBean course : courses) {
            // A course without steps adds nothing to the action count but is still counted in the
            // header and still gets its own row.
            if (course.getCourseStepsList() == null) {
                continue;
            }
            for (CourseReport.CourseReportBean.CourseStepsListBean step : course.getCourseStepsList()) {
                if (step.getCourseStepsActionsList() == null) {
                    continue;
                }
                for (CourseReport.CourseReportBean.CourseStepsListBean.CourseStepsActionsListBean action : step.getCourseStepsActionsList()) {
                    // An action counts once, however short it fell: asked for 12 and done 8 adds
                    // 1. Done 12 or more adds nothing.
                    if (action.getFinishNum() < action.getQuantity()) {
                        unfinishActionCount++;
                    }
                }
            }
        }
        // The course count is the size of the whole list, including courses skipped in the loop
        // above for having no steps.
        adapter.addItem(new PlanReportNotFinishTitleItem()
                .setUnfinishCourseCount(courses.size())
                .setUnfinishActionCount(unfinishActionCount));
        // With three courses, only index 0 gets padding, and indexes 0 and 1 get a dividing line,
        // so the last row has none.
        for (int i = 0; i < courses.size(); i++) {
            adapter.addItem(new PlanReportNotFinishActionItem()
                    .setNotFinishCourseBean(courses.get(i))
                    .setNeedPadding(i == 0)
                    .setNeedLine(i < courses.size() - 1));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_report;
    }

    @Override
    public IBasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the title's left icon is handled; other clicks that reach this listener do nothing.
        if (v.getId() == R.id.id_left_iv) {
            finish();
        }
    }
}
