/*
 * Feeds the grid of filter-category headers and keeps the selection state that those headers
 * display. Each bound holder is remembered by adapter position, next to a per-position selected
 * flag and label. updateSelection writes one position's state and then pushes state to every
 * remembered holder. refreshAll makes each holder reapply its own stored flag. The presenter fills
 * the list through setTagModels once the tag request returns.
 */
package com.fenvatia.haodong.activity.main.find.courses.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesInfoTagModel;
import com.fenvatia.scale.common.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseTagAdapter extends RecyclerView.Adapter<CourseTagHolder> {

    private Context context = null;
    private List<CoursesInfoTagModel.TagModel> tagModels = null;
    /**
     * Keyed by adapter position. A later bind at the same position replaces the entry.
     */
    private SparseArray<CourseTagHolder> holders = null;
    /**
     * Selected flag and label per position, written only by updateSelection; positions never
     * written read as false and null.
     */
    private SparseBooleanArray selectedStates = null;
    private SparseArray<String> labels = null;
    private View.OnClickListener clickListener = null;

    public CourseTagAdapter(Context c, View.OnClickListener clickListener) {
        context = c;
        tagModels = new ArrayList<>();
        this.clickListener = clickListener;
        holders = new SparseArray<>();
        selectedStates = new SparseBooleanArray();
        labels = new SparseArray<>();
    }

    @Override
    public CourseTagHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflaterUtil.inflateView(context, parent, R.layout.item_courses_element);
        // Every tag row gets the same id, which differs from the id_course_item that
        // CoursesAdapter gives course rows, even though both adapters are handed the view's click
        // listener.
        view.setId(R.id.id_condition_item);
        return new CourseTagHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseTagHolder holder, final int position) {
        // The loops below walk holders with keyAt(i) and valueAt(i), so gaps in the keys are fine.
        holders.put(position, holder);
        holder.bind(tagModels.get(position), position, clickListener);
    }

    /**
     * Each holder gets the changed position plus the flag and label stored under its own key. For
     * example, updateSelection(1, true, "X") gives the holder at key 1 the values (1, true, "X"),
     * so it shows "name:X" highlighted. A holder at key 0 with nothing stored gets (1, false,
     * null), so it shows its plain name in white.
     */
    public void updateSelection(int position, boolean isSelected, String label) {
        selectedStates.put(position, isSelected);
        labels.put(position, label);
        for (int i = 0; i < holders.size(); i++) {
            int key = holders.keyAt(i);
            CourseTagHolder holder = holders.valueAt(i);
            holder.updateState(position, selectedStates.get(key), labels.get(key));
        }
    }

    /**
     * Colors come from each holder's own selected field, not from selectedStates.
     */
    public void refreshAll() {
        for (int i = 0; i < holders.size(); i++) {
            CourseTagHolder holder = holders.valueAt(i);
            holder.refreshState();
        }
    }

    @Override
    public int getItemCount() {
        return tagModels.size();
    }

    /**
     * The list is copied into the adapter's own list, so it must be non-null; ArrayList.addAll
     * throws on null.
     */
    public void setTagModels(List<CoursesInfoTagModel.TagModel> list) {
        tagModels.clear();
        tagModels.addAll(list);
        notifyDataSetChanged();
    }

}
