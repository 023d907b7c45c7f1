/*
 * Sends training-plan HTTP requests through a Retrofit PlanHttpService, creating a throwaway
 * anonymous BaseModel on each call to get the service. Four methods subscribe the caller's
 * Observer immediately, running the request on the io scheduler and delivering results on the
 * Android main thread. deletePlanOrCourse returns the configured Observable instead, so nothing is
 * sent until the caller subscribes. The preview request reads its inputs from the
 * PlanPreviewManager singleton and the current user session rather than from parameters, so those
 * must be filled in first.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.find.remote;

import com.fenvatia.haodong.activity.main.find.plan.customized.PlanPreviewManager;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.watch.PlanHttpService;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanModel;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observer;
import io.reactivex.Observable;

public class PlanRemote {

    public static class PlanRequest {

        /**
         * Subscribes at once, so the request starts on this call and its result reaches the
         * Observer on the main thread.
         */
        public void loadPlanList(Observer responseObserver) {
            new BaseModel() {
            }.getRetrofitService(PlanHttpService.class)
                    .getPlanList()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(responseObserver);
        }

        //计划预览
        public void loadPlanPreview(Observer responseObserver) {
            // Reads every PlanPreviewManager value at call time, and the session must already hold
            // a user model because getSex() is called on it directly. The start time is divided by
            // 1000 (truncating), the time-zone offset is added and the sum is cast to int, so
            // 86,400,999 with an offset of 3600 gives 86,400 + 3,600 = 90,000; sums beyond the int
            // range wrap on the cast. The same offset is also sent on its own as the last
            // argument.
            new BaseModel() {
            }.getRetrofitService(PlanHttpService.class)
                    .getPlanPreview(
                            PlanPreviewManager.getInstance().getHeight(),
                            PlanPreviewManager.getInstance().getWeight(),
                            PlanPreviewManager.getInstance().getWeekCount(),
                            UserSession2.getInstance().getUserModel().getSex(),
                            (int)(PlanPreviewManager.getInstance().getStartTime()/1000L + Long.valueOf(DateFormatUtils.getTimeZoneOffset())),
                            PlanPreviewManager.getInstance().getLevel(),
                            DateFormatUtils.getTimeZoneOffset())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(responseObserver);
        }

        //计划-保存计划
        public void savePlan(int planId, Observer responseObserver) {
            // Sends the plan id together with the current time-zone offset, which is read again on
            // each call.
            new BaseModel() {
            }.getRetrofitService(PlanHttpService.class)
                    .savePlanReal(planId, DateFormatUtils.getTimeZoneOffset())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(responseObserver);
        }

        //计划-获取正在进行计划
        public void loadPlanReal(int realPlanId, Observer responseObserver) {
            // Passes realPlanId through unchanged and starts the request immediately.
            new BaseModel() {
            }.getRetrofitService(PlanHttpService.class)
                    .getPlanReal(realPlanId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(responseObserver);
        }

        //计划-删除正在进行的计划
        public Observable<HttpResponse<PlanModel>> deletePlanOrCourse(int planId, int userPlanId) {
            // The arguments are sent in the reverse of this method's parameter order, userPlanId
            // first and then planId. The request runs only once the returned Observable is
            // subscribed, and each subscription sends it again.
            return new BaseModel() {
            }.getRetrofitService(PlanHttpService.class)
                    .delPlanOrCourse(userPlanId, planId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io());
        }
    }
}
