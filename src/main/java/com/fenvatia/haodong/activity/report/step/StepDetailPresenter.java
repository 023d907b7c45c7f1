/*
 * Drives the step report list. Each range call (day, week or month) clears the adapter held in
 * loadingDialog, puts a fresh StepDetailChartBuilder at position 0, and starts a load that fills
 * that builder. The day path reads stored step detail and the day's summaries, pulling from the
 * server when nothing is stored or the stored record was updated within a day of its date number,
 * and makes one bar per step point. The week and month paths read summaries for the last 7 or 30
 * days, make one bar per day, and append one row builder per day below the chart. Each
 * subscription is added to disposables, and results are applied on the main thread by refreshing
 * item 0.
 */
package com.fenvatia.haodong.activity.report.step;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportContract;
import com.fenvatia.haodong.activity.report.ReportPresenter;
import com.fenvatia.haodong.activity.report.step.viewholder.StepDetailChartBuilder;
import com.fenvatia.haodong.activity.report.step.viewholder.StepDetailDayBuilder;
import com.fenvatia.haodong.common.DateTimeUtils;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.db.WatchNormalDetailModel;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.NormalPullData;
import com.fenvatia.haodong.logic.httpmanager.data.WatchDataUploadManager;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.ErrorLogger;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class StepDetailPresenter extends ReportPresenter {
    /**
     * Chart item at adapter position 0. Every apply*Range call replaces it, and the fill methods
     * write into whichever instance is current when their data arrives.
     */
    private StepDetailChartBuilder detailHolder;

    public StepDetailPresenter(ReportContract.ReportView view) {
        super(view);
    }

    @Override
    public void load(Context context, int dateType, int dateNum, int timeOffset, boolean hasDetail) {
        super.load(context, dateType, dateNum, timeOffset, hasDetail);

        // Adds the gap and divider lines for rows below the chart; see DivideLineDecoration.
        view.addItemDecoration(new DivideLineDecoration(context));

        // Starts a full data sync; the callback is empty, so its outcome triggers no reload here.
        WatchDataUploadManager.getInstance(this.context).syncAllData(success -> {
        });
    }

    /**
     * The timeOffset parameter is passed to both queries in the date-number position.
     */
    private void loadDayDetail(int timeOffset) {
        ErrorObserver<Boolean> observer = new ErrorObserver<Boolean>(context) {
            @Override
            public void onNext(Boolean obj) {
                super.onNext(obj);
                // When loadingDialog is null by the time data arrives, nothing is refreshed.
                if (loadingDialog == null) {
                    return;
                }

                if (detailHolder != null) {
                    // Item 0 is refreshed whatever fillDayChart returned, since that method sets
                    // the builder's dates even when data is missing.
                    loadingDialog.refreshItem(0);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ErrorLogger.log(e);
            }
        };

        // Zipped with the detail stream below, and zipped a second time with the background pull
        // on the refresh path.
        Observable<List<WatchSummary>> summaryObservable = queryModel.querySummaryByDateNum(context, UserSession2.getInstance().getUserId(), timeOffset);

        queryModel.queryNormalDetailByDateNum(context, UserSession2.getInstance().getUserId(), timeOffset)
                .flatMap((Function<List<WatchNormalDetailModel>, Observable<NormalPullData>>) watchNormalDetailModels -> {
                    // There are three cases. With no stored detail, data is pulled with a null
                    // base record; with an old record, it is used as is; otherwise the stored
                    // record is shown now and refreshed from the server in the background.
                    if (watchNormalDetailModels != null && watchNormalDetailModels.size() > 0) {
                        // When the stored record's update time exceeds its dataNum by more than
                        // a day (86,400 s, 24*60*60), the stored record is used and no pull is
                        // made.
                        if (watchNormalDetailModels.get(0).getUpdateTime() - watchNormalDetailModels.get(0).getDataNum() > 24 * 60 * 60) {
                            return Observable.just(pullModel.normalModelToPullData(watchNormalDetailModels.get(0)));
                        } else {
                            // Handles the background pull. Item 0 is refreshed only when
                            // fillDayChart returns true, which means at least one step point fell
                            // outside the builder's draw list.
                            DisposableObserver<Boolean> pullObserver = new DisposableObserver<Boolean>() {
                                @Override
                                public void onNext(Boolean obj) {
                                    if (loadingDialog != null && obj) {
                                        loadingDialog.refreshItem(0);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ErrorLogger.log(e);
                                }

                                @Override
                                public void onComplete() {
                                }
                            };

                            pullModel.pullKcalAndStepDetail(context, watchNormalDetailModels.get(0), timeOffset)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .zipWith(summaryObservable, (normalPullData, summary) -> {
                                        return fillDayChart(normalPullData, summary);
                                    })
                                    .subscribe(pullObserver);

                            // Registered with the presenter's other subscriptions so it is
                            // disposed along with them.
                            disposables.add(pullObserver);

                            // The stored record is emitted at once, so the chart shows data while
                            // the pull is still running.
                            return Observable.just(pullModel.normalModelToPullData(watchNormalDetailModels.get(0)));
                        }
                    } else {
                        // With nothing stored, the pulled data is the only source.
                        return pullModel.pullKcalAndStepDetail(context, null, timeOffset);
                    }
                })
                .zipWith(summaryObservable, (normalPullData, summary) -> {
                    return fillDayChart(normalPullData, summary);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        disposables.add(observer);
    }

    /**
     * 填充每日详情的图表
     */
    private boolean fillDayChart(NormalPullData pullData, List<WatchSummary> summaryBeans) {
        Calendar dateCalendar = Calendar.getInstance();

        // Day start in milliseconds: the presenter's dateNum shifted by its timeOffset through
        // DateTimeUtils.subtract, which yields seconds, then times 1000.
        dateCalendar.setTimeInMillis(DateTimeUtils.subtract(dateNum, timeOffset) * 1000l);

        detailHolder.setStartDate(dateCalendar.getTime());
        // End is one millisecond before the next day starts (86,400,000 ms later), so the range
        // covers exactly one day.
        detailHolder.setEndDate(new Date(dateCalendar.getTimeInMillis() + 24 * 60 * 60 * 1000 - 1l));

        // Dates are set before this check, so an empty day still gets its axis range. Missing data
        // returns false, which also stops the background pull from refreshing.
        if (pullData == null
                || summaryBeans == null
                || summaryBeans.size() <= 0
                || pullData.getStepList() == null) {
            return false;
        }

        List<NormalPullData.StepListBean> stepList = pullData.getStepList();

        int len = stepList.size();

        float maxVal = 0;
        long minDate = Integer.MAX_VALUE;
        long maxDate = 0;

        boolean hasOutRange = false;

        List<ReportChartDrawBean> chartBeans = new ArrayList<>();

        for (int i = 0; i < len; i++) {
            // Every point is shifted by the first summary row's offset, not by an offset of its
            // own. The result is in seconds, and the multiply below is done in long, so it does
            // not overflow.
            long reportDate = DateTimeUtils.applyZoneOffset((long) stepList.get(i).getT(), summaryBeans.get(0).getTimeOffset());
            ReportChartDrawBean holder = new ReportChartDrawBean();
            holder.setColors(new int[]{
                    context.getResources().getColor(R.color.step_report_start_color),
                    context.getResources().getColor(R.color.step_report_end_color)});
            holder.setValue(stepList.get(i).getQ());
            holder.setDate(new Date(reportDate * 1000));

            if (maxVal < holder.getValue()) {
                maxVal = holder.getValue();
            }

            if (minDate > reportDate) {
                minDate = reportDate;
            }

            if (maxDate < reportDate) {
                maxDate = reportDate;
            }

            // Stops checking once the first point outside the draw list is found.
            if (!hasOutRange) {
                if (!detailHolder.isInDrawList(holder)) {
                    hasOutRange = true;
                }
            }

            chartBeans.add(holder);
        }

        detailHolder.setLists(chartBeans);

        detailHolder.setMinValue(0.f);
        // Dividing by 0.7 puts the tallest bar at 70% of the axis: a peak of 7,000 steps gives a
        // maximum of 10,000.
        detailHolder.setMaxValue(maxVal / 0.7f);

        // Totals come from the first summary row alone, not from the step points.
        detailHolder.setStepCount(summaryBeans.get(0).getStep());
        detailHolder.setDistance(SportFormatUtils.convertDistance(summaryBeans.get(0).getDistance(), 1));
        detailHolder.setDistanceUnit(SportFormatUtils.getDistanceUnit());

        return hasOutRange;
    }

    /**
     * 根据汇总数据构建list
     */
    private List<StepDetailDayBuilder> buildSummaryItems(List<WatchSummary> summaryBeans, int startDate, int endDate) {
        // The range is set first, from the query bounds shifted by the presenter's timeOffset, so
        // a null result still leaves a dated chart.
        detailHolder.setStartDate(new Date(DateTimeUtils.subtract(startDate, timeOffset) * 1000l));
        detailHolder.setEndDate(new Date(DateTimeUtils.subtract(endDate, timeOffset) * 1000l));

        if (summaryBeans == null) {
            // On null, the chart's lists and totals are not set, and the observer adds no day
            // rows.
            return null;
        }

        int len = summaryBeans.size();
        float maxVal = 0;
        int sumStep = 0;
        int sumDistance = 0;

        List<ReportChartDrawBean> chartBeans = new ArrayList<>();
        List<StepDetailDayBuilder> builders = new ArrayList<>();
        HashMap<Integer, Boolean> usemap = new HashMap<>();

        // Walks from the end, so for a repeated dataNum the row nearest the end wins, and days
        // with zero steps are dropped. For rows [d1: 500, d2: 0, d1: 300], only d1 with 300 is
        // kept and sumStep is 300.
        for (int i = len - 1; i >= 0; i--) {
            if (summaryBeans.get(i).getStep() != 0) {
                int db = summaryBeans.get(i).getDataNum();
                if (usemap.get(db) == null) {
                    usemap.put(db, true);

                    ReportChartDrawBean holder = new ReportChartDrawBean();
                    holder.setColors(new int[]{
                            context.getResources().getColor(R.color.step_report_start_color),
                            context.getResources().getColor(R.color.step_report_end_color)});
                    holder.setValue(summaryBeans.get(i).getStep());

                    // The bar's day is the row's: the date number less the record's time offset.
                    holder.setDate(new Date(DateTimeUtils.subtract(db, summaryBeans.get(i).getTimeOffset()) * 1000l));

                    if (maxVal < holder.getValue()) {
                        maxVal = holder.getValue();
                    }

                    chartBeans.add(holder);

                    sumStep += summaryBeans.get(i).getStep();
                    sumDistance += summaryBeans.get(i).getDistance();

                    StepDetailDayBuilder builder = new StepDetailDayBuilder();
                    builder.setDateNum(summaryBeans.get(i).getDataNum());
                    builder.setStepCount(summaryBeans.get(i).getStep());
                    builder.setTimeOffset(summaryBeans.get(i).getTimeOffset());

                    // Inserting at the front puts the day rows back in the list's original order,
                    // while chartBeans stays in reverse order.
                    builders.add(0, builder);
                }
            }
        }

        detailHolder.setLists(chartBeans);

        detailHolder.setMinValue(0f);
        detailHolder.setMaxValue(maxVal / 0.7f);

        detailHolder.setStepCount(sumStep);
        detailHolder.setDistance(SportFormatUtils.convertDistance(sumDistance, 1));
        detailHolder.setDistanceUnit(SportFormatUtils.getDistanceUnit());

        return builders;
    }

    @Override
    public void applyDayRange(int dateType, int dateNum, boolean hasDetail) {
        // Clears rows from any previous range before the new chart item goes in at position 0.
        loadingDialog.clearItems();

        detailHolder = new StepDetailChartBuilder();
        detailHolder.setDateType(dateType);
        detailHolder.setNeedRadioGroup(hasDetail);
        detailHolder.setDistanceName(context.getString(R.string.distance));
        detailHolder.setStepCountName(context.getString(R.string.basic_steps));

        loadingDialog.addItem(detailHolder);
        view.setAdapter(loadingDialog);

        view.setBackgroundColor(context.getResources().getColor(R.color.bg_card));

        // dateNum is passed into loadDayDetail's timeOffset parameter, which that method uses as
        // the date number.
        loadDayDetail(dateNum);
    }

    @Override
    public void applyWeekRange(int dateNum) {
        loadingDialog.clearItems();

        detailHolder = new StepDetailChartBuilder();
        detailHolder.setDateType(dateNum);
        detailHolder.setDistanceName(context.getString(R.string.total_distance));
        detailHolder.setStepCountName(context.getString(R.string.total_step));

        loadingDialog.addItem(detailHolder);
        view.setAdapter(loadingDialog);

        view.setBackgroundColor(context.getResources().getColor(R.color.bg_main));

        // Covers 7 days ending today.
        loadRecentDays(7);
    }

    @Override
    public void applyMonthRange(int dateNum) {
        loadingDialog.clearItems();

        detailHolder = new StepDetailChartBuilder();
        detailHolder.setDateType(dateNum);

        loadingDialog.addItem(detailHolder);

        detailHolder.setDistanceName(context.getString(R.string.total_distance));
        detailHolder.setStepCountName(context.getString(R.string.total_step));

        view.setAdapter(loadingDialog);

        view.setBackgroundColor(context.getResources().getColor(R.color.bg_main));

        // Covers 30 days ending today.
        loadRecentDays(30);
    }

    /**
     * 加载7或30天信息(以结束时间为基准)
     */
    private void loadRecentDays(int days) {
        // Refreshes the chart at position 0, then appends the day rows after it in the order
        // buildSummaryItems returns.
        DisposableObserver<List<StepDetailDayBuilder>> observer = new DisposableObserver<List<StepDetailDayBuilder>>() {
            @Override
            public void onNext(List<StepDetailDayBuilder> builders) {
                if (loadingDialog == null) {
                    return;
                }

                if (detailHolder != null) {
                    loadingDialog.refreshItem(0);
                }

                if (builders != null) {
                    for (int i = 0, len = builders.size(); i < len; i++) {
                        loadingDialog.addItem(builders.get(i));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorLogger.log(e);
            }

            @Override
            public void onComplete() {

            }
        };

        // Today's date number in seconds, used as the inclusive end of the query.
        int endDate = DateFormatUtils.getTodayDateNum();

        Calendar dataCalendar = Calendar.getInstance();
        dataCalendar.setTimeInMillis(((long) endDate) * 1000l);

        // Steps back days - 1 calendar days so the range includes today: for 7, the start is six
        // days before endDate.
        dataCalendar.add(Calendar.DATE, -days + 1);

        int startDate = (int) (dataCalendar.getTimeInMillis() / 1000);

        queryModel.getSummarByTime(context, UserSession2.getInstance().getUserId(), startDate, endDate)
                .map((Function<List<WatchSummary>, List<StepDetailDayBuilder>>) summaryBeans -> {
                    // Runs before observeOn, so building the items and writing to detailHolder
                    // happen on the thread the query emits on, not on the main thread.
                    return buildSummaryItems(summaryBeans, startDate, endDate);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        disposables.add(observer);
    }

    /**
     * Gives the first row below the chart a 15 dp top gap. It draws a 1 px line, inset 15 dp from
     * the left, under rows from position 1 on.
     */
    public class DivideLineDecoration extends RecyclerView.ItemDecoration {
        private final int leftOffset = DeviceUtils.dpToPx(15);
        private final Paint linePaint;
        //画笔颜色
        private int lineColor;
        //线高度
        private int lineHeight = 1;

        DivideLineDecoration(Context context) {
            lineColor = context.getResources().getColor(R.color.divide_color);
            linePaint = new Paint();
            linePaint.setColor(lineColor);
        }

        /**
         * 第二项上方留出间距
         */
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);
            // Only position 1 gets extra space; the chart at 0 and the later rows get none.
            if (itemPosition < 1) return;

            if (itemPosition == 1) {
                outRect.top = DeviceUtils.dpToPx(15);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            if (parent.getAdapter() == null) {
                return;
            }

            final int childCount = parent.getChildCount();
            // Lines end at the right padding but start at the fixed left inset, not at the left
            // padding.
            final int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                final float top = child.getBottom();
                final float bottom = child.getBottom() + lineHeight;

                int position = parent.getChildAdapterPosition(child);
                // Skips the chart (position 0), views with no adapter position (-1) and the last
                // visible child, so no line sits under the bottom row on screen.
                if (i >= 0 && position >= 1 && i < childCount - 1) {
                    c.drawRect(leftOffset, top, right, bottom, linePaint);
                }
            }
        }
    }
}
