/*
 * One filter-category header in the tag grid. It shows "name:label", and a text color and arrow
 * icon that depend on selection. A click on the row is forwarded to the listener given at bind.
 * The bound model and adapter position are kept in fields and also set as keyed tags on the row
 * view, so a listener can read them from the view. updateState and refreshState only touch views
 * found by bindViews, so the holder must be bound before they are called.
 */
package com.fenvatia.haodong.activity.main.find.courses.list;

import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.card.CardViewHolder;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesInfoTagModel;

public class CourseTagHolder extends CardViewHolder {

    private AppCompatTextView titleView = null;
    private AppCompatImageView arrowView = null;
    /**
     * The adapter position passed to bind. updateState compares against it; it is separate from
     * the inherited position set by setPosition.
     */
    private int position2 = 0;
    private View.OnClickListener clickListener = null;
    /**
     * Changes only when updateState is called with this row's own position; refreshState reads it.
     */
    private boolean selected = false;
    private CoursesInfoTagModel.TagModel model = null;

    public CourseTagHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The tags and fields are set even for a null model. Text and the click handler are skipped in
     * that case. The first text is the name followed by the courses_not_type string.
     */
    public void bind(final CoursesInfoTagModel.TagModel tagModel, int position, View.OnClickListener clickListener) {
        this.model = tagModel;
        this.clickListener = clickListener;
        this.position2 = position;
        itemView.setTag(R.id.id_courses_tag_model, tagModel);
        itemView.setTag(R.id.id_courses_tag_pos, position);
        bindViews(itemView);

        if (tagModel == null) {
            return;
        }
        if (tagModel.getName() != null) {
            String text = tagModel.getName() + ":" + itemView.getContext().getString(R.string.courses_not_type);
            titleView.setText(text);
        }
        setupClick();
    }

    private void setupClick() {
        // The wrapper reads clickListener when the click happens, so a later bind with another
        // listener changes where clicks go.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to VdsAgent before it is forwarded, and it is reported
                // even when no listener is set.
                VdsAgent.onClick(this, v);
                if (clickListener == null) {
                    return;
                }
                clickListener.onClick(v);
            }
        });
    }

    /**
     * A null or empty label shows the name alone; otherwise it shows "name:label", with a null
     * model giving an empty name. Text color follows isSelected for every row. Only the row whose
     * position matches stores isSelected and uses common_pull_white when not selected; other rows
     * use common_furl_white.
     */
    public void updateState(int position, boolean isSelected, String label) {
        if (label == null || label.equals("")) {
            titleView.setText(model == null ? "" : model.getName());
        }
        else {
            String text = (model == null ? "" : model.getName()) + ":" + label;
            titleView.setText(text);
        }

        if (position == this.position2) {
            selected = isSelected;
            titleView.setTextColor(isSelected ? Color.parseColor("#ffd119") : Color.WHITE);
            arrowView.setImageResource(isSelected ? R.drawable.common_pull_green : R.drawable.common_pull_white);
        }
        else {
            titleView.setTextColor(isSelected ? Color.parseColor("#ffd119") : Color.WHITE);
            arrowView.setImageResource(isSelected ? R.drawable.common_pull_green : R.drawable.common_furl_white);
        }
    }

    /**
     * Reapplies the color and arrow from the stored flag. When not selected the arrow is always
     * common_furl_white, even on a row that updateState gave common_pull_white.
     */
    public void refreshState() {
        titleView.setTextColor(selected ? Color.parseColor("#ffd119") : Color.WHITE);
        arrowView.setImageResource(selected ? R.drawable.common_pull_green : R.drawable.common_furl_white);
    }

    @Override
    public void bindViews(View itemView) {
        titleView = (AppCompatTextView) itemView.findViewById(R.id.id_title_tv);
        arrowView = (AppCompatImageView) itemView.findViewById(R.id.id_tag_arrow);
    }


    @Override
    public boolean hasData() {
        return true;
    }
}
