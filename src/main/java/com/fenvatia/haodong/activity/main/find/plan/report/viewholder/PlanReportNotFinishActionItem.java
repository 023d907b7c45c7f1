/*
 * Chainable setters for one unfinished course row of the plan report. The course bean and two
 * flags go into fields inherited from UnFinishActionVHolder, whose view binding supplies
 * bottomLineView and topPaddingView. toString prints the values, and getLayoutId returns
 * item_plan_not_finish_action.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.plan.report.PlanReportBean;

public final class PlanReportNotFinishActionItem extends UnFinishActionVHolder {

    public PlanReportNotFinishActionItem setNotFinishCourseBean(PlanReportBean.TrainReportBean.NotFinishCourseBean notFinishCourseBean) {
        this.notFinishCourse = notFinishCourseBean;
        return this;
    }

    public PlanReportNotFinishActionItem setNeedLine(boolean needLine) {
        // needLine is stored as bottomLineVisible, and needPadding below is stored as
        // topPaddingVisible; here they are plain flags.
        this.bottomLineVisible = needLine;
        return this;
    }

    public PlanReportNotFinishActionItem setNeedPadding(boolean needPadding) {
        this.topPaddingVisible = needPadding;
        return this;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("notFinishCourseBean = ").append(notFinishCourse);
        sb.append("needLine = ").append(bottomLineVisible);
        sb.append("needPadding = ").append(topPaddingVisible);
        return sb.toString();
    }

    /**
     * 获取对应的 LayoutId
     *
     * @return 这个 Item 对应的 LayoutId
     */
    @Override
    public final int getLayoutId() {
        return R.layout.item_plan_not_finish_action;
    }
}
