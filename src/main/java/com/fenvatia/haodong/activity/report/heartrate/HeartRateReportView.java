/*
 * Draws the heart-rate report chart on top of the ReportChartView base. onDraw lets the base draw
 * first, then adds time-segment bands, markers for chart types 102 and 103, and dashed guide lines
 * with value labels. For chart type 104, drawChartData plots samples itself: a gap of more than 20
 * minutes starts a new run, isolated samples become dots, and when zone values are set the line is
 * coloured by peak, cardio and fat-burn thresholds. recordPoint and onDraw share mLargePoint,
 * which collects marker points and is cleared after they are drawn.
 */
package com.fenvatia.haodong.activity.report.heartrate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.logic.view.chart.ReportChartConfig;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;
import com.fenvatia.haodong.logic.view.chart.ReportChartView;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;

/**
 * 报告
 */
public class HeartRateReportView extends ReportChartView {

    /**
     * Unlike the attribute constructor, this one does not call enableDrawing.
     */
    public HeartRateReportView(Context context) {
        super(context);
    }

    public HeartRateReportView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        enableDrawing();
    }

    /**
     * Clears the will-not-draw flag so the framework calls onDraw for this view.
     */
    private void enableDrawing() {
        setWillNotDraw(false);
    }

    /**
     * Screen points collected by recordPoint for chart types 102 and 103; onDraw draws them as
     * markers and then clears the list.
     */
    private List<PointF> mLargePoint = new ArrayList<>();
    private int averageColor = Color.GRAY;
    private Bitmap bitmap;
    /**
     * Zone thresholds in chart value units; drawChartData converts them to Y positions, and a
     * fatBurnValue of 0 or less turns zone colouring off.
     */
    private float fatBurnValue;
    private float cardioValue;
    private float peakValue;
    /**
     * Segment end times in seconds, with labels at the same indexes in mTimeText.
     */
    private int[] mTimes;
    private String[] mTimeText;

    /**
     * Cached Y positions of the peak, cardio and fat-burn thresholds, in the same order as
     * zoneColors; null until drawChartData next computes them.
     */
    private float[] mZoneValues;
    private int fatBurnColor = ResourceUtils.getColor(R.color.heart_rate_detail_fat_burn_color);
    private int cardioColor = ResourceUtils.getColor(R.color.heart_rate_detail_cardio_color);
    private int peakColor = ResourceUtils.getColor(R.color.heart_rate_detail_peak_color);

    private int[] zoneColors = {peakColor,cardioColor,fatBurnColor};
    /**
     * Clearing the cache forces the thresholds to be mapped to Y again on the next draw;
     * postInvalidate may be called off the UI thread.
     */
    public void setZoneValues(float fatBurnValue,float cardioValue,float peakValue){
        this.fatBurnValue = fatBurnValue;
        this.cardioValue = cardioValue;
        this.peakValue = peakValue;

        mZoneValues = null;
        postInvalidate();
    }

    /**
     * No redraw is requested here. text must be non-null and at least as long as times, since
     * drawSegments reads text[i] for every entry of times.
     */
    public void setSegments(int[] times, String[] text) {
        this.mTimes = times;
        this.mTimeText = text;
    }

    private boolean drawingSummary;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getReportViewConfigure() != null) {
            drawSegments(canvas);
            drawingSummary = true;
            if (getReportViewConfigure().getChartType() == 104) {
                drawBackground(canvas);
                drawingSummary = false;
            }

            if ((getReportViewConfigure().getChartType() == 103 || getReportViewConfigure().getChartType() == 102)
                    && configure.getDataList() != null && configure.getDataList().size() > 0) {
                // isMonth is true when the first data point falls on today's date; only then does
                // the first marker get a halo.
                boolean isMonth = DateUtils.isSameDay((Calendar.getInstance().getTime()), configure.getDataList().get(0).getDate());
                drawMarkers(canvas, isMonth);
                mLargePoint.clear();
            }
        }

        if (getReportViewConfigure() != null) {
            drawGuideLines(canvas);
        }
    }

    /**
     * For chart type 104 the base drawing is replaced: each sample is mapped to X by time and Y by
     * value and added to the path, with isStartPoint set when the gap from the previous sample is
     * more than 20 minutes. The first sample always starts a run because minutesBetween returns
     * Integer.MAX_VALUE for a null date.
     */
    @Override
    protected void drawChartData(Canvas canvas) {

        if (configure == null || configure.getDataList() == null) {
            return;
        }
        if (configure.getChartType() != 104) {
            super.drawChartData(canvas);
            return;
        }

        int listSize = configure.getDataList().size();

        setupPaint();
        Date prevDate = null;
        Date curDate = null;
        float picX, picY;
        boolean prevStartPoint = false, isStartPoint = false;

        for (int i = 0; i < listSize; i++) {
            curDate = configure.getDataList().get(i).getDate();
            picX = dateToX(curDate);
            picY = valueToY(configure.getDataList().get(i).getValue());
            isStartPoint = Math.abs(minutesBetween(prevDate, curDate)) > 20;

            /**
             * 中间,补画一个
             */
            if (i > 0 && prevStartPoint && isStartPoint) {
                float tempX;
                float tempY;

                // Two start points in a row mean the previous sample had no neighbour within 20
                // minutes, so it is drawn as a dot. Example: samples at 10:00, 10:30, 11:00 and
                // 11:05 give flags true, true, true, false; samples 0 and 1 become dots and 2
                // joins 3 in a line.
                ReportChartDrawBean tempBean = configure.getDataList().get(i - 1);
                tempX = dateToX(tempBean.getDate());
                tempY = valueToY(tempBean.getValue());
                paint.setStyle(Paint.Style.FILL);

                drawPoint(canvas, tempX, tempY, i - 1);

            }

            // 画最后一个,或下一个是起点
            if (listSize == 1 || (isStartPoint && listSize - 1 == i)) {
                // A single sample, or a last sample that starts its own run, has no neighbour to
                // join, so it is drawn as a dot as well.
                paint.setStyle(Paint.Style.FILL);
                drawPoint(canvas, picX, picY, i);
            }
            addPathPoint(picX, picY, isStartPoint, i);
            prevDate = curDate;
            prevStartPoint = isStartPoint;
        }

        // The path is stroked with round caps, and the cap is reset to BUTT afterwards.
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        if(fatBurnValue > 0){
            // The threshold Y positions are computed once per setZoneValues call and reused on
            // later draws.
            if(mZoneValues == null){
                mZoneValues = new float[3];
                mZoneValues[0] = valueToY(peakValue) ;
                mZoneValues[1] = valueToY(cardioValue);
                mZoneValues[2] = valueToY(fatBurnValue);
            }

            drawLinePath(canvas, mZoneValues,zoneColors);
        }else{
            // Without zone values the path is drawn with no thresholds or zone colours.
            drawLinePath(canvas, null,null);
        }


        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * Three labels: the start at the left margin, the midpoint centred on index 71, and the end
     * right-aligned at index 143.
     */
    @Override
    protected void drawRangeDateLabels(Canvas canvas) {

        String startS = DateFormatUtils.formatTime(configure.getStartDate());
        long durationTime = configure.getEndDate().getTime() - configure.getStartDate().getTime();

        // For a day window of 0 to 86399999 ms, half the duration is 43199999 ms with long
        // division, and the extra millisecond puts the centre at 43200000 ms, exactly 12 hours in.
        Date centerDate = new Date(configure.getStartDate().getTime() + durationTime / 2 + 1);
        String centerS = DateFormatUtils.formatTime(centerDate);

        String endS = DateFormatUtils.formatTime(configure.getEndDate());

        getPaint().setColor(lightTextColor);
        drawLabel(canvas, getMarginLeftX(), getDateY(), startS);


        drawLabel(canvas, indexToX(71) - getTextWidth(centerS) / 2, getDateY(), centerS);

        drawLabel(canvas, indexToX(143) - getTextWidth(endS), getDateY(), endS);
    }

    @Override
    protected void setupPaint() {
        // Each chart type starts from the same default colour; 102 and 103 share a colour and a 3
        // dp stroke, 104 uses the fat-burn colour, and types outside 101 to 104 keep the paint's
        // current style and width.
        Paint paint = getPaint();
        paint.setColor(0xccffffff);
        switch (configure.getChartType()) {
            case 101:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(DeviceUtils.dpToPx(1));
                break;

            case 102:
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xcc00e9e8);
                paint.setStrokeWidth(DeviceUtils.dpToPx(3));
                break;

            case 103:
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xcc00e9e8);
                paint.setStrokeWidth(DeviceUtils.dpToPx(3));
                break;

            case 104:
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(getResources().getColor(R.color.heart_rate_detail_fat_burn_color));
                paint.setStrokeWidth(DeviceUtils.dpToPx(3));

                break;
        }
    }

    /**
     * Labels start at the same margin as the chart lines.
     */
    @Override
    protected float getMarginLeftX() {
        return getLineMargin();
    }

    @Override
    protected void recordPoint(int index, float x, float y) {
        super.recordPoint(index, x, y);
        if (getReportViewConfigure().getChartType() == 103
                || getReportViewConfigure().getChartType() == 102) {
            mLargePoint.add(new PointF(x, y));
        }
    }

    /**
     * 画时间段
     *
     * @param canvas
     */
    private void drawSegments(Canvas canvas) {
        if (mTimes == null || mTimes.length < 1) {
            return;
        }
        int size = mTimes.length;
        float paddingX = DeviceUtils.dpToPx(3);

        float top = getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT - ReportChartConfig.CONTENT_HEIGHT;
        float bottom = getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT;


        paint.setStyle(Paint.Style.FILL);
        float startX = getLineMargin();

        for (int i = 0; i < size; i++) {
            float endX = dateToX(new Date(mTimes[i] * 1000L));// 结束日期X坐标

            paint.setColor(0x0dffffff);
            RectF rectF = new RectF();
            rectF.left = startX;
            rectF.right = endX;
            rectF.top = top;
            rectF.bottom = bottom;

            // 下一个起始X坐标
            startX = rectF.right + paddingX;

            paint.setTextSize(DeviceUtils.dpToPx(12));
            canvas.drawRect(rectF, paint);
            paint.setColor(0x33ffffff);

            if (StringUtils.isNotNullString(mTimeText[i])) {
                canvas.drawText(mTimeText[i], rectF.centerX() - getTextWidth(mTimeText[i]) / 2,
                        DeviceUtils.dpToPx(30), paint);
            }

        }
    }

    /**
     * Every point gets a 3 dp dot; the first also gets a 13 dp halo drawn under it when isMonth is
     * true.
     */
    private void drawMarkers(Canvas canvas, boolean isMonth) {
        int listSize = mLargePoint.size();
        for (int i = 0; i < listSize; i++) {
            PointF point = mLargePoint.get(i);
            if (i == 0 && isMonth) {
                paint.setColor(0x33ffffff);
                canvas.drawCircle(point.x, point.y, DeviceUtils.dpToPx(13), paint);
            }

            paint.setColor(0xff00e9e8);
            canvas.drawCircle(point.x, point.y, DeviceUtils.dpToPx(3), paint);
        }
    }

    /**
     * The top label is the maximum truncated to int; the middle label is the rounded midpoint of
     * min and max, for example 70 for min 50 and max 90. Both are right-aligned 3 dp left of the
     * line margin and centred vertically on their lines.
     */
    private void drawGuideLines(Canvas canvas) {

        if (configure == null) {
            return;
        }
        paint.setStrokeWidth(0.5f);
        paint.setColor(Integer.MAX_VALUE);
        // startY is the top of the content area and baseY its bottom.
        float startY = getContentY() - ReportChartConfig.CONTENT_HEIGHT;
        float baseY = getContentY();

        // draw top label
        String topLabel = "" + (int) configure.getMaxValue();
        paint.setStyle(Paint.Style.FILL);
        Rect bounds = new Rect();
        paint.getTextBounds(topLabel, 0, topLabel.length(), bounds);
        drawLabel(canvas,
                getLineMargin() - bounds.width() - DeviceUtils.dpToPx(3),
                bounds.height() / 2 + startY, topLabel);
        float endX = getViewWidth() - getLineMargin();

        // draw middle label
        paint.setColor(Integer.MAX_VALUE);
        String midLabel = ""
                + NumberUtils.round((configure.getMinValue() + (configure
                .getMaxValue() - configure.getMinValue()) / 2));
        getPaint().setStyle(Paint.Style.FILL);
        bounds = new Rect();
        paint.getTextBounds(midLabel, 0, midLabel.length(), bounds);
        drawLabel(canvas,
                getLineMargin() - bounds.width() - DeviceUtils.dpToPx(3),
                baseY - ReportChartConfig.CONTENT_HEIGHT / 2f + bounds.height() / 2,
                midLabel);

        // draw normal line
        drawLine(canvas, getLineMargin(), baseY, getViewWidth()
                - getLineMargin(), baseY);

        // The dash is applied after the solid baseline, so only the border and middle lines are
        // dashed; it is cleared from the paint afterwards.
        paint.setPathEffect(new DashPathEffect(new float[]{
                DeviceUtils.dpToPx(1),
                DeviceUtils.dpToPx(1)
        }, 0));

        // draw border line
        drawLine(canvas, getLineMargin(), startY, endX,
                startY);

        // draw middle line
        drawLine(canvas, getLineMargin(), baseY - ReportChartConfig.CONTENT_HEIGHT / 2f,
                getViewWidth() - getLineMargin(), baseY - ReportChartConfig.CONTENT_HEIGHT / 2f);
        paint.setPathEffect(null);

    }

    protected void drawBackground(Canvas canvas) {
        Paint paint;
        paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(averageColor);
    }

    /**
     * Null on either side yields Integer.MAX_VALUE, which drawChartData reads as a gap. Both times
     * are floored to whole minutes before subtracting, so 10:00:59 and 10:01:00 count as 1 minute
     * apart.
     */
    protected int minutesBetween(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return Integer.MAX_VALUE;
        }

        return (int) (date2.getTime() / 60000L - date1.getTime() / 60000L);
    }


    /**
     * Maps a time linearly onto the chart width between the start and end dates, only for chart
     * type 104 with sub-type 203; any other combination returns 0. Example: with a 0 to 86399999
     * ms window, 43200000 ms gives a ratio just over 0.5, about half of LINE_CHART_WIDTH past the
     * line margin.
     */
    @Override
    protected float dateToX(Date date) {
        if (configure.getChartType() != 104
                || configure.getSubType() != 203) {
            return 0;
        }

        float ratio = (date.getTime() - configure.getStartDate().getTime())
                / Float.valueOf((configure.getEndDate().getTime() - configure.getStartDate().getTime()));
        return getLineMargin() + ratio * ReportChartConfig.LINE_CHART_WIDTH;
    }

    /**
     * Date labels sit 18 dp below the top of the date bar.
     */
    @Override
    protected float getDateY() {
        return getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT + DeviceUtils.dpToPx(18f);
    }


}
