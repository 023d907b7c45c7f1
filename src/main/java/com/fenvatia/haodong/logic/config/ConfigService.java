/*
 * Declares the Retrofit GET that fetches the public key, sent with a Domain-Name header of
 * DOMAIN_ACCOUNT.
 */
package com.fenvatia.haodong.logic.config;

import com.fenvatia.scale.common.HttpResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface ConfigService {
    /**
     * 获取加密公钥
     */
    @GET("api/android/watch/user/prelogin.json")
    @Headers("Domain-Name:DOMAIN_ACCOUNT")
    Observable<HttpResponse<ConfigKeyModel>> getKeyConfig();
}
