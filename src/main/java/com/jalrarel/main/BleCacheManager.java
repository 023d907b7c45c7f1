package com.jalrarel.main;

import android.content.Context;

import com.jalrarel.protocol.MtkCacheModel;
import com.fenvatia.scale.common.LogUtils.Logger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Frames that could not be sent while the watch was away (only commands marked for caching), the
 * last one per command, sent again once the watch is connected.
 */
public class BleCacheManager {

    private static final Map<Integer, String> CACHE = new LinkedHashMap<>();

    public static synchronized void add(int cmd, String hexFrame) {
        CACHE.remove(cmd);
        CACHE.put(cmd, hexFrame);
        Logger.log("mtk", "cache cmd " + cmd + " : " + hexFrame);
    }

    /**
     * Sends the cached frames one after another and emits one value when they are through, whether
     * each was answered or not.
     */
    public static Observable<Boolean> syncCache(Context context, Object last) {
        List<String> frames;
        synchronized (BleCacheManager.class) {
            frames = new ArrayList<>(CACHE.values());
            CACHE.clear();
        }
        MtkCacheModel model = new MtkCacheModel();
        return Observable.fromIterable(frames)
                .concatMap(frame -> model.getCacheObservable(context, frame)
                        .map(info -> Boolean.TRUE)
                        .onErrorReturnItem(Boolean.FALSE))
                .toList()
                .map(results -> Boolean.TRUE)
                .toObservable();
    }
}
