/*
 * Click listener bound to one course: after reporting the click to VdsAgent, it passes the course
 * and view to ExercisePlanViewHolder.onStatusClick, which opens the training report only for
 * completed courses.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanModel;

final class CourseClickListener implements View.OnClickListener {

    private final PlanModel.CompletePlan.CourseEveryDay.CourseVoList course;


    CourseClickListener(PlanModel.CompletePlan.CourseEveryDay.CourseVoList course){
        this.course = course;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        ExercisePlanViewHolder.onStatusClick(course,view);
    }
}
