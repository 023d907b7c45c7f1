package com.fenvatia.haodong.logic.view.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DateTimeUtils;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.ui.view.BaseDrawView;

import java.util.Calendar;
import java.util.Date;

public class ReportChartView extends BaseDrawView {
    /**
     * Null until setReportViewConfigure is called. All drawing and geometry methods read it, and
     * onDraw returns early while it is null.
     */
    protected ReportChartConfig configure = null;


    /**
     * ARGB colours: a faint black for the month and week bar shadows, plus grey text at full and
     * at half opacity.
     */
    protected int shadowColor = Color.parseColor("#19000000");
    protected int textColor = Color.parseColor("#ff888888");
    protected int lightTextColor = Color.parseColor("#7f888888");
    private Bitmap cachedBitmap;

    public ReportChartView(Context context) {
        super(context);
    }

    public ReportChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReportChartConfig getReportViewConfigure() {
        return configure;
    }

    /**
     * postInvalidate schedules a redraw, and requestLayout asks for a new layout pass, because the
     * chart type decides every width and margin used.
     */
    public void setReportViewConfigure(ReportChartConfig reportViewConfigure) {
        this.configure = reportViewConfigure;
        postInvalidate();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Resets the shared paint on every frame, because earlier steps leave a stroke style,
        // colour or shadow on it.
        getPaint().setTextSize(DeviceUtils.dpToPx(11.0f));
        getPaint().setStyle(Paint.Style.FILL);

        if (configure == null) {
            return;
        }

        // Data goes first, then the date labels, then the overlay, so each layer is drawn over the
        // one before it.
        drawChartData(canvas);

        // Every label routine reads the start date, and the day and year labels also read the end
        // date, so no labels are drawn without an end date.
        if (configure.getEndDate() != null) {
            drawDateLabels(canvas);
        }

        if (!configure.isEmpty()) {
            drawOverlay(canvas);
        }
    }

    /**
     * Does nothing here; subclasses override it to draw on top of the data and labels.
     */
    protected void drawOverlay(Canvas canvas){}

    /**
     * Bar style draws one bar per item. Line style adds one path point per item: year charts
     * spread the points over the days of the range, other types place them at bar centres, and the
     * path is stroked after the loop.
     */
    protected void drawChartData(Canvas canvas) {
        if (configure == null || configure.getDataList() == null) {
            return;
        }

        final int count = configure.getDataList().size();
        Date stDate = configure.getStartDate();

        // Inclusive day count of the range; for example, 1 Jan to 31 Dec of a 365-day year gives
        // 364 + 1 = 365. It stays 0 if either date is missing.
        int totalDays = 0;
        if (stDate != null && configure.getEndDate() != null) {
            totalDays = DateTimeUtils.dayDiff(stDate, configure.getEndDate()) + 1;
        }

        setupPaint();
        for (int i = 0; i < count; i++) {
            if (configure.getStyle() == ReportChartConfig.STYLE_BAR) {
                drawBarItem(canvas, getDayOffset(stDate, configure.getDataList().get(i).getDate()), i);
            } else {
                if (configure.getChartType() == ReportChartConfig.TYPE_YEAR) {
                    drawBarWithSpacing(canvas, getDayOffset(stDate, configure.getDataList().get(i).getDate()), i, totalDays);
                } else {
                    ReportChartDrawBean bean = configure.getDataList().get(i);

                    float x = indexToX(getDayOffset(stDate, bean.getDate()));
                    float y = valueToY(bean.getValue());

                    // Only the first item passes start = true to addPathPoint.
                    boolean start = (i == 0);
                    // With a single item the point is also drawn as a filled dot.
                    if(count==1){
                        pointPaint.setStyle(Paint.Style.FILL);
                        drawPoint(canvas,x,y,i);
                    }
                    addPathPoint(x, y, start, i);
                }
            }
        }

        if (configure.getStyle() == ReportChartConfig.STYLE_LINE) {
            getPaint().setStyle(Paint.Style.STROKE);
           drawLinePath(canvas, null, null);
        }

        // A shadow with zero radius and a transparent colour removes the shadow that setupPaint
        // adds for month and week charts, so it does not carry over into the labels.
        getPaint().setShadowLayer(0.0f, 0.0f, 10.0f, Color.TRANSPARENT);

    }

