package com.fenvatia.haodong.logic.bluetooh.protocol;

import com.jalrarel.protocol.WatchReturn;
import com.jalrarel.protocol.WatchSend;
import com.jalrarel.protocol.bean.BindInfo;
import com.jalrarel.protocol.bean.DeviceInfo;
import com.jalrarel.protocol.bean.RespInfo;
import com.jalrarel.protocol.bean.SendedDialplateInfo;
import com.jalrarel.protocol.bean.ShowDialplateInfo;

import io.reactivex.Observable;

/**
 * Commands sent to the watch; each takes the command as a string.
 */
public interface WatchCommands {

    @WatchSend
    Observable<RespInfo> sendCommandA(String str);

    @WatchReturn(returnType = 0)
    @WatchSend
    Observable<RespInfo> sendCommandB(String str);

    @WatchSend
    Observable<RespInfo> sendCommandC(String str);

    /**
     * splitLength = -1 appears on every bean reply in this interface except the two BindInfo
     * methods, which leave it unset.
     */
    @WatchReturn(returnType = 0, splitLength = -1)
    @WatchSend
    Observable<DeviceInfo> getDeviceInfo(String str);

    @WatchReturn(returnType = 0)
    @WatchSend
    Observable<BindInfo> getBindInfo(String str);

    /**
     * Same annotations and return type as getBindInfo; only the command string passed in tells the
     * two apart.
     */
    @WatchReturn(returnType = 0)
    @WatchSend
    Observable<BindInfo> getBindStatus(String str);

    @WatchSend
    Observable<RespInfo> sendCommandG(String str);

    @WatchSend
    Observable<RespInfo> sendCommandH(String str);

    @WatchSend
    Observable<RespInfo> sendCommandI(String str);

    @WatchSend
    Observable<RespInfo> sendCommandJ(String str);

    @WatchReturn(returnType = 0)
    @WatchSend
    Observable<RespInfo> sendCommandK(String str);

    @WatchSend
    Observable<RespInfo> sendCommandL(String str);

    @WatchSend
    Observable<RespInfo> sendCommandM(String str);

    @WatchSend
    Observable<RespInfo> sendCommandN(String str);

    @WatchSend
    Observable<RespInfo> sendCommandO(String str);

    @WatchSend
    Observable<RespInfo> sendCommandP(String str);

    @WatchSend
    Observable<RespInfo> sendCommandQ(String str);

    @WatchSend
    Observable<RespInfo> sendCommandR(String str);

    @WatchSend
    Observable<RespInfo> sendCommandS(String str);

    @WatchReturn(returnType = 0, splitLength = -1)
    @WatchSend
    Observable<ShowDialplateInfo> getShowDialplate(String str);

    @WatchReturn(returnType = 0, splitLength = -1)
    @WatchSend
    Observable<SendedDialplateInfo> getSendedDialplate(String str);

    /**
     * Declared exactly like getShowDialplate, including the single ShowDialplateInfo return type;
     * only the command string differs.
     */
    @WatchReturn(returnType = 0, splitLength = -1)
    @WatchSend
    Observable<ShowDialplateInfo> getShowDialplateList(String str);

    /** 0x12: asks the watch to report its state again after a firmware upgrade. */
    @WatchSend
    Observable<RespInfo> sendQueryCommand(String str);

    /** 0x11: tells the watch that the firmware file has arrived and it may install it. */
    @WatchSend
    Observable<RespInfo> notifyUpgradeStart(String str);

    /** 0x10 type 1: the md5 of the firmware file about to be sent; code 0 lets the transfer start. */
    @WatchSend
    Observable<RespInfo> sendUpgradeInfo(String str);

}
