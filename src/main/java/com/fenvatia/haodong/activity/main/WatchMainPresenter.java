/*
 * Drives the three-tab main screen and decides which watch prompts to show. The constructor
 * registers the presenter with EventBus, and init stores the context and mode and starts
 * loadBindInfo. showFragments creates the exercise, find and me fragments, adds them hidden and
 * then shows the exercise tab. selectTab switches between them, and each switch goes through
 * showFragment so currentFragment stays in step with what the view shows. checkBindStatus and the
 * EventBus handlers use currentFragment, context and meFragment, so init and showFragments must
 * run before them. unregisterEvents undoes the EventBus registration.
 */
package com.fenvatia.haodong.activity.main;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.account.AccountPerfectionWindow;
import com.fenvatia.haodong.activity.main.fragment.exercise.BindGuideWindow;
import com.fenvatia.haodong.activity.main.fragment.exercise.ExerciseFragment;
import com.fenvatia.haodong.activity.main.fragment.find.FindFragment;
import com.fenvatia.haodong.activity.main.fragment.me.MeFragment;
import com.fenvatia.haodong.activity.me.bind.upgrade.WatchUpgradeHelper;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.bluetooh.WatchBindManager;
import com.fenvatia.haodong.logic.preferences.RedDotPrefs;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.WatchDataPullManager;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.WatchUpgradeBean;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.base.BaseMVPFragment;
import com.fenvatia.scale.ui.base.IBasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class WatchMainPresenter implements IBasePresenter {
    /**
     * Page modes passed to init. In the code here, only the first and second page modes make
     * checkBindStatus show the bind guide.
     */
    public final static int MODE_FIRST_PAGE = 1001;
    public final static int MODE_SECOND_PAGE = 1002;
    public final static int MODE_THIRD_PAGE = 1003;

    private WatchMainView view = null;
    /**
     * Set by init and read only when the fetched watch has no MAC number.
     */
    private int mode;
    private Context context;
    /**
     * showFragments appends the three tab fragments each time it runs.
     */
    private ArrayList<BaseMVPFragment> fragments = null;
    private BaseMVPFragment exerciseFragment = null;
    private BaseMVPFragment findFragment = null;
    private MeFragment meFragment = null;
    /**
     * Last fragment passed to showFragment. Its child FragmentManager hosts the profile and
     * bind-guide dialogs.
     */
    private BaseMVPFragment currentFragment = null;

    public WatchMainPresenter(WatchMainView view) {
        this.view = view;
        fragments = new ArrayList<>();
        EventBus.getDefault().register(this);

    }

    /**
     * Must run before checkBindStatus, which passes the stored context to WatchDataPullManager.
     */
    public void init(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        loadBindInfo();
    }

    /**
     * Pairs with the register call in the constructor. Until this runs, EventBus keeps a reference
     * to the presenter.
     */
    public void unregisterEvents(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化tab，并设置默认显示的页面
     */
    public void showFragments(FragmentManager fg, int containerId) {
        // All three fragments are added and hidden in one transaction, which is committed before
        // the exercise tab is shown.
        FragmentTransaction fragmentManager = fg.beginTransaction();
        // A repeat call reuses the fragment created earlier instead of building a new one.
        exerciseFragment = exerciseFragment == null ? new ExerciseFragment() : exerciseFragment;
        fragments.add(exerciseFragment);
        findFragment = findFragment == null ? new FindFragment() : findFragment;
        fragments.add(findFragment);
        meFragment = meFragment == null ? new MeFragment() : meFragment;
        fragments.add(meFragment);
        // The isAdded check stops a second add of the same fragment. The hide that follows runs
        // either way, so all three start hidden.
        if (!exerciseFragment.isAdded()) {
            BaseMVPFragment fragment = exerciseFragment;
            String tag = exerciseFragment.getPageName();
            // VdsAgent receives the transaction, container, fragment and tag, plus the transaction
            // returned by add. The add itself happens while its arguments are evaluated.
            VdsAgent.onFragmentTransactionAdd(fragmentManager, containerId, fragment, tag,
                    fragmentManager.add(containerId, fragment, tag));
        }
        fragmentManager.hide(exerciseFragment);
        if (!findFragment.isAdded()) {
            BaseMVPFragment fragment = findFragment;
            String tag = findFragment.getPageName();
            VdsAgent.onFragmentTransactionAdd(fragmentManager, containerId, fragment, tag,
                    fragmentManager.add(containerId, fragment, tag));
        }
        fragmentManager.hide(findFragment);
        if (!meFragment.isAdded()) {
            MeFragment fragment = meFragment;
            String tag = meFragment.getPageName();
            VdsAgent.onFragmentTransactionAdd(fragmentManager, containerId, fragment, tag,
                    fragmentManager.add(containerId, fragment, tag));
        }
        fragmentManager.hide(meFragment);
        // After the commit, the exercise tab is made visible through the view and recorded as
        // current.
        fragmentManager.commit();
        showFragment(exerciseFragment);
    }

    /**
     * Actual visibility is left to the view. This method only records which fragment is current.
     */
    private void showFragment(BaseMVPFragment fragment) {
        view.showFragment(fragment);
        currentFragment = fragment;
    }

    /**
     * onResume is called directly on the chosen fragment before it is shown. An id that matches no
     * case leaves both the view and currentFragment unchanged.
     */
    public void selectTab(int id) {
        switch (id) {
            case R.id.id_exercise_layout: {
                exerciseFragment.onResume();
                showFragment(exerciseFragment);
                break;
            }
            case R.id.id_find_layout: {
                findFragment.onResume();
                showFragment(findFragment);
                break;
            }
            case R.id.id_me_layout: {
                meFragment.onResume();
                showFragment(meFragment);
                break;
            }
        }
    }

    public BaseMVPFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 检查资料完善及绑定状态
     */
    public void checkBindStatus(final Activity activity) {
        // A logged-in user with an incomplete profile gets the profile window 500 ms later on the
        // main thread, and the method returns without pulling data or fetching the watch. When
        // getUserModel is null, the method skips this branch and goes on to the data pull.
        if (UserSession2.getInstance().getUserModel() != null && !UserSession2.getInstance().isProfileComplete()) {
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // The window is not shown if the activity is null or finishing. Any
                        // exception thrown while showing it is caught here.
                        if (activity != null && !activity.isFinishing()) {
                            try {
                                AccountPerfectionWindow window = new AccountPerfectionWindow();
                                FragmentManager fg = getCurrentFragment().getChildFragmentManager();
                                window.show(fg, "AccountPerfectionWindow");
                                VdsAgent.showDialogFragment(window, fg, "AccountPerfectionWindow");
                            } catch (Exception e) {
                            }
                        }
                    });
            return;
        }
        // Data pull and watch fetch both start here. The fetch result is handled in handleModel.
        WatchDataPullManager.getInstance(context).pullAllData();
        WatchBindManager.getInstance().fetchMyWatch()
                .subscribe(new Observer<MyWatchModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MyWatchModel myWatchModel) {
                        handleModel(myWatchModel);
                    }

                    public void handleModel(MyWatchModel myWatchModel) {

                        // Nothing is done when the current fragment has no activity, because the
                        // dialog needs its child FragmentManager.
                        if (getCurrentFragment() == null || getCurrentFragment().getActivity() == null) {
                            return;
                        }
                        // A model with a non-empty MAC number is stored in the session and passed
                        // to checkBindAndConnect. Otherwise the bind guide appears only in the
                        // first or second page mode, so in the third mode nothing is shown.
                        if (myWatchModel != null && StringUtils.isNotNullString(myWatchModel.getMacNo())) {
                            UserSession2.getInstance().setWatchModel(myWatchModel);
                            WatchBindManager.getInstance().checkBindAndConnect(myWatchModel);
                        } else if (mode == WatchMainPresenter.MODE_FIRST_PAGE || mode == WatchMainPresenter.MODE_SECOND_PAGE) {
                            try {
                                BindGuideWindow myWatchConfirmWindow = new BindGuideWindow();
                                FragmentManager fg = getCurrentFragment().getChildFragmentManager();
                                myWatchConfirmWindow.show(fg, "BindGuideWindow");
                                VdsAgent.showDialogFragment(myWatchConfirmWindow, fg, "BindGuideWindow");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Fetch errors are only logged. No prompt is shown.
                        LogUtils.log("tester", "onError onError 设备！" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.log("tester", "handbind onComplete onComplete");
                    }
                });
    }

    /**
     * Subscribes with empty callbacks, so the length-unit request runs but its emitted values and
     * errors are not handled here.
     */
    public void loadBindInfo() {
        new BindWatchContract.BindWatchRequester()
                .loadLengthUnit()
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 检测固件是否需要升级
     */
    public void checkUpgrade() {
        // The cached bean is read before the view check.
        WatchUpgradeBean watchUpgradeBean = new WatchUpgradeHelper().getCachedUpgradeBean(MainApplication.appContext);

        if (view == null) {
            return;
        }
        // The red dot and the upgrade marker show only when the bean exists, isUpdate() is false
        // and the firmware-update flag is not yet set. For example, a null bean takes the else
        // branch and hides both. meFragment must already exist, so showFragments has to have run.
        if (watchUpgradeBean != null && !watchUpgradeBean.isUpdate() && !RedDotPrefs.isFirmwareUpdateShown()) {
            view.setUpgradeVisible(true);
            meFragment.showRedDot(true);
        } else {
            view.setUpgradeVisible(false);
            meFragment.showRedDot(false);
        }
    }

    /**
     * 点击关闭按钮事件
     */
    @Subscribe
    public void onBindSuccessClickClose(AppEvents.BindSuccessEvent data) {
        if (view == null) {
            return;
        }
        // The first success event sets the flag and shows the tip. Every later event finds the
        // flag set and does nothing.
        if (!RedDotPrefs.isFirstBindSuccessClosed()) {
            RedDotPrefs.setFirstBindSuccessClosed();
            view.showTip(context.getString(R.string.watch_guide_tips_bind_watch_success));
        }
    }

    /**
     * 点击跳过事件
     */
    @Subscribe
    public void onBindSkipClickClose(AppEvents.BindSkipEvent event) {
        if (view == null) {
            return;
        }
        // Same once-only pattern as the success tip, with its own separate flag.
        if (!RedDotPrefs.isFirstBindSkipClosed()) {
            RedDotPrefs.setFirstBindSkipClosed();
            view.showTip(context.getString(R.string.watch_guide_tips_bind_watch));
        }
    }

    /**
     * 状态为103时，延迟5秒刷新固件是否需要升级
     */
    @Subscribe
    public void onWatchStatus(AppEvents.SyncProgressEvent event) {
        // Only events whose type is 103 count. Any pending check is removed before the new one is
        // posted, so a burst collapses into one check 5 s after the last event. For example,
        // events at 0 s and 3 s give one check at 8 s.
        if (event.type == 103) {
            // 延迟检测固件升级信息
            UiMessageDispatcher.getInstance().getHandler().removeCallbacks(upgradeCheckTask);
            UiMessageDispatcher.getInstance().getHandler().postDelayed(upgradeCheckTask, 5000);
        }
    }

    /**
     * A single Runnable instance is kept, so removeCallbacks can find and cancel the previously
     * posted check.
     */
    private Runnable upgradeCheckTask = new Runnable() {
        @Override
        public void run() {
            checkUpgrade();
        }
    };
}
