package com.fenvatia.haodong.activity;

import com.fenvatia.scale.ui.base.PresenterAware;

/**
 * Where the launcher goes once the account is known.
 */
public interface LauncherView extends PresenterAware {
    void goToMain();

    void goToGuide();
}
