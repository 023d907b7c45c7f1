/*
 * Draws a solid horizontal divider beneath every RecyclerView row: getItemOffsets reserves
 * thickness pixels under each child, and onDraw paints a rectangle of that height into the
 * reserved gap, running from the left inset to the parent's right padding edge.
 */
package com.fenvatia.haodong.activity.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvatia.haodong.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

  /**
   * Divider height in pixels; the same value both reserves the space and sets the drawn height, so
   * the two stay aligned.
   */
  private int thickness = 1;
  private final int left;
  private final Paint paint;

  public DividerDecoration(int thickness, int left, int color) {
    this.thickness = thickness;
    this.left = left;
    this.paint = new Paint();
    paint.setColor(color);
  }

  DividerDecoration(Context context) {
    // Default divider: one pixel high, starting at x = 0, in the app divider colour.
    this(1, 0, context.getResources().getColor(R.color.divide_color));
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    outRect.bottom = thickness;
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDraw(c, parent, state);
    int childCount = parent.getChildCount();
    int paddingStart = parent.getPaddingLeft();
    int paddingEnd = parent.getWidth() - parent.getPaddingRight();

    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      float startY = child.getBottom();
      float endY = child.getBottom() + thickness;
      if ( i >= 0 && i < childCount) {
        c.drawRect(left, startY, paddingEnd, endY, paint);
      } else {
        c.drawRect(paddingStart, startY, paddingEnd, endY, paint);
      }

    }
  }
}
