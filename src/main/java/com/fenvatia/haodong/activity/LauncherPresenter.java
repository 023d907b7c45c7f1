/*
 * Checks for a saved user by asking UserSession2 to load one from the database, then sends the
 * view to the main screen on success or to the guide on failure.
 */
package com.fenvatia.haodong.activity;

import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.scale.ui.base.IBasePresenter;

public class LauncherPresenter implements IBasePresenter{
    private LauncherView view = null;

    public LauncherPresenter(LauncherView view){
        this.view = view;
    }

    public void checkAccount(){
        UserSession2.getInstance().loadUserFromDb(new LoginCallback() {
            @Override
            public void onSuccess() {
                view.goToMain();
            }

            @Override
            public void onFailure() {
               view.goToGuide();
            }
        });
    }
}
