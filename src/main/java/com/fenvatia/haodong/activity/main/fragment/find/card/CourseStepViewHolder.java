/*
 * Renders one course step as a row. bind() looks up the row's child views, attaches click
 * handling, sets the step title and fills two fixed slots from the first two courses in the step's
 * list. Each slot stores its course object as the tag of its layout. onClick reads that tag back
 * to open the exercise screen, while the more link opens the step's course list. Views are looked
 * up again on every bind, and toActionItems converts a step's courses into action-info items field
 * by field.
 */
package com.fenvatia.haodong.activity.main.fragment.find.card;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.courses.exercise.CoursesExerciseActivity;
import com.fenvatia.haodong.activity.main.find.courses.list.CoursesActivity;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesInfoModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesModel;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.view.ImageDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CourseStepViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The last bound step; the more link uses its id and name, and falls back to the full course
     * list while it is null.
     */
    private CoursesModel.CourseInfoSteps steps = null;
    private AppCompatTextView titleView = null;
    private LinearLayout layoutOne = null;
    private ImageDraweeView imageOne = null;
    private AppCompatTextView titleOne = null;
    private AppCompatTextView infoOne = null;
    private AppCompatTextView statusOne = null;

    private LinearLayout layoutTwo = null;
    private ImageDraweeView imageTwo = null;
    private AppCompatTextView titleTwo = null;
    private AppCompatTextView infoTwo = null;
    private AppCompatTextView statusTwo = null;

    private AppCompatTextView moreView = null;

    public CourseStepViewHolder(View view) {
        super(view);
    }

    /**
     * Expects a non-null step; a null step name shows an empty title.
     */
    public void bind(CoursesModel.CourseInfoSteps steps) {
        this.steps = steps;
        findViews();
        setListeners();
        titleView.setText(steps.getName() == null ? "" : steps.getName());
        // With no course list, the slots keep whatever an earlier bind of this reused row put in
        // them, tags included, since nothing here clears them.
        if (steps.getCourseInfoList() == null) {
            return;
        }

        // i counts from 1 so it matches the slot number, and the list index is i - 1; only slots 1
        // and 2 are filled, so entries past the second change nothing.
        for (int i = 1; i < steps.getCourseInfoList().size() + 1; i++) {
            CoursesModel.CourseInfoSteps.CourseInfo info = steps.getCourseInfoList().get
                    (i - 1);
            switch (i) {
                case 1:
                    imageOne.loadImage(info == null ? "" : info.getImgUrl());
                    // A type 2 course gets the monitor cover overlay; every other type, and a null
                    // entry, gets the plain overlay color.
                    if (info != null && info.getType() == 2) {
                        imageOne.setOverlay(imageOne.getResources().getDrawable(R.drawable.watch_common_course_monitor_cover));
                    } else {
                        imageOne.setOverlay(imageOne.getResources().getDrawable(R.color.overlap_color));
                    }
                    titleOne.setText(info == null ? "" : info.getName());
                    infoOne.setText(info == null ? "" : info.getShowDescription(itemView.getContext()));
                    // onClick reads this tag; a null entry leaves a null tag, so a tap on the slot
                    // is ignored.
                    layoutOne.setTag(info);
                    if (info == null) {
                        statusOne.setVisibility(View.VISIBLE);
                    } else {
                        // The join status arrives as a string, and Integer.valueOf throws
                        // NumberFormatException if it is not numeric. A value of 0 hides the
                        // status label and any other value shows it, for example "1" once
                        // updateJoinStatus has set that.
                        int joinStatus = Integer.valueOf(info.getmJoinStatus());
                        if (joinStatus == 0) {
                            statusOne.setVisibility(View.GONE);
                        } else {
                            statusOne.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 2:
                    // Same rules as slot 1, applied to the second course in the list.
                    imageTwo.loadImage(info == null ? "" : info.getImgUrl());
                    if (info != null && info.getType() == 2) {
                        imageTwo.setOverlay(imageTwo.getResources().getDrawable(R.drawable.watch_common_course_monitor_cover));
                    } else {
                        imageTwo.setOverlay(imageTwo.getResources().getDrawable(R.color.overlap_color));
                    }
                    titleTwo.setText(info == null ? "" : info.getName());
                    infoTwo.setText(info == null ? "" : info.getShowDescription(itemView.getContext()));
                    layoutTwo.setTag(info);
                    if (info == null) {
                        statusTwo.setVisibility(View.VISIBLE);
                    } else {
                        int joinStatus = Integer.valueOf(info.getmJoinStatus());
                        if (joinStatus == 0) {
                            statusTwo.setVisibility(View.GONE);
                        } else {
                            statusTwo.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 3:
                    break;
            }
        }
    }

    private void findViews() {
        titleView = (AppCompatTextView) itemView.findViewById(R.id.id_item_title_tv);

        imageOne = (ImageDraweeView) itemView.findViewById(R.id.id_img_view_one);
        titleOne = (AppCompatTextView) itemView.findViewById(R.id.id_item_one_title_tv);
        infoOne = (AppCompatTextView) itemView.findViewById(R.id.id_item_one_info_tv);
        layoutOne = (LinearLayout) itemView.findViewById(R.id.id_custom_card_layout1);

        imageTwo = (ImageDraweeView) itemView.findViewById(R.id.id_img_view_two);
        titleTwo = (AppCompatTextView) itemView.findViewById(R.id.id_item_two_title_tv);
        infoTwo = (AppCompatTextView) itemView.findViewById(R.id.id_item_two_info_tv);
        layoutTwo = (LinearLayout) itemView.findViewById(R.id.id_custom_card_layout2);

        moreView = (AppCompatTextView) itemView.findViewById(R.id.id_custom_card_more_tv);

        statusOne = (AppCompatTextView) itemView.findViewById(R.id.id_one_status_tv);
        statusTwo = (AppCompatTextView) itemView.findViewById(R.id.id_two_status_tv);

        if (StringUtils.getDefaultCode() == 1) {
            titleOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f);
            titleTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f);
        } else {
            titleOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            titleTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }

    }

    /**
     * The holder handles all three clicks itself and tells them apart by view id.
     */
    private void setListeners() {
        layoutOne.setOnClickListener(this);
        layoutTwo.setOnClickListener(this);
        moreView.setOnClickListener(this);

    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.id_custom_card_layout1:
            case R.id.id_custom_card_layout2:
                Object object = view.getTag();
                // A slot whose tag is null does nothing on tap.
                if (object == null) {
                    return;
                }
                CoursesModel.CourseInfoSteps.CourseInfo courseInfo = (CoursesModel.CourseInfoSteps.CourseInfo) object;
                CoursesExerciseActivity.start(itemView.getContext(),courseInfo.getId());
                break;

            case R.id.id_custom_card_more_tv:
                if (steps != null) {
                    // With a bound step, the list opens for that step's id and name; otherwise it
                    // opens with id -1 and the all-courses title.
                    CoursesActivity.start(itemView.getContext(),steps.getId(),steps.getName());
                } else {
                    CoursesActivity.start(itemView.getContext(),-1,itemView.getContext().getString(R.string.courses_all_name));
                }
                break;
        }
    }

    /**
     * Expects a non-null step whose courses are non-null. Join status and start date are parsed
     * from strings, so a non-numeric value throws NumberFormatException. The output is one item
     * per course, in list order.
     */
    public List<CoursesInfoModel.CoursesActionInfoItem> toActionItems(CoursesModel.CourseInfoSteps steps){
        List<CoursesInfoModel.CoursesActionInfoItem> items = new ArrayList<>();
        List<CoursesModel.CourseInfoSteps.CourseInfo> infos = steps.getCourseInfoList();
        for (int i = 0; i < infos.size(); i++) {
            CoursesInfoModel.CoursesActionInfoItem item = new CoursesInfoModel.CoursesActionInfoItem();
            CoursesModel.CourseInfoSteps.CourseInfo info = infos.get(i);
            item.setDescription(info.getDescription());
            item.setDifficulty(info.getmDifficulty());
            item.setId(info.getId());
            item.setImgUrl(info.getImgUrl());
            item.setItemName(info.getName());
            item.setJoinStatus(Integer.valueOf(info.getmJoinStatus()));
            item.setmDuration(info.getDuration());
            item.setStartData(Long.valueOf(info.getmStartDate()));
            item.setSuitableCrowd(info.getmSuitableCrowd());
            item.setType(Integer.valueOf(info.getType()));
            items.add(item);
        }
        return items;
    }
}
