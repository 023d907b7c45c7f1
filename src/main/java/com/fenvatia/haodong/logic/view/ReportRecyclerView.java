/*
 * Passes touches to normal RecyclerView scrolling while reporting to a listener when a gesture
 * lands on a chart band. The band sits at a fixed distance from the top of the scrolled content.
 * onScrolled adds each scroll delta into scrollOffset, so touch y plus that offset is a position
 * in content coordinates that can be tested against the band. A down inside the band starts a
 * drag; later moves are forwarded even if they leave the band, until up or cancel. Touches outside
 * with no drag in progress send onOutsideTouch once per run of such events.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.logic.view.chart.ReportChartConfig;

public class ReportRecyclerView extends RecyclerView {

    /**
     * The band starts at 238 dp in content coordinates and is CONTENT_HEIGHT tall.
     */
    private static final float chartTopThreshold = DeviceUtils.dpToPx(238.0F);
    private static final float chartHeight = ReportChartConfig.CONTENT_HEIGHT;
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    private OnChartTouchListener touchListener;
    private boolean dragging;
    /**
     * This stops onOutsideTouch repeating on every outside event. It is cleared as soon as an
     * event is handled as a chart touch.
     */
    private boolean outsideTouchSent;
    /**
     * This is the sum of all vertical scroll deltas, so it assumes the list starts at the top.
     */
    private int scrollOffset = 0;

    public ReportRecyclerView(Context context) {
        super(context);
    }

    public ReportRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchChartListener(OnChartTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While dragging, events go to the chart branch even when the finger has left the band, so
        // a drag is not cut off.
        if (!isOnChart(event) && !dragging) {
            if (null != touchListener && !outsideTouchSent) touchListener.onOutsideTouch(); // event不在线上 不停止事件传播
            outsideTouchSent = true;
            return super.onTouchEvent(event);
        }
        outsideTouchSent = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY() + scrollOffset;
            dragging = true;
            if (null != touchListener) touchListener.onChartDown(downX, downY);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
            moveX = event.getX();
            moveY = event.getY() + scrollOffset;
            if (null != touchListener) touchListener.onChartMove(moveX, moveY);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        // Both branches end in super.onTouchEvent, so the list keeps scrolling whether or not the
        // chart gets the event.
        return super.onTouchEvent(event);
    }

    private boolean isOnChart(MotionEvent event) {
        // An empty list never counts as a chart touch.
        if (getChildCount() < 1) return false;
        return event.getY() + scrollOffset > chartTopThreshold && event.getY() + scrollOffset < chartTopThreshold + chartHeight;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrollOffset += dy;
    }

    public interface OnChartTouchListener {
        void onChartDown(float downX, float downY);

        void onChartMove(float moveX, float moveY);

        void onOutsideTouch();
    }
}
