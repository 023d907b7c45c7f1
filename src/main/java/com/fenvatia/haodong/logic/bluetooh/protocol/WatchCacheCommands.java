package com.fenvatia.haodong.logic.bluetooh.protocol;

import com.jalrarel.protocol.WatchSend;
import com.jalrarel.protocol.bean.RespInfo;

import io.reactivex.Observable;

/**
 * Watch commands; the last one is sent with caching enabled.
 */
public interface WatchCacheCommands {

    @WatchSend
    Observable<RespInfo> requestFirmwareInfo(String hex);

    @WatchSend
    Observable<RespInfo> sendCommandB(String hex);

    /**
     * Only this method sets cache = true; the other two use the annotation's default.
     */
    @WatchSend(cache = true)
    Observable<RespInfo> sendFirmwareRequest(String hex);

}
