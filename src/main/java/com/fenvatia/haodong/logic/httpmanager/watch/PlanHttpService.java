package com.fenvatia.haodong.logic.httpmanager.watch;

import com.fenvatia.haodong.activity.main.find.plan.report.PlanReportBean;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanListModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanPreviewModel;
import com.fenvatia.scale.common.HttpResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 训练计划相关网络请求
 */
public interface PlanHttpService {

    /**
     * 获取计划列表
     */
    @GET("api/android/train/course/list-train-plan.json")
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    Observable<HttpResponse<PlanListModel>> getPlanList();

    /**
     * 计划的预览
     */
    @GET("api/android/train/course/generate-train.json")
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    Observable<HttpResponse<PlanPreviewModel>> getPlanPreview(@Query("height") int height, @Query("weight") int weight,
                                                     @Query("period") int period, @Query("sex") int sex,
                                                     @Query("startDate") int startDate, @Query("difficulty") int difficulty,
                                                     @Query("timeOffSet") int timeOffSet);

    /**
     * 预览-保存
     */
    @GET("api/android/train/course/save-train.d")
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    Observable<HttpResponse<PlanPreviewModel>> savePlanReal(@Query("trainPreviewId") int trainPreviewId, @Query("timeOffSet") int timeOffSet);

    /**
     * 进入计划-实际的结果
     */
    @GET("api/android/train/course/get-train-plan.json")
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    Observable<HttpResponse<PlanModel>> getPlanReal(@Query("userTrainId") int userTrainId);

    /**
     * 删除计划 或者系列课
     */
    @GET("api/android/train/course/delete.d")
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    Observable<HttpResponse<PlanModel>> delPlanOrCourse(@Query("type") int type, @Query("id") int id);


    /**
     * 获取计划报告
     */
    @GET("api/android/train/course/train-report.json")
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    Observable<HttpResponse<PlanReportBean>> getPlanReport(@Query("userTrainId") int userTrainId);

    // 请求保存反馈
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @POST("api/android/train/course/save-train-report-feedback.d")
    @FormUrlEncoded
    Observable<HttpResponse> saveFeedback(@Field("feedback") int feedback, @Field("userTrainId") int userTrainId);

    // 请求保存训练报告
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @POST("api/android/train/course/save-course-report.d")
    @FormUrlEncoded
    Observable<HttpResponse> saveCourseReport(@Field("content") String content, @Field("timeOffSet") int timeOffSet,
                                     @Field("type") int type);
}
