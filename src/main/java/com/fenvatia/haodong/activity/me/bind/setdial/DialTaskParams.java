/*
 * Holds one queued dial transfer: the list position, the dial bean, and the callback that reports
 * progress and status for that position.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

public class DialTaskParams {

    private int index;
    private WatchDialBean bean;
    private DialCallback callback;

    /**
     * The constructor is package-private, so only code in this package can build tasks, as the
     * presenter does before enqueueing them.
     */
    DialTaskParams(int index, WatchDialBean bean, DialCallback callback){
        this.index = index;
        this.bean = bean;
        this.callback = callback;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public WatchDialBean getBean() {
        return bean;
    }

    public void setBean(WatchDialBean bean) {
        this.bean = bean;
    }

    public DialCallback getCallback() {
        return callback;
    }

    public void setCallback(DialCallback callback) {
        this.callback = callback;
    }
}
