/*
 * Renders one day of a plan preview: a title with month, day and weekday taken from the day's
 * timestamp in seconds, a total duration in minutes, and a nested vertical list of that day's
 * courses. Each holder creates its own PlanInfoAdapter once, in the constructor, and refills it on
 * every bindDay, so recycled rows reuse the inner list. A day whose course list is null is shown
 * as a rest day instead.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanPreviewModel;
import com.fenvatia.scale.common.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PlanPreviewViewHolder extends RecyclerView.ViewHolder{

    private RecyclerView mergeRecyclerView = null;
    private AppCompatTextView titleTextView = null;
    private AppCompatTextView timeTextView = null;
    private AppCompatTextView restTextView = null;
    private View restLine = null;

    private PlanInfoAdapter infoAdapter = null;

    /**
     * Loaded from R.array.week and indexed 0 to 6 by bindDay, with index 0 used for Sunday, so the
     * array needs seven entries.
     */
    private String[] weekNames = null;


    public PlanPreviewViewHolder(View itemView) {
        super(itemView);
        infoAdapter = new PlanInfoAdapter();

        titleTextView = (AppCompatTextView) itemView.findViewById(R.id.id_item_title_tv);
        timeTextView = (AppCompatTextView) itemView.findViewById(R.id.id_time_tv);
        mergeRecyclerView = (RecyclerView) itemView.findViewById(R.id.id_merge_recycler_view);
        restTextView = (AppCompatTextView) itemView.findViewById(R.id.id_rest_tv);
        restLine = itemView.findViewById(R.id.id_rest_line);

        weekNames = itemView.getContext().getResources().getStringArray(R.array.week);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mergeRecyclerView.setLayoutManager(layoutManager);
        mergeRecyclerView.setAdapter(infoAdapter);

    }

    public void bindDay(PlanPreviewModel.TrainPreviewModel.CourseDay day, int position){
        // Calendar.getInstance uses the default time zone, so the shown day depends on the device
        // setting.
        Calendar calendar = Calendar.getInstance();
        // The cast to long happens before the multiplication, so an int seconds value such as
        // 3,000,000 gives 3,000,000,000 ms instead of overflowing int.
        calendar.setTime(new Date((long)day.getDay() * 1000));
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1; "%02d" then pads it, so March becomes "03".
        int month = calendar.get(Calendar.MONTH) + 1;
        int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder dateStr = new StringBuilder();
        String date = dateStr.append(String.format("%02d", month))
                .append(itemView.getContext() != null ? itemView.getContext().getResources().getString(R.string.my_plan_month) :"")
                .append(String.format("%02d", todayDay)).toString();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives indexes 0
        // to 6.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        date = date + "  " + (itemView.getContext() != null ? " " + weekNames[weekDay] : "");
        titleTextView.setText(date);
        List<PlanPreviewModel.TrainPreviewModel.CourseDay.CourseVoList> courseVoLists = day.getCourseVoList();
        // Hidden first, so a recycled holder that last showed a rest day does not keep the rest
        // label.
        restTextView.setVisibility(View.GONE);
        restLine.setVisibility(View.GONE);
        // A null course list shows only the rest label and line. It empties the duration and the
        // nested list, then returns.
        if (courseVoLists == null){
            restTextView.setVisibility(View.VISIBLE);
            restLine.setVisibility(View.VISIBLE);
            timeTextView.setText("");
            infoAdapter.setCourseVoList(new ArrayList<PlanPreviewModel.TrainPreviewModel.CourseDay.CourseVoList>());
            return;
        }


        long duration = 0;
        // Sums the course durations, then truncates to whole minutes: 90 and 150 give 240, shown
        // as "4" plus the minute string. An empty list shows "0".
        for (int i = 0;i < courseVoLists.size();i++){
            duration = duration + courseVoLists.get(i).getDuration();
        }

        String time = String.valueOf(duration / 60) + itemView.getContext().getString(R.string.minute);
        timeTextView.setText(time);

        infoAdapter.setCourseVoList(courseVoLists);
    }

    /**
     * Inner adapter listing one day's courses with name and minutes; it is not static, so it
     * inflates rows with the outer holder's context.
     */
    private class PlanInfoAdapter extends RecyclerView.Adapter<PlanInfoAdapter.PlanInfoViewHolder>{

        private List<PlanPreviewModel.TrainPreviewModel.CourseDay.CourseVoList> courseVoList = null;


        public PlanInfoAdapter(){
           courseVoList = new ArrayList<>();
        }


        @Override
        public PlanInfoViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
            View view = LayoutInflaterUtil.inflateView(PlanPreviewViewHolder.this.itemView.getContext(),parent,R.layout.item_my_plan_preview_item_info);
            return new PlanInfoViewHolder(view);
        }


        @Override
        public void onBindViewHolder(PlanInfoViewHolder holder,int position){
            holder.bindCourse(courseVoList.get(position));
        }

        @Override
        public int getItemCount() {
            return courseVoList.size();
        }

        /**
         * Copies the given list, so later changes to the day's list appear only after the next
         * call; a null argument makes addAll throw.
         */
        public void setCourseVoList(List<PlanPreviewModel.TrainPreviewModel.CourseDay.CourseVoList> courseVoList){
            this.courseVoList.clear();
            this.courseVoList.addAll(courseVoList);
            notifyDataSetChanged();
        }



        public class PlanInfoViewHolder extends RecyclerView.ViewHolder{

            private AppCompatTextView infoTextView = null;
            private AppCompatTextView durationTextView = null;


            public PlanInfoViewHolder(View itemView) {
                super(itemView);
                infoTextView = (AppCompatTextView) itemView.findViewById(R.id.id_info_tv);
                durationTextView = (AppCompatTextView) itemView.findViewById(R.id.id_time_tv);
            }

            public void bindCourse(PlanPreviewModel.TrainPreviewModel.CourseDay.CourseVoList course){
                infoTextView.setText(course.getName());
                // Uses the same truncation as bindDay: 150 becomes "2" followed by the minute
                // string.
                String time = String.valueOf(course.getDuration() / 60) + itemView.getContext().getString(R.string.minute);
                durationTextView.setText(time);
            }
        }
    }
}
