/*
 * Shows one day row with a truncated calorie count plus its unit and a date derived from dateNum
 * and timeOffset. Tapping the row opens ReportActivity for that same day and offset.
 */
package com.fenvatia.haodong.activity.report.calorie.viewholder;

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
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import java.util.Date;

@HolderLayout(layout = R.layout.item_calorie_detail_day)
public class CalorieDetailDayVHolder extends ReportViewHolder {

    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.text_view)
    AlignBottomTextView textView;
    @BindView(R.id.calorie_item_rl)
    RelativeLayout calorieItemRl;

    /* 通过注解标识传入的变量 */
    @HolderField
    int dateNum;
    @HolderField
    int timeOffset;
    @HolderField
    float kcal;

    @Override
    public void bind(View view, int position) {
        super.bind(view, position);

        // Clearing first keeps a rebound holder from showing segments left from the previous
        // values.
        textView.clearSegments();
        // The cast truncates: 99.8 kcal shows as 99.
        textView.addSegment(new AlignBottomTextView.TextSegment("" + (int) kcal)
                .setTypeface(textView.getContext()).setTextColor(-1).setTextSize(DeviceUtils.dpToPx(28)));
        textView.addSegment(new AlignBottomTextView.TextSegment(ResourceUtils.getString(R.string.basic_kcal)).setTextColor(-1).setFontStyle(DeviceUtils.dpToPx(3)).setTextSize(DeviceUtils.dpToPx(12)));
        textView.rebuildText();

        // DateTimeUtils.subtract's result is used as seconds; the L suffix keeps the
        // multiplication in long arithmetic before the value becomes milliseconds for Date.
        dateTv.setText(DateFormatUtils.formatTime(dateTv.getContext(), new Date(DateTimeUtils.subtract(dateNum, timeOffset) * 1000L)));
    }

    @OnClick(R.id.calorie_item_rl)
    public void onViewClicked() {
        // Passes the raw dateNum and timeOffset, not the subtracted value shown in dateTv.
        ReportActivity.start(calorieItemRl.getContext(), 2, 104, dateNum, timeOffset, false);
    }
}
