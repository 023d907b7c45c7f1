package com.mediatek.mwcdemo.interfaces;

import rx.c_2;

/**
 * Form is an interface for component which has some input fields
 */
public interface Form {

    /**
     * Validation and submission are separate calls, each with a Boolean result.
     */
    c_2<Boolean> validation();
    c_2<Boolean> submit();
}
