/*
 * Shows one heart-rate chart card: two large readings with labels, a chart, and a touch cursor
 * that marks a data point. The chart's vertical range and heart-rate zones are computed from the
 * bound values. bind copies the holder fields into the views, then builds a fresh
 * ReportChartConfig in updateChartConfig. Touches reported by the parent ReportRecyclerView drive
 * updateCursor, which reads that config back from the chart view. The context field is set in bind
 * and read by updateCursor and the description dialog, so neither may run before the first bind.
 */
package com.fenvatia.haodong.activity.report.heartrate.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.activity.report.heartrate.HeartRateReportView;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.view.CursorDotView;
import com.fenvatia.haodong.logic.view.ReportRecyclerView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.haodong.logic.view.chart.ChartPoint;
import com.fenvatia.haodong.logic.view.chart.ReportChartConfig;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;
import com.fenvatia.haodong.logic.weight.dialog.MessageDialog;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.lib.util.NumberUtils;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@HolderLayout(layout = R.layout.item_heart_rate_detail_chart)
public class HeartRateDetailChartVHolder extends ReportViewHolder {


    @HolderField
    int dateType; //类型

    @HolderField
    boolean needRadioGroup = true;
    @HolderField
    List<ReportChartDrawBean> dataList; //    数据list

    @BindView(R.id.chart_view)
    HeartRateReportView mReportChartView;

    @HolderField
    public float minValue;//最小值

    @HolderField
    public float maxValue;//最大值

    @HolderField
    public Date startDate;//开始时间

    @HolderField
    public Date endDate;//结束时间

    @BindView(R.id.resting_heart_rate_ll)
    LinearLayout restingHeartRateLl;

    @BindView(R.id.resting_heart_rate_name_tv)
    TextView restingHeartRateNameTv;

    @BindView(R.id.resting_heart_rate_tv)
    AlignBottomTextView restingHeartRateTv;

    @HolderField
    String restingHeartRateName;

    @HolderField
    int restingHeartRate;

    @BindView(R.id.heart_rate_desc_tv)
    TextView heartRateDescTv;

    @HolderField
    String averageHeartRateName;

    @BindView(R.id.average_heart_rate_name_tv)
    TextView averageHeartRateNameTv;

    @BindView(R.id.heart_rate_desc_iv)
    ImageView heareRateDescIv;

    @BindView(R.id.cursor_layout)
    LinearLayout mCursorLayout;

    @BindView(R.id.cursor_value_tv)
    TextView cursorValueTv;

    @BindView(R.id.cursor_date_tv)
    TextView cursorDateTv;

    @BindView(R.id.average_heart_rate_tv)
    AlignBottomTextView averageHeartRateTv;

    @HolderField
    int averageHeartRate;

    @BindView(R.id.cursor_dot_view)
    CursorDotView cursorDotView;

    @BindView(R.id.cursor_line_view)
    View lineView;

    /**
     * Set by the first updateCursor call. bind checks it, so the touch listener is registered only
     * once per holder.
     */
    private boolean cursorInitialized;

