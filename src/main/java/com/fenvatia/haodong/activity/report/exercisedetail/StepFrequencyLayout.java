/*
 * Draws a step-frequency chart with two dashed guide lines and a solid bottom line spanning two
 * equal sections. Max and min labels sit beside the dashed lines, start and end times go below,
 * and a polyline plots the step counts against maxStep. setData stores the values and invalidates.
 * onDraw draws nothing until a list is set, then draws the grid before the curve. Counts and
 * bounds arrive as strings and are parsed when drawn.
 */
package com.fenvatia.haodong.activity.report.exercisedetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.ui.view.BaseDrawView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 描述：步频图
 * <p>
 */

public class StepFrequencyLayout extends BaseDrawView {
    private List<String> stepCounts;
    private String maxStep = "0";
    private String minStep = "0";
    private Date startTime;

    private int topPadding = DeviceUtils.dpToPx(10);
    private int graphSectionHeight = DeviceUtils.dpToPx(75);

    private int leftPadding = DeviceUtils.dpToPx(30);
    private int rightPadding = DeviceUtils.dpToPx(30);

    /**
     * The curve paint is created only by the two-argument constructor, and setLineColor and
     * drawing depend on it. The grid and text use the inherited drawPaint instead.
     */
    private Paint paint;
    private int lineColor;
    private DashPathEffect dashEffect;

    public StepFrequencyLayout(Context context) {
        super(context);
    }

    public StepFrequencyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        initPaint();
    }

    public StepFrequencyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.step_frequency_line_color));
        paint.setStrokeWidth(DeviceUtils.dpToPx(3));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        dashEffect = new DashPathEffect(new float[]{DeviceUtils.dpToPx(2), DeviceUtils.dpToPx(2)}, 0);
    }

    /**
     * startTime must be non-null whenever steps is, because drawGrid reads it to place the time
     * labels.
     */
    public void setData(List<String> steps, String maxStep, String minStep, Date startTime) {
        this.stepCounts = steps;
        this.maxStep = maxStep;
        this.minStep = minStep;
        this.startTime = startTime;

        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        paint.setColor(lineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (stepCounts == null) {
            return;
        }

        drawGrid(canvas);
        drawStepCurve(canvas);
    }

    private void drawStepCurve(Canvas canvas) {
        int stepCount = stepCounts.size();
        paint.setPathEffect(new CornerPathEffect(5));

        float w = getWidth() - leftPadding - rightPadding;
        // Both sections less twice the stroke width: a count equal to maxStep lands one stroke
        // width below the top line, and a zero count lands one stroke width above the bottom line.
        float h = graphSectionHeight * 2 - paint.getStrokeWidth() * 2;

        // Each count gets an equal slot and is plotted at the slot's centre. For example, 4 counts
        // over 400 px put x at leftPadding plus 50, 150, 250 and 350.
        float itemWidth = w / Float.valueOf(stepCount);

        Path path = new Path();

        for (int index = 0; index < stepCount; index++) {
            float x = leftPadding + index * itemWidth + itemWidth / 2;
            // y grows downward as the count falls. A count of 60 with maxStep 120 lands halfway
            // down h.
            float y = paint.getStrokeWidth() + topPadding + (1 - Float.valueOf(stepCounts.get(index)) / Float.valueOf(maxStep)) * h;

            // The first point starts the path and the rest connect to it. The corner effect rounds
            // each joint by 5 px.
            if (path.isEmpty()) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }

        canvas.drawPath(path, paint);
    }

    private void drawGrid(Canvas canvas) {
        // Draw grid lines
        drawPaint.setPathEffect(dashEffect);
        drawPaint.setColor(getResources().getColor(R.color.gray_textcolor));
        drawPaint.setStrokeWidth(1);

        drawLine(canvas, leftPadding, topPadding, getWidth() - rightPadding, topPadding);

        drawLine(canvas, leftPadding, topPadding + graphSectionHeight, getWidth() - rightPadding, topPadding + graphSectionHeight);

        drawPaint.setPathEffect(null);

        drawLine(canvas, leftPadding, topPadding + graphSectionHeight * 2, getWidth() - rightPadding, topPadding + graphSectionHeight * 2);

        //draw grid labels
        drawPaint.setColor(getResources().getColor(R.color.gray_textcolor));
        drawPaint.setTextSize(DeviceUtils.dpToPx(11));

        String value = "" + maxStep;
        String value2 = "" + minStep;
        // Labels are right-aligned 5dp left of the plot and shifted down half their height to
        // centre on their line. The min label sits on the middle dashed line.
        drawText(canvas, leftPadding - measureText(value).width() - DeviceUtils.dpToPx(5), topPadding + measureText(value).height() / 2, value);

        drawText(canvas, leftPadding - measureText(value2).width() - DeviceUtils.dpToPx(5), topPadding + measureText(value2).height() / 2 + graphSectionHeight, value2);

        // 画日期
        Calendar cal = Calendar.getInstance();
        cal.setTime(startTime);
        // Each entry counts as one minute, so 30 entries from 08:00 give an end label of 08:30.
        cal.add(Calendar.MINUTE, stepCounts.size());

        String start = DateFormatUtils.formatTime(startTime);
        String end = DateFormatUtils.formatTime(cal.getTime());

        drawText(canvas, leftPadding, topPadding + graphSectionHeight * 2 + measureText(start).height() + DeviceUtils.dpToPx(10), start);

        // The end label is right-aligned to the plot's right edge, 10dp below the bottom line like
        // the start label.
        drawText(canvas, getWidth() - rightPadding - measureText(end).width(), topPadding + graphSectionHeight * 2 + measureText(end).height() + DeviceUtils.dpToPx(10), end);
    }

    private Rect measureText(String text) {
        Rect r = new Rect();
        drawPaint.getTextBounds(text, 0, text.length(), r);
        return r;
    }
}
