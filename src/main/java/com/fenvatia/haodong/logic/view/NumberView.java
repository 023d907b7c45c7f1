/*
 * Draws one string centred in the view, with a transparent background and the number typeface from
 * TypefaceUtils. Callers set the text, size and colour through the chained setters and then call
 * refresh() to redraw, because the setters only store values. onMeasure caches the measured size,
 * and onDraw centres the text in it. The view consumes every touch event it receives.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.lib.util.TypefaceUtils;

/**
 * 简单的数字view
 * 一个数字的 TextView
 */
public class NumberView extends AbstractView {

    private Context context = null;

    private String text = null;
    private int textSize = 0;
    private int textColor = 0;
    private Paint paint = null;
    private Rect textBounds = null;

    /**
     * These are copied from getMeasuredWidth/Height in onMeasure, so onDraw centres against the
     * last measured size, not a live lookup.
     */
    private int measuredWidth = 0;
    private int measuredHeight = 0;


    public NumberView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // A fully transparent background, so only the drawn text shows over whatever lies beneath.
        setBackgroundColor(Color.parseColor("#00000000"));
        textBounds = new Rect();
        this.paint = getBasePaint();
        paint.setTypeface(TypefaceUtils.getNumberTypeface(context));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidth = getMeasuredWidth();
        this.measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no text set, nothing is drawn at all, not even an empty string.
        if (text == null) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        // textSize is stored unconverted and passed through DensityUtils.toPixels on every draw,
        // so setTextSize takes the unit that helper expects rather than raw pixels.
        paint.setTextSize(DensityUtils.toPixels(context, textSize));
        paint.setTypeface(TypefaceUtils.getNumberTypeface(context));
        paint.getTextBounds(text, 0, text.length(), textBounds);

        // Centres the text bounds. For example, a 100×60 view with 40×20 bounds gives x = 50 - 20
        // = 30 and baseline y = 30 + 10 = 40.
        int x = measuredWidth / 2 - textBounds.width() / 2;
        int y = measuredHeight / 2 + textBounds.height() / 2;
        canvas.drawText(text, x, y, paint);
    }

    /**
     * The setters return this for chaining and don't invalidate; call refresh() afterwards to see
     * the change.
     */
    public NumberView setText(String text) {
        this.text = text;
        return this;
    }

    public NumberView setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public NumberView setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Returning true claims every gesture, so touches never reach views behind this one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
