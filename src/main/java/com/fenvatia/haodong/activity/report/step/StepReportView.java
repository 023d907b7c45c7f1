/*
 * Adds reference lines to the step chart drawn by ReportChartView. Before the base class draws, it
 * draws a dashed line with a label at the top of the content area when maxText is set, and one at
 * mid-height when centerText is set. It also draws a thicker white dashed goal line when the goal
 * is positive and the chart type is not 104, then the background bars. The helpers share the base
 * paint, so each sets its own style, dash and anti-alias state and clears the dash afterward.
 * Labels end 4 dp left of the line margin.
 */
package com.fenvatia.haodong.activity.report.step;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.logic.view.chart.ReportChartConfig;
import com.fenvatia.haodong.logic.view.chart.ReportChartView;
import com.fenvatia.scale.lib.util.StringUtils;

public class StepReportView extends ReportChartView {
    private int goalValue;      //目标值
    private String maxText;     //最大值
    private String goalText;    //目标值文字
    private String centerText;  //中间值

    public StepReportView(Context context) {
        super(context);
    }

    public StepReportView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置目标值
     */
    public void setGoalValue(int value) {
        goalValue = value;
        postInvalidate();
    }

    public void setMaxText(String text) {
        maxText = text;
        postInvalidate();
    }

    /**
     * Unlike the other setters, this one does not request a redraw, so the new label shows on the
     * next draw.
     */
    public void setGoalText(String text) {
        goalText = text;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a configuration no extra lines or bars are drawn, and only the base chart
        // appears.
        if (getReportViewConfigure() != null) {
            if (StringUtils.isNotNullString(maxText)) {
                drawMaxLine(canvas);
            }

            if (StringUtils.isNotNullString(centerText)) {
                drawCenterLine(canvas);
            }

            //绘制目标值线
            if (goalValue > 0 && getReportViewConfigure().getChartType() != 104) {
                drawGoalLine(canvas);
            }

            // Bars are drawn after the lines, so they cover them, and the base drawing runs last,
            // on top of both.
            drawBackgroundBars(canvas);
        }
        super.onDraw(canvas);
    }

    private void drawCenterLine(Canvas canvas) {
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(1);
        // Integer.MAX_VALUE as an ARGB colour is 0x7FFFFFFF, which is white at about half alpha.
        getPaint().setColor(Integer.MAX_VALUE);

        getPaint().setTextSize(DeviceUtils.dpToPx(11));

        PathEffect pathEffect = new DashPathEffect(new float[]{DeviceUtils.dpToPx(2), DeviceUtils.dpToPx(2)}, 0);
        // The dash effect is cleared again after the line, so the label and later drawing are
        // solid.
        getPaint().setPathEffect(pathEffect);


        // Mid-height of the content area: up from the view bottom past the date bar, then half the
        // content height.
        final float centerY = getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT - ReportChartConfig.CONTENT_HEIGHT / 2f;
        // Anti-aliasing is off only for the dashed line and is switched back on for the label.
        getPaint().setAntiAlias(false);
        drawLine(canvas, getLineMargin(), centerY, getViewWidth() - getLineMargin(), centerY);
        getPaint().setPathEffect(null);
        getPaint().setAntiAlias(true);

        getPaint().setStyle(Paint.Style.FILL);
        Rect centerTextRect = new Rect();
        getPaint().getTextBounds(centerText, 0, centerText.length(), centerTextRect);
        // The label ends 4 dp left of the line margin and is centred vertically on the line by
        // half its measured height.
        drawText(canvas, getLineMargin() - centerTextRect.width() - DeviceUtils.dpToPx(4), centerY + centerTextRect.height() / 2, centerText);
    }

    /**
     * 绘制最大值线
     */
    private void drawMaxLine(Canvas canvas) {
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(1);
        getPaint().setColor(Integer.MAX_VALUE);

        getPaint().setTextSize(DeviceUtils.dpToPx(11));

        PathEffect pathEffect = new DashPathEffect(new float[]{DeviceUtils.dpToPx(2), DeviceUtils.dpToPx(2)}, 0);
        getPaint().setPathEffect(pathEffect);


        // Top of the content area: the date bar plus the full content height above the view
        // bottom.
        final float maxY = getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT - ReportChartConfig.CONTENT_HEIGHT;
        getPaint().setAntiAlias(false);
        drawLine(canvas, getLineMargin(), maxY, getViewWidth() - getLineMargin(), maxY);
        getPaint().setPathEffect(null);
        getPaint().setAntiAlias(true);

        getPaint().setStyle(Paint.Style.FILL);
        Rect maxTextRect = new Rect();
        getPaint().getTextBounds(maxText, 0, maxText.length(), maxTextRect);

        drawText(canvas, getLineMargin() - maxTextRect.width() - DeviceUtils.dpToPx(4), maxY + maxTextRect.height() / 2, maxText);
    }

    /**
     * 绘制目标线
     */
    private void drawGoalLine(Canvas canvas) {
        // Stroke width 2 with 4-on/2-off dashes sets the goal line apart from the width-1,
        // 2/2-dashed max and centre lines.
        getPaint().setStrokeWidth(2);
        PathEffect pathEffect = new DashPathEffect(new float[]{DeviceUtils.dpToPx(4), DeviceUtils.dpToPx(2)}, 0);
        getPaint().setPathEffect(pathEffect);
        getPaint().setColor(Color.WHITE);

        getPaint().setStyle(Paint.Style.STROKE);

        final float goalLineY = valueToY(goalValue);
        getPaint().setAntiAlias(false);
        drawLine(canvas, getLineMargin(), goalLineY, getViewWidth() - getLineMargin(), goalLineY);
        getPaint().setPathEffect(null);
        getPaint().setAntiAlias(true);

        getPaint().setStyle(Paint.Style.FILL);
        Rect goalTextRect = new Rect();
        // A positive goalValue needs goalText to be set, since its length is read here.
        getPaint().getTextBounds(goalText, 0, goalText.length(), goalTextRect);

        drawText(canvas, getLineMargin() - goalTextRect.width() - DeviceUtils.dpToPx(4), goalLineY + goalTextRect.height() / 2, goalText);
    }
}
