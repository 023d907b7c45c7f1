/*
 * Static helpers that show a short toast from a string resource or from text. The showToast
 * overloads only forward to show, so both names behave alike.
 */
package com.fenvatia.scale.ui.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

    public static void show(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId, Context context) {
        show(resId, context);
    }

    public static void showToast(String text, Context context) {
        show(text, context);
    }
}
