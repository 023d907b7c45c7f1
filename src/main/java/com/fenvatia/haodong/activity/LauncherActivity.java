/*
 * Decides at launch where the user goes: on create it asks LauncherPresenter to check for a stored
 * account, and the presenter answers through the LauncherView callbacks goToMain or goToGuide,
 * each of which starts the next screen and then finishes this one.
 */
package com.fenvatia.haodong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.account.LoginActivity;
import com.fenvatia.haodong.activity.enter.AreaActivity;
import com.fenvatia.haodong.activity.main.WatchMainActivity;
import com.fenvatia.haodong.activity.main.WatchMainPresenter;
import com.fenvatia.scale.lib.util.ActivityUtil;
import com.fenvatia.scale.ui.ActivityRegistry;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

public class LauncherActivity extends BaseMvpActivity implements View.OnClickListener, LauncherView {
    private LauncherPresenter presenter = null;

    public static void start(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, LauncherActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ActivityUtil.beforeCreate is called ahead of super.onCreate, so whatever it prepares is
        // in place before the base class does its creation work.
        ActivityUtil.beforeCreate(this);
        super.onCreate(savedInstanceState);
        // presenter is only assigned in createPresenter, so this call must stay after that method
        // has run, or it fails on a null presenter.
        checkLogin();
    }

    private void checkLogin(){
        presenter.checkAccount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_luncher;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public IBasePresenter createPresenter() {
        presenter = new LauncherPresenter(this);
        return presenter;
    }

    @Override
    public void goToMain() {
        // Besides this launcher, the guide, login and area screens are finished as well, so no
        // part of the entry flow stays behind the main screen.
        WatchMainActivity.start(this, WatchMainPresenter.MODE_THIRD_PAGE);
        ActivityRegistry.getInstance().finishByClass(LauncherActivity.class);
        ActivityRegistry.getInstance().finishByClass(WatchGuideActivity.class);
        ActivityRegistry.getInstance().finishByClass(LoginActivity.class);
        ActivityRegistry.getInstance().finishByClass(AreaActivity.class);
    }

    @Override
    public void goToGuide() {
        WatchGuideActivity.start(this);
        ActivityRegistry.getInstance().finishByClass(LauncherActivity.class);
    }
}