    /**
     * Adds the year chart's line point, placed by barXPosition over totalDays rather than by
     * indexToX. Items dated before the start date give a negative offset and are skipped.
     */
    protected void drawBarWithSpacing(Canvas canvas, int dayOffset, int index, int totalDays) {
        if (dayOffset < 0) {
            return;
        }

        ReportChartDrawBean bean = configure.getDataList().get(index);

        float barX = barXPosition(dayOffset, totalDays);
        float barY = valueToY(bean.getValue());

        boolean start = (index == 0);

        // A one-day range gives a single point, which is drawn as a filled dot.
        if(totalDays==1){
            pointPaint.setStyle(Paint.Style.FILL);
            drawPoint(canvas,barX,barY,index);
        }
        addPathPoint(barX, barY, start, index);
    }

    /**
     * Fills one bar centred on indexToX(dayOffset), from the value's y down to the content
     * baseline. Items dated before the start date are skipped.
     */
    protected void drawBarItem(Canvas canvas, int dayOffset, int index) {
        if (dayOffset < 0) {
            return;
        }

        ReportChartDrawBean bean = configure.getDataList().get(index);

        float x = indexToX(dayOffset);
        float y = getContentY();
        float barY = valueToY(bean.getValue());

        float width = getItemWidth();

        final RectF oval = new RectF(x - width / 2.0f, barY, x + width / 2.0f, y);

        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        // A colour array becomes a vertical gradient across the bar's own height. If there is no
        // array and the colour is 0, the paint keeps whatever colour it already had.
        if (bean.getColors() != null) {
            LinearGradient redlinear = new LinearGradient(0, barY, 0, y, bean.getColors(), null, Shader.TileMode.CLAMP);
            paint.setShader(redlinear);
        } else if (bean.getColor() != 0) {
            paint.setColor(bean.getColor());
        }

        // Forces the bar to full opacity, whatever alpha the item's colour carried.
        paint.setAlpha(0xff);
        drawBar(canvas, oval, dayOffset);
        // Clears the gradient so that later bars and the labels are not painted with it.
        paint.setShader(null);

    }

    protected void drawDateLabels(Canvas canvas) {
        getPaint().setTextSize(DeviceUtils.dpToPx(11.0f));
        getPaint().setStyle(Paint.Style.FILL);
        switch (configure.getChartType()) {
            case ReportChartConfig.TYPE_YEAR:
                drawDayDateLabels(canvas);
                break;
            case ReportChartConfig.TYPE_MONTH:
                drawMonthDateLabels(canvas);
                break;
            case ReportChartConfig.TYPE_WEEK:
                drawWeekDateLabels(canvas);
                break;
            case ReportChartConfig.TYPE_DAY:
                drawRangeDateLabels(canvas);
                break;
        }
    }

    /**
     * Day chart labels: start time on the left, the midpoint centred under the middle slot, and the
     * end time right-aligned to the last slot (95 of 96, or 143 of 144 for 10-minute steps).
     */
    protected void drawRangeDateLabels(Canvas canvas) {
        // Formats times for the day chart.
        String stDate = DateFormatUtils.formatTime(configure.getStartDate());
        long m1 = configure.getEndDate().getTime() - configure.getStartDate().getTime();
        // Halfway between start and end, plus 1 ms; for example, 00:00 to 23:45 gives
        // 11:52:30.001.
        Date midDate = new Date(configure.getStartDate().getTime() + m1 / 2 + 1);

        String midStr = DateFormatUtils.formatTime(midDate);
        String endDate = DateFormatUtils.formatTime(configure.getEndDate());

        getPaint().setColor(lightTextColor);
        drawText(canvas, getMarginLeftX(), getDateY(), stDate);

        // With 10-minute steps the middle label is centred on slot 143 / 2 = 71; otherwise it is
        // centred on slot 95 / 2 = 47.
        int lastIndex = configure.getSubType() == ReportChartConfig.SUB_TYPE_DAY_10_MIN ? (int) ReportChartConfig.MINUTES_10_POINTS_PER_DAY - 1 : 95;
        drawText(canvas, indexToX(lastIndex / 2) - measureText(midStr) / 2.0f, getDateY(), midStr);
        drawText(canvas, indexToX(lastIndex) - measureText(endDate), getDateY(), endDate);
    }

    /**
     * Draws three labels, centred under slots 0, 3 and 6, moving the calendar forward three days
     * each time. The last label, under the seventh day, is drawn in the darker textColor.
     */
    protected void drawWeekDateLabels(Canvas canvas) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(configure.getStartDate());

