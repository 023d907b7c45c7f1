/*
 * Stand-in for the in-house adapter library (com.common.adapter, not published anywhere): a
 * RecyclerView adapter over BaseViewHolder rows. The view type of a row is its layout id; the
 * layout is inflated with the list's own context (the activity) and the row is bound with
 * holder.bind(view, position).
 */
package com.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataLoader extends RecyclerView.Adapter<DataLoader.RowHolder> {

    private final Context context;
    private final List<BaseViewHolder> items = new ArrayList<>();

    public DataLoader(Context context) {
        this.context = context;
    }

    public void addItem(BaseViewHolder item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    public BaseViewHolder getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent != null ? parent.getContext() : context);
        return new RowHolder(inflater.inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.item = items.get(position);
        holder.item.bind(holder.itemView, position);
    }

    @Override
    public void onViewRecycled(RowHolder holder) {
        super.onViewRecycled(holder);
        if (holder.item != null) {
            holder.item.onViewRecycled();
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        BaseViewHolder item;

        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
