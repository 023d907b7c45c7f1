/*
 * Draws one night's sleep as a row of coloured bars along a time axis, with start and end clock
 * labels, or a centred hint when there is no data. setSleepItemBean supplies the night and its
 * segment list, and onDraw draws the labels and then the bars. setNeedDateText and setNotData
 * switch the labels and the hint on or off. Each segment's x range comes from xForElapsed, which
 * maps seconds since sleep start onto chartWidth, while its colour and top edge come from its
 * status code.
 */
package com.fenvatia.haodong.activity.report.sleep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DateTimeUtils;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.logic.view.chart.ReportChartConfig;
import com.fenvatia.scale.ui.view.BaseDrawView;

import java.util.Calendar;
import java.util.List;

public class SleepDayView extends BaseDrawView {


    protected float leftPadding;

    protected float topPadding;

    protected float barStartX;

    /**
     * Bar colours per sleep status, read once from application resources when the view is created;
     * colorForStatus picks among them.
     */
    protected int awakeColor = MainApplication.appContext.getResources().getColor(R.color.wristband_report_sleep_awake);

    protected int lightSleepColor = MainApplication.appContext.getResources().getColor(R.color.wristband_report_sleep_light);

    protected int deepSleepColor = MainApplication.appContext.getResources().getColor(R.color.wristband_report_sleep_deep);

    /**
     * Vertical layout in pixels: bars end at bottomY, each status's top is bottomY minus its
     * offset, and dateTextOffset sets the baseline for the time labels.
     */
    protected int awakeBarOffset = DeviceUtils.dpToPx(100);

    protected int bottomY = DeviceUtils.dpToPx(100);

    protected int lightBarOffset = DeviceUtils.dpToPx(100);

    protected int dateTextOffset = DeviceUtils.dpToPx(120);


    /**
     * Segments taken from sleepItem and drawn in list order, each starting where the previous one
     * ended.
     */
    protected List<WristbandSleepDrawBean> sleepDrawBeans;

    protected SleepItemBean sleepItem;

    /**
     * Width the time axis spans; stays 0 until a draw at non-zero width, then keeps that first
     * width.
     */
    protected float chartWidth = 0f;

    private boolean showDateText = true;

    private boolean hasNoData = false;

    public SleepDayView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public SleepDayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * The bean must be non-null because its list is read at once; postInvalidate allows calls from
     * outside the UI thread.
     */
    public void setSleepItemBean(SleepItemBean sleepItemBean) {
        sleepItem = sleepItemBean;
        sleepDrawBeans = sleepItemBean.getList();
        requestLayout();
        postInvalidate();
    }

    public void setNeedDateText(boolean need) {
        showDateText = need;
        postInvalidate();
    }

    public void setNotData(boolean isNoData) {
        hasNoData = isNoData;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Retried on each draw while the view still reports width 0, so bars are not all mapped
        // onto x 0 before layout.
        if (chartWidth == 0) {
            chartWidth = getWidth();
        }
        if (hasNoData) {
            drawNoDataHint(canvas);
            return;
        }
        drawDateLabels(canvas);
        drawSleepBars(canvas);
    }

    /**
     * 画每一个时段的 睡眠统计  柱状图
     *
     * @param canvas
     */
    private void drawSleepBars(Canvas canvas) {
        // Nothing to draw until setSleepItemBean has run.
        if (sleepItem == null || sleepDrawBeans == null) {
            return;
        }
        getPaint().setStyle(Paint.Style.FILL);
        WristbandSleepDrawBean sleepDrawBean = null;
        long dTime = 0;
        int size = sleepDrawBeans.size();
        // Anti-aliasing is off while the bars are filled and set back to true after the loop,
        // because the same paint is used again for text.
        getPaint().setAntiAlias(false);
        for (int i = 0; i < size; i++) {
            sleepDrawBean = sleepDrawBeans.get(i);
            paint.setColor(colorForStatus(sleepDrawBean.getStatus()));

            // The first bar starts at the left padding; each later one starts at the x of the time
            // summed over earlier segments, so bars abut. Example: segments of 3600 and 1800 s in
            // a 28800 s night on an 800 px axis put the second bar from x 100 to x 150.
            float sX = leftPadding + barStartX;
            if (i > 0) {
                sX = xForElapsed(dTime);
            }
            dTime += sleepDrawBeans.get(i).getActiveTime();
            // The top edge depends on the status and the bottom edge is always bottomY.
            RectF pathRectF = new RectF(sX, yForStatus(sleepDrawBean.getStatus()), xForElapsed(dTime), getEndY());

            drawBar(canvas, pathRectF, i);
        }
        getPaint().setAntiAlias(true);
    }

