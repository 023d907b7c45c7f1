/*
 * Draws a run track on top of the image. Each consecutive pair of TrackPoints becomes a 6dp
 * round-capped line, shaded by a linear gradient from the first point's colour to the second's.
 * The first and last points then get circular markers. setDatas stores the list and requests a
 * redraw, and onDraw lets super paint the image before the track goes over it. Point coordinates
 * are used directly as canvas pixels.
 */
package com.fenvatia.haodong.activity.report.exercisedetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;

import java.util.List;

/**
 * 描述：轨迹预览，非地图
 * <p>
 */

public class MapPreviewView extends AppCompatImageView {
    /**
     * One track vertex: x and y in this view's pixel coordinates, plus an ARGB colour used as a
     * gradient stop.
     */
    public static class TrackPoint {
        float x;
        float y;
        int color;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    private List<TrackPoint> points;

    public MapPreviewView(Context context) {
        super(context);
    }

    public MapPreviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapPreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas);
    }

    private void drawTrack(Canvas canvas) {
        // Until a list is set, only the image is drawn.
        if (points == null) {
            return;
        }

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DeviceUtils.dpToPx(6));
        paint.setStrokeCap(Paint.Cap.ROUND);

        // 每段线用两端点的颜色渐变
        int pointCount = points.size();
        // Segment i joins points i-1 and i. With 3 points this draws two lines, and with 0 or 1
        // points the loop body never runs.
        for (int index = 1; index < pointCount; index++) {
            paint.setShader(new LinearGradient(points.get(index - 1).getX(), points.get(index - 1).getY(),
                    points.get(index).getX(), points.get(index).getY(),
                    points.get(index - 1).getColor(),
                    points.get(index).getColor(),
                    Shader.TileMode.CLAMP));
            canvas.drawLine(points.get(index - 1).getX(),
                    points.get(index - 1).getY(),
                    points.get(index).getX(),
                    points.get(index).getY(), paint);
        }

        // Markers need at least two points. The shader is cleared first so the last segment's
        // gradient does not tint them.
        if (pointCount >= 2) {
            // 画起点
            paint.setShader(null);
            drawMarker(canvas, paint, getResources().getColor(R.color.track_start), points.get(0).getX(), points.get(0).getY());
            // 画终点
            drawMarker(canvas, paint, getResources().getColor(R.color.track_end), points.get(pointCount - 1).getX(), points.get(pointCount - 1).getY());
        }
    }

    /**
     * Draws a 10dp translucent white disc with a 5dp disc of the given colour centred on it. It
     * switches the shared paint to FILL, so it has to run after every line is drawn.
     */
    private void drawMarker(Canvas canvas, Paint paint, int color, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xccffffff);
        canvas.drawCircle(x, y, DeviceUtils.dpToPx(10), paint);
        paint.setColor(color);
        canvas.drawCircle(x, y, DeviceUtils.dpToPx(5), paint);
    }

    /**
     * Keeps a reference to the caller's list and uses postInvalidate, so it may be called off the
     * UI thread.
     */
    public void setDatas(List<TrackPoint> points) {
        this.points = points;
        postInvalidate();
    }
}
