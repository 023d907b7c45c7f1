/*
 * Shows calendar day cells from MyRealPlanCalendarModel items and tracks which one is selected.
 * Each bind sets a click listener that stores the cell's adapter position in selectedPosition and
 * then forwards the view to the constructor's listener. It also keeps the holder by position, so
 * refreshSelection can pass a time to every bound cell.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.common.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarDayViewHolder>{

   private Context context = null;
   private List<MyRealPlanCalendarModel> calendarModels = null;

   private View.OnClickListener clickListener = null;

    /**
     * Holds the holder last bound at each position; entries are added on bind and are not removed
     * here.
     */
    private SparseArray<CalendarDayViewHolder> holders = null;

    /**
     * -1 means nothing has been chosen yet, which allows the automatic click on today's cell.
     */
    private int selectedPosition = -1;


    public CalendarAdapter(Context context,View.OnClickListener clickListener){
        this.context = context;
        this.clickListener = clickListener;
        calendarModels = new ArrayList<>();
        holders = new SparseArray<>();
    }


    @Override
    public CalendarDayViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflaterUtil.inflateView(context,parent,R.layout.item_real_plan_calendar);
        // Every cell carries id_plan_calendar, so a listener that receives the view can recognise
        // it as a calendar cell.
        view.setId(R.id.id_plan_calendar);
        return new CalendarDayViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final CalendarDayViewHolder holder,int position){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                selectedPosition = holder.getAdapterPosition();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });
        holders.put(position,holder);
        MyRealPlanCalendarModel calendarModel = calendarModels.get(position);
        holder.bindModel(position,calendarModel);
        // Today's cell is clicked only while nothing is selected. Otherwise, rebinding the
        // selected position (for example after setCalendarModels) clicks it again, so the
        // forwarded listener runs for that cell.
        if (calendarModel.isToday() && selectedPosition == -1){
            selectedPosition = holder.getAdapterPosition();
            holder.itemView.performClick();
        } else if (selectedPosition > -1 && position == selectedPosition){
            holder.itemView.performClick();
        }
    }

    @Override
    public int getItemCount() {
        return calendarModels.size();
    }

    public void setCalendarModels(List<MyRealPlanCalendarModel> calendarModels){
         // Copies the given items into the adapter's own list; a null argument makes addAll throw.
         this.calendarModels.clear();
         this.calendarModels.addAll(calendarModels);
         this.notifyDataSetChanged();
    }


    public void refreshSelection(long date){
        for (int i = 0;i < holders.size();i++){
            int key = holders.keyAt(i);
            CalendarDayViewHolder holder = holders.get(key);
            holder.updateSelection(date);
        }
    }

}