    /**
     * 画无数据时的提示文字和图标
     *
     * @param canvas
     */
    protected void drawNoDataHint(Canvas canvas) {
        String noDataString = ResourceUtils.getString(R.string.not_sleep_data);

        // The icon is decoded on every no-data draw; if decoding fails, neither icon nor text is
        // drawn.
        Bitmap iv = BitmapFactory.decodeResource(getResources(), R.drawable.common_exclamation);
        if (iv == null || iv.isRecycled()) {
            return;
        }
        paint.setColor(0x66ffffff);
        getPaint().setTextSize(DeviceUtils.dpToPx(14));
        getPaint().setStyle(Paint.Style.FILL);
        Rect bounds = new Rect();
        paint.getTextBounds(noDataString, 0, noDataString.length(), bounds);

        float imgMarginText = DeviceUtils.dpToPx(10);
        // Text and icon are centred as a pair: the text starts half its width left of centre and
        // the icon sits a further 6 dp to the left of the text.
        float noDataTextX = getViewWidth() / 2;
        // Top of the icon, placed so that icon and text sit in the vertical middle of the content
        // area above the date bar.
        float noDataTextY = getViewHeight() - ReportChartConfig.DATE_BAR_HEIGHT - ReportChartConfig.CONTENT_HEIGHT / 2.0F - iv.getHeight() / 2 - imgMarginText / 2;

        drawText(canvas, noDataTextX - bounds.width() / 2, noDataTextY + iv.getHeight() - DeviceUtils.dpToPx(5), noDataString);
        canvas.drawBitmap(iv, noDataTextX - iv.getWidth() - bounds.width() / 2 - DeviceUtils.dpToPx(6), noDataTextY, paint);
        // Leaves the shared paint at 11 dp text size after the hint's 14 dp.
        getPaint().setTextSize(DeviceUtils.dpToPx(11));
    }


    protected void drawDateLabels(Canvas canvas) {
        if (!showDateText || sleepItem == null || sleepDrawBeans == null) {
            return;
        }

        getPaint().setStyle(Paint.Style.FILL);
        paint.setColor(0x99ffffff);
        paint.setTextSize(DeviceUtils.dpToPx(12));

        Calendar calendar = Calendar.getInstance();
        // sleepEndTime is in milliseconds and sleepTime in seconds, so the start is the end minus
        // sleepTime times 1000.
        calendar.setTimeInMillis(sleepItem.getSleepEndTime() - sleepItem.getSleepTime() * 1000);
        String startTimeStr = DateTimeUtils.formatTime(getContext(), calendar.getTime());
        calendar.setTimeInMillis(sleepItem.getSleepEndTime());
        String endTimeStr = DateTimeUtils.formatTime(getContext(), calendar.getTime());
        drawText(canvas, 0, dateTextOffset - DeviceUtils.dpToPx(1), startTimeStr);
        // The end label is right-aligned 4 dp before the axis end, because xForElapsed(sleepTime)
        // always returns chartWidth.
        drawText(canvas, xForElapsed(sleepItem.getSleepTime()) - getTextWidth(endTimeStr) - DeviceUtils.dpToPx(4),
                dateTextOffset - DeviceUtils.dpToPx(1), endTimeStr);
    }

    /**
     * Status 0 is deep sleep, 1 is light sleep and 2 is awake; any other code is drawn as light
     * sleep.
     */
    protected int colorForStatus(int status) {
        switch (status) {
            case 0:
                return deepSleepColor;
            case 1:
                return lightSleepColor;
            case 2:
                return awakeColor;
            default:
                return lightSleepColor;
        }
    }

    /**
     * Returns the bar's top y. Status 0 reaches the top of the view, statuses 1 and 2 rise from
     * bottomY by their offsets, and unknown codes return lightBarOffset itself.
     */
    protected float yForStatus(int status) {
        switch (status) {
            case 0:
                return bottomY - bottomY;
            case 1:
                return bottomY - lightBarOffset;
            case 2:
                return bottomY - awakeBarOffset;
            default:
                return lightBarOffset;
        }

    }

    protected float getEndY() {
        return bottomY;
    }


    /**
     * Measures back from the right edge: x = chartWidth - (sleepTime - time) * chartWidth /
     * sleepTime. A time at or past sleepTime, including any time when sleepTime is 0, returns
     * chartWidth with no division, and a negative time gives an x left of 0.
     */
    protected float xForElapsed(long time) {
        long diff = sleepItem.getSleepTime() - time;
        if (diff <= 0) {
            return chartWidth;
        }
        float s = Float.valueOf("" + sleepItem.getSleepTime());
        return chartWidth - diff * chartWidth / s;
    }


}
