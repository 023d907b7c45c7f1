/*
 * Fills a plan report card with calories, exercise time and the counts of completed and
 * uncompleted courses, and opens the unfinished-action screen when the uncompleted row is tapped.
 * The base bind runs first. Then each of the four text views gets the number typeface before its
 * text is set from the int fields. The trainReport field is read only on click and is handed on
 * unchanged. The view fields are assigned by the matching ViewBinding class, so they are null
 * before binding and after unbind.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.plan.report.PlanReportBean;
import com.fenvatia.haodong.activity.main.find.plan.report.PlanUnFinishActionActivity;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.scale.lib.util.TypefaceUtils;

@HolderLayout(layout = R.layout.item_plan_report_data)
public class PlanReportDataHolder extends ReportViewHolder {
    @BindView(R.id.kcal_value_tv)
    TextView kcalValueTv;
    /**
     * The resource id is spelled exetcise_time_value_tv, and the binding class uses the same id,
     * so the two must change together if the layout id changes.
     */
    @BindView(R.id.exetcise_time_value_tv)
    TextView exerciseTimeValueTv;
    @BindView(R.id.plan_complete_data_complete_course_value_tv)
    TextView planCompleteDataCompleteCourseValueTv;
    @BindView(R.id.plan_complete_data_not_complete_course_tv)
    TextView planCompleteDataNotCompleteCourseTv;
    @BindView(R.id.plan_complete_data_not_complete_course_ll)
    LinearLayout planCompleteDataNotCompleteCourseLl;

    @HolderField
    int kcal;
    @HolderField
    int exerciseTime;
    @HolderField
    int completeCourseCount;
    @HolderField
    int notCompleteCourseCount;
    @HolderField
    PlanReportBean.TrainReportBean trainReport;

    @Override
    public void bind(View root, int position) {
        super.bind(root, position);
        kcalValueTv.setTypeface(TypefaceUtils.getNumberTypeface(root.getContext()));
        exerciseTimeValueTv.setTypeface(TypefaceUtils.getNumberTypeface(root.getContext()));
        planCompleteDataCompleteCourseValueTv.setTypeface(TypefaceUtils.getNumberTypeface(root.getContext()));
        planCompleteDataNotCompleteCourseTv.setTypeface(TypefaceUtils.getNumberTypeface(root.getContext()));
        // Ints become text by string concatenation, so 0 shows as "0" and a negative value keeps
        // its minus sign.
        kcalValueTv.setText(kcal + "");
        exerciseTimeValueTv.setText(SportFormatUtils.formatDuration(exerciseTime));
        planCompleteDataCompleteCourseValueTv.setText(completeCourseCount + "");
        planCompleteDataNotCompleteCourseTv.setText(notCompleteCourseCount + "");
    }

    @OnClick(R.id.plan_complete_data_not_complete_course_ll)
    public void onClick() {
        // The report is passed exactly as stored in the field; nothing is copied or checked here.
        PlanUnFinishActionActivity.start(itemView.getContext(), trainReport);
    }
}
