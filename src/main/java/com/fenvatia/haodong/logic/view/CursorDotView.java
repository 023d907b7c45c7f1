/*
 * Draws a small marker in one of two shapes: by default a filled upward triangle at the top
 * centre, or, after setTriangle(false), a translucent 7dp circle with a white 3.3dp circle drawn
 * over it at the view's centre. Both shapes share one Paint, so the triangle branch sets its
 * colour again on each draw.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fenvatia.haodong.common.DeviceUtils;

public class CursorDotView extends View{

    /**
     * Triangle base and height in pixels, converted from 5dp once when the view is created.
     */
    private int dotWidth = DeviceUtils.dpToPx(5.0F);
    private int dotHeight = DeviceUtils.dpToPx(5.0F);

    private int color = 0xFFFFFFFF;

    private Path path;
    private Paint paint;
    private boolean triangle = true;

    public void setTriangle(boolean triangle) {
        this.triangle = triangle;
        // postInvalidate allows this setter to be called off the UI thread, unlike setColor, which
        // uses invalidate.
        postInvalidate();
    }

    public CursorDotView(Context context) {
        this(context, null);
    }

    public CursorDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setColor(int co){
        color = co;
        paint.setColor(co);
        invalidate();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(triangle){
            buildPath();
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }else{
            paint.setColor(0x33FFFFFF);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, DeviceUtils.dpToPx(7.0F), paint);
            paint.setColor(0xffffffff);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, DeviceUtils.dpToPx(3.3F), paint);
        }


    }

    /**
     * Rebuilt on each draw so it follows the current width. For example, width 20 and a 5px
     * dotWidth give an apex at (10,0) and a base from x 8 to 12 at y 5, because 5 / 2 is 2 in
     * integer division.
     */
    private void buildPath(){
        path = new Path();
        path.moveTo(getWidth() / 2, 0);
        path.lineTo(getWidth() / 2 - dotWidth / 2, dotHeight);
        path.lineTo(getWidth() / 2 + dotWidth / 2, dotHeight);
        path.close();
    }
}
