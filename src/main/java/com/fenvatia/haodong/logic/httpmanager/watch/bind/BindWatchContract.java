/*
 * Wraps the watch HTTP endpoints. BindWatchService declares them as Retrofit calls that return
 * RxJava 2 Observables. BindWatchRequester builds that service through an anonymous BaseModel on
 * every call and gives each request the same threading: subscribe on the io scheduler, observe on
 * the Android main thread, dispose on io. bindWatch, updateWatch and loadLengthUnit return a cold
 * Observable that sends nothing until the caller subscribes. The other requester methods subscribe
 * the passed Observer at once, so their request starts when the method is called.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.bind;

import com.fenvatia.haodong.activity.me.bind.setdial.WatchDialBean;
import com.fenvatia.haodong.activity.me.introduce.WatchIntroduceBean;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class BindWatchContract {
    /**
     * Methods marked FormUrlEncoded send each Field parameter as a form field, and methods with a
     * Url parameter take a full address. The relative paths of the rest resolve against the base
     * URL of the Retrofit instance that BaseModel provides. Most calls carry a DOMAIN_WATCH
     * Domain-Name header, while checkWatchVersion and updateDownloadState name UPGRADE_API.
     */
    public interface BindWatchService {
        /**
         * Posts the full device description as form fields and expects a list of MyWatchModel
         * back, of which BindWatchRequester.bindWatch keeps only the first entry.
         */
        @Headers("Domain-Name:DOMAIN_WATCH")
        @FormUrlEncoded
        @POST("api/android/device/bind.d")
        Observable<HttpResponse<List<MyWatchModel>>> bindWatch(@Field("macNo") String macNo, @Field("deviceName") String deviceName,
                                                      @Field("imei") String imei, @Field("battery") String battery,
                                                      @Field("cmd") String cmd, @Field("deviceNO") String deviceNO,
                                                      @Field("proNO") String proNO, @Field("ver") String ver);

        /**
         * Takes the same eight form fields as bindWatch but declares a raw HttpResponse, so
         * callers get no typed data from the body.
         */
        @Headers("Domain-Name:DOMAIN_WATCH")
        @FormUrlEncoded
        @POST("api/android/device/update.d")
        Observable<HttpResponse> updateWatch(@Field("macNo") String macNo, @Field("deviceName") String deviceName,
                                    @Field("imei") String imei, @Field("battery") String battery,
                                    @Field("cmd") String cmd, @Field("deviceNO") String deviceNO,
                                    @Field("proNO") String proNO, @Field("ver") String ver);

        /**
         * The id sent here is the watchId passed to the requester, which is documented there as
         * the backend's bindId.
         */
        @Headers("Domain-Name:DOMAIN_WATCH")
        @FormUrlEncoded
        @POST("api/android/device/unbind.d")
        Observable<HttpResponse> unbindWatch(@Field("id") String watchId);

        @Headers("Domain-Name:DOMAIN_WATCH")
        @GET("api/android/device/bind/list.json")
        Observable<HttpResponse<List<MyWatchModel>>> getMyWatchList();

        /***** 单位相关接口 ******/
        @Headers("Domain-Name:DOMAIN_WATCH")
        @GET("api/android/setting/get.json")
        Observable<HttpResponse<String>> getUnit();

        @Headers("Domain-Name:DOMAIN_WATCH")
        @FormUrlEncoded
        @POST("api/android/setting/save.d")
        Observable<HttpResponse> saveUnit(@Field("lengthUnit") String lengthUnit);


        /**** 提醒相关接口 ******/
        @Headers("Domain-Name:DOMAIN_WATCH")
        @GET("api/android/event/list.json")
        Observable<HttpResponse<List<ScheduleBean>>> getSchedules();

        /**
         * Declared with HttpResponse<String>, unlike editSchedule and deleteSchedule, which use a
         * raw HttpResponse. time goes out as a long form field.
         */
        @Headers("Domain-Name:DOMAIN_WATCH")
        @FormUrlEncoded
        @POST("api/android/event/save.d")
        Observable<HttpResponse<String>> saveSchedule(@Field("remark") String remark, @Field("detail") String detail,
                                             @Field("time") long time);

        @Headers("Domain-Name:DOMAIN_WATCH")
        @FormUrlEncoded
        @POST("api/android/event/edit.d")
        Observable<HttpResponse> editSchedule(@Field("id") int id, @Field("remark") String remark,
                                     @Field("detail") String detail, @Field("time") long time);

        @Headers("Domain-Name:DOMAIN_WATCH")
        @FormUrlEncoded
        @POST("api/android/event/delete.d")
        Observable<HttpResponse> deleteSchedule(@Field("id") int id);

        /**** 手表升级相关接口 ******/
        //手表下载升级包
        @GET
        Observable<ResponseBody> downloadWatchpackage(@Url String URL);

        /**
         * The body is a RequestBody built by the caller. The reply is parsed straight into
         * WatchUpgradeBean with no HttpResponse wrapper, so there is no result code to inspect.
         */
        @Headers("Domain-Name:UPGRADE_API")
        @POST("api/iot/connect")
        Observable<WatchUpgradeBean> checkWatchVersion(@Body RequestBody requestBody);

        /**
         * Differs from downloadWatchpackage only by its Request header. Both return the raw
         * ResponseBody, and BindWatchRequester wraps neither download nor updateDownloadState.
         */
        @Headers("Request:Not_Default_Request")
        @GET
        Observable<ResponseBody> downloadAgpspackage(@Url String URL);

        @Headers("Domain-Name:DOMAIN_WATCH")
        @GET("api/android/device/guide/list.json")
        Observable<HttpResponse<List<WatchIntroduceBean>>> getGuideList();

        /**
         * Carries the same UPGRADE_API header as checkWatchVersion but expects the usual
         * HttpResponse wrapper instead of a bare bean.
         */
        @Headers("Domain-Name:UPGRADE_API")
        @POST("api/iot/data")
        Observable<HttpResponse> updateDownloadState(@Body RequestBody requestBody);

        @Headers("Domain-Name:DOMAIN_WATCH")
        @GET("api/android/device/dial/list.json")
        Observable<HttpResponse<List<WatchDialBean>>> getDialList();
    }

    /**
     * 手表绑定相关api
     */
    public static class BindWatchRequester {

        /**
         * 绑定手表
         *
         * @param macNo      mac地址
         * @param deviceName 设备名
         * @param imei       imei
         * @param battery    电量
         * @param deviceNO   设备id
         * @param proNO      产品id
         * @param ver        版本号
         */
        public Observable<MyWatchModel> bindWatch(String macNo, String deviceName, String imei,
                                          String battery, String cmd, String deviceNO, String proNO, String ver) {
            // Each call creates a throwaway anonymous BaseModel only to reach getRetrofitService,
            // so no instance state is kept between requests.
            return new BaseModel() {
            }.getRetrofitService(BindWatchService.class)
                    .bindWatch(macNo, deviceName, imei, battery, cmd, deviceNO, proNO, ver)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<HttpResponse<List<MyWatchModel>>, MyWatchModel>() {
                        // This map sits after observeOn, so it runs on the main thread, and only
                        // element 0 of the list goes on. An empty list throws
                        // IndexOutOfBoundsException and a null data field throws
                        // NullPointerException, and RxJava delivers either one to the subscriber's
                        // onError.
                        @Override
                        public MyWatchModel apply(HttpResponse<List<MyWatchModel>> watchModelHttpResponse)
                                throws Exception {
                            return watchModelHttpResponse.getData().get(0);
                        }
                    })
                    .unsubscribeOn(Schedulers.io());
        }

        /**
         * 修改手表绑定信息
         */
        public Observable<HttpResponse> updateWatch(String macNo, String deviceName, String imei,
                                            String battery, String cmd, String deviceNO, String proNO, String ver) {
            // Same threading as bindWatch, but the response is passed through unchanged; nothing
            // here checks its result code.
            return new BaseModel() {
            }.getRetrofitService(BindWatchService.class)
                    .updateWatch(macNo, deviceName, imei, battery, cmd, deviceNO, proNO, ver)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io());
        }

        /**
         * 解绑手表
         *
         * @param observer 观察者
         * @param watchId  手表后台的bindId
         */
        public void unbindWatch(Observer<HttpResponse> observer, String watchId) {
            // Subscribes at once: the request starts inside this call. The observer gets the
            // HttpResponse on the main thread with its result code unchecked, and network failures
            // arrive at its onError.
            new BaseModel() {
            }.getRetrofitService(BindWatchService.class)
                    .unbindWatch(watchId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(observer);
        }

        /**
         * 获取绑定手表的信息列表
         */
        public void loadMyWatchList(Observer<HttpResponse<List<MyWatchModel>>> observer) {
            // Uses the same start-on-call pattern as unbindWatch. The list stays wrapped in
            // HttpResponse, so the observer must check the result code itself.
            new BaseModel() {
            }.getRetrofitService(BindWatchService.class)
                    .getMyWatchList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(observer);
        }

        /**** 单位接口 *****/
        /**
         * 获取长度单位
         */
        public Observable<String> loadLengthUnit() {
            // Here map comes before subscribeOn and observeOn, unlike bindWatch. The parsing and
            // the AccountPrefs write therefore run upstream of observeOn, off the main thread.
            return new BaseModel() {
            }.getRetrofitService(BindWatchService.class)
                    .getUnit()
                    .map(new Function<HttpResponse<String>, String>() {
                        @Override
                        public String apply(HttpResponse<String> stringHttpResponse)
                                throws Exception {

                            // Success means a result that is present with code 0. A missing result
                            // or any other code falls through to the final null.
                            HttpResponse.Result result = stringHttpResponse.getResult();

                            if (result != null && result.getCode() == 0) {
                                String data = stringHttpResponse.getData();

                                // An empty data string also yields null and is never parsed.
                                if (StringUtils.isNullString(data)) {
                                    return null;
                                }

                                try {
                                    JSONObject json = new JSONObject(data);
                                    // data is itself a JSON text inside the response. When the
                                    // "lenghtUnit" key is absent, optString gives an empty string,
                                    // which is then both stored and emitted.
                                    String lengthUnit = json.optString("lenghtUnit");
                                    // The preference is written before the value is emitted, so
                                    // subscribing changes AccountPrefs as a side effect.
                                    AccountPrefs.setLengthUnit(lengthUnit);
                                    return lengthUnit;
                                } catch (JSONException e) {
                                    // Malformed JSON is printed and then ends
                                    // in the null return, so no JSONException leaves this map.
                                    e.printStackTrace();
                                }
                            }
                            // An RxJava 2 mapper may not return null. Each null return here
                            // reaches the subscriber as a NullPointerException in onError, not as
                            // a value.
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io());
        }

        /**
         * 保存距离单位到服务器
         */
        public void saveLengthUnit(Observer<HttpResponse> observer, String lengthUnit) {
            // Sends the unit as given and leaves AccountPrefs untouched; only loadLengthUnit
            // writes the local preference.
            new BaseModel() {
            }.getRetrofitService(BindWatchService.class)
                    .saveUnit(lengthUnit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(observer);
        }

        /*** 提醒接口 ***/
        /**
         * 获取提醒列表
         */
        public void loadSchedules(Observer<HttpResponse<List<ScheduleBean>>> observer) {
            new BaseModel() {
            }.getRetrofitService(BindWatchService.class)
                    .getSchedules()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(observer);
        }

        /**
         * 保存提醒
         */
        public void saveSchedule(Observer<HttpResponse<String>> observer, String remark, String detail, long time) {
            new BaseModel() {
            }.getRetrofitService(BindWatchService.class)
                    .saveSchedule(remark, detail, time)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(observer);
        }

        /**
         * 编辑提醒
         */
        public void editSchedule(Observer<HttpResponse> observer, int id, String remark, String detail, long time) {
            // Sends the same fields as saveSchedule plus the int id of the entry to change, and
            // hands back a raw HttpResponse.
            new BaseModel() {
            }.getRetrofitService(BindWatchService.class)
                    .editSchedule(id, remark, detail, time)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(observer);
        }

        /**
         * 删除提醒
         */
        public void deleteSchedule(Observer<HttpResponse> observer, int id) {
            new BaseModel() {
            }.getRetrofitService(BindWatchService.class)
                    .deleteSchedule(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(observer);
        }

        /**
         * Passes the caller's RequestBody through untouched. The observer gets WatchUpgradeBean
         * directly, so a server-side result code cannot be checked here.
         */
        public void checkWatchVersion(Observer<WatchUpgradeBean> observer, RequestBody requestBody) {
            new BaseModel() {
            }.getRetrofitService(BindWatchService.class)
                    .checkWatchVersion(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(observer);
        }

        public void loadGuideList(Observer<HttpResponse<List<WatchIntroduceBean>>> observer) {
            new BaseModel() {
            }.getRetrofitService(BindWatchService.class)
                    .getGuideList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(observer);
        }

        /**
         * Built like loadGuideList: the list stays inside HttpResponse and the request starts when
         * the method is called.
         */
        public void loadDialList(Observer<HttpResponse<List<WatchDialBean>>> observer) {
            new BaseModel() {
            }.getRetrofitService(BindWatchService.class)
                    .getDialList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(observer);
        }
    }
}
