/*
 * Shows one workout, passed in the intent, as a stack of cards in a DataLoader list. onCreate
 * reads the workout, titles the screen by its watch type and calls showSport, which appends cards
 * in a fixed order based on server type, GPS status and which detail arrays hold samples. Track
 * colours come from point-to-point speeds and the heart rate card from the parsed samples. The
 * day-impact card is appended last and asynchronously, once the day's summary has been read from
 * the local database.
 */
package com.fenvatia.haodong.activity.report.exercisedetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.common.adapter.DataLoader;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.report.exercisedetail.viewholder.ExerciseDetailSportVHolder;
import com.fenvatia.haodong.activity.report.exercisedetail.viewholder.ExerciseHeartRateDetailVHolder;
import com.fenvatia.haodong.activity.report.exercisedetail.viewholder.ExerciseHeartRateZonesDetailVHolder;
import com.fenvatia.haodong.activity.report.exercisedetail.viewholder.ExerciseImpactDetailVHolder;
import com.fenvatia.haodong.activity.report.exercisedetail.viewholder.ExercisePaceDetailVHolder;
import com.fenvatia.haodong.activity.report.exercisedetail.viewholder.ExerciseStepFrequencyDetailVHolder;
import com.fenvatia.haodong.activity.report.exercisedetail.viewholder.ExerciseStrideDetailVHolder;
import com.fenvatia.haodong.activity.report.exercisedetail.viewholder.ExerciseTrackVHolder_;
import com.fenvatia.haodong.common.DateTimeUtils;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.db.WatchSportModel;
import com.fenvatia.haodong.db.dao.WatchSummaryDao;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.NormalPullData;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;
import com.fenvatia.haodong.logic.httpmanager.data.WatchDataPullModel;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;
import com.fenvatia.scale.common.ErrorLogger;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Detail of one workout: summary and goal, GPS track (outdoor runs and rides), pace, cadence and
 * stride (runs), heart rate and its zones, and what it added to the day.
 */
public class ExerciseDetailActivity extends BaseMvpActivity {
    private static final String EXTRA_SPORT_DATA = "sport_data";
    private static final String EXTRA_FROM_TYPE = "fromType";

    /**
     * Track colours from the slowest to the fastest point.
     */
    private static final int SLOW_COLOR = 0xffff5a3c;
    private static final int FAST_COLOR = 0xff00d2a2;

    /**
     * The list adapter; showSport fills it.
     */
    private DataLoader adapter;

