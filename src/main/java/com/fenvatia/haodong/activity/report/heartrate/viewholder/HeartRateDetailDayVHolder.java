/*
 * Shows one day row of a heart-rate list: the date computed from dateNum and timeOffset, and the
 * value as a large number with a small unit. Tapping the row opens that day's report.
 */
package com.fenvatia.haodong.activity.report.heartrate.viewholder;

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
import com.fenvatia.haodong.common.DateTimeUtils;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import java.util.Date;

@HolderLayout(layout = R.layout.item_heart_rate_detail_item)
public class HeartRateDetailDayVHolder extends ReportViewHolder {

    @BindView(R.id.date_tv)
    TextView dateTv;
    @HolderField
    int dateNum;
    @HolderField
    int timeOffset;

    @HolderField
    int value;

    @BindView(R.id.text_view)
    AlignBottomTextView textView;

    @BindView(R.id.heart_item_rl)
    RelativeLayout heartItemRl;

    @Override
    public void bind(View v, int position) {
        super.bind(v, position);
        // The result of DateTimeUtils.subtract is treated as seconds. Multiplying by 1000L turns
        // it into milliseconds for Date and makes the product long, so a large second count cannot
        // overflow int.
        dateTv.setText(DateFormatUtils.formatDate(dateTv.getContext(), new Date(DateTimeUtils.subtract(dateNum, timeOffset) * 1000L)));
        // Clearing first keeps a rebind from adding to the previous 28dp number and 12dp unit
        // segments.
        textView.clearSegments();
        textView.addSegment(new AlignBottomTextView.TextSegment(value + "").setTypeface(v.getContext()).setTextColor(0xFFFFFFFF).setTextSize(DeviceUtils.dpToPx(28)));
        textView.addSegment(new AlignBottomTextView.TextSegment(textView.getResources().getString(R.string.heart_rate_per_minute)).setTextSize(DeviceUtils.dpToPx(12)));
        textView.rebuildText();
    }

    @OnClick(R.id.heart_item_rl)
    public void onViewClicked() {
        // Opens ReportActivity for the same dateNum and timeOffset with 104, the type code the
        // chart holder treats as the all-day view.
        ReportActivity.start(heartItemRl.getContext(),6, 104, dateNum, timeOffset, false);
    }
}
