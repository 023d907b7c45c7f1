/*
 * RecyclerView adapter that lists free exercise entries on the exercise card. setItems replaces
 * the whole list and redraws it. Each FreeExerciseHolder inflates card_exercise_free_recommend and
 * fills in the name, an optional description and an optional report icon from a FreeExerciseData.
 * Clicks are routed by what the entry carries: an entry with SportServerData opens
 * ExerciseDetailActivity from both the row and the icon. An entry with a today course opens
 * CoursesExerciseActivity from the row and TrainingDetailActivity from the icon.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise.card;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.card.CardViewHolder;
import com.fenvatia.haodong.activity.main.find.courses.exercise.CoursesExerciseActivity;
import com.fenvatia.haodong.activity.report.exercisedetail.ExerciseDetailActivity;
import com.fenvatia.haodong.activity.report.training.TrainingDetailActivity;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.MainFreeExerciseModel;
import com.fenvatia.scale.common.LayoutInflaterUtil;
import com.fenvatia.scale.lib.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FreeExerciseCardAdapter extends RecyclerView.Adapter<FreeExerciseCardAdapter.FreeExerciseHolder> {

    /**
     * Owned by the adapter; setItems copies elements into it, so later changes to the caller's
     * list are not seen.
     */
    private List<FreeExerciseData> items = null;

    private Context context = null;

    public FreeExerciseCardAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void onBindViewHolder(FreeExerciseHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public FreeExerciseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public FreeExerciseHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflaterUtil.inflateView(context, parent, R.layout.card_exercise_free_recommend);
        return new FreeExerciseHolder(view);
    }

    public void bindItemHolder(FreeExerciseHolder holder, int position) {
        // position is supplied by RecyclerView and stays below getItemCount.
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Passing null makes addAll throw after items has already been cleared.
     */
    public void setItems(List<FreeExerciseData> freeExerciseDatas) {
        items.clear();
        items.addAll(freeExerciseDatas);
        // Redraws every row rather than applying per-item changes.
        notifyDataSetChanged();
    }

    public static class FreeExerciseHolder extends CardViewHolder {

        private AppCompatTextView nameText = null;
        private AppCompatTextView timeText = null;
        private AppCompatTextView speedText = null;
        private AppCompatTextView distanceText = null;
        private AppCompatImageView iconView = null;

        public FreeExerciseHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        @Override
        public void bindViews(View root) {
            nameText = root.findViewById(R.id.id_free_exercise_name_tv);
            timeText = root.findViewById(R.id.id_time_tv);
            speedText = root.findViewById(R.id.id_speed_tv);
            distanceText = root.findViewById(R.id.id_distance_tv);
            iconView = root.findViewById(R.id.id_free_iv);
        }

        public void bindData(FreeExerciseData freeExerciseData) {

            nameText.setText(freeExerciseData.getTitle());
            // Visibility is set both ways so that a recycled holder never keeps an earlier item's
            // description; a null or empty desc hides the view.
            if (StringUtils.isNotNullString(freeExerciseData.desc)) {
                speedText.setVisibility(View.VISIBLE);
                speedText.setText(freeExerciseData.desc);
            } else {
                speedText.setVisibility(View.GONE);
            }


            // Set both ways for the same recycling reason; the flag only controls visibility, and
            // clicks still depend on the item's data.
            if (freeExerciseData.needReportIcon) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }


            // Both listeners are replaced on every bind so that they act on the item now shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExerciseDetail(freeExerciseData, v);
                }
            });

            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTrainingDetail(freeExerciseData, v);
                }
            });


        }

        /**
         * sportServerData takes priority when both are set; an entry with neither does nothing
         * when clicked.
         */
        void openExerciseDetail(FreeExerciseData freeExerciseData, View v) {
            if (freeExerciseData.sportServerData != null) {
                ExerciseDetailActivity.start(itemView.getContext(), freeExerciseData.sportServerData, 0);
            } else if (freeExerciseData.todayFreeCourse != null) {
                CoursesExerciseActivity.start(itemView.getContext(), freeExerciseData.todayFreeCourse.getCourseId());
            }
        }

        void openTrainingDetail(FreeExerciseData freeExerciseData, View v) {
            if (freeExerciseData.sportServerData != null) {
                ExerciseDetailActivity.start(itemView.getContext(), freeExerciseData.sportServerData, 0);
            } else if (freeExerciseData.todayFreeCourse != null) {
                // Opens the training detail with the course's report id and zeros for the other
                // two arguments.
                TrainingDetailActivity.start(itemView.getContext(), 0, 0, freeExerciseData.todayFreeCourse.getReportId());

            }
        }

        @Override
        public void setPosition(int position) {

        }

        @Override
        public boolean hasData() {
            // Always true, unlike BasicInfoCard.
            return true;
        }
    }

    /**
     * The holder reads these fields directly, which it can do as a nested class of the same
     * adapter.
     */
    public static class FreeExerciseData implements Serializable {

        private String title;
        private String desc;
        private boolean needReportIcon;
        private SportServerData sportServerData;
        private MainFreeExerciseModel.TodayFreeCourse todayFreeCourse;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isNeedReportIcon() {
            return needReportIcon;
        }

        public void setNeedReportIcon(boolean needReportIcon) {
            this.needReportIcon = needReportIcon;
        }

        public SportServerData getSportServerData() {
            return sportServerData;
        }

        public void setSportServerData(SportServerData sportServerData) {
            this.sportServerData = sportServerData;
        }

        public MainFreeExerciseModel.TodayFreeCourse getTodayFreeCourse() {
            return todayFreeCourse;
        }

        public void setTodayFreeCourse(MainFreeExerciseModel.TodayFreeCourse todayFreeCourse) {
            this.todayFreeCourse = todayFreeCourse;
        }
    }
}
