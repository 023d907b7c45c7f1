/*
 * Feeds BasicInfoView with today's watch summary and decides when to show a tip that data has
 * arrived. It reads summaries through ExerciseRepository and listens on the default EventBus,
 * reloading today's summary on refresh and pull-complete events. The flags currentTab, paused,
 * tipPending, dataRefreshed and hasData are shared by these handlers. A tip is only wanted when a
 * refresh brings data after there was none, and it is deferred while the page is paused or another
 * tab is shown. release must be called to dispose the summary queries and unregister from
 * EventBus.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise.card;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.fragment.exercise.ExerciseRepository;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.logic.preferences.RedDotPrefs;
import com.fenvatia.haodong.logic.weight.popupwindow.MainTipWindow;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasicInfoPresenter {

    private BasicInfoView view = null;
    private Context context = null;
    private CompositeDisposable disposables;

    /**
     * Starts at 1, the only tab on which a tip may show, and is replaced by each MainTabEvent.
     */
    private int currentTab = 1;
    private boolean paused;
    private boolean tipPending;
    private boolean dataRefreshed;
    /**
     * Whether the last known summary had any steps, heart rate or sleep; updateViews compares new
     * data against it to detect data arriving for the first time.
     */
    private boolean hasData;

    public BasicInfoPresenter(BasicInfoView view, Context context) {
        this.view = view;
        this.context = context;

        disposables = new CompositeDisposable();

        EventBus.getDefault().register(this);
    }

    public void loadRecentSummaries() {
        loadLatestSummary();

        // Seeds hasData from the last element of the two recent summaries; an error sets it to
        // false, and an empty list leaves it unchanged.
        new ExerciseRepository()
                .getRecentWatchSummaries(context)
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        updateHasData((List<WatchSummary>) value);
                    }

                    public void updateHasData(List<WatchSummary> summaries) {
                        if (summaries != null && summaries.size() > 0) {
                            WatchSummary summary = summaries.get(summaries.size() - 1);

                            hasData = summary.getStep() > 0 || summary.getRhr() > 0 || summary.getSleepTotalInSecond() > 0;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hasData = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadLatestSummary() {
        // Holds the phone's zone offset until a summary arrives and replaces it with that summary's
        // time offset.
        view.setTimeOffset(StringUtils.getTimeOffset());
        // onError and onComplete do nothing, so a missing summary leaves the view text as it was.
        DisposableObserver watchSummaryDisposableObserver = new DisposableObserver() {
            @Override
            public void onNext(Object value) {
                applySummary((WatchSummary) value);
            }

            public void applySummary(WatchSummary watchSummary) {
                updateViews(watchSummary);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };

        new ExerciseRepository()
                .getWatchSummaryByDate(context, DateFormatUtils.todayDateNum())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(watchSummaryDisposableObserver);

        // Added so that release disposes a query that is still pending.
        disposables.add(watchSummaryDisposableObserver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainDataRefreshEvent(AppEvents.MainDataRefreshEvent event) {
        // Only a refresh event arms the tip check in updateViews; a pull-complete reload does not.
        dataRefreshed = true;
        loadLatestSummary();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPullDataCompleteEvent(AppEvents.PullDataCompleteEvent event) {
        loadLatestSummary();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabEvent(AppEvents.MainTabEvent event) {
        currentTab = event.tabIndex;
        // A deferred tip is shown 800 ms after tab 1 becomes current, provided the page is not
        // paused.
        if (currentTab == 1 && !paused && tipPending) {
            showTipDelayed(800);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageLifeCycleEvent(AppEvents.PageLifeCycleEvent event) {
        // Only page 1001 affects paused: state 2 pauses, and any other state resumes and may show
        // a deferred tip.
        if (event.getPageId() != 1001) {
            return;
        }

        if (event.getState() == 2) {
            paused = true;
        } else {
            paused = false;
            if (currentTab == 1 && tipPending) {
                showTipDelayed(800);
            }
        }
    }

    private void updateViews(WatchSummary watchSummary) {

        // The tip is wanted only when a refresh delivered data, the earlier state had none, and no
        // metric has been clicked yet.
        if (dataRefreshed && (watchSummary.getStep() > 0 || watchSummary.getRhr() > 0
                || watchSummary.getSleepTotalInSecond() > 0) && !hasData && !RedDotPrefs.isMainDataClicked()) {
            if (paused || currentTab != 1) {
                tipPending = true;
            } else {
                showTipDelayed(3500);
            }
        }

        // Updated after the check, so the check above still sees the previous value.
        hasData = watchSummary.getStep() > 0 || watchSummary.getRhr() > 0 || watchSummary.getSleepTotalInSecond() > 0;

        // The cast drops the fractional part of the summed kcal, so 1200.7 plus 300.5 shows 1501.
        int kcalInt = (int) (watchSummary.getNormalKcal() + watchSummary.getSportKcal());
        int stepInt = watchSummary.getStep();
        int heartInt = watchSummary.getRhr();
        int sleepSecond = watchSummary.getSleepTotalInSecond();
        // Splits the sleep seconds into hours and leftover minutes: 27000 s gives 7 h and (27000 -
        // 25200) / 60 = 30 min.
        int hour = sleepSecond / 3600;
        int min = (sleepSecond - hour * 3600) / 60;

        view.getKcalText().setText(String.valueOf(kcalInt));
        view.getStepText().setText(String.valueOf(stepInt));
        view.getHeartText().setText(String.valueOf(heartInt));
        view.getSleepHourText().setText(String.valueOf(hour));
        view.getSleepMinText().setText(String.valueOf(min));
        view.setTimeOffset(watchSummary.getTimeOffset());
    }

    private void showTipDelayed(int delayMillis) {
        UiMessageDispatcher.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception while building or showing the window is caught and ignored.
                try {
                    // Cleared before the checks, so a tip that cannot be shown is not retried
                    // later.
                    tipPending = false;
                    // Returns early if the step layout is gone or, on API 19 and above, no longer
                    // attached to a window.
                    if (view == null || view.getStepLayout() == null || (Build.VERSION.SDK_INT >= 19 && !view.getStepLayout().isAttachedToWindow())) {
                        return;
                    }
                    Activity activity = UiMessageDispatcher.getInstance().getTopActivity();
                    MainTipWindow tipWindow = new MainTipWindow(activity.getApplicationContext());
                    tipWindow.setWidth((int) ResourceUtils.getDimension(R.dimen.qb_px_320));
                    tipWindow.setHeight((int) ResourceUtils.getDimension(R.dimen.qb_px_63));
                    tipWindow.setTipText(activity.getString(R.string.watch_guide_tips_has_data));
                    tipWindow.setTipPosition(ResourceUtils.getDimension(R.dimen.qb_px_152), 0f, 0f);
                    // Shown below the step layout, with offsets taken from dimension resources.
                    tipWindow.showAsDropDown(view.getStepLayout(), (int) ResourceUtils.getDimension(R.dimen.qb_px_20), (int) ResourceUtils.getDimension(R.dimen.qb_px_5));
                } catch (Exception e) {
                }
            }
        }, delayMillis);
    }

    public void release() {
        // After this call no more events reach the handlers, and the summary queries added to
        // disposables are cancelled.
        disposables.dispose();
        EventBus.getDefault().unregister(this);
    }
}
