/*
 * A one-method callback that receives a single result of type T.
 */
package com.fenvatia.scale.common;

public interface ResultCallback<T> {
    void done(T result);
}