    public static void start(Context context, SportServerData sportData, int fromType) {
        Intent intent = new Intent(context, ExerciseDetailActivity.class);
        // The workout travels as a Parcelable extra, and onCreate reads it back with
        // getParcelableExtra.
        intent.putExtra(EXTRA_SPORT_DATA, sportData);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        // NEW_TASK lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SportServerData sportData = getIntent().getParcelableExtra(EXTRA_SPORT_DATA);
        // The server type and GPS status are mapped to the watch's own type, which names the
        // title.
        int watchType = sportData.serverType2WatchType(sportData.getType(), sportData.getGpsStatus());
        MainTitleLayout mMainTitleLayout = findViewById(R.id.id_title_layout);
        mMainTitleLayout.setLeftIcon(R.drawable.common_back)
                .setRightIconVisible(View.GONE)
                .setBottomLineVisible(View.GONE)
                .setTitle(SportFormatUtils.getTypeName(watchType));
        mMainTitleLayout.setOnClickListener(new ExerciseDetailClickListener(this));

        RecyclerView mRecyclerView = findViewById(R.id.exercise_detail_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DataLoader(this);
        mRecyclerView.setAdapter(adapter);
        showSport(sportData);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_detail;
    }

    @Override
    public IBasePresenter createPresenter() {
        // No presenter: the screen builds everything itself from the intent and the local
        // database.
        return null;
    }

    /**
     * Only the back icon does anything; other title clicks are ignored.
     */
    void onBackClick12(View view) {
        if (view.getId() == R.id.id_left_iv) {
            finish();
        }
    }

    private void showSport(final SportServerData sportData) {
        // The summary card is the first card.
        adapter.addItem(new ExerciseDetailSportVHolder().setSportServerData(sportData));
        // Server type 0 is a run, 1 a ride; GPS status 0 is outdoors.
        if (sportData.getType() != 2 && sportData.getGpsStatus() == 0) {
            // An outdoor workout that is not type 2 gets a track card even when its GPS list is
            // empty; that holder then carries no points.
            adapter.addItem(buildTrackHolder(sportData));
        }
        // Pace, cadence and stride cards appear only for runs, and each only when its array holds
        // a sample.
        if (sportData.getType() == 0) {
            if (hasData(sportData.getSpeedDetail())) {
                adapter.addItem(new ExercisePaceDetailVHolder().setSportServerData(sportData));
            }
            if (hasData(sportData.getCadenceDetail())) {
                adapter.addItem(new ExerciseStepFrequencyDetailVHolder().setSportServerData(sportData));
            }
            if (hasData(sportData.getStrideDetail())) {
                adapter.addItem(new ExerciseStrideDetailVHolder().setSportServerData(sportData));
            }
        }
        // A blank heart rate string gives null, which skips both heart rate cards.
        List<NormalPullData.HeartrateListBean> heartRates = StringUtils.isNotNullString(sportData.getHeartrateDetail())
                ? JSON.parseArray(sportData.getHeartrateDetail(), NormalPullData.HeartrateListBean.class) : null;
        if (heartRates != null && heartRates.size() > 0) {
            adapter.addItem(buildHeartRateHolder(sportData, heartRates));
            // Zone durations arrive as numeric strings and are cut to whole numbers; a blank one
            // counts as 0.
            adapter.addItem(new ExerciseHeartRateZonesDetailVHolder()
                    .setFatBurning(toInt(sportData.getFatBurning()))
                    .setCardiopulmonaryExercise(toInt(sportData.getCardiopulmonaryExercise()))
                    .setPeakExercise(toInt(sportData.getPeakExercise()))
                    .setExerciseTime(sportData.getExerciseTime()));
        }

        // What the workout added to its day, when the day's summary is on the phone.
        new WatchDataPullModel().getDatabase(this, WatchSummaryDao.class)
                .queryByDateNum(UserSession2.getInstance().getUserId(), sportData.getDateNum())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(summaries -> {
                    // isFinishing stops a card being added to a screen that closed while the query
                    // ran. Only the first summary for that day is used.
                    if (summaries != null && summaries.size() > 0 && !isFinishing()) {
                        // Rides (type 1) hide the step count, and type 2 hides the distance.
                        adapter.addItem(new ExerciseImpactDetailVHolder()
                                .setWatchSummary(summaries.get(0))
                                .setKcal(sportData.getKcal())
                                .setCount(sportData.getCount())
                                .setDistance(sportData.getDistance())
                                .setExerciseTime(sportData.getExerciseTime())
                                .setShowCount(sportData.getType() != 1)
                                .setShowDistance(sportData.getType() != 2)
                                .setNeedAddExerciseTime(false));
                    }
                }, ErrorLogger::log);
    }

    /**
     * The GPS points in order, each coloured by its speed between the slowest and the fastest.
     */
    private ExerciseTrackVHolder_ buildTrackHolder(SportServerData sportData) {
        ExerciseTrackVHolder_ holder = new ExerciseTrackVHolder_();
        List<WatchSportModel.GpsDetail> gpsList = StringUtils.isNotNullString(sportData.getGpsDetail())
                ? JSON.parseArray(sportData.getGpsDetail(), WatchSportModel.GpsDetail.class) : null;
        // A missing or empty GPS list returns a bare holder with no points, colours or bounds.
        if (gpsList == null || gpsList.isEmpty()) {
            return holder;
        }
        List<LatLng> latLngs = new ArrayList<>();
        float[] speeds = new float[gpsList.size()];
        // minSpeed starts high and maxSpeed at 0, so the first measured segment sets both; speeds
        // are never negative.
        float minSpeed = Float.MAX_VALUE;
        float maxSpeed = 0;
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        // A reused buffer: distanceBetween writes the metres into its first slot.
        float[] meters = new float[1];
        for (int i = 0; i < gpsList.size(); i++) {
            WatchSportModel.GpsDetail point = gpsList.get(i);
            LatLng latLng = new LatLng(point.getLat(), point.getLon());
            latLngs.add(latLng);
            bounds.include(latLng);
            // Point i takes the speed of the segment that reaches it from point i-1. Example: 50 m
            // in 10 s gives 5 m/s.
            if (i > 0) {
                WatchSportModel.GpsDetail last = gpsList.get(i - 1);
                Location.distanceBetween(last.getLat(), last.getLon(), point.getLat(), point.getLon(), meters);
                int seconds = point.getTime() - last.getTime();
                // Equal or reversed timestamps give a speed of 0 instead of a division by zero,
                // and that 0 then becomes the minimum.
                speeds[i] = seconds > 0 ? meters[0] / seconds : 0;
                minSpeed = Math.min(minSpeed, speeds[i]);
                maxSpeed = Math.max(maxSpeed, speeds[i]);
            }
        }
        if (speeds.length > 1) {
            // The first point has no segment of its own, so it borrows the second point's speed
            // and colour; min and max already include that value.
            speeds[0] = speeds[1];
        } else {
            // A single point leaves minSpeed at Float.MAX_VALUE; resetting it to 0 makes the
            // reported range 0 to 0.
            minSpeed = 0;
        }
        List<Integer> colors = new ArrayList<>();
        for (float speed : speeds) {
            // When min and max are equal, as with one point or a constant speed, every point gets
            // the fast colour. Example: with min 2, max 6 and speed 5, the ratio is 0.75, three
            // quarters of the way to FAST_COLOR.
            float ratio = maxSpeed > minSpeed ? (speed - minSpeed) / (maxSpeed - minSpeed) : 1f;
            colors.add(mixColor(SLOW_COLOR, FAST_COLOR, ratio));
        }
        // Points and colours share index order, one colour per point; the bounds cover every
        // point.
        return holder.setLatLngs(latLngs).setColors(colors).setLatLngBounds(bounds.build())
                .setMinSpeed(minSpeed).setMaxSpeed(maxSpeed);
    }

    private ExerciseHeartRateDetailVHolder buildHeartRateHolder(SportServerData sportData,
                                                                List<NormalPullData.HeartrateListBean> samples) {
        List<ReportChartDrawBean> beans = new ArrayList<>();
        // min starts at Integer.MAX_VALUE and max at 0, so the first sample sets both. The caller
        // passes at least one sample, so the average never divides by zero.
        float min = Integer.MAX_VALUE;
        float max = 0;
        int sum = 0;
        long start = Long.MAX_VALUE;
        long end = 0;
        for (NormalPullData.HeartrateListBean sample : samples) {
            // Sample times are shifted by the workout's zone offset before they become chart dates
            // and the start and end.
            long time = DateTimeUtils.applyZoneOffset(sample.getT(), sportData.getTimeOffSet());
            ReportChartDrawBean bean = new ReportChartDrawBean();
            bean.setValue(sample.getQ());
            bean.setDate(new Date(time * 1000L));
            beans.add(bean);
            min = Math.min(min, sample.getQ());
            max = Math.max(max, sample.getQ());
            // An int sum of the rates. Example: 120, 130 and 141 sum to 391, and 391/3 is 130.33
            // before NumberUtils.round.
            sum += sample.getQ();
            start = Math.min(start, time);
            // start and end are the earliest and latest times, so unsorted samples still give the
            // right span.
            end = Math.max(end, time);
        }
        // max sets both the chart's top and the maximum heart rate shown.
        return new ExerciseHeartRateDetailVHolder().setLists(beans).setMinValue(min).setMaxValue(max)
                .setMaxHeartRate((int) max).setAverageHeartRate(NumberUtils.round((float) sum / samples.size()))
                .setStartDate(new Date(start * 1000L)).setEndDate(new Date(end * 1000L));
    }

    private static int mixColor(int from, int to, float ratio) {
        // Each channel moves linearly from the from colour to the to colour: ratio 0 gives from, 1
        // gives to, and the cast truncates, so a channel going from 255 to 0 at ratio 0.5 gives
        // 127. Color.rgb makes the result opaque.
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio));
    }

    /** A detail array with at least one sample ("[]" when the watch recorded none). */
    private static boolean hasData(String detail) {
        // A blank string returns false without parsing.
        return StringUtils.isNotNullString(detail) && !JSON.parseArray(detail).isEmpty();
    }

    private static int toInt(String value) {
        // Parses as a float and truncates toward zero, so "12.9" gives 12; a blank string gives 0.
        return StringUtils.isNotNullString(value) ? (int) Float.parseFloat(value) : 0;
    }
}
