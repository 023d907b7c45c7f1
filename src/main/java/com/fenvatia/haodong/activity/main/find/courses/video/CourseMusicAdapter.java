/*
 * Lists background-music names and marks the name stored in MusicPrefs with a visible icon. Each
 * bind reads the stored name fresh and cuts it at its first dot, so a stored "calm.mp3" ticks the
 * row named "calm"; with nothing stored, row 0 gets the tick. Every row's layout gets its position
 * as a string tag and the one listener passed to the constructor. clearSelection only redraws,
 * since the adapter keeps no selection of its own.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.preferences.MusicPrefs;
import com.fenvatia.scale.common.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"deprecation", "unchecked"})
public class CourseMusicAdapter extends RecyclerView.Adapter<CourseMusicAdapter.MusicViewHolder> {

    private List<String> items = null;

    private Context context = null;

    // One listener for all rows; it is attached to each row's layout on every bind.
    private View.OnClickListener clickListener = null;

    public CourseMusicAdapter(Context context, View.OnClickListener listener) {
        items = new ArrayList<>();
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflaterUtil.inflateView(context, viewGroup, R.layout.item_courses_background_music);
        return new MusicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Copies rather than keeps the caller's list, then redraws all rows.
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The tick follows the stored music name, so redrawing the rows moves it to the new choice.
     */
    public void clearSelection() {
        notifyDataSetChanged();
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout layout = null;

        private AppCompatTextView nameText = null;

        private AppCompatImageView nameIcon = null;

        public MusicViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.id_music_layout);
            nameText = itemView.findViewById(R.id.id_music_name_tv);
            nameIcon = itemView.findViewById(R.id.id_music_name_iv);
        }

        public void bind(String name, int position) {
            nameText.setText(name);
            // Read on every bind, so a newly stored name shows after the next redraw.
            String dbName = MusicPrefs.getMusicName();
            // Keeps the part before the first dot: "rain.mp3" gives "rain", and "a.b.mp3" gives
            // "a".
            if (dbName.contains(".")) {
                dbName = dbName.substring(0, dbName.indexOf("."));
            }
            // An empty stored name counts as no choice, so row 0 is shown as chosen.
            if (dbName.equals("") && position == 0) {
                nameIcon.setVisibility(View.VISIBLE);
            } else if (dbName.equals(name)) {
                nameIcon.setVisibility(View.VISIBLE);
            } else {
                nameIcon.setVisibility(View.GONE);
            }
            // The listener receives only the clicked view, so this string tag is what tells rows
            // apart, e.g. "3" for the fourth row.
            layout.setTag(String.valueOf(position));
            bindClickListener();
        }

        private void bindClickListener() {
            layout.setOnClickListener(clickListener);
        }
    }
}
