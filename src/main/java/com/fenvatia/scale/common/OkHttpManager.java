/*
 * Builds and holds the one OkHttpClient the app shares. It uses the platform's default certificate
 * and hostname checks, a 10 MiB disk cache, 30 s timeouts and a pool that keeps up to 3 idle
 * connections for 2 minutes. initOkHttp must run before getOkHttpClient, which returns null until
 * then. A later call replaces the stored client but not clients already taken, such as the one
 * ApiManager's Retrofit holds. Interceptors go in a fixed order: the cache-header rewrite, the
 * caller's interceptor, DomainInterceptor, then, in debug builds, body logging and Stetho.
 */
package com.fenvatia.scale.common;

import android.content.Context;
import android.os.Environment;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import com.fenvatia.scale.common.baseurl.DomainInterceptor;
import com.fenvatia.scale.common.Logger;

/**
 * OkHttp 全局单例
 */

public class OkHttpManager {

  private static OkHttpClient okHttpClient;
  private static String cacheDirPath;// 缓存数据文件地址
  private static Context appContext;

  public static final int CACHE_SIZE = 10 * 1024 * 1024;//缓存文件的大小
  public static final int TIMEOUT_SECONDS = 30; //超时时间30s

  /** 初始化okhttp */
  public static void initOkHttp(Context context, Interceptor interceptor) {
    appContext = context;
    // 使用系统默认的证书校验
    X509TrustManager trustManager = null;
    SSLContext sslContext = null;
    try {
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the system's default trusted certificates. The first
      // trust manager it returns goes to both the SSL context and the client.
      trustManagerFactory.init((KeyStore) null);
      trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
      sslContext = SSLContext.getInstance("SSL");
      sslContext.init(null, new TrustManager[] {trustManager}, new SecureRandom());
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (KeyManagementException e) {
      e.printStackTrace();
    } catch (KeyStoreException e) {
      e.printStackTrace();
    }

    // 使用系统默认的主机名校验
    HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    // Places the cache in an okcache folder inside the app's own directory under the system data
    // directory.
    cacheDirPath = Environment.getDataDirectory() + "/data/" + appContext.getPackageName() + "/okcache";
    File cacheDirectory = new File(cacheDirPath);
    if (!cacheDirectory.exists()) {
      cacheDirectory.mkdirs();
      Logger.debug("", "okhttps test cacheDirectory:" + cacheDirPath);
    }
    Cache cache = new Cache(cacheDirectory, OkHttpManager.CACHE_SIZE);
    // Application interceptors see the request in the order they were added. DomainInterceptor
    // therefore acts after the caller's interceptor, and the logging interceptor records the
    // request after both.
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .cache(cache)
            .connectTimeout(OkHttpManager.TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(OkHttpManager.TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(OkHttpManager.TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .connectionPool(new ConnectionPool(3, 2L, TimeUnit.MINUTES))
            .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
            .addInterceptor(CACHE_INTERCEPTOR)
            .hostnameVerifier(hostnameVerifier);
    if (interceptor != null) {
      builder.addInterceptor(interceptor);
    }

    builder.addInterceptor(new DomainInterceptor(appContext));
    if (AppGlobal.isDebug()) {
      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
      loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
      builder.addInterceptor(loggingInterceptor);

      builder.addInterceptor(new StethoInterceptor());
    }

    okHttpClient = builder.build();
  }

  public static OkHttpClient getOkHttpClient() {
    return okHttpClient;
  }

  /**
   * 拦截器
   */
  public static final Interceptor CACHE_INTERCEPTOR = new Interceptor() {
    @Override
    public Response intercept(Interceptor.Chain httpChain) throws IOException {
      Response response = httpChain.proceed(httpChain.request());
      Logger.debug("ContentValues", "okhttps test: cacheInterceptor>>....." + response);
      return response.newBuilder()
              .removeHeader("Pragma")
              // 缓存策略
              .header("Cache-Control", "max-age=60")
              .build();
    }
  };
}
