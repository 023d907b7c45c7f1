/*
 * Turns a course report's step list into the flat row list that ActionCompletionLayout draws. For
 * each step, bind adds one title row (type 1) with the step name and percent. It then adds one row
 * (type 2) per action, holding the finished count, target quantity, unit text and name. The whole
 * list goes to the layout in a single bindData call. The step list must be set before bind runs; a
 * null list makes bind return without touching the layout.
 */
package com.fenvatia.haodong.activity.report.training.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.activity.report.training.ActionCompletionLayout;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;

import java.util.ArrayList;
import java.util.List;

@HolderLayout(layout = R.layout.item_training_action_completetion)
public class ActionCompletionVHolder extends ReportViewHolder {

    /**
     * Set through the subclass setter before binding; bind returns early while it is null.
     */
    @HolderField
    List<CourseReport.CourseReportBean.CourseStepsListBean> courseStepsList;

    @BindView(R.id.action_completion_layout)
    ActionCompletionLayout actionCompletionLayout;

    @Override
    public void bind(View view, int position) {
        super.bind(view, position);
        if (courseStepsList == null) {
            return;
        }
        Context context = view.getContext();

        int courseStepsListSize = courseStepsList.size();
        List<ActionCompletionLayout.ActionCompletionData> data = new ArrayList<>();
        for (int i = 0; i < courseStepsListSize; i++) {
            // A step whose action list is null is skipped whole, title included. For step A with
            // three actions and step B with a null list, the result holds four rows: A's title,
            // then A's three actions.
            if (courseStepsList.get(i).getCourseStepsActionsList() == null) {
                continue;
            }
            // type 1: step title row
            ActionCompletionLayout.ActionCompletionData titleData = new ActionCompletionLayout.ActionCompletionData();
            titleData.setType(1);
            titleData.setName(courseStepsList.get(i).getName());
            titleData.setDegree(courseStepsList.get(i).getPercent());
            data.add(titleData);
            int courseStepsActionsListSize = courseStepsList.get(i).getCourseStepsActionsList().size();
            for (int j = 0; j < courseStepsActionsListSize; j++) {
                CourseReport.CourseReportBean.CourseStepsListBean.CourseStepsActionsListBean action =
                        courseStepsList.get(i).getCourseStepsActionsList().get(j);
                // type 2: action row
                ActionCompletionLayout.ActionCompletionData typeData = new ActionCompletionLayout.ActionCompletionData();
                typeData.setType(2);
                typeData.setComplete(action.getFinishNum());
                typeData.setStandard(action.getQuantity());
                // The unit code is turned into display text by SportFormatUtils.getPaceUnit before
                // it reaches the row.
                typeData.setStandardUnit(SportFormatUtils.getPaceUnit(action.getUnit()));
                typeData.setName(action.getName());
                data.add(typeData);
            }
        }
        // The layout gets the finished list in one call, so it sees titles and actions in step
        // order.
        actionCompletionLayout.bindData(data, true);
    }
}
