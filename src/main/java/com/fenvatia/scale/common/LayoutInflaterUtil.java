/*
 * Thin static wrappers over LayoutInflater for inflating layouts with or without attaching them to
 * a parent.
 */
package com.fenvatia.scale.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutInflaterUtil {

    public static LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /**
     * With attachToRoot false, the parent only supplies layout parameters, and the returned view
     * is the inflated root, not yet added to the parent.
     */
    public static View inflateView(Context context, ViewGroup parent, int resLayout) {
        return inflateViewWithAttach(context, parent, resLayout, false);
    }

    public static View inflateViewWithAttach(Context context, ViewGroup parent, int resLayout, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(resLayout, parent, attachToRoot);
    }
}
