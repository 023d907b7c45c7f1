/*
 * Draws a divider in R.color.divide_color above each visible row except the adapter's first. It is
 * inset 15dp from both padded edges of the RecyclerView.
 */
package com.fenvatia.haodong.activity.me.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;

public class ScheduleDividerDecoration extends RecyclerView.ItemDecoration {
    private Context context;

    public ScheduleDividerDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView view, RecyclerView.State state) {
        super.onDraw(canvas, view, state);
        super.onDraw(canvas, view, state);
        canvas.drawColor(Color.TRANSPARENT);

        final int childCount = view.getChildCount();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(context.getResources().getColor(R.color.divide_color));

        for (int i = 0; i < childCount; i++) {
            View child = view.getChildAt(i);
            int position = view.getChildAdapterPosition(child);
            // 第一项上方不画线
            if (position == 0) continue;

            // The band runs from x = paddingLeft + 15dp to width - paddingRight - 15dp, and from y
            // = child.getTop() - 1 to child.getTop(). That makes it one pixel just above the row.
            // In drawRect, top and bottom give the x bounds and left and right the y bounds.
            float left = child.getTop() - 1;
            float top = view.getPaddingLeft() + DeviceUtils.dpToPx(15.0F);
            float right = child.getTop();
            float bottom = view.getWidth() - view.getPaddingRight() - DeviceUtils.dpToPx(15.0F);

            canvas.drawRect(top, left, bottom, right, paint);
        }
    }

}
