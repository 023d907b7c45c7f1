package com.fenvatia.scale.ui.base;

import android.content.Context;

/**
 * Supplies Retrofit services and database instances to BaseModel. clear() is for dropping what it
 * caches.
 */
public interface RepositoryManager {

    /**
     * 根据传入的class返回对应的Retrofit service
     * @param service class
     * @param <T>   <T>
     * @return  T
     */
    <T> T getRetrofitService(Class<T> service);

    /**
     * Room or sqlite
     * @param context   context
     * @param modelClazz    modelClazz
     * @param <T>   <T>
     * @return  T
     */
    <T> T getDatabase(Context context, Class<T> modelClazz);
    /**
     * 清理缓存使用
     */
    void clear();

}
