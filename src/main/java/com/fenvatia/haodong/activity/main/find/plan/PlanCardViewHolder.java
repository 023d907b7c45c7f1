/*
 * Holder for one my-plans card. bind skips the customise entry, picks the title from the model id
 * and rebuilds the inner layout with one inflated row per plan. Each row carries its CoursesInfo
 * as tag under one shared view id, together with the caller's listener.
 */
package com.fenvatia.haodong.activity.main.find.plan;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanListModel;
import com.fenvatia.scale.common.LayoutInflaterUtil;
import com.fenvatia.scale.ui.view.ImageDraweeView;

import java.util.List;

/**
 * One section of my plans: "in progress" (id -2) or "done" (id -3), a row for each plan. The
 * customise entry (id -1) has nothing to fill.
 */
public class PlanCardViewHolder extends RecyclerView.ViewHolder {

    private AppCompatTextView titleTextView = null;
    private LinearLayout sectionLayout = null;

    public PlanCardViewHolder(View itemView) {
        super(itemView);
        titleTextView = itemView.findViewById(R.id.id_title_tv);
        sectionLayout = itemView.findViewById(R.id.id_plan_section_layout);
    }

    public void bind(PlanListModel model, View.OnClickListener clickListener) {
        // With id -1 no views are touched, so the card keeps its inflated layout.
        if (model.getId() == -1) {
            return;
        }
        // Any id other than -2 gets the done title.
        titleTextView.setText(model.getId() == -2 ? R.string.my_plan_in_progress : R.string.my_plan_done);
        // Rows are rebuilt on every bind because a recycled holder may still hold another
        // section's rows.
        sectionLayout.removeAllViews();
        List<PlanListModel.CoursesInfo> infos = model.getCoursesInfo();
        for (int i = 0; i < infos.size(); i++) {
            PlanListModel.CoursesInfo info = infos.get(i);
            View child = LayoutInflaterUtil.inflateView(itemView.getContext(), sectionLayout, R.layout.item_my_plan_small_section);
            ((ImageDraweeView) child.findViewById(R.id.id_plan_img_view)).setImageUrl(info.getImgUrl() == null ? "" : info.getImgUrl());
            ((AppCompatTextView) child.findViewById(R.id.id_plan_name_tv)).setText(info.getTrainName());
            // For example, percent 40 on day 6 of 15 gives "40%  6/15" followed by the
            // my_plan_tian string.
            String progress = info.getPercent() + "%  " + info.getDayOfTotal() + "/" + info.getTotalDay()
                    + itemView.getContext().getString(R.string.my_plan_tian);
            ((AppCompatTextView) child.findViewById(R.id.id_plan_progress_tv)).setText(progress);
            child.setId(R.id.id_plan_small_section);
            // The listener finds the plan through this tag, because every row shares the same id.
            child.setTag(info);
            child.setOnClickListener(clickListener);
            sectionLayout.addView(child);
        }
    }
}
