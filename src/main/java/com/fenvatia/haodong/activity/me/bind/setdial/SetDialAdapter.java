/*
 * Shows dials in a RecyclerView, each with an image and a status view set from the dial's status.
 * Clicks land on the status view. The holder looks the dial up by adapter position, blocks
 * statuses 6 and 7 with a toast, and passes other dials to the OnDialClickListener. Callers can
 * read the backing list, find a dial by id and swap in a new bean.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.scale.ui.view.ImageDraweeView;
import com.fenvatia.scale.ui.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SetDialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnDialClickListener dialClickListener;

    public void setOnDialClickListener(OnDialClickListener listener) {
        this.dialClickListener = listener;
    }

    /**
     * Gives the first two positions a 50 dp top gap; all other items keep the default offsets.
     */
    public static class SetDialSpacingDecoration  extends RecyclerView.ItemDecoration {


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);

            if (parent.getAdapter() == null) {
                return;
            }

            if (itemPosition == 0 || itemPosition == 1) {
                outRect.set(0, DeviceUtils.dpToPx(50), 0, 0);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }
    }


    private Context context;
    /**
     * The caller's list from setDials, held as is; getDials hands out this same list.
     */
    private List<WatchDialBean> dials;

    public SetDialAdapter(Context context) {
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
        return new SetDialViewHolder(LayoutInflater.from(context).inflate(R.layout.item_set_dial, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SetDialViewHolder viewHolder = (SetDialViewHolder) holder;
        WatchDialBean dial = dials.get(position);
        viewHolder.image.loadImage(dial.getImage());
        viewHolder.statusView.setStatus(dial.getStatus());
    }

    @Override
    public int getItemCount() {
        return dials.size();
    }


    public List<WatchDialBean> getDials() {
        return dials;
    }

    /**
     * Swaps the bean at position without any notify call, so the caller must refresh that row
     * itself. A position outside the list throws IndexOutOfBoundsException.
     */
    public void replaceDial(WatchDialBean bean, int position) {
        dials.set(position, bean);
    }

    /**
     * Linear search by dial id; returns the first matching index, or -1 when no dial has that id.
     */
    public int findDialIndex(WatchDialBean dial) {
        int position = -1;
        for (int i = 0; i < dials.size(); i++) {
            if (dial.getDialId() == dials.get(i).getDialId()) {
                position = i;
                break;
            }
        }
        return position;
    }


    public class SetDialViewHolder extends RecyclerView.ViewHolder {

        ImageDraweeView image;

        DialStatusView statusView;

        public SetDialViewHolder(final View itemView) {
            super(itemView);

            image = (ImageDraweeView) itemView.findViewById(R.id.image);
            statusView = (DialStatusView) itemView.findViewById(R.id.status_view);

            itemView.setTag(this);

            // Only the status view takes clicks, not the whole row; the row view is passed along
            // for the toast.
            statusView.setOnClickListener(new SetDialItemClickListener(SetDialViewHolder.this, itemView));
        }

        final void handleClick(View itemView, View view) {
            // A row with no adapter position, as during pending data changes, ignores the click.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            WatchDialBean dial = dials.get(getAdapterPosition());
            if (dial.getStatus() == 6 || dial.getStatus() == 7) {
                //下载中不能点,或者是排队中
                ToastUtil.showToast(R.string.dial_downloading_detail, itemView.getContext());
                return;
            }
            if (dialClickListener != null) {
                dialClickListener.onDialClick(getAdapterPosition(), dial);
            }
        }
    }

    public interface OnDialClickListener {
        void onDialClick(int position, WatchDialBean dial);
    }
}
