package com.fenvatia.haodong.activity.main.find.plan.report;

import com.fenvatia.haodong.logic.httpmanager.watch.PlanHttpService;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 计划报告的请求: the report of one plan and the feedback on it. Results arrive on the main thread.
 */
public class PlanReportService extends BaseModel {

    public Observable<HttpResponse<PlanReportBean>> loadReport(int userTrainId) {
        return getRetrofitService(PlanHttpService.class)
                .getPlanReport(userTrainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** True once the server has kept the feedback. */
    public Observable<Boolean> submitFeedback(int feedback, int userTrainId) {
        return getRetrofitService(PlanHttpService.class)
                .saveFeedback(feedback, userTrainId)
                .map(response -> response.getResult() != null && response.getResult().getCode() == 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
