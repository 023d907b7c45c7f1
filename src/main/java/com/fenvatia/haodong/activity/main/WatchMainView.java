/*
 * Screen callbacks the presenter drives: show a tab fragment, show a text tip, toggle the upgrade
 * marker and refresh state.
 */
package com.fenvatia.haodong.activity.main;

import com.fenvatia.scale.ui.base.BaseMVPFragment;
import com.fenvatia.scale.ui.base.PresenterAware;

public interface WatchMainView extends PresenterAware {

    void showFragment(BaseMVPFragment fragment);

    void showTip(String text);

    void setUpgradeVisible(boolean visible);

    void refreshState();
}
