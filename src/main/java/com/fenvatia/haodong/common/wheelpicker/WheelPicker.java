/*
 * Draws a list as a vertical wheel of text and lets a drag pick an item. selectedPosition is the
 * only lasting choice. During a drag, dragOffset shifts the drawn rows, and onDraw splits it into
 * whole-item steps plus a remainder. On release the offset is rounded to whole items and clamped
 * to the list, and the listener fires only when the position actually changed. setData and
 * setSelectedItemPosition clamp through the same helper and never call the listener.
 */
package com.fenvatia.haodong.common.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the selected item sits in the middle with two neighbours above
 * and below. Dragging turns the wheel one item per item height; letting go reports the new item.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /**
     * Height in rows: onMeasure asks for itemHeight times this, and onDraw paints one extra row
     * above and below so that rows sliding in during a drag are already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private List data = new ArrayList();
    private int selectedPosition = 0;
    private float downY;
    private float dragOffset = 0;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 3, rows are 108 px and the default height is 540 px.
        itemHeight = (int) (36 * density);
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        // the selection stays where it was, or on the last item when the list got shorter
        selectedPosition = clamp(selectedPosition);
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selectedPosition = clamp(position);
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int clamp(int position) {
        // Example: with 4 items, 7 becomes 3 and -2 becomes 0. With an empty list the upper bound
        // is -1 and max lifts the result to 0.
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the widest item text plus padding. Height is fixed by the row count, not by the
        // data.
        int width = 0;
        for (Object item : data) {
            width = Math.max(width, (int) paint.measureText(String.valueOf(item)));
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // shift is the number of whole rows dragged. Example: with 108 px rows, a drag of +120 px
        // gives shift 1, so the item above the selection moves into the middle with 12 px left
        // over.
        int shift = Math.round(dragOffset / itemHeight);
        // With 5 visible rows, i runs from -3 to 3.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int position = selectedPosition + i - shift;
            // Rows past either end of the list are left blank rather than wrapped around.
            if (position < 0 || position >= data.size()) {
                continue;
            }
            float y = centerY + (i * itemHeight) + (dragOffset - shift * itemHeight);
            paint.setColor(i == 0 ? 0xFF222222 : 0xFF9A9A9A);
            // Subtracting half of ascent plus descent centres each text line vertically on y.
            canvas.drawText(String.valueOf(data.get(position)), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A downward drag (positive offset) moves to earlier items. It uses the same
                // rounding as onDraw, so the item that lands is the one that was shown in the
                // middle on release.
                int position = clamp(selectedPosition - Math.round(dragOffset / itemHeight));
                dragOffset = 0;
                invalidate();
                if (position != selectedPosition) {
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onItemSelected(this, data.get(position), position);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
