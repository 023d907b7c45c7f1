/*
 * A page with a back icon and a bind button. Back just finishes. Bind opens BindWatchActivity with
 * true and then finishes this page, so leaving the bind screen does not return here.
 */
package com.fenvatia.haodong.activity.me.bind.auto;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

/**
 * Shown from the Me tab while no watch is bound: it leads to binding one.
 */
public class NoBindWatchActivity extends BaseMvpActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_bind_watch;
    }

    @Override
    public IBasePresenter createPresenter() {
        // An empty presenter is created, so the base class gets an object but no behaviour.
        return new IBasePresenter() {
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);

        ((MainTitleLayout) findViewById(R.id.id_title_layout)).setTitleRes(R.string.me_my_devices)
                .setLeftIcon(R.drawable.common_back)
                .setRightIconVisible(View.GONE)
                .setOnClickListener(this);
        findViewById(R.id.bind_tv).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.id_left_iv:
                finish();
                break;
            case R.id.bind_tv:
                BindWatchActivity.start(this, true);
                // Finishing right after starting the bind screen takes this page off the back
                // stack.
                finish();
                break;
        }
    }
}
