/*
 * Builds today's free-exercise card list by combining two requests: the sport records for the
 * current date and today's free courses. Each record and each course becomes one FreeExerciseData
 * row, with records first and then courses, and the list is pushed into the adapter through the
 * callback view. The constructor registers the helper with the default EventBus. Course status,
 * main data refresh and length-unit change events all rerun loadCards, and unregister detaches the
 * helper. show() creates the adapter, so it must run before any load result reaches bindCards.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise.card;

import android.content.Context;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.fragment.exercise.ExerciseRepository;
import com.fenvatia.haodong.common.DateTimeUtils;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;
import com.fenvatia.haodong.logic.httpmanager.data.WatchDataPullModel;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.MainFreeExerciseModel;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class FreeExerciseCardHelper {

    private FreeExerciseCardCallback view = null;
    private FreeExerciseCardAdapter adapter = null;
    private Context context = null;
    /**
     * Last non-empty list that was bound, null until then. An empty result does not reset it, and
     * onLengthUnitEvent uses it to skip reloads until cards have been shown once.
     */
    private List<FreeExerciseCardAdapter.FreeExerciseData> dataList;

    public FreeExerciseCardHelper(FreeExerciseCardCallback view, Context context) {
        this.view = view;
        this.context = context;

        // Registration starts here, so events can arrive before show(), and every helper needs a
        // matching unregister call.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    public void show() {
        // Each call makes a new adapter and installs it before loading, so bindCards writes into
        // the adapter that is on screen.
        adapter = new FreeExerciseCardAdapter(context);
        view.setAdapter(adapter);
        loadCards();
    }

    public void unregister() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    /**
     * No thread mode is given, so this runs on whatever thread posted the event.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onFreeCourseStatusEvent(AppEvents.CourseStatusEvent courseStatusEvent) {
        loadCards();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainDataRefreshEvent(AppEvents.MainDataRefreshEvent mainDataRefreshEvent){
        loadCards();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onLengthUnitEvent(AppEvents.LengthUnitEvent lengthUnitEvent){
        // Reloads only when the unit really changed and a list has been bound before, because the
        // record summaries depend on the length unit.
        if(view!=null && lengthUnitEvent.isUnitChanged()){
            if (dataList!=null) {
                loadCards();
            }
        }

    }

    public void loadCards() {
        // The sport list error is turned into an empty response, so a failed sport request still
        // lets the zip emit, with course rows only. The zipWith flag true delays errors from the
        // course request until both sources finish. Example: 2 records and 3 courses give 5 rows
        // in that order. Concatenating with "" makes the date a String argument.
        new WatchDataPullModel().getSportList("" + DateFormatUtils.getCurrentDateString())
                .onErrorReturn(throwable -> new HttpResponse<>())
                .zipWith(new ExerciseRepository().fetchFreeExerciseData(),
                        (HttpResponse<List<SportServerData>> listHttpResponse, HttpResponse<MainFreeExerciseModel> mainFreeExerciseModelHttpResponse) -> {
                        List<FreeExerciseCardAdapter.FreeExerciseData> data = new ArrayList<>();
                        // Null data, as in the empty fallback response, adds no record rows.
                        if (listHttpResponse.getData() != null) {
                            for (int i = 0, len = listHttpResponse.getData().size(); i < len; i++) {
                                SportServerData sportServerData = listHttpResponse.getData().get(i);
                                FreeExerciseCardAdapter.FreeExerciseData freeExerciseData = new FreeExerciseCardAdapter.FreeExerciseData();
                                // The server type and GPS status are first mapped to a watch sport
                                // type, and that type names the card.
                                freeExerciseData.setTitle(SportFormatUtils.getTypeName(sportServerData.serverType2WatchType(sportServerData.getType(), sportServerData.getGpsStatus())));
                                // Record rows always show the report icon.
                                freeExerciseData.setNeedReportIcon(true);
                                freeExerciseData.setDesc(SportFormatUtils.buildSportSummary(sportServerData));
                                freeExerciseData.setSportServerData(sportServerData);
                                data.add(freeExerciseData);
                            }
                        }

                        // Course rows need both the model and its course array to be non-null.
                        if (mainFreeExerciseModelHttpResponse.getData() != null &&
                                mainFreeExerciseModelHttpResponse.getData().getTodayFreeCourseArrays() != null) {
                            for (int i = 0, len = mainFreeExerciseModelHttpResponse.getData().getTodayFreeCourseArrays().size();
                                 i < len; i++) {
                                MainFreeExerciseModel.TodayFreeCourse e = mainFreeExerciseModelHttpResponse.getData().getTodayFreeCourseArrays().get(i);
                                FreeExerciseCardAdapter.FreeExerciseData freeExerciseData = new FreeExerciseCardAdapter.FreeExerciseData();
                                freeExerciseData.setTitle(e.getCourseName());
                                // Durations are seconds shown as whole minutes, truncated. For
                                // example, 1830 becomes 1830/60f = 30.5, which becomes 30. For
                                // status 2 the text adds the day difference between the update
                                // time, converted from seconds to milliseconds, and now.
                                if (e.getStatus() == 2) {
                                    // 1:已打卡 2:断卡 3:未开始
                                    freeExerciseData.setDesc((int) (e.getDuration() / 60f) + ResourceUtils.getString(R.string.minute)
                                            + "  " + context.getString(R.string.free_complete_count, String.valueOf(DateTimeUtils.dayDiff(new Date(e.getUpdateTime() * 1000L), new Date()))));
                                    freeExerciseData.setNeedReportIcon(false);
                                } else if (e.getStatus() == 3) {
                                    freeExerciseData.setDesc((int) (e.getDuration() / 60f) + ResourceUtils.getString(R.string.minute)
                                            + "  " + ResourceUtils.getString(R.string.free_not_exercise));
                                    freeExerciseData.setNeedReportIcon(false);
                                } else if (e.getStatus() == 1) {
                                    // The concatenated text is itself used as the format pattern,
                                    // and the completion count fills its placeholder. A status
                                    // other than 1, 2 or 3 leaves the description unset, but the
                                    // row is still added.
                                    freeExerciseData.setDesc(String.format((int) (e.getDuration() / 60f) + ResourceUtils.getString(R.string.minute)
                                            + "  " + ResourceUtils.getString(R.string.free_today_complete_count), String.valueOf(e.getCount())));
                                    freeExerciseData.setNeedReportIcon(true);
                                }
                                freeExerciseData.setTodayFreeCourse(e);
                                data.add(freeExerciseData);
                            }
                        }


                        // The result can be an empty list, and bindCards handles that case.
                        return data;
                }, true
        ).subscribe(new ErrorObserver(context) {
            @Override
            public void onNext(Object value) {
                // The zip result arrives untyped, so it is cast back to the row list here.
                handleCards((List<FreeExerciseCardAdapter.FreeExerciseData>) value);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            // super.onNext runs first so the base observer still sees every value. A null list
            // shows the empty view before the destroyed check. A non-null list on a live host
            // hides the empty view and hands the rows to bindCards.
            public void handleCards(List<FreeExerciseCardAdapter.FreeExerciseData> list) {
                super.onNext(list);
                if (list == null) {
                    view.getEmptyView().setVisibility(View.VISIBLE);
                    return;
                }
                if (view.isDestroyed()) {
                    return;
                }

                if (list == null) {
                    view.getEmptyView().setVisibility(View.VISIBLE);
                } else {
                    //加载自由运动卡片数据
                    view.getEmptyView().setVisibility(View.GONE);
                    bindCards(list);
                }
            }
        });

    }

    /**
     * Null or empty data shows the empty view again and clears the adapter while leaving dataList
     * as it was. Otherwise the list is stored and becomes the adapter's items.
     */
    public void bindCards(List<FreeExerciseCardAdapter.FreeExerciseData> data) {
        if (data == null || data.size() == 0) {
            view.getEmptyView().setVisibility(View.VISIBLE);
            adapter.setItems(new ArrayList<FreeExerciseCardAdapter.FreeExerciseData>());
            return;
        }
        this.dataList = data;
        adapter.setItems(data);
    }


}
