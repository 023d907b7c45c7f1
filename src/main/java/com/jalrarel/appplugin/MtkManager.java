/*
 * Adapts the MTK WearableManager library for the app. initMtkBle must run first: it stores the
 * application context, creates the MtkScanner and registers one library listener. That listener's
 * connect-state and scan callbacks become ConnState and scan events fanned out to each registered
 * WearableStateListener. Scans go through checkAndScan, which arms a 20-second RxJava timer that
 * rescans while the scanner has no device to connect. A device found during a scan is connected at
 * once while auto-connect is on and it matches the assigned MAC, or any address if none is
 * assigned. Device bytes given to onDataResponse go to each WearableDataListener.
 */
package com.jalrarel.appplugin;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mediatek.ctrl.fota.common.FotaOperator;
import com.mediatek.ctrl.fota.common.IFotaOperatorCallback;
import com.mediatek.mwcdemo.MContext;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.jalrarel.app.notification.NotificationReceiver18;
import com.jalrarel.btnotification.R;
import com.jalrarel.leprofiles.LocalBluetoothLEManager;
import com.jalrarel.main.FeatureConfig;
import com.jalrarel.main.MainService;
import com.fenvatia.scale.common.LogUtils.Logger;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * MTK蓝牙管理类,对MTK底层库的接口进行适配 ; 主要功能如下： <br>
 * 0.对mtkle底层库的进行初始化 <br>
 * 1.单例初始化<br>
 * 2.蓝牙扫描与停止 <br>
 * 3.蓝牙连接建立与断开，蓝牙状态回调给应用层 <br>
 * 6.设备数据回调<br>
 * 
 * 
 */

/**
 * !!!important 接口使用步骤：
 * 1.initMtkBle初始化，在application中。
 * 2.处理registerWearableListener中状态回调，
 *   reConnect提供外部应用调用做重连
 * 3.registerWearableDataListener、resetBoundDevices、startScan、startConnect .....
 * 4.设备回调registerWearableDataListener.onBleDataResponse
 *   资源释放：使用完后unRegisterWearableDataListener,unRegisterWearableListener
 */

public class MtkManager {
	private static final String TAG = "MTK";

	private static MtkManager instance = null;

	/**
	 * Copy-on-write lists: each dispatch loop iterates a snapshot, so a listener may register or
	 * unregister from inside a callback without a ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<WearableStateListener> listeners = new CopyOnWriteArrayList<WearableStateListener>();

	private CopyOnWriteArrayList<WearableDataListener> datalisteners = new CopyOnWriteArrayList<WearableDataListener>();

	private MtkScanner mtkScanner;

	private BluetoothAdapter mBluetoothAdapter;

	private WearableListener mWearableListener;

	private Context context;

	/**
	 * Set by stopScan and cleared only by startScan; while it is set, checkAndScan starts no scan.
	 */
	private boolean mStopScan;

	public Context getContext() {
		return context;
	}

	/**
	 * Unsynchronized lazy copy of the holder's instance. The JVM creates that object once, when
	 * SingletonFactory is first loaded, so every call returns the same MtkManager.
	 */
	public static MtkManager getInstance() {
		if (instance == null) {
			instance = getBleFactoryInstance();
		}
		return instance;
	}

	// 静态内部类单例
	private static class SingletonFactory {
		private static MtkManager instance = new MtkManager();
	}

	private static MtkManager getBleFactoryInstance() {
		return SingletonFactory.instance;
	}

	// 进入主界面，判断设备是否连接成功
	public boolean hasConned() {
		// Returns false until initMtkBle has stored a context; 3 is the state that onConnectChange
		// also treats as connected.
		if (context == null)
			return false;
		return (WearableManager.getInstance().getConnectState() == 3);
	}

	// 判断是否有绑定的设备
	public boolean hasBoundDevice() {
		if (context == null)
			return false;
		Logger.log("action11", "context " + context);
		if (null != WearableManager.getInstance().getRemoteDevice())
			return true;
		return false;
	}

