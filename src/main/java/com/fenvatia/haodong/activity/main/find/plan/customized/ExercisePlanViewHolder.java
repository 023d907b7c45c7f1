/*
 * Fills one course row: a cover image with an overlay chosen by type, the name, the duration in
 * whole minutes from dividing by 60, and a status area. The status area depends on both the plan
 * date and the course status. The status icon always gets a CourseClickListener, which calls back
 * into onStatusClick.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.training.TrainingDetailActivity;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanModel;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.ui.view.ImageDraweeView;

import java.util.Calendar;

public class ExercisePlanViewHolder extends RecyclerView.ViewHolder{

    private ImageDraweeView coverImage = null;
    private AppCompatTextView titleTextView = null;
    private AppCompatTextView durationTextView = null;
    private AppCompatTextView statusTextView = null;
    private AppCompatImageView statusImage = null;


    public ExercisePlanViewHolder(View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.id_recommend_iv);
        titleTextView = itemView.findViewById(R.id.id_title_tv);
        durationTextView = itemView.findViewById(R.id.id_time_tv);
        statusTextView = itemView.findViewById(R.id.id_status_tv);
        statusImage = itemView.findViewById(R.id.id_status_iv);
    }

    public void bindCourse(int position, PlanModel.CompletePlan.CourseEveryDay.CourseVoList course, long date){
        coverImage.setImageUrl(course.getImgUrl() == null ? "" : course.getImgUrl());
        // Type 2 gets the monitor cover overlay; every other type gets the plain overlay color.
        if (course.getType() == 2){
            coverImage.setOverlay(coverImage.getResources().getDrawable(R.drawable.watch_common_course_monitor_cover));
        } else {
            coverImage.setOverlay(coverImage.getResources().getDrawable(R.color.overlap_color));
        }

        titleTextView.setText(course.getName() == null ? "" : course.getName());
        // Integer division truncates, so 150 becomes "2" and 59 becomes "0".
        durationTextView.setText(String.valueOf(course.getDuration() / 60));
        itemView.setTag(course);
        // Compares the date in seconds with now in seconds plus
        // DateFormatUtils.getTimeOffsetSeconds(). With now at 1,000,000 and an offset of 0, date
        // 1,000,000 shows the status, while 1,000,001 shows the lock.
        if (date <= Calendar.getInstance().getTimeInMillis() / 1000 + DateFormatUtils.getTimeOffsetSeconds()) {
            if (course.getStatus() == 1) { // 完成
                statusTextView.setVisibility(View.GONE);
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.watch_plan_report); //跳转到报告界面
            } else {// 未完成
                statusTextView.setVisibility(View.VISIBLE);
                statusImage.setVisibility(View.GONE);
            }
        } else { // 未到日期，已锁定
            statusTextView.setVisibility(View.GONE);
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.watch_plan_lock);

        }

        // Set on every bind, so a recycled row points at its current course.
        statusImage.setOnClickListener(new CourseClickListener(course));
    }


    /**
     * Any status other than 1 does nothing, so tapping the icon of an unfinished course has no
     * effect here.
     */
    static final void onStatusClick(PlanModel.CompletePlan.CourseEveryDay.CourseVoList course, View v) {
        if (course.getStatus() == 1) { // 完成
            TrainingDetailActivity.start(v.getContext(),0,0,course.getReportId());// 跳转报告
        }
    }
}
