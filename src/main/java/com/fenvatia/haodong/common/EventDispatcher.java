/*
 * Declares a notification code constant, a list of callbacks, and two entry points that take an
 * event id, one of them also taking a Boolean callback.
 */
package com.fenvatia.haodong.common;

import com.fenvatia.scale.common.Callback;

import java.util.ArrayList;

public class EventDispatcher {

    public static final int NOTIFY_CODE = 10001;



    private ArrayList<Callback> callbacks = new ArrayList<Callback>();


    public void onEvent(int event) {
    }

    /**
     * @param action
     *            回调函数
     * @param event
     *            事件
     */
    public void onEventWithCallback(Callback<Boolean> action, int event) {
    }

}
