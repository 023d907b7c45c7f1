/*
 * Draws the sleep report chart on top of the shared report chart base class. onDraw first paints
 * the optional reference lines (base, top, middle and goal) and the background bars, then hands
 * over to the base class, which calls back into drawChartData, setupPaint and drawBarItem. Each
 * bar is split into two stacked colored segments taken from a two-value ReportChartDrawBean. A "no
 * sleep data" icon and label are drawn by drawOverlay. Goal labels show minute values as hours
 * through formatValue. The line and label helpers all reuse one shared Paint, so each sets its own
 * style and restores anti-aliasing, path effect and text size where later drawing depends on them.
 */
package com.fenvatia.haodong.activity.report.sleep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.logic.view.chart.ReportChartConfig;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;
import com.fenvatia.haodong.logic.view.chart.ReportChartView;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.lib.util.StringUtils;

public class SleepReportView extends ReportChartView {

    // 柱子颜色
    protected int awakeColor = MainApplication.appContext.getResources().getColor(R.color.wristband_report_sleep_awake);
    protected int lightColor = MainApplication.appContext.getResources().getColor(R.color.wristband_report_sleep_light);
    protected int deepColor = MainApplication.appContext.getResources().getColor(R.color.wristband_report_sleep_deep);

    private int maxValue;
    private String maxValueText;
    private int goalValue;
    private String centerValueText;
    /**
     * Masking the alpha byte with 0x7F turns opaque white into white at roughly half opacity.
     */
    private int baseLineColor = Color.WHITE & 0X7FFFFFFF; // 底线颜色

    public SleepReportView(Context context) {
        super(context);
    }

