/*
 * Map view that passes each touch event to every direct child, and to every child of those that
 * are ViewGroups, ignoring what they return. It then lets MapView handle the event and returns
 * that result. Deeper descendants do not receive the forwarded event.
 */
package com.fenvatia.haodong.activity.report.exercisedetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;

public class TrackMapView extends MapView {
    public TrackMapView(Context context) {
        super(context);
    }

    public TrackMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackMapView(Context context, AMapOptions aMapOptions) {
        super(context, aMapOptions);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        final int count = this.getChildCount();

        // 将触摸事件转发给子 View 及其直接子 View
        try {
            for (int i = 0; i < count; ++i) {
                final View childeView = getChildAt(i);
                childeView.onTouchEvent(motionEvent);

                if (getChildAt(i) instanceof ViewGroup) {
                    final int count2 = ((ViewGroup) getChildAt(i)).getChildCount();
                    for (int j = 0; j < count2; j++) {
                        final View childeView2 = ((ViewGroup) getChildAt(i)).getChildAt(j);
                        childeView2.onTouchEvent(motionEvent);
                    }
                }
            }
        } catch (Exception e) {

        }

        // Reached even when a forwarded call throws, since the catch discards the exception.
        return super.onTouchEvent(motionEvent);
    }
}
