/*
 * Initialises process-wide services as the app process starts. It stores the application context
 * in two static fields and creates the database helper singleton. It then builds the shared HTTP
 * client, with an auth interceptor fed by HttpParamsProvider, and sets up Fresco image loading and
 * FileDownloader.
 */
package com.fenvatia.haodong;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenvatia.haodong.db.DBHelper;
import com.fenvatia.haodong.logic.httpmanager.HttpParamsProvider;
import com.fenvatia.scale.common.AppGlobal;
import com.fenvatia.scale.common.AuthInterceptor;
import com.fenvatia.scale.common.OkHttpManager;
import com.liulishuo.filedownloader.FileDownloader;

public class MainApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        AppGlobal.context = this;
        // The schema callback must be registered before the database is first opened.
        DBHelper.getInstance();
        OkHttpManager.initOkHttp(this, new AuthInterceptor(new HttpParamsProvider()));
        Fresco.initialize(this);
        FileDownloader.setup(this);
    }
}
