package com.fenvatia.scale.ui.base;

import android.content.Context;

import com.fenvatia.scale.common.ApiManager;

/**
 * 通过此类可以很方便的使用{@link RepositoryManager}
 */
public abstract class BaseModel implements Model {
    protected RepositoryManager mRepositoryManager;

    /**
     * Defaults to the ApiManager singleton as the repository manager.
     */
    public BaseModel() {
        this(ApiManager.getInstance());
    }

    public BaseModel(RepositoryManager repositoryManager) {
        this.mRepositoryManager = repositoryManager;
    }


    /**
     * Retrofit使用
     * @param service service
     * @param <T> <T>
     * @return  返回service
     */
    public <T> T getRetrofitService(Class<T> service) {
        // Creation and caching of the service are left to the repository manager.
        return mRepositoryManager.getRetrofitService(service);
    }

    /**
     * Room or Database using
     * @param context   context
     * @param modelClazz    clazz
     * @param <T>   <T>
     * @return  return T
     */
    public <T> T getDatabase(Context context, Class<T> modelClazz){
        return mRepositoryManager.getDatabase(context, modelClazz);
    }

}
