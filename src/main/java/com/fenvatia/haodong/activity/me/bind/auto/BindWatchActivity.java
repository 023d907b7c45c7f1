/*
 * Scans a watch's QR code and pairs the watch over Bluetooth. Once permissions are granted the
 * camera scanner starts. A code that contains both name= and mac= opens a confirm dialog, and
 * choosing pair shows a loading popup and passes the MAC and name to the presenter. The result
 * comes back through onBindSuccess, onBindTimeout or onBindError, and each of these does nothing
 * unless pairing is true. The flags scanHandled, pairing and paired control scan handling, whether
 * back and close are allowed, and what onDestroy tears down. A wearable state listener switches
 * between the scan view and the Bluetooth-off view.
 */
package com.fenvatia.haodong.activity.me.bind.auto;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrarel.appplugin.BleDeviceBean;
import com.jalrarel.appplugin.ConnState;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.appplugin.WearableStateListener;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.WebActivity;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.me.bind.BindSuccessActivity;
import com.fenvatia.haodong.activity.me.bind.MyWatchInfoActivity;
import com.fenvatia.haodong.activity.me.bind.manual.BindManualPairActivity;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.haodong.logic.weight.dialog.YesNoDialog;
import com.fenvatia.haodong.logic.weight.popupwindow.ToastPopupWindow;
import com.fenvatia.haodong.logic.weight.popupwindow.WatchPairFailWindow;
import com.fenvatia.haodong.permission.PermissionHelper;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.view.BasePopupWindow;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：设备扫码绑定Activity
 */
