/*
 * Declares the Retrofit endpoints for verification codes and account management: sending and
 * checking a code, password and SMS login, the registration check, registration, password change
 * and profile edit. Each call returns an RxJava Observable of HttpResponse, typed with
 * UserInfoModel for the login and registration calls. The two verification-code calls carry the
 * header Domain-Name:DOMAIN_API and the others carry Domain-Name:DOMAIN_ACCOUNT. Every POST is
 * form-encoded, so each @Field argument becomes one key of the request body.
 */
package com.fenvatia.haodong.logic.httpmanager.account;

import android.support.annotation.Nullable;

import com.fenvatia.scale.common.HttpResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountHttpService {
    /**
     * 校验验证码
     */
    @Headers("Domain-Name:DOMAIN_API")
    @FormUrlEncoded
    @POST("api/android/verify/v3/check-code.d")
    Observable<HttpResponse> checkCode(@Field("address") String userName,
                              @Field("value") String code);

    /**
     * 发送验证码
     * type:验证码类型
     */
    @Headers("Domain-Name:DOMAIN_API")
    @FormUrlEncoded
    @POST("api/android/verify/v3/code.d")
    Observable<HttpResponse> sendCode(@Field("address") String userName,
                                                        @Field("type") int type, @Field("token") String token);

    /**
     * 普通登录
     */
    @Headers("Domain-Name:DOMAIN_ACCOUNT")
    @FormUrlEncoded
    @POST("api/android/watch/user/login.d")
    Observable<HttpResponse<UserInfoModel>> getNormalLogin(
            @Field("userName") String userName,
            @Field("password") String password,
            @Field("loginType") int loginType,
            @Field("region") String region,
            @Field("deviceUUID") String deviceUUID,
            @Field("openAccessToken") @Nullable String openAccessToken,
            @Field("openUnionId") @Nullable String openUnionId,
            @Field("versionCode") int versionCode
    );

    /**
     * 短信验证码登录
     */
    @Headers("Domain-Name:DOMAIN_ACCOUNT")
    @FormUrlEncoded
    @POST("api/android/watch/user/sms-login.d")
    Observable<HttpResponse<UserInfoModel>> getSmsLogin(
            @Field("userName") String userName,
            @Field("smsCode") String smsCode,
            @Field("versionCode") int versionCode,
            @Field("deviceUUID") String deviceUUID,
            @Field("region") String region
    );

    /**
     * 检查注册
     */
    @Headers("Domain-Name:DOMAIN_ACCOUNT")
    @GET("api/android/watch/user/check-register.json")
    Observable<HttpResponse> checkRegister(
            @Query("userName") String userName,
            @Query("openUnionId") @Nullable String unionId,
            @Query("registerType") int type
            );

    /**
     * 注册
     */
    @Headers("Domain-Name:DOMAIN_ACCOUNT")
    @FormUrlEncoded
    @POST("api/android/watch/user/register.d")
    Observable<HttpResponse<UserInfoModel>> register(
            @Field("userName") String userName,
            @Field("password") String password,
            @Field("registerType") int registerType,
            @Field("openAccessToken") @Nullable String openToken,
            @Field("smsCode") @Nullable String smsCode,
            @Field("avatarUrl") @Nullable String avatarUrl,
            @Field("realName") @Nullable String realName,
            @Field("versionCode") String version,
            @Field("deviceUUID") String deviceUUID,
            @Field("openUnionId") @Nullable String openUnionId,
            @Field("region") String region
    );

    /**
     * 修改密码
     */
    @Headers("Domain-Name:DOMAIN_ACCOUNT")
    @FormUrlEncoded
    @POST("api/android/watch/user/update-password.d")
    Observable<HttpResponse> updatePwd(
            @Field("userName") String userName,
            @Field("password") String password,
            @Field("smsCode") String securityCode
    );

    /**
     * 体重等其他信息
     */
    @Headers("Domain-Name:DOMAIN_ACCOUNT")
    @FormUrlEncoded
    @POST("api/android/watch/user/edit.d")
    Observable<HttpResponse> edit(
            @Field("sex") int gender,
            @Field("height") int height,
            @Field("birthday") int age,
            @Field("realName") @Nullable String nickName,
            @Field("avatarUrl") @Nullable String photoUrl,
            @Field("lastWeight") @Nullable float basisWeight);
}
