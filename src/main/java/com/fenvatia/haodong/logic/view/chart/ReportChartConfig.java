/*
 * Describes one report chart: its type (year, month, week or day), sub type, bar or line style,
 * data items, date range, value range and empty flag, all set by callers before ReportChartView
 * draws it. The static sizes are computed once, when the class loads, from dimension resources and
 * the screen's width and density, so the application context must exist before this class is first
 * used. Every bar width, gap and chart width goes through scaleForScreen, which scales it to the
 * screen's width relative to 360 dp.
 */
package com.fenvatia.haodong.logic.view.chart;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.ResourceUtils;

import java.util.Date;
import java.util.List;

public class ReportChartConfig {
    /**
     * 24 hours times six 10-minute slots; used by the day chart's 10-minute sub type.
     */
    public static final int MINUTES_10_POINTS_PER_DAY = 144;

    public static final int TYPE_YEAR = 101;
    public static final int TYPE_MONTH = 102;
    public static final int TYPE_WEEK = 103;
    public static final int TYPE_DAY = 104;

    public static final int SUB_TYPE_201 = 201;
    public static final int SUB_TYPE_202 = 202;
    public static final int SUB_TYPE_DAY_10_MIN = 203;
    public static final int SUB_TYPE_204 = 204;

    public static final int STYLE_BAR = 301;
    public static final int STYLE_LINE = 302;

    public static final int DAYS_IN_YEAR = 365;
    public static final float ZERO_VALUE = 0;
    public static final int DAYS_IN_MONTH = 30;
    public static final int DAYS_IN_WEEK = 7;
    /**
     * 24 hours times four 15-minute slots; ReportChartView divides minutes by 15 to find a slot in
     * this case.
     */
    public static final int POINTS_PER_DAY = 96;

    public static final float DATE_BAR_HEIGHT = ResourceUtils.getDimension(R.dimen.chart_date_bar_height);
    public static final float CONTENT_HEIGHT = ResourceUtils.getDimension(R.dimen.chart_content_height);

    /**
     * Total span of the year chart; BAR_WIDTH_YEAR splits it evenly over 365 days with no gaps.
     */
    public static final float YEAR_WIDTH = scaleForScreen(DeviceUtils.dpToPx(280.0f));
    public static final float BAR_WIDTH_YEAR = YEAR_WIDTH / Float.valueOf("365");

    public static final float BAR_WIDTH_MONTH = scaleForScreen(3 * MainApplication.appContext.getResources().getDisplayMetrics().density);
    /**
     * The 202 dp are split into the 29 gaps between 30 bars, so before scaling the gaps add up to
     * 202 dp.
     */
    public static final float BAR_GAP_MONTH = scaleForScreen((202 * MainApplication.appContext.getResources().getDisplayMetrics().density) / 29);
    /**
     * Thirty bars and the 29 gaps between them: (w + g) * 30 - g; at scale 1 that is 90 dp of bars
     * plus 202 dp of gaps, or 292 dp.
     */
    public static final float MONTH_WIDTH = (BAR_WIDTH_MONTH + BAR_GAP_MONTH) * DAYS_IN_MONTH - BAR_GAP_MONTH;

    public static final float BAR_WIDTH_WEEK = scaleForScreen(DeviceUtils.dpToPx(10.0f));
    public static final float BAR_GAP_WEEK = scaleForScreen(DeviceUtils.dpToPx(38.0f));
    /**
     * Seven bars and six gaps; at scale 1 this is 7 * 10 + 6 * 38 = 298 dp.
     */
    public static final float WEEK_WIDTH = (BAR_WIDTH_WEEK + BAR_GAP_WEEK) * DAYS_IN_WEEK - BAR_GAP_WEEK;

    public static final float BAR_WIDTH_DAY = scaleForScreen(2.0f * MainApplication.appContext.getResources().getDisplayMetrics().density);
    public static final float BAR_GAP_DAY = scaleForScreen(1.0f * MainApplication.appContext.getResources().getDisplayMetrics().density);
    /**
     * 96 bars and 95 gaps; at scale 1 this is 96 * 2 + 95 * 1 = 287 dp.
     */
    public static final float DAY_WIDTH = (BAR_WIDTH_DAY + BAR_GAP_DAY) * POINTS_PER_DAY - BAR_GAP_DAY;

    /**
     * Width of the 10-minute day chart, which ReportChartView centres with getLineMargin.
     */
    public static final float LINE_CHART_WIDTH = scaleForScreen(DeviceUtils.dpToPx(300.0f));

    private int chartType;
    private int subType;
    private int style;
    private List<ReportChartDrawBean> dataList;

    private Date startDate;
    private Date endDate;
    /**
     * ReportChartView.valueToY maps minValue to the baseline of the content area and maxValue to
     * its top.
     */
    private float minValue;
    private float maxValue;

    /**
     * When true, ReportChartView skips drawOverlay.
     */
    private boolean empty = false;

    /**
     * Whether the sleep chart draws its dashed max, centre and goal lines with their labels.
     */
    private boolean showLine = true;

    /**
     * widthPixels / density is the screen width in dp, so the factor is that width over 360: a 411
     * dp wide screen scales by about 1.14 and a 360 dp screen by 1.0.
     */
    private static float scaleForScreen(float value) {
        return MainApplication.appContext.getResources().getDisplayMetrics().widthPixels / MainApplication.appContext.getResources().getDisplayMetrics().density / 360.0f * value;
    }

    /**
     * Number of slots that findPointAt walks. The year type and any unknown type give 0, unlike
     * ReportChartView.getItemCount, which returns 365 for the year and 96 for every day chart.
     */
    public int getPointCount() {
        int count = 0;
        switch (getChartType()) {
            case ReportChartConfig.TYPE_DAY:
                if (getSubType() == ReportChartConfig.SUB_TYPE_DAY_10_MIN) {
                    count = ReportChartConfig.MINUTES_10_POINTS_PER_DAY;
                } else {
                    count = ReportChartConfig.POINTS_PER_DAY;
                }
                break;
            case ReportChartConfig.TYPE_WEEK:
                count = ReportChartConfig.DAYS_IN_WEEK;
                break;
            case ReportChartConfig.TYPE_MONTH:
                count = ReportChartConfig.DAYS_IN_MONTH;
                break;
        }
        return count;
    }


    public List<ReportChartDrawBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ReportChartDrawBean> dataList) {
        this.dataList = dataList;
    }


    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }


    public boolean isShowLine() {
        return showLine;
    }
}
