/*
 * Fills a RecyclerView-backed heart-rate report whose first item is a HeartRateDetailChartBuilder.
 * Each apply*Range method empties loadingDialog, adds a new chart builder at position 0, sets
 * loadingDialog as the view's adapter and starts an RxJava query tracked in disposables. The day
 * range combines the day's heart-rate samples (local rows, a network pull, or both) with that
 * day's summaries in fillDayChart. The week and month ranges read summaries for the last 7 or 30
 * days, plot resting heart rate per day in buildRangeData and append one row per day after the
 * chart. The nested decoration spaces and divides those rows.
 */
package com.fenvatia.haodong.activity.report.heartrate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportContract;
import com.fenvatia.haodong.activity.report.ReportPresenter;
import com.fenvatia.haodong.activity.report.heartrate.viewholder.HeartRateDetailChartBuilder;
import com.fenvatia.haodong.activity.report.heartrate.viewholder.HeartRateDetailDayBuilder;
import com.fenvatia.haodong.common.DateTimeUtils;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.NormalPullData;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.lib.util.NumberUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 心率详情
 */
public class HeartRateDetailPresenter extends ReportPresenter {

    /**
     * Chart item at adapter position 0; each apply*Range call replaces it, and fillDayChart and
     * buildRangeData write into whichever instance is current when they run.
     */
    private HeartRateDetailChartBuilder       heartRateData;

    public HeartRateDetailPresenter(ReportContract.ReportView reportView) {
        super(reportView);
    }

    /**
     * Adds the divider decoration after the base load, so the chart at position 0 and the day rows
     * below it get the spacing and dividers defined in HeartRateDividerDecoration.
     */
    @Override
    public void load(Context context, int reportType, int dateNum, int timeoffset, boolean isDetailPage) {
        super.load(context, reportType, dateNum, timeoffset, isDetailPage);
        view.addItemDecoration(new HeartRateDividerDecoration(context));
    }

    /**
     * Day view: the chart is the only item, its radio group shows only when isDetailPage is true,
     * and it is labelled with the single-day resting heart rate name.
     */
    @Override
    public void applyDayRange(int reportType, int dateNum, boolean isDetailPage) {
        // Clearing before adding keeps the chart at position 0, which refreshItem(0) and the
        // divider decoration both depend on.
        loadingDialog.clearItems();
        heartRateData = new HeartRateDetailChartBuilder();
        heartRateData.setDateType(reportType);
        heartRateData.setNeedRadioGroup(isDetailPage);
        heartRateData.setRestingHeartRateName(context.getString(R.string.resting_heart_rate));
        heartRateData.setAverageHeartRateName(context.getString(R.string.average_heart_rate));
        loadingDialog.addItem(heartRateData);
        view.setAdapter(loadingDialog);
        view.setBackgroundColor(context.getResources().getColor(R.color.bg_card));

        // The dateNum argument picks which rows are queried; fillDayChart builds its time window
        // from the inherited dateNum and timeOffset fields instead.
        loadDayData(dateNum);
    }

