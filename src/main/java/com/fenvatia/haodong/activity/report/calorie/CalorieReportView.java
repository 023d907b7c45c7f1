/*
 * Chart view that, when a configure is set, first draws dashed max and center guide lines with
 * labels to their left, an optional white goal line and background bars, and then lets the parent
 * draw the chart over them. The max, center and goal setters store their value and call
 * postInvalidate, while setGoalText only stores text that appears at the next redraw. Each line
 * method changes the shared paint's style, stroke, color and dash, and restores no dash,
 * anti-aliasing and fill before drawing its label.
 */
package com.fenvatia.haodong.activity.report.calorie;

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

public class CalorieReportView extends ReportChartView {
    private String centerText;
    private String maxText;
    private int goalValue;
    private String goalText;

    public CalorieReportView(Context context) {
        super(context);
    }

    public CalorieReportView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置目标值，小于等于0表示不显示
     *
     * @param goalValue int
     */
    public void setGoalValue(int goalValue) {
        this.goalValue = goalValue;
        postInvalidate();
    }

    public void setMaxText(String maxText) {
        this.maxText = maxText;
        postInvalidate();
    }

    /**
     * No invalidate here; the goal line needs non-null text whenever goalValue is positive,
     * because its length is measured.
     */
    public void setGoalText(String goalText) {
        this.goalText = goalText;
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
        // Guides are skipped without a configure; super.onDraw runs afterward so the bars sit on
        // top.
        if (getReportViewConfigure() != null) {
            if (StringUtils.isNotNullString(maxText)) drawMaxLine(canvas);
            if (StringUtils.isNotNullString(centerText)) drawCenterLine(canvas);
            // Chart type 104 never shows the goal line, whatever goalValue is.
            if (goalValue > 0 && getReportViewConfigure().getChartType() != 104) {
                drawGoalLine(canvas);
            }
            drawBackgroundBars(canvas);
        }
        super.onDraw(canvas);
    }

    // 最大值刻度线
    private void drawMaxLine(Canvas can) {
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(1);
        // Integer.MAX_VALUE is 0x7FFFFFFF, which as an ARGB color is white at about half alpha.
        getPaint().setColor(Integer.MAX_VALUE);
        getPaint().setTextSize(DeviceUtils.dpToPx(11.0F));
        PathEffect effects = new DashPathEffect(new float[]{DeviceUtils.dpToPx(2.0F), DeviceUtils.dpToPx(2.0F)}, 0);
        getPaint().setPathEffect(effects);

        // The top of the content area: view height minus the date bar minus the content height.
        float y = getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT - ReportChartConfig.CONTENT_HEIGHT;
        // The dashed line is drawn with anti-aliasing off, and it is turned back on for the label.
        getPaint().setAntiAlias(false);
        drawLine(can, getLineMargin(), y, getViewWidth() - getLineMargin(), y);

        getPaint().setPathEffect(null);
        getPaint().setAntiAlias(true);
        getPaint().setStyle(Paint.Style.FILL);
        Rect bound = new Rect();
        getPaint().getTextBounds(maxText, 0, maxText.length(), bound);
        // The label's right edge sits 4dp left of the line start, and half the text height is
        // added to y.
        drawText(can, getLineMargin() - bound.width() - DeviceUtils.dpToPx(4.0F), y + bound.height() / 2, maxText);
    }

    private void drawCenterLine(Canvas can) {
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(1);
        getPaint().setColor(Integer.MAX_VALUE);
        getPaint().setTextSize(DeviceUtils.dpToPx(11.0F));
        PathEffect effects = new DashPathEffect(new float[]{DeviceUtils.dpToPx(2.0F), DeviceUtils.dpToPx(2.0F)}, 0);
        getPaint().setPathEffect(effects);

        // Halfway up the content area, above the date bar.
        float y = getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT - ReportChartConfig.CONTENT_HEIGHT / 2f;
        getPaint().setAntiAlias(false);
        drawLine(can, getLineMargin(), y, getViewWidth() - getLineMargin(), y);

        getPaint().setPathEffect(null);
        getPaint().setAntiAlias(true);
        getPaint().setStyle(Paint.Style.FILL);
        Rect bound = new Rect();
        getPaint().getTextBounds(centerText, 0, centerText.length(), bound);
        drawText(can, getLineMargin() - bound.width() - DeviceUtils.dpToPx(4.0F), y + bound.height() / 2, centerText);
    }

    private void drawGoalLine(Canvas can) {
        getPaint().setStrokeWidth(2);
        PathEffect effects = new DashPathEffect(new float[]{DeviceUtils.dpToPx(4.0F), DeviceUtils.dpToPx(2.0F)}, 0);
        getPaint().setPathEffect(effects);
        getPaint().setColor(Color.WHITE);
        getPaint().setStyle(Paint.Style.STROKE);
        // valueToY maps the goal onto the same scale as the bars.
        float goalHeight = valueToY((float) goalValue);

        getPaint().setAntiAlias(false);
        drawLine(can, getLineMargin(), goalHeight, getViewWidth() - getLineMargin(), goalHeight);

        getPaint().setPathEffect(null);
        getPaint().setAntiAlias(true);
        getPaint().setStyle(Paint.Style.FILL);

        Rect bound = new Rect();
        getPaint().getTextBounds(goalText, 0, goalText.length(), bound);
        drawText(can, getLineMargin() - bound.width() - DeviceUtils.dpToPx(4.0F), goalHeight + bound.height() / 2, goalText);
    }

    /**
     * A thin line along the top edge of the date bar, using the same half-alpha white.
     */
    private void drawBottomLine(Canvas can) {
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(0.5f);
        getPaint().setColor(Integer.MAX_VALUE);

        float y = getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT;
        drawLine(can, getLineMargin(), y, getViewWidth() - getLineMargin(), y);
    }
}
