/*
 * Replaces a run of text with the same characters drawn in the span's own colour, text size and
 * optional typeface, with padding added to its width. The layout calls getSize first, which sets
 * the size and typeface on the given paint, returns the text width plus both paddings, and copies
 * the paint's font metrics into fmi so the line height fits this text size. draw then sets the
 * same paint state again, so the drawn text matches the measured width.
 */
package com.fenvatia.haodong.logic.view.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class TagSpan extends ReplacementSpan {

    private int paddingLeft;

    private int paddingRight;


    /**
     * Stays 0, which is fully transparent, unless it is set.
     */
    private int textColor;

    /**
     * In pixels, as Paint.setTextSize takes it; left at 0 the text measures and draws at size 0.
     */
    private int textSize;

    private Typeface typeface;

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fmi) {

        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        // Changes the caller's paint; draw sets the same values, so the width measured here
        // matches what is drawn.
        paint.setTextSize(textSize);

        int textWidth = Math.round(paint.measureText(text, start, end)) + paddingRight + paddingLeft;

        float[] widths = new float[end - start];
        paint.getTextWidths("" + text.subSequence(start, end), widths);

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // fmi can be null when only the width is asked for.
        if (fmi != null) {
            fmi.top = fm.top;
            fmi.ascent = fm.ascent;
            fmi.descent = fm.descent;
            fmi.bottom = fm.bottom;
        }
        return textWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        paint.setColor(textColor);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setTextSize(textSize);

        // The text starts paddingRight pixels after the span's x.
        canvas.drawText(text.subSequence(start, end).toString(), x + paddingRight, y, paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        super.updateMeasureState(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
    }
}
