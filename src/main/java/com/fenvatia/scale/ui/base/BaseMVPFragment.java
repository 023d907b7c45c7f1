/*
 * Base fragment for MVP screens that owns its own LifecycleRegistry, returned by getLifecycle. It
 * feeds that registry create, resume, pause and destroy events from the fragment's callbacks so
 * the presenter can observe them. The presenter must be injected through setPresenter before
 * onCreate, which registers it as an observer. bindViews binds ButterKnife views and keeps the
 * Unbinder that onDestroy releases, and toast helpers and analytics hooks complete the class.
 */
package com.fenvatia.scale.ui.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.scale.common.Logger;
import com.fenvatia.scale.ui.view.ToastUtil;

@Instrumented
public abstract class BaseMVPFragment<T extends IBasePresenter> extends Fragment implements LifecycleOwner, PresenterAware {


    protected View rootView;
    protected T presenter;
    protected LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    protected Unbinder unbinder ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers whatever presenter is set at this point; a presenter injected after onCreate
        // is never added as an observer.
        lifecycleRegistry.addObserver(presenter);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        Logger.log("base", "fragment create ");
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // The registry moves from CREATED to RESUMED, so observers receive ON_START and then
        // ON_RESUME. Likewise, ON_STOP in onPause leaves the registry at CREATED, ready for the
        // next resume.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        Logger.log("base", "fragment onResume ");
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        // FragmentActivity's onStop marks its fragments CREATED through getLifecycle(), and goes
        // round until none is STARTED; it marks its own registry, not this one, so this one steps
        // down here, before the activity stops.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onPause();
        Logger.log("base", "fragment onPause ");
    }

    @Override
    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
        // unbinder is set only by bindViews, so bindViews must have run before the fragment is
        // destroyed.
        unbinder.unbind();
        Logger.log("base", "fragment onDestroy ");
    }

    //建议在onDestroyView把 view移除
    @Override
    public void onDestroyView() {
        if(getActivity() == null){
            return;
        }
        super.onDestroyView();
        if(rootView == null){
            return ;
        }
        // Detaching the kept rootView lets it be added to a container again; a view that still has
        // a parent cannot be added.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

    }

    public void bindViews(@NonNull View view) {
        unbinder =ButterKnife.bind(this, view);
    }


    @Override
    public void setPresenter(IBasePresenter presenter) {
        // Unchecked cast: a presenter of another type is stored and fails only where it is used as
        // T.
        this.presenter = (T) presenter;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Shows a toast
     * @param msgId message id
     */
    public void showToast(int msgId) {
        ToastUtil.show(msgId, getContext());
    }

    /**
     * Shows a toast
     * @param msg message text
     */
    public void showToast(String msg) {
        ToastUtil.show(msg, getContext());
    }

    public abstract String getPageName() ;

    //fragment 状态切换
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }





}
