/*
 * Stand-in for the GrowingIO analytics agent (not served on Maven Central). The app calls it after
 * each click, dialog, toast, popup and fragment change to report it; an analytics service is not
 * rebuilt here, so each report is dropped.
 */
package com.growingio.android.sdk.autoburry;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Every method here has an empty body, so each call returns at once without reading its arguments,
 * null ones included, and without touching the view, dialog, fragment or intent it is given.
 */
public class VdsAgent {

    public static void onClick(Object owner, View view) {
    }

    public static void onClick(Object owner, Object dialog, int which) {
    }

    public static void onFocusChange(Object owner, View view, boolean hasFocus) {
    }

    public static void onBroadcastReceiver(Object receiver, Context context, Intent intent) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onLocationChanged(Object listener, Object location) {
    }

    public static void onNotify(Object manager, int id, Object notification) {
    }

    public static void onPendingIntentGetActivityShortBefore(Object context, int requestCode, Intent intent, int flags) {
    }

    public static void onPendingIntentGetActivityShortAfter(Object context, int requestCode, Intent intent, int flags, Object pendingIntent) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
    }

    public static void onFragmentShow(Object transaction, Object fragment, Object result) {
    }

    public static void onFragmentTransactionAdd(Object transaction, int containerId, Object fragment, String tag, Object result) {
    }

    public static void showDialog(Object dialog) {
    }

    public static void showDialogFragment(Object fragment, Object manager, String tag) {
    }

    public static void showToast(Object toast) {
    }

    public static void showAsDropDown(Object popup, View anchor) {
    }

    public static void showAsDropDown(Object popup, View anchor, int xoff, int yoff) {
    }

    public static void showAsDropDown(Object popup, View anchor, int xoff, int yoff, int gravity) {
    }

    public static void showAtLocation(Object popup, View parent, int gravity, int x, int y) {
    }
}
