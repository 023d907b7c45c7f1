/*
 * Contract for screens that accept an injected presenter.
 */
package com.fenvatia.scale.ui.base;

/**
 * 基础接口，为了设置fragment、activity_detail的presenter
 */
public interface PresenterAware<T extends IBasePresenter> {
    void setPresenter(T presenter);
}
