/*
 * Shows one unfinished course from a plan report as a collapsible row. The row holds the date and
 * name, the completion percent, and an expandable list of step and action results. bind resets the
 * row to collapsed, decides from the completion percent whether it may be opened, and flattens the
 * course steps into a list for the ActionCompletionLayout. A tap toggles that layout's visibility,
 * recolors the row and animates the arrow. Taps arrive only while the row is clickable, which bind
 * sets from the 25% threshold. topPaddingVisible and bottomLineVisible arrive per item and show or
 * hide the spacer and the divider.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.plan.report.PlanReportBean;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.activity.report.training.ActionCompletionLayout;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

@HolderLayout(layout = R.layout.item_plan_not_finish_action)
public class UnFinishActionVHolder extends ReportViewHolder {
    @HolderField
    PlanReportBean.TrainReportBean.NotFinishCourseBean notFinishCourse;
    @BindView(R.id.un_finish_course_tv)
    TextView unFinishCourseTv;
    @BindView(R.id.rate_tv)
    TextView rateTv;
    @BindView(R.id.right_arrow_iv)
    ImageView rightArrowIv;
    @BindView(R.id.unfinish_course_rl)
    RelativeLayout unfinishCourseRl;
    @BindView(R.id.action_completion_layout)
    ActionCompletionLayout actionCompletionLayout;
    @BindView(R.id.top_padding_view)
    View topPaddingView;
    @BindView(R.id.bottom_line_view)
    View bottomLineView;
    @HolderField
    boolean topPaddingVisible;
    @HolderField
    boolean bottomLineVisible;

    /**
     * Refilled on each bind that has a course, using an empty list when the course reports no
     * steps, so the loop below never sees null.
     */
    List<CourseReport.CourseReportBean.CourseStepsListBean> courseStepsList;

    /**
     * Holds the result of the 25% check from the last bind; onViewClicked does not read it.
     */
    boolean expanded;

    @Override
    public void bind(View root, int position) {
        super.bind(root, position);

        // Without a course, bind stops here and the views keep whatever they showed
        // before.
        if (notFinishCourse == null) {
            return;
        }
        Context mContext = root.getContext();
        courseStepsList = notFinishCourse.getCourseStepsList() != null
                ? notFinishCourse.getCourseStepsList()
                : new ArrayList<CourseReport.CourseReportBean.CourseStepsListBean>();

        // Only courses at least 25% complete can be opened; others are dimmed
        expanded = notFinishCourse.getTotalFinishPercent() >= 25;
        // The collapsed state is restored on every bind because a recycled holder may still show
        // an earlier item expanded with its arrow turned.
        actionCompletionLayout.setVisibility(View.GONE);
        unfinishCourseRl.setBackgroundColor(ResourceUtils.getColor(R.color.bg_card));
        actionCompletionLayout.setBackgroundColor(ResourceUtils.getColor(R.color.bg_card));
        rightArrowIv.setRotation(0f);
        if (expanded) {
            rightArrowIv.setVisibility(View.VISIBLE);
            unfinishCourseRl.setClickable(true);
            unFinishCourseTv.setTextColor(0xFFFFFFFF);
            rateTv.setTextColor(0xFFFFFFFF);
        } else {
            rightArrowIv.setVisibility(View.GONE);
            unfinishCourseRl.setClickable(false);
            // 0x4CFFFFFF is white with alpha 0x4C, about 30% opacity, used for the dimmed text.
            unFinishCourseTv.setTextColor(0x4CFFFFFF);
            rateTv.setTextColor(0x4CFFFFFF);
        }

        unFinishCourseTv.setText(DateFormatUtils.formatDate(mContext, notFinishCourse.getStartTime()) + " " + notFinishCourse.getCourseName());

        rateTv.setText(mContext.getString(R.string.my_plan_complete_progress) + " " + notFinishCourse.getTotalFinishPercent() + "%");
        if (bottomLineVisible) {
            bottomLineView.setVisibility(View.VISIBLE);
        } else {
            bottomLineView.setVisibility(View.GONE);
        }
        if (topPaddingVisible) {
            topPaddingView.setVisibility(View.VISIBLE);
        } else {
            topPaddingView.setVisibility(View.GONE);
        }
        // Steps whose action list is null are skipped entirely, header included. Each kept step
        // adds a type 1 entry with its name and percent, then one type 2 entry per action with the
        // finished count, target quantity and unit. For example, two steps with 3 and 2 actions
        // give 7 entries, in order.
        int categorySize = courseStepsList.size();
        List<ActionCompletionLayout.ActionCompletionData> completionDataList = new ArrayList<>();
        for (int i = 0; i < categorySize; i++) {
            if (courseStepsList.get(i).getCourseStepsActionsList() != null) {
                ActionCompletionLayout.ActionCompletionData categoryData = new ActionCompletionLayout.ActionCompletionData();
                categoryData.setType(1);
                categoryData.setName(courseStepsList.get(i).getName());
                categoryData.setDegree(courseStepsList.get(i).getPercent());
                completionDataList.add(categoryData);
                int actionSize = courseStepsList.get(i).getCourseStepsActionsList().size();
                for (int j = 0; j < actionSize; j++) {
                    CourseReport.CourseReportBean.CourseStepsListBean.CourseStepsActionsListBean action = courseStepsList.get(i).getCourseStepsActionsList().get(j);
                    ActionCompletionLayout.ActionCompletionData actionData = new ActionCompletionLayout.ActionCompletionData();
                    actionData.setType(2);
                    actionData.setComplete(action.getFinishNum());
                    actionData.setStandard(action.getQuantity());
                    actionData.setStandardUnit(SportFormatUtils.getPaceUnit(action.getUnit()));
                    actionData.setName(action.getName());
                    completionDataList.add(actionData);
                }
            }
        }
        // The list is rebuilt on each bind, so the layout holds the current course even while it
        // is hidden.
        actionCompletionLayout.bindData(completionDataList, false);
    }

    @OnClick(R.id.unfinish_course_rl)
    public void onViewClicked() {
        float start = 0;
        float end = 0f;
        // Visibility serves as the expansion state: GONE means collapsed, so this click opens the
        // row.
        if (actionCompletionLayout.getVisibility() == View.GONE) {
            actionCompletionLayout.setVisibility(View.VISIBLE);
            unfinishCourseRl.setBackgroundColor(0xFF30303C);
            actionCompletionLayout.setBackgroundColor(0xFF30303C);
            start = 0;
            // Opening turns the arrow from 0 to -180, and closing turns it from 180 back to 0.
            // Because -180 and 180 point the same way, each animation starts where the previous
            // one ended.
            end = -180f;
        } else {
            actionCompletionLayout.setVisibility(View.GONE);
            unfinishCourseRl.setBackgroundColor(ResourceUtils.getColor(R.color.bg_card));
            actionCompletionLayout.setBackgroundColor(ResourceUtils.getColor(R.color.bg_card));
            start = 180f;
            end = 0f;
        }
        // Animates the view's rotation property over 300 ms. bind later resets the rotation to 0
        // without animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rightArrowIv, "rotation", start, end);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }
}
