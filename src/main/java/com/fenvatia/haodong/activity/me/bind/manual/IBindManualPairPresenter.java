/*
 * Actions the manual pairing screen asks of its presenter: connect to a chosen device, or rerun
 * the bind after a failure.
 */
package com.fenvatia.haodong.activity.me.bind.manual;

import com.jalrarel.appplugin.BleDeviceBean;
import com.fenvatia.scale.ui.base.IBasePresenter;

public interface IBindManualPairPresenter extends IBasePresenter {
    /**
     * 开始配对。
     */
    void startPair(BleDeviceBean device);

    /**
     * 重试绑定
     */
    void retryBind();
}
