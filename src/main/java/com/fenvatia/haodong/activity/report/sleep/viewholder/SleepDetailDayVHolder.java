/*
 * Shows one day row in the sleep detail list, with a date label and the sleep duration in hours
 * and minutes. The adapter supplies the start time, end time and seconds slept. Tapping the row
 * opens the report activity for that same time range.
 */
package com.fenvatia.haodong.activity.report.sleep.viewholder;

import android.content.Context;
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
import com.fenvatia.haodong.common.DateTimeUtils;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import java.util.Date;

@HolderLayout(layout = R.layout.item_sleep_detail_item)
public class SleepDetailDayVHolder extends ReportViewHolder {
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.text_view)
    AlignBottomTextView textView;
    @BindView(R.id.sleep_item_rl)
    RelativeLayout sleepItemRl;



    @HolderField
    int startTime, endTime; // 起始和结束时间

    @HolderField
    int sleepSeconds; // 睡眠时间

    @Override
    public void bind(View v, int pos) {
        super.bind(v, pos);

        // DateTimeUtils.subtract combines the start and end times. The long literal makes the
        // multiplication by 1000 happen in long arithmetic, turning seconds into the milliseconds
        // Date expects without int overflow.
        dateTv.setText(DateFormatUtils.formatDate(dateTv.getContext(), new Date(DateTimeUtils.subtract(startTime, endTime) * 1000L)));
        // 设置时间
        setDurationText(textView, sleepSeconds);


    }

    private void setDurationText(AlignBottomTextView textView, int sleepTime){
        Context context = textView.getContext();

        // Clearing first stops a reused holder from adding this row's segments after the last
        // row's.
        textView.clearSegments();
        int hour = sleepTime / 3600;
        // For example, 30600 seconds gives 8 hours and 30 minutes. There is no placeholder for
        // zero or sub-minute values, so those leave the text empty.
        int minute = (sleepTime / 60) % 60;
        if (hour > 0) {
            textView.addSegment(new AlignBottomTextView.TextSegment("" + hour).setTextColor(Color.WHITE).setTextSize(DeviceUtils.spToPx(28)).setTypeface(context));
            textView.addSegment(new AlignBottomTextView.TextSegment(context.getString(R.string.hour)).setTextColor(Color.WHITE).setFontStyle(DeviceUtils.dpToPx(3)).setTextSize(DeviceUtils.spToPx(12)));
        }
        if (minute > 0) {
            textView.addSegment(new AlignBottomTextView.TextSegment("" + minute).setFontStyle(DeviceUtils.dpToPx(3)).setTextColor(Color.WHITE).setTextSize(DeviceUtils.spToPx(28)).setTypeface(context));
            textView.addSegment(new AlignBottomTextView.TextSegment(context.getString(R.string.minute)).setTextColor(Color.WHITE).setFontStyle(DeviceUtils.dpToPx(3)).setTextSize(DeviceUtils.spToPx(12)));
        }
        textView.rebuildText();
    }

    @OnClick(R.id.sleep_item_rl)
    public void onViewClicked() {
        // The row's own start and end times are passed along, so the opened report covers exactly
        // this entry's range.
        ReportActivity.start(sleepItemRl.getContext(), 8, 104,  startTime,  endTime, false);
    }
}
