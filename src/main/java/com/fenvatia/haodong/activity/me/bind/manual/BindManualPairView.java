/*
 * Callbacks the manual pairing screen implements. The presenter reports scans, the timeout,
 * success and errors, and the device list adapter reports a chosen row through onDeviceSelected.
 */
package com.fenvatia.haodong.activity.me.bind.manual;

import com.jalrarel.appplugin.BleDeviceBean;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.scale.ui.base.PresenterAware;

public interface BindManualPairView extends PresenterAware {
    /**
     * 扫描到有设备，渲染到列表上。
     */
    void onDeviceScanned(BleDeviceBean deviceBean);

    /**
     * 绑定超时（手动输入绑定）。
     */
    void onBindTimeout();

    /**
     * 绑定成功。
     */
    void onBindSuccess(MyWatchModel model);

    /**
     * 错误弹框
     */
    void showError(String msg);

    /**
     * 选中某一设备。
     */
    void onDeviceSelected(BleDeviceBean device);
}