public class BindWatchActivity extends BaseMvpActivity<IBindWatchPresenter>
    implements QRCodeView.Delegate, BindWatchView {
  public static final String TAG = "BindWatchActivity";

  @BindView(R.id.id_title_layout)
  MainTitleLayout mMainTitleLayout;                                   //标题栏
  @BindView(R.id.bind_watch_blue_close)
  LinearLayout noBlueLayout;                                        // no blue

  @BindView(R.id.bind_watch_scan)
  RelativeLayout scanLayout;                                          // scan view
  @BindView(R.id.bind_watch_scan_view)
  ZXingView scanView;                                                 //扫描View
  @BindView(R.id.bind_watch_manual)
  AppCompatTextView manualTextView;                                   //不方便扫描

  /**
   * Read from the launch intent under the same key that start() writes.
   */
  private boolean needShowSuccess;    //是否跳转到绑定成功界面

  private YesNoDialog dialog;
  private ToastPopupWindow pairingPopup;          //手表配对中View
  private WatchPairFailWindow failPopup;        //配对失败popup

  /**
   * Set while one scan result is being shown, so repeated decodes of the same code are dropped. It
   * is cleared when the confirm dialog closes or when a bind fails.
   */
  private boolean scanHandled;                  //是否已处理扫描结果
  /**
   * Stays false until the camera permission is granted. onStart and onStop check it so the camera
   * is not touched before that.
   */
  private boolean scannerReady;                 //条码模块是否准备好
  private boolean pairing;                        //配对流程中
  /**
   * Set only in onBindSuccess. onDestroy checks it to decide whether to keep the Bluetooth
   * connection.
   */
  private boolean paired;                       //手表已配对
  /**
   * The same object that createPresenter returns, kept with its concrete type so canFinish can
   * read its connecting field.
   */
  private BindWatchPresenter presenter22;


  private PermissionHelper permissionHelper;

  /**
   * Holds the last raw scan text, even when that text is rejected as invalid.
   */
  private String qrContent;

  private BleStateListener wearableListener = new BleStateListener();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.setTranslucentStatus(this);

    needShowSuccess = getIntent().getBooleanExtra("needShowSuccessActivity", false);

    initTitleBar();
    requestPermissions();

    if (scanView.getScanBoxView() != null) {
      Point screenSize = DeviceUtils.getScreenSize(this);
      int navigationH = DeviceUtils.getNavigationBarHeight(this);
      // Centres a box 170 dp tall on screen. For example, with a screen height of 1920, a nav bar
      // of 120 and dpToPx(170) returning 510, the top is (1920 + 120 - 510) / 2 = 765.
      int top = (screenSize.y + navigationH - DeviceUtils.dpToPx(170.0F)) / 2;   //扫描框顶部偏移
      scanView.getScanBoxView().setTopOffset(top);
    }
  }

  private void startScan() {
    scanView.setDelegate(this);
    scanView.startCamera();
    scanView.startSpotAndShowRect();                 //开始扫描
    LogUtils.Logger.log("mtk", "initData");
    // The presenter's watch scan is started only on the first call; the camera part runs every
    // time.
    if (!scannerReady) {
      presenter.scanWatches();
    }
    scannerReady = true;

    // The listener is registered here, after permission, and removed in onDestroy.
    MtkManager.getInstance().registerWearableListener(wearableListener);
  }

  private void requestPermissions() {
    permissionHelper = new PermissionHelper(this);
    permissionHelper.requestEach(Manifest.permission.CAMERA,
        Manifest.permission.READ_SMS,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.WRITE_CALL_LOG,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE
    ).subscribe(permission -> {
      // Results arrive one permission at a time. Any granted permission initializes the BLE
      // manager if it has no context yet, but only the camera grant starts scanning.
      if (permission.granted) {
        if (MtkManager.getInstance().getContext() == null) {
          MtkManager.getInstance().initMtkBle((Application) getApplicationContext());
        }

        if (Manifest.permission.CAMERA.equals(permission.name)) {
          startScan();
        }

      } else {
        // Any denied permission, not just the camera, shows the camera explanation text.
        showPermissionDenied(
            getString(R.string.permission_camera_desc));

      }
    });

  }


  /**
   * 展示权限被拒的弹框
   *
   * @param string 提示类容
   */
  private void showPermissionDenied(String string) {
    // A local dialog, not the dialog field, so onDestroy does not dismiss it.
    YesNoDialog dialog = new YesNoDialog(this,
        null,
        string);
    dialog.setPositiveButton(getString(R.string.btnYes),
        new DialogInterface.OnClickListener() {
          @Override
          @Instrumented
          public void onClick(DialogInterface dialog1, int which) {
            VdsAgent.onClick(this, dialog1, which);
            dialog1.dismiss();
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Opens this app's details page in system settings so the user can grant the
            // permission by hand.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
          }
        });
    // The dialog cannot be cancelled, so the user must press the button, which leads to settings.
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * 初始化标题栏
   */
  private void initTitleBar() {
    mMainTitleLayout.setLeftIcon(R.drawable.common_close)
        .setRightIconVisible(View.VISIBLE)
        .setRightTextVisible(View.GONE)
        .setTitle("")
        .setBottomLineVisible(View.GONE)
        .setOnClickListener(new BindWatchClickListener(this));

    StatusBarUtils.setTranslucentStatus(this);
  }

  /**
   * when title buttons clicked
   *
   * @param v button view
   */
  final void handleTitleClick(View v) {
    if (v.getId() == R.id.id_left_iv) {
      if (canFinish()) {
        finish();
      }
    } else if (v.getId() == R.id.id_right_iv) {
      Intent webIntent = new Intent(this, WebActivity.class);
      webIntent.putExtra("webUrl", "https://www.vendor.example/m/index.html?s=android");
      startActivity(webIntent);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Checked on each resume because Bluetooth may have been switched in settings while the screen
    // was hidden. The help icon is hidden while Bluetooth is off.
    if (isBluetoothEnabled()) {
      noBlueLayout.setVisibility(View.GONE);
      scanLayout.setVisibility(View.VISIBLE);
      mMainTitleLayout.setRightIconVisible(View.VISIBLE);
      LogUtils.Logger.log("mtk", "onResume");
      scanView.setVisibility(View.VISIBLE);
    } else {
      noBlueLayout.setVisibility(View.VISIBLE);
      mMainTitleLayout.setRightIconVisible(View.GONE);
      scanLayout.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    LogUtils.Logger.log("mtk", "onStart");
    if (scannerReady) {
      scanView.startCamera();
      scanView.startSpotAndShowRect();        //开始扫描
    }
  }

  @Override
  protected void onStop() {
    if (scannerReady) {
      scanView.stopCamera();        //关闭扫描
    }
    super.onStop();
    LogUtils.Logger.log("mtk", "onStop");
  }


  @Override
  public void onDestroy() {
    if (dialog != null && dialog.isShowing()) {
      // The dismiss listener is removed first; otherwise dismissing would restart spotting on a
      // scan view that is about to be destroyed.
      dialog.setOnDismissListener(null);
      dialog.dismiss();
    }
    dialog = null;
    scanView.onDestroy();       //销毁扫描
    super.onDestroy();
    if (failPopup != null && failPopup.isShowing()) {
      failPopup.dismiss();
    }
    failPopup = null;

    if (pairingPopup != null && pairingPopup.isShowing()) {
      pairingPopup.dismiss();
    }
    pairingPopup = null;

    MtkManager.getInstance().unRegisterWearableListener(wearableListener);
    // When pairing did not finish, scanning stops and the connection is dropped. After a success
    // the connection is left open for the next screen.
    if (!paired) {
        MtkManager.getInstance().stopScan();
        MtkManager.getInstance().disConnect();
        MtkManager.getInstance().onBleFail();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_bind_watch;
  }

  @Override
  public IBindWatchPresenter createPresenter() {
    presenter22 = new BindWatchPresenter(getApplicationContext(), this);
    return presenter22;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning false swallows the back key while a connection is in progress.
    if (keyCode == KeyEvent.KEYCODE_BACK && !canFinish()) {
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }


  @OnClick(R.id.bind_watch_manual)
  public void ManualPair() {
    BindManualPairActivity.start(this, needShowSuccess);
  }


  private boolean isBluetoothEnabled() {
    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    return btAdapter != null && btAdapter.isEnabled();
  }

  private boolean canFinish() {
    // Leaving is allowed once paired, before the presenter exists, or when it is not connecting.
    return paired || presenter22 == null || !presenter22.connecting;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

  }

  /**
   * 处理扫描结果
   *
   * @param result 二维码地址
   */
  @Override
  public void onScanQRCodeSuccess(String result) {
    // Results are dropped while one is already shown or a pairing is running.
    if (scanHandled || pairing) {
      return;
    }
    scanHandled = true;
    qrContent = result;
    // A result missing either key frees the handler and resumes spotting, so the user can keep
    // scanning.
    if (result == null || !result.contains("name=") || !result.contains("mac=")) {
      scanHandled = false;
      scanView.startSpot();
      return;
    }
    LogUtils.Logger.log("mtk", "onScanQRCodeSuccess \u626b\u63cf\u7ed3\u679c--->" + result);
    vibrate();
    // Both parse helpers rely on the contains checks above: indexOf never returns -1 here.
    showPairConfirm(parseName(result), parseMac(result));
  }

  @Override
  public void onScanQRCodeOpenCameraError() {
    showShortToast("\u626b\u63cf\u5931\u8d25");
  }

  private void vibrate() {
    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(200L);
  }

  private void showPairConfirm(String name, String mac) {
    // The name and MAC are joined with a space, for example "W1 AA:BB:CC:DD:EE:FF", and put into
    // the message.
    String msg = getString(R.string.bind_watch_pair_desc, name + " " + mac);
    dialog = new YesNoDialog(this, getString(R.string.bind_watch_pair_title), msg);
    dialog.setPositiveButton(getString(R.string.sure),
        new DialogInterface.OnClickListener() {
          @Override
          @Instrumented
          public void onClick(DialogInterface dialog1, int which) {
            VdsAgent.onClick(this, dialog1, which);
            dialog1.dismiss();
          }
        });
    // The negative button is the one that pairs; the positive button only closes the dialog.
    dialog.setNegativeButton(getString(R.string.bind_watch_pair),
        new DialogInterface.OnClickListener() {
          @Override
          @Instrumented
          public void onClick(DialogInterface dialog12, int which) {
            VdsAgent.onClick(this, dialog12, which);
            dialog12.dismiss();
            showPairingPopup();
            // Set so that results from the restarted spotting are ignored and the bind callbacks
            // are accepted.
            pairing = true;
            presenter.connectWatch(mac, name);
          }
        });
    // Runs for both buttons, so scanning resumes even after pair is chosen; the pairing flag then
    // keeps new results from being handled.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        scanHandled = false;
        scanView.startSpot();
      }
    });
    dialog.show();
  }


  private void showPairingPopup() {
    pairingPopup = new ToastPopupWindow(this);
    pairingPopup.setText(getString(R.string.bind_watch_pairing));
    pairingPopup.setImageVisibility(View.GONE);
    pairingPopup.setLoadingVisibility(View.VISIBLE);
    pairingPopup.setOutsideTouchable(false);
    pairingPopup.showCenterLaidOut();
  }

  /**
   * Safe to call when no popup was ever created.
   */
  public void dismissPairingPopup() {
    if (pairingPopup != null && pairingPopup.isShowing()) {
      pairingPopup.dismiss();
    }
  }

  @Override
  public ZXingView getScanView() {
    return scanView;
  }

  /**
   * Takes the text after "name=" up to the next '&' or the end. Example:
   * "name=W1&mac=AA:BB:CC:DD:EE:FF" gives "W1".
   */
  private String parseName(String qrResult) {
    // Adding 5 skips the characters of "name=". If the key appears more than once, the first one
    // is used.
    int start = qrResult.indexOf("name=") + 5;
    int end = qrResult.indexOf("&", start);
    return end < 0 ? qrResult.substring(start) : qrResult.substring(start, end);
  }

  /**
   * Takes the text after "mac=" up to the next '&' or the end. The example above gives
   * "AA:BB:CC:DD:EE:FF".
   */
  private String parseMac(String qrResult) {
    // Adding 4 skips "mac="; the same first-match rule applies.
    int start = qrResult.indexOf("mac=") + 4;
    int end = qrResult.indexOf("&", start);
    return end < 0 ? qrResult.substring(start) : qrResult.substring(start, end);
  }


  @Override
  public void onBindSuccess(MyWatchModel watchModel) {
    // Ignores results that arrive after a timeout or error has already ended the attempt.
    if (!pairing) {
      return;
    }
    // Other screens are told about the new binding before this screen navigates away.
    EventBus.getDefault().post(new AppEvents.BindDeviceEvent(true));
    if (needShowSuccess) {
      BindSuccessActivity.start(this);
    } else {
      Intent i = new Intent(this, MyWatchInfoActivity.class);
      i.putExtra("watchModel", watchModel);
      startActivity(i);
    }
    // Set before finish so the later onDestroy keeps the connection.
    paired = true;
    finish();
    pairing = false;
  }

  @Override
  public void onBindTimeout() {
    if (!pairing) {
      LogUtils.Logger.log("mtk", "noshow showPairFailWindow!");
      return;
    }
    // Scanning can accept a new code again; the fail popup is kept and reused on later timeouts.
    scanHandled = false;
    dismissPairingPopup();
    if (failPopup == null) {
      failPopup = new WatchPairFailWindow(this);
    }
    failPopup.setOnDismissListener(new BasePopupWindow.OnPopupDismissListener() {
      @Override
      public void onDismiss() {
      }
    });
    failPopup.showCenter();
    pairing = false;
    LogUtils.Logger.log("mtk", "show failwindows!");
  }

  @Override
  public void onBindError(String msg) {
    if (!pairing) {
      return;
    }
    scanHandled = false;
    dismissPairingPopup();
    dialog = new YesNoDialog(this, "",
        !StringUtils.isNotNullString(msg) ? getString(R.string.bind_error_message) : msg);
    dialog.setPositiveButton(getString(R.string.sure),
        new DialogInterface.OnClickListener() {
          @Override
          @Instrumented
          public void onClick(DialogInterface dialog1, int which) {
            VdsAgent.onClick(this, dialog1, which);
            dialog1.dismiss();
            // Pressing sure tells the presenter the BLE link is down; cancel only closes the
            // dialog.
            presenter.onBleDisconnected();
          }
        });
    dialog.setNegativeButton(getString(R.string.cancel),
        new DialogInterface.OnClickListener() {
          @Override
          @Instrumented
          public void onClick(DialogInterface dialog12, int which) {
            VdsAgent.onClick(this, dialog12, which);
            dialog12.dismiss();
          }
        });
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
    pairing = false;
  }

  public void onCameraAmbientBrightnessChanged(boolean isTrue) {
  }

  /**
   * Launches this screen, passing whether bind success should open the success screen or the watch
   * info screen.
   */
  public static void start(Context context, boolean needShowSuccess) {
    Intent starter = new Intent(context, BindWatchActivity.class);
    starter.putExtra("needShowSuccessActivity", needShowSuccess);
    context.startActivity(starter);
  }


  class BleStateListener implements WearableStateListener {

    @Override
    public void onBleScan(BleDeviceBean bleDevice) {

    }

    @Override
    public void OnBleStateOpen() {
      // views already unbound
      if (noBlueLayout == null) {
        return;
      }
      // Same layout as the enabled branch of onResume, and spotting is restarted.
      noBlueLayout.setVisibility(View.GONE);
      scanLayout.setVisibility(View.VISIBLE);
      mMainTitleLayout.setRightIconVisible(View.VISIBLE);
      scanView.startSpotAndShowRect();
      scanView.setVisibility(View.VISIBLE);

    }

    @Override
    public void OnBleStateOff() {
      // Same unbound-view guard as above.
      if (noBlueLayout == null) {
        return;
      }
      noBlueLayout.setVisibility(View.VISIBLE);
      mMainTitleLayout.setRightIconVisible(View.GONE);
      scanLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBleConnState(ConnState connState) {

    }

    @Override
    public void onBleModeSwitch(int bleConnectMode) {

    }
  }


}
