/*
 * A LinearLayoutManager whose smooth scrolls move at a fixed 70 / densityDpi milliseconds per
 * pixel, slower than the LinearSmoothScroller default of 25 / densityDpi.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At 420 dpi each pixel takes about 0.17 ms, so a 600-pixel scroll takes about 100
                // ms.
                return 70f / displayMetrics.densityDpi;
            }

        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }


}
