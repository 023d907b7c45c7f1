/*
 * Lists the days of a plan preview, one PlanPreviewViewHolder per CourseDay, each inflated from
 * item_my_plan_preview_item and bound with its day and position. setCourseDays copies the given
 * list into the adapter's own list and redraws all rows.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanPreviewModel;
import com.fenvatia.scale.common.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

public class PlanPreviewAdapter extends RecyclerView.Adapter<PlanPreviewViewHolder>{

    private List<PlanPreviewModel.TrainPreviewModel.CourseDay> courseDays = null;
    private Context context = null;


    public PlanPreviewAdapter(Context context){
        courseDays = new ArrayList<>();
        this.context = context;
    }

    @Override
    public PlanPreviewViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflaterUtil.inflateView(context,parent,R.layout.item_my_plan_preview_item);
        return new PlanPreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlanPreviewViewHolder holder,int position){
        holder.bindDay(courseDays.get(position),position);

    }

    @Override
    public int getItemCount() {
        return courseDays.size();
    }

    public void setCourseDays(List<PlanPreviewModel.TrainPreviewModel.CourseDay> cds){
        // A null list is ignored and keeps the current days on screen, while an empty list clears
        // them.
        if (cds == null)
            return;
        this.courseDays.clear();
        this.courseDays.addAll(cds);
        notifyDataSetChanged();
    }
}
