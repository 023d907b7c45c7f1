/*
 * Shows dials as images in a RecyclerView and marks at most one selected row. A click on a row
 * passes its position and dial to the OnDialSelectListener. The click does not move the mark
 * itself, so the listener or another caller has to call setSelectedPosition.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvatia.haodong.R;
import com.fenvatia.scale.ui.view.ImageDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DialReplaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnDialSelectListener dialSelectListener;

    public void setOnDialSelectListener(OnDialSelectListener listener) {
        this.dialSelectListener = listener;
    }

    private Context context;
    /**
     * Holds the list given to setDials, not a copy, so later changes the caller makes show only
     * after a notify call.
     */
    private List<WatchDialBean> dials;

    /**
     * -1 means no row shows the select icon, and any position outside the list has the same
     * effect.
     */
    private int selectedPosition = -1;
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, which hides the old mark and shows the new one.
        notifyDataSetChanged();
    }

    public DialReplaceAdapter(Context context) {
        this.context = context;
        this.dials = new ArrayList<>();
    }

    public void setDials(List<WatchDialBean> dialList) {
        this.dials = dialList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DialReplaceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dial_replace, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DialReplaceViewHolder viewHolder = (DialReplaceViewHolder) holder;
        WatchDialBean dial = dials.get(position);
        viewHolder.image.loadImage(dial.getImage());
        if (selectedPosition == position)
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
        else
            viewHolder.selectIcon.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return dials.size();
    }

    public class DialReplaceViewHolder extends RecyclerView.ViewHolder {

        ImageDraweeView image;
        ImageView selectIcon;

        public DialReplaceViewHolder(final View itemView) {
            super(itemView);

            image = (ImageDraweeView) itemView.findViewById(R.id.image);
            selectIcon = (ImageView) itemView.findViewById(R.id.image_select);

            itemView.setOnClickListener(new DialReplaceItemClickListener(this));
        }

        final void handleClick(View view) {
            int position = getAdapterPosition();
            // The click is dropped when no listener is set, or when the holder has no adapter
            // position, as after notifyDataSetChanged until the next layout.
            if (dialSelectListener != null && position != RecyclerView.NO_POSITION) {
                dialSelectListener.onDialSelect(position, dials.get(position));
            }
        }
    }

    public interface OnDialSelectListener {
        void onDialSelect(int position, WatchDialBean dial);
    }

}
