/*
 * Holder variant that takes the course step list through a chaining setter, names the same item
 * layout as its parent's annotation, and prints the list in toString.
 */
package com.fenvatia.haodong.activity.report.training.viewholder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;

import java.util.List;

public final class ActionCompletionItemVHolder extends ActionCompletionVHolder {

  public ActionCompletionItemVHolder setCourseStepsList(List<CourseReport.CourseReportBean.CourseStepsListBean> courseStepsList) {
    this.courseStepsList = courseStepsList;
    return this;
  }

  @Override
  public final String toString() {
    return "courseStepsListBean = " + courseStepsList;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.item_training_action_completetion;
  }
}
