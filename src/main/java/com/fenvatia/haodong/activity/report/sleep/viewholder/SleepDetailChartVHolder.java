/*
 * Binds one list item of the sleep report detail screen. It fills four duration readouts from
 * second counts and shows either a day view or a SleepReportView depending on the report type. The
 * adapter fills the @HolderField values before bind runs. bind clears and rebuilds every text,
 * then calls updateChartView, which either feeds a SleepItemBean to the day view or builds a fresh
 * ReportChartConfig for the report chart. Durations are in seconds, and the top and middle chart
 * labels are derived from totalSeconds as hours.
 */
package com.fenvatia.haodong.activity.report.sleep.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.activity.report.sleep.SleepDayView;
import com.fenvatia.haodong.activity.report.sleep.SleepItemBean;
import com.fenvatia.haodong.activity.report.sleep.SleepReportView;
import com.fenvatia.haodong.activity.report.sleep.WristbandSleepDrawBean;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.haodong.logic.view.chart.ReportChartConfig;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.lib.util.StringUtils;

import java.util.Date;
import java.util.List;

@HolderLayout(layout = R.layout.item_sleep_detail_chart)
public class SleepDetailChartVHolder extends ReportViewHolder{
    @BindView(R.id.chart_view)
    SleepReportView mReportChartView;
    @BindView(R.id.day_chart_view)
    SleepDayView dayChartView;
    @BindView(R.id.sleep_duration_name_tv)
    TextView sleepDurationNameTv;
    @BindView(R.id.sleep_duration_tv)
    AlignBottomTextView sleepDurationTv;
    @BindView(R.id.sober_duration_name_tv)
    TextView soberDurationNameTv;
    @BindView(R.id.sober_duration_tv)
    AlignBottomTextView soberDurationTv;
    @BindView(R.id.deep_sleep_name_tv)
    TextView deepSleepNameTv;
    @BindView(R.id.deep_sleep_tv)
    AlignBottomTextView deepSleepTv;
    @BindView(R.id.shallow_sleep_name_tv)
    TextView shallowSleepNameTv;
    @BindView(R.id.shallow_sleep_tv)
    AlignBottomTextView shallowSleepTv;
    @BindView(R.id.detail_ll)
    LinearLayout mDetailLl;
    @HolderField
    int reportType;
    @HolderField
    List<ReportChartDrawBean> chartDrawBeans;
    /**
     * Declared for the adapter, but nothing in bind reads it.
     */
    @HolderField
    boolean showDetail;   // 显示细节

    @HolderField
    public float minValue;
    /**
     * Used as the chart's maximum value, and turned into hours for the top and middle line labels.
     */
    @HolderField
    public float totalSeconds;

    @HolderField
    public Date startDate, endDate; // 起始和结束时间

    @HolderField
    String sleepDurationName, soberDurationName, deepSleepName, shallowSleepName;

    @HolderField
    int sleepDuration, soberDuration, deepSleep, shallowSleep;

    @HolderField
    List<WristbandSleepDrawBean> sleepDrawBeans;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void bind(View v, int pos) {
        super.bind(v, pos);
        // Segments build up on each call, so they are cleared first to keep a reused holder from
        // repeating the previous item's text.
        sleepDurationTv.clearSegments();
        soberDurationTv.clearSegments();
        deepSleepTv.clearSegments();
        shallowSleepTv.clearSegments();

        setLargeDuration(sleepDurationTv, sleepDuration);
        setSmallDuration(soberDurationTv, soberDuration);
        setSmallDuration(deepSleepTv, deepSleep);
        setSmallDuration(shallowSleepTv, shallowSleep);

        updateChartView();

        // A missing deep sleep label or zero total sleep marks the day view as empty. In that case
        // the name labels are not set again and keep whatever they held before.
        if (StringUtils.isNullString(deepSleepName) || sleepDuration == 0) {
            dayChartView.setNotData(true);
        }else{
            dayChartView.setNotData(false);
            sleepDurationNameTv.setText(sleepDurationName);
            soberDurationNameTv.setText(soberDurationName);
            deepSleepNameTv.setText(deepSleepName);
            shallowSleepNameTv.setText(shallowSleepName);
        }

    }

    /**
     * The match goes through WristbandSleepDrawBean.equals, so any bean with the same end time
     * counts as present. A null list returns false.
     */
    public boolean hasSleepDrawBean(WristbandSleepDrawBean bean) {
        if (sleepDrawBeans != null && sleepDrawBeans.contains(bean)) {
            return true;
        } else {
            return false;
        }
    }

