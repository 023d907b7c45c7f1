/*
 * Binds one step-report card: a chart of step values with a touch cursor, plus large step-count
 * and distance figures. On every call, bind builds a new ReportChartConfig from the holder fields
 * and refreshes both value labels. On the first bind it also schedules registration of a touch
 * listener on the parent ReportRecyclerView. Touch positions then flow through updateCursor, which
 * finds the matching chart point and moves and fills the cursor popup. The cursorInitialized flag,
 * set inside updateCursor, limits that registration to once per holder instance.
 */
package com.fenvatia.haodong.activity.report.step.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.activity.report.step.StepReportView;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.logic.view.ReportRecyclerView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.haodong.logic.view.chart.ChartPoint;
import com.fenvatia.haodong.logic.view.chart.ReportChartConfig;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@HolderLayout(layout = R.layout.item_step_detail_chart)
public class StepDetailChartVHolder extends ReportViewHolder {

    @BindView(R.id.chart_view)
    StepReportView mReportChartView;

    @BindView(R.id.step_count_name_tv)
    TextView stepCountNameTv;
    @BindView(R.id.step_count_tv)
    AlignBottomTextView stepCountTv;
    @BindView(R.id.distance_name_tv)
    TextView distanceNameTv;
    @BindView(R.id.distance_tv)
    AlignBottomTextView distanceTv;

    @BindView(R.id.cursor_layout)
    LinearLayout mCursorLayout;
    @BindView(R.id.cursor_value_tv)
    TextView cursorValueTv;
    @BindView(R.id.cursor_date_tv)
    TextView cursorDateTv;

    private boolean cursorInitialized = false;

    @HolderField
    public Date startDate;
    @HolderField
    public Date endDate;
    @HolderField
    int dateType;
    @HolderField
    boolean needRadioGroup = true;
    @HolderField
    List<ReportChartDrawBean> lists;
    @HolderField
    public float minValue;
    @HolderField
    public float maxValue;

    @HolderField
    String stepCountName;
    @HolderField
    String distanceName;

    @HolderField
    String distanceUnit = "";

    @HolderField
    int stepCount;
    @HolderField
    float distance;

    private Context context;

    @Override
    public void bind(final View view, int position) {
        super.bind(view, position);
        // Kept for updateCursor, which runs later from touch callbacks and needs resources to
        // build the cursor strings.
        context = view.getContext();

        if (!cursorInitialized) {
            // The parent RecyclerView is only reachable once the item view has been attached.
            Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
                // If the item is not yet attached, or sits in another kind of parent, the listener
                // is not registered and no retry follows.
                if (view.getParent() instanceof ReportRecyclerView) {
                    ((ReportRecyclerView) view.getParent()).setOnTouchChartListener(new ReportRecyclerView.OnChartTouchListener() {
                        @Override
                        public void onChartDown(float x, float y) {
                            updateCursor(x);
                        }

                        @Override
                        public void onChartMove(float x, float y) {
                            updateCursor(x);
                        }

                        @Override
                        public void onOutsideTouch() {
                            // Passing -1 takes the x < 0 branch in updateCursor and hides the
                            // cursor.
                            updateCursor(-1);
                        }
                    });
                }
            });
            // Hides the cursor for the new data and marks the cursor as initialized at once,
            // before the 300 ms timer fires, so later binds skip the scheduling.
            updateCursor(-1);
        }


        configureChart();

        // The holder is rebound for new data, so old segments are cleared first; without this,
        // each bind would append another number and unit.
        stepCountTv.clearSegments();
        distanceTv.clearSegments();
        stepCountNameTv.setText(stepCountName);
        distanceNameTv.setText(distanceName);

        // The number is drawn at 50dp with the value colour and custom typeface, and the unit at
        // 12dp; rebuildText must follow the adds for them to show.
        stepCountTv.addSegment(new AlignBottomTextView.TextSegment(stepCount + "").setTextColor(context.getResources().getColor(R.color.step_detail_value_color)).setTypeface(context).setTextSize(DeviceUtils.dpToPx(50.0F)));
        stepCountTv.addSegment(new AlignBottomTextView.TextSegment(stepCountTv.getResources().getString(R.string.step)).setTextSize(DeviceUtils.dpToPx(12.0F)));
        stepCountTv.rebuildText();

        distanceTv.addSegment(new AlignBottomTextView.TextSegment(distance + "").setTypeface(context).setTextColor(context.getResources().getColor(R.color.step_detail_value_color)).setTextSize(DeviceUtils.dpToPx(50.0F)));
        distanceTv.addSegment(new AlignBottomTextView.TextSegment(distanceUnit).setTextSize(DeviceUtils.dpToPx(12.0F)));
        distanceTv.rebuildText();
    }

    /**
     * Membership uses the list's contains, so it depends on ReportChartDrawBean equality.
     */
    public boolean isInDrawList(ReportChartDrawBean chartDrawBean) {
        if (lists != null && lists.contains(chartDrawBean)) {
            return true;
        }
        return false;
    }

    private void updateCursor(float x) {
        cursorInitialized = true;
        if (x < 0 || null == mReportChartView.getReportViewConfigure()
                || !mReportChartView.getReportViewConfigure().isEmpty()) {
            mCursorLayout.setVisibility(View.INVISIBLE);
            return;
        }
        mCursorLayout.setVisibility(View.VISIBLE);
        ChartPoint point = mReportChartView.findPointAt(x);
        // Centres the cursor over the point's column: if indexToX returns 200 and the cursor is 80
        // px wide, the layout is placed at x = 160. The width is halved with integer division.
        mCursorLayout.setX(mReportChartView.indexToX(point.getIndex()) - mCursorLayout.getWidth() / 2);
        Date date;
        // A point without a bean shows 0 steps and takes its date from the point itself.
        if (point.getBean() == null) {
            cursorValueTv.setText(0 + " " + context.getString(R.string.step));
            date = point.getDate();
        } else {
            // The value is truncated, not rounded: 1234.9 shows as 1234 steps.
            cursorValueTv.setText((int) point.getBean().getValue() + " " + context.getString(R.string.step));
            date = point.getBean().getDate();
        }
        // Chart type 104 uses DateFormatUtils.formatDate; every other type shows month/day, such
        // as 03/07.
        if (mReportChartView.getReportViewConfigure().getChartType() == 104) {
            cursorDateTv.setText(DateFormatUtils.formatDate(date));
        } else {
            cursorDateTv.setText(new SimpleDateFormat("MM/dd").format(date));
        }
    }

    private void configureChart() {
        // A new config is built on each bind, so no setting from a previous item carries over; the
        // chart type comes from dateType, while the subtype and style are fixed.
        ReportChartConfig stepConfig = new ReportChartConfig();
        stepConfig.setStartDate(startDate);
        stepConfig.setEndDate(endDate);
        stepConfig.setSubType(201);
        stepConfig.setChartType(dateType);
        stepConfig.setStyle(301);
        stepConfig.setMinValue(minValue);
        stepConfig.setMaxValue(maxValue);
        stepConfig.setDataList(lists);
        stepConfig.setEmpty(lists != null && lists.size() > 0);

        mReportChartView.setReportViewConfigure(stepConfig);
        mReportChartView.setMaxText(SportFormatUtils.formatCompactNumber((int) maxValue) + "");
        // The centre label truncates and then halves with integer division: a maxValue of 9999.5
        // becomes 9999, then 4999.
        mReportChartView.setCenterText(SportFormatUtils.formatCompactNumber((int) maxValue / 2));
    }


}
