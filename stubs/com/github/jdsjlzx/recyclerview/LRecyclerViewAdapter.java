/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served on Maven Central): wraps
 * the app's adapter and puts the refresh header of its LRecyclerView in front of its items while
 * pulling to refresh is on. Changes the inner adapter reports are passed on, moved past the header.
 */
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REFRESH_HEADER = 10000;

    private final RecyclerView.Adapter innerAdapter;
    private View refreshHeader;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    /** The header view, or null for none. */
    void setRefreshHeader(View header) {
        if (header != refreshHeader) {
            refreshHeader = header;
            notifyDataSetChanged();
        }
    }

    int getHeaderCount() {
        return refreshHeader == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_REFRESH_HEADER;
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            // one header view: a holder made afresh takes it from the one before
            if (refreshHeader.getParent() instanceof ViewGroup) {
                ((ViewGroup) refreshHeader.getParent()).removeView(refreshHeader);
            }
            return new RecyclerView.ViewHolder(refreshHeader) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= getHeaderCount()) {
            innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }
}
