/*
 * Lists Bluetooth watches found during a scan and pairs the one the user picks. The presenter from
 * createPresenter feeds scan results through onDeviceScanned. It reports the outcome through
 * onBindSuccess, onBindTimeout or showError. Choosing a row leads to onDeviceSelected, which asks
 * for confirmation and then calls startPair while a loading popup is shown. Success and timeout
 * each post a BindDeviceEvent marked as a manual pair on EventBus. Success then opens either a
 * success screen or the watch info screen, depending on the flag passed to start.
 */
package com.fenvatia.haodong.activity.me.bind.manual;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jalrarel.appplugin.BleDeviceBean;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.me.bind.BindSuccessActivity;
import com.fenvatia.haodong.activity.me.bind.MyWatchInfoActivity;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.haodong.logic.weight.dialog.YesNoDialog;
import com.fenvatia.haodong.logic.weight.popupwindow.ToastPopupWindow;
import com.fenvatia.haodong.logic.weight.popupwindow.WatchPairFailWindow;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.view.BasePopupWindow;

import org.greenrobot.eventbus.EventBus;

public class BindManualPairActivity extends BaseMvpActivity implements BindManualPairView {

    public static final String TAG = "BindManualPairActivity";

    /**
     * Loading popup shown during pairing; showPairingPopup creates it, and it is reused while
     * still visible.
     */
    private ToastPopupWindow pairingPopup;

    /**
     * Read from the intent in onCreate. When true, a successful bind opens BindSuccessActivity;
     * when false, it opens MyWatchInfoActivity.
     */
    private boolean needShowSuccess;

    /**
     * Window shown when pairing times out; dismissing it finishes the activity.
     */
    private WatchPairFailWindow successPopup;

    private YesNoDialog dialog;
    private DeviceListAdapter pairAdapter;

    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;
    @BindView(R.id.manual_pair_list)
    RecyclerView manualPairListView;

    /**
     * The flag travels under the extra key "needShowSuccessActivity", which onCreate reads back
     * with a default of false.
     */
    public static void start(Context context, boolean needShowSuccess) {
        Intent intent = new Intent(context, BindManualPairActivity.class);
        intent.putExtra("needShowSuccessActivity", needShowSuccess);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manul_pair;
    }

    @Override
    public IBasePresenter createPresenter() {
        return createManualPairPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needShowSuccess = getIntent().getBooleanExtra("needShowSuccessActivity", false);
        initTitleBar();
        initPairList();
    }

