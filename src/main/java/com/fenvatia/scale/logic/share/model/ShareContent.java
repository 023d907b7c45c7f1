/*
 * Immutable set of four per-platform event names, collected by a Builder whose constructor takes
 * all four at once.
 */
package com.fenvatia.scale.logic.share.model;

/**
 * The analytics event names of one share dialog, one for each platform.
 */
public class ShareContent {
    private final String qqEvent;
    private final String wechatEvent;
    private final String wechatCircleEvent;
    private final String weiboEvent;

    /**
     * Copies the four names from the builder, and nothing changes them afterwards.
     */
    private ShareContent(Builder builder) {
        qqEvent = builder.qqEvent;
        wechatEvent = builder.wechatEvent;
        wechatCircleEvent = builder.wechatCircleEvent;
        weiboEvent = builder.weiboEvent;
    }

    public String getQqEvent() {
        return qqEvent;
    }

    public String getWechatEvent() {
        return wechatEvent;
    }

    public String getWechatCircleEvent() {
        return wechatCircleEvent;
    }

    public String getWeiboEvent() {
        return weiboEvent;
    }

    /**
     * All fields are final, so one builder always yields the same four names; nulls are accepted.
     */
    public static class Builder {
        private final String qqEvent;
        private final String wechatEvent;
        private final String wechatCircleEvent;
        private final String weiboEvent;

        public Builder(String qqEvent, String wechatEvent, String wechatCircleEvent, String weiboEvent) {
            this.qqEvent = qqEvent;
            this.wechatEvent = wechatEvent;
            this.wechatCircleEvent = wechatCircleEvent;
            this.weiboEvent = weiboEvent;
        }

        /**
         * Each call makes a new instance holding the same names.
         */
        public ShareContent build() {
            return new ShareContent(this);
        }
    }
}
