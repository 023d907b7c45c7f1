/*
 * Stand-in for Umeng's social SDK (not served on Maven Central): the one setting the login screen
 * makes, whether reading the user's profile authorizes afresh.
 */
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
    }
}
