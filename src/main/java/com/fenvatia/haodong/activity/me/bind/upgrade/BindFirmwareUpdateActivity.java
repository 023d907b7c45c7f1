/*
 * Firmware update screen for a bound watch, driven by a presenter through the UpgradeView
 * callbacks. While it is open it keeps the display on and pauses watch auto-sync, and onDestroy
 * undoes both. It switches between three layouts (update available, updating with a progress view,
 * already newest) in response to showUpgradeState and to its own steps. startUpdate needs a
 * Bluetooth connection and reads the watch's battery level; only at 25 or more does it show the
 * updating layout, set isUpgrading and ask the presenter to send the firmware. Transfer results
 * then arrive in showFotaState, and while isUpgrading is set the back button shows a notice
 * instead of leaving.
 */
package com.fenvatia.haodong.activity.me.bind.upgrade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.protocol.bean.DeviceInfo;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.logic.bluetooh.WatchBindManager;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.haodong.logic.weight.popupwindow.ToastPopupWindow;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.dialog.YesNoDialog;
import com.fenvatia.scale.ui.view.ImageDraweeView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BindFirmwareUpdateActivity extends BaseMvpActivity implements UpgradeView {
    public static final String TAG = "BindFirmwareUpdateActivity";

    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;

    @BindView(R.id.version)
    AppCompatTextView versionTv;

    @BindView(R.id.firmware_update_has_new_layout)
    LinearLayout hasUpdateLayout;

    @BindView(R.id.firmware_update_image)
    ImageDraweeView firmwareImage;

    @BindView(R.id.firmware_update_text_layout)
    LinearLayout updatetextLayout;
    @BindView(R.id.firmware_update_text_addlayout)
    LinearLayout updatetextaddlayout;
    @BindView(R.id.firmware_update_info_layout)
    LinearLayout firmwareInfoLayout;

    @BindView(R.id.firmware_updating_layout)
    LinearLayout updatingLayout;

    @BindView(R.id.firmware_update_already_newest_layout)
    LinearLayout newestLayout;

    @BindView(R.id.firmware_update_progress_view)
    UpdateProgressView progressView;

    @BindView(R.id.firmware_update_text)
    AppCompatTextView updateTextView;//版本介绍
    @BindView(R.id.firmware_update_already_newest)
    AppCompatTextView newestTextView;

    private MyWatchModel watchModel;

    /**
     * Single failure window, created the first time showLoading needs it and reused after that.
     */
    private FailWindow updateDialog;
    /**
     * Single Bluetooth-off window, created on first use in showBtOffDialog. While it is showing, a
     * later connection-lost event does not open the failure window on top of it.
     */
    private BleOffWindow lostDialog;
    private boolean isUpdateCanceled;
    /**
     * Subscription of the latest device-info request, kept so onDestroy can dispose it. Each
     * startUpdate call overwrites it.
     */
    private Disposable deviceInfoDisposable;

    BindFirmwareUpdatePresenter presenter;

    /**
     * True from the start of the firmware send until success, failure or Bluetooth loss. While it
     * is true, back shows a notice instead of closing.
     */
    boolean isUpgrading = false;//是否正在升级固件

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with clearFlags in onDestroy, so the display stays on for the whole transfer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        StatusBarUtils.setTranslucentStatus(this);
        initTitleBar();
        // Auto-sync stays paused until onDestroy resumes it.
        WatchBindManager.getInstance().pauseAutoSync();

        if (getIntent() != null) {
            // Without a "watchModel" extra, the version line and firmware image are never set.
            watchModel = (MyWatchModel) getIntent().getSerializableExtra("watchModel");
            if (watchModel != null) {
                showMessage(watchModel.getVersionName() + "");
                LogUtils.i("sam", "device version:" + watchModel.getDeviceVersion());
                firmwareImage.loadImage(watchModel.getImageUrl());
            }
        }
    }

    @Override
    public void showMessage(String message) {
        versionTv.setText("版本： " + message);
    }

    private void initTitleBar() {
        mMainTitleLayout.setLeftIcon(R.drawable.common_back)
                .setRightIconVisible(View.GONE)
                .setTitle(getString(R.string.bind_watch_firmware_title))
                .setBackgroundColorRes(ResourceUtils.getColor(R.color.bg_card))
                .setOnClickListener(new ActivityClickListener(this));
    }

    final void onTitleClick(View v) {
        if (v.getId() == R.id.id_left_iv) {
            // Goes through onBackPressed so the isUpgrading guard also applies to the back icon.
            onBackPressed();
        }
    }

    @Override
    public void showUpgradeState(UpgradeState state) {
        // Any state other than these three leaves the layout unchanged.
        if (state == UpgradeState.HASUPGRADE) {
            showHasUpdateView();
        } else if (state == UpgradeState.UPGRADED) {
            showNewestView();
        } else if (state == UpgradeState.UPGRADEING) {
            showUpdatingView();
        }
    }

    @Override
    public void showFotaState(FotaState state) {
        switch (state) {
            case BT_SEND_SUCCESS:
                // The file has reached the watch, so the presenter is told that the update itself
                // has started.
                presenter.notifyUpdateStart();
                break;
            case BT_UPDATE_SUCCESS:
                // presenter.bindDevice runs before the success view and popup are shown.
                presenter.bindDevice();
                onUpdateSuccess();
                break;
            case BT_CONN_LOST:
                LogUtils.i("sam", "BT_CONN_LOST BT_CONN_LOST");
                // While the Bluetooth-off window is up, a connection-lost event is ignored so the
                // failure window does not stack on it.
                if (lostDialog != null && lostDialog.isShowing()) {
                    return;
                }

                // showLoading opens the retry and cancel failure window, and only while the
                // updating layout is visible.
                showLoading();
                break;
            case BT_OFF_LOST:
                //蓝牙断开连接
                LogUtils.i("sam", "BT_OFF_LOST BT_OFF_LOST");
                if (updateDialog != null && updateDialog.isShowing()) {
                    // The failure window is closed first, so only the Bluetooth-off window
                    // remains.
                    updateDialog.dismiss();
                }

                showBtOffDialog();
                break;
            default:

                break;
        }
    }

    @Override
    public void showProgress(final int progress) {
        // Posted to the UI thread so the presenter may report progress from any thread. The scale
        // is fixed at 0 to 100 and the number itself is the label.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressView.setMax(100)
                        .setProgress(progress)
                        .setText(String.valueOf(progress))
                        .refresh();
            }
        });
    }

    @Override
    public void showVersions(final String[] versions) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With null or no versions, the whole version block is hidden.
                if (versions == null || versions.length == 0) {
                    updatetextLayout.setVisibility(View.GONE);
                } else {
                    // Rows are appended to updatetextaddlayout and nothing removes earlier ones,
                    // so a second call adds its rows below those of the first call.
                    updatetextLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < versions.length; i++) {
                        addUpdateText(versions[i]);
                        // A divider is skipped only when there is exactly one version. With three
                        // versions, each of the three rows, the last one included, is followed by
                        // a divider.
                        if (i + 1 != versions.length || i != 0) {
                            addDivider();
                        }
                    }
                }
            }
        });
    }


    private void addDivider() {
        int margin15 = DensityUtils.dpToPx(getApplicationContext(), 15f);

        View view = new View(getBaseContext());
        view.setBackgroundColor(ResourceUtils.getColor(R.color.divide_color));
        // A line one pixel high, indented 15dp on the left only.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(margin15, 0, 0, 0);

        updatetextaddlayout.addView(view, params);
    }

    private void addUpdateText(String text) {
        AppCompatTextView textView = new AppCompatTextView(getBaseContext());
        textView.setText(text);
        textView.setTextColor(ResourceUtils.getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        int margin15 = DensityUtils.dpToPx(getApplicationContext(), 15f);
        int height = DensityUtils.dpToPx(getApplicationContext(), 44f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.setMargins(margin15, 0, margin15, 0);

        updatetextaddlayout.addView(textView, params);
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only acts during an update, while the updating layout is showing; in any other
                // layout the event is ignored.
                if (updatingLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Clearing isUpgrading lets back close the screen again while the window is up.
                isUpgrading = false;
                isUpdateCanceled = false;
                if (updateDialog == null) {
                    updateDialog = new FailWindow(BindFirmwareUpdateActivity.this);
                }
                updateDialog.showWindow(new FailWindow.FailWindowListener() {
                    @Override
                    public void onRetry() {
                        updateDialog.dismiss();
                        // Retry runs the whole start path again, so the connection and battery
                        // checks apply once more.
                        startUpdate();
                    }

                    @Override
                    public void onCancel() {
                        updateDialog.dismiss();
                        // Cancel returns to the update-available layout.
                        showHasUpdateView();
                    }
                });
            }
        });
    }

    public void showBtOffDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (updatingLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                isUpgrading = false;
                isUpdateCanceled = false;
                if (lostDialog == null) {
                    lostDialog = new BleOffWindow(BindFirmwareUpdateActivity.this);
                }
                lostDialog.showWindow(new BleOffWindow.BleOffListener() {
                    @Override
                    public void onExit() {
                        lostDialog.dismiss();
                        // Exit closes the screen. Retry only dismisses the window and leaves the
                        // updating layout as it is.
                        finish();
                    }

                    @Override
                    public void onRetry() {
                        lostDialog.dismiss();
                    }
                });
            }
        });
    }

    private void onUpdateSuccess() {
        isUpgrading = false;
        // Forces the progress view to 100 before switching to the newest layout.
        showProgress(100);
        showNewestView();
        ToastPopupWindow popupWindow = new ToastPopupWindow(this);
        popupWindow.setText(getString(R.string.bind_watch_firmware_updating_succ));
        popupWindow.showCenter();
    }

    final void showUpdatingView() {
        // Each new update starts the progress view again from 0.
        showProgress(0);
        firmwareInfoLayout.setVisibility(View.GONE);
        hasUpdateLayout.setVisibility(View.GONE);
        updatingLayout.setVisibility(View.VISIBLE);
        // The version block stays visible while updating but is hidden in the newest layout.
        updatetextLayout.setVisibility(View.VISIBLE);
        newestLayout.setVisibility(View.GONE);
    }

    private void showNewestView() {
        firmwareInfoLayout.setVisibility(View.VISIBLE);
        hasUpdateLayout.setVisibility(View.GONE);
        updatingLayout.setVisibility(View.GONE);
        updatetextLayout.setVisibility(View.GONE);
        newestLayout.setVisibility(View.VISIBLE);
    }

    private void showHasUpdateView() {
        firmwareInfoLayout.setVisibility(View.VISIBLE);
        hasUpdateLayout.setVisibility(View.VISIBLE);
        updatingLayout.setVisibility(View.GONE);
        updatetextLayout.setVisibility(View.VISIBLE);
        newestLayout.setVisibility(View.GONE);
    }

    @Override
    public IBasePresenter createPresenter() {
        // The field keeps the presenter for showFotaState and startUpdate, which call it directly.
        presenter = new BindFirmwareUpdatePresenter(this, this);
        return presenter;
    }

    /**
     * Bound to a tap on the firmware_update_text view, and also called by the failure window's
     * retry.
     */
    @OnClick(R.id.firmware_update_text)
    void startUpdate() {
        // Without a connected watch, only a long toast is shown and nothing is requested.
        if (!MtkManager.getInstance().hasConned()) {//no conn,can not update
            Toast toast = Toast.makeText(this, "蓝牙未连接!", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }

        // Work runs on the io scheduler and results are observed on the main thread, so
        // checkPowerAndUpdate may touch views directly. Errors are dropped and leave the screen as
        // it was.
        presenter.getDeviceInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        deviceInfoDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        checkPowerAndUpdate((DeviceInfo) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void checkPowerAndUpdate(DeviceInfo deviceInfo) {
                        // A battery level below 25 blocks the update: at 24 only the notice dialog
                        // appears, and at 25 the transfer starts.
                        if (deviceInfo.getPower() < 25) {
                            YesNoDialog dialog = new YesNoDialog(BindFirmwareUpdateActivity.this);
                            dialog
                                    .setTitleText(getString(R.string.ble_upgrade_power_tips))
                                    .setLeftText(getString(R.string.ok))
                                    .setTitleSize(16)
                                    .setButtonsVisible(View.GONE)
                                    .showDialog();
                            dialog.setOnButtonClickListener(new InnerClickListener(dialog));

                        } else {
                            // The updating layout is shown before the send starts, so the layout
                            // checks in showLoading and showBtOffDialog already pass when transfer
                            // events arrive.
                            showUpdatingView();
                            isUpgrading = true;
                            presenter.startFirmwareSend();
                        }
                    }

                    void onCancelDialogClick(YesNoDialog dialog, View v) {
                        // Only the dialog's left text dismisses it.
                        if (v.getId() == R.id.id_left_tv) {
                            dialog.dismissDialog();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when startUpdate never reached a subscription, for example because no watch was
        // connected.
        if (deviceInfoDisposable != null) {
            deviceInfoDisposable.dispose();
        }
        WatchBindManager.getInstance().resumeAutoSync();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        // During a transfer, back only shows a notice dialog; the screen stays open until
        // isUpgrading is cleared.
        if (isUpgrading) {
            YesNoDialog dialog = new YesNoDialog(BindFirmwareUpdateActivity.this);
            dialog
                    .setTitleText(getString(R.string.ble_upgrade_sendwatch_file_tips))
                    .setLeftText(getString(R.string.ok))
                    .setTitleSize(16)
                    .setButtonsVisible(View.GONE)
                    .showDialog();
            dialog.setOnButtonClickListener(new StaticClickListener(dialog));
        } else {
            finish();
        }
    }

    static final void onDialogCancelClick(YesNoDialog dialog, View v) {
        // Dismisses the back-press dialog only when its left text is clicked.
        if (v.getId() == R.id.id_left_tv) {
            dialog.dismissDialog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_firmware_update;
    }
}
