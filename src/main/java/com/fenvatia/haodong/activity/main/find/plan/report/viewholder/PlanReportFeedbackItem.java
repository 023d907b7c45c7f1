/*
 * Chainable wrapper for the plan report feedback row: setTrainReportBean stores the bean in the
 * inherited trainReport field and returns this, toString prints it, and getLayoutId returns
 * item_plan_report_feedback.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.plan.report.PlanReportBean;

public final class PlanReportFeedbackItem extends PlanReportFeedbackHolder {

    public PlanReportFeedbackItem setTrainReportBean(PlanReportBean.TrainReportBean trainReportBean) {
        this.trainReport = trainReportBean;
        return this;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints the bean through its own toString, or "null" if none was set.
        sb.append("trainReportBean = ").append(trainReport);
        return sb.toString();
    }

    /**
     * 获取对应的 LayoutId
     *
     * @return 这个 Item 对应的 LayoutId
     */
    @Override
    public final int getLayoutId() {
        return R.layout.item_plan_report_feedback;
    }
}
