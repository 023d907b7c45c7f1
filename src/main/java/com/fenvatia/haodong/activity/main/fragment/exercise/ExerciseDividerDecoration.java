/*
 * Builds the bottom spacing for the exercise list's cards. getItemOffsets gives each card a bottom
 * gap of dividerHeight pixels, except the first card, the last card and any card of view type 101.
 * The adapter's view type for the position decides the sync-card case. The paints, offsetX and the
 * enabled flag are stored, but neither draw callback here reads them.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item offsets are recomputed by RecyclerView on each layout pass, so a card that moves to or from
 * the first or last position picks up or loses its gap on the next layout.
 */
public class ExerciseDividerDecoration extends RecyclerView.ItemDecoration {
    private boolean enabled = false;
    private int offsetX = 0;
    private int dividerHeight = 0;
    private Paint redPaint = null;
    private Paint whitePaint = null;

    private Paint createPaint() {
        Paint pt = new Paint();
        pt.setDither(true);
        pt.setAntiAlias(true);
        return pt;
    }

    public ExerciseDividerDecoration(int offsetX, int height) {
        super();
        this.offsetX = offsetX;
        this.dividerHeight = height;
        redPaint = createPaint();
        redPaint.setColor(0xffff0000);
        whitePaint = createPaint();
        whitePaint.setColor(0xffffffff);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With no parent or no adapter the view type can't be looked up, so outRect keeps whatever
        // the superclass set.
        if (parent == null || parent.getAdapter() == null) return;
        // The last index comes from the layout state, so it follows the current item count. For
        // example, with 4 items only positions 1 and 2 get the gap.
        int lastIndex = state.getItemCount() - 1;
        int position = parent.getChildLayoutPosition(view);
        int viewType = parent.getAdapter().getItemViewType(position);
        // no spacing after the first item, the last item and the sync card
        if (position != 0 && position != lastIndex && viewType != 101) {
            // Only the bottom edge is set, so each gap sits between a card and the one below it.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
