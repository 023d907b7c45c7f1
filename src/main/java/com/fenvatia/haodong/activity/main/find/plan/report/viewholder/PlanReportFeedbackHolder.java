/*
 * Shows a slider for rating a finished training and submits the chosen level. bind sizes the
 * segment view from the training_feedback_array resource and branches on the stored feedback. A
 * value of -1 means no feedback yet, so the slider starts at index 3 and its label follows the
 * user's choice. Any other value is shown as fixed and the submit button is hidden. Tapping submit
 * sends the current index with the training id, and only a true result writes the index back into
 * trainReport, so a later bind takes the fixed branch.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.plan.report.PlanReportBean;
import com.fenvatia.haodong.activity.main.find.plan.report.PlanReportService;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.logic.view.SegmentChoiceView;
import com.fenvatia.scale.common.ErrorObserver;

@HolderLayout(layout = R.layout.item_plan_report_feedback)
public class PlanReportFeedbackHolder extends ReportViewHolder {
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.left_tv)
    TextView leftTv;
    @BindView(R.id.segment_view)
    SegmentChoiceView segmentView;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.id_submit_tv)
    AppCompatTextView idSubmitTv;

    @HolderField
    PlanReportBean.TrainReportBean trainReport;

    @Override
    public void bind(View root, int position) {
        super.bind(root, position);
        String[] sliderStatus = statusTv.getResources().getStringArray(R.array.training_feedback_array);
        leftTv.setText(R.string.training_feedback_left_text);
        rightTv.setText(R.string.training_feedback_right_text);
        segmentView.setCursorImage(R.drawable.training_course_complete_feedback_slider);
        segmentView.setCount(sliderStatus.length);

        // Index 3 must exist in the string array, and a stored feedback must be a valid index into
        // it, or the array lookup throws.
        if (trainReport.getFeedback() == -1) {
            segmentView.setCurSelectIndex(3);
            statusTv.setText(sliderStatus[3]);
            segmentView.setOnSegmentChoiceListener(index -> {
                statusTv.setText(sliderStatus[index]);
            });
        } else {
            hideSubmitButton();
            segmentView.setCurSelectIndex(trainReport.getFeedback());
            statusTv.setText(sliderStatus[trainReport.getFeedback()]);
        }
    }

    @OnClick(R.id.id_submit_tv)
    public void onClick() {
        ErrorObserver observer = new ErrorObserver(itemView.getContext()) {
            @Override
            public void onNext(Object value) {
                // The value is cast to Boolean, so any other result type throws ClassCastException
                // here.
                super.onNext((Boolean) value);
                if (((Boolean) value)) {
                    trainReport.setFeedback(segmentView.getCurSelectIndex());
                    hideSubmitButton();
                }
            }
        };
        new PlanReportService().submitFeedback(segmentView.getCurSelectIndex(), trainReport.getTrainId()).subscribe(observer);
    }

    private void hideSubmitButton() {
        idSubmitTv.setVisibility(View.GONE);
        // bind also calls this when feedback already exists, so both a fresh submit and a rebind
        // end with the same look.
        segmentView.setCursorImage(0);
    }
}
