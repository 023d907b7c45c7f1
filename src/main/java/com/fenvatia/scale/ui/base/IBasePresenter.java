package com.fenvatia.scale.ui.base;

import android.arch.lifecycle.LifecycleObserver;

/**
 * activity_detail和fragment父接口人口，用于管理生命周期
 */
public interface IBasePresenter extends LifecycleObserver {
}
