package com.fenvatia.haodong.logic.httpmanager.account;

import com.fenvatia.haodong.db.WatchUserBaseModel;

import java.io.Serializable;

/**
 * Login response wrapper. The user record sits under the field userinfo.
 */
public class UserInfoModel implements Serializable {
    private WatchUserBaseModel userinfo = null;

    public WatchUserBaseModel getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(WatchUserBaseModel userinfo) {
        this.userinfo = userinfo;
    }
}
