/*
 * Drives the exercise list from a plain list of view types. Each entry is one card, so position i
 * shows viewTypes[i] and the count is the list size. ExerciseCardCreator builds a holder for each
 * type, and binding only attaches swipe actions. Cards are added and removed by view type, with
 * the matching insert or remove notification.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvatia.haodong.activity.main.card.ExerciseCardCreator;
import com.fenvatia.haodong.activity.main.card.SwipeCardHolder;

import java.util.ArrayList;

public class ExerciseItemAdapter extends RecyclerView.Adapter {
    /**
     * The order of this list is the on-screen order. Duplicate types are allowed.
     */
    private ArrayList<Integer> viewTypes = null;
    private Context context = null;

    public ExerciseItemAdapter(Context context) {
        super();
        this.viewTypes = new ArrayList<>();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((SwipeCardHolder) viewHolder, position);
    }

    public SwipeCardHolder createCardHolder(ViewGroup parent, int viewType) {
        // The creator's result is cast to SwipeCardHolder, and onBindViewHolder relies on every
        // holder being of that type.
        SwipeCardHolder holder = (SwipeCardHolder) ExerciseCardCreator.getInstance().createHolder(viewType, parent,
                context);
        return holder;
    }

    public void bindViewHolder(SwipeCardHolder holder, int position) {
        holder.bindSwipeActions();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return viewTypes.size();
    }

    public void addViewType(int location, int viewType) {
        // A location beyond the current size makes ArrayList throw IndexOutOfBoundsException. A
        // location equal to the size appends.
        viewTypes.add(location, viewType);
        notifyItemInserted(location);
    }

    public void removeViewType(int viewType) {
        for (int i = 0; i < viewTypes.size(); i++) {
            // Only the first matching card is removed. When no card matches, nothing changes and
            // no notification is sent.
            if (viewType == viewTypes.get(i)) {
                viewTypes.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }
}
