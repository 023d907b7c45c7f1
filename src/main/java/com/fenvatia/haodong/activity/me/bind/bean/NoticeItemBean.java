package com.fenvatia.haodong.activity.me.bind.bean;

/**
 * One app row of the notice list: its name and whether it is checked (state 1).
 */
public class NoticeItemBean {
    private String appName;
    private int state;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
