/*
 * Stand-in for Umeng's social SDK (not served on Maven Central): the platforms that the app's
 * third-party login and sharing name.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA
}
