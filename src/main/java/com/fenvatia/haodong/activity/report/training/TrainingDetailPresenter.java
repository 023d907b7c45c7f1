/*
 * Turns a CourseReport into a list of view holders for the training detail screen. load creates
 * the adapter and hands it to the view. It then either uses a passed report, also showing a
 * certificate dialog, or fetches one on an io thread and fills the list on the main thread.
 * populateAdapter clears the adapter and adds course info, action steps for course type 2, heart
 * rate, heart rate zones and feedback holders. It then appends an impact holder later, once a
 * watch summary for the report's date is read from the database. courseReport is the state shared
 * by every builder method and by getReport.
 */
package com.fenvatia.haodong.activity.report.training;

import android.content.Context;

import com.common.adapter.DataLoader;

import com.alibaba.fastjson.JSON;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.exercisedetail.viewholder.ExerciseHeartRateDetailVHolder;
import com.fenvatia.haodong.activity.report.exercisedetail.viewholder.ExerciseHeartRateZonesDetailVHolder;
import com.fenvatia.haodong.activity.report.exercisedetail.viewholder.ExerciseImpactDetailVHolder;
import com.fenvatia.haodong.activity.report.training.viewholder.ActionCompletionItemVHolder;
import com.fenvatia.haodong.activity.report.training.viewholder.TrainingDetailItemVHolder;
import com.fenvatia.haodong.activity.report.training.viewholder.TrainingFeedbackItemVHolder;
import com.fenvatia.haodong.db.dao.WatchSummaryDao;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.NormalPullData;
import com.fenvatia.haodong.logic.httpmanager.data.WatchDataPullModel;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;
import com.fenvatia.haodong.logic.weight.dialog.TrainingCertificateDialog;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.ErrorLogger;
import com.fenvatia.scale.lib.util.NumberUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainingDetailPresenter implements TrainingDetailContract.Presenter {

    private TrainingDetailContract.View2 view;
    private DataLoader adapter;
    private WatchDataPullModel pullModel;
    private Context context;
    private CourseReportFetcher reportRepository;
    /**
     * Set from the passed report in load or from a fetch response, and null before either happens.
     */
    private CourseReport courseReport;

    public TrainingDetailPresenter(TrainingDetailContract.View2 view) {
        this.view = view;
    }

    @Override
    public void load(Context context,CourseReport report,int fromType,int detailId,int reportId) {
        // These objects are created here, so fetchReport, populateAdapter and showCertificate
        // depend on load having run first.
        adapter = new DataLoader(context);
        pullModel = new WatchDataPullModel();
        reportRepository = new CourseReportFetcher();
        this.context = context;
        view.setAdapter(adapter);
        if (report != null) {
            courseReport = report;
            // A report whose inner bean is null is stored, but no rows are added, no dialog is
            // shown and nothing is fetched.
            if (null != courseReport.getCourseReport()) {
                populateAdapter(true);

                showCertificate();
            }
        } else {
            fetchReport(detailId, reportId);
        }
    }
    /**
     * A positive detailId selects the detail query; otherwise the report id is used. For example,
     * detailId 0 with reportId 57 uses the report-id query. The request runs on an io thread and
     * the result is handled on the main thread.
     */
    public void fetchReport(int detailId,int reportId) {
        ErrorObserver<HttpResponse> subscriber = new ErrorObserver<HttpResponse>(context) {
            @Override
            public void onNext(HttpResponse value) {
                handleResponse(value);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ErrorLogger.log(e);
            }

            // The response first goes to ErrorObserver.onNext. Rows are built only when both the
            // report and its inner bean are present, and without the extra exercise-time flag.
            public void handleResponse(HttpResponse<CourseReport> value) {
                super.onNext(value);
                courseReport = value.getData();
                if(courseReport != null && courseReport.getCourseReport() != null){
                    populateAdapter(false);
                }
            }
        };
        if (detailId > 0) {
            reportRepository.fetchCourseReport(detailId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        } else {
            reportRepository.fetchCourseReportByReportId(reportId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        }
    }
    public CourseReport getReport() {
        return courseReport;
    }
    /**
     * Returns early when there is no report or the rank is 0. Otherwise it shows the certificate
     * with the rank and the total finish percent. It reads the inner bean without a null check,
     * and load calls it only after confirming that bean exists.
     */
    public void showCertificate() {
        if(null == courseReport){
            return;
        }
        // This local shadows the field and holds the inner bean.
        CourseReport.CourseReportBean courseReport = this.courseReport.getCourseReport();
        if(courseReport.getRank() == 0){
            return;
        }

        int rank = courseReport.getRank();
        if (0 == rank) {
            return;
        }

        TrainingCertificateDialog certificateDialog = new TrainingCertificateDialog(context);
        certificateDialog.setCertificateInfo(rank, courseReport.getTotalFinishPercent());
        certificateDialog.show();
    }

    /**
     * The order of the addItem calls sets the order of the rows on screen.
     */
    private void populateAdapter(final boolean needAddExerciseTime) {
        adapter.clearItems();
        adapter.addItem(buildCourseInfoHolder());
        // Only course type 2 gets the action-completion row.
        if(courseReport.getCourseReport().getCourseType() == 2){
            adapter.addItem(buildStepsHolder());
        }
        adapter.addItem(buildHeartRateHolder());
        adapter.addItem(buildExerciseHolder());
        adapter.addItem(buildFeedbackHolder());


        // A date number of 0 skips the database lookup, so no impact row is added. The query
        // result is delivered on the main thread after the rows above are added, and only its
        // first summary is used.
        if(0 != courseReport.getCourseReport().getDateNum()){
            pullModel.getDatabase(context, WatchSummaryDao.class)
                    .queryByDateNum(UserSession2.getInstance().getUserId(),courseReport.getCourseReport().getDateNum())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dbWatchSummaryBeans -> {
                        if(null != dbWatchSummaryBeans && dbWatchSummaryBeans.size() > 0){
                            ExerciseImpactDetailVHolder holder = new ExerciseImpactDetailVHolder();
                            holder.setKcal(courseReport.getCourseReport().getCalory());
                            holder.setExerciseTime(courseReport.getCourseReport().getDuration());
                            holder.setShowDistance(false);
                            holder.setShowCount(false);
                            holder.setWatchSummary(dbWatchSummaryBeans.get(0));
                            // True when the report was passed in through load, false when it was
                            // fetched.
                            holder.setNeedAddExerciseTime(needAddExerciseTime);
                            adapter.addItem(holder);
                        }
                    });
        }


    }

    // 课程头部详情
    private TrainingDetailItemVHolder buildCourseInfoHolder() {
        TrainingDetailItemVHolder holder = new TrainingDetailItemVHolder();
        holder.setTitle(courseReport.getCourseReport().getCourseName());
        holder.setSubtitle(context.getString(R.string.training_report));
        holder.setDegree(courseReport.getCourseReport().getTotalFinishPercent());
        holder.setDifficulty(courseReport.getCourseReport().getDifficulty());
        holder.setDuration(courseReport.getCourseReport().getDuration());
        holder.setKcal(courseReport.getCourseReport().getCalory());
        holder.setImgUrl(courseReport.getCourseReport().getImgUrl());
        holder.setCourseType(courseReport.getCourseReport().getCourseType());
        return holder;
    }

    // 课程动作完成信息
    private ActionCompletionItemVHolder buildStepsHolder() {
        ActionCompletionItemVHolder stepsDetail = new ActionCompletionItemVHolder();
        stepsDetail.setCourseStepsList(courseReport.getCourseReport().getCourseStepsList());
        return stepsDetail;
    }

    // 课程分析心率详情
    private ExerciseHeartRateDetailVHolder buildHeartRateHolder() {
        // When the steps list is null, the holder is returned with nothing set. Heart-rate samples
        // are parsed from the report's JSON text. Each sample's t is in seconds and is multiplied
        // by 1000 for Date, and q is the plotted value.
        List<CourseReport.CourseReportBean.CourseStepsListBean> list = courseReport.getCourseReport().getCourseStepsList();
        ExerciseHeartRateDetailVHolder heartRateDetail = new ExerciseHeartRateDetailVHolder();
        if(list != null) {
            int length = list.size();

            String[] titles = new String[length];

            int[] weights = new int[length];

            List<ReportChartDrawBean> heartRateLists = new ArrayList<>();
            List<NormalPullData.HeartrateListBean> paregLists = JSON.parseArray(courseReport.getCourseReport().getHeartRate(), NormalPullData.HeartrateListBean.class);
            int paregLength = 0;
            if (paregLists != null) {
                paregLength = paregLists.size();
            }

            // Start and min begin high and end and max begin at 0, so the first sample replaces
            // all four. With no samples, start stays at Integer.MAX_VALUE seconds and end at 0.
            long startDate = Integer.MAX_VALUE;
            long endDate = 0;
            float maxHeartRate = 0;
            float minHeartRate = Integer.MAX_VALUE;
            int averageHeartRate = 0;

            for (int i = 0; i < paregLength; i++) {
                long date = paregLists.get(i).getT();
                ReportChartDrawBean entity = new ReportChartDrawBean();
                entity.setValue(paregLists.get(i).getQ());
                entity.setDate(new Date(date * 1000));
                if (maxHeartRate < entity.getValue()) {
                    maxHeartRate = entity.getValue();
                }
                if (minHeartRate > entity.getValue()) {
                    minHeartRate = entity.getValue();
                }
                if (startDate > date) {
                    startDate = date;
                }
                if (endDate < date) {
                    endDate = date;
                }
                // The compound assignment converts each running total back to int, so fractions
                // are dropped at every step. For example, 0 + 120.6 gives 120.
                averageHeartRate += entity.getValue();
                heartRateLists.add(entity);
            }

            heartRateDetail.setLists(heartRateLists);
            // With no samples min keeps its starting value, so 0 is reported instead.
            if(minHeartRate == Integer.MAX_VALUE){
                heartRateDetail.setMinValue(0);
            }else{
                heartRateDetail.setMinValue(minHeartRate);
            }
            heartRateDetail.setMaxValue(maxHeartRate);
            heartRateDetail.setStartDate(new Date(startDate * 1000));
            heartRateDetail.setEndDate(new Date(endDate * 1000));
            // The maximum is truncated to int; for example, 150.8 gives 150.
            heartRateDetail.setMaxHeartRate((int) maxHeartRate);
            if(heartRateLists != null && heartRateLists.size() > 0){
                // Average is the sample sum over the sample count. For example, 120, 130 and 141
                // give 391 / 3 = 130.33 in float division, and that result is then rounded. It is
                // left unset when there are no samples.
                heartRateDetail.setAverageHeartRate(NumberUtils.round((float) averageHeartRate / heartRateLists.size()));
            }
        }
        return heartRateDetail;
    }

    // 课程分析心率区间
    private ExerciseHeartRateZonesDetailVHolder buildExerciseHolder() {
        ExerciseHeartRateZonesDetailVHolder exerciseDetail = new ExerciseHeartRateZonesDetailVHolder();
        exerciseDetail.setCardiopulmonaryExercise(courseReport.getCourseReport().getCardiopulmonaryExercise());
        exerciseDetail.setFatBurning(courseReport.getCourseReport().getFatBurning());
        exerciseDetail.setPeakExercise(courseReport.getCourseReport().getPeakExercise());
        exerciseDetail.setExerciseTime(courseReport.getCourseReport().getDuration());
        return exerciseDetail;
    }

    // 课程分析评价
    private TrainingFeedbackItemVHolder buildFeedbackHolder() {
        TrainingFeedbackItemVHolder feedbackItemDetail = new TrainingFeedbackItemVHolder();
        feedbackItemDetail.setLevel(courseReport.getCourseReport().getFeedback());
        return feedbackItemDetail;
    }
}
