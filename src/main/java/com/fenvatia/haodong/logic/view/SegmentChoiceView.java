/*
 * Shows a horizontal slider track with count evenly spaced stops. It draws a filled part from the
 * left end to the selected stop, ticks at the inner stops, and an optional cursor bitmap on the
 * selected stop. The stops span the width minus padding at each end: indexToX turns a stop into x
 * for drawing, and xToIndex turns a touch x back into the nearest stop. Touch selection works only
 * when a cursor image is set, and the listener hears about index changes only. Each setter stores
 * its value and posts a redraw.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;

/**
 * 条形选择控件
 */

public class SegmentChoiceView extends AbstractView {

    private Paint paint;
    //背景颜色
    private int backgroundColor;
    //进度颜色
    private int progressColor;
    @DrawableRes
    private int cursorImage;
    //线高度
    private float backgroundLineHeight, progressLineHeight;
    //刻度颜色
    private int tickColor;
    //节点数
    private int count;

    /**
     * -1 means nothing is selected; indexToX maps it to the left end, so the filled part has zero
     * length.
     */
    private int curSelectIndex = -1;

    /**
     * This horizontal inset in pixels is kept at both ends of the track, so a cursor bitmap
     * centred on the first or last stop has room to show.
     */
    private int padding = DeviceUtils.dpToPx(15.0F);


    public SegmentChoiceView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public SegmentChoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SegmentChoiceView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SegmentChoiceView);

        backgroundColor = arr.getColor(R.styleable.SegmentChoiceView_backgroundColor, 0);
        // -1 is the ARGB int for opaque white.
        progressColor = arr.getColor(R.styleable.SegmentChoiceView_slideColor, -1);
        backgroundLineHeight = arr.getDimension(R.styleable.SegmentChoiceView_lineHeight, DeviceUtils.dpToPx(10.0F));

        // If the slide height is not set, the filled line is as thick as the track.
        progressLineHeight = arr.getDimension(R.styleable.SegmentChoiceView_slideLineHeight, backgroundLineHeight);
        // Read as a drawable resource id. 0 turns off both the cursor and touch
        // selection.
        cursorImage = arr.getResourceId(R.styleable.SegmentChoiceView_cursorImage, 0);
        count = arr.getInteger(R.styleable.SegmentChoiceView_segmentCount, 0);
        arr.recycle();

        tickColor = getResources().getColor(R.color.light_textcolor);

        paint = getBasePaint();
    }

    public void setOnSegmentChoiceListener(OnSegmentChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * This overrides the View method, so it colours only the track and leaves the view's own
     * background unchanged.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        this.backgroundColor = color;
        postInvalidate();
    }

    public void setProgressColor(@ColorInt int color) {
        this.progressColor = color;
        postInvalidate();
    }

    public void setBackgroundLineHeight(int height) {
        this.backgroundLineHeight = height;
        postInvalidate();
    }

    public void setProgressLineHeight(int height) {
        this.progressLineHeight = height;
        postInvalidate();
    }

    public void setCursorImage(int res) {
        this.cursorImage = res;
        postInvalidate();
    }

    public void setCount(int count) {
        this.count = count;
        postInvalidate();
    }


    /**
     * A selection set from code redraws but does not call the listener.
     */
    public void setCurSelectIndex(int curSelectIndex) {
        this.curSelectIndex = curSelectIndex;
        postInvalidate();
    }

    public int getCurSelectIndex(){
        return curSelectIndex;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();


        paint.setColor(backgroundColor);
        RectF backgroundLine = new RectF();
        backgroundLine.left = padding;
        backgroundLine.right = width - padding;
        // Centres the line vertically: height 40 and line height 10 put it from 15 to 25.
        backgroundLine.top = (height - backgroundLineHeight) / 2;
        backgroundLine.bottom = (height - backgroundLineHeight) / 2 + backgroundLineHeight;
        canvas.drawRoundRect(backgroundLine, backgroundLineHeight / 2, backgroundLineHeight / 2, paint);


        paint.setColor(progressColor);

        RectF slideLine = new RectF();
        slideLine.left = padding;
        slideLine.right = indexToX(curSelectIndex);
        slideLine.top = (height - progressLineHeight) / 2;
        slideLine.bottom = (height - progressLineHeight) / 2 + progressLineHeight;
        canvas.drawRoundRect(slideLine, progressLineHeight / 2, progressLineHeight / 2, paint);


        //画刻度
        paint.setColor(tickColor);
        // Only the inner stops 1 to count - 2 get ticks; the two ends are left bare.
        for (int i = 1; i < count - 1; i++) {
            RectF tickRect = new RectF();
            tickRect.left = indexToX(i);
            tickRect.right = tickRect.left + DeviceUtils.dpToPx(2.0F);
            // Ticks at or after the selected stop match the track's height, and ticks before it
            // match the filled line's height.
            if (i >= curSelectIndex) {
                tickRect.top = backgroundLine.top;
                tickRect.bottom = backgroundLine.bottom;
            } else {
                tickRect.top = slideLine.top;
                tickRect.bottom = slideLine.bottom;
            }
            canvas.drawRect(tickRect, paint);

        }


        //画游标图片
        if (cursorImage != 0) {
            // The bitmap is decoded from the resource again on every draw.
            Bitmap drawBitmap = BitmapFactory.decodeResource(this.getResources(), cursorImage);

            paint.setAlpha(255);
            // Centres the bitmap on the selected stop, both horizontally and vertically.
            canvas.drawBitmap(drawBitmap, indexToX(curSelectIndex) - drawBitmap.getWidth() / 2, (getHeight() - drawBitmap.getHeight()) / 2, paint);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move are consumed even without a cursor image; they just don't change the
        // selection then.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (cursorImage != 0) {
                int newIndex = xToIndex(event.getX());
                // The listener fires only when the nearest stop changes, not on every move event.
                if (listener != null && newIndex != curSelectIndex) {
                    listener.onSegmentSelected(newIndex);
                }
                curSelectIndex = newIndex;
                postInvalidate();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }


    private OnSegmentChoiceListener listener;


    public interface OnSegmentChoiceListener {
        void onSegmentSelected(int index); // 从0开始
    }

    /**
     * x 转 线段index
     * 一共划分为 (count -1 )等份
     */
    private int xToIndex(float x) {

        // Example: content width 300 and count 4 give a fragment of 100. x = 160 gives index 1
        // with remainder 60, which is over half, so the result is 2. x is measured from the
        // padding. A count of 1 gives an infinite fragment, so every x maps to 0.
        float fragment = (getWidth() - padding * 2) / Float.valueOf(count - 1);
        x -= padding;

        int index = (int) (x / fragment);  //向下取整 比如7.6 7 ，7.5 7，7.4 7，7.3 7
        // Rounds to the nearest stop, with an exact half rounding down. The index < count - 1
        // check stops it going past the last stop.
        if ((x % fragment) > (fragment / 2) && index < count - 1) index++;
        // This clamp keeps touches beyond either end of the track on the first or last stop.
        if (index >= count) index = count - 1;
        if (index < 0) index = 0;
        return index;
    }


    /**
     * 获取index 对应的x
     */
    private float indexToX(int index) {

        int contentWidth = getWidth() - padding * 2;

        // With one stop or fewer there is nothing to space out, so every index sits at the left
        // padding.
        if (index <= 0 || count <= 1) {
            return padding;
        }

        // Example: width 330 with 15 px padding leaves 300, and count 4 gives 100 per step, so
        // index 2 maps to 15 + 200 = 215.
        float fragment = contentWidth / Float.valueOf(count - 1);

        return padding + index * fragment;
    }


}
