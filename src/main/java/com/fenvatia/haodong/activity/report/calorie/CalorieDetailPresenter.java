/*
 * Fills a report list whose first row is a chart header and whose later rows are per-activity or
 * per-day entries, choosing a loader by day, week or month range. For a day, stored or pulled kcal
 * detail is zipped with the day's summary to fill the chart, and then the sport and course lists
 * are zipped into rows: walking, sports, then courses. For week and month, summaries over the last
 * 7 or 30 days feed the chart and the day rows, while a separate course request updates the
 * header's completed-course count. Each range method calls resetPageState first, which cancels
 * pending work and puts a fresh header at position 0, so every later notifyItemChanged(0)
 * refreshes that header.
 */
package com.fenvatia.haodong.activity.report.calorie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportContract;
import com.fenvatia.haodong.activity.report.ReportPresenter;
import com.fenvatia.haodong.activity.report.calorie.viewholder.CalorieDetailChartBuilder;
import com.fenvatia.haodong.activity.report.calorie.viewholder.CalorieDetailDayBuilder;
import com.fenvatia.haodong.activity.report.calorie.viewholder.CalorieDetailItemBuilder;
import com.fenvatia.haodong.common.DateTimeUtils;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.db.WatchNormalDetailModel;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.NormalPullData;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReportList;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalorieDetailPresenter extends ReportPresenter {
    /**
     * Shared divider; its indent is switched to 66dp for the day range and 15dp for the week and
     * month ranges.
     */
    private CalorieDividerDecoration dividerDecoration;
    /**
     * Chart header held at adapter position 0; resetPageState replaces it, and every chart-binding
     * method writes into the current instance.
     */
    private CalorieDetailChartBuilder headerHolder;

    public CalorieDetailPresenter(ReportContract.ReportView view) {
        super(view);
    }

    @Override
    public void load(Context context, int dateNum, int timeOffset, int dateType, boolean enableMonthPageByCalc) {
        // Built before super.load, because the range methods adjust its indent only when it is
        // non-null.
        dividerDecoration = new CalorieDividerDecoration(context);
        super.load(context, dateNum, timeOffset, dateType, enableMonthPageByCalc);
        view.addItemDecoration(dividerDecoration);
        // Starts as the card color; the day loader switches to bg_main once it has rows.
        view.setBackgroundColor(this.context.getResources().getColor(R.color.bg_card));
    }

    /**
     * A stored normal-detail row decides whether the chart waits for a pull; the summary then
     * binds the header, and the sport list zipped with the course list (queried from dateNum - 1
     * to dateNum + 86400, both shifted by timeOffset) becomes the rows.
     */
    private void loadDayDetail(int dateNum) {
        ErrorObserver<List<CalorieDetailItemBuilder>> observer = new ErrorObserver<List<CalorieDetailItemBuilder>>(context) {
            @Override
            public void onNext(List o) {
                handleItems(o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.ErrorLogger.log(e);
            }

            // Appends rows after the header in the order they were built, then refreshes the
            // header and picks the background from whether any rows came back.
            public void handleItems(List<CalorieDetailItemBuilder> data) {
                super.onNext(data);
                // No adapter means nothing to fill, so the background is left unchanged as well.
                if (loadingDialog == null) return;
                if (data != null) {
                    int count = data.size();
                    for (int i = 0; i < count; i++) {
                        loadingDialog.addItem(data.get(i));
                    }
                    // The header's course count was set with these rows.
                    loadingDialog.notifyItemChanged(0);
                    // An empty list falls back to bg_card, but a null list leaves whatever
                    // background was set before.
                    if (count > 0) {
                        view.setBackgroundColor(context.getResources().getColor(R.color.bg_main));
                    } else {
                        view.setBackgroundColor(context.getResources().getColor(R.color.bg_card));
                    }
                }
            }
        };

        // 运动列表
        Observable<HttpResponse<List<SportServerData>>> sportList = pullModel.getSportList(dateNum + "");
        // 课程列表
        Observable<List<CourseReportList.CourseReportListBean>> courseList = pullModel.getCourseReportList(
                DateTimeUtils.subtract(dateNum - 1, timeOffset), DateTimeUtils.subtract(dateNum + 86400, timeOffset));

        // This summary source is zipped twice: once for the background refresh and once in the
        // main chain.
        Observable<List<WatchSummary>> summaryDao = this.queryModel.querySummaryByDateNum(context, UserSession2.getInstance().getUserId(), dateNum);

        // Picks the detail source: a stored row is emitted at once so rows appear without waiting,
        // and only when nothing is stored does the chain wait for a pull.
        queryModel.queryNormalDetailByDateNum(context, UserSession2.getInstance().getUserId(), dateNum).flatMap((Function<List<WatchNormalDetailModel>, ObservableSource<NormalPullData>>) normalData -> {
            if (normalData != null && normalData.size() > 0) {
                // A stored row whose update time is more than a day (86,400 s) past its date
                // number is used as is, with no pull.
                if (normalData.get(0).getUpdateTime() - normalData.get(0).getDataNum() > 86400) {
                    return Observable.just(pullModel.normalModelToPullData(normalData.get(0)));
                }
                // A recent stored row is shown immediately while this observer waits for a fresh
                // pull and redraws the header only if that pull changed the chart.
                DisposableObserver<Boolean> responseObserver = new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean data) {
                        handleResult(data);
                    }

                    public void handleResult(Boolean data) {
                        if (loadingDialog == null) return;
                        // data is bindChartData's result, true when at least one pulled bar was
                        // not already in the header.
                        if (data) {
                            loadingDialog.notifyItemChanged(0);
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
                // Pulls fresh detail for the stored row and binds it with the summary,
                // independently of the outer chain.
                pullModel.pullKcalAndStepDetail(context, normalData.get(0), dateNum).zipWith(summaryDao, (normalPullData, summaryData) -> bindChartData(normalPullData, summaryData)).observeOn(AndroidSchedulers.mainThread()).subscribe(responseObserver);

                // Registered so that resetPageState cancels the refresh when the range changes.
                disposables.add(responseObserver);
                return Observable.just(pullModel.normalModelToPullData(normalData.get(0)));
            }
            // Nothing stored, so the pulled detail is awaited with a null model.
            return pullModel.pullKcalAndStepDetail(context, null, dateNum);
        }).zipWith(summaryDao, (normalPullData, summaryData) -> {
            bindChartData(normalPullData, summaryData);
            return summaryData;
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(summaryData -> {
            // A null summary skips the header refresh but still goes on to build sport and course
            // rows.
            if (summaryData == null || loadingDialog == null) return;
            loadingDialog.notifyItemChanged(0);
        }).flatMap((Function<List<WatchSummary>, ObservableSource<List<CalorieDetailItemBuilder>>>) summaryData -> {
            return sportList.zipWith(courseList, (httpResponse, courseData) -> {
                List<CalorieDetailItemBuilder> data = new ArrayList<>();
                // The walking row appears only when a summary exists and takes the first entry's
                // steps and normal kcal, with type 101.
                if (summaryData != null && summaryData.size() > 0) {
                    CalorieDetailItemBuilder builder = new CalorieDetailItemBuilder();
                    builder.setName(context.getString(R.string.walk));
                    int step = summaryData.get(0).getStep();
                    // The cast to int drops any fraction of the kcal value.
                    int normalKcal = (int) summaryData.get(0).getNormalKcal();
                    builder.setDesc(context.getString(R.string.total_step_count, step));
                    builder.setKcal(normalKcal);
                    builder.setType(101);
                    builder.setDateNum((long) summaryData.get(0).getDataNum());
                    data.add(builder);
                }
                // A null sport payload gives no sport rows, because buildSportItems returns an
                // empty list for null.
                data.addAll(buildSportItems(httpResponse.getData()));
                data.addAll(buildCourseItems(courseData));
                // A null course list leaves the header's previous course count unchanged.
                if (headerHolder != null && courseData != null) {
                    headerHolder.setCompleteCourse(courseData.size());
                }
                return data;
            });
        }).subscribe(observer);
        // Added so that the next resetPageState can cancel this chain.
        disposables.add(observer);
    }

    /**
     * Makes one type-2 row per sport record, with the watch type from serverType2WatchType used
     * both for the name and as the exercise type; null input gives an empty list.
     */
    private List<CalorieDetailItemBuilder> buildSportItems(List<SportServerData> sportList) {
        List<CalorieDetailItemBuilder> items = new ArrayList<>();
        if (sportList == null) return items;
        int sportCount = sportList.size();
        for (int i = 0; i < sportCount; i++) {
            CalorieDetailItemBuilder builder = new CalorieDetailItemBuilder();
            builder.setName(SportFormatUtils.getTypeName(sportList.get(i).serverType2WatchType(sportList.get(i).getType(),
                    sportList.get(i).getGpsStatus())));
            builder.setDesc(SportFormatUtils.buildSportSummary(sportList.get(i)));
            builder.setKcal(sportList.get(i).getKcal());
            builder.setType(2);
            builder.setExerciseType(sportList.get(i).serverType2WatchType(sportList.get(i).getType(),
                    sportList.get(i).getGpsStatus()));
            builder.setSportData(sportList.get(i));
            builder.setDateNum((long) sportList.get(i).getDateNum());
            items.add(builder);
        }
        return items;
    }

    /**
     * Makes one type-100 row per course; type-2 courses show duration / 60 plus the finish percent
     * followed by "%", and other courses show duration / 60 followed by the course_minute string.
     */
    private List<CalorieDetailItemBuilder> buildCourseItems(List<CourseReportList.CourseReportListBean> courseList) {
        List<CalorieDetailItemBuilder> items = new ArrayList<>();
        if (courseList == null) return items;
        int courseCount = courseList.size();
        for (int i = 0; i < courseCount; i++) {
            CalorieDetailItemBuilder builder = new CalorieDetailItemBuilder();
            builder.setName(courseList.get(i).getCourseName());
            if (courseList.get(i).getCourseType() == 2) {
                builder.setDesc(context.getString(R.string.calorie_report_list_course_desc,
                        courseList.get(i).getDuration() / 60 + "", courseList.get(i).getTotalFinishPercent() + "") + "%");
            } else {
                builder.setDesc(courseList.get(i).getDuration() / 60 + context.getString(R.string.course_minute));
            }
            builder.setKcal(courseList.get(i).getCalory());
            builder.setType(100);
            builder.setExerciseType(100);
            builder.setCourseReportListBean(courseList.get(i));
            builder.setDateNum((long) courseList.get(i).getDateNum());
            items.add(builder);
        }
        return items;
    }

    /**
     * Sets the header's one-day range even when no chart data follows, then builds bars from the
     * kcal samples and returns true if any bar is new to the header.
     */
    private boolean bindChartData(NormalPullData detailData, List<WatchSummary> summaryData) {
        Calendar currentDate = Calendar.getInstance();
        // Uses the inherited dateNum and timeOffset fields, not the argument given to
        // loadDayDetail.
        long from = DateTimeUtils.subtract(dateNum, timeOffset);
        currentDate.setTimeInMillis(from * 1000);
        headerHolder.setStartDate(currentDate.getTime());
        // The end is the last millisecond of that day: a start of 0 ms gives an end of 86,400,000
        // - 1 = 86,399,999 ms.
        headerHolder.setEndDate(new Date(currentDate.getTimeInMillis() + 86400000L - 1L));

        if (detailData == null || summaryData == null || summaryData.size() <= 0 || detailData.getKcalList() == null) {
            return false;
        }

        List<NormalPullData.KcalListBean> dataBeen = detailData.getKcalList();
        int size = dataBeen.size();
        List<ReportChartDrawBean> dataList = new ArrayList<>();
        boolean noData = false;
        float maxCal = 0;
        long endTime = 0;
        // Seeds for the min/max scan, so the first sample sets both startTime and endTime.
        long startTime = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            // Every sample time is shifted by the first summary's timeOffset before it becomes a
            // bar date.
            long value = DateTimeUtils.applyZoneOffset((long) dataBeen.get(i).getT(), summaryData.get(0).getTimeOffset());
            ReportChartDrawBean reportChartDrawBean = new ReportChartDrawBean();
            reportChartDrawBean.setColors(new int[]{context.getResources().getColor(R.color.calorie_report_start_color), context.getResources().getColor(R.color.calorie_report_end_color)});
            reportChartDrawBean.setValue(dataBeen.get(i).getQ());
            reportChartDrawBean.setDate(new Date(value * 1000));
            if (maxCal < reportChartDrawBean.getValue()) {
                maxCal = reportChartDrawBean.getValue();
            }
            if (startTime > value) {
                startTime = value;
            }
            if (endTime < value) {
                endTime = value;
            }

            // Once one bar is missing from the header, the flag stays true and later beans are no
            // longer checked.
            if (!noData && !headerHolder.containsBean(reportChartDrawBean)) {
                noData = true;
            }
            dataList.add(reportChartDrawBean);
        }
        headerHolder.setDataList(dataList);
        headerHolder.setMinValue(0);
        // Dividing by 0.7 makes the tallest bar reach 70% of the axis: a peak of 350 gives a max
        // of 500.
        headerHolder.setMaxValue(maxCal / 0.7f);
        // Fixed values that do not depend on the loaded data.
        headerHolder.setDailyCalorie(300);
        headerHolder.setSportCalorie(2000);
        headerHolder.setSportDuration(summaryData.get(0).getExerciseTime());
        // The total is the normal kcal plus the sport kcal of the first summary entry.
        headerHolder.setTotalCalorie(summaryData.get(0).getNormalKcal() + summaryData.get(0).getSportKcal());
        return noData;
    }

    /**
     * Covers today and the days - 1 days before it: days = 7 spans today plus six earlier days,
     * each becoming a row once the summary query finishes.
     */
    private void loadRecentDays(int days) {
        DisposableObserver<List<CalorieDetailDayBuilder>> observer = new DisposableObserver<List<CalorieDetailDayBuilder>>() {
            @Override
            public void onError(Throwable e) {
                LogUtils.ErrorLogger.log(e);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(List<CalorieDetailDayBuilder> data) {
                handleItems(data);
            }

            public void handleItems(List<CalorieDetailDayBuilder> data) {
                // The background switches to bg_main even when the result is empty, unlike the day
                // loader.
                if (loadingDialog == null) return;
                view.setBackgroundColor(context.getResources().getColor(R.color.bg_main));
                if (headerHolder != null) {
                    loadingDialog.notifyItemChanged(0);
                }
                if (data != null) {
                    int count = data.size();
                    for (int i = 0; i < count; i++) {
                        loadingDialog.addItem(data.get(i));
                    }
                }
            }

        };
        // now is a date number in seconds; it is scaled to milliseconds below.
        int now = DateFormatUtils.getTodayDateNum();

        Calendar currentDate = Calendar.getInstance();
        // The 1000L keeps the product in long: a seconds value near 1,700,000,000 times 1000 would
        // overflow int.
        currentDate.setTimeInMillis(now * 1000L);
        // For days = 30 this steps back 29 days, so today is the 30th day of the window.
        currentDate.add(Calendar.DAY_OF_MONTH, -days + 1);
        int from = (int) (currentDate.getTimeInMillis() / 1000L);

        // The course window starts one second before from and ends a day after now, both shifted
        // by timeOffset.
        Observable<List<CourseReportList.CourseReportListBean>> courseList = pullModel.getCourseReportList(
                from - 1 - timeOffset, now + 86400 - timeOffset);
        // The map fills the header and builds the day rows before results move to the main thread.
        queryModel.getSummarByTime(context, UserSession2.getInstance().getUserId(), from, now).map(summaryData -> buildSummaryItems(summaryData, from, now)).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        disposables.add(observer);
        // The course result only sets the header's completed-course count and then redraws the
        // header; no course rows are added in this range.
        disposables.add(courseList.observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ErrorObserver<List<CourseReportList.CourseReportListBean>>(context) {
            @Override
            public void onNext(List o) {
                handleCourseList(o);
            }

            public void handleCourseList(List<CourseReportList.CourseReportListBean> courseData) {
                super.onNext(courseData);
                if (headerHolder != null && courseData != null) {
                    headerHolder.setCompleteCourse(courseData.size());
                    loadingDialog.notifyItemChanged(0);
                }
            }
        }));
    }

    /**
     * Sets the header range, then scans the summaries backward, skipping zero-kcal and repeated
     * dateNums, to build bars, totals and day rows; a null list returns null after the range is
     * set.
     */
    private List<CalorieDetailDayBuilder> buildSummaryItems(List<WatchSummary> summaryData, int startTime, int endTime) {
        headerHolder.setStartDate(new Date(DateTimeUtils.subtract(startTime, timeOffset) * 1000L));
        headerHolder.setEndDate(new Date(DateTimeUtils.subtract(endTime, timeOffset) * 1000L));
        if (summaryData == null) return null;
        int count = summaryData.size();
        List<CalorieDetailDayBuilder> dayItem = new ArrayList<>();
        List<ReportChartDrawBean> dataList = new ArrayList<>();
        HashMap<Integer, Boolean> filter = new HashMap<>();
        float maxCal = 0;
        int totalSportDuration = 0;
        int totalKcal = 0;
        // Walking backward keeps the last entry per dateNum: [A(d1), B(d2), C(d2)] visits C, B, A,
        // keeps C and A, gives dataList [C, A], and gives dayItem [A, C], since add(0, ...)
        // restores forward order.
        for (int i = count - 1; i >= 0; i--) {
            int dataNum = summaryData.get(i).getDataNum();
            ReportChartDrawBean reportChartDrawBean = new ReportChartDrawBean();
            reportChartDrawBean.setColors(new int[]{context.getResources().getColor(R.color.calorie_report_start_color), context.getResources().getColor(R.color.calorie_report_end_color)});
            reportChartDrawBean.setValue(summaryData.get(i).getNormalKcal() + summaryData.get(i).getSportKcal());
            reportChartDrawBean.setDate(new Date(DateTimeUtils.subtract(dataNum, summaryData.get(i).getTimeOffset()) * 1000L));

            // A zero-kcal day gets no bar, no row and no share of the totals.
            if (reportChartDrawBean.getValue() == 0) continue;
            if (filter.get(dataNum) != null) continue;// 根据天保留数据

            filter.put(dataNum, true);
            if (maxCal < reportChartDrawBean.getValue()) {
                maxCal = reportChartDrawBean.getValue();
            }
            totalSportDuration += summaryData.get(i).getExerciseTime();
            totalKcal += summaryData.get(i).getNormalKcal() + summaryData.get(i).getSportKcal();

            dataList.add(reportChartDrawBean);
            CalorieDetailDayBuilder item = new CalorieDetailDayBuilder();
            item.setDateNum(summaryData.get(i).getDataNum());
            item.setKcal(summaryData.get(i).getNormalKcal() + summaryData.get(i).getSportKcal());
            item.setTimeOffset(summaryData.get(i).getTimeOffset());
            dayItem.add(0, item);
        }

        headerHolder.setDataList(dataList);
        headerHolder.setMinValue(0);
        // The same 70% headroom as the day chart.
        headerHolder.setMaxValue(maxCal / 0.7f);

        // Totals are set only for a non-empty list, so an empty result keeps the header's
        // defaults.
        if (summaryData.size() > 0) {
            headerHolder.setSportDuration(totalSportDuration);
            headerHolder.setTotalCalorie(totalKcal);
        }
        return dayItem;
    }

    /**
     * Day setup: 66dp divider indent and day titles; the adapter is attached before loading
     * starts.
     */
    @Override
    public void applyDayRange(int dateNum, int timeOffset, boolean enableMonthPageByCalc) {
        resetPageState(dateNum);
        headerHolder.setTitle(context.getString(R.string.today_calorie_consume));
        headerHolder.setSportDurationName(context.getString(R.string.sport_duration));
        if (dividerDecoration != null) {
            dividerDecoration.setStartX(DeviceUtils.dpToPx(66.0F));
        }
        view.setAdapter(loadingDialog);
        loadDayDetail(timeOffset == 0 ? DateFormatUtils.getTodayDateNum() : timeOffset);
    }

    /**
     * Week setup: 15dp indent and total titles, then a seven-day load.
     */
    @Override
    public void applyWeekRange(int dateNum) {
        resetPageState(dateNum);
        if (dividerDecoration != null) {
            dividerDecoration.setStartX(DeviceUtils.dpToPx(15.0F));
        }
        headerHolder.setTitle(context.getString(R.string.today_total_calorie_consume));
        headerHolder.setSportDurationName(context.getString(R.string.sport_total_duration));
        loadRecentDays(7);
        view.setAdapter(loadingDialog);
    }

    /**
     * Month setup: like the week, but over 30 days.
     */
    @Override
    public void applyMonthRange(int dateNum) {
        resetPageState(dateNum);

        if (dividerDecoration != null) {
            dividerDecoration.setStartX(DeviceUtils.dpToPx(15.0F));
        }
        headerHolder.setTitle(context.getString(R.string.today_total_calorie_consume));
        headerHolder.setSportDurationName(context.getString(R.string.sport_total_duration));
        loadRecentDays(30);
        view.setAdapter(loadingDialog);
    }

    /**
     * Clears the rows, cancels all pending work, and puts a new header at position 0 that takes
     * dateNum as its date type.
     */
    private void resetPageState(int dateNum) {
        loadingDialog.clearItems();
        disposables.dispose();
        // Replaced because a disposed CompositeDisposable disposes anything added to it later.
        disposables = new CompositeDisposable();
        headerHolder = new CalorieDetailChartBuilder();
        headerHolder.setDateType(dateNum);
        loadingDialog.addItem(headerHolder);
    }


    /**
     * Adds a 15dp gap above the first row under the header and draws a one-pixel line under rows,
     * from startX to the right padding edge.
     */
    public class CalorieDividerDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight = 1;
        private int dividerColor;
        /**
         * The default matches the day layout's indent.
         */
        private int startX = DeviceUtils.dpToPx(66.0F);

        private final Paint paint;

        CalorieDividerDecoration(Context context) {
            dividerColor = context.getResources().getColor(R.color.divide_color);
            paint = new Paint();
            paint.setColor(dividerColor);
        }

        public void setStartX(int startX) {
            this.startX = startX;
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);
            // The header gets no offset; only position 1 gets the top gap.
            if (itemPosition < 1) return;
            if (itemPosition == 1) {
                outRect.top = DeviceUtils.dpToPx(15.0F);
            }
        }

        /**
         * 绘制分组线
         */
        @Override
        public void onDrawOver(Canvas can, RecyclerView parent, RecyclerView.State state) {
            // Drawn over the children, so the lines sit above row content.
            super.onDrawOver(can, parent, state);
            if (parent == null || parent.getAdapter() == null) {
                return;
            }

            int childCount = parent.getChildCount();
            int parentRight = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                float top = view.getBottom();
                float bottom = view.getBottom() + dividerHeight;

                int position = parent.getChildAdapterPosition(view);// 获取position
                // Rows with position below 1 (the header) and the last visible child get no line.
                if (i < 0 || position < 1) continue;
                if (i >= parent.getAdapter().getItemCount() - 1) continue;
                if (i >= childCount - 1) continue;
                // The line is dividerHeight tall and starts at the child's bottom edge.
                can.drawRect(startX, top, parentRight, bottom, paint);
            }
        }
    }
}