	public BluetoothDevice getBoundDevice() {
		return WearableManager.getInstance().getRemoteDevice();
	}

	/**
	 * 保存预解析的数据（有些数据监听并未回调，可能数据还在底层库）
	 */
	HashMap<Integer, ArrayList<String>> cmdDataMap = new HashMap<Integer, ArrayList<String>>();

	public void savePreDecodeData(int cmd, String data) {
		// Duplicates are dropped by a linear contains check: saving (5, "a"), (5, "a"), (5, "b")
		// leaves [a, b] under key 5.
		if (cmdDataMap.containsKey(cmd)) {
			ArrayList<String> values = cmdDataMap.get(cmd);
			if (!values.contains(data))
				values.add(data);
		} else {
			ArrayList<String> values = new ArrayList<String>();
			values.add(data);
			cmdDataMap.put(cmd, values);
		}
	}

	public void clearPreDecodeData() {
		if (cmdDataMap == null)
			return;
		cmdDataMap.clear();
		Logger.log("mtk", "设备连接失败,clearPreDecodeData！");
	}

	public ArrayList<String> getPreDecodeData(int cmd) {
		// Null for a command never saved, or saved before the last clear.
		return cmdDataMap.get(cmd);
	}

	/**
	 * 可以重新绑定设备
	 *
	 * @param device
	 * @param macNo  指定连接设备的地址
	 */
	public void resetBoundDevices(final BluetoothDevice device, final String macNo) {
		// Scanning and the link are stopped before the device changes. The assigned MAC is cleared
		// so that scan results arriving during the 200 ms delay below cannot auto-connect to the
		// old address.
		WearableManager.getInstance().scanDevice(false);// 先取消扫描
		WearableManager.getInstance().disconnect();

		assignMac("");

		// A null device also drops the saved reconnect address from the "linker" preferences;
		// commit writes it synchronously.
		if (device == null) {
			SharedPreferences.Editor pff = context.getSharedPreferences("linker", Context.MODE_PRIVATE).edit();
			pff.remove("reconnectSPPAddress");// 断开设备移除键值
			pff.commit();
		}
		// The new remote device is set 200 ms later on the UI dispatcher. A scan restarts only
		// when macNo is given, with macNo restored as the address filter.
		UiMessageDispatcher.getInstance().postDelayed(new Runnable() {
			@SuppressWarnings("deprecation")
            @Override
			public void run() {
				WearableManager.getInstance().setRemoteDevice(device);
				Logger.log("owen", "resetBoundDevices watchModel!" + macNo + " o:" + (device != null ? device.getAddress() : ""));
				if (StringUtils.isNotNullString(macNo)) {
					assignMac(macNo);
					startScan(true);// 扫描。
				}
			}
		}, 200);
	}

	/**
	 * 手动绑定设备
	 */
	public void manualPair() {

		// Auto-connect is then switched off, so onDeviceScan reports devices without connecting. A
		// scan starts at once unless hasConned still reports a link.
		getInstance().resetBoundDevices(null, "");

		if (!hasConned()) {
			setAutoConn(false);
			startScan(true);// 扫描。
		}
	}

	public BluetoothDevice getDefaultDevices() {
		// Needs initMtkBle first, since mtkScanner is created there.
		return mtkScanner.getDefaultDevices();
	}

