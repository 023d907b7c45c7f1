/*
 * Fetches the server's public encryption key and caches it in ConfigPrefs. fetchPubKey sends the
 * request only while no key is stored. The Retrofit call runs on the IO scheduler and delivers its
 * result on the Android main thread to KeyConfigObserver, which saves the key and reports back
 * through ConfigCallback.
 */
package com.fenvatia.haodong.logic.config;

import android.content.Context;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.logic.preferences.ConfigPrefs;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseModel;

public class ConfigKeyLoader {
    /**
     * 获取加密公匙
     */
    public static void fetchPubKey(ConfigCallback callback) {
        // When a key is already stored nothing is requested and the callback is never called, so a
        // caller must not wait on it in that case.
        if (StringUtils.isNullString(ConfigPrefs.getPuKey())) {
            requestPubKey(callback);
        }
    }

    private static void requestPubKey(ConfigCallback callback) {
        (new BaseModel() {
        }).getRetrofitService(
                ConfigService.class).getKeyConfig().subscribeOn(
                io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new KeyConfigObserver(MainApplication.appContext, callback));
    }

    private static class KeyConfigObserver extends ErrorObserver {
        private ConfigCallback callback=null;

        @Override
        public void onNext(Object value) {
            handleResponse((HttpResponse) value);
        }

        public KeyConfigObserver(Context context, ConfigCallback fetchCallback) {
            super(context);
            callback = fetchCallback;
        }

        public void handleResponse(HttpResponse<ConfigKeyModel> response) {
            super.onNext(response);
            ConfigKeyModel model = (ConfigKeyModel)response.getData();
            // A response with no data or no key returns here without calling the callback, so the
            // caller hears neither true nor false.
            if (model == null || model.getPubKey() == null) {
                return;
            } else {
                ConfigPrefs.setPuKey(model.getPubKey());
                callback.onResult(true);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            callback.onResult(false);
        }

        @Override
        public void onComplete() {
            super.onComplete();
        }
    }
}
