/*
 * Drives a watch firmware upgrade over Bluetooth and afterwards re-reads the watch's details. On
 * construction it reads the cached upgrade record, tells the view whether an upgrade is pending,
 * and registers a FOTA callback and a Bluetooth adapter receiver, which onDestroy removes again.
 * startFirmwareSend sends a setup frame carrying the file's MD5, and when the watch answers with
 * code 0 it hands the file to FotaOperator. Progress and status then come back through
 * fotaCallback, which updates the view. bindDevice sends bind, query and state frames in turn,
 * stores the reported version locally and on the server, and marks the cached record as applied.
 */
package com.fenvatia.haodong.activity.me.bind.upgrade;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mediatek.ctrl.fota.common.FotaOperator;
import com.mediatek.ctrl.fota.common.FotaVersion;
import com.mediatek.ctrl.fota.common.IFotaOperatorCallback;
import com.mediatek.wearable.WearableManager;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.BaseMtkModel;
import com.jalrarel.protocol.bean.DeviceInfo;
import com.jalrarel.protocol.bean.RespInfo;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.me.bind.MyWatchListActivity;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.db.dao.MyWatchModelDao;
import com.fenvatia.haodong.logic.bluetooh.protocol.WatchCommands;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.MyWatchListModel;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.WatchUpgradeBean;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.FDJsonUtil;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.Md5Utils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseModel;
import com.fenvatia.scale.ui.base.IBasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

