/*
 * A settings screen with a back icon and a logout entry, both handled by its own onClick. Logging
 * out clears the account and config preferences and the session's user and watch, resets the bound
 * watch if there is one, finishes the screens held in ActivityRegistry and starts the watch guide.
 */
package com.fenvatia.haodong.activity.me.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrarel.appplugin.MtkManager;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.WatchGuideActivity;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.fenvatia.haodong.logic.preferences.ConfigPrefs;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.ActivityRegistry;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

/**
 * Settings: logging out forgets the account on this phone and returns to the guide.
 */
public class SettingActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * A plain explicit intent with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public IBasePresenter createPresenter() {
        // An anonymous presenter with no behaviour; this screen loads no data.
        return new IBasePresenter() {
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);

        ((MainTitleLayout) findViewById(R.id.id_title_layout)).setTitleRes(R.string.me_setting)
                .setLeftIcon(R.drawable.common_back)
                .setRightIconVisible(View.GONE)
                .setOnClickListener(this);
        // The title layout and the logout text both report to this activity, and onClick sorts
        // them by id.
        findViewById(R.id.id_logout_tv).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Any other id falls through with no action.
        switch (v.getId()) {
            case R.id.id_left_iv:
                finish();
                break;
            case R.id.id_logout_tv:
                logout();
                break;
        }
    }

    private void logout() {
        // Stored preferences are cleared first and the in-memory session after, so neither still
        // points at the old account when the guide starts.
        AccountPrefs.clearAll();
        ConfigPrefs.clearAll();
        UserSession2.getInstance().setUserModel(null);
        UserSession2.getInstance().setWatchModel(null);
        // the phone forgets the account's watch and drops the link, as unbinding does
        if (MtkManager.getInstance().hasBoundDevice()) {
            MtkManager.getInstance().resetBoundDevices(null, "");
        }
        // finishAll runs before the guide is started, so the guide opens after the old screens are
        // closed; this finishing activity's context still starts it.
        ActivityRegistry.getInstance().finishAll();
        WatchGuideActivity.start(this);
    }
}