    /**
     * With local rows, the first row is shown at once. When its update time exceeds its date
     * number by more than a day (86400 s), no network pull is made. Otherwise a pull also runs,
     * zips with the summaries, and refreshes item 0. With no local rows, only the pulled result is
     * used.
     */
    private void loadDayData(int dateNum) {
        // Receives the outer zip's result and refreshes item 0 whether fillDayChart returned true
        // or false, unlike the inner observer below.
        ErrorObserver summaryObserver = new ErrorObserver<Boolean>(context) {

            @Override
            public void onNext(Boolean bool) {
                super.onNext(bool);

                if (loadingDialog == null) {
                    return;
                }

                if (heartRateData != null) {
                    loadingDialog.refreshItem(0);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.ErrorLogger.log(e);
            }

        };
        // summaries
        Observable<List<WatchSummary>> querySummary = queryModel
                .querySummaryByDateNum(context, UserSession2.getInstance().getUserId(), dateNum);
        // 查询本地心率数据,
        queryModel.queryHeartRateDetailByDateNum(context, UserSession2.getInstance().getUserId(), dateNum)
                .flatMap(watchHealthRateModels -> {
                    // Null and empty results both take the network-only branch, which passes null
                    // as the local row.
                    if (watchHealthRateModels != null && watchHealthRateModels.size() > 0) {

                        // Both values are treated as seconds: a row whose update time is 90000 s
                        // past its date number exceeds 86400 and is shown alone, while one updated
                        // 3600 s after it also triggers a pull.
                        if (watchHealthRateModels.get(0).getUpdateTime()
                                - watchHealthRateModels.get(0).getDataNum() > 86400) {
                            return Observable.just(pullModel.healthRateModelToPullData(watchHealthRateModels.get(0)));
                        } else {
                            // Refreshes item 0 only when the pulled data changed the chart
                            // (fillDayChart returned true); it is kept in disposables like the
                            // outer observer.
                            DisposableObserver<Boolean> innerObserver = new DisposableObserver<Boolean>() {

                                @Override
                                public void onNext(Boolean bool) {
                                    if (loadingDialog != null && bool) {
                                        loadingDialog.refreshItem(0);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.ErrorLogger.log(e);
                                }

                                @Override
                                public void onComplete() {

                                }
                            };
                            // The pulled data is zipped with the same querySummary observable the
                            // outer chain uses, so each zip subscribes to it separately.
                            pullModel.getHeartRateDetail(context, watchHealthRateModels.get(0),dateNum)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .zipWith(querySummary, (normalPullData, watchSummaries) -> {
                                        return fillDayChart(normalPullData, watchSummaries);
                                    }).subscribe(innerObserver);
                            disposables.add(innerObserver);

                            // Emitting the local row right away lets the outer zip draw it before
                            // the pull completes; the pull's later fillDayChart call then rewrites
                            // the same heartRateData.
                            return Observable.just(pullModel.healthRateModelToPullData(watchHealthRateModels.get(0)));
                        }
                    } else {
                        // With no local rows the outer zip waits for the network result.
                        return pullModel.getHeartRateDetail(context, null,dateNum);
                    }
                })
                .zipWith(querySummary,
                        (normalPullData, watchSummaries) ->
                                fillDayChart(normalPullData, watchSummaries))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(summaryObserver);

        disposables.add(summaryObserver);
    }

    /**
     * Writes one day of samples into heartRateData and returns true when at least one sample was
     * reported missing by isInDataList, which tells the inner observer whether to refresh. The
     * start and end dates are set before the input checks, so the axis still covers the day when
     * false is returned for null data, null or empty summaries, or a null sample list.
     */
    private boolean fillDayChart(NormalPullData normalPullData, List<WatchSummary> watchSummaries) {

        Calendar rightDate = Calendar.getInstance();
        rightDate.setTimeInMillis(DateTimeUtils.subtract(dateNum, timeOffset) * 1000L);
        heartRateData.setStartDate(rightDate.getTime());
        // The end is the last millisecond of the 24-hour window: a start of 0 ms gives 86399999
        // ms.
        heartRateData.setEndDate(new Date(rightDate.getTimeInMillis() + 86400000L - 1));
        if (normalPullData == null || watchSummaries == null || watchSummaries.size() <= 0
                || normalPullData.getHeartrateList() == null) {
            return false;
        }

        List<NormalPullData.HeartrateListBean> heartrateList = normalPullData.getHeartrateList();
        int heartrateListSize = heartrateList.size();

        List<ReportChartDrawBean> datas = new ArrayList<>();
        // Integer.MAX_VALUE marks that no sample was seen; if it survives the loop the minimum is
        // set to 0 at the end.
        float minValue = Integer.MAX_VALUE;
        float maxValue = 0;
        long maxTime = 0;
        long minTime = Integer.MAX_VALUE;
        boolean isExcellent = false;
        long tempMaxTime;
        for (int i = 0; i < heartrateListSize; i++) {
            // Samples with a non-positive time are dropped and take no part in min, max or the
            // change check.
            if (heartrateList.get(i).getT() > 0) {
                // Every sample is shifted by the first summary's time offset; the result is in
                // seconds, hence the multiplication by 1000L for the Date.
                tempMaxTime = DateTimeUtils.applyZoneOffset(heartrateList.get(i).getT(),watchSummaries.get(0).getTimeOffset());

                ReportChartDrawBean chartData = new ReportChartDrawBean();
                chartData.setValue(heartrateList.get(i).getQ());
                chartData.setDate(new Date(tempMaxTime * 1000L));
                if (maxValue < chartData.getValue()) {
                    maxValue = chartData.getValue();
                }
                if (minValue > chartData.getValue()) {
                    minValue = chartData.getValue();
                }
                if (minTime > tempMaxTime) {
                    minTime = tempMaxTime;
                }
                if (maxTime < tempMaxTime) {
                    maxTime = tempMaxTime;
                }

                // isInDataList is consulted before setDataList replaces the list at the end of
                // this method; once one sample is reported missing, later samples are not checked.
                if (!isExcellent) {
                    if (!heartRateData.isInDataList(chartData)) {
                        isExcellent = true;
                    }
                }

                datas.add(chartData);

            }
        }

        heartRateData.setDataList(datas);
        if (minValue == Integer.MAX_VALUE) {
            heartRateData.setMinValue(0f);
        } else {
            heartRateData.setMinValue(minValue);
        }

        heartRateData.setMaxValue(maxValue);
        // Resting and average values come from the first summary as they are, not averaged across
        // rows as in the week and month views.
        if (watchSummaries.size() > 0) {
            heartRateData.setRestingHeartRate(watchSummaries.get(0).getRhr());

            heartRateData.setAverageHeartRate(watchSummaries.get(0).getAvgHealthrate());
        }

        return isExcellent;
    }

    /**
     * Week view: like the day view but with the average resting heart rate label, no radio group
     * setting, the main background colour and a seven-day range ending today.
     */
    @Override
    public void applyWeekRange(int reportType) {
        loadingDialog.clearItems();
        heartRateData = new HeartRateDetailChartBuilder();
        heartRateData.setDateType(reportType);
        heartRateData.setRestingHeartRateName(context.getString(R.string.average_resting_heart_rate));
        heartRateData.setAverageHeartRateName(context.getString(R.string.average_heart_rate));
        loadingDialog.addItem(heartRateData);
        view.setAdapter(loadingDialog);
        view.setBackgroundColor(context.getResources().getColor(R.color.bg_main));

        loadRangeData(7);
    }

    /**
     * Month view: identical to the week view except that it covers 30 days ending today.
     */
    @Override
    public void applyMonthRange(int reportType) {
        loadingDialog.clearItems();
        heartRateData = new HeartRateDetailChartBuilder();
        heartRateData.setDateType(reportType);
        heartRateData.setRestingHeartRateName(context.getString(R.string.average_resting_heart_rate));
        heartRateData.setAverageHeartRateName(context.getString(R.string.average_heart_rate));
        loadingDialog.addItem(heartRateData);
        view.setAdapter(loadingDialog);
        view.setBackgroundColor(context.getResources().getColor(R.color.bg_main));

        loadRangeData(30);
    }

    /**
     * Reads summaries from count-1 days before today through today, turns them into chart data and
     * day rows in buildRangeData, and on the main thread refreshes the chart and appends the rows
     * after it.
     */
    private void loadRangeData(int count) {
        DisposableObserver<List<HeartRateDetailDayBuilder>> queryObserver = new DisposableObserver<List<HeartRateDetailDayBuilder>>() {

            @Override
            public void onNext(List<HeartRateDetailDayBuilder> heartRateDetailDayBuilders) {
                if (loadingDialog == null) {
                    return;
                }

                if (heartRateData != null) {
                    loadingDialog.refreshItem(0);
                }

                // Rows are appended after the chart in the order buildRangeData returns them,
                // which follows the order of the summaries list.
                if (heartRateDetailDayBuilders != null) {
                    for (int i = 0, len = heartRateDetailDayBuilders.size(); i < len; i++) {
                        loadingDialog.addItem(heartRateDetailDayBuilders.get(i));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.ErrorLogger.log(e);
            }

            @Override
            public void onComplete() {

            }
        };

        int todayDateNum = DateFormatUtils.getTodayDateNum();
        Calendar todayDate = Calendar.getInstance();
        // The long multiply keeps the seconds-to-milliseconds conversion from overflowing int.
        todayDate.setTimeInMillis(todayDateNum * 1000L);
        // Stepping back count-1 days makes the range include today: for count 7 the start is six
        // calendar days earlier, using Calendar day arithmetic rather than a fixed 86400 s per
        // day.
        todayDate.add(Calendar.DAY_OF_MONTH, -count + 1);
        // Converted back to seconds to match the date numbers passed to the query.
        int startDateNum = (int) (todayDate.getTimeInMillis() / 1000);

        queryModel.getSummarByTime(context, UserSession2.getInstance().getUserId(), startDateNum, todayDateNum)
                .map(watchSummaries -> {
                    // 组织表和列表数据
                    return buildRangeData(watchSummaries, startDateNum, todayDateNum);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(queryObserver);

        disposables.add(queryObserver);
    }

    /**
     * Plots each distinct day's resting heart rate, sets the chart's min, max and rounded
     * averages, and returns one HeartRateDetailDayBuilder per plotted day. The chart window runs
     * from the start of the first day to the start of the last day, both shifted by timeOffset.
     */
    private List<HeartRateDetailDayBuilder> buildRangeData(List<WatchSummary> result,
                                                                        int startDateNum, int endDateNum) {
        heartRateData.setStartDate(new Date(DateTimeUtils.subtract(startDateNum, timeOffset) * 1000L));
        heartRateData.setEndDate(new Date(DateTimeUtils.subtract(endDateNum, timeOffset) * 1000L));
        // Under RxJava 2 a null returned from map reaches queryObserver as an error, which only
        // logs it; the window dates above are set either way.
        if (result == null) {
            return null;
        }

        int size = result.size();
        List<ReportChartDrawBean> datas = new ArrayList<>();

        List<HeartRateDetailDayBuilder> results = new ArrayList<>();
        float minHeartrate = Integer.MAX_VALUE;
        float maxHeartrate = 0;
        int totalRhr = 0;
        int totalHr = 0;
        int count = 0;

        HashMap<Integer, Boolean> dateNumMark = new HashMap<>();
        // Walking backwards keeps the last row of each date number and drops earlier duplicates;
        // rows with a resting heart rate of 0 are skipped. Example: rows A(day1), B(day2), C(day2)
        // give chart data [C, A] and, because results.add(0, ...) reverses again, day rows [A, C].
        for (int i = size - 1; i >= 0; i--) {
            if (result.get(i).getRhr() == 0) {
                continue;
            }

            int dateNum = result.get(i).getDataNum();
            if (dateNumMark.get(dateNum) != null) {
                continue;
            }
            dateNumMark.put(dateNum, true);

            ReportChartDrawBean chartData = new ReportChartDrawBean();
            chartData.setValue(result.get(i).getRhr());
            // Each point's date uses its own row's time offset, not the presenter's timeOffset.
            chartData.setDate(new Date(DateTimeUtils.subtract(dateNum, result.get(i).getTimeOffset()) * 1000L));
            if (maxHeartrate < chartData.getValue()) {
                maxHeartrate = chartData.getValue();
            }
            if (minHeartrate > chartData.getValue()) {
                minHeartrate = chartData.getValue();
            }

            datas.add(chartData);

            // Totals cover only kept rows, so skipped and duplicate rows do not affect the
            // averages.
            totalRhr += result.get(i).getRhr();
            totalHr += result.get(i).getAvgHealthrate();
            result.get(i).getFatBurning();
            result.get(i).getCardiopulmonaryExercise();
            result.get(i).getPeakExercise();

            count++;
            HeartRateDetailDayBuilder dayBuilder = new HeartRateDetailDayBuilder();
            dayBuilder.setDateNum(result.get(i).getDataNum());
            dayBuilder.setTimeOffset(result.get(i).getTimeOffset());
            dayBuilder.setValue(result.get(i).getRhr());

            results.add(0, dayBuilder);
        }

        heartRateData.setDataList(datas);

        // Same no-data sentinel as in fillDayChart: with no kept rows the minimum becomes 0 and
        // the maximum stays 0.
        if (minHeartrate == Integer.MAX_VALUE) {
            heartRateData.setMinValue(0f);
        } else {
            heartRateData.setMinValue(minHeartrate);
        }

        heartRateData.setMaxValue(maxHeartrate);

        // The division is done in float, so the fraction is kept until rounding.
        if (count > 0)
            heartRateData.setRestingHeartRate(NumberUtils.round((float) totalRhr / count));

        // Example: resting-rate totals of 190 over 3 days give 63.33f before NumberUtils.round.
        // When count is 0 neither average is set, which also avoids dividing by zero.
        if (count > 0)
            heartRateData.setAverageHeartRate(NumberUtils.round((float) totalHr / count));

        return results;
    }


    /**
     * Gives the first day row a 15 dp gap below the chart and draws a 1 px line under each day row
     * except the last visible child, inset 15 dp from the left and ending at the right padding.
     */
    public class HeartRateDividerDecoration extends RecyclerView.ItemDecoration {

        private final int FIRST_LEFT_OFFSET = DeviceUtils.dpToPx(15);

        /**
         * 分割线 宽高
         */
        private int dividerHeight = 1;

        /**
         * 画分隔线的Paint
         */
        private final Paint dividerPaint;

        /**
         * 分割线颜色
         */
        private int dividerColor;

        HeartRateDividerDecoration(Context context) {

            dividerColor = context.getResources().getColor(R.color.divide_color);

            dividerPaint = new Paint();
            dividerPaint.setColor(dividerColor);

        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);
            // Position 0 is the chart and gets no offset; positions above 1 keep whatever super
            // set.
            if (itemPosition < 1) {
                return;
            }
            if (itemPosition == 1) {
                outRect.top = DeviceUtils.dpToPx(15);
            }
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(canvas, parent, state);

            final int chileCount = parent.getChildCount();
            int width = parent.getWidth() - parent.getPaddingRight();

            for (int i = 0; i < chileCount; i++) {
                final View child = parent.getChildAt(i);
                // The divider occupies the dividerHeight pixels just below the child's bottom
                // edge; drawing in onDrawOver puts it above the child views.
                float top = child.getBottom();
                float bottom = child.getBottom() + dividerHeight;

                // no divider above the first item or below the last visible child
                int itemPosition = parent.getChildAdapterPosition(child);
                // getChildAdapterPosition returns NO_POSITION (-1) for a child without an adapter
                // position, so the < 1 test skips it along with the chart.
                if (i < 0 || itemPosition < 1 || i >= chileCount - 1) {
                    continue;
                }

                // Dividers start at a fixed 15 dp rather than at the parent's left padding.
                float start = FIRST_LEFT_OFFSET;
                float end = width;

                canvas.drawRect(start, top, end, bottom, dividerPaint);

            }
        }

    }
}
