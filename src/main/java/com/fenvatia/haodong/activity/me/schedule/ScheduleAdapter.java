/*
 * Shows reminders (ScheduleBean) in a RecyclerView, each row with the bean's remark and one of two
 * line views. The adapter owns the list: setSchedules replaces it and removeItem shrinks it. Each
 * holder reads the list by its current adapter position when it is pressed. A plain click goes to
 * the View.OnClickListener given to the constructor, with the bean set as the view's tag. A long
 * click goes to the optional OnScheduleLongClickListener.
 */
package com.fenvatia.haodong.activity.me.schedule;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.ScheduleBean;

import java.util.ArrayList;

public class ScheduleAdapter extends RecyclerView.Adapter {

    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Created empty in the constructor and only cleared, refilled or shrunk afterwards, never
     * reassigned.
     */
    private ArrayList<ScheduleBean> scheduleList;


    public ScheduleAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.clickListener = listener;
        scheduleList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(((ScheduleViewHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createScheduleViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return scheduleList == null ? 0 : scheduleList.size();
    }

    public ScheduleViewHolder createScheduleViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.watch_schedule_item_layout, viewGroup, false);
        ScheduleViewHolder viewHolder = new ScheduleViewHolder(view);
        return viewHolder;
    }

    public void setOnScheduleLongClickListener(OnScheduleLongClickListener listener) {
        this.listener = listener;
    }

    public void bindViewHolder(ScheduleViewHolder scheduleViewHolder, int position) {
        // The item count is passed so the holder can tell whether this row is the last one.
        scheduleViewHolder.bindData(scheduleList.get(position), getItemCount(), position);
    }

    public void setSchedules(ArrayList<ScheduleBean> list) {
        // A null or empty list returns before clearing, so the rows already shown stay as they
        // were.
        if (list == null || list.size() == 0) return;
        scheduleList.clear();
        scheduleList.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(int pos) {
        // ArrayList.remove throws IndexOutOfBoundsException for a position outside 0..size-1.
        // notifyItemRemoved shifts the later rows without rebinding the whole list.
        scheduleList.remove(pos);
        notifyItemRemoved(pos);
    }

    class ScheduleViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView taskNameView;
        private View lineOne;
        private View lineTwo;


        public ScheduleViewHolder(View itemView) {
            super(itemView);

            bindViews(itemView);

            itemView.setOnClickListener(new ScheduleItemClickListener(ScheduleViewHolder.this));

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // getAdapterPosition is NO_POSITION while a row is being removed or not yet
                    // laid out, so this check keeps scheduleList.get from receiving -1.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onScheduleLongClick(scheduleList.get(getAdapterPosition()), getAdapterPosition());
                    }
                    // Returning true consumes the long press even when no listener is set, so no
                    // click follows it.
                    return true;
                }
            });
        }

        final void onItemClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The shared clickListener finds the row's bean in the tag and recognises the event by
            // the id set next; setId replaces the item view's own id.
            view.setTag(scheduleList.get(getAdapterPosition()));
            view.setId(R.id.id_schedule_item_click);
            clickListener.onClick(view);
        }

        private void bindViews(View view) {
            taskNameView = (AppCompatTextView) view.findViewById(R.id.schedule_task_name);
            lineOne = view.findViewById(R.id.schedule_line_one);
            lineTwo = view.findViewById(R.id.schedule_line_two);
        }

        public void bindData(ScheduleBean bean, int total, int pos) {
            taskNameView.setText(bean.getRemark());
            // With total 3, only pos 2 shows lineTwo; positions 0 and 1 show lineOne.
            if (pos == total - 1) {
                lineOne.setVisibility(View.GONE);
                lineTwo.setVisibility(View.VISIBLE);
            } else {
                lineOne.setVisibility(View.VISIBLE);
                lineTwo.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Stays null until setOnScheduleLongClickListener is called; until then long presses are
     * consumed without a callback.
     */
    private OnScheduleLongClickListener listener;

    public interface OnScheduleLongClickListener {
        void onScheduleLongClick(ScheduleBean bean, int position);
    }

}
