/*
 * Draws a circle with an optional outline, an optional fill and centred text, all sized in pixels
 * through chained setters. onMeasure always reports the stored width and height and ignores the
 * parent's specs, and the radius comes from the width alone. The setters only store values;
 * refresh then requests a new layout. onDraw paints the outline, the fill and the text in that
 * order with one shared Paint, so each step sets its own colour, stroke width and style.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class CustomCircleView extends AbstractView {

    private Context context3 = null;
    
    /**
     * The view is 30 by 30 pixels until setWidth or setHeight changes it.
     */
    private int width = 30;
    private int height = 30;

    private Paint paint = null;
    private Rect textBounds = null;
    
    private int strokeWidth = 0;
    private int strokeColor = 0x0;
    
    private int textSize = 0;
    private String text = "";
    private int textColor = 0;

    private int fillColor = 0;
    
    public CustomCircleView(Context context) {
        super(context);
        this.context3 = context;
        initPaint();
    }

    public CustomCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context3 = context;
        initPaint();
    }

    public CustomCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context3 = context;
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    private void initPaint() {
        paint = getBasePaint();
        textBounds = new Rect();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画外描边
        this.drawStroke(canvas);
        // 内部填充
        this.drawFill(canvas);
        // 画文字
        this.drawText(canvas);

    }
    
    private void drawStroke(Canvas canvas) {
        // 未设置描边宽度
        if(strokeWidth == 0) {
            return;
        }
        
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The radius is width / 2 - strokeWidth. For example, width 30 and stroke 2 give a radius
        // of 13, and the fill below uses the same radius.
        canvas.drawCircle(width / 2, height / 2, width / 2 - strokeWidth, paint);
    }
    
    private void drawText(Canvas canvas) {
        paint.setColor(textColor);
        paint.setStrokeWidth(1);
        paint.setTextSize(this.textSize);
        paint.setStyle(Paint.Style.FILL);
        // text must not be null here, because its length is read.
        paint.getTextBounds(text, 0, text.length(), this.textBounds);
        // Centres the text from its measured bounds. For example, a 30px box with bounds 12 wide
        // and 8 high gives x = 15 - 6 = 9 and baseline y = 15 + 4 = 19.
        int textY = height / 2 + textBounds.height() / 2;
        int textX = width / 2 - textBounds.width() / 2;
        canvas.drawText(text, textX, textY, paint);
    }


    private void drawFill(Canvas canvas) {
        // 未设置填充颜色
        if(fillColor == 0) {
            return;
        }

        paint.setColor(fillColor);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2, height / 2, width / 2 - strokeWidth, paint);
    }

    
    /** ------------------------------------------setting area---------------------------------------------------------*/
    public CustomCircleView setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        
        return this;
    }
    
    public CustomCircleView setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;

        return this;
    }

    public CustomCircleView setTextSize(int textSize) {
        this.textSize = textSize;
        
        return this;
    }
    
    public CustomCircleView setText(String text) {
        this.text = text;

        return this;
    }

    public CustomCircleView setTextColor(int textColor) {
        this.textColor = textColor;

        return this;
    }

    public CustomCircleView setFillColor(int fillColor) {
        this.fillColor = fillColor;

        return this;
    }

    public CustomCircleView setWidth(int width) {
        this.width = width;

        return this;
    }

    public CustomCircleView setHeight(int height) {
        this.height = height;

        return this;
    }

    /**
     * <b>功能：</b>刷新重绘<br>
     */
    public void refresh(){
        // Only requests a new layout, so a changed width or height is measured again.
        requestLayout();
    }

}
