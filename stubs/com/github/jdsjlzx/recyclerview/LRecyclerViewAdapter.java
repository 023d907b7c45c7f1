/*
 * Stand-in for LRecyclerView's adapter wrapper (github.com/jdsjlzx/LRecyclerView, not served on
 * Maven Central): shows the rows of the adapter it wraps and, in an LRecyclerView with load-more on,
 * one footer row that reads "Loading…" while the next page loads and "No more" at the end.
 */
package com.github.jdsjlzx.recyclerview;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter innerAdapter;
    private LRecyclerView recyclerView;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        recyclerView = view instanceof LRecyclerView ? (LRecyclerView) view : null;
        innerAdapter.onAttachedToRecyclerView(view);
    }

    private boolean hasFooter() {
        return recyclerView != null && recyclerView.isLoadMoreEnabled()
                && (recyclerView.isLoading() || recyclerView.isNoMore());
    }

    void refreshFooter() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= innerAdapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            TextView footer = (TextView) holder.itemView;
            footer.setText(recyclerView.isNoMore() ? "No more" : "Loading…");
            if (recyclerView.footerHintColor != 0) {
                footer.setTextColor(ContextCompat.getColor(footer.getContext(), recyclerView.footerHintColor));
            }
            if (recyclerView.footerBackgroundColor != 0) {
                footer.setBackgroundColor(ContextCompat.getColor(footer.getContext(), recyclerView.footerBackgroundColor));
            }
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }
}
