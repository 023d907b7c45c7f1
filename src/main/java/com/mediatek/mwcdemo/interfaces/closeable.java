/*
 * Declares two members: preClose, which returns a c_2 of String, and close, which returns nothing.
 */
package com.mediatek.mwcdemo.interfaces;

import rx.c_2;

public interface closeable {
    c_2<String> preClose();
    void close();
}
