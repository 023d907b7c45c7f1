/*
 * Backs the exercise home screen with three kinds of sources: network calls through
 * MainHttpService and the BindWatchContract service, DAO queries obtained from getDatabase, and a
 * single AMap location fix. Network calls run on the io scheduler and deliver on the Android main
 * thread. Some methods subscribe the caller's Observer at once, while others return the Observable
 * for the caller to compose. Summary queries are keyed by the user id from UserSession2.
 * getLocationWeather joins SubjectLocationListener to a PublishSubject so the location callback
 * drives a weather request, and syncSchedules mirrors the server's schedule list into the local
 * schedule table.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.db.dao.ScheduleBeanDao;
import com.fenvatia.haodong.db.dao.WatchSummaryDao;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.WeatherData;
import com.fenvatia.haodong.logic.httpmanager.watch.MainHttpService;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.ScheduleBean;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.MainFreeExerciseModel;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class ExerciseRepository extends BaseModel {

    /**
     * Replaced on every getLocationWeather call, so this field only reaches the most recently
     * created client.
     */
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption = null;


    //-----------------------------运动数据首页--------------------

    /**
     * 获取基本数据
     */
    public void fetchBasicData(Observer observable, int time) {
        // Subscribes the caller's observer immediately, so the request starts as soon as this
        // method is called; time is passed to getBasicData unchanged.
        getRetrofitService(MainHttpService.class)
                .getBasicData(time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 指定主线程
                .unsubscribeOn(Schedulers.io())
                .subscribe(observable);
    }

    /**
     * 获取运动首页主要数据
     */
    public void fetchMainExerciseData(Observer observable) {
        getRetrofitService(MainHttpService.class)
                .getMainExerciseData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 指定主线程
                .unsubscribeOn(Schedulers.io())
                .subscribe(observable);
    }


    /**
     * 获取自由运动数据
     */
    public Observable<HttpResponse<MainFreeExerciseModel>> fetchFreeExerciseData() {
        // Nothing is requested until the caller subscribes; the schedulers are already set, so
        // results reach the subscriber on the main thread.
        return getRetrofitService(MainHttpService.class)
                .getMainFreeExerciseData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 指定主线程
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * 获取每日摘要数据
     */
    public Observable<WatchSummary> getWatchSummaryByDate(Context context, int dateNum) {
        long userId = UserSession2.getInstance().getUserId();
        // Emits at most the first row of the query result; a null or empty list becomes an empty
        // Observable, so the subscriber sees completion and never a null item.
        return getDatabase(context, WatchSummaryDao.class)
                .queryByDateNum(userId, dateNum)
                .flatMap(list -> {
                    if (list == null || list.size() <= 0) {
                        return Observable.<WatchSummary>empty();
                    }
                    return Observable.just(list.get(0));
                });
    }

    /**
     * 获取最近的summary
     */
    public Observable<List<WatchSummary>> getRecentWatchSummaries(Context context) {
        long userId = UserSession2.getInstance().getUserId();
        // Asks for the user's last two summaries; the order of the returned list is decided by
        // queryLastByCount.
        return getDatabase(context, WatchSummaryDao.class)
                .queryLastByCount(userId, 2);
    }

    /**
     * 获取天气
     */
    public Observable<WeatherData> getLocationWeather(Context context) {
        // A PublishSubject does not replay, so only locations published after the returned chain
        // is subscribed reach the weather request; callers should subscribe right away.
        PublishSubject<String> locationSubject = PublishSubject.create();

        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();

        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        locationOption.setOnceLocation(true);
        // Only the coordinates are used downstream, so no address is requested.
        locationOption.setNeedAddress(false);

        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new SubjectLocationListener(locationSubject)); // 设置定位监听
        // Results arrive through SubjectLocationListener, which forwards each one to
        // publishLocation.
        locationClient.startLocation();


        // Each location string triggers one weather request for the bound watch's MAC number; an
        // empty string is sent as null, and only the response's data is passed on.
        return locationSubject
                .flatMap((Function<String, ObservableSource<WeatherData>>) locationStr ->
                        getRetrofitService(MainHttpService.class)
                                .getWeather(UserSession2.getInstance().getWatchModel().getMacNo(), StringUtils.isNullString(locationStr) ? null : locationStr)
                                .map(weatherDataHttpResponse -> weatherDataHttpResponse.getData())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()) // 指定主线程
                                .unsubscribeOn(Schedulers.io()));

    }


    /**
     * Turns one location callback into one emission: on error code 0, longitude 116.4 and latitude
     * 39.9 give "116.4,39.9"; on any other code the error is logged and an empty string is
     * emitted. A null location emits nothing, so the weather chain keeps waiting.
     */
    static final void publishLocation(PublishSubject subject, AMapLocation aMapLocation) {
        String location = "";
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                location = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
            } else {
                //定位失败:
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo() + " detail " + aMapLocation.getLocationDetail());
            }
            LogUtils.Logger.debug("Amap", "LocationListener " + aMapLocation);

            subject.onNext(location);
        }
    }


    /**
     * 同步日程表
     */
    public Observable<Boolean> syncSchedules(Context context) {
        UserSession2.getInstance().getUserModel().getUserId();
        // Fetches the server's schedules, then looks up each one locally by user id and schedule
        // id to choose between an update and an insert.
        return getRetrofitService(BindWatchContract.BindWatchService.class)
                .getSchedules()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<HttpResponse<List<ScheduleBean>>, ObservableSource<Boolean>>) listHttpResponse -> {
                    if (listHttpResponse.getData() != null) {
                        List<ScheduleBean> scheduleBeens = listHttpResponse.getData();
                        if (scheduleBeens != null && scheduleBeens.size() > 0) {

                            int length = scheduleBeens.size();
                            // Holds one database Observable per server schedule, combined below.
                            Observable[] ws = new Observable[length];

                            for (int i = 0; i < length; i++) {
                                ScheduleBean storeBean = scheduleBeens.get(i);

                                Observable<Boolean> observable = getDatabase(context, ScheduleBeanDao.class)
                                        .queryByUserIdAndId(UserSession2.getInstance().getUserId(), storeBean.getId())
                                        .flatMap(beans -> {
                                            if (beans != null && beans.size() > 0) {
                                                ScheduleBean oldBean = beans.get(0);
                                                // Copies the stored row's s_id onto the server bean
                                                // before updating, so the bean keeps the local
                                                // identifier.
                                                storeBean.setS_id(oldBean.getS_id());
                                                // An anonymous BaseModel supplies getDatabase inside
                                                // the lambda.
                                                return new BaseModel(){}.getDatabase(context, ScheduleBeanDao.class)
                                                        .updateSchedule(storeBean);
                                            } else {
                                                return new BaseModel(){}.getDatabase(context, ScheduleBeanDao.class)
                                                        .insertSchedule(storeBean);
                                            }
                                        });

                                ws[i] = observable;
                            }

                            // combineLatest emits only after every inner Observable has emitted at
                            // least once, then passes on the Boolean from the last position; if
                            // one completes without emitting, nothing is emitted.
                            return Observable.combineLatest(ws, objects -> {
                                if (objects != null) {
                                    return (Boolean) objects[objects.length - 1];
                                }
                                return null;
                            });
                        }
                    }
                    // A null or empty schedule list gives an empty Observable, so subscribers
                    // receive completion only.
                    return Observable.empty();
                })
                .cast(Boolean.class);
    }
}
