/*
 * Declares the calls the app can make to the watch, one method per command. Each takes the command
 * as a string and returns an RxJava Observable of the reply. All per-command settings sit in the
 * annotations on each method, so the interface body holds no logic and any implementation has to
 * read them.
 */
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
    Observable<RespInfo> syncRequest(String str);

    /**
     * Unlike syncRequest, this one adds a WatchReturn with returnType 0 but keeps the default
     * split length.
     */
    @WatchReturn(returnType = 0)
    @WatchSend
    Observable<RespInfo> sendCommandB(String str);

    @WatchSend
    Observable<RespInfo> deleteRequest(String str);

    /**
     * This pairs returnType 0 with splitLength -1, as do the three dial-plate methods below, while
     * getBindInfo, getBindStatus and pushWeather give only returnType.
     */
    @WatchReturn(returnType = 0, splitLength = -1)
    @WatchSend
    Observable<DeviceInfo> getDeviceInfo(String str);

    @WatchReturn(returnType = 0)
    @WatchSend
    Observable<BindInfo> getBindInfo(String str);

    @WatchReturn(returnType = 0)
    @WatchSend
    Observable<BindInfo> getBindStatus(String str);

    @WatchSend
    Observable<RespInfo> queryRequest(String str);

    @WatchSend
    Observable<RespInfo> updateRequest(String str);

    /**
     * syncTime and syncUserProfile reply as plain Object, so callers get no typed bean from them.
     */
    @WatchSend
    Observable<Object> syncTime(String str);

    @WatchSend
    Observable<Object> syncUserProfile(String str);

    @WatchReturn(returnType = 0)
    @WatchSend
    Observable<Object> pushWeather(String str);

    @WatchSend
    Observable<RespInfo> send(String str);

    @WatchSend
    Observable<RespInfo> sendAgpsVerify(String str);

    @WatchSend
    Observable<RespInfo> sendQueryCommand(String str);

    @WatchSend
    Observable<RespInfo> notifyUpgradeStart(String str);

    @WatchSend
    Observable<RespInfo> sendUpgradeInfo(String str);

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

    @WatchReturn(returnType = 0, splitLength = -1)
    @WatchSend
    Observable<ShowDialplateInfo> getShowDialplateList(String str);

}
