/*
 * Adapts a list of course steps to a RecyclerView, one CourseStepViewHolder row per step, each
 * inflated from the custom card layout. setData swaps in a whole new list and redraws.
 * updateJoinStatus edits the join flag of matching courses in place and then redraws, so each row
 * picks up the new value on its next bind.
 */
package com.fenvatia.haodong.activity.main.fragment.find.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesModel;
import com.fenvatia.scale.common.LayoutInflaterUtil;
import com.fenvatia.scale.common.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CoursesCardAdapter extends RecyclerView.Adapter {
    private List<CoursesModel.CourseInfoSteps> items = null;
    private Context context = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to CourseStepViewHolder, which is the only kind createHolder makes.
        bindHolder((CourseStepViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CoursesCardAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
    }

    public CourseStepViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflaterUtil.inflateView(context, parent, R.layout.item_find_custom_card);
        return new CourseStepViewHolder(view);
    }


    public void bindHolder(CourseStepViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Replaces the list by reference and redraws every row.
     */
    public void setData(List<CoursesModel.CourseInfoSteps> steps, RecyclerView recycler) {
        this.items = steps;
        notifyDataSetChanged();
    }


    /**
     * A join of 1 sets the status string to "1" and a join of 2 sets it to "0"; any other value
     * changes nothing but still redraws. The break leaves only the inner loop, so within each step
     * the first match is updated and later steps are still scanned.
     */
    public void updateJoinStatus(int courseId,int join){
        for (CoursesModel.CourseInfoSteps steps:items) {
            for (CoursesModel.CourseInfoSteps.CourseInfo info:steps.getCourseInfoList()) {
                if (info.getId() == courseId){
                    LogUtils.Logger.log("dev","data change:");

                    if (join == 1){
                        info.setmJoinStatus("1");
                    }else if (join == 2){
                        info.setmJoinStatus("0");
                    }
                    break;
                }else {
                    LogUtils.Logger.log("dev","data change:"+info.getId()+" courseId:"+courseId);
                }
            }
        }
        notifyDataSetChanged();
    }
}
