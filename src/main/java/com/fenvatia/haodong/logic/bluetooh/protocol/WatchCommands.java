package com.fenvatia.haodong.logic.bluetooh.protocol;

import com.jalrarel.protocol.WatchReturn;
import com.jalrarel.protocol.WatchSend;
import com.jalrarel.protocol.bean.BindInfo;
import com.jalrarel.protocol.bean.DeviceInfo;
import com.jalrarel.protocol.bean.RespInfo;
import com.jalrarel.protocol.bean.SendedDialplateInfo;
import com.jalrarel.protocol.bean.ShowDialplateInfo;

import io.reactivex.w;

/**
 * Commands sent to the watch; each takes the command as a string.
 */
public interface WatchCommands {

    @WatchSend
    w<RespInfo> sendCommandA(String str);

    @WatchReturn(returnType = 0)
    @WatchSend
    w<RespInfo> sendCommandB(String str);

    @WatchSend
    w<RespInfo> sendCommandC(String str);

    /**
     * splitLength = -1 appears on every bean reply in this interface except the two BindInfo
     * methods, which leave it unset.
     */
    @WatchReturn(returnType = 0, splitLength = -1)
    @WatchSend
    w<DeviceInfo> getDeviceInfo(String str);

    @WatchReturn(returnType = 0)
    @WatchSend
    w<BindInfo> getBindInfo(String str);

    /**
     * Same annotations and return type as getBindInfo; only the command string passed in tells the
     * two apart.
     */
    @WatchReturn(returnType = 0)
    @WatchSend
    w<BindInfo> getBindStatus(String str);

    @WatchSend
    w<RespInfo> sendCommandG(String str);

    @WatchSend
    w<RespInfo> sendCommandH(String str);

    @WatchSend
    w<RespInfo> sendCommandI(String str);

    @WatchSend
    w<RespInfo> sendCommandJ(String str);

    @WatchReturn(returnType = 0)
    @WatchSend
    w<RespInfo> sendCommandK(String str);

    @WatchSend
    w<RespInfo> sendCommandL(String str);

    @WatchSend
    w<RespInfo> sendCommandM(String str);

    @WatchSend
    w<RespInfo> sendCommandN(String str);

    @WatchSend
    w<RespInfo> sendCommandO(String str);

    @WatchSend
    w<RespInfo> sendCommandP(String str);

    @WatchSend
    w<RespInfo> sendCommandQ(String str);

    @WatchSend
    w<RespInfo> sendCommandR(String str);

    @WatchSend
    w<RespInfo> sendCommandS(String str);

    @WatchReturn(returnType = 0, splitLength = -1)
    @WatchSend
    w<ShowDialplateInfo> getShowDialplate(String str);

    @WatchReturn(returnType = 0, splitLength = -1)
    @WatchSend
    w<SendedDialplateInfo> getSendedDialplate(String str);

    /**
     * Declared exactly like getShowDialplate, including the single ShowDialplateInfo return type;
     * only the command string differs.
     */
    @WatchReturn(returnType = 0, splitLength = -1)
    @WatchSend
    w<ShowDialplateInfo> getShowDialplateList(String str);

}
