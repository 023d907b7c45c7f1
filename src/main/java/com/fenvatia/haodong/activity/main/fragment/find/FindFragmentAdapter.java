/*
 * A RecyclerView adapter whose items are only card type ids. Each position's id is its view type,
 * FindCardCreator builds the matching ExpandCardHolder for that type, and binding only attaches
 * the holder's expand actions.
 */
package com.fenvatia.haodong.activity.main.fragment.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvatia.haodong.activity.main.card.ExpandCardHolder;
import com.fenvatia.haodong.activity.main.card.FindCardCreator;

import java.util.ArrayList;

public class FindFragmentAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter. setItemIds copies into it rather than keeping the caller's list.
     */
    private ArrayList<Integer> itemIds = null;
    private Context context = null;

    public FindFragmentAdapter(Context context) {
        itemIds = new ArrayList<>();
        this.context = context;
    }


    public ExpandCardHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        return (ExpandCardHolder)FindCardCreator.getInstance().createHolder(viewType,viewGroup,context);
    }

    public void bindItem(ExpandCardHolder findCardHolder, int position) {
        // The position is not used; each holder type draws its own content.
        findCardHolder.bindExpandActions();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ExpandCardHolder)viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }
    @Override
    public int getItemViewType(int position) {
        // The id doubles as the view type. For example, with ids 102, 103 and 104, position 1 asks
        // for a type-103 holder.
        return itemIds.get(position);
    }

    @Override
    public int getItemCount() {
        return itemIds.size();
    }

    /**
     * The contents are copied, so the caller can clear and refill its own list later without
     * affecting the adapter until it calls this again.
     */
    public void setItemIds(ArrayList<Integer> itemIds) {
        this.itemIds.clear();
        this.itemIds.addAll(itemIds);

        notifyDataSetChanged();
    }
}
