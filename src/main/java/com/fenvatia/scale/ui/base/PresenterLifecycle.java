/*
 * Presenter contract that adds start and stop callbacks to presenter injection.
 */
package com.fenvatia.scale.ui.base;

/**
 * MVP模式里面的Presenter的生命接口
 */
public interface PresenterLifecycle extends PresenterAware {

    void onStart();

    void onStop();

}
