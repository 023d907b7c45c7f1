/*
 * Fades a main title bar from transparent to the bg_main color as the page scrolls down through
 * its first 50 dp.
 */
package com.fenvatia.haodong.common;

import android.animation.ArgbEvaluator;
import android.graphics.Color;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;

public class TitleBarColorHelper {
    /**
     * These are resolved once, when the class first loads, so DeviceUtils and ResourceUtils must
     * be usable by then.
     */
    private static final float fadeDistance = DeviceUtils.dpToPx(50);
    private static final int backgroundColor = ResourceUtils.getColor(R.color.bg_main);
    private static final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    public static void applyScrollColor(MainTitleLayout titleLayout, float scrollX, float scrollY) {
        float fraction;
        int evaluateScrollY = (int) scrollY;
        // scrollY is cut to an int and clamped into a 0–1 fraction. With a fadeDistance of 150 px,
        // a scrollY of 75 gives 0.5, a half blend; a negative scrollY is fully transparent, and
        // anything past 150 is solid.
        if (evaluateScrollY < 0) {
            fraction = 0;
        } else if (evaluateScrollY > fadeDistance) {
            fraction = 1;
        } else {
            fraction = evaluateScrollY / fadeDistance;
        }

        int barColor = (int) colorEvaluator.evaluate(fraction, Color.TRANSPARENT, backgroundColor);
        titleLayout.setBackgroundColor(barColor);
    }
}
