/*
 * Feeds the vertical course list from its own copy of the course items, binding each one through
 * CourseItemHolder. The click listener goes on each row when the row is created. setItems replaces
 * the whole list, and updateJoinStatus changes one item's join status in place; both redraw the
 * entire list.
 */
package com.fenvatia.haodong.activity.main.find.courses.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesInfoModel;
import com.fenvatia.scale.common.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

public class CoursesAdapter extends RecyclerView.Adapter<CourseItemHolder> {

    private Context context = null;
    private List<CoursesInfoModel.CoursesActionInfoItem> items = null;
    private View.OnClickListener clickListener = null;

    public CoursesAdapter(Context c, View.OnClickListener clickListener) {
        context = c;
        items = new ArrayList<>();
        this.clickListener = clickListener;
    }

    @Override
    public CourseItemHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflaterUtil.inflateView(context, parent, R.layout.item_all_courses_list_info);
        view.setId(R.id.id_course_item);
        // The listener is attached once per created row, not per bind; the current course is
        // reached through the tag that CourseItemHolder.bind sets.
        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        }
        return new CourseItemHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseItemHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null list is ignored and the old items stay. Otherwise the list is copied, so later
     * changes to the caller's list only show after the next setItems.
     */
    public void setItems(List<CoursesInfoModel.CoursesActionInfoItem> list) {
        if (list == null) {
            return;
        }
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only the first item with a matching id changes. Status 1 stores 1, status 2 stores 0, and
     * any other status leaves the item as it was. The list is redrawn even when no id matches.
     */
    public void updateJoinStatus(int id, int status) {
        for (CoursesInfoModel.CoursesActionInfoItem model : items) {
            if (model.getId() == id) {
                if (status == 1) {
                    model.setJoinStatus(1);
                }
                else if (status == 2) {
                    model.setJoinStatus(0);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }
}
