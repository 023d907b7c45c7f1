/*
 * Chainable setters for one plan report detail row. The image path, title and subtitle setters
 * each keep the value in the inherited field and also hand it to setViewData under the matching
 * view id, while the completion rate is only stored. toString reports the stored values, and
 * getLayoutId returns item_plan_report_detail.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import com.fenvatia.haodong.R;

public final class PlanReportDetailItem extends PlanReportDetailHolder {

    public PlanReportDetailItem setImagePath(String imagePath) {
        this.bgImage = imagePath;
        setViewData(R.id.bg_iv, imagePath);
        return this;
    }

    public PlanReportDetailItem setTitle(String title) {
        this.title = title;
        setViewData(R.id.title_tv, title);
        return this;
    }

    public PlanReportDetailItem setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        setViewData(R.id.subtitle_tv, subtitle);
        return this;
    }

    public PlanReportDetailItem setCompleteRate(int completeRate) {
        // Only stored here: unlike the three setters above, no view id is given the rate.
        this.completeRate = completeRate;
        return this;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("imagePath = ").append(bgImage);
        sb.append("title = ").append(title);
        sb.append("subtitleTv = ").append(subtitle);
        sb.append("completeRate = ").append(completeRate);
        return sb.toString();
    }

    /**
     * 获取对应的 LayoutId
     *
     * @return 这个 Item 对应的 LayoutId
     */
    @Override
    public final int getLayoutId() {
        return R.layout.item_plan_report_detail;
    }
}
