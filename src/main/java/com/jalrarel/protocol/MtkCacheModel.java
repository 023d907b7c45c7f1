/*
 * Sends a cache string as one command through a sender proxy from getMtkSender, giving back an
 * Observable of the decoded RespInfo reply.
 */
package com.jalrarel.protocol;

import android.content.Context;

import com.jalrarel.protocol.bean.RespInfo;

import io.reactivex.Observable;

/**
 * 缓存
 *
 */
public class MtkCacheModel extends BaseMtkModel {


    public Observable<RespInfo> getCacheObservable(Context context,String cacheStr) {
        return getMtkSender(context,MtkCacheDao.class).sendData(cacheStr);
    }


    public interface MtkCacheDao {

        @WatchSend
        Observable<RespInfo> sendData(String data);

    }






}
