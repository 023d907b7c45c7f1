/*
 * Draws one dashed line through the vertical middle of the view, with a stroke as thick as the
 * view is tall. setDashWidth and setLineColor only change the paint inputs and ask for a redraw.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

/**
 * A horizontal dashed line across the view's width, dashes and gaps of the same width.
 */
public class DashView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dashWidth = 1;

    public DashView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setDashWidth(int dashWidth) {
        this.dashWidth = dashWidth;
        invalidate();
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(getHeight());
        // The effect is rebuilt on each draw so it uses the current dashWidth. Example: a width of
        // 4 gives 4 px on, 4 px off.
        paint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashWidth}, 0));
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, paint);
    }
}
