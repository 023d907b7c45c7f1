/*
 * Holds the values for one plan report data row in a chainable form: each setter copies its
 * argument into a field inherited from PlanReportDataHolder and returns this, so the whole row can
 * be filled in one expression. Setter and field names differ: setCompleteCount writes
 * completeCourseCount and setTrainReportBean writes trainReport. toString dumps the stored values,
 * and getLayoutId ties the row to item_plan_report_data.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.plan.report.PlanReportBean;

public final class PlanReportDataItem extends PlanReportDataHolder {

    public PlanReportDataItem setKcal(int kcal) {
        this.kcal = kcal;
        return this;
    }
    public PlanReportDataItem setExerciseTime(int exerciseTime) {
        this.exerciseTime = exerciseTime;
        return this;
    }

    public PlanReportDataItem setCompleteCount(int completeCount) {
        this.completeCourseCount = completeCount;
        return this;
    }

    public PlanReportDataItem setNotCompleteCount(int notCompleteCount) {
        this.notCompleteCourseCount = notCompleteCount;
        return this;
    }

    public PlanReportDataItem setTrainReportBean(PlanReportBean.TrainReportBean trainReportBean) {
        this.trainReport = trainReportBean;
        return this;
    }

    @Override
    public final String toString() {
        // Pairs are appended with no separator, so kcal 300 and exerciseTime 20 read as "kcal =
        // 300exerciseTime = 20".
        StringBuilder sb = new StringBuilder();
        sb.append("kcal = ").append(kcal);
        sb.append("exerciseTime = ").append(exerciseTime);
        sb.append("completeCount = ").append(completeCourseCount);
        sb.append("notCompleteCount = ").append(notCompleteCourseCount);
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
        return R.layout.item_plan_report_data;
    }
}
