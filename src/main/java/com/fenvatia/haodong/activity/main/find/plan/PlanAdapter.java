/*
 * Adapts the presenter's plan entries to the list. An entry with id -1 becomes the customize card,
 * and every other entry uses the plan layout and is filled by PlanCardViewHolder. Each item root
 * and each holder get the one click listener passed in by the activity.
 */
package com.fenvatia.haodong.activity.main.find.plan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanListModel;
import com.fenvatia.scale.common.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanCardViewHolder> {
    private Context context = null;
    private List<PlanListModel> plans = new ArrayList<>();
    private View.OnClickListener clickListener = null;

    public PlanAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * The given list is kept as is, not copied, and every row is redrawn.
     */
    public void setPlans(List<PlanListModel> plans) {
        this.plans = plans;
        notifyDataSetChanged();
    }

    @Override
    public PlanCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        if (viewType == 1) {
            view = LayoutInflaterUtil.inflateView(this.context, viewGroup, R.layout.item_my_plan_customized_plan_item);
            // Giving this view the id id_customized_plan lets the activity's onClick treat it like
            // the customize button.
            view.setId(R.id.id_customized_plan);
        } else {
            view = LayoutInflaterUtil.inflateView(this.context, viewGroup, R.layout.item_my_plan);
        }
        view.setOnClickListener(this.clickListener);
        return new PlanCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlanCardViewHolder viewHolder, int i) {
        viewHolder.bind(plans.get(i), this.clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        PlanListModel model = plans.get(position);
        if (model.getId() == -1) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // The list can only be null if null was passed to setPlans, and then the list shows
        // nothing.
        if (this.plans == null) {
            return 0;
        }
        return this.plans.size();
    }
}
