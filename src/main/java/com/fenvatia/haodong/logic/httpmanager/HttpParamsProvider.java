/*
 * Supplies AuthInterceptor with the current session's user id, tokens, signing secret, context and
 * HTTP client, reading them from the UserSession2 singleton. It also accepts a new access token
 * and writes it both to the in-memory user model and to the local database.
 */
package com.fenvatia.haodong.logic.httpmanager;

import android.content.Context;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.db.dao.WatchUserBaseModelDao;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.scale.common.AuthInterceptor;
import com.fenvatia.scale.common.OkHttpManager;
import com.fenvatia.scale.ui.base.BaseModel;

import okhttp3.OkHttpClient;

public class HttpParamsProvider implements AuthInterceptor.ApiSession {
    @Override
    public String getUserId() {
        // UserSession2 reports 0 when no user model is loaded, and that case becomes null rather
        // than the string "0".
        if (UserSession2.getInstance().getUserId() == 0) {
            return null;
        } else {
            return String.valueOf(UserSession2.getInstance().getUserId());
        }
    }

    @Override
    public String getAccessToken() {
        return UserSession2.getInstance().getAccessToken();
    }

    @Override
    public String getSignSecret() {
        return UserSession2.getInstance().getRandomKey();
    }

    @Override
    public String getRefreshToken() {
        return UserSession2.getInstance().getRefreshToken();
    }

    @Override
    public Context getContext() {
        return MainApplication.appContext;
    }

    @Override
    public OkHttpClient getHttpClient() {
        return OkHttpManager.getOkHttpClient();
    }

    @Override
    public void setAccessToken(String token) {
        WatchUserBaseModel baseModel = UserSession2.getInstance().getUserModel();
        baseModel.setAccessToken(token);
        // After the in-memory update, the statement below writes the model to the database through
        // a subscription that has no observer, so this method returns before the row is updated.
        UserSession2.getInstance().setUserModel(baseModel);

        (new BaseModel() {
        }).getDatabase(MainApplication.appContext,
                WatchUserBaseModelDao.class).updateWatchUserBase(baseModel).subscribe();
    }
}
