/*
 * Supplies month pages to a paging RecyclerView, one page per adapter position, each drawn by a
 * CalendarHolder. On bind, the page's cached models go to the holder, which rebuilds the cells and
 * copies the cached flags onto them. The rebuilt array then replaces the cache entry and is passed
 * to the bound listener. updateModels writes into the same cache and rebinds at once only when the
 * holder last bound there still shows that position.
 */
package com.fenvatia.haodong.logic.view.watchcalendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.scale.common.LayoutInflaterUtil;
import com.fenvatia.scale.lib.util.DensityUtils;

public class CalendarAdapter extends RecyclerView.Adapter {

    private Context context = null;
    /**
     * Keyed by adapter position; gains an entry for every position bound or updated and is never
     * cleared here.
     */
    private SparseArray<SparseArray<CalendarView.CalendarNumberModel>> modelCache = null;
    /**
     * Last holder bound at each position; a recycled holder stays under its old keys, so lookups
     * must check getAdapterPosition.
     */
    private SparseArray<CalendarHolder> holders = null;
    private View.OnClickListener clickListener = null;
    private OnHolderBoundListener listener = null;

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CalendarHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnHolderBoundListener {
        void onHolderBound(int pos, SparseArray<CalendarView.CalendarNumberModel> models);
    }

    public CalendarAdapter(Context context, OnHolderBoundListener listener) {
        this.context = context;
        modelCache = new SparseArray<>();
        holders = new SparseArray<>();
        this.listener = listener;
    }

    public CalendarHolder createHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflaterUtil.inflateView(context, parent, R.layout.item_calendar_view);
        rootView.getLayoutParams().width = DensityUtils.getScreenWidth(context);
        return new CalendarHolder(rootView);
    }

    public void bindHolder(CalendarHolder holder, int position) {

        holders.put(position, holder);
        holder.bind(position, modelCache.get(position), clickListener);

        // Stored after bind so the cache holds the holder's rebuilt models, the same array the
        // page draws and the listener receives.
        modelCache.put(position, holder.getModels());

        if (listener != null)
            listener.onHolderBound(position, holder.getModels());

    }

    public SparseArray<CalendarView.CalendarNumberModel> getModels(int pos) {
        return modelCache.get(pos);
    }

    public void updateModels(int pos, SparseArray<CalendarView.CalendarNumberModel> data, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        modelCache.put(pos, data);
        CalendarHolder holder = holders.get(pos);
        if (holder == null || holder.getAdapterPosition() != pos) {
            return;
        }
        holder.bind(pos, modelCache.get(pos), clickListener);
    }
}
