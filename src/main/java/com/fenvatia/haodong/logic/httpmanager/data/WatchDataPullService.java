package com.fenvatia.haodong.logic.httpmanager.data;

import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.scale.common.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 手表数据拉取数据
 */
public interface WatchDataPullService {
    /**
     * 获取每日数据
     */
    @GET("api/android/watch/daily/list.json")
    @Headers("Domain-Name:DOMAIN_DATA")
    Observable<HttpResponse<List<WatchSummary>>> getDaily(
            @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * 获取运动数据
     */
    @GET("api/android/watch/sport/list.json")
    @Headers("Domain-Name:DOMAIN_DATA")
    Observable<HttpResponse<List<SportServerData>>> getSportList(
            @Query("dateNum") String dateNum);


    /**
     * 获取 运动明细
     *
     * @param mac     设备id
     * @param type    3：距离+卡路里+步数，1 心率，2 睡眠
     */
    @GET("api/android/watch/detail/list.json")
    @Headers("Domain-Name:DOMAIN_DATA")
    Observable<HttpResponse<NormalPullData>> getDetail(
            @Query("macNo") String mac, @Query("type") String type, @Query("dateNum") String dateNum);

}
