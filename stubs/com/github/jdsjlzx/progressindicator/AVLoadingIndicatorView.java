/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served on Maven Central): the
 * loading indicator, drawn here as a plain dot in the indicator colour (the library's animated
 * styles, chosen by the indicator id, are not rebuilt).
 */
package com.github.jdsjlzx.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Picks one of the library's animated styles; this stand-in has only the dot. */
    public void setIndicatorId(int indicatorId) {
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 4f, paint);
    }
}