    private Context context;

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
    }

    /**
     * Moves the cursor to the point that findPointAt returns for x, or hides it. The layout is
     * hidden for a negative x (from onOutsideTouch or the first bind), for a missing config, or
     * when the config's empty flag is false. updateChartConfig sets that flag true only when
     * dataList has an element, so the cursor appears only over a chart with data.
     */
    private void updateCursor(float tempX) {
        cursorInitialized = true;
        if (tempX < 0 || mReportChartView.getReportViewConfigure() == null || !mReportChartView.getReportViewConfigure().isEmpty()) {
            mCursorLayout.setVisibility(View.INVISIBLE);
            return;
        }
        ChartPoint point = mReportChartView.findPointAt(tempX);
        ReportChartDrawBean item = null;
        if (point != null && null != (item = point.getBean())) {
            mCursorLayout.setVisibility(View.VISIBLE);
            // Centres the cursor layout on the point: a point at x 300 with a 120px-wide layout
            // puts the layout's left edge at 240.
            mCursorLayout.setX(point.getX() - mCursorLayout.getWidth() / 2.0F);
            float y = point.getY();
            // The line height is the point's y less half the dot height, so y 200 with a 20px dot
            // gives a 190px line.
            y = y - cursorDotView.getHeight() / 2.0F;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            if (null != lp) {
                lp.height = NumberUtils.toInt(y);
                lineView.setLayoutParams(lp);
            }
            Date cursorDate = null;
            if (item == null) {
                cursorValueTv.setText(0 + " " + context.getString(R.string.heart_rate_per_minute));
                cursorDate = point.getDate();
            } else {
                cursorValueTv.setText((int) item.getValue() + " " + context.getString(R.string.heart_rate_per_minute));
                cursorDate = item.getDate();
            }
            // Chart type 104 shows a time from DateFormatUtils.formatTime. Other types show a
            // two-digit month and day separated by a slash.
            if (mReportChartView.getReportViewConfigure().getChartType() == 104) {
                cursorDateTv.setText(DateFormatUtils.formatTime(cursorDate));
            } else {
                cursorDateTv.setText(new SimpleDateFormat("MM/dd").format(cursorDate));
            }
        } else {
            mCursorLayout.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void bind(final View rootView, int dataPosition) {
        super.bind(rootView, dataPosition);
        context = rootView.getContext();
        cursorDotView.setTriangle(false);
        // Only the first bind registers the touch listener. The 300 ms timer gives the item view
        // time to be attached to its parent. post brings the callback back to the UI thread,
        // because Observable.timer emits on RxJava's computation scheduler. If the parent is still
        // not a ReportRecyclerView when the timer fires, no listener is set.
        if (!cursorInitialized) {
            Observable.timer(300, TimeUnit.MILLISECONDS).subscribe(aLong -> rootView.post(() -> {
                if (rootView.getParent() != null
                        && rootView.getParent() instanceof ReportRecyclerView) {
                    ((ReportRecyclerView) rootView.getParent())
                            .setOnTouchChartListener(new ReportRecyclerView.OnChartTouchListener() {

                                @Override
                                public void onChartDown(float downX, float downY) {
                                    updateCursor(downX);
                                }

                                @Override
                                public void onChartMove(float movedX, float movedY) {
                                    updateCursor(movedX);
                                }

                                @Override
                                public void onOutsideTouch() {
                                    updateCursor(-1);
                                }
                            });
                }
            }));
            // Runs synchronously, so it hides the cursor and sets cursorInitialized at once, and a
            // rebind before the timer fires does not register a second listener.
            updateCursor(-1);
        }
        int whiteColor = restingHeartRateTv.getResources().getColor(R.color.heart_rate_detail_value_color);
        // Clearing first keeps a rebind from appending to the previous segments: a 50dp coloured
        // number, then a 12dp unit, rebuilt into one text.
        restingHeartRateTv.clearSegments();
        averageHeartRateTv.clearSegments();
        restingHeartRateNameTv.setText(restingHeartRateName);
        averageHeartRateNameTv.setText(averageHeartRateName);
        restingHeartRateTv.addSegment(new AlignBottomTextView.TextSegment(restingHeartRate + "").setTypeface(context).setTextColor(whiteColor).setTextSize(DeviceUtils.dpToPx(50)));
        restingHeartRateTv.addSegment(new AlignBottomTextView.TextSegment(restingHeartRateTv.getResources().getString(R.string.heart_rate_per_minute)).setTextSize(DeviceUtils.dpToPx(12)));
        restingHeartRateTv.rebuildText();
        averageHeartRateTv.addSegment(new AlignBottomTextView.TextSegment(averageHeartRate + "").setTypeface(context).setTextColor(whiteColor).setTextSize(DeviceUtils.dpToPx(50)));
        averageHeartRateTv.addSegment(new AlignBottomTextView.TextSegment(averageHeartRateTv.getResources().getString(R.string.heart_rate_per_minute)).setTextSize(DeviceUtils.dpToPx(12)));
        averageHeartRateTv.rebuildText();
        if (dateType == 104) {
            heartRateDescTv.setText(context.getString(R.string.all_day_heart_rate));
            heareRateDescIv.setVisibility(View.VISIBLE);
        } else {
            heartRateDescTv.setText(context.getString(R.string.resting_heart_rate));
            heareRateDescIv.setVisibility(View.INVISIBLE);
        }
        updateChartConfig();
    }

    /**
     * True when dataList is set and holds an element equal to dataBean by equals. False for a null
     * list.
     */
    public boolean isInDataList(ReportChartDrawBean dataBean) {
        if (dataList != null && dataList.contains(dataBean)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a new chart config from the current fields and installs it together with the zone
     * bounds. Worked example, age 30 with a raw range of 60 to 120: the step is 20, so the axis
     * becomes 40 to 140. hrMax 190 gives peakMin 161, cardioMin 133 and fatburnMin 95. fatburnMin
     * then drops to the padded minimum of 40, and peakMax stays 161 because 140 is below it, so
     * the zones are 40, 133 and 161.
     */
    private void updateChartConfig() {
        ReportChartConfig configure = new ReportChartConfig();
        configure.setStartDate(startDate);
        configure.setEndDate(endDate);
        configure.setSubType(203);
        configure.setChartType(dateType);
        configure.setStyle(302);

        // 纵轴上下各扩展三分之一的范围, in locals, so a rebind pads the raw range again
        float minValue = this.minValue;
        float maxValue = this.maxValue;
        // When max equals min the step is 0 and the range is unchanged. When max is below min the
        // step is negative and only max moves, downward.
        float step = (maxValue - minValue) / 3;
        if (step > 0) {
            minValue = Math.max(minValue - step, 0);
        }
        maxValue = maxValue + step;

        configure.setMinValue(minValue);
        configure.setMaxValue(maxValue);

        configure.setDataList(dataList);
        // The flag is true when there is data, and updateCursor shows the cursor only while it is
        // true.
        configure.setEmpty(dataList != null && dataList.size() > 0);
        // 最大心率按 220 - 年龄 估算
        float hrMax = 220 - UserSession2.getInstance().getUserModel().getAge();
        int peakMin = (int) (hrMax * 0.85f);
        int cardioMin = (int) (hrMax * 0.7f);
        int fatburnMin = (int) (hrMax * 0.5f);
        // The lowest zone starts at the padded axis minimum when that is positive and below half
        // of hrMax, and at half of hrMax otherwise.
        fatburnMin = (int) Math.min(minValue > 0 ? minValue : fatburnMin, fatburnMin);
        // The top zone bound is the padded axis maximum, but never less than 85% of hrMax.
        int peakMax = (int) (maxValue > peakMin ? maxValue : peakMin);
        Log.d("action11", "aa " + peakMax + "- " + cardioMin + " - " + fatburnMin);
        mReportChartView.setZoneValues(fatburnMin, cardioMin, peakMax);
        mReportChartView.setReportViewConfigure(configure);
    }

    @OnClick(R.id.heart_rate_desc_iv)
    public void onViewClicked() {
        showDescDialog();
    }

    /**
     * Uses the resting-rate title and message by default, and type 104 swaps in the all-day ones.
     * The local context from the root view shadows the field, and the dialog closes on an outside
     * touch.
     */
    private void showDescDialog() {
        String title = context.getString(R.string.resting_heart_rate);
        String content = context.getString(R.string.heart_rate_desc_message);
        if (dateType == 104) {
            title = context.getString(R.string.heart_rate_desc_title);
            content = context.getString(R.string.heart_rate_day_desc_message);
        }
        Context context = mRootView.getContext();
        MessageDialog mMessageDialog = new MessageDialog(context, null);
        mMessageDialog.setTitleTextSize(18);
        mMessageDialog.setTitle(title);
        mMessageDialog.setMessageTextSize(14);
        mMessageDialog.setMessage(content);
        mMessageDialog.setCanceledOnTouchOutside(true);
        mMessageDialog.show();
    }
}
