/*
 * Flattens a course's nested action groups into one list of mixed objects and lets RecyclerView
 * choose each row type by the object's class. setData rebuilds the list and refreshes every row.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all rest on the same instanceof split,
 * so the list must hold nothing but groups and actions.
 */
package com.fenvatia.haodong.activity.main.find.courses.exercise;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesExerciseModel;
import com.fenvatia.scale.common.LayoutInflaterUtil;
import com.fenvatia.scale.ui.view.ImageDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The course's action groups: a title row per group, then one row per action. Action rows carry
 * their CoursesAction as tag and id_courses_exercise_item as id, and report taps to the listener.
 */
public class CoursesExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row view types; their values only need to differ.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_ACTION = 1;

    private Context context = null;
    private View.OnClickListener clickListener = null;
    /**
     * Group titles (CoursesActionList) and actions (CoursesAction) in display order.
     */
    private List<Object> items = null;

    public CoursesExerciseAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        items = new ArrayList<>();
    }

    /**
     * Replaces the whole list, with each group followed by its actions. For example, groups A (2
     * actions) and B (0 actions) become [A, a1, a2, B]. A null list leaves the adapter empty, and
     * a group whose action list is null still gets its title row.
     */
    public void setData(List<CoursesExerciseModel.Course.CoursesActionList> groups) {
        items.clear();
        if (groups != null) {
            for (CoursesExerciseModel.Course.CoursesActionList group : groups) {
                items.add(group);
                if (group.getCoursesActionList() != null) {
                    items.addAll(group.getCoursesActionList());
                }
            }
        }
        // A full refresh is used because every row position can shift after a rebuild.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a group is treated as an action, and onBindViewHolder casts it to
        // CoursesAction accordingly.
        return items.get(position) instanceof CoursesExerciseModel.Course.CoursesActionList ? TYPE_GROUP : TYPE_ACTION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return new GroupViewHolder(LayoutInflaterUtil.inflateView(context, parent, R.layout.item_courses_exercise_group));
        }
        // Every action row gets the same id and the same listener; the listener tells rows apart
        // by the tag set in bind().
        View view = LayoutInflaterUtil.inflateView(context, parent, R.layout.item_courses_exercise_action);
        view.setId(R.id.id_courses_exercise_item);
        view.setOnClickListener(clickListener);
        return new ActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class mirrors the view type chosen for this position, so the matching cast
        // succeeds.
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).bind((CoursesExerciseModel.Course.CoursesActionList) items.get(position));
        } else {
            ((ActionViewHolder) holder).bind((CoursesExerciseModel.Course.CoursesActionList.CoursesAction) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView nameText = null;

        GroupViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.id_title_tv);
        }

        void bind(CoursesExerciseModel.Course.CoursesActionList group) {
            nameText.setText(group.getName());
        }
    }

    class ActionViewHolder extends RecyclerView.ViewHolder {
        private ImageDraweeView imageView = null;
        private AppCompatTextView nameText = null;
        private AppCompatTextView quantityText = null;

        ActionViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.id_courses_iv);
            nameText = itemView.findViewById(R.id.id_title_tv);
            quantityText = itemView.findViewById(R.id.id_info_tv);
        }

        void bind(CoursesExerciseModel.Course.CoursesActionList.CoursesAction action) {
            // The tag is reset on each bind because recycled rows move between actions.
            itemView.setTag(action);
            nameText.setText(action.getName());
            // unit 1 counts repetitions, any other unit counts seconds
            int format = action.getUnit() == 1 ? R.string.course_action_times : R.string.course_action_seconds;
            // Fills the chosen format with the quantity. For example, quantity 12 with unit 1
            // formats course_action_times with 12.
            quantityText.setText(context.getString(format, action.getQuantity()));
            // Clearing the drawable when there is no URL keeps a recycled row from showing the
            // previous action's image.
            if (action.getImgUrl() != null) {
                imageView.setImageUrl(action.getImgUrl());
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }
}
