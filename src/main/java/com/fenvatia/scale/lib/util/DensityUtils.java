/*
 * Converts between density-independent, scaled and physical pixels using the context's display
 * metrics, and reports the screen size.
 */
package com.fenvatia.scale.lib.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.fenvatia.scale.common.AppGlobal;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // The cast truncates: 10.5dp at density 1.5 is 15.75, which gives 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * AppGlobal.context must be set first.
     */
    public static int dpToPx(float dp) {
        return dpToPx(AppGlobal.context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        // This also truncates: 100px at density 3.0 gives 33.
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    public static int spToPx(Context context, float sp) {
        // Uses the scaled density, so the user's font size setting changes the result.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * x is the width and y the height, both in pixels.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }
}
