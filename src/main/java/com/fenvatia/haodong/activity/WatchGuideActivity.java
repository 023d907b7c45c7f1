/*
 * Guide screen whose two buttons open the region picker, typed as login or register. On creation
 * it also starts a public-key fetch whose outcome is only logged, so the buttons work whether or
 * not the key arrived.
 */
package com.fenvatia.haodong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.enter.AreaActivity;
import com.fenvatia.haodong.logic.config.ConfigCallback;
import com.fenvatia.haodong.logic.config.ConfigKeyLoader;
import com.fenvatia.scale.common.Logger;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

/**
 * Landing screen while nobody is logged in: log in or register, each after choosing the region.
 * It also fetches the public key that the account screens encrypt passwords with.
 */
public class WatchGuideActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Launches the guide from any activity with no intent flags, so it stacks on the caller's
     * task.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, WatchGuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_guide;
    }

    @Override
    public IBasePresenter createPresenter() {
        // The screen has no presenter logic, so an empty anonymous IBasePresenter is enough for
        // the base class.
        return new IBasePresenter() {
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);

        findViewById(R.id.id_login_tv).setOnClickListener(this);
        findViewById(R.id.id_register_tv).setOnClickListener(this);

        // The result is written to the log and nothing else; a failed fetch does not block
        // navigation, and nothing here retries it.
        ConfigKeyLoader.fetchPubKey(new ConfigCallback() {
            @Override
            public void onResult(boolean resultOK) {
                Logger.log("guide", "public key fetched: " + resultOK);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the tap to the GrowingIO analytics agent before it is handled.
        VdsAgent.onClick(this, v);
        // Any other view id falls through with no action.
        switch (v.getId()) {
            case R.id.id_login_tv:
                AreaActivity.start(this, AreaActivity.TYPE_LOGIN);
                break;
            case R.id.id_register_tv:
                AreaActivity.start(this, AreaActivity.TYPE_REGISTER);
                break;
        }
    }
}
