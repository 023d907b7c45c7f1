/*
 * Shows one day's step total as a clickable row. bind draws the count with a unit suffix and a
 * formatted date, and a click opens the report screen for that day, passing the same dateNum and
 * timeOffset on.
 */
package com.fenvatia.haodong.activity.report.step.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportActivity;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.DateTimeUtils;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.lib.util.StringUtils;

import java.util.Date;

@HolderLayout(layout = R.layout.item_step_detail_item)
public class StepDetailDayVHolder extends ReportViewHolder {

    @BindView(R.id.step_item_rl)
    RelativeLayout calorieItemRl;
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.text_view)
    AlignBottomTextView textView;

    @HolderField
    String name;
    @HolderField
    int dateNum;
    @HolderField
    int timeOffset;
    @HolderField
    int stepCount;


    @Override
    public void bind(final View view, int position) {
        super.bind(view, position);

        // Segments are cleared before adding because the holder is rebound for other rows.
        textView.clearSegments();

        textView.addSegment(new AlignBottomTextView.TextSegment(stepCount + "").setTypeface(textView.getContext()).setTextColor(Color.WHITE).setTextSize(DeviceUtils.dpToPx(28.0F)));
        textView.addSegment(new AlignBottomTextView.TextSegment(ResourceUtils.getString(R.string.step)).setTextColor(Color.WHITE).setFontStyle(DeviceUtils.dpToPx(3.0F)).setTextSize(DeviceUtils.dpToPx(12.0F)));
        textView.rebuildText();

        // The bottom margin is set to 0 only when getDefaultCode is not 1; the cast requires the
        // text view's parent to be a RelativeLayout.
        if (StringUtils.getDefaultCode() != 1 && textView.getLayoutParams() != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            lp.bottomMargin = 0;
            textView.setLayoutParams(lp);
        }

        // The result of DateTimeUtils.subtract is taken as seconds. The 1000L literal makes the
        // product a long, since 1,700,000,000 seconds times 1000 would overflow an int.
        dateTv.setText(DateFormatUtils.formatDateTime(dateTv.getContext(), new Date(DateTimeUtils.subtract(dateNum, timeOffset) * 1000L)));
    }

    /**
     * Reached through the binding class's debouncing click listener on the row layout.
     */
    @OnClick(R.id.step_item_rl)
    public void onViewClicked() {
        ReportActivity.start(calorieItemRl.getContext(), 4, 104, dateNum, timeOffset, false);
    }
}
