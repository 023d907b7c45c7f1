package com.fenvatia.scale.common;

import android.content.Context;

/**
 * An ErrorObserver for callers that read the value as an Object.
 */
public class ContextObserver extends ErrorObserver<Object> {

    public ContextObserver(Context context) {
        super(context);
    }
}