public class BindFirmwareUpdatePresenter
  implements IBasePresenter
{
  private static final int BT_STATE_OFF = 10;
  private static final int BT_STATE_TURNING_ON = 11;
  private static final int MAX_RETRY_COUNT = 20;
  private static String pendingRnList;
  private static final int UPDATE_TIMEOUT_MS = 120000;
  /**
   * Set by transfer error statuses and cleared when a send starts or a status reports success;
   * while it is true, onProgress no longer moves the view's progress bar.
   */
  private boolean btTransferErrorHappened = false;
  /**
   * Set only when the watch reports status 2; while it is true, a lost connection or Bluetooth
   * turning off is not shown as a failure.
   */
  private boolean btTransferFinished = false;
  private Context context;
  /**
   * Passed to FotaOperator as the transfer method; it starts at 5 and is not reassigned in this
   * class.
   */
  private int firmwareMethod = 5;
  private IFotaOperatorCallback fotaCallback = new IFotaOperatorCallback()
  {
    // Both flags are reset on connection loss and on the failure path, and they are set when
    // progress reaches 100.
    private boolean progressComplete = false;
    public boolean updating = false;
    
    @Override
    public void onConnectionStateChange(int state)
    {
      // State 5 is handled as a lost connection; the view hears about it only while the send has
      // not yet been confirmed by status 2.
      if (state == 5)
      {
        Log.d(MyWatchListActivity.TAG, "[onConnectionStateChange] the state is : STATE_CONNECT_LOST");
        Log.d(MyWatchListActivity.TAG, "[onConnectionStateChange] mFirmwareMethod=" + BindFirmwareUpdatePresenter.this.firmwareMethod + " mIsBtTransferFinished=" + BindFirmwareUpdatePresenter.this.btTransferFinished);
        if ((BindFirmwareUpdatePresenter.this.firmwareMethod == 5) || (BindFirmwareUpdatePresenter.this.firmwareMethod == 6))
        {
          this.updating = false;
          this.progressComplete = false;
          if (!BindFirmwareUpdatePresenter.this.btTransferFinished) {
            BindFirmwareUpdatePresenter.this.view.showFotaState(FotaState.BT_CONN_LOST);
          }
        }
      }
    }
    
    @Override
    public void onCustomerInfoReceived(String customerInfo) {}
    
    @Override
    public void onFotaVersionReceived(FotaVersion version) {}
    
    @Override
    public void onProgress(int progress)
    {
      Log.d(MyWatchListActivity.TAG, "[onProgress] progress : " + progress);
      // After a transfer error, later progress reports are only logged, so the bar stays where the
      // failure left it.
      if (!BindFirmwareUpdatePresenter.this.btTransferErrorHappened)
      {
        // The library's progress is scaled to 90% of the view's bar: 50 shows as 45, and 100 is
        // shown as exactly 90 and also marks the transfer complete.
        if (progress == 100)
        {
          this.progressComplete = true;
          this.updating = false;
          BindFirmwareUpdatePresenter.this.view.showProgress(90);
          return;
        }
        BindFirmwareUpdatePresenter.this.view.showProgress((int)(progress * 0.9D));
        return;
      }
      Log.d(MyWatchListActivity.TAG, "[onProgress] mTransferViaBTErrorHappened is TRUE, no need to update progress");
    }
    
    @Override
    public void onStatusReceived(int status)
    {
      Log.d(MyWatchListActivity.TAG, "[onStatusReceived] status : " + status);
      // Negative codes end in the shared failure handling after the switch, 2 and 3 report
      // success, and any other value returns with no change.
      switch (status)
      {
      // These codes leave the error flag as it is and go straight to the shared failure handling.
      case -101: 
      case -100: 
      case -7: 
      case -6: 
      case -5: 
        break;
      case -3: 
        Log.d(MyWatchListActivity.TAG, "[onStatusReceived] transfer error happened, FOTA_UPDATE_VIA_BT_DISK_FULL");
        Toast toast = Toast.makeText(BindFirmwareUpdatePresenter.this.context, R.string.update_failed_device_full, 1);
        toast.show();
        VdsAgent.showToast(toast);
        // Pending "fota" packets are dropped from the wearable send queue, so no more of the file
        // goes out after the disk-full report.
        WearableManager.getInstance().clearSendList("fota");
        BindFirmwareUpdatePresenter.this.btTransferErrorHappened = true;
        // falls through to the common transfer error handling
      case -4: 
      case -2: 
      case -1: 
        Log.d(MyWatchListActivity.TAG, "[onStatusReceived] transfer error happened, set mTransferViaBTErrorHappened to be TRUE");
        BindFirmwareUpdatePresenter.this.btTransferErrorHappened = true;
        break;
      case 2: 
        Log.d(MyWatchListActivity.TAG, "[onStatusReceived] send succeed. update text view");
        // Marking the send as finished stops a later connection loss or adapter shutdown from
        // being shown as a failure.
        BindFirmwareUpdatePresenter.this.btTransferFinished = true;
        BindFirmwareUpdatePresenter.this.btTransferErrorHappened = false;
        BindFirmwareUpdatePresenter.this.view.showFotaState(FotaState.BT_SEND_SUCCESS);
        return;
      case 3: 
        BindFirmwareUpdatePresenter.this.btTransferErrorHappened = false;
        BindFirmwareUpdatePresenter.this.view.showFotaState(FotaState.BT_UPDATE_SUCCESS);
        return;
      default: 
        return;
      }
      // Shared failure path: it clears the running flags, returns the view to its loading state
      // and reports upgrade state 7.
      Log.d(MyWatchListActivity.TAG, "[onStatusReceived] update failed!");
      this.updating = false;
      BindFirmwareUpdatePresenter.this.btTransferFinished = false;
      BindFirmwareUpdatePresenter.this.view.showLoading();
      new WatchUpgradeHelper().reportUpgradeState(7);
    }
  };
  private BroadcastReceiver stateReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context receiverContext, Intent intent)
    {
      VdsAgent.onBroadcastReceiver(this, receiverContext, intent);
      if (intent == null)
      {
        Log.e(MyWatchListActivity.TAG, "[mReceiver] the intent is null");
        return;
      }
      String action = intent.getAction();
      Log.d(MyWatchListActivity.TAG, "[mReceiver] intent cmd : " + action);
      if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED"))
      {
        Log.d(MyWatchListActivity.TAG, "[mReceiver] received BluetoothAdapter.ACTION_STATE_CHANGED");
        // A missing extra yields Integer.MIN_VALUE, which matches no state. 10 is the adapter's
        // off state, and the warning is shown only for methods 5 or 6 while the send is
        // unfinished.
        int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
        Log.d(MyWatchListActivity.TAG, "[mReceiver] bluetooth adapter state : " + state);
        if ((state == 10) && ((BindFirmwareUpdatePresenter.this.firmwareMethod == 5) || (BindFirmwareUpdatePresenter.this.firmwareMethod == 6)) && (!BindFirmwareUpdatePresenter.this.btTransferFinished)) {
          BindFirmwareUpdatePresenter.this.view.showFotaState(FotaState.BT_OFF_LOST);
        }
      }
    }
  };
  private WatchUpgradeBean upgradeInfo;
  private UpgradeView view;
  
  /**
   * The callback and receiver are registered during construction, so onDestroy has to run once for
   * each presenter to release them.
   */
  public BindFirmwareUpdatePresenter(Context context, UpgradeView view)
  {
    this.context = context;
    this.view = view;
    loadUpgradeState();
  }
  
  /**
   * Keeps the trimmed entries that StringUtils.isNotNullString accepts by joining them with ';'
   * and splitting again. For [" a ", " b "] the buffer becomes "a;b;" and the result is ["a",
   * "b"], because split drops trailing empty strings. If no entry is kept, the result is one empty
   * string.
   */
  private String[] cleanRnList(String[] rnList)
  {
    StringBuffer buffer = new StringBuffer();
    int count = rnList.length;
    int i = 0;
    while (i < count)
    {
      String item = rnList[i].trim();
      if (StringUtils.isNotNullString(item))
      {
        buffer.append(item);
        buffer.append(";");
      }
      i += 1;
    }
    return buffer.toString().split(";");
  }
  
  // Frame layout: 13, command, length (2 bytes), 19, payload..., XOR checksum
  private byte[] makeBindCmdData()
  {
    // An eleven-byte frame: header 13, command 35, a two-byte length, marker 19, the four user-id
    // bytes in ByteUtils's order, the value 2, and a checksum.
    byte[] data = new byte[11];
    data[0] = 13;
    data[1] = 35;
    // The length is the frame size minus one, here 10; bytes 2 and 3 of its four-byte form fill
    // the two-byte length field.
    byte[] lengthBytes = ByteUtils.intTobyteArr(data.length - 1, 4);
    data[2] = lengthBytes[2];
    data[3] = lengthBytes[3];
    data[4] = 19;
    byte[] userIdBytes = ByteUtils.intTobyteArr(UserSession2.getInstance().getUserId(), 4);
    data[5] = userIdBytes[0];
    data[6] = userIdBytes[1];
    data[7] = userIdBytes[2];
    data[8] = userIdBytes[3];
    data[9] = 2;
    // The checksum XORs bytes 1 through 9, leaving out the leading 13.
    data[10] = ((byte)(data[1] ^ data[2] ^ data[3] ^ data[4] ^ data[5] ^ data[6] ^ data[7] ^ data[8] ^ data[9]));
    return data;
  }
  
  private byte[] makeQueryCmdData()
  {
    // A seven-byte query frame with command 18 and payload byte 0; the checksum at index 6 covers
    // bytes 1 to 5.
    byte[] data = new byte[7];
    data[0] = 13;
    data[1] = 18;
    byte[] lengthBytes = ByteUtils.intTobyteArr(data.length - 1, 4);
    data[2] = lengthBytes[2];
    data[3] = lengthBytes[3];
    data[4] = 19;
    data[5] = 0;
    data[6] = ((byte)(data[1] ^ data[2] ^ data[3] ^ data[4] ^ data[5]));
    return data;
  }
  
  private byte[] makeSetupCmdData(String path)
  {
    LogUtils.Logger.info("action11", "" + Md5Utils.getFileMd5(path));
    byte[] md5Bytes = ByteUtils.stringToAsciiByte(Md5Utils.getFileMd5(path));
    // index counts down from 31, so bytes 6 through 37 receive the 32 positions of the MD5 text; a
    // longer digest text is cut at 32 bytes.
    int index = 31;
    LogUtils.Logger.info("action11", "" + md5Bytes.length);
    byte[] data = new byte[39];
    data[0] = 13;
    data[1] = 16;
    byte[] lengthBytes = ByteUtils.intTobyteArr(data.length - 1, 4);
    data[2] = lengthBytes[2];
    data[3] = lengthBytes[3];
    data[4] = 19;
    data[5] = 1;
    // copy up to 32 bytes of the md5 text, padding with zeros
    while (index >= 0)
    {
      if (md5Bytes.length > index) {
        data[(index + 6)] = md5Bytes[index];
      } else {
        data[(index + 6)] = 0;
      }
      index -= 1;
    }
    // the checksum covers every byte after the 0D, the md5 text too, as in the other frames
    for (index = 1; index < 38; index++) {
      // data[38] starts at 0 when the array is created, so after the loop it holds the XOR of
      // bytes 1 to 37.
      data[38] = ((byte)(data[38] ^ data[index]));
    }
    // The frame is turned into ByteUtils's string form and parsed back before it is returned, and
    // callers then convert it to a string again for the sender.
    return ByteUtils.toByteArray(new StringBuffer().append(ByteUtils.byteToStr(data)).toString());
  }
  
  private byte[] makeStateCmdData()
  {
    // A state frame with command 10 and payload 1, checksummed the same way as the query frame.
    byte[] data = new byte[7];
    data[0] = 13;
    data[1] = 10;
    byte[] lengthBytes = ByteUtils.intTobyteArr(data.length - 1, 4);
    data[2] = lengthBytes[2];
    data[3] = lengthBytes[3];
    data[4] = 19;
    data[5] = 1;
    data[6] = ((byte)(data[1] ^ data[2] ^ data[3] ^ data[4] ^ data[5]));
    return data;
  }
  
  private byte[] makeStartCmdData()
  {
    // A start frame with command 17 and payload 1.
    byte[] data = new byte[7];
    data[0] = 13;
    data[1] = 17;
    byte[] lengthBytes = ByteUtils.intTobyteArr(data.length - 1, 4);
    data[2] = lengthBytes[2];
    data[3] = lengthBytes[3];
    data[4] = 19;
    data[5] = 1;
    data[6] = ((byte)(data[1] ^ data[2] ^ data[3] ^ data[4] ^ data[5]));
    return data;
  }
  
  public void bindDevice()
  {
    // Upgrade state 6 is reported before any frame is sent.
    new WatchUpgradeHelper().reportUpgradeState(6);
    WatchCommands mtkSender = new BaseMtkModel() {}.getMtkSender(MtkManager.getInstance().getContext(), WatchCommands.class);
    // Each flatMap waits for the previous reply and ignores its content, so the watch gets the
    // bind, query and state frames strictly in that order; an error at any step skips the rest and
    // reaches onError, which only logs it.
    mtkSender.getBindInfo(ByteUtils.byteToStr(makeBindCmdData()))
      .flatMap(info -> mtkSender.sendQueryCommand(ByteUtils.byteToStr(makeQueryCmdData())))
      .flatMap(info -> mtkSender.getDeviceInfo(ByteUtils.byteToStr(makeStateCmdData())))
      .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer()
    {
      public void handleDeviceInfo(final DeviceInfo deviceInfo)
      {
        LogUtils.Logger.info("devtag", "upgrade sendBindInfo onnext：" + deviceInfo.toString());
        AppEvents.SyncProgressEvent event = new AppEvents.SyncProgressEvent(0, 101);
        event.data = deviceInfo;
        // The fresh device info is posted on the event bus before the saved watch record is
        // touched.
        EventBus.getDefault().post(event);
        new MyWatchListModel().getDevice(BindFirmwareUpdatePresenter.this.context).flatMap(new Function()
        {
          @Override
          public Object apply(Object o)
            throws Exception
          {
            return bindAndGetVersion((MyWatchModel)o);
          }
          
          public ObservableSource<String> bindAndGetVersion(MyWatchModel model)
            throws Exception
          {
            // The server update is started and not awaited; its errors go to ErrorObserver and do
            // not stop the local update below.
            new BindWatchContract.BindWatchRequester()
              .updateWatch(model.getMacNo(), model.getDeviceName(), deviceInfo.getImei(), "" + deviceInfo.getPower(), "", deviceInfo.getDeviceNo(), deviceInfo.getProductNo(), deviceInfo.getVersionName())
              .subscribe(new ErrorObserver(BindFirmwareUpdatePresenter.this.context));
            // Only a stored record with a positive id is updated; otherwise an empty version is
            // emitted and the view shows nothing.
            if ((model != null) && (model.getId() > 0))
            {
              model.setVersionName(deviceInfo.getVersionName());
              BluetoothDevice boundDevice = MtkManager.getInstance().getBoundDevice();
              if (boundDevice != null) {
                model.setDeviceName(boundDevice.getName());
              }
              LogUtils.Logger.info("devtag", "获取升级后的版本信息：" + model.toString());
              // Flags the cached upgrade record as applied, so the next loadUpgradeState shows
              // UPGRADED instead of HASUPGRADE.
              if (BindFirmwareUpdatePresenter.this.upgradeInfo != null)
              {
                BindFirmwareUpdatePresenter.this.upgradeInfo.setUpdate(true);
                new WatchUpgradeHelper().saveCachedUpgradeBean(BindFirmwareUpdatePresenter.this.context, FDJsonUtil.toJson(BindFirmwareUpdatePresenter.this.upgradeInfo));
                LogUtils.Logger.info("devtag", "" + BindFirmwareUpdatePresenter.this.upgradeInfo.toString());
              }
              new BaseModel() {}.getDatabase(BindFirmwareUpdatePresenter.this.context, MyWatchModelDao.class)
                .updateMyWatch(model)
                .subscribe(new ErrorObserver(BindFirmwareUpdatePresenter.this.context));
              return Observable.just(model.getVersionName());
            }
            return Observable.just("");
          }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer()
        {
          public void handleVersion(String version)
          {
            if ((StringUtils.isNotNullString(version)) && (BindFirmwareUpdatePresenter.this.view != null)) {
              BindFirmwareUpdatePresenter.this.view.showMessage(version);
            }
          }
          
          @Override
          public void onComplete() {}
          
          // Errors from the lookup or save chain are dropped without any change to the view.
          @Override
          public void onError(Throwable throwable) {}
          
          @Override
          public void onNext(Object o)
          {
            handleVersion((String)o);
          }
          
          @Override
          public void onSubscribe(Disposable disposable) {}
        });
      }
      
      @Override
      public void onComplete()
      {
        LogUtils.Logger.info("", "连接上 获取数据 onComplete：");
      }
      
      @Override
      public void onError(Throwable throwable)
      {
        LogUtils.ErrorLogger.log(throwable);
        LogUtils.Logger.error("", "" + throwable.getMessage());
      }
      
      @Override
      public void onNext(Object o)
      {
        handleDeviceInfo((DeviceInfo)o);
      }
      
      @Override
      public void onSubscribe(Disposable disposable) {}
    });
  }
  
  public Observable<DeviceInfo> getDeviceInfo()
  {
    // Builds the same state frame used in bindDevice and returns the sender's observable for the
    // caller to subscribe to.
    return new BaseMtkModel() {}.getMtkSender(MtkManager.getInstance().getContext(), WatchCommands.class).getDeviceInfo(ByteUtils.byteToStr(makeStateCmdData()));
  }
  
  public void loadUpgradeState()
  {
    // A cached record that is not yet applied means an upgrade is waiting: the view gets
    // HASUPGRADE and, if there is release-note text, its ';'-separated entries. No record, or one
    // already applied, shows UPGRADED.
    this.upgradeInfo = new WatchUpgradeHelper().getCachedUpgradeBean(this.context);
    if ((this.upgradeInfo != null) && (!this.upgradeInfo.isUpdate()))
    {
      this.view.showUpgradeState(UpgradeState.HASUPGRADE);
      if (StringUtils.isNotNullString(this.upgradeInfo.getRn()))
      {
        String[] rnList = cleanRnList(this.upgradeInfo.getRn().split(";"));
        this.view.showVersions(rnList);
      }
    }
    else if ((this.upgradeInfo == null) || (this.upgradeInfo.isUpdate()))
    {
      this.view.showUpgradeState(UpgradeState.UPGRADED);
    }
    FotaOperator.getInstance(this.context).registerFotaCallback(this.fotaCallback);
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
    this.context.registerReceiver(this.stateReceiver, filter);
  }
  
  public void notifyUpdateStart()
  {
    LogUtils.Logger.info(MyWatchListActivity.TAG, "notifyUpdateStart...");
    // The reply is only logged; its code is read but changes nothing.
    new BaseMtkModel() {}.getMtkSender(MtkManager.getInstance().getContext(), WatchCommands.class).notifyUpgradeStart(ByteUtils.byteToStr(makeStartCmdData())).subscribe(new Observer()
    {
      public void handleRespInfo(RespInfo info)
      {
        LogUtils.Logger.info(MyWatchListActivity.TAG, "notifyUpgradeStart RespInfo..." + info);
        if (info != null) {
          info.getCode();
        }
      }
      
      @Override
      public void onComplete() {}
      
      @Override
      public void onError(Throwable throwable) {}
      
      @Override
      public void onNext(Object o)
      {
        handleRespInfo((RespInfo)o);
      }
      
      @Override
      public void onSubscribe(Disposable disposable) {}
    });
  }
  
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy()
  {
    // unregisterReceiver throws if the receiver is not registered, so this relies on the
    // constructor's registration and must run only once.
    FotaOperator.getInstance(this.context).unregisterFotaCallback(this.fotaCallback);
    this.context.unregisterReceiver(this.stateReceiver);
  }
  
  public void startFirmwareSend()
  {
    // upgradeInfo is dereferenced here, so a cached record must have been loaded; a record with an
    // empty path sends nothing.
    if (StringUtils.isNotNullString(this.upgradeInfo.getPath())) {
      new BaseMtkModel() {}.getMtkSender(MtkManager.getInstance().getContext(), WatchCommands.class).sendUpgradeInfo(ByteUtils.byteToStr(makeSetupCmdData(this.upgradeInfo.getPath()))).subscribe(new Observer()
      {
        public void handleRespInfo(RespInfo info)
        {
          LogUtils.Logger.info(MyWatchListActivity.TAG, "startUpdate respInfo " + info);
          // Only a reply code of 0 starts the file transfer; any other code, or an error, leaves
          // the view unchanged.
          if ((info != null) && (info.getCode() == 0))
          {
            BindFirmwareUpdatePresenter.this.view.showUpgradeState(UpgradeState.UPGRADEING);
            // The error flag is cleared before the transfer, so progress from this attempt reaches
            // the view even after an earlier failure.
            BindFirmwareUpdatePresenter.this.btTransferErrorHappened = false;
            FotaOperator.getInstance(BindFirmwareUpdatePresenter.this.context).sendFotaFirmwareData(BindFirmwareUpdatePresenter.this.firmwareMethod, BindFirmwareUpdatePresenter.this.upgradeInfo.getPath());
          }
        }
        
        @Override
        public void onComplete() {}
        
        @Override
        public void onError(Throwable throwable) {}
        
        @Override
        public void onNext(Object o)
        {
          handleRespInfo((RespInfo)o);
        }
        
        @Override
        public void onSubscribe(Disposable disposable) {}
      });
    }
  }
}
