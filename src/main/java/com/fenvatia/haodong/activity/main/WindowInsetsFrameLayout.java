/*
 * A FrameLayout whose children each receive the same window insets, instead of the insets stopping
 * at the first child that handles them. When a child is added on SDK levels above 20, it requests
 * insets again, so a late-added child also receives the current insets.
 */
package com.fenvatia.haodong.activity.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * 将WindowInsets分发给所有子View
 */
public class WindowInsetsFrameLayout extends FrameLayout {
    public WindowInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                // Older SDK levels skip the request, so a child added later there gets no fresh
                // pass.
                if (Build.VERSION.SDK_INT > 20) {
                    requestApplyInsets();
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Every child gets the same unmodified insets object, and the method returns it unchanged
        // rather than a consumed copy.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            getChildAt(i).dispatchApplyWindowInsets(insets);
        }
        return insets;
    }
}
