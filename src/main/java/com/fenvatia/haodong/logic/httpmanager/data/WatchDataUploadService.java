package com.fenvatia.haodong.logic.httpmanager.data;

import com.fenvatia.scale.common.HttpResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 手表数据同步
 *
 */

public interface WatchDataUploadService {
    /**
     * 批量保存手表睡眠数据
     * @param macNo macNo
     * @param sleepModel 同步手表睡眠数据 格式 json
     */
    @Headers("Domain-Name:DOMAIN_DATA")
    @FormUrlEncoded
    @POST("api/android/watch/sleep/save.d")
    Observable<HttpResponse> uploadSleep(@Field("macNo") String macNo,
                                             @Field("json") String sleepModel);


    /**
     * 批量保存手表心率数据
     * @param macNo macno
     * @param heartJson 同步手表心率数据 格式 json
     */
    @Headers("Domain-Name:DOMAIN_DATA")
    @FormUrlEncoded
    @POST("api/android/watch/heartrate/save.d")
    Observable<HttpResponse> uploadHeart(@Field("macNo") String macNo,
                                             @Field("json") String heartJson);


    /**
     * 批量保存手表计步数据
     * @param macNo macno
     * @param normalJson 同步手表计步数据 格式 json
     */
    @Headers("Domain-Name:DOMAIN_DATA")
    @FormUrlEncoded
    @POST("api/android/watch/normal/save.d")
    Observable<HttpResponse> uploadNormal(@Field("macNo") String macNo,
                                              @Field("json") String normalJson);

    /**
     * 批量保存手表运动数据
     * @param macNo macno
     * @param dailyJson 同步手表运动数据 格式 json
     */
    @Headers("Domain-Name:DOMAIN_DATA")
    @FormUrlEncoded
    @POST("api/android/watch/daily/save.d")
    Observable<HttpResponse> uploadDaily(@Field("macNo") String macNo,
                                             @Field("json") String dailyJson);

    /**
     * 批量保存手表训练数据
     * @param macno macno
     * @param sportJson 同步手表训练数据 格式 json
     */
    @Headers("Domain-Name:DOMAIN_DATA")
    @FormUrlEncoded
    @POST("api/android/watch/sport/save.d")
    Observable<HttpResponse> uploadSport(@Field("macNo") String macno,
                                             @Field("json") String sportJson);
 }
