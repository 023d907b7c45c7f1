/*
 * Shows course cards in a RecyclerView. setData copies a list of course models into the adapter's
 * own list and stores a plan type. Each bound card fills its image, overlay, title, duration and
 * status views from one course. Tapping a card opens the course exercise screen with that course's
 * ids, the stored plan type and the course's start date. Tapping the status icon opens the
 * training detail screen for the course's report id.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise.card;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.card.CardViewHolder;
import com.fenvatia.haodong.activity.main.find.courses.exercise.CoursesExerciseActivity;
import com.fenvatia.haodong.activity.report.training.TrainingDetailActivity;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.MainExerciseModel;
import com.fenvatia.scale.common.LayoutInflaterUtil;
import com.fenvatia.scale.ui.view.ImageDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ExerciseCardAdapter extends RecyclerView.Adapter<ExerciseCardAdapter.CourseViewHolder> {
    /**
     * The adapter owns this list and setData refills it in place. It starts empty, so getItemCount
     * returns 0 until the first non-null setData call.
     */
    private List<MainExerciseModel.TodayTrainModel.CourseVoListModel> courses = null;
    private Context context = null;
    /**
     * Read when a card is clicked, not when it is bound, so every card launches with the value
     * from the latest setData call.
     */
    private int planType;


    public ExerciseCardAdapter(Context context) {
        this.context = context;
        courses = new ArrayList<>();
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflaterUtil.inflateView(context, parent, R.layout.card_exercise_recommend);
        return new CourseViewHolder(cardView);
    }


    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        holder.bindData(courses.get(position));
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public void setData(List<MainExerciseModel.TodayTrainModel.CourseVoListModel> data, int planType) {
        // A null list leaves the current cards and the stored plan type untouched.
        if (data == null) return;
        this.planType = planType;
        courses.clear();
        courses.addAll(data);
        // Every card is rebound because the whole list has been replaced.
        notifyDataSetChanged();
    }


    public class CourseViewHolder extends CardViewHolder {
        private ImageDraweeView courseImage = null;
        private AppCompatTextView titleText = null;
        private AppCompatTextView timeText = null;
        private AppCompatTextView statusText = null;
        private AppCompatImageView statusIcon = null;
        public CourseViewHolder(View itemView) {
            super(itemView);
            // The lookups run once per holder, and bindData only updates these cached views when
            // the holder is recycled.
            courseImage = (ImageDraweeView) itemView.findViewById(R.id.id_recommend_iv);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.id_title_tv);
            timeText = (AppCompatTextView) itemView.findViewById(R.id.id_time_tv);
            statusText = (AppCompatTextView) itemView.findViewById(R.id.id_status_tv);
            statusIcon = (AppCompatImageView) itemView.findViewById(R.id.id_status_iv);
        }

        /**
         * Position is not tracked here, because the click listeners capture the course object
         * itself.
         */
        @Override
        public void setPosition(int position) {
        }

        public void bindData(final MainExerciseModel.TodayTrainModel.CourseVoListModel course) {
            // A null image URL or name becomes an empty string, so the setters are never given
            // null.
            courseImage.setImageUrl(course.getImgUrl() == null ? "" : course.getImgUrl());

            // Type 2 gets the monitor cover drawable as overlay, and any other type gets the
            // overlap color resource.
            if (course.getType() == 2) {
                courseImage.setOverlay(courseImage.getResources().getDrawable(R.drawable.watch_common_course_monitor_cover));
            } else {
                courseImage.setOverlay(courseImage.getResources().getDrawable(R.color.overlap_color));
            }
            titleText.setText(course.getName() == null ? "" : course.getName());
            // Integer division by 60 drops the remainder, so a duration of 150 is shown as 2.
            timeText.setText(String.valueOf(course.getDuration() / 60));
            if (course.getStatus() == 2) {  //当前课程完成  ,statusIcon 圆圈对钩。 TrainingDetailActivity
                statusText.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
            } else {
                // For any status other than 2 the icon is gone, so its report click handler cannot
                // be reached.
                statusText.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
            }

            // Both listeners are set again on every bind and replace the previous ones, so a
            // recycled holder always opens the course it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    CoursesExerciseActivity.start(CourseViewHolder.this.itemView.getContext(), course.getCourseId(),course.getUserTrainCourseId(),planType,(int)course.getStartDate());
                }
            });

            statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    TrainingDetailActivity.start(v.getContext(), 0, 0, course.getReportId());
                }
            });

        }


        /**
         * Always true, since a holder is only bound for an existing list item.
         */
        @Override
        public boolean hasData() {
            return true;
        }

        /**
         * Views are already looked up in the constructor, so there is nothing to bind here.
         */
        @Override
        public void bindViews(View view) {

        }
    }

}
