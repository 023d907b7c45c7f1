/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served on Maven Central): holds
 * the one progress view that a refresh header shows.
 */
package com.github.jdsjlzx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SimpleViewSwitcher extends FrameLayout {

    public SimpleViewSwitcher(Context context) {
        super(context);
    }

    public SimpleViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(View view) {
        removeAllViews();
        addView(view);
    }
}
