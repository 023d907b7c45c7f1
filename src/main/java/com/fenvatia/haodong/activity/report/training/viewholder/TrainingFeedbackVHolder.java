/*
 * Shows a post-training feedback scale. It sets the left and right end labels and a segmented
 * choice with one segment per entry of training_feedback_array. It also shows the entry text for
 * the chosen level.
 */
package com.fenvatia.haodong.activity.report.training.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.logic.view.SegmentChoiceView;

@HolderLayout(layout = R.layout.item_training_feedback)
public class TrainingFeedbackVHolder extends ReportViewHolder {

    @BindView(R.id.status_tv)
    TextView statusTv;

    @BindView(R.id.left_tv)
    TextView leftTv;

    @BindView(R.id.segment_view)
    SegmentChoiceView segmentView;

    @BindView(R.id.right_tv)
    TextView rightTv;

    @HolderField
    int level;

    @Override
    public void bind(View view, int position) {
        super.bind(view, position);

        String[] array = statusTv.getResources().getStringArray(R.array.training_feedback_array);
        leftTv.setText(R.string.training_feedback_left_text);
        rightTv.setText(R.string.training_feedback_right_text);
        // The segment count follows the array length, so adding or removing entries changes the
        // scale without code changes.
        segmentView.setCount(array.length);

        // The level is 1-based against the array. With five entries, level 3 shows array[2] and
        // selects segment 2. Level 0, or anything above the count, leaves the text and selection
        // unchanged.
        if (level > 0 && level <= array.length) {
            statusTv.setText(array[level - 1]);
            segmentView.setCurSelectIndex(level - 1);
        }
    }
}
