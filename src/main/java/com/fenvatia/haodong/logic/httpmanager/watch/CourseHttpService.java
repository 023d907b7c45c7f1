/*
 * Declares Retrofit calls for training courses: discovery, course detail, joining, banners, course
 * lists and tags, error logging, and saving, fetching and listing course reports. Each call
 * returns an RxJava Observable of the shared HttpResponse wrapper. That wrapper is typed with a
 * model, or left raw where no model is declared. Every method sets a Domain-Name header, all with
 * DOMAIN_WATCH except reportErrorCourse, which uses DOMAIN_API. POST methods send form fields. The
 * two report fetches fix versionCode=2 in the path, while saveCourseReport sends versionCode as a
 * field.
 */
package com.fenvatia.haodong.logic.httpmanager.watch;

import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReportList;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.BannerModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CourseSaveResult;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesExerciseModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesInfoModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesInfoTagModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesModel;
import com.fenvatia.scale.common.HttpResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation, and a request goes out only when the returned Observable is
 * subscribed.
 */
public interface CourseHttpService {

    /**
     * 获取发现数据
     */
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @GET("api/android/train/course/discover.json")
    Observable<HttpResponse<CoursesModel>> getCourses();

    /**
     * The argument named exerciseId is sent as the courseId query parameter.
     */
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @GET("api/android/train/course/query-course-detail.json")
    Observable<HttpResponse<CoursesExerciseModel>> getCoursesExerciseInfo(@Query("courseId") String exerciseId);

    /**
     * Joins a course with a GET request; the response is read as a raw HttpResponse with no model
     * type.
     */
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @GET("api/android/train/course/join-course.d")
    Observable<HttpResponse> getJoinCourses(@Query("courseId") int courseId);


    /**
     * The integer area is sent as the area query parameter.
     */
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @GET("api/android/train/course/banner.json")
    Observable<HttpResponse<BannerModel>> getBanner(@Query("area") int area);

    /**
     * 报告相关
     */
    @Headers({"Domain-Name:DOMAIN_API"})
    @POST("exercise/logRecord.d")
    @FormUrlEncoded
    Observable<HttpResponse> reportErrorCourse(@Field("operator") int operator, @Field("detail") String stringbuider, @Field("type") int disType);

    // 请求保存训练报告
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @POST("api/android/train/course/save-course-report.d")
    @FormUrlEncoded
    Observable<HttpResponse<CourseSaveResult>> saveCourseReport(@Field("content") String content, @Field("timeOffSet") int timeOffSet,
                                                       @Field("type") int type, @Field("versionCode") int versionCode);

    // 获取训练报告
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @GET("api/android/train/course/get-course-report.json?versionCode=2")
    Observable<HttpResponse<CourseReport>> getCourseReport(@Query("userCourseId") int userCourseId);

    // 获取训练报告
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @GET("api/android/train/course/get-course-report.json?versionCode=2")
    Observable<HttpResponse<CourseReport>> getCourseReportByReportId(@Query("reportId") int reportId);

    /**
     * 获取训练报告
     */
    @GET("api/android/train/course/list-course-report.json")
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    Observable<HttpResponse<CourseReportList>> getCourseReportList(@Query("startTime") int startDate,
                                                          @Query("endTime") int endDate);

    /**
     * 全部课程
     */
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @GET("api/android/train/course/list-course.json")
    Observable<HttpResponse<CoursesInfoModel>> getAllCourses(@Query("tagIds") String tagIds,
                                                    @Query("page") String page);

    /**
     * Calls the same list-course endpoint as getAllCourses, but filters by discoverId instead of
     * tagIds; page is sent as a string in both.
     */
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @GET("api/android/train/course/list-course.json")
    Observable<HttpResponse<CoursesInfoModel>> getAllCoursesModel(@Query("discoverId") String discoverId,
                                                         @Query("page") String page);

    /**
     * 全部课程tag
     */
    @Headers({"Domain-Name:DOMAIN_WATCH"})
    @GET("api/android/train/course/course-tags-list.json")
    Observable<HttpResponse<CoursesInfoTagModel>> getAllCoursesTag();

}
