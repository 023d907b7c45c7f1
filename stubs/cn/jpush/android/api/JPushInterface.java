/*
 * Stand-in for the JPush Android client (not served on Maven Central). Push delivery is a service
 * of its maker that is not rebuilt here: the screens report their resume and pause, and nothing
 * arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
