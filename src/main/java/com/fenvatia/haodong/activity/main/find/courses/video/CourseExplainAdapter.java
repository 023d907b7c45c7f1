/*
 * Shows one row per CourseExplainModel, each holding a title text and an info text. setItems
 * copies the given list into the adapter's own list and redraws every row. onCreateViewHolder
 * inflates item_courses_explain, and the holder looks up both text views once, so onBindViewHolder
 * only sets the text.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.scale.common.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"deprecation", "unchecked"})
public class CourseExplainAdapter extends RecyclerView.Adapter<CourseExplainAdapter.ExplainViewHolder> {

    // The adapter owns this list and never replaces it; setItems clears and refills it, so
    // getItemCount always matches the positions onBindViewHolder reads.
    private List<CourseExplainModel> items = null;

    private Context context = null;

    public CourseExplainAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
    }

    @Override
    public ExplainViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflaterUtil.inflateView(context, viewGroup, R.layout.item_courses_explain);
        return new ExplainViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExplainViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Copies the caller's list instead of keeping it, so later changes to that list reach the rows
    // only through another setItems call; a null list fails at addAll.
    public void setItems(List<CourseExplainModel> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class ExplainViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView titleText = null;

        private AppCompatTextView infoText = null;

        /**
         * Both views are found here once per holder, so recycled rows do no lookups when bound.
         */
        public ExplainViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.id_title_tv);
            infoText = itemView.findViewById(R.id.id_info_tv);
        }

        public void bind(CourseExplainModel model) {
            titleText.setText(model.getTitle());
            infoText.setText(model.getInfo());
        }
    }
}
