/*
 * Lists the courses of one plan day. setCourses replaces the list and stores the day's date, and
 * every bind passes that date to the holder, which uses it to choose between status and lock
 * display. All item views share the constructor's listener and one fixed id.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanModel;
import com.fenvatia.scale.common.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

public class ExercisePlanAdapter extends RecyclerView.Adapter<ExercisePlanViewHolder> {

    private List<PlanModel.CompletePlan.CourseEveryDay.CourseVoList> courses = null;
    private Context context = null;
    private View.OnClickListener clickListener = null;

    /**
     * The holder compares this day value with the current time in seconds; it stays 0 until
     * setCourses is called.
     */
    private long date = 0;


    public ExercisePlanAdapter(Context context,View.OnClickListener clickListener){
        courses = new ArrayList<>();
        this.context = context;
        this.clickListener = clickListener;
    }


    @Override
    public ExercisePlanViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflaterUtil.inflateView(context,parent,R.layout.item_exercise_plan);
        view.setOnClickListener(clickListener);
        view.setId(R.id.id_real_plan_item);
        return new ExercisePlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExercisePlanViewHolder holder, int position){
        holder.bindCourse(position,courses.get(position),date);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public void setCourses(List<PlanModel.CompletePlan.CourseEveryDay.CourseVoList> courses,long date){
        // Stored before notifyDataSetChanged, so the rebinds that call triggers see the new date.
        this.date = date;
        this.courses.clear();
        this.courses.addAll(courses);
        notifyDataSetChanged();
    }
}
