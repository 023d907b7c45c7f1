/*
 * Holds the process-wide login session in a lazily created singleton: the current user model and
 * the bound watch model. loadUserFromDb fills the user model from the local database using the id
 * stored in AccountPrefs, and the id, token and key getters read that model for request signing.
 * Those getters read the field directly and fall back to 0 or an empty string. getUserModel and
 * isProfileComplete instead go through the path that can open the launcher screen.
 */
package com.fenvatia.haodong.logic.httpmanager.account;

import android.content.Intent;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.activity.LoginCallback;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.scale.common.ContextObserver;

import java.util.List;

public class UserSession2 {

    private WatchUserBaseModel userModel;
    private MyWatchModel watchModel;

    private UserSession2(){

    };

    public static UserSession2 getInstance() {
        // The holder class is initialised on first access, so the instance is built lazily and
        // only once, under the JVM's class-initialisation lock.
        return SingletonHolder.INSTANCE;
    }

    public WatchUserBaseModel getUserModel() {
        // This getter never returns null. With no user loaded, it creates an empty model and opens
        // the launcher screen, so every caller of it can trigger that screen.
        if(userModel == null){
            userModel = new WatchUserBaseModel();
            // The launch intent carries FLAG_ACTIVITY_NEW_TASK, which a start from the application context needs.
            Intent intent = MainApplication.appContext.getPackageManager().getLaunchIntentForPackage(MainApplication.appContext.getPackageName());
            MainApplication.appContext.startActivity(intent);
        }
        return userModel;
    }

    public void setUserModel(WatchUserBaseModel model){
        userModel = model;
    }

    public void loadUserFromDb(final LoginCallback callback) {
        AccountQueries.UserIdQuery queryUser = new AccountQueries.UserIdQuery();
        queryUser.queryUser(AccountPrefs.getUserId(), new ContextObserver(MainApplication.appContext) {
            @Override
            public void onNext(Object value) {
                super.onNext(value);
                // A null emission returns without calling back, so the callback hears neither
                // success nor failure.
                if (value == null) {
                    return;
                }

                List<WatchUserBaseModel> userBaseList = (List<WatchUserBaseModel>) value;
                // Only the first row is used. An empty result counts as failure and leaves the
                // current user model unchanged.
                if (userBaseList.size() > 0) {
                    setUserModel(userBaseList.get(0));
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onFailure();
            }
        });


    }
    public int getUserId(){
        if (userModel == null){
            return 0;
        }
        return userModel.getUserId();
    }
    public String getRefreshToken(){
        if(userModel == null) {
            return "";
        }
        return userModel.getRefreshToken()==null ? "" : userModel.getRefreshToken();
    }

    public String getAccessToken(){
        if(userModel == null) {
            return "";
        }
        return userModel.getAccessToken() == null ? "" : userModel.getAccessToken();
    }

    public String getRandomKey(){
        if(userModel == null) {
            return "";
        }
        return userModel.getRandomKey() == null ? "" : userModel.getRandomKey();
    }

    public boolean isProfileComplete() {
        if (getUserModel() == null) {
            return false;
        } else {
            // All three values must be nonzero. With age 30, height 175 and basis weight 0.0, the
            // third test fails and the result is false.
            return getUserModel().getAge() != 0 && getUserModel().getHeight() != 0 && getUserModel().getBasisWeight() != (float) 0;
        }
    }


    public void setWatchModel(MyWatchModel watchModel){
        this.watchModel = watchModel;
    }
    public MyWatchModel getWatchModel(){
        // Unlike getUserModel, a missing watch model is replaced by an empty one without opening
        // any screen.
        if(watchModel == null){
            watchModel = new MyWatchModel();
        }
        return watchModel;
    }

    private static class SingletonHolder {
        static final UserSession2 INSTANCE = new UserSession2();
    }
}
