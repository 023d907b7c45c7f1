package com.fenvatia.haodong.activity.me.bind.auto;

import com.fenvatia.scale.ui.base.IBasePresenter;

/**
 * What the QR-code bind screen asks of its presenter.
 */
public interface IBindWatchPresenter extends IBasePresenter {

    /** Looks for the watches nearby while the code is read. */
    void scanWatches();

    /** Finds the watch with this address (from the code) and binds it. */
    void connectWatch(String mac, String name);

    /** The bind failed and the user confirmed: let the watch go. */
    void onBleDisconnected();
}