        for (int i = 0; i < 3; i++) {
            String day = DateTimeUtils.formatShortDate(calendar.getTime());

            if (i == 2) {
                getPaint().setColor(textColor);
            } else {
                getPaint().setColor(lightTextColor);
            }

            drawText(canvas, indexToX(i * 3) - measureText(day) / 2.0f, getDateY(), day);
            calendar.add(Calendar.DAY_OF_YEAR, 3);
        }
    }

    /**
     * Draws three labels: the start date begins at bar 0's centre, start + 15 days ends at bar
     * 15's right edge, and start + 29 days ends at the centre of the thirtieth bar.
     */
    protected void drawMonthDateLabels(Canvas canvas) {
        Date stDate = configure.getStartDate();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(stDate);

        getPaint().setColor(lightTextColor);
        String st = DateTimeUtils.formatShortDate(calendar.getTime());
        drawText(canvas, indexToX(0), getDateY(), st);

        calendar.add(Calendar.DATE, 15);
        String mid = DateTimeUtils.formatShortDate(calendar.getTime());
        float wd = measureText(mid);
        drawText(canvas, indexToX(15) - wd + ReportChartConfig.BAR_WIDTH_MONTH / 2.0f, getDateY(), mid);

        // Adds 14 to the 15 days already added, which gives day 29, the last of the 30 slots.
        calendar.add(Calendar.DATE, 14);
        String end = DateTimeUtils.formatShortDate(calendar.getTime());
        wd = measureText(end);
        drawText(canvas, indexToX(29) - wd, getDateY(), end);
    }

    /**
     * Year labels show the month and year of the start date at the left margin, and of the end
     * date right-aligned against the right margin.
     */
    protected void drawDayDateLabels(Canvas canvas) {
        Date stDate = configure.getStartDate();
        getPaint().setStyle(Paint.Style.FILL);
        String text1 = DateTimeUtils.formatMonthYear(stDate);

        getPaint().setColor(lightTextColor);
        drawText(canvas, getMarginLeftX(), getDateY(), text1);

        String text3 = DateTimeUtils.formatMonthYear(configure.getEndDate());
        getPaint().setColor(textColor);
        drawText(canvas, getViewWidth() - getMarginLeftX() - measureText(text3), getDateY(), text3);
    }

    /**
     * Sets the per-type paint for the data: the year line is a 2 dp white stroke, month and week
     * bars are filled and get a soft shadow, and day bars are filled only. Unknown types leave the
     * paint unchanged.
     */
    protected void setupPaint() {
        Paint paint = getPaint();
        switch (configure.getChartType()) {
            case ReportChartConfig.TYPE_YEAR:
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(DeviceUtils.dpToPx(2.0f));
                break;
            case ReportChartConfig.TYPE_MONTH:
                paint.setStyle(Paint.Style.FILL);
                paint.setShadowLayer(8, 0, 4, shadowColor);
                break;
            case ReportChartConfig.TYPE_WEEK:
                paint.setStyle(Paint.Style.FILL);
                paint.setShadowLayer(8, 0, 4, shadowColor);
                break;
            case ReportChartConfig.TYPE_DAY:
                paint.setStyle(Paint.Style.FILL);
                break;

        }
    }


    /**
     * Converts a date into a slot index. Day charts count minutes since the start divided by 10 or
     * 15, others count days; for example, 150 minutes gives slot 10 with 15-minute steps and slot
     * 15 with 10-minute steps. Integer division truncates, so 14 minutes falls in slot 0.
     */
    protected int getDayOffset(Date stDate, Date date) {
        if (configure.getChartType() == ReportChartConfig.TYPE_DAY) {
            if (configure.getSubType() == ReportChartConfig.SUB_TYPE_DAY_10_MIN) {
                return DateTimeUtils.minuteDiff(stDate, date) / 10;
            } else {
                return DateTimeUtils.minuteDiff(stDate, date) / 15;
            }
        }

        return DateTimeUtils.dayDiff(stDate, date);
    }

    /**
     * Bar width per chart type; it is 0 for an unknown type, and every position that depends on it
     * then collapses.
     */
    public float getItemWidth() {
        switch (configure.getChartType()) {
            case ReportChartConfig.TYPE_YEAR:
                return ReportChartConfig.BAR_WIDTH_YEAR;
            case ReportChartConfig.TYPE_MONTH:
                return ReportChartConfig.BAR_WIDTH_MONTH;
            case ReportChartConfig.TYPE_WEEK:
                return ReportChartConfig.BAR_WIDTH_WEEK;
            case ReportChartConfig.TYPE_DAY:
                return ReportChartConfig.BAR_WIDTH_DAY;

        }
        return 0.0f;
    }

    /**
     * Space between bars; the year chart packs its bars with no gap.
     */
    public float getItemInterval() {
        switch (configure.getChartType()) {
            case ReportChartConfig.TYPE_YEAR:
                return 0.0f;
            case ReportChartConfig.TYPE_MONTH:
                return ReportChartConfig.BAR_GAP_MONTH;
            case ReportChartConfig.TYPE_WEEK:
                return ReportChartConfig.BAR_GAP_WEEK;
            case ReportChartConfig.TYPE_DAY:
                return ReportChartConfig.BAR_GAP_DAY;
        }
        return 0.0f;
    }

    /**
     * Number of background bars: 96 for any day chart, including the 10-minute sub type.
     */
    public int getItemCount() {
        switch (configure.getChartType()) {
            case ReportChartConfig.TYPE_YEAR:
                return ReportChartConfig.DAYS_IN_YEAR;
            case ReportChartConfig.TYPE_MONTH:
                return ReportChartConfig.DAYS_IN_MONTH;
            case ReportChartConfig.TYPE_WEEK:
                return ReportChartConfig.DAYS_IN_WEEK;
            case ReportChartConfig.TYPE_DAY:
                return ReportChartConfig.POINTS_PER_DAY;
        }
        return 0;
    }

    public float getItemNotDataHeight() {
        switch (configure.getChartType()) {
            case ReportChartConfig.TYPE_YEAR:
                return DeviceUtils.dpToPx(15.0f);
            case ReportChartConfig.TYPE_MONTH:
                return DeviceUtils.dpToPx(15.0f);
            case ReportChartConfig.TYPE_WEEK:
                return DeviceUtils.dpToPx(15.0f);
            case ReportChartConfig.TYPE_DAY:
                return DeviceUtils.dpToPx(5.0f);
        }
        return 0.0f;
    }

    /**
     * Maps a value to a y position in the content area, where smaller y is higher.
     */
    protected float valueToY(float value) {

        // Values above the maximum are capped at the top of the content area.
        if (value > configure.getMaxValue()) {
            return getContentY() - ReportChartConfig.CONTENT_HEIGHT;
        }

        // Zero is checked before the minimum height is applied, so a zero value stays on the
        // baseline with no bar height.
        if (value == ReportChartConfig.ZERO_VALUE) {
            return getContentY();
        }

        // With equal minimum and maximum the formula would divide by zero, so the value is drawn
        // at half height.
        if (configure.getMaxValue() == configure.getMinValue()) {
            return getContentY() - ReportChartConfig.CONTENT_HEIGHT / 2.0f;
        }

        // Linear between the minimum at the baseline and the maximum at the top: with min 0, max
        // 100 and a content height of 200 px, the value 50 lands 100 px above the baseline.
        float resp = getContentY() - ReportChartConfig.CONTENT_HEIGHT * (value - configure.getMinValue()) / (configure.getMaxValue() - configure.getMinValue());

        // Raises small non-zero values, and values below the minimum, to at least the minimum bar
        // height above the baseline.
        if (resp > (getContentY() - getMinValueHeight())) {
            resp = getContentY() - getMinValueHeight();
        }

        return resp;
    }

    /**
     * The text baseline for the date labels, 2 dp above the bottom of the view.
     */
    protected float getDateY() {
        return getViewHeight() - DeviceUtils.dpToPx(2.0f);
    }

    /**
     * Shortest drawn bar: 15 dp for week charts, otherwise the bar width of the type.
     */
    protected float getMinValueHeight() {
        if (configure == null) {
            return 0.0f;
        }

        if (configure.getChartType() == ReportChartConfig.TYPE_WEEK) {
            return DeviceUtils.dpToPx(15.0f);
        }

        return getItemWidth();
    }

    /**
     * Returns 0 unless a subclass overrides it; findPointAt takes the 10-minute day chart's x from
     * this method.
     */
    protected float dateToX(Date date) {
        return 0;
    }

    /**
     * Returns the centre x of a slot. Negative indexes, or a missing config, give the left margin;
     * for example, week slot 2 is at margin + 2 * (gap + width) + width / 2.
     */
    public float indexToX(int index) {
        if (configure == null) {
            return (float) getMarginLeftX();
        }

        if (index < 0) {
            return (float) getMarginLeftX();
        }

        switch (configure.getChartType()) {
            case ReportChartConfig.TYPE_YEAR:
                return (float) (getMarginLeftX() + (index * (0.0f + getItemWidth()))) + getItemWidth() / 2.0f;

            case ReportChartConfig.TYPE_MONTH:
                return (float) (getMarginLeftX() + (index * (ReportChartConfig.BAR_GAP_MONTH + getItemWidth()))) + getItemWidth() / 2.0f;
            case ReportChartConfig.TYPE_WEEK:
                return (float) (getMarginLeftX() + (index * (ReportChartConfig.BAR_GAP_WEEK + getItemWidth()))) + getItemWidth() / 2.0f;
            case ReportChartConfig.TYPE_DAY:
                if (configure.getSubType() == ReportChartConfig.SUB_TYPE_DAY_10_MIN) {
                    // Ten-minute slots start at getLineMargin and are DAY_WIDTH / 144 apart, with
                    // no half-width offset, so x is the slot's left edge.
                    return getLineMargin() + ((index) * (ReportChartConfig.DAY_WIDTH / ReportChartConfig.MINUTES_10_POINTS_PER_DAY));
                }
                return (float) (getMarginLeftX() + (index * (ReportChartConfig.BAR_GAP_DAY + getItemWidth()))) + getItemWidth() / 2.0f;
        }
        return 0.0f;

    }

    // Spreads the offsets evenly over the year width; the first and last offsets sit on the edges.
    protected float barXPosition(int dayOffset, int range) {
        // The last-offset check runs first, so with a range of 1, offset 0 lands on the right
        // edge. Middle offsets use gap = YEAR_WIDTH / (range - 1); with range 365, offset 1 sits
        // one gap in and offset 363 sits 363 gaps in.
        if (dayOffset == range - 1) {
            return (float) (getMarginLeftX() + ReportChartConfig.YEAR_WIDTH);
        } else if (dayOffset == 0) {
            return (float) getMarginLeftX();
        } else {
            float gap = ReportChartConfig.YEAR_WIDTH / (range - 1.0f);
            // Since (dayOffset - 1) * gap + gap equals dayOffset * gap, this is margin + dayOffset
            // * gap.
            float x = getMarginLeftX() + ((dayOffset - 1) * gap) + gap;
            return x;
        }
    }

    /**
     * Centres the chart type's total width in the view; for example, a 1080 px view and an 894 px
     * week width give a margin of 93 px.
     */
    protected float getMarginLeftX() {
        if (configure == null) {
            return 0.0f;
        }

        switch (configure.getChartType()) {
            case ReportChartConfig.TYPE_YEAR:
                return (getViewWidth() - ReportChartConfig.YEAR_WIDTH) / 2.0f;
            case ReportChartConfig.TYPE_MONTH:
                return (getViewWidth() - ReportChartConfig.MONTH_WIDTH) / 2.0f;
            case ReportChartConfig.TYPE_WEEK:
                return (getViewWidth() - ReportChartConfig.WEEK_WIDTH) / 2.0f;
            case ReportChartConfig.TYPE_DAY:
                return (getViewWidth() - ReportChartConfig.DAY_WIDTH) / 2.0f;
        }
        return 0;
    }

    protected float getLineMargin() {
        return (getViewWidth() - ReportChartConfig.LINE_CHART_WIDTH) / 2.0f;
    }


    /**
     * Baseline of the bars, just above the strip reserved for date labels.
     */
    protected float getContentY() {
        return getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT;
    }

    // Finds the first slot at or right of the given x position and the data item that falls into it.
    public ChartPoint findPointAt(float xpos) {
        // With no config, returns an empty point with index 0, a null date and a null item.
        if (configure == null) {
            return new ChartPoint();
        }

        // The year type gives a count of 0, so the loop never runs: index stays 0 and the date
        // stays null.
        int count = getReportViewConfigure().getPointCount();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(configure.getStartDate());

        Date findDate = null;
        int index = 0;
        int dataSize = configure.getDataList().size();
        int idx = 0;
        ReportChartDrawBean find = null;
        ReportChartDrawBean bean = null;
        // Advances the calendar one slot at a time until it reaches the slot being looked for. idx
        // is never reset, so the scan through the data only moves forward, and items must be in
        // ascending date order for none to be passed over.
        while (index < count) {
            for (; idx < dataSize; ++idx) {

                if (configure.getDataList().size() > idx) {
                    bean = configure.getDataList().get(idx);
                    // Stops at the first item dated at or after the start of the current slot. If
                    // no such item exists, bean is left holding the last item.
                    if (calendar.getTimeInMillis() <= bean.getDate().getTime()) {
                        break;
                    }
                }
            }

            float rx = indexToX(index);
            // The first slot whose centre is at or to the right of xpos wins; a touch past the
            // last slot picks the last slot.
            if (rx >= xpos || index == count - 1) {
                findDate = calendar.getTime();
                // The candidate item counts only if its own slot is this slot; otherwise the point
                // carries no item.
                if (bean != null && getDayOffset(configure.getStartDate(), bean.getDate()) == index) {
                    find = bean;
                }
                break;
            }

            if (configure.getChartType() == ReportChartConfig.TYPE_DAY) {
                if (configure.getSubType() == ReportChartConfig.SUB_TYPE_DAY_10_MIN) {
                    calendar.add(Calendar.MINUTE, 10);
                } else {
                    calendar.add(Calendar.MINUTE, 15);
                }
            } else {
                calendar.add(Calendar.DATE, 1);
            }
            index++;
        }

        ChartPoint point = new ChartPoint();
        point.setIndex(index);
        if (configure.getChartType() == ReportChartConfig.TYPE_DAY && configure.getSubType() == ReportChartConfig.SUB_TYPE_DAY_10_MIN) {
            point.setX(dateToX(findDate));
        } else {
            point.setX(indexToX(index));
        }

        if (find != null) {
            point.setY(valueToY(find.getValue()));
        } else {
            // A slot with no data sits at the y of the minimum value.
            point.setY(valueToY(configure.getMinValue()));
        }

        point.setDate(findDate);
        point.setBean(find);
        return point;
    }

    /**
     * Draws faint white rounded bars, each as tall as the minimum bar height, under every slot of
     * the chart type. Each x is the bar's left edge, which is indexToX(i) minus half the bar
     * width.
     */
    protected void drawBackgroundBars(Canvas canvas) {
        getPaint().setStyle(Paint.Style.FILL);
        getPaint().setColor(0x19FFFFFF);


        final float y = getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT;
        final int size = getItemCount();
        final float half = getItemWidth() / 2.0f;

        float xs;
        float ws;
        float gap = getItemInterval();
        for (int i = 0; i < size; i++) {
            xs = getMarginLeftX() + i * getItemWidth() + i * gap;
            ws = getItemWidth() + xs;
            final RectF oval = new RectF(xs, y - getMinValueHeight(), ws, y);

            // A corner radius of half the bar width gives each bar round ends.
            canvas.drawRoundRect(oval, half, half, getPaint());
        }
    }

    protected float measureText(String text) {
        return getTextWidth(text);
    }

    /**
     * Returns R.string.not_data for every chart type.
     */
    protected String getNotDateString() {
        final String def = getResources().getString(R.string.not_data);

        if (configure == null) {
            return def;
        }

        switch (configure.getChartType()) {
            case ReportChartConfig.TYPE_MONTH:
                return getResources().getString(R.string.not_data);
            case ReportChartConfig.TYPE_WEEK:
                return getResources().getString(R.string.not_data);
        }

        return def;
    }


    /**
     * Formats a count compactly: values below 1000 are printed as they are, and larger values in
     * thousands with a k suffix.
     */
    public String formatValue(int step) {
        if (step < 1000) {
            return "" + step;
        }

        // Exact thousands skip the decimal step; 12000 becomes formatNumber(12.0) followed by k.
        if (step % 1000 == 0) {
            return NumberUtils.formatNumber(step / 1000.f) + "k";
        }

        // Other values get one decimal place, and any ".0" is then removed from the text; for
        // example, 1500 becomes 1.5k, and a text of 1.0k becomes 1k.
        String roto = NumberUtils.formatDecimal(step / 1000.f, 1) + "k";
        if (roto.contains(".0")) {
            roto = roto.replace(".0", "");
        }
        return roto;
    }
}
