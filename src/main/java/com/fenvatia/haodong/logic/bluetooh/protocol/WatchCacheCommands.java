package com.fenvatia.haodong.logic.bluetooh.protocol;

import com.jalrarel.protocol.WatchSend;
import com.jalrarel.protocol.bean.RespInfo;

import io.reactivex.w;

/**
 * Watch commands; the last one is sent with caching enabled.
 */
public interface WatchCacheCommands {

    @WatchSend
    w<RespInfo> sendCommandA(String hex);

    @WatchSend
    w<RespInfo> sendCommandB(String hex);

    /**
     * Only this method sets cache = true; the other two use the annotation's default.
     */
    @WatchSend(cache = true)
    w<RespInfo> sendCachedCommand(String hex);

}
