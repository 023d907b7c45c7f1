/*
 * Main screen after entering with a watch: it hosts three tab fragments in one container above a
 * bottom tab bar, and it hands tab choice, bind checks and upgrade checks to WatchMainPresenter.
 * Start-up binds views, initialises the watch binding manager and the presenter with the fromType
 * extra, then lets the presenter show fragments. Showing goes through the showFragment callback,
 * which hides the current fragment, highlights the matching tab and posts a tab event. Destroy
 * releases what creation set up, and two back presses within two seconds end the whole process.
 */
package com.fenvatia.haodong.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrarel.main.ByteUtils;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.fragment.exercise.ExerciseFragment;
import com.fenvatia.haodong.activity.main.fragment.find.FindFragment;
import com.fenvatia.haodong.activity.main.fragment.me.MeFragment;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.bluetooh.WatchBindManager;
import com.fenvatia.haodong.logic.weight.popupwindow.MainTipWindow;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.ActivityRegistry;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.base.BaseMVPFragment;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.view.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：
 * 手表进入后的主activity
 */

public class WatchMainActivity extends BaseMvpActivity
        implements View.OnClickListener, WatchMainView {

    private Unbinder unbinder = null;
    private WatchMainPresenter presenter = null;

    /**
     * Time of the last back press that showed the exit toast. It is 0 until then, so the first
     * press never counts as the second of a pair.
     */
    private long lastBackPressTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_main;
    }

    /**
     * The fromType extra is read back in initData, which falls back to 1003 when the extra is
     * missing.
     */
    public static void start(Context context, int fromType) {
        Intent intent = new Intent();
        intent.setClass(context, WatchMainActivity.class);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    /**
     * Package-private so that WatchMainActivity_ViewBinding can assign it. It is null until
     * ButterKnife.bind runs and again after unbind.
     */
    @BindView(R.id.id_tab_layout)
    MainTabLayout mMainTabLayout;

    private FragmentManager fragmentManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setTranslucentStatus(this);

        // Binding must come before setupTabListener, which uses mMainTabLayout.
        unbinder = ButterKnife.bind(this);

        // initData uses presenter, so createPresenter must have run by this point.
        initData();
        refreshState();
        setupTabListener();
    }

    private byte[] buildDataPacket(int datas, int id, int value) {
        byte[] twoWayData = new byte[23];

        //0 packet fix
        twoWayData[0] = 0x0D;
        //1 packet id
        twoWayData[1] = 0x0E;
        //2~3 packet length
        byte[] pkdlex = ByteUtils.intTobyteArr(twoWayData.length - 1, 4);
        twoWayData[2] = pkdlex[2];
        twoWayData[3] = pkdlex[3];
        //4 packet type
        twoWayData[4] = 0x13;

        //5-8 data start data
        byte[] datastartdata = ByteUtils.intTobyteArr(datas, 4);

        byte[] idbyte = ByteUtils.intTobyteArr(id, 4);
        byte[] typebyte = ByteUtils.intTobyteArr(value, 4);

        twoWayData[5] = datastartdata[0];
        twoWayData[6] = datastartdata[1];
        twoWayData[7] = datastartdata[2];
        twoWayData[8] = datastartdata[3];
        twoWayData[9] = ByteUtils.intToByte(3);

        twoWayData[10] = datastartdata[0];
        twoWayData[11] = datastartdata[1];
        twoWayData[12] = datastartdata[2];
        twoWayData[13] = datastartdata[3];

        twoWayData[14] = idbyte[0];
        twoWayData[15] = idbyte[1];
        twoWayData[16] = idbyte[2];
        twoWayData[17] = idbyte[3];

        twoWayData[18] = typebyte[0];
        twoWayData[19] = typebyte[1];
        twoWayData[20] = typebyte[2];
        twoWayData[21] = typebyte[3];

        //checksum
        twoWayData[22] = (byte) (twoWayData[1] ^ twoWayData[2] ^ twoWayData[3] ^ twoWayData[4] ^
                twoWayData[5] ^ twoWayData[6] ^ twoWayData[7] ^ twoWayData[8] ^ twoWayData[9] ^
                twoWayData[10] ^ twoWayData[11] ^ twoWayData[12] ^ twoWayData[13] ^ twoWayData[14] ^
                twoWayData[15] ^ twoWayData[16] ^ twoWayData[17] ^ twoWayData[18] ^ twoWayData[19] ^
                twoWayData[20] ^ twoWayData[21]);

        return twoWayData;
    }

    private byte[] buildPacketType13() {
        byte[] twoWayData = new byte[7];

        //0 packet fix
        twoWayData[0] = 0x0D;
        //1 packet type
        twoWayData[1] = 0x0D;
        //2~3 packet length
        byte[] pkdlex = ByteUtils.intTobyteArr(twoWayData.length - 1, 4);
        twoWayData[2] = pkdlex[2];
        twoWayData[3] = pkdlex[3];
        //4 packet id
        twoWayData[4] = 0x13;

        //5 data
        twoWayData[5] = 0x01;

        //checksum
        twoWayData[6] = (byte) (twoWayData[1] ^ twoWayData[2] ^ twoWayData[3] ^ twoWayData[4] ^ twoWayData[5]);
        return twoWayData;
    }

    private byte[] buildPacketType8() {
        byte[] twoWayData = new byte[7];

        //0 packet fix
        twoWayData[0] = 0x0D;
        //1 packet type
        twoWayData[1] = 0x08;
        //2~3 packet length
        byte[] pkdlex = ByteUtils.intTobyteArr(twoWayData.length - 1, 4);
        twoWayData[2] = pkdlex[2];
        twoWayData[3] = pkdlex[3];
        //4 packet id
        twoWayData[4] = 0x13;

        //5 data
        twoWayData[5] = 0x01;

        //checksum
        twoWayData[6] = (byte) (twoWayData[1] ^ twoWayData[2] ^ twoWayData[3] ^ twoWayData[4] ^ twoWayData[5]);
        return twoWayData;
    }

    private byte[] buildPacketType14() {
        byte[] twoWayData = new byte[7];

        //0 packet fix
        twoWayData[0] = 0x0D;
        //1 packet type
        twoWayData[1] = 0x0E;
        //2~3 packet length
        byte[] pkdlex = ByteUtils.intTobyteArr(twoWayData.length - 1, 4);
        twoWayData[2] = pkdlex[2];
        twoWayData[3] = pkdlex[3];
        //4 packet id
        twoWayData[4] = 0x13;

        //5 data
        twoWayData[5] = 0x01;

        //checksum
        twoWayData[6] = (byte) (twoWayData[1] ^ twoWayData[2] ^ twoWayData[3] ^ twoWayData[4] ^ twoWayData[5]);
        return twoWayData;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bind status is checked on every attach to the window, not only on first creation.
        presenter.checkBindStatus(this);
    }

    @Override
    public IBasePresenter createPresenter() {
        presenter = new WatchMainPresenter(this);
        return presenter;
    }

    private void initData() {
        WatchBindManager.getInstance().init(getLifecycle(), this);
        presenter.init(this, getIntent().getIntExtra("fromType", 1003));
    }

    @Override
    public void refreshState() {
        // fragmentManager must be set before any fragment is shown, because showFragment builds
        // its transaction from it.
        fragmentManager = getSupportFragmentManager();
        presenter.showFragments(fragmentManager, R.id.id_main_fragment_layout);


    }

    private void setupTabListener() {
        mMainTabLayout.setOnClickListener(this);
    }

    @Override
    public void showFragment(BaseMVPFragment fragment) {
        // Each call uses a new transaction. The fragment the presenter reports as current is
        // paused by hand and hidden rather than removed, so its instance stays attached across tab
        // switches.
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (presenter.getCurrentFragment() != null) {
            presenter.getCurrentFragment().onPause();
            ft.hide(presenter.getCurrentFragment());
        }

        // Each known fragment type highlights its own tab and posts MainTabEvent with 1 for
        // exercise, 2 for find and 3 for me. Any other fragment is shown without touching the tab
        // bar or posting an event.
        if (fragment instanceof ExerciseFragment) {
            mMainTabLayout.selectTab(R.id.id_exercise_layout, ResourceUtils.getColor(R.color.main_item_select_color), R.drawable.watch_bar_train_green);
            EventBus.getDefault().post(new AppEvents.MainTabEvent(1));
        } else if (fragment instanceof FindFragment) {
            mMainTabLayout.selectTab(R.id.id_find_layout, ResourceUtils.getColor(R.color.main_item_select_color), R.drawable.watch_bar_find_green);
            EventBus.getDefault().post(new AppEvents.MainTabEvent(2));
        } else if (fragment instanceof MeFragment) {
            mMainTabLayout.selectTab(R.id.id_me_layout, ResourceUtils.getColor(R.color.main_item_select_color), R.drawable.watch_bar_me_green);
            EventBus.getDefault().post(new AppEvents.MainTabEvent(3));
        }
        // The show is made inside the VdsAgent call so that it is reported there. commit then
        // applies the hide and the show together.
        VdsAgent.onFragmentShow(ft, fragment, ft.show(fragment));
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the upgrade state is refreshed whenever the user returns to
        // this screen.
        presenter.checkUpgrade();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate: views are unbound, presenter events are unregistered, and the
        // WatchBindManager registration made in initData is released with the same lifecycle.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.unregisterEvents();
        }
        WatchBindManager.getInstance().release(getLifecycle());
    }

    // ***************************************************************************
    //                                  listener
    // ***************************************************************************
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        // Only the three tab layouts are forwarded; MainTabLayout gives this listener to exactly
        // those views.
        switch (v.getId()) {
            case R.id.id_exercise_layout:
            case R.id.id_find_layout:
            case R.id.id_me_layout:
                presenter.selectTab(v.getId());
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms stores the time and shows the toast. Another press at 11500
        // ms differs by 1500, which is under 2000, so it exits; a press at 12500 ms would only
        // toast again and restart the window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            // Exit stops the dispatcher and finishes this activity, finishes every registered
            // activity, releases the watch binding, then kills the process.
            UiMessageDispatcher.getInstance().stopAndFinish(this);
            ActivityRegistry.getInstance().finishAll();
            WatchBindManager.getInstance().release(getLifecycle());
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.showToast(getString(R.string.exit), this);
        }
    }

    @Override
    public void setUpgradeVisible(boolean isVisible) {

        // The field is null before binding and after unbind; in that case the call does nothing.
        if (mMainTabLayout == null) {
            return;
        }

        mMainTabLayout.setRedViewVisible(isVisible);
    }

    @Override
    public void showTip(String tip) {
        // A new popup is built on each call, sized from dimension resources and anchored below the
        // tab bar, shifted right by qb_px_88 and lifted by qb_px_5.
        MainTipWindow window = new MainTipWindow(this);
        window.setWidth((int) ResourceUtils.getDimension(R.dimen.qb_px_250));
        window.setHeight((int) ResourceUtils.getDimension(R.dimen.qb_px_63));
        window.setTipText(tip);
        window.setTipPosition(ResourceUtils.getDimension(R.dimen.qb_px_186), ResourceUtils.getDimension(R.dimen.qb_px_53),
                180);
        window.showAsDropDown(mMainTabLayout, (int) ResourceUtils.getDimension(R.dimen.qb_px_88), -(int) ResourceUtils.getDimension(R.dimen.qb_px_5));
    }
}
