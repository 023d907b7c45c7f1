package com.fenvatia.haodong.activity.me.bind.auto;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.scale.ui.base.PresenterAware;

/**
 * The QR-code bind screen, as its presenter sees it.
 */
public interface BindWatchView extends PresenterAware {

    ZXingView getScanView();

    void onBindSuccess(MyWatchModel watchModel);

    void onBindTimeout();

    void onBindError(String msg);
}
