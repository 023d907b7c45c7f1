/*
 * View holder for the header above the unfinished courses. bind runs the parent's binding first,
 * then fills unfinishActionTitle from the plan_report_unfinish_title string resource, using the
 * two counts as format arguments.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;

@HolderLayout(layout = R.layout.item_plan_not_finish_title)
public class UnFinishTitleVHolder extends ReportViewHolder {

    @BindView(R.id.unfinish_action_title)
    TextView unfinishActionTitle;

    @HolderField
    int unfinishCourseCount;

    @HolderField
    int unfinishActionCount;

    @Override
    public void bind(View itemView, int position) {
        super.bind(itemView, position);
        // The counts are turned into strings with + "", so 2 and 5 are passed as "2" and "5".
        unfinishActionTitle.setText(itemView.getContext().getString(R.string.plan_report_unfinish_title, unfinishCourseCount + "", unfinishActionCount + ""));
    }

}