	/**
	 * 初始化Mtk蓝牙相关<br>
	 * 
	 * @param application
	 */
	public void initMtkBle(Application application) {
		// The application context is kept rather than the caller's, because this static singleton
		// lives as long as the process.
		this.context = application.getApplicationContext();
		LocalBluetoothLEManager.getInstance().init(this.context);
		boolean initSuccess = WearableManager.getInstance().init(
				Boolean.valueOf(true), this.context, null,
				R.xml.wearable_config);

		// The init result is only logged; setup continues whether or not it succeeded.
		Log.d("MTK", "WearableManager init " + initSuccess + " ble: "
				+ (WearableManager.getInstance().getWorkingMode() == 1));

		// 新建扫描对象
		mtkScanner = new MtkScanner(getContext());

		// 启动service
		if (!MainService.isMainServiceActive()) {
			Log.i("mtk", "start MainService!");
			this.context.startService(new Intent(this.context, MainService.class));
		}
		
		String strListener = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
		Log.i("MTK", "strListener = " + strListener);
		// NotificationReceiver18 is disabled and enabled again only when this package already
		// holds notification-listener access, and DONT_KILL_APP keeps the app running.
		if (strListener != null && strListener.contains(context.getPackageName())) {
			// 先禁用再启用通知监听服务
			ComponentName componentName = new ComponentName(context, NotificationReceiver18.class);
			PackageManager p = context.getPackageManager();
			p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			Log.i("mtk", "setComponentEnabledSetting");
		}

		FeatureConfig.init(this.context, R.xml.wearable_config);
		if (FeatureConfig.isAPKSupport2511()) {
			MContext.getInstance().init(application);
		}

		// Switches when the library is not in mode 1, the mode the log above labels ble.
		if (WearableManager.getInstance().getWorkingMode() != 1)
			WearableManager.getInstance().switchMode();

		// 蓝牙状态监听器
		if (mWearableListener != null)
			WearableManager.getInstance().unregisterWearableListener(
					mWearableListener);
		mWearableListener = new WearableListener() {
			@Override
			public void onConnectChange(int oldState, final int newState) {
				// State handling is posted to UiMessageDispatcher, so state listeners run from
				// there rather than inside the library callback.
				UiMessageDispatcher.getInstance().post(new Runnable() {
					@Override
					public void run() {
						if (newState == 3) {// 设备连接上了
							Logger.log("mtk", "设备 连接成功！");
							// Cancelling the scan timeout stops the 20-second timer from
							// rescanning once a link is up.
							cancelScanTimeout();
							onBleSuccess();
						} else if (newState == 4
								|| newState == 5) {// 连接失败
							Logger.log("mtk", "设备 状态返回失败！" + newState);
							// States 4 and 5 both count as failure, and cached pre-decoded data is
							// cleared. The check 5 s later only logs whether the library is
							// reconnecting.
							onBleFail();
							clearPreDecodeData();// 状态切换，清空缓存数据

							UiMessageDispatcher.getInstance().postDelayed(new Runnable() {
										@Override
										public void run() {
											if (WearableManager.getInstance().isReConnecting()) {// 连接中
												Logger.log("mtk", "底层自动重连！");
											}
										}
									}, 5 * 1000);
						} else if (newState == 2) {// 连接状态
							Logger.log("mtk", "设备 连接状态中！");
							onBleConning();
						}
					}
				});

			}

			@Override
			public void onDeviceChange(BluetoothDevice bluetoothDevice) {
				if (bluetoothDevice == null)
					return;
				Logger.log("mtk",
						"onDeviceChange onDeviceChange，bluetoothDevice name:"
								+ bluetoothDevice.getName() + "address:"
								+ bluetoothDevice.getAddress());
			}

			/**
			 * 扫描结果回调
			 * @param bluetoothDevice
			 */
			@Override
			public void onDeviceScan(BluetoothDevice bluetoothDevice) {
				BleDeviceBean bean = new BleDeviceBean(bluetoothDevice);
				if (mtkScanner.isContain(bluetoothDevice))
					return;
				Logger.log("mtk", "发现设备，bluetoothDevice name:"
						+ bluetoothDevice.getName() + "address:"
						+ bluetoothDevice.getAddress() + " macAddress "
						+ macAddress);
				// Only devices that pass the scanner's filter for the assigned MAC are reported,
				// and finding one cancels the pending scan timeout.
				if (mtkScanner != null
						&& mtkScanner.fliteDevice(bean, macAddress)) {
					onBleScan(bean);
					if (!connsubscribe.isUnsubscribed()) {
						Logger.log("mtk", "发现设备，关闭超时订阅......");
						connsubscribe.unsubscribe();
					}
					// 不是手动连接
					bean = mtkScanner.getConnectDevice();
					Logger.log("mtk", "bean，即时连接......" + bean + " isauto:"
							+ isAutoConn() + " macAddress:" + macAddress);
					if (bean != null && isAutoConn()) {
						Logger.log("mtk", "发现设备，即时连接......");
						// With an assigned MAC, connecting needs an exact, case-sensitive match. A
						// device reporting "aa:bb:cc:dd:ee:ff" does not match an assigned
						// "AA:BB:CC:DD:EE:FF", so scanning continues.
						if (StringUtils.isNotNullString(macAddress)) {
							Logger.log("mtk", "发现设备，指定地址连接 ......-"
									+ macAddress + "-bean.getBleAddr():"
									+ bean.getBleAddr() + "--");
							if (bean.getBleAddr().equals(macAddress)) {
								stopScan();
								startConnect(bean.getDevice());// 一扫到就开始进行连接
							} else {
								Logger.log("mtk", "发现设备，与指定连接地址不符");
							}
						} else {
							// Scanning stops before connecting, and stopScan's flag keeps
							// checkAndScan from starting another scan until startScan is called.
							stopScan();
							startConnect(bean.getDevice());// 一扫到就开始进行连接
						}
					}
				}
			}

			// 这个回调，可处理连接相关
			@SuppressWarnings("deprecation")
			@Override
			public void onModeSwitch(int newMode) {
				onBleModeSwitch(newMode);
			}
		};
		WearableManager.getInstance().registerWearableListener(mWearableListener);
	}

