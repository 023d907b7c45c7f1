/*
 * Loads sleep reports for the day, week and month views into a list whose first item is a sleep
 * chart. Each apply*Range call clears the list, cancels pending subscriptions, creates a fresh
 * chart item at position 0 and starts a load. The day view reads one night's segments and summary
 * and fills the chart through fillSleepData. Week and month read daily summaries, fill the chart
 * with averages through buildChartItems and append one row per day. Results are observed on the
 * main thread and refresh position 0, and SleepDividerDecoration separates the rows below the
 * chart.
 */
package com.fenvatia.haodong.activity.report.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportContract;
import com.fenvatia.haodong.activity.report.ReportPresenter;
import com.fenvatia.haodong.activity.report.sleep.viewholder.SleepDetailChartItem;
import com.fenvatia.haodong.activity.report.sleep.viewholder.SleepDetailItemHolder;
import com.fenvatia.haodong.common.DateTimeUtils;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.NormalPullData;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.LogUtils.ErrorLogger;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SleepDetailPresenter extends ReportPresenter {

    /**
     * Chart item at adapter position 0, replaced on each range change; the loaders write into it
     * and refreshItem(0) redraws it.
     */
    private SleepDetailChartItem sleepDetailHolder;

    public SleepDetailPresenter(ReportContract.ReportView reportView) {
        super(reportView);
    }

    @Override
    public void load(Context context, int dateType, int mouthInt, int year, boolean isSync) {
        super.load(context, dateType, mouthInt, year, isSync);
        // Attached after the base load so that the rows under the chart get dividers.
        view.addItemDecoration(new SleepDividerDecoration(context));
    }

    @Override
    public void applyDayRange(int dateType, int today, boolean isSync) {
        loadingDialog.clearItems();
        // Cancels loads for the previous range so they cannot write into the new chart item; a
        // disposed CompositeDisposable disposes anything added to it later, so a new one is
        // required.
        disposables.dispose();
        disposables = new CompositeDisposable();

        sleepDetailHolder = new SleepDetailChartItem();
        sleepDetailHolder.setDateType(dateType);
        // Only the day view passes isSync on, as the radio-group flag.
        sleepDetailHolder.setNeedRadioGroup(isSync);
        loadingDialog.addItem(sleepDetailHolder);

        view.setAdapter(loadingDialog);
        // 0 means no day was chosen, so today's date number is used.
        if (today == 0) {
            today = DateFormatUtils.getTodayDateNum();
        }
        view.setBackgroundColor(context.getResources().getColor(R.color.bg_card));
        loadSleepDetail(today);
    }

    @Override
    public void applyWeekRange(int dateType) {
        loadingDialog.clearItems();
        disposables.dispose();
        disposables = new CompositeDisposable();

        sleepDetailHolder = new SleepDetailChartItem();
        sleepDetailHolder.setDateType(dateType);
        loadingDialog.addItem(sleepDetailHolder);

        view.setAdapter(loadingDialog);
        view.setBackgroundColor(context.getResources().getColor(R.color.bg_main));

        // The week view covers today and the six days before it.
        loadSummaryByDays(7);
    }

    @Override
    public void applyMonthRange(int dateType) {

        loadingDialog.clearItems();
        disposables.dispose();
        disposables = new CompositeDisposable();

        sleepDetailHolder = new SleepDetailChartItem();
        sleepDetailHolder.setDateType(dateType);
        loadingDialog.addItem(sleepDetailHolder);

        view.setAdapter(loadingDialog);
        view.setBackgroundColor(context.getResources().getColor(R.color.bg_main));

        // The month view covers the 30 days ending today.
        loadSummaryByDays(30);
    }


    /**
     * Loads one day's segments and summary, merges them with fillSleepData and refreshes the
     * chart; the outer observer refreshes on any non-null result, whatever fillSleepData returned.
     */
    private void loadSleepDetail(int todayInSecond) {
        ErrorObserver observer = new ErrorObserver<Boolean>(context) {
            @Override
            public void onNext(Boolean value) {
                super.onNext(value);
                if (loadingDialog == null) {
                    return;
                }
                if (value == null) {
                    return;
                }

                if (sleepDetailHolder != null) {
                    loadingDialog.refreshItem(0);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ErrorLogger.log(e);
            }
        };
        // Summary stream for the same day, zipped with each segment result to supply totals and
        // the time offset.
        Observable<List<WatchSummary>> summaryOb = queryModel.querySummaryByDateNum(context, UserSession2.getInstance().getUserId(), todayInSecond);
        queryModel.querySleepDetailByDateNum(context, UserSession2.getInstance().getUserModel().getUserId(), todayInSecond)
                .flatMap(sleepModelList -> {
                    // No local record: this empty branch falls through to the network request
                    // below, which is called without a local model.
                    if (sleepModelList == null || sleepModelList.size() <= 0) {
                    } else if ((sleepModelList.get(0).getUpdateTime() - sleepModelList.get(0).getDataNum()) > 24 * 3600) {
                        return Observable.just(pullModel.sleepModelToPullData(sleepModelList.get(0)));
                    } else {
                        // Otherwise the local record is emitted at once and a network refresh runs
                        // alongside it; this inner observer redraws only when fillSleepData
                        // reports segments that the chart item does not already hold.
                        DisposableObserver ob = new DisposableObserver<Boolean>() {
                            @Override
                            public void onNext(Boolean value) {
                                if (loadingDialog == null) {
                                    return;
                                }
                                if (value == true) {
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
                        pullModel.getSleepDetail(context, sleepModelList.get(0), todayInSecond)
                                .observeOn(AndroidSchedulers.mainThread())
                                .zipWith(summaryOb, (pullDataNet, summaryModeList)
                                        -> fillSleepData(pullDataNet, summaryModeList)).subscribe(ob);
                        // Tracked so that a later range change also cancels this background
                        // refresh.
                        disposables.add(ob);
                        return Observable.just(pullModel.sleepModelToPullData(sleepModelList.get(0)));

                    }
                    // Reached only when there is no local record.
                    return pullModel.getSleepDetail(context, null, todayInSecond);

                })
                .zipWith(summaryOb, (pullDataNet, summaryModeList)
                        -> fillSleepData(pullDataNet, summaryModeList))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        disposables.add(observer);
    }

    private void loadSummaryByDays(int days) {
        ErrorObserver observer = new ErrorObserver<List<SleepDetailItemHolder>>(context) {
            @Override
            public void onNext(List<SleepDetailItemHolder> value) {
                super.onNext(value);
                if (loadingDialog == null) {
                    return;
                }
                // The chart is refreshed first, then the per-day rows are appended after it from
                // position 1 on.
                if (sleepDetailHolder != null) {
                    loadingDialog.refreshItem(0);
                }
                if (value != null) {
                    int size = value.size();
                    for (int i = 0; i < size; i++) {
                        loadingDialog.addItem(value.get(i));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ErrorLogger.log(e);
            }
        };

        // startSecond is today's date number in seconds; the calendar steps back days - 1 days, so
        // endSecond holds the earliest day, six days back for a week.
        int startSecond = DateFormatUtils.getTodayDateNum();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startSecond * 1000L);
        calendar.add(Calendar.DAY_OF_MONTH, (-days + 1));
        long endSecond = calendar.getTimeInMillis() / 1000;
        // The query gets the earliest day first and today second, and buildChartItems receives
        // them in the same order.
        queryModel.getSummarByTime(context,

                UserSession2.getInstance().getUserId(), (int) endSecond, startSecond)
                .map(summaryList -> buildChartItems(summaryList, (int) endSecond, startSecond))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        disposables.add(observer);

    }

    /**
     * Turns network sleep segments into draw beans on the chart item and copies the day's totals
     * from the first summary. Returns true if any segment is not already held by the chart item,
     * and false when there is nothing to fill.
     */
    private boolean fillSleepData(NormalPullData pullData, List<WatchSummary> summaryModeList) {
        boolean hasInvalid = false;
        if (pullData == null || summaryModeList == null || summaryModeList.size() <= 0 || pullData.getSleepList() == null) {
            return false;
        }
        List<NormalPullData.SleepListBean> sleepListData = pullData.getSleepList();
        int size = sleepListData.size();
        NormalPullData.SleepListBean sleepBean = null;
        WristbandSleepDrawBean drawBean = null;
        long et;
        long st;
        List<WristbandSleepDrawBean> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            sleepBean = sleepListData.get(i);
            // End times are shifted by the first summary's time offset; durations use the raw
            // times, which the shift would not change.
            et = DateTimeUtils.applyZoneOffset(sleepBean.getEt(), summaryModeList.get(0).getTimeOffset());
            st = DateTimeUtils.applyZoneOffset(sleepBean.getSt(), summaryModeList.get(0).getTimeOffset());
            drawBean = new WristbandSleepDrawBean();
            drawBean.setStatus(sleepBean.getType());
            drawBean.setEndTime(et);
            drawBean.setActiveTime(sleepBean.getEt()-sleepBean.getSt());
            // One unmatched segment is enough, so the check stops running once it has been found.
            if (!hasInvalid && !sleepDetailHolder.hasSleepDrawBean(drawBean)) {
                hasInvalid = true;
            }
            list.add(drawBean);
        }
        int deepSleepSecond = summaryModeList.get(0).getDeepSleepInSecond();
        int shallowSleepSecond = summaryModeList.get(0).getLightSleepInSecond();
        // Awake time is what remains of the total after deep and light sleep, e.g. 28800 - 7200 -
        // 18000 = 3600 s, so the duration set below equals the total again.
        int soberSecond = summaryModeList.get(0).getSleepTotalInSecond() - deepSleepSecond - shallowSleepSecond;
        sleepDetailHolder.setDayLists(list);
        sleepDetailHolder.setStartDate(new Date(summaryModeList.get(0).getSleepStartTime() * 1000L));
        // End date is the sleep start plus the total, both in seconds until they are multiplied to
        // milliseconds.
        sleepDetailHolder.setEndDate(new Date((summaryModeList.get(0).getSleepStartTime() + summaryModeList.get(0).getSleepTotalInSecond()) * 1000L));
        sleepDetailHolder.setDeepSleepName(context.getString(R.string.deep_duration));
        sleepDetailHolder.setDeepSleepSecond(deepSleepSecond);
        sleepDetailHolder.setShallowSleepName(context.getString(R.string.shallow_duration));
        sleepDetailHolder.setShallowSleepSecond(shallowSleepSecond);
        sleepDetailHolder.setSleepDurationName(context.getString(R.string.sleep_duration));
        sleepDetailHolder.setSleepDurationSecond(deepSleepSecond + shallowSleepSecond + soberSecond);
        sleepDetailHolder.setSoberDurationName(context.getString(R.string.sober_duration));
        sleepDetailHolder.setSoberDurationSecond(soberSecond);
        return hasInvalid;
    }

    /**
     * Builds the week or month chart from daily summaries and returns one row item per counted
     * day; startSecond is the earliest day and endSecond is today, as passed by loadSummaryByDays.
     */
    private List<SleepDetailItemHolder> buildChartItems(List<WatchSummary> summaryModeList, int startSecond, int endSecond) {
        int size = summaryModeList.size();
        List<ReportChartDrawBean> dataCharSource = new ArrayList<>();
        List<SleepDetailItemHolder> sleepDetailItemHolders = new ArrayList<>();
        // With no summaries the chart item is left unchanged and no rows are added.
        if (summaryModeList == null || summaryModeList.size() == 0) {
            return sleepDetailItemHolders;
        }
        // Only the first summary for each date number counts and days without sleep are skipped,
        // so the averages divide by the number of days that have data.
        HashMap<Integer, Boolean> isExistData = new HashMap<>();
        int averageNum = 0;
        float maxValues = 0;
        int deepSleepSecond = 0;
        int shallowSleepSecond = 0;
        int soberSecond = 0;
        for (int i = 0; i < size; i++) {
            if (summaryModeList.get(i).getSleepTotalInSecond() > 0) {
                int key = summaryModeList.get(i).getDataNum();
                if (isExistData.get(key) == null) {
                    isExistData.put(key, true);
                    averageNum++;
                    ReportChartDrawBean drawBean = new ReportChartDrawBean();
                    drawBean.setColors(new int[]{context.getResources().getColor(R.color.wristband_report_sleep_deep),
                            context.getResources().getColor(R.color.wristband_report_sleep_light)});
                    // Stacked bar: the first value is deep sleep and the second is deep plus
                    // light, so the light colour covers the part above deep.
                    drawBean.setValues(new float[]{summaryModeList.get(i).getDeepSleepInSecond(), (summaryModeList.get(i).getDeepSleepInSecond() + summaryModeList.get(i).getLightSleepInSecond())});
                    drawBean.setDate(new Date(DateTimeUtils.subtract(key, summaryModeList.get(i).getTimeOffset()) * 1000L));
                    deepSleepSecond += summaryModeList.get(i).getDeepSleepInSecond();
                    shallowSleepSecond += summaryModeList.get(i).getLightSleepInSecond();
                    soberSecond += summaryModeList.get(i).getWakeInSecond();
                    dataCharSource.add(drawBean);
                    if (maxValues < drawBean.getValues()[1]) {
                        maxValues = drawBean.getValues()[1];
                    }
                    SleepDetailItemHolder sleepDetailItemHolder = new SleepDetailItemHolder();
                    sleepDetailItemHolder.setDateNum(summaryModeList.get(i).getDataNum());
                    sleepDetailItemHolder.setSleepDuration(summaryModeList.get(i).getSleepTotalInSecond());
                    sleepDetailItemHolder.setTimeOffset(summaryModeList.get(i).getTimeOffset());
                    sleepDetailItemHolders.add(sleepDetailItemHolder);
                }
            }
        }

        if(averageNum > 0) {
            sleepDetailHolder.setMinValue(0f);
            // The axis maximum is the tallest stack divided by 0.7, so that bar fills 70% of the
            // height; 28800 s gives a maximum of about 41143.
            sleepDetailHolder.setMaxValue(maxValues / 0.7f);//填充率为70%
            sleepDetailHolder.setLists(dataCharSource);
            sleepDetailHolder.setStartDate(new Date(DateTimeUtils.subtract(startSecond, timeOffset) * 1000L));
            sleepDetailHolder.setEndDate(new Date(DateTimeUtils.subtract(endSecond, timeOffset) * 1000L));
            sleepDetailHolder.setDeepSleepName(context.getString(R.string.average_deep_duration));
            // Averages use integer division, e.g. 25000 s over 3 days gives 8333. Average sleep
            // duration sums deep, light and awake seconds rather than the stored totals.
            sleepDetailHolder.setDeepSleepSecond(deepSleepSecond / averageNum);
            sleepDetailHolder.setShallowSleepName(context.getString(R.string.average_shallow_duration));
            sleepDetailHolder.setShallowSleepSecond(shallowSleepSecond / averageNum);
            sleepDetailHolder.setSleepDurationName(context.getString(R.string.average_sleep_duration));
            sleepDetailHolder.setSleepDurationSecond((deepSleepSecond + shallowSleepSecond + soberSecond) / averageNum);
            sleepDetailHolder.setSoberDurationName(context.getString(R.string.average_sober_duration));
            sleepDetailHolder.setSoberDurationSecond(soberSecond / averageNum);
        }
        return sleepDetailItemHolders;
    }



    /**
     * Draws a 1 px line under each row after the chart and leaves a 15 dp gap above the first row.
     */
    public class SleepDividerDecoration extends RecyclerView.ItemDecoration {

        private final int dividerInset = DeviceUtils.dpToPx(15);
        private int dividerHeight = 1;
        private int dividerColor;
        private final Paint dividerPaint;

        SleepDividerDecoration(Context context) {
            dividerColor = context.getResources().getColor(R.color.divide_color);
            dividerPaint = new Paint();
            dividerPaint.setColor(dividerColor);
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);
            if (itemPosition < 1) {
                return;
            }
            if (itemPosition == 1) {
                //top
                outRect.top = DeviceUtils.dpToPx(15);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            final int childCount = parent.getChildCount();
            // Right end of each divider: the parent width minus its right padding.
            final int parentLeftPadding = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final float parentTopMargin = child.getBottom();
                final float parentBottomMargin = child.getBottom() + dividerHeight;
                final int childPosition = parent.getChildAdapterPosition(child);
                // Only adapter positions from 1 on get a line, so none is drawn under the chart;
                // children with no adapter position report -1 and are skipped as well.
                if (i >= 0 && childPosition >= 1 && i < childCount) {
                    c.drawRect(dividerInset, parentTopMargin, parentLeftPadding, parentBottomMargin, dividerPaint);
                }
            }
        }
    }
}