    private void initPairList() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this,
                R.drawable.custom_divider));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manualPairListView.setLayoutManager(manager);
        manualPairListView.addItemDecoration(itemDecoration);
        pairAdapter = new DeviceListAdapter(getBaseContext(), this);

        // first row shows the manual pairing hint
        BleDeviceBean comment = new BleDeviceBean(null,
                getString(R.string.bind_watch_manual_pair_desc), "-1");
        // A placeholder row, built from null, the description string and "-1", is added before any
        // scan result so that it stays first.
        pairAdapter.addDevice(comment);

        manualPairListView.setAdapter(pairAdapter);
    }

    private void initTitleBar() {
        mMainTitleLayout.setLeftIcon(R.drawable.common_back).setRightIconVisible(View.GONE)
                .setTitle(getString(R.string.my_devices_list))
                .setOnClickListener(new ManualPairClickListener(this));
        StatusBarUtils.setTranslucentStatus(this);
    }

    /**
     * Only the back icon reacts; a click on any other title-bar view is ignored.
     */
    final void onTitleBarClick(View view) {
        if(view.getId() == R.id.id_left_iv){
            finish();
        }
    }

    public IBindManualPairPresenter createManualPairPresenter() {
        return new BindManualPairPresenter(this, this);
    }

    @Override
    public void onBindTimeout() {
        // On the failure path, the loading popup closes, a failed manual BindDeviceEvent is
        // posted, and the fail window is shown centred.
        dismissPairingPopup();
        AppEvents.BindDeviceEvent statusEvent = new AppEvents.BindDeviceEvent(false);
        statusEvent.setManualPair(true);
        EventBus.getDefault().post(statusEvent);

        if (successPopup == null) {
            successPopup = new WatchPairFailWindow(this);
        }
        successPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        successPopup.showCenter();
    }

    @Override
    public void onDeviceSelected(final BleDeviceBean bleDevice) {
        // show confirm dialog
        String deviceInfo = bleDevice.getBleName() + " " + bleDevice.getBleAddr();
        String message = getString(R.string.bind_watch_pair_desc, deviceInfo);
        dialog = new YesNoDialog(this, getString(R.string.bind_watch_pair_title), message);
        // The positive button, labelled sure, only closes the dialog. Pairing starts from the
        // negative button, labelled with the pair string.
        dialog.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.bind_watch_pair), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The popup is shown before startPair so that it exists when onBindSuccess later
                // uses pairingPopup directly.
                showPairingPopup(getString(R.string.bind_watch_pairing));
                ((IBindManualPairPresenter) presenter).startPair(bleDevice);
            }
        });

        dialog.show();
    }

    private void showPairingPopup(String text) {
        // When a pairing popup is already visible, only its text changes, so repeated calls never
        // stack popups.
        if (pairingPopup != null && pairingPopup.isShowing()) {
            pairingPopup.setText(text);
            return;
        }
        pairingPopup = new ToastPopupWindow(this);
        pairingPopup.setText(getString(R.string.bind_watch_pairing));
        pairingPopup.setImageVisibility(View.GONE);
        pairingPopup.setLoadingVisibility(View.VISIBLE);

        // Outside touches do not close the popup, so it stays up until a result arrives.
        pairingPopup.setOutsideTouchable(false);
        pairingPopup.showCenterLaidOut();
    }

    private void updatePairingPopup(String text) {
        if (pairingPopup != null && pairingPopup.isShowing()) {
            pairingPopup.setText(text);
        }
    }

    private void dismissPairingPopup() {
        if (pairingPopup != null && pairingPopup.isShowing()) {
            pairingPopup.dismiss();
        }
    }

    @Override
    public void onBindSuccess(final MyWatchModel watchModel) {
        // Switches the popup from spinner to image. pairingPopup must already exist from
        // showPairingPopup, or these calls fail on null.
        updatePairingPopup(getString(R.string.bind_watch_pair_success));
        pairingPopup.setImageVisibility(View.VISIBLE);
        pairingPopup.setLoadingVisibility(View.GONE);
        // The 500 ms delay keeps the success state visible before the popup closes. Then a
        // successful manual BindDeviceEvent is posted, the next screen opens and this activity
        // finishes.
        UiMessageDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPairingPopup();
                AppEvents.BindDeviceEvent statusEvent = new AppEvents.BindDeviceEvent(true);
                statusEvent.setManualPair(true);
                EventBus.getDefault().post(statusEvent);
                if (needShowSuccess) {
                    BindSuccessActivity.start(BindManualPairActivity.this);
                } else {
                    Intent intent = new Intent(BindManualPairActivity.this, MyWatchInfoActivity.class);
                    intent.putExtra("watchModel", watchModel);
                    startActivity(intent);
                }
                LogUtils.log("devtag", "goto MyWatchInfoActivit....");
                BindManualPairActivity.this.finish();
            }
        }, 500l);
    }

    @Override
    public void showError(final String message) {
        dismissPairingPopup();

        LogUtils.log("devtag","showBindFailWindow 12222222");
        // A null message falls back to the generic bind error text. Sure retries through the
        // presenter, and cancel just closes the dialog.
        dialog = new YesNoDialog(this, "",
                message == null? getString(R.string.bind_error_message) : message);
        dialog.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                ((IBindManualPairPresenter) presenter).retryBind();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // Skipped while the activity is finishing, since the dialog would attach to a window being
        // torn down.
        if (!isFinishing()) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onDeviceScanned(BleDeviceBean bleDevice) {
        // Scan results are appended after the placeholder row.
        pairAdapter.addDevice(bleDevice);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes every popup and dialog still showing so that none outlives the activity's window.
        if (successPopup != null && successPopup.isShowing()) {
            successPopup.dismiss();
        }
        successPopup = null;
        dismissPairingPopup();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