	/**
	 * True by default; manualPair sets it to false, and only setAutoConn turns it back on.
	 */
	private boolean isAutoConn = true;

	public boolean isAutoConn() {
		return isAutoConn;
	}

	public void setAutoConn(boolean autoConn) {
		this.isAutoConn = autoConn;
	}

	// 指定连接设备的地址
	private static String macAddress;

	public void assignMac(String macAddress) {
		MtkManager.macAddress = macAddress;
	}

	/* 蓝牙状态监听器 */
	private void onBleModeSwitch(int ble_mode) {
		for (WearableStateListener listener : listeners)
			listener.onBleModeSwitch(ble_mode);
	}

	// 扫到新设备
	private void onBleScan(BleDeviceBean newDevice) {
		for (WearableStateListener listener : listeners)
			listener.onBleScan(newDevice);
	}

	private void onBleConning() {
		for (WearableStateListener listener : listeners)
			listener.onBleConnState(ConnState.CONNING);
	}

	private void onStartScan() {
		for (WearableStateListener listener : listeners)
			listener.onBleConnState(ConnState.START_SCAN);
	}

	// 蓝牙连接状态回调监听
	public void onBleFail() {
		for (WearableStateListener listener : listeners)
			listener.onBleConnState(ConnState.FAIL);
	}

	private void onBleSuccess() {
		for (WearableStateListener listener : listeners)
			listener.onBleConnState(ConnState.CONNED);
	}

