/*
 * Hands out Retrofit service proxies and database objects from one lazily created, process-wide
 * instance. The Retrofit instance is built on the first getRetrofitService call from the client
 * OkHttpManager holds at that moment, so OkHttpManager.initOkHttp should run first. Proxies are
 * kept in a small LRU cache keyed by interface name and dropped by clear. Database requests go
 * straight to the DBManager built with the instance.
 */
package com.fenvatia.scale.common;

import android.content.Context;
import android.util.LruCache;

import com.fenvatia.scale.common.lib.AppConstants;
import com.fenvatia.scale.logic.db.DBManager;
import com.fenvatia.scale.ui.base.RepositoryManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiManager implements RepositoryManager{
    public static final String BASE_URL = AppConstants.getApiBaseUrl();

    Retrofit retrofit;

    DBManager dbManager = new DBManager.Builder().build();

    /**
     * Holds at most 10 proxies. Asking for an 11th service evicts the least recently used one,
     * which is re-created on its next request.
     */
    LruCache apiCache = new LruCache<>(10);

    private static volatile ApiManager instance;
    /**
     * The instance field is volatile, so a thread that sees it non-null also sees a fully built
     * object.
     */
    public static ApiManager getInstance(){
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }

        return instance;
    }

    /** 初始化retrofit */
    protected void initRetrofit() {
        OkHttpClient client = OkHttpManager.getOkHttpClient();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL).client(client);
        builder.addConverterFactory(ResponseConverterFactory.create())
               .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = builder.build();
    }



    @Override
    public <T> T getRetrofitService(Class<T> cls) {
        // Built once; clear leaves it in place, so later proxies keep the same base URL, client
        // and converters.
        if (retrofit == null) {
            initRetrofit();
        }
        Object result = apiCache.get(cls.getCanonicalName());
        if (result == null) {
            result = retrofit.create(cls);
            apiCache.put(cls.getCanonicalName(), result);
        }

        return (T)result;
    }

    @Override
    public <T> T getDatabase(Context context, Class<T> dataClass) {
        return dbManager.create(context, dataClass);
    }

    @Override
    public void clear() {
        apiCache.evictAll();
    }
}
