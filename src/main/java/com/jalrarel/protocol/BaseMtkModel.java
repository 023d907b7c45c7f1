/*
 * Base for models that get MTK sender proxies from a repository manager, which is the shared
 * MTKRepositoryManager unless one is passed in; getMtkSender delegates to it.
 */
package com.jalrarel.protocol;

import android.content.Context;

import com.fenvatia.scale.ui.base.Model;

public abstract class BaseMtkModel implements Model {

    protected IMTKRepositoryManager mRepositoryManager;

    public BaseMtkModel() {
        mRepositoryManager = MTKRepositoryManager.getInstance();
    }

    public BaseMtkModel(IMTKRepositoryManager mRepositoryManager) {
        this.mRepositoryManager = mRepositoryManager;
    }

    public <T> T getMtkSender(Context context, Class<T> cls) {
        return mRepositoryManager.obtainMtkSender(context, cls);
    }

}
