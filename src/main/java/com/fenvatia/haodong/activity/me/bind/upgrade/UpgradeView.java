/*
 * Display operations for the upgrade screen: callers push progress, a loading indicator, version
 * lists, messages, UpgradeState and FotaState values.
 */
package com.fenvatia.haodong.activity.me.bind.upgrade;

import com.fenvatia.scale.ui.base.PresenterAware;

public interface UpgradeView extends PresenterAware {
    void showProgress(int progress);

    void showLoading();

    void showVersions(String[] versions);

    void showMessage(String msg);

    void showUpgradeState(UpgradeState state);

    void showFotaState(FotaState state);


}