    public SleepReportView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        postInvalidate();
    }

    public void setGoalValue(int goalValue) {
        this.goalValue = goalValue;
        postInvalidate();
    }

    public void setMaxValueText(String maxValueText) {
        this.maxValueText = maxValueText;
    }

    public void setCenterValueText(String centerValueText) {
        this.centerValueText = centerValueText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base line is drawn only for chart type 101, and then only when the configuration
        // enables lines.
        if (getReportViewConfigure() != null && getReportViewConfigure().getChartType() == 101) {
            if (getReportViewConfigure() != null && getReportViewConfigure().isShowLine()) {
                drawBaseLine(canvas); // 画底线
            }
        }

        // The top and middle lines need their label text to be set first, and the goal line needs
        // a positive goal, so an unset value skips that line.
        if (StringUtils.isNotNullString(maxValueText) && getReportViewConfigure() != null && getReportViewConfigure().isShowLine()) {
            drawMaxLine(canvas);
        }

        if (StringUtils.isNotNullString(centerValueText) && getReportViewConfigure() != null && getReportViewConfigure().isShowLine()) {
            drawCenterLine(canvas);
        }

        if (goalValue > 0 && getReportViewConfigure() != null && getReportViewConfigure().isShowLine()) {
            drawGoalLine(canvas);
        }

        // Everything above is painted before super.onDraw, so the chart data drawn by the base
        // class lands on top of these lines and bars.
        if (getReportViewConfigure() != null){
            drawBackgroundBars(canvas);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void drawChartData(Canvas canvas) {
        // A missing configuration or data list draws nothing, and chart type 104 skips the base
        // bar drawing entirely.
        if (configure == null || configure.getDataList() == null) {
            return;
        }
        if (configure.getChartType() != 104) {
            super.drawChartData(canvas);
        }
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        // The icon is decoded on every call; if decoding fails, neither the icon nor the text is
        // drawn.
        String text = ResourceUtils.getString(R.string.not_sleep_data);

        Bitmap tipsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_exclamation);
        if (tipsBitmap == null || tipsBitmap.isRecycled()) {
            return;
        }

        paint.setColor(0x66ffffff);
        getPaint().setTextSize(DeviceUtils.spToPx(14));
        getPaint().setStyle(Paint.Style.FILL);

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);

        float space = DeviceUtils.dpToPx(10);

        // The icon and text are centered as a pair on the vertical middle of the content area,
        // which sits above the date bar. The text's top is shifted down by the icon height, less
        // 5dp, so both line up.
        float x = getViewWidth() / 2;
        float y = getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT - ReportChartConfig.CONTENT_HEIGHT / 2.0F - tipsBitmap.getHeight() / 2 - space / 2;

        drawText(canvas, x - rect.width() / 2, y + tipsBitmap.getHeight() - DeviceUtils.dpToPx(5), text);

        // The icon sits just left of the centered text, with a 6dp gap.
        canvas.drawBitmap(tipsBitmap, x - tipsBitmap.getWidth() - rect.width() / 2 -DeviceUtils.dpToPx(6) , y, paint);
        // The text size goes back to 11sp because the later line labels measure text with this
        // same paint.
        getPaint().setTextSize(DeviceUtils.spToPx(11));
    }

    @Override
    protected void setupPaint() {
        Paint barPanit = getPaint();
        barPanit.setColor(0xccFFFFFF);
        // Type 101 gets a 2dp stroke. Types 102 and 103 add a drop shadow in shadowColor. Type 103
        // has no break, so it continues into the 104 branch, which sets the same 3px stroke again
        // and keeps the shadow.
        switch (configure.getChartType()){
            case 101:
                barPanit.setStyle(Paint.Style.STROKE);
                barPanit.setStrokeWidth(DeviceUtils.dpToPx(2));
                break;
            case 102:
                barPanit.setStyle(Paint.Style.STROKE);
                barPanit.setStrokeWidth(3);
                barPanit.setShadowLayer(8, 0, 4, shadowColor);
                break;
            case 103:
                barPanit.setStyle(Paint.Style.STROKE);
                barPanit.setStrokeWidth(3);
                barPanit.setShadowLayer(8, 0, 4, shadowColor);
            case 104:
                barPanit.setStyle(Paint.Style.STROKE);
                barPanit.setStrokeWidth(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void drawBarItem(Canvas canvas, int position, int arrayPosition) {
        // The bean is looked up before the position check, so arrayPosition must be a valid index
        // even when position is negative.
        ReportChartDrawBean bean = configure.getDataList().get(arrayPosition);
        if (position < 0) {
            return;
        }

        if (bean.getValues() == null) {
            return;
        }
        // values[0] is the height of the lower segment. values[1] is the top of the upper segment.
        // Any other array length stops drawing with an exception.
        if (bean.getValues().length != 2) {
            throw new IllegalStateException("values.length only 2");
        }

        float x = indexToX(position);
        float bottom = getContentY();

        final float itemWidth =   getItemWidth();
        paint.setStyle(Paint.Style.FILL);

        // 绘制上半部分
        RectF top = new RectF(x - itemWidth / 2 , valueToY(bean.getValues()[1]), x + itemWidth / 2 , valueToY(bean.getValues()[0]));
        paint.setColor(bean.getColors()[1]);
        drawBar(canvas, top, position);

        // 绘制下半部分
        RectF downBar = new RectF(x - itemWidth / 2, valueToY(bean.getValues()[0]), x + itemWidth / 2 , bottom);
        paint.setColor(bean.getColors()[0]);
        drawBar(canvas, downBar, position);

        // Clearing the shader keeps any shader set inside drawBar from carrying over to later
        // drawing on the shared paint.
        paint.setShader(null);
    }


    /**
     * 画顶横线
     *
     * @param canvas 画布
     */
    private void drawMaxLine(Canvas canvas) {
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(1);
        getPaint().setColor(Color.WHITE & 0X7FFFFFFF);
        getPaint().setTextSize(DeviceUtils.spToPx(11));
        getPaint().setPathEffect(new DashPathEffect(new float[]{DeviceUtils.dpToPx(2), DeviceUtils.dpToPx(2)}, 0));

        // The top line sits at the top edge of the content area: view height minus the date bar
        // height minus the content height.
        float lineStartY = getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT - ReportChartConfig.CONTENT_HEIGHT;
        // Anti-aliasing is off only while the thin dashed line is stroked, then turned back on for
        // the text.
        getPaint().setAntiAlias(false);
        drawLine(canvas, getLineMargin(), lineStartY, getViewWidth() - getLineMargin(), lineStartY);
        getPaint().setPathEffect(null);
        getPaint().setAntiAlias(true);



        getPaint().setStyle(Paint.Style.FILL);
        Rect rect = new Rect();
        getPaint().getTextBounds(maxValueText, 0, maxValueText.length(), rect);

        // The label is right-aligned 4dp left of the line margin and centered vertically on the
        // line using half the measured text height.
        drawText(canvas, getLineMargin() - rect.width() - DeviceUtils.dpToPx(4), lineStartY + rect.height() / 2, maxValueText);
    }

    /**
     * 画中横线
     *
     * @param canvas 画布
     */
    private void drawCenterLine(Canvas canvas) {
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(1);
        getPaint().setColor(Color.WHITE & 0X7FFFFFFF);
        getPaint().setTextSize(DeviceUtils.spToPx(11));
        getPaint().setPathEffect(new DashPathEffect(new float[]{DeviceUtils.dpToPx(2), DeviceUtils.dpToPx(2)}, 0));
        // The middle line is half the content height above the date bar, halfway between the
        // baseline and the top line.
        float lineStartY = getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT - ReportChartConfig.CONTENT_HEIGHT / 2.0F;
        getPaint().setAntiAlias(false);
        drawLine(canvas, getLineMargin(), lineStartY, getViewWidth() - getLineMargin(), lineStartY);
        getPaint().setPathEffect(null);
        getPaint().setAntiAlias(true);

        getPaint().setStyle(Paint.Style.FILL);
        Rect rect = new Rect();
        getPaint().getTextBounds(centerValueText, 0, centerValueText.length(), rect);

        drawText(canvas, getLineMargin() - rect.width() - DeviceUtils.dpToPx(4), lineStartY + rect.height() / 2, centerValueText);
    }

    /**
     * 画目标线
     */
    private void drawGoalLine(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setPathEffect(new DashPathEffect(new float[]{DeviceUtils.dpToPx(4), DeviceUtils.dpToPx(2)}, 0));
        paint.setTextSize(DeviceUtils.spToPx(11));
        getPaint().setColor(Color.WHITE);
        // Unlike the top and middle lines, the goal line's y comes from valueToY, so it moves with
        // the chart's value range.
        float lineStartY = valueToY((float) goalValue);

        getPaint().setAntiAlias(false);
        drawLine(canvas, getLineMargin(), lineStartY, getViewWidth() - getLineMargin(), lineStartY);
        getPaint().setPathEffect(null);
        getPaint().setAntiAlias(true);

        // The label is the goal converted to hours by formatValue.
        String text = formatValue(goalValue);

        getPaint().setStyle(Paint.Style.FILL);
        Rect rect = new Rect();
        getPaint().getTextBounds(text, 0, text.length(), rect);

        drawText(canvas, getLineMargin() - rect.width() - DeviceUtils.dpToPx(6), lineStartY + rect.height() / 2, text);
    }


    /**
     * 画底横线
     *
     * @param canvas 画布
     */
    private void drawBaseLine(Canvas canvas) {
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(0.5f);
        getPaint().setColor(baseLineColor);

        // The base line lies on the boundary between the content area and the date bar.
        float lineStartY = getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT;
        drawLine(canvas, getLineMargin(), lineStartY, getViewWidth() - getLineMargin(), lineStartY);
    }

    /**
     * The value is in minutes. The leftover minutes become tenths of an hour through
     * NumberUtils.round. For example, 445 gives hour 7 and 25 minutes, which is about 4.17 tenths.
     */
    @Override
    public String formatValue(int value) {
        int hour = value / 60;
        int minute = value % 60;
        int minute1 = (int) NumberUtils.round(((float) minute * 10 / 60), 0);
        // If the rounded tenths reach 10, they carry into the hour. For example, 119 minutes gives
        // hour 1 and about 9.83 tenths, which would show as 2h, not 1.10h.
        if (minute1 == 10){
            hour++;
            minute1 = 0;
        }
        // A whole-hour value drops the decimal, as in "7h". Values under an hour keep a leading
        // zero, as in "0.5h". Zero gives "0.0h".
        if (hour > 0 && minute1 > 0){
            return hour + "." + minute1 + "h";
        }else if (hour > 0){
            return hour + "h";
        }else{
            return "0." + minute1 + "h";
        }

    }

}
