/*
 * Turns watch data payloads into HTTP POSTs through the Retrofit service WatchDataUploadService,
 * and reduces each reply to one Boolean. Each of the five methods stamps the current time offset
 * onto its payload, serializes the payload with fastjson, and sends it along with the bound
 * watch's macNo. The result is true only when the reply carries a result with code 0.
 * WatchDataUploadManager subscribes to these observables one at a time and marks a row as uploaded
 * when it gets true.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import com.alibaba.fastjson.JSON;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * Uses getRetrofitService from BaseModel for requests; WatchDataUploadManager also uses this
 * class's inherited getDatabase, and the class keeps no fields of its own.
 */
public class WatchDataUploadModel extends BaseModel {

    public Observable<Boolean> uploadSleep(SleepUploadData sleepModel) {
        // If getWatchModel() returns null, this line throws NullPointerException before any
        // request is built.
        String macNo = UserSession2.getInstance().getWatchModel().getMacNo();

        // The setter runs before serialization so the value from StringUtils.getTimeOffset() ends
        // up in the JSON. It also changes the object the caller passed.
        sleepModel.setTimeOffSet("" + StringUtils.getTimeOffset());
        String jsonStr = JSON.toJSONString(sleepModel);
        Observable<HttpResponse> observable = getRetrofitService(WatchDataUploadService.class)
                .uploadSleep(macNo, jsonStr);
        // The request runs on the io.reactivex.schedulers.Schedulers.io() scheduler and the reply is delivered on
        // the Android main thread. The mapping below and every downstream step, including the
        // upload manager's callbacks, therefore run on the main thread.
        return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<HttpResponse, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull HttpResponse httpResponse) throws Exception {
                        // Example: a reply whose result has code 0 gives true, while code 1, a
                        // missing result or a null reply gives false. A request that fails
                        // outright is not mapped here and reaches the subscriber as onError.
                        if (httpResponse != null && httpResponse.getResult() != null && httpResponse.getResult().getCode() == 0) {
                            return Observable.just(Boolean.valueOf(true));
                        } else {
                            return Observable.just(Boolean.valueOf(false));
                        }
                    }
                });
    }

    public Observable<Boolean> uploadHeart(HeartUploadData heartData) {
        // Heart rate uploads follow the same steps, and heartData is changed in place by the time
        // offset setter.
        String macNo = UserSession2.getInstance().getWatchModel().getMacNo();

        heartData.setTimeOffSet("" + StringUtils.getTimeOffset());
        String jsonStr = JSON.toJSONString(heartData);
        Observable<HttpResponse> observable = getRetrofitService(WatchDataUploadService.class)
                .uploadHeart(macNo, jsonStr);
        return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<HttpResponse, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull HttpResponse httpResponse) throws Exception {
                        if (httpResponse != null && httpResponse.getResult() != null && httpResponse.getResult().getCode() == 0) {
                            return Observable.just(Boolean.valueOf(true));
                        } else {
                            return Observable.just(Boolean.valueOf(false));
                        }
                    }
                });
    }

    public Observable<Boolean> uploadNormal(NormalUploadData sleepModel) {
        // Normal detail uploads use the same offset stamping, fastjson serialization and code 0
        // test as the other kinds.
        String macNo = UserSession2.getInstance().getWatchModel().getMacNo();

        sleepModel.setTimeOffSet("" + StringUtils.getTimeOffset());
        String jsonStr = JSON.toJSONString(sleepModel);
        Observable<HttpResponse> observable = getRetrofitService(WatchDataUploadService.class)
                .uploadNormal(macNo, jsonStr);
        return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<HttpResponse, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull HttpResponse httpResponse) throws Exception {
                        if (httpResponse != null && httpResponse.getResult() != null && httpResponse.getResult().getCode() == 0) {
                            return Observable.just(Boolean.valueOf(true));
                        } else {
                            return Observable.just(Boolean.valueOf(false));
                        }
                    }
                });
    }

    public Observable<Boolean> uploadDaily(DailyUploadData dailyUploadData) {
        // Daily uploads stamp the offset onto dailyUploadData in place before it is serialized.
        String macNo = UserSession2.getInstance().getWatchModel().getMacNo();

        dailyUploadData.setTimeOffSet("" + StringUtils.getTimeOffset());
        String jsonStr = JSON.toJSONString(dailyUploadData);
        Observable<HttpResponse> observable = getRetrofitService(WatchDataUploadService.class)
                .uploadDaily(macNo, jsonStr);
        return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<HttpResponse, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull HttpResponse httpResponse) throws Exception {
                        if (httpResponse != null && httpResponse.getResult() != null && httpResponse.getResult().getCode() == 0) {
                            return Observable.just(Boolean.valueOf(true));
                        } else {
                            return Observable.just(Boolean.valueOf(false));
                        }
                    }
                });
    }

    public Observable<Boolean> uploadSport(SportServerData dailyUploadData) {
        String macNo = UserSession2.getInstance().getWatchModel().getMacNo();

        // Unlike the other four, this setter receives getTimeOffset() as returned, without first
        // turning it into a string.
        dailyUploadData.setTimeOffSet(StringUtils.getTimeOffset());
        String jsonStr = JSON.toJSONString(dailyUploadData);
        Observable<HttpResponse> observable = getRetrofitService(WatchDataUploadService.class)
                .uploadSport(macNo, jsonStr);
        return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<HttpResponse, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull HttpResponse httpResponse) throws Exception {
                        // Only code 0 counts as an accepted sport upload; anything else makes the
                        // manager leave the row's status unchanged.
                        if (httpResponse != null && httpResponse.getResult() != null && httpResponse.getResult().getCode() == 0) {
                            return Observable.just(Boolean.valueOf(true));
                        } else {
                            return Observable.just(Boolean.valueOf(false));
                        }
                    }
                });
    }
}
