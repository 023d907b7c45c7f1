/*
 * Server-fetch side of watch data sync, built on BaseModel's Retrofit and database helpers.
 * getDaily, getSportList and getCourseReportList each wrap one Retrofit call, run it on the io
 * scheduler and deliver the result on the Android main thread. The three detail pullers share the
 * private getDetail, passing type code "3", "1" or "2", and drop responses without data. As a side
 * effect they compare the pulled data with the row the caller passes in. They insert a new row
 * when none was given, or update it when contrastNeedUpdate reports that the stored copy differs.
 * The three model-to-data converters parse the JSON detail columns back into NormalPullData lists.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fenvatia.haodong.db.WatchHealthRateModel;
import com.fenvatia.haodong.db.WatchNormalDetailModel;
import com.fenvatia.haodong.db.WatchSleepModel;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.db.dao.WatchHeartRateModelDao;
import com.fenvatia.haodong.db.dao.WatchNormalModelDao;
import com.fenvatia.haodong.db.dao.WatchSleepModelDao;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.watch.CourseHttpService;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReportList;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.LogUtils.Logger;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 手表数据同步model
 */
public class WatchDataPullModel extends BaseModel {

    /**
     * 获取每日数据
     */
    public Observable<HttpResponse<List<WatchSummary>>> getDaily(String startTime, String endDate) {
        // subscribeOn puts the network call on the io pool and observeOn moves delivery to the
        // main thread, so subscribers may touch views but should keep work there light.
        return getRetrofitService(WatchDataPullService.class).getDaily(startTime, endDate)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 拉取 运动类型的数据
     */
    public Observable<HttpResponse<List<SportServerData>>> getSportList(String time) {
        return getRetrofitService(WatchDataPullService.class).getSportList(time)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 拉取 课程报告列表
     */
    public Observable<List<CourseReportList.CourseReportListBean>> getCourseReportList(int workoutId, int type) {
        // Unwraps the response to the bare report list, so subscribers get neither the
        // HttpResponse wrapper nor its status.
        return getRetrofitService(CourseHttpService.class)
                .getCourseReportList(workoutId, type)
                .map(httpResponse -> httpResponse.getData().getCourseReportList())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 根据dateNum获取运动明细
     *
     * @param type    3 距离+卡路里+步数，1 心率，2 睡眠
     */
    private Observable<HttpResponse<NormalPullData>> getDetail(Context context, String type, String dateNum) {
        // The MAC comes from the watch stored in the current session at call time, not from a
        // parameter.
        String mac = UserSession2.getInstance().getWatchModel().getMacNo();
        return getRetrofitService(WatchDataPullService.class).getDetail(mac, type, dateNum)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 拉取 明细数据
     */
    public Observable<NormalPullData> pullKcalAndStepDetail(Context context, WatchNormalDetailModel model, int dateNum) {
        // Type "3" asks for the distance, kcal and step lists. The filter drops responses with
        // null data, so the Observable then completes without emitting and nothing is written.
        return getDetail(context, "3", "" + dateNum)
                .filter(httpResponse -> httpResponse.getData() != null)
                .map(httpResponse -> httpResponse.getData())
                .doOnNext(normalPullData -> {
                    // A payload without a kcal list is still passed to the subscriber but is not
                    // saved. The distance and step lists are not checked here.
                    if (normalPullData == null || normalPullData.getKcalList() == null) {
                        return;
                    }
                    // Called before model is checked, which works because normalModelToPullData
                    // returns an empty NormalPullData for a null model.
                    NormalPullData dbData = normalModelToPullData(model);
                    if (model == null) {//插入数据
                        WatchNormalDetailModel insertModel = new WatchNormalDetailModel();
                        insertModel.setDistanceDetail(JSON.toJSONString(normalPullData.getDistanceList()));
                        insertModel.setKcalDetail(JSON.toJSONString(normalPullData.getKcalList()));
                        insertModel.setStepDetail(JSON.toJSONString(normalPullData.getStepList()));
                        insertModel.setDataNum(dateNum);
                        insertModel.setUserId(UserSession2.getInstance().getUserModel().getUserId());
                        // Status 1 marks rows written by a pull, whether inserted or updated.
                        insertModel.setStatus(1);//插入或更新后状态 1
                        WatchNormalModelDao normalModelDao = getDatabase(context, WatchNormalModelDao.class);
                        // The write is started with its own subscribe and not awaited. The pulled
                        // data moves downstream at once, so a subscriber can see it before the row
                        // is saved.
                        normalModelDao.insertWatchData(insertModel)
                                .subscribe(result -> Logger.log("WatchDataPullModel", "insertWatchData " + result));
                    } else if (dbData.contrastNeedUpdate(normalPullData)) {//更新
                        model.setDistanceDetail(JSON.toJSONString(normalPullData.getDistanceList()));
                        model.setKcalDetail(JSON.toJSONString(normalPullData.getKcalList()));
                        model.setStepDetail(JSON.toJSONString(normalPullData.getStepList()));
                        model.setStatus(1);//插入或更新后状态 1
                        WatchNormalModelDao normalModelDao = getDatabase(context, WatchNormalModelDao.class);
                        normalModelDao.updateWatchData(model)
                                .subscribe(result -> Logger.log("WatchDataPullModel", "updateWatchData " + result));
                    }
                });
    }

    /**
     * 拉取 明细数据
     */
    public Observable<NormalPullData> getHeartRateDetail(Context context, WatchHealthRateModel model, int dateNum) {
        // Same flow as pullKcalAndStepDetail with type "1". A payload without a heart-rate list is
        // passed on but not stored.
        return getDetail(context, "1", "" + dateNum)
                .filter(httpResponse -> httpResponse.getData() != null)
                .map(httpResponse -> httpResponse.getData())
                .doOnNext(normalPullData -> {
                    if (normalPullData == null || normalPullData.getHeartrateList() == null) {
                        return;
                    }
                    // Builds the comparison copy inline, just as healthRateModelToPullData does.
                    // With a null model or a null detail column, the copy has no list to compare.
                    NormalPullData dbData = new NormalPullData();
                    if (model != null && model.getDetail() != null) {//明细
                        dbData.setHeartrateList(JSON.parseArray(model.getDetail(), NormalPullData.HeartrateListBean.class));
                    }
                    if (model == null) {//插入数据
                        WatchHealthRateModel insertModel = new WatchHealthRateModel();
                        insertModel.setDetail(JSON.toJSONString(normalPullData.getHeartrateList()));
                        insertModel.setDataNum(dateNum);
                        insertModel.setUserId(UserSession2.getInstance().getUserModel().getUserId());
                        insertModel.setStatus(1);//插入或更新后状态 1
                        WatchHeartRateModelDao healthRateDao = getDatabase(context, WatchHeartRateModelDao.class);
                        healthRateDao.insertWatchData(insertModel)
                                .subscribe(result -> Logger.log("WatchDataPullModel", "insertWatchData HeartRateDetail " + result));
                    } else if (dbData.contrastNeedUpdate(normalPullData)) {//更新
                        model.setDetail(JSON.toJSONString(normalPullData.getHeartrateList()));
                        model.setStatus(1);//插入或更新后状态 1
                        WatchHeartRateModelDao healthRateDao = getDatabase(context, WatchHeartRateModelDao.class);
                        healthRateDao.updateWatchData(model)
                                .subscribe(result -> Logger.log("WatchDataPullModel", "updateWatchData HeartRateDetail " + result));
                    }
                });

    }

    /**
     * 拉取 明细数据
     */
    public Observable<NormalPullData> getSleepDetail(Context context, WatchSleepModel model, int dateNum) {
        // Type "2" variant for sleep. A payload without a sleep list is passed on but not stored.
        return getDetail(context, "2", "" + dateNum)
                .filter(httpResponse -> httpResponse.getData() != null)
                .map(httpResponse -> httpResponse.getData())
                .doOnNext(normalPullData -> {
                    if (normalPullData == null || normalPullData.getSleepList() == null) {
                        return;
                    }
                    // Comparison copy parsed from the row's detail JSON, as in
                    // sleepModelToPullData.
                    NormalPullData dbData = new NormalPullData();
                    if (model != null && model.getDetail() != null) {//明细
                        dbData.setSleepList(JSON.parseArray(model.getDetail(), NormalPullData.SleepListBean.class));
                    }
                    if (model == null) {//插入数据
                        WatchSleepModel insertModel = new WatchSleepModel();
                        insertModel.setDetail(JSON.toJSONString(normalPullData.getSleepList()));
                        insertModel.setDataNum(dateNum);
                        insertModel.setUserId(UserSession2.getInstance().getUserModel().getUserId());
                        insertModel.setStatus(1);//插入或更新后状态 1
                        WatchSleepModelDao watchSleepModelDao = getDatabase(context, WatchSleepModelDao.class);
                        watchSleepModelDao.insertWatchData(insertModel)
                                .subscribe(result -> Logger.log("WatchDataPullModel", "insertWatchData WatchSleep " + result));
                    } else if (dbData.contrastNeedUpdate(normalPullData)) {//更新
                        model.setDetail(JSON.toJSONString(normalPullData.getSleepList()));
                        model.setStatus(1);//插入或更新后状态 1
                        WatchSleepModelDao watchSleepModelDao = getDatabase(context, WatchSleepModelDao.class);
                        watchSleepModelDao.updateWatchData(model)
                                .subscribe(result -> Logger.log("WatchDataPullModel", "updateWatchData WatchSleep " + result));
                    }
                });
    }


    /**
     * Returns an empty NormalPullData for a null model. Otherwise it sets only the lists whose
     * JSON column is non-null, so callers must allow for lists that were never set.
     */
    public NormalPullData normalModelToPullData(WatchNormalDetailModel model) {
        NormalPullData data = new NormalPullData();
        if (model == null) {
            return data;
        }
        if (model.getDistanceDetail() != null) {
            data.setDistanceList(JSON.parseArray(model.getDistanceDetail(), NormalPullData.DistanceListBean.class));
        }

        if (model.getKcalDetail() != null) {
            data.setKcalList(JSON.parseArray(model.getKcalDetail(), NormalPullData.KcalListBean.class));
        }
        if (model.getStepDetail() != null) {
            data.setStepList(JSON.parseArray(model.getStepDetail(), NormalPullData.StepListBean.class));
        }
        return data;
    }

    /**
     * Heart-rate counterpart: parses the single detail column into the heart-rate list.
     */
    public NormalPullData healthRateModelToPullData(WatchHealthRateModel model) {
        NormalPullData data = new NormalPullData();
        if (model == null) {
            return data;
        }
        if (model.getDetail() != null) {
            data.setHeartrateList(JSON.parseArray(model.getDetail(), NormalPullData.HeartrateListBean.class));
        }
        return data;
    }

    /**
     * Sleep counterpart: parses the single detail column into the sleep list.
     */
    public NormalPullData sleepModelToPullData(WatchSleepModel model) {
        NormalPullData data = new NormalPullData();
        if (model == null) {
            return data;
        }
        if (model.getDetail() != null) {
            data.setSleepList(JSON.parseArray(model.getDetail(), NormalPullData.SleepListBean.class));
        }
        return data;
    }
}
