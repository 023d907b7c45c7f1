/*
 * Loads the number font from assets at font/HQNumber.otf, creating a new Typeface each call.
 */
package com.fenvatia.scale.lib.util;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtils {

    public final static  Typeface  getNumberTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/HQNumber.otf");
    }
}
