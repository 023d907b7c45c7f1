package com.fenvatia.scale.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.fenvatia.haodong.common.DeviceUtils;

/**
 * Drawing base of the report charts: one shared paint (paint, drawPaint, pointPaint and
 * getPaint() are the same object), text and line helpers, rounded bars and a path that the
 * subclasses build point by point and stroke in one go.
 */
public class BaseDrawView extends View {
    protected Paint paint;
    protected Paint drawPaint;
    protected Paint pointPaint;

    private final Path path = new Path();

    public BaseDrawView(Context context) {
        super(context);
        initPaint();
    }

    public BaseDrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BaseDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        drawPaint = paint;
        pointPaint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    public float getTextWidth(String text) {
        return text == null ? 0 : paint.measureText(text);
    }

    public void drawText(Canvas canvas, float x, float y, String text) {
        if (text != null) {
            canvas.drawText(text, x, y, paint);
        }
    }

    public void drawLabel(Canvas canvas, float x, float y, String text) {
        drawText(canvas, x, y, text);
    }

    public void drawLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * A bar with round ends: the corner radius is half the bar's width.
     */
    public void drawBar(Canvas canvas, RectF rect, int index) {
        float radius = rect.width() / 2f;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    public void drawPoint(Canvas canvas, float x, float y, int index) {
        canvas.drawCircle(x, y, DeviceUtils.dpToPx(3), pointPaint);
    }

    /**
     * Adds a point to the path: a start point begins a new run, any other is joined to the last.
     */
    public void addPathPoint(float x, float y, boolean start, int index) {
        if (start || path.isEmpty()) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
        recordPoint(index, x, y);
    }

    /**
     * Called for every point added to the path.
     */
    protected void recordPoint(int index, float x, float y) {
    }

    /**
     * Strokes the collected path and starts a new one. With zone y positions (top to bottom) and
     * their colours, the part of the line above each position takes that zone's colour; below the
     * last one it keeps the paint's colour.
     */
    public void drawLinePath(Canvas canvas, float[] zoneYs, int[] zoneColors) {
        if (zoneYs != null && zoneColors != null && getViewHeight() > 0) {
            int count = Math.min(zoneYs.length, zoneColors.length);
            int[] colors = new int[count * 2 + 2];
            float[] positions = new float[count * 2 + 2];
            float lastStop = 0f;
            for (int i = 0; i < count; i++) {
                float stop = Math.max(lastStop, Math.min(1f, Math.max(0f, zoneYs[i] / getViewHeight())));
                colors[i * 2] = zoneColors[i];
                colors[i * 2 + 1] = zoneColors[i];
                positions[i * 2] = lastStop;
                positions[i * 2 + 1] = stop;
                lastStop = stop;
            }
            colors[count * 2] = paint.getColor();
            colors[count * 2 + 1] = paint.getColor();
            positions[count * 2] = lastStop;
            positions[count * 2 + 1] = 1f;
            paint.setShader(new LinearGradient(0, 0, 0, getViewHeight(), colors, positions, Shader.TileMode.CLAMP));
        }
        canvas.drawPath(path, paint);
        paint.setShader(null);
        path.reset();
    }
}
