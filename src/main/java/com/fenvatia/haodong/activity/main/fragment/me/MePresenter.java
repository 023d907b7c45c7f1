/*
 * Presenter for the Me screen that takes the session user once at construction, pushes its name
 * and avatar into the view on loadUserInfo, and then follows user info change events from
 * EventBus. Registration happens in the constructor, and delivery continues until unregister is
 * called.
 */
package com.fenvatia.haodong.activity.main.fragment.me;

import android.util.Log;

import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.scale.lib.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MePresenter implements MeContract.Presenter {

    private WatchUserBaseModel userModel;
    private MeContract.MeView view;

    public MePresenter(MeContract.MeView view) {
        this.view = view;
        EventBus.getDefault().register(this);
        // Read only here, so later session changes reach the view only through events.
        this.userModel = UserSession2.getInstance().getUserModel();
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadUserInfo() {
        // Without a session user nothing is shown and the view keeps its placeholders.
        if (userModel == null) {
            return;
        }
        view.showName(userModel.getRealName());
        view.showAvatar(userModel.getSex(), userModel.getAvatarUrl());
    }

    /**
     * With EventBus's default thread mode this runs on whichever thread posted the event.
     */
    @Subscribe
    public void OnUserInfoChangeEvent(AppEvents.UserInfoChangeEvent event) {
        String path = event.getAvatarPath();
        String name = event.getName();
        Log.d("print","onAvatarChangeEvent: "+path);
        if (StringUtils.isNotNullString(path) && userModel != null) {
            // Reads sex from userModel, so the avatar is skipped when it is null.
            view.showAvatar(userModel.getSex(), path);
        }
        // The name is updated even without a session user, since it needs no model data.
        if (StringUtils.isNotNullString(name)) {
            view.showName(name);
        }
    }
}