    private void setLargeDuration(AlignBottomTextView textView, int seconds){
        int colorGray = textView.getResources().getColor(R.color.sleep_detail_value_color);
        Context context = textView.getContext();

        // For example, 27000 seconds gives hour 7 and minute 30, showing "7" and "30" each with
        // its unit. The hour value itself is not capped, so 90000 seconds gives 25 hours.
        int hour = seconds / 3600;
        int minute = (seconds / 60) % 60;
        if (hour > 0) {
            textView.addSegment(new AlignBottomTextView.TextSegment("" + hour).setTextColor(colorGray).setTextSize(DeviceUtils.spToPx(50)).setTypeface(context));
            textView.addSegment(new AlignBottomTextView.TextSegment(context.getString(R.string.hour)).setFontStyle(DeviceUtils.dpToPx(2)).setTextColor(Color.WHITE).setTextSize(DeviceUtils.spToPx(12)));
        }
        if (minute > 0) {
            textView.addSegment(new AlignBottomTextView.TextSegment("" + minute).setFontStyle(DeviceUtils.dpToPx(2)).setTextColor(colorGray).setTextSize(DeviceUtils.spToPx(50)).setTypeface(context));
            textView.addSegment(new AlignBottomTextView.TextSegment(context.getString(R.string.minute)).setFontStyle(DeviceUtils.dpToPx(2)).setTextColor(Color.WHITE).setTextSize(DeviceUtils.spToPx(12)));

        }
        // Zero seconds shows "--". A value under a minute but above zero adds no segments at all,
        // so the text is empty.
        if (seconds == 0) {
            textView.addSegment(new AlignBottomTextView.TextSegment("--").setTextColor(colorGray).setTextSize(DeviceUtils.spToPx(50)));
        }
        textView.rebuildText();
    }
    private void setSmallDuration(AlignBottomTextView textView, int seconds){
        Context context = textView.getContext();

        int hour = seconds / 3600;
        int minute = (seconds / 60) % 60;
        if (hour > 0) {
            textView.addSegment(new AlignBottomTextView.TextSegment("" + hour).setTextColor(Color.WHITE).setTextSize(DeviceUtils.spToPx(28)).setTypeface(context));
            textView.addSegment(new AlignBottomTextView.TextSegment(context.getString(R.string.hour)).setTextColor(Color.WHITE).setTextSize(DeviceUtils.spToPx(12)));
        }
        if (minute > 0) {
            textView.addSegment(new AlignBottomTextView.TextSegment("" + minute).setTextColor(Color.WHITE).setTextSize(DeviceUtils.spToPx(28)).setTypeface(context));
            textView.addSegment(new AlignBottomTextView.TextSegment(context.getString(R.string.minute)).setTextColor(Color.WHITE).setTextSize(DeviceUtils.spToPx(12)));
        }
        // Unlike setLargeDuration, a value under one minute but above zero shows "0" plus the
        // minute unit. For example, 45 seconds gives "0 min", while 0 seconds gives "--".
        if (seconds == 0) {
            textView.addSegment(new AlignBottomTextView.TextSegment("--").setTextColor(Color.WHITE).setTextSize(DeviceUtils.spToPx(28)));
        } else if (minute == 0 && hour == 0) {
            textView.addSegment(new AlignBottomTextView.TextSegment("0").setTextColor(Color.WHITE).setTextSize(DeviceUtils.spToPx(28)));
            textView.addSegment(new AlignBottomTextView.TextSegment(context.getString(R.string.minute)).setTextColor(Color.WHITE).setTextSize(DeviceUtils.spToPx(12)));
        }
        textView.rebuildText();
    }

    private void updateChartView() {
        // Type 104 uses the day view and hides the report chart. Any other type does the reverse,
        // and both views are toggled on every bind.
        if (reportType == 104){
            dayChartView.setVisibility(View.VISIBLE);
            mReportChartView.setVisibility(View.GONE);

            // Without an end date the day view is not updated and keeps its previous bean. The
            // bean's date is the current time, not the report's date.
            if (endDate != null){
                SleepItemBean bean = new SleepItemBean();
                bean.setDate(new Date());
                bean.setSleepTime(sleepDuration);
                bean.setSleepEndTime(endDate.getTime());
                if (sleepDrawBeans != null){
                    bean.setList(sleepDrawBeans);
                }

                dayChartView.setSleepItemBean(bean);
            }

        }else{
            mReportChartView.setVisibility(View.VISIBLE);
            dayChartView.setVisibility(View.GONE);

            // The report chart is only reconfigured when both dates are set. Otherwise it keeps
            // its last configuration.
            if (endDate != null && startDate != null) {
                ReportChartConfig reportViewConfigure = new ReportChartConfig();
                reportViewConfigure.setSubType(202);
                reportViewConfigure.setChartType(reportType);
                reportViewConfigure.setStyle(301);
                reportViewConfigure.setEndDate(endDate);
                reportViewConfigure.setStartDate(startDate);
                reportViewConfigure.setMinValue(minValue);
                reportViewConfigure.setMaxValue(totalSeconds);
                reportViewConfigure.setDataList(chartDrawBeans);
                // The flag passed to setEmpty is true whenever the data list has entries, and
                // false for a null or empty list.
                if (chartDrawBeans != null && chartDrawBeans.size() > 0){
                    reportViewConfigure.setEmpty(true);
                }else{
                    reportViewConfigure.setEmpty(false);
                }

                // 设置顶线的文字
                mReportChartView.setMaxValueText("" + NumberUtils.round(totalSeconds / 3600));
                // 设置中线的文字
                mReportChartView.setCenterValueText(""  + NumberUtils.round(totalSeconds / 3600) / 2);

                mReportChartView.setReportViewConfigure(reportViewConfigure);
            }
        }


    }
}
