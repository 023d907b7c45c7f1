/*
 * Draws a row of equal dots centred horizontally, plus one opaque active dot whose x can sit
 * between dots to follow a pager as it scrolls. onMeasure works out every dot's centre and the
 * step between neighbours, and it moves the active dot back to the first position. setOffset and
 * setPosition then place the active dot in units of that step, so they need a measure pass with at
 * least one dot first. Changes to the dot count likewise only apply at the next measure. Setters
 * only store values; refresh() redraws.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.fenvatia.haodong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可滑动的点 偏移方法 原点向右滑动时 offset 为正数
 */
public class RoundPointView extends AbstractView {

    private TypedArray attrs = null;

    private Paint paint = null;
    private int defaultHeight = 0;
    private int inactiveColor = 0;
    private int activeColor = 0;
    private int dotSize = 0;
    private int dotCount = 0;
    private int dotSpacing = 0;
    private int measuredWidth = 0;
    private List<Integer[]> dotPositions = null;
    private int firstDotX = 0;

    private float currentX = 0;
    private float centerY = 0;
    private float radius = 0;
    private int step = 0;


    public RoundPointView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.attrs = context.obtainStyledAttributes(attrs, R.styleable.RoundPointView);
        this.attrs.recycle();
    }

    public RoundPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = context.obtainStyledAttributes(attrs, R.styleable.RoundPointView);
        readAttributes();
        initPaint();
    }

    private void readAttributes() {
        inactiveColor = attrs.getColor(R.styleable.RoundPointView_inactive_color, 0);
        activeColor = attrs.getColor(R.styleable.RoundPointView_active_color, 0);
        dotSize = attrs.getDimensionPixelOffset(R.styleable.RoundPointView_dot_size, 0);
        dotSpacing = attrs.getDimensionPixelOffset(R.styleable.RoundPointView_dot_spacing, 0);
        dotCount = attrs.getInteger(R.styleable.RoundPointView_dot_count, 0);
        attrs.recycle();
        // This is the fallback height in pixels, used when dotSize is 0.
        defaultHeight = 10;
    }

    private void initPaint() {
        this.paint = getBasePaint();
        this.dotPositions = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, dotSize == 0 ? defaultHeight : dotSize);
        this.measuredWidth = getMeasuredWidth();
        dotPositions.clear();
        // Centres the whole row: width 200, three 20 px dots and 10 px spacing span 2×10 + 3×20 =
        // 80, so firstDotX = 100 - 40 + 10 = 70, and the centres are 70, 100 and 130.
        firstDotX = measuredWidth / 2 - ((dotCount - 1) * dotSpacing + dotCount * dotSize) / 2 + dotSize / 2;
        for (int i = 0; i < dotCount; i++) {
            // Only slot 0 is filled, and it holds the dot's centre x.
            Integer[] position = new Integer[3];
            if (i == 0) {
                position[0] = firstDotX;
            } else {
                position[0] = firstDotX + i * dotSpacing + i * dotSize;
            }
            dotPositions.add(position);
        }

        currentX = firstDotX;
        centerY = dotSize / 2;
        radius = dotSize / 2;
        // The step is the distance between neighbouring centres, 30 in the example above.
        step = dotSize + dotSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawInactiveDots(canvas);
        drawActiveDot(canvas);
    }

    /**
     * 未选中的点
     */
    private void drawInactiveDots(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inactiveColor);
        // Alpha is set after setColor because setColor also replaces the alpha; inactive dots come
        // out at about half opacity.
        paint.setAlpha(127);
        for (int i = 0; i < dotPositions.size(); i++) {
            canvas.drawCircle(dotPositions.get(i)[0], centerY, radius, paint);
        }
    }

    /**
     * 选中的点
     */
    private void drawActiveDot(Canvas canvas) {
        paint.setColor(activeColor);
        // This restores full opacity, since the Paint still holds the 127 alpha from the inactive
        // pass.
        paint.setAlpha(255);
        canvas.drawCircle(currentX, centerY, radius, paint);
    }

    /**
     * offset is a fraction of one step added to the page's dot position. With the example row,
     * page 1 and offset 0.5 give 100 + 15 = 115. The result is clamped between the first and last
     * dot. With no dot positions, the modulo throws ArithmeticException.
     */
    public RoundPointView setOffset(float offset, int offsetPage) {
        final float PIXEL_OFFSET = step * offset;
        currentX = positionOf(offsetPage % dotPositions.size()) + PIXEL_OFFSET;
        if (currentX < firstDotX) {
            currentX = firstDotX;
        }
        if (positionOf(dotPositions.size() - 1) < currentX) {
            currentX = positionOf(dotPositions.size() - 1);
        }
        return this;
    }

    /**
     * 一个页面的偏移量
     */
    private float positionOf(int pos) {
        return firstDotX + pos * step;
    }

    /**
     * ViewPager 中的 currentItem 作为参数 移动current至指定位置
     */
    public RoundPointView setPosition(int currentItem) {
        // The page index wraps around the dot count, so page 4 of 3 dots lands on dot 1 at 70 + 30
        // = 100.
        currentX = firstDotX + currentItem % dotPositions.size() * step;
        return this;
    }

    public RoundPointView setDotCount(int count) {
        // Counts above 4 are capped at 4; setDotCountRaw stores any count unchanged.
        if (count > 4) {
            this.dotCount = 4;
            return this;
        }
        this.dotCount = count;
        return this;
    }

    public RoundPointView setDotCountRaw(int count) {
        this.dotCount = count;
        return this;
    }

    public void refresh() {
        invalidate();
    }

}
