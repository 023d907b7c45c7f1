/*
 * Binds one course row in the course list. bindViews looks up the row's four child views, and bind
 * fills them from a course item: cover image, cover overlay, title, description, join-status label
 * and title text size. The item is stored as the row's tag, so code given only the row view can
 * reach the bound course. setPosition only records the position in the inherited field.
 */
package com.fenvatia.haodong.activity.main.find.courses.list;

import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.card.CardViewHolder;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesInfoModel;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class CourseItemHolder extends CardViewHolder {

    private ImageDraweeView coverView = null;
    private AppCompatTextView titleView = null;
    private AppCompatTextView infoView = null;
    private AppCompatTextView statusView = null;

    public CourseItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A null item returns before anything is touched, so the row keeps whatever it showed last.
     * bindViews runs on every bind, so the view fields are set before they are used.
     */
    public void bind(CoursesInfoModel.CoursesActionInfoItem actionInfoItem) {
        if (actionInfoItem == null) {
            return;
        }
        // CoursesAdapter puts a click listener on the row view itself, so the listener can read
        // the bound course back from this tag.
        itemView.setTag(actionInfoItem);
        bindViews(itemView);

        // A null image clears the cover. A null name or description leaves whatever a recycled row
        // showed before in place.
        if (actionInfoItem.getImgUrl() != null) {
            coverView.setImageURI(Uri.parse(actionInfoItem.getImgUrl()));
        } else {
            coverView.setImageURI((Uri) null);
        }
        // Type 2 gets the watch_common_course_monitor_cover overlay and every other type gets
        // overlap_color. The overlay is set on every bind, so a recycled row never keeps the other
        // one.
        if (actionInfoItem.getType() == 2) {
            coverView.setOverlay(coverView.getResources().getDrawable(R.drawable.watch_common_course_monitor_cover));
        }
        else {
            coverView.setOverlay(coverView.getResources().getDrawable(R.color.overlap_color));
        }
        if (actionInfoItem.getItemName() != null) {
            titleView.setText(actionInfoItem.getItemName());
        }
        if (actionInfoItem.getDescription() != null) {
            // Only the null check uses getDescription; the text shown comes from
            // getShowDescription with the row's context.
            infoView.setText(actionInfoItem.getShowDescription(itemView.getContext()));
        }

        Log.d("action11", "actionInfoItem " + actionInfoItem.getItemName() + "  ss " + actionInfoItem.getJoinStatus());
        // Only a join status of 0 hides the label; any other value shows it. For example,
        // CoursesAdapter.updateJoinStatus with status 2 stores 0, and the next bind hides the
        // label.
        if (actionInfoItem.getJoinStatus() == 0) {
            statusView.setVisibility(View.GONE);
        }
        else {
            statusView.setVisibility(View.VISIBLE);
        }
        // The title is 19sp when getDefaultCode returns 1 and 16sp otherwise. It is set on every
        // bind, so recycled rows never keep the other size.
        if (StringUtils.getDefaultCode() == 1) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        }
        else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    @Override
    public void bindViews(View itemView) {
        coverView = (ImageDraweeView) itemView.findViewById(R.id.id_courses_iv);
        titleView = (AppCompatTextView) itemView.findViewById(R.id.id_title_tv);
        infoView = (AppCompatTextView) itemView.findViewById(R.id.id_info_tv);
        statusView = (AppCompatTextView) itemView.findViewById(R.id.id_status_tv);
    }


    @Override
    public boolean hasData() {
        return true;
    }
}
