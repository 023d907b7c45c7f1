/*
 * Throttles repeated actions for each integer id. A shared SparseBooleanArray marks an id as busy,
 * and a delayed task posted to the UI message dispatcher clears that mark once the window has
 * passed.
 */
package com.fenvatia.haodong.common;

import android.util.SparseBooleanArray;

import com.fenvatia.scale.ui.UiMessageDispatcher;

public class ClickThrottle {

    private static final SparseBooleanArray throttleMap = new SparseBooleanArray();

    /**
     * 重复点击控制（延迟300ms）
     * @param resId
     * @return 是否为重复点击
     */
    public static boolean allowClick(final int resId) {
        // Returns true while resId is still inside a 300 ms window. For example, two calls made
        // 100 ms apart return false and then true.
        return !tryAcquire(resId, 300);
    }

    /**
     * 重复点击控制 （延迟500ms）
     * @param resId
     * @return 是否为重复点击
     */
    public static boolean allowSlowClick(final int resId) {
        return !tryAcquire(resId, 500);
    }

    /**
     * Unlike the two methods above, this returns true when the action may go ahead.
     */
    public static boolean allowOncePerSecond(final int resId) {
        return tryAcquire(resId, 1000);
    }

    public static boolean tryAcquire(final int resId, final int delayMs) {
        if (throttleMap.get(resId, false)) return false;
        UiMessageDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                throttleMap.delete(resId);
            }
        }, delayMs);
        throttleMap.put(resId, true);
        return true;
    }

    public static void clearAll() {
        throttleMap.clear();
    }
}
