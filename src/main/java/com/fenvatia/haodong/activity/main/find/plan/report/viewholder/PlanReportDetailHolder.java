/*
 * Shows one plan detail card. The background image, title and subtitle are tied to view ids
 * through @HolderField, and bind only drives the progress view from completeRate.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import android.view.View;

import butterknife.BindView;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.logic.view.ProgressView;

@HolderLayout(layout = R.layout.item_plan_report_detail)
public class PlanReportDetailHolder extends ReportViewHolder {

    @BindView(R.id.complete_rate_pv)
    ProgressView completeRatePv;

    @HolderField(id = R.id.bg_iv)
    String bgImage;
    @HolderField(id = R.id.title_tv)
    String title;
    @HolderField(id = R.id.subtitle_tv)
    String subtitle;

    @HolderField
    int completeRate;

    @Override
    public void bind(View root, int position) {
        super.bind(root, position);
        // The scale is fixed at 100, so completeRate acts as a percentage: 73 shows "73%" with the
        // bar at 73 of 100. Values are passed as they are, without clamping.
        completeRatePv
            .setMax(100L).setText(completeRate + "%")
            .setProgress((long) completeRate).refresh();
    }
}
