/*
 * Callback interface that hands one asynchronous result of type T to done.
 */
package com.fenvatia.scale.common;

public interface AsyncListener<T> {
    void done(T result);
}
