/*
 * Chainable setters for the header row above the unfinished courses. Both counts go into the
 * @HolderField ints of UnFinishTitleVHolder, whose bind formats them into the title text.
 * getLayoutId returns the same layout as that class's @HolderLayout.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import com.fenvatia.haodong.R;

public final class PlanReportNotFinishTitleItem extends UnFinishTitleVHolder {

    public PlanReportNotFinishTitleItem setUnfinishCourseCount(int unfinishCourseCount) {
        this.unfinishCourseCount = unfinishCourseCount;
        return this;
    }

    public PlanReportNotFinishTitleItem setUnfinishActionCount(int unfinishActionCount) {
        this.unfinishActionCount = unfinishActionCount;
        return this;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Counts of 2 and 5 print as "unfinishCourseCount = 2unfinishActionCount = 5", with no
        // separator.
        sb.append("unfinishCourseCount = ").append(unfinishCourseCount);
        sb.append("unfinishActionCount = ").append(unfinishActionCount);
        return sb.toString();
    }

    /**
     * 获取对应的 LayoutId
     *
     * @return 这个 Item 对应的 LayoutId
     */
    @Override
    public final int getLayoutId() {
        return R.layout.item_plan_not_finish_title;
    }
}