	/**
	 * 注册蓝牙连接指令回调
	 * 
	 * @param listener
	 */
	public void registerWearableListener(WearableStateListener listener) {
		// Adding the same listener twice has no effect, and removal below likewise ignores
		// listeners that were never added.
		if (listeners != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 注销蓝牙连接指令指令回调
	 * 
	 * @param listener
	 */
	public void unRegisterWearableListener(WearableStateListener listener) {
		if (listeners != null && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * 注册蓝牙数据指令回调
	 * 
	 * @param listener
	 */
	public void registerWearableDataListener(WearableDataListener listener) {
		if (datalisteners != null && !datalisteners.contains(listener)) {
			Logger.log("mtk", "registerWearableDataListener :" + listener);
			datalisteners.add(listener);
		}
	}

	/**
	 * 注销蓝牙数据指令回调
	 * 
	 * @param listener
	 */
	public void unRegisterWearableDataListener(WearableDataListener listener) {
		if (datalisteners != null && datalisteners.contains(listener)) {
			Logger.log("mtk", "unRegisterWearableDataListener :" + listener);
			datalisteners.remove(listener);
		}
	}

	/**
	 * 清除所有状态监听器
	 */
	public void clearRegisterWearableListener() {
		if (listeners != null) {
			listeners.clear();
		}
	}

	/**
	 * 蓝牙打开
	 */
	public void OnBleStateOpen() {
		for (WearableStateListener listener : listeners) {
			listener.OnBleStateOpen();
		}
	}

	public void OnBleStateOff() {
		// Stopping first sets mStopScan, so no new scan begins until startScan is called again.
		stopScan();
		Logger.log("mtk", "OnBleStateOff listener:");

		for (WearableStateListener listener : listeners) {
			listener.OnBleStateOff();
		}
	}

	/**
	 * 设备数据指令的回调处理
	 * 
	 * @param data
	 */
	public void onDataResponse(byte[] data) {
		// Each data listener receives the same byte array, in registration order.
		for (WearableDataListener listener : datalisteners) {
			Logger.log("mtk", "data listener:" + listener);
			listener.onBleDataResponse(data);
		}
	}

	/**
	 * 建立连接.外部应用可调用此方法做重连
	 * 
	 * @return
	 */
	public boolean reConnect() {
		// Returns true only after connect has actually been called; each guard before it returns
		// false instead.
		if (getInstance().getContext() == null)
			return false;
		boolean connecting = WearableManager.getInstance().isAvailable();
		if (connecting) // isAvailable：是否正在搜索、连接设备或已经连接上设备
			return false;

		if (!getInstance().hasBoundDevice())// 没有可连接的设备
			return false;

		if (getInstance().hasConned())// 已经连接
			return false;

		WearableManager.getInstance().connect();// 发起连接
		Logger.log("mtk", "reConnect reConnect reConnect ......");

		return true;
	}

	public boolean isConnecting() {
		return WearableManager.getInstance().isConnecting();
	}
	
	/**
	 * 连接断开,硬件端断开，或是app指定调用此接口
	 */
	public void disConnect() {
		if (context == null)
			return;
		Logger.log("mtk", "disConnect ......");
		WearableManager.getInstance().scanDevice(false);// 先取消扫描
		WearableManager.getInstance().disconnect();
	}

	/**
	 * APP 蓝牙扫描，20秒内未找到设备则重新扫描
	 * 
	 * @param canscan 为true时先检查蓝牙状态，蓝牙不可用就不去扫描
	 */
	public boolean startScan(boolean canscan) {
		// Clearing the flag here lets a scan follow an earlier stopScan; passing false for canscan
		// skips the Bluetooth checks.
		mStopScan = false;
		return checkAndScan(canscan);
	}

	private boolean checkAndScan(boolean canscan) {
		if (canscan && !checkBleState()) {
			return false;
		}
		if (mStopScan) {
			return false;
		}
		mtkScanner.startScan();

		// A new subscriber each scan: an unsubscribed one would receive nothing. One timeout at a
		// time: the last scan's is cancelled.
		cancelScanTimeout();
		connsubscribe = newScanTimeout();
		// The timer emits once after 20 s, and its value is delivered on the Android main thread
		// to the subscriber's onNext.
		Observable.timer(20, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(connsubscribe);
		onStartScan();
		return true;
	}

	Subscriber connsubscribe;

	private void cancelScanTimeout() {
		if (connsubscribe != null && !connsubscribe.isUnsubscribed()) {
			connsubscribe.unsubscribe();
		}
	}

	private Subscriber newScanTimeout() {
		return new Subscriber() {
		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {

		}

		@Override
		public void onNext(Object aLong) {
			// When 20 s pass with no connect device, scanning stops and restarts, which arms a
			// fresh timer. The cycle repeats until a device appears, a connection cancels it or
			// the Bluetooth check fails. When a device was found, nothing happens here.
			BleDeviceBean bean = mtkScanner.getConnectDevice();
			if (bean == null) {
				Logger.log("mtk", "20s ,开始连接,无设备....重新扫描！");
				stopScan();
				try {
					// This sleep blocks the main thread for 10 ms between the stop and the
					// restart.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// startScan clears the mStopScan that stopScan just set, so the scan runs again.
				startScan(true);
			} else {
				Logger.log("mtk", "20s ,bean!=null ");
			}
		}
		};
	}

	/**
	 * Sets mStopScan even before initMtkBle, when there is no scanner to stop.
	 */
	public void stopScan() {
		if (mtkScanner != null)
			mtkScanner.stopScan();
		mStopScan = true;
	}

	// -------------------------------------------------------------------------

	private int workingMode = 1;

	private boolean checkBleState() {
		// Make sure BLE is on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
				workingMode == 1) {
			if (!getContext().getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				Toast toast = Toast.makeText(getContext(), R.string.ble_not_supported,
						Toast.LENGTH_SHORT);
				toast.show();
				VdsAgent.showToast(toast);
				return false;
			}
		}

		// Initializes a Bluetooth adapter. For API level 18 and above, get a
		// reference to BluetoothAdapter through BluetoothManager.
		final BluetoothManager bluetoothManager = (BluetoothManager) getContext()
				.getSystemService(Context.BLUETOOTH_SERVICE);

		// Below API 18 the adapter is not fetched, so mBluetoothAdapter keeps its earlier value;
		// if none was ever set, the not-supported toast shows.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {// >=API18 Android 4.3
			mBluetoothAdapter = bluetoothManager.getAdapter();
		}

		// 无论手机有无开启蓝牙都会返回BluetoothAdapter，如果硬件设备没蓝牙就为null
		if (mBluetoothAdapter == null) {// 没有蓝牙硬件
			Toast toast = Toast.makeText(getContext(),
					R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			return false;
		} else {
			// Enable Bluetooth.
			if (!mBluetoothAdapter.isEnabled()) {
				Logger.log("mtk", "蓝牙未开启....");
				// With Bluetooth off, the method returns false at once. One millisecond later it
				// reports the off state to listeners and opens the system enable request, which
				// needs FLAG_ACTIVITY_NEW_TASK because the stored context is not an activity.
				UiMessageDispatcher.getInstance().postDelayed(new Runnable() {
					public void run() {
						OnBleStateOff();
						Intent intent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}, 1);
				return false;
			}

			// Will start to scan.
		}
		return true;
	}

	/**
	 * 建立连接
	 * 
	 * @param bluetoothDevice
	 */
	public void startConnect(BluetoothDevice bluetoothDevice) {
		if (bluetoothDevice == null) {
			Logger.log("mtk", "startConnect device == null");
			return;
		}

		// Any exception from setting the device or connecting is shown as a toast and not
		// rethrown. Returning normally only means the request was made; the outcome arrives
		// through onConnectChange.
		try {
			/* 开始连接 */
			WearableManager.getInstance().setRemoteDevice(bluetoothDevice);
			WearableManager.getInstance().connect();
		} catch (Exception e) {
			Toast toast = Toast.makeText(getContext(), R.string.connect_error,
					Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
		}

	}

	/**
	 * 注册固件升级回调
	 * 
	 * @param fotaCallback
	 */
	public void registerFotaCallback(IFotaOperatorCallback fotaCallback) {
		// Uses the context stored by initMtkBle, so registration must come after that call.
		FotaOperator.getInstance(this.context).registerFotaCallback(fotaCallback);
	}
}
