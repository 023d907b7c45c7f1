/*
 * Adapts Umeng social sign-in callbacks for the login screen. onComplete copies the platform's
 * result map into an AuthInfo, reading keys that differ per platform, and hands it to
 * LoginView.handleAuthResult. onError and onCancel hand over null instead, so the view must treat
 * null as a failed or abandoned sign-in. onStart only logs.
 */
package com.fenvatia.haodong.activity.account;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.common.Logger;

import java.util.Map;

public class ThirdPartyAuthListener implements UMAuthListener {
    /**
     * Plain holder for one sign-in result. Any field whose key is absent from the platform map
     * stays null, and type stays 0 for platforms the switch does not handle.
     */
    public static class AuthInfo {
        private SHARE_MEDIA media;
        private String accessToken; // nullable
        private String openid; // nullable
        private String unionid; // nullable
        private String iconUrl;
        private String name;
        private int type; // 微信登录的时候taobangType >4，微博登录taobangType = 4，QQ登录taobangType=6
        public SHARE_MEDIA getMedia() {
            return media;
        }
        public void setMedia(SHARE_MEDIA media) {
            this.media = media;
        }
        public String getOpenid() {
            return openid;
        }
        public void setOpenid(String openid) {
            this.openid = openid;
        }
        public String getAccessToken() {
            return accessToken;
        }
        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
        public String getUnionid() {
            return unionid;
        }
        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
        public int getType() {
            return type;
        }
        public void setType(int type) {
            this.type = type;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private LoginView callback;

    public ThirdPartyAuthListener(LoginView callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        LogUtils.d("开始授权 " + share_media);
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // Only the key names are logged, not the token values.
        LogUtils.d("授权完成 " + share_media + " map " + (map == null ? null : map.keySet()));
        AuthInfo authInfo = new AuthInfo();
        authInfo.setMedia(share_media);
        // 取openid, access_token属性的地方不一样
        switch (share_media) {
            case SINA:
                authInfo.setAccessToken(map.get("accessToken"));
                authInfo.setOpenid(map.get("id"));
                authInfo.setType(4);
                authInfo.setIconUrl(map.get("avatar_hd"));
                authInfo.setName(map.get("name"));
                break;
            case WEIXIN:
                authInfo.setAccessToken(map.get("accessToken"));
                authInfo.setOpenid(map.get("openid"));
                authInfo.setUnionid(map.get("unionid"));
                authInfo.setType(5);
                authInfo.setIconUrl(map.get("iconurl"));
                authInfo.setName(map.get("name"));
                break;
            case QQ:
                authInfo.setAccessToken(map.get("access_token"));
                authInfo.setOpenid(map.get("openid"));
                authInfo.setUnionid(map.get("unionid"));
                authInfo.setType(6);
                authInfo.setIconUrl(map.get("iconurl"));
                authInfo.setName(map.get("name"));
                break;
        }
        // This runs for every media, including ones outside the switch, which arrive with only
        // media set.
        callback.handleAuthResult(authInfo);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        Logger.e("授权错误" + throwable);
        // Null signals failure to the view; the error detail goes only to the log.
        callback.handleAuthResult(null);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        Logger.e("授权取消 " + share_media);
        callback.handleAuthResult(null);
    }
}
