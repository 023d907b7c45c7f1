/*
 * Declares Retrofit calls for the home screen: weather for a device, top summary data for a date
 * number, and the two lists of today's courses. Each call returns an Observable of HttpResponse.
 */
package com.fenvatia.haodong.logic.httpmanager.watch;

import com.fenvatia.haodong.logic.httpmanager.data.WeatherData;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.MainExerciseBasicModel;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.MainExerciseModel;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.MainFreeExerciseModel;
import com.fenvatia.scale.common.HttpResponse;

import io.reactivex.annotations.Nullable;
import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface MainHttpService {


    /**
     * The response is decoded into WeatherData, whose getBytes packs it for sending. When location
     * is null, Retrofit leaves that query parameter out, so only macNo is sent.
     */
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @GET("api/android/weather/get.json")
    Observable<HttpResponse<WeatherData>> getWeather(@Query("macNo") String macNo, @Query("location") @Nullable String location);


    /**
     * 获取主页顶部基础数据
     */
    @Headers({"Domain-Name:DOMAIN_DATA"})
    @GET("api/android/watch/homepage/get.json")
    Observable<HttpResponse<MainExerciseBasicModel>> getBasicData(@Query("dateNum") int dateNum);


    /**
     * 获取主页下方系列课数据
     */
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @GET("api/android/train/course/today-train.json")
    Observable<HttpResponse<MainExerciseModel>> getMainExerciseData();


    /**
     * 获取主页下方自由模式数据
     */
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @GET("api/android/train/course/today-course.json")
    Observable<HttpResponse<MainFreeExerciseModel>> getMainFreeExerciseData();

}
