/*
 * Base activity for MVP screens. onCreate registers with ActivityRegistry, inflates getLayoutId
 * with ButterKnife binding, and makes the status bar translucent. It then creates the presenter
 * and adds it to the activity lifecycle. Every setContentView form binds views, and onDestroy
 * unregisters after BaseActivity's own cleanup.
 */
package com.fenvatia.scale.ui.base;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.fenvatia.scale.common.Logger;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.ActivityRegistry;
import com.fenvatia.scale.ui.activity.BaseActivity;
import com.fenvatia.scale.ui.view.ToastUtil;

/**
 * activity_detail父类
 */
public abstract class BaseMvpActivity<T extends IBasePresenter> extends BaseActivity implements LifecycleOwner, PresenterAware {

    protected T presenter;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        // Views are bound here, before createPresenter, so a presenter may touch bound views as
        // soon as it is created.
        setContentView(getLayoutId());
        StatusBarUtils.setTranslucentStatus(this);
        presenter = createPresenter();
        // A null presenter observes nothing, and a presenter passed later to setPresenter is
        // stored but never added as an observer.
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }
    }

    public abstract int getLayoutId();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        // super runs first, so BaseActivity removes this activity from UiMessageDispatcher before
        // ActivityRegistry drops it.
        super.onDestroy();
        ActivityRegistry.getInstance().unregister(this);
        Logger.log("bind", "fragment onDestroy ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("bind", "fragment onResume ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("bind", "fragment onPause ");
    }

    public abstract T createPresenter();

    @Override
    public void setPresenter(IBasePresenter presenter) {
        this.presenter = (T) presenter;
    }


    /**
     * Shows a toast
     *
     * @param msgId message id
     */
    public void showToastById(int msgId) {
        ToastUtil.show(msgId, this);
    }

    /**
     * Shows a toast
     *
     * @param msg message text
     */
    @Override
    public void showShortToast(String msg) {
        // Replaces the plain Toast, so BaseActivity.showToast with duration 0 also ends up in
        // ToastUtil.
        ToastUtil.show(msg, this);
    }

    @Override
    public void onBackClick(View v) {
        onBackPressed();
    }

}
