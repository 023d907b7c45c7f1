/*
 * Binds one calorie report card with a large total calorie figure, a sport duration in minutes, a
 * completed course count, and a chart whose configuration is rebuilt from the HolderField values
 * on every bind. On its first bind the holder waits 300 ms and then, if the item's parent is a
 * ReportRecyclerView, registers a chart touch listener there that routes down, move and outside
 * touches to showCursor. showCursor moves a floating cursor over the chart point nearest the touch
 * and writes that point's calorie value and date into it. It reads back the configuration that
 * setupChart last stored on the chart view.
 */
package com.fenvatia.haodong.activity.report.calorie.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.activity.report.calorie.CalorieReportView;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.logic.view.ReportRecyclerView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.haodong.logic.view.chart.ChartPoint;
import com.fenvatia.haodong.logic.view.chart.ReportChartConfig;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.lib.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@HolderLayout(layout = R.layout.item_calorie_detail_chart)
public class CalorieDetailChartVHolder extends ReportViewHolder {

    @BindView(R.id.chart_view)
    CalorieReportView mReportChartView;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.calorie_value_tv)
    AlignBottomTextView calorieValueTv;
    @BindView(R.id.sport_duration_tv)
    AlignBottomTextView sportDurationTv;
    @BindView(R.id.complete_course_tv)
    AlignBottomTextView completeCourseTv;
    @BindView(R.id.cursor_layout)
    LinearLayout mCursorLayout;
    @BindView(R.id.cursor_value_tv)
    TextView cursorValueTv;
    @BindView(R.id.cursor_date_tv)
    TextView cursorDateTv;
    @BindView(R.id.sport_duration_name_tv)
    TextView sportDurationNameTv;

    /* 通过注解标识传入的变量 */
    @HolderField
    int dateType;
    @HolderField
    boolean needRadioGroup = true;

    @HolderField
    List<ReportChartDrawBean> dataList;

    @HolderField
    float minValue;
    @HolderField
    float maxValue;

    @HolderField
    Date startDate;
    @HolderField
    Date endDate;

    @HolderField
    String title;
    @HolderField
    String sportDurationName;
    @HolderField
    float totalCalorie;
    @HolderField
    float dailyCalorie;
    @HolderField
    float sportCalorie;
    @HolderField
    float sportDuration;
    @HolderField
    int completeCourse;

    /**
     * Taken from the bound view on each bind so bindTexts can pass it when setting typefaces.
     */
    private Context context;

    /**
     * Becomes true on the first showCursor call, which bind makes right away, so the touch
     * listener is scheduled only on this instance's first bind.
     */
    private boolean cursorInited;

    /**
     * The touch wiring is set up only once per holder, while the texts and the chart are refreshed
     * from the current fields on every bind.
     */
    @Override
    public void bind(final View view, int position) {
        super.bind(view, position);

        context = view.getContext();

        if (!cursorInited) {
            // The parent is looked up only when the timer fires on the main thread, 300 ms after
            // the first bind; if it is not a ReportRecyclerView at that moment, no touch listener
            // is set and the cursor stays hidden.
            Observable.timer(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(@NonNull Long aLong) throws Exception {
                    if (view.getParent() instanceof ReportRecyclerView) {
                        ((ReportRecyclerView) view.getParent()).setOnTouchChartListener(new ReportRecyclerView.OnChartTouchListener() {
                            @Override
                            public void onChartDown(float x, float y) {
                                showCursor(x);
                            }

                            @Override
                            public void onChartMove(float x, float y) {
                                showCursor(x);
                            }

                            @Override
                            public void onOutsideTouch() {
                                // A negative x is the hide signal that showCursor understands.
                                showCursor(-1);
                            }
                        });

                    }
                }
            });
            // Hides the cursor at once and sets cursorInited, so later binds of this holder skip
            // the timer.
            showCursor(-1);

        }

        bindTexts();

        setupChart();
    }

    /**
     * Returns false when no list has been set; otherwise it defers to the list's equals-based
     * contains.
     */
    public boolean containsBean(ReportChartDrawBean bean) {
        return dataList != null && dataList.contains(bean);
    }

    /**
     * Any negative x hides the cursor. So does a chart view with no configuration yet, or one
     * whose empty flag is false, which setupChart sets when dataList is null or has no entries.
     */
    private void showCursor(float x) {
        cursorInited = true;

        if (x < 0 || (mReportChartView.getReportViewConfigure() == null || !mReportChartView.getReportViewConfigure().isEmpty())) {
            mCursorLayout.setVisibility(View.INVISIBLE);
            return;
        }

        mCursorLayout.setVisibility(View.VISIBLE);
        ChartPoint point = mReportChartView.findPointAt(x);

        // Centres the cursor on the point's x; getWidth()/2 is integer division, so an 81 px wide
        // cursor shifts left by 40 px.
        mCursorLayout.setX(mReportChartView.indexToX(point.getIndex()) - mCursorLayout.getWidth() / 2);

        Date date;
        // A point without a bean shows 0 kcal and takes its date from the point itself.
        if (point.getBean() == null) {
            cursorValueTv.setText("0 kcal");
            date = point.getDate();
        } else {
            // The value is truncated, not rounded: 123.9 shows as "123 kcal".
            cursorValueTv.setText((int) point.getBean().getValue() + " kcal");
            date = point.getBean().getDate();
        }

        // The date format follows the chart type set from dateType: 104 gives DateFormatUtils' day
        // time, and any other type gives month/day, such as 03/07.
        if (mReportChartView.getReportViewConfigure().getChartType() == 104) {
            cursorDateTv.setText(DateFormatUtils.formatDayTime(date));
        } else {
            cursorDateTv.setText(new SimpleDateFormat("MM/dd").format(date));
        }

    }

    /**
     * clearSegments drops the segments from the previous bind before new ones are added. Title and
     * duration name replace the layout text only when StringUtils.isNotNullString accepts them;
     * otherwise the earlier text stays.
     */
    private void bindTexts() {
        int color = nameTv.getResources().getColor(R.color.calorie_detail_value_color);
        calorieValueTv.clearSegments();
        sportDurationTv.clearSegments();
        completeCourseTv.clearSegments();
        if (StringUtils.isNotNullString(title)) {
            nameTv.setText(title);
        }
        if (StringUtils.isNotNullString(sportDurationName)) {
            sportDurationNameTv.setText(sportDurationName);
        }
        // Colour -1 is opaque white as an Android int colour.
        calorieValueTv.addSegment(new AlignBottomTextView.TextSegment(NumberUtils.formatValue(totalCalorie))
                .setTypeface(context).setTextColor(color).setTextSize(DeviceUtils.dpToPx(50)));
        calorieValueTv.addSegment(new AlignBottomTextView.TextSegment(calorieValueTv.getResources().getString(R.string.calorie)).setTextColor(-1).setTextSize(DeviceUtils.dpToPx(14)));
        calorieValueTv.rebuildText();

        // Divided by 60 to match the minute label, e.g. 150 becomes 2.5 before NumberUtils formats
        // it.
        sportDurationTv.addSegment(new AlignBottomTextView.TextSegment(NumberUtils.formatValue(sportDuration / 60F)).setTextColor(-1).setTypeface(context).setTextSize(DeviceUtils.dpToPx(28)));
        sportDurationTv.addSegment(new AlignBottomTextView.TextSegment(calorieValueTv.getResources().getString(R.string.minute)).setTextColor(-1).setTextSize(DeviceUtils.dpToPx(12)));
        sportDurationTv.rebuildText();

        completeCourseTv.addSegment(new AlignBottomTextView.TextSegment(NumberUtils.formatValue(completeCourse)).setTextColor(-1).setTypeface(context).setTextSize(DeviceUtils.dpToPx(28)));
        // The unit suffix after the course count is added only when StringUtils.getDefaultCode
        // returns 1; otherwise the number stands alone.
        if (StringUtils.getDefaultCode() == 1) {
            completeCourseTv.addSegment(new AlignBottomTextView.TextSegment(calorieValueTv.getResources().getString(R.string.a)).setTextColor(-1).setTextSize(DeviceUtils.dpToPx(12)));
        }
        completeCourseTv.rebuildText();
    }

    /**
     * A fresh ReportChartConfig is built on each bind so that no setting from an earlier bind
     * carries over; showCursor reads it back through getReportViewConfigure.
     */
    private void setupChart() {
        ReportChartConfig chartConfig = new ReportChartConfig();
        chartConfig.setChartType(dateType);
        chartConfig.setStartDate(startDate);
        chartConfig.setEndDate(endDate);
        chartConfig.setSubType(201);
        chartConfig.setStyle(301);
        chartConfig.setMinValue(minValue);
        chartConfig.setMaxValue(maxValue);
        chartConfig.setDataList(dataList);
        // The flag is true when dataList has at least one entry, and showCursor shows the cursor
        // only while it is true.
        chartConfig.setEmpty((dataList != null && dataList.size() > 0));

        mReportChartView.setReportViewConfigure(chartConfig);
        mReportChartView.setMaxText("" + SportFormatUtils.formatCompactNumber((int) maxValue));
        // The int cast happens before the division: a maxValue of 1001.7 gives 1001 for the top
        // label and 500 for the middle label.
        mReportChartView.setCenterText(SportFormatUtils.formatCompactNumber((int) maxValue / 2));
    }
}
