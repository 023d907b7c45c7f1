/*
 * Downloads the AGPS (ephemeris) file and compares its MD5 with a per-user record in shared
 * preferences, saving a fresh copy when the file has changed. It then sends the MD5 verify packet
 * to the watch and streams the file through FotaOperator. Each stage of the Rx chain passes a file
 * path forward, and an empty string means "skip". Only a completed transfer sets the stored
 * record's update flag, so an unchanged file is not sent again.
 */
package com.fenvatia.haodong.logic.bluetooh;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mediatek.ctrl.fota.common.FotaOperator;
import com.mediatek.ctrl.fota.common.FotaVersion;
import com.mediatek.ctrl.fota.common.IFotaOperatorCallback;
import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.BaseMtkModel;
import com.jalrarel.protocol.bean.RespInfo;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.SharedPrefsUtils;
import com.fenvatia.haodong.logic.bluetooh.protocol.WatchCommands;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.scale.common.FDJsonUtil;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.common.lib.AppConstants;
import com.fenvatia.scale.lib.util.FileUtils;
import com.fenvatia.scale.lib.util.Md5Utils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Description  更新agps
 **/

public class AgpsUpdater extends BaseModel {

    /**
     * This is the preferences file name. Both keys below get the current user id appended, so each
     * user keeps a separate record and state.
     */
    private static final String DB_NAME = "apgs_db";

    private static final String KEY_AGPS_DATA = "key_agps_data";
    private static final String KEY_AGPS_STATE = "key_agps_state";

    /**
     * This context is used by the chain's callbacks, the toast and the FOTA operator calls.
     */
    private Context context;

    public AgpsUpdater(Context context) {
        this.context = context;
    }

    /**
     * Reads the stored JSON for the current user and parses it into a WatchAgpsBean.
     */
    public WatchAgpsBean getAgpsBean(Context context){
           return FDJsonUtil.fromJson(SharedPrefsUtils.getString(context,DB_NAME,KEY_AGPS_DATA+ UserSession2.getInstance().getUserId()),WatchAgpsBean.class);
    }

    /**
     * The caller passes the record already serialised to JSON, and the whole stored value is
     * replaced.
     */
    public void saveAgpsBean(Context context,String bean){
        SharedPrefsUtils.putString(context,DB_NAME,KEY_AGPS_DATA+UserSession2.getInstance().getUserId(),bean);
    }

    /**
     * This per-user boolean is stored apart from the update flag inside WatchAgpsBean, and nothing
     * in this class reads it.
     */
    public static void saveAgpsState(Context context,boolean isUpdate){
        SharedPrefsUtils.putBoolean(context,DB_NAME,KEY_AGPS_STATE+UserSession2.getInstance().getUserId(),isUpdate);
    }

    public static boolean getAgpsState(Context context){
        return SharedPrefsUtils.getBoolean(context,DB_NAME,KEY_AGPS_STATE+UserSession2.getInstance().getUserId());
    }

    /**
     * Description 更新agps
     *
     */
    public Observable updateAgps(){
        LogUtils.Logger.log("jdoe","开始检查agps更新！");
        // The chain is built on the network service and runs its whole body lazily, only once a
        // caller subscribes.
        return new BaseModel(){}.getRetrofitService(BindWatchContract.BindWatchService.class)
                .downloadAgpspackage(AppConstants.getAgpsUrl())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();
                    }
                }).flatMap(new Function<InputStream, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(InputStream inputStream) throws Exception {
                        // The cached record is read at emission time, so it reflects what the last
                        // run saved.
                        WatchAgpsBean agpsBean = getAgpsBean(context);
                        return prepareAgpsFile(inputStream,agpsBean);
                    }
                }).flatMap(new Function<String, Observable<String>>() {
                    @Override
                    public Observable<String> apply(final String filePath) throws Exception {
                        // An empty path means there is nothing new to send, so the verify command
                        // is skipped and the empty value flows on.
                        if(StringUtils.isNullString(filePath)){
                            return Observable.just("");
                        }
                        // File type 2 goes into the packet header. The packet bytes are sent as a
                        // string built by byteToStr.
                        return new BaseMtkModel() {}
                                .getMtkSender(context, WatchCommands.class)
                                .sendAgpsVerify(ByteUtils.byteToStr(
                                            AgpsPacketBuilder.buildAgpsPacket(filePath, 2)))
                                .flatMap(new Function<RespInfo, ObservableSource<String>>() {
                                    @Override
                                    public ObservableSource<String> apply(RespInfo info) throws Exception {
                                        // The path continues only when the watch answers with code
                                        // 0. A null response or any other code turns it into ""
                                        // for the transfer stage.
                                        if(info != null && info.getCode() == 0){
                                            LogUtils.Logger.log("jdoe", "发送星历文件md5 成功: "+filePath);
                                            return Observable.just(filePath);
                                        }
                                        return Observable.just("");
                                    }
                                });
                    }
                }).flatMap(new Function<String, Observable<Object>>() {
                    @Override
                    public Observable<Object> apply(final String filePath) throws Exception {
                        // This wraps the callback-driven FOTA transfer in an Observable that emits
                        // true once, on completion.
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                                if(StringUtils.isNotNullString(filePath)) {
                                    final IFotaOperatorCallback callback = new IFotaOperatorCallback() {
                                        @Override
                                        public void onStatusReceived(int status) {
                                            // The cases fall through. For example, -3 shows the
                                            // disk-full toast, then logs the transfer error, then
                                            // reaches the failure branch, so every listed negative
                                            // status ends in onError. Status 2 only logs.
                                            switch (status) {
                                                case -3:
                                                    Log.d("jdoe", "[onStatusReceived] transfer error happened, FOTA_UPDATE_VIA_BT_DISK_FULL");
                                                    Toast toast = Toast.makeText(context, R.string.update_failed_device_full,
                                                            Toast.LENGTH_LONG);
                                                    toast.show();
                                                    VdsAgent.showToast(toast);
                                                    // fall through: disk full is also reported as a transfer error
                                                case -4:
                                                case -2:
                                                case -1:
                                                    Log.d("jdoe", "[onStatusReceived] transfer error happened, set mTransferViaBTErrorHappened to be TRUE");
                                                case -101:
                                                case -100:
                                                case -7:
                                                case -6:
                                                case -5:
                                                    Log.d("jdoe", "[onStatusReceived] update failed!");
                                                    // Terminating the emitter disposes it, which runs
                                                    // the Cancellable set below and unregisters the
                                                    // callback.
                                                    emitter.onError(new Throwable("[onStatusReceived] update failed!"));

                                                    break;
                                                case 2:
                                                    Log.d("jdoe", "[onStatusReceived] send succeed. update text view");
                                                    break;
                                                default:
                                                    break;

                                            }
                                        }

                                        @Override
                                        public void onProgress(int Progress) {
                                            // Progress of 100 is treated as completion. The
                                            // callback unregisters itself before emitting, so
                                            // later status events cannot reach the finished
                                            // emitter. The progress log below still runs for 100.
                                            if(Progress == 100){
                                                LogUtils.Logger.log("jdoe","星历文件传输成功！");
                                                FotaOperator.getInstance(context).unregisterFotaCallback(this);
                                                emitter.onNext(true);
                                                emitter.onComplete();
                                            }
                                            LogUtils.Logger.log("jdoe","星历文件传输:"+Progress+"%");
                                        }

                                        @Override
                                        public void onFotaVersionReceived(FotaVersion fotaVersion) {

                                        }

                                        @Override
                                        public void onCustomerInfoReceived(String s) {

                                        }

                                        @Override
                                        public void onConnectionStateChange(int i) {

                                        }
                                    };
                                    // The Cancellable is set before registering, so disposing the
                                    // subscription at any point removes the callback from
                                    // FotaOperator.
                                    emitter.setCancellable(new Cancellable() {
                                        @Override
                                        public void cancel() throws Exception {
                                            FotaOperator.getInstance(context).unregisterFotaCallback(callback);
                                        }
                                    });
                                    // The callback is registered before the transfer starts, so
                                    // early status and progress events are not missed.
                                    FotaOperator.getInstance(context).registerFotaCallback(callback);
                                    FotaOperator.getInstance(context).sendFotaFirmwareData(6, filePath);
                                    LogUtils.Logger.log("jdoe", "开始 发送星历文件 ");
                                } else {
                                    // An empty path here, from either an unchanged file or a
                                    // failed verify, ends the whole chain with an error whose
                                    // message is "null".
                                    emitter.onError(new Throwable("null"));
                                }
                            }
                        }).flatMap(new Function<Boolean, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Boolean success) throws Exception {
                                // After success the record is re-read and marked as updated. A
                                // later run with the same MD5 then gets "" from prepareAgpsFile.
                                if(success){
                                    WatchAgpsBean agpsBean = getAgpsBean(context);
                                    agpsBean.setUpdate(true);
                                    saveAgpsBean(context,FDJsonUtil.toJson(agpsBean));
                                    LogUtils.Logger.log("jdoe","升级星历文件完成 ，更新本地缓存... ");
                                }
                                return Observable.just(success);
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * Description 准备星历文件：MD5未变且未发送过则返回历史地址，已发送过则返回空；有变化则缓存至本地并返回新地址。
     *
     */
    private ObservableSource<String> prepareAgpsFile(final InputStream inputStream,final WatchAgpsBean agpsBean){
        // Returns one of three results: the cached path when the MD5 matches but was never sent,
        // "" when it matches and was already sent, or a newly written path when the MD5 differs or
        // nothing is cached.
        return Observable.just(inputStream).map(new Function<InputStream, String>() {
            @Override
            public String apply(InputStream inputStream) throws Exception {
                // The whole download is read into memory once. The MD5 is computed from a clone,
                // so the original array remains for writing to disk.
                byte[] data = Md5Utils.readStreamBytes(inputStream, 2048);
                byte[] deepdata = data.clone();
                String md5 = Md5Utils.getStreamMd5(new ByteArrayInputStream(deepdata));
                LogUtils.Logger.log("jdoe","data:"+ data +" deepdata:"+ deepdata +" md5:"+ md5);
                // A null or empty MD5 never counts as a match, so it always takes the
                // write-new-file branch.
                if(StringUtils.isNotNullString(md5) && agpsBean != null && md5.equals(agpsBean.getMd5())){
                    if(!agpsBean.isUpdate()){
                        LogUtils.Logger.log("jdoe", "旧星历未更新，更新！");
                        return agpsBean.getPath();
                    } else {
                        LogUtils.Logger.log("jdoe", "比较星历 新旧无变化！");
                        return "";
                    }
                } else {
                    String fileDir ="";
                    int userId=UserSession2.getInstance().getUserId();
                    // When external storage is not mounted, fileDir stays empty. A File with an
                    // empty path does not exist and mkdirs fails on it, so the method returns "".
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        // Each user gets a separate directory under external storage.
                        fileDir = Environment.getExternalStorageDirectory() + "/fenvatia/upgradeapgs/"+userId;
                    }
                    File file = new File(fileDir);
                    if (null != file && !file.exists()) {
                        Log.i("Log", "fileDir is no exists!");
                        if (null != file && !file.mkdirs()) {
                            return "";
                        }
                    }
                    LogUtils.Logger.log("jdoe","downloadByUrl byteStream start writefile ");
                    // The stored path is fileDir exactly as built here, and that same value is
                    // handed to the verify and transfer stages.
                    boolean isWrite = FileUtils.downloadFile(new ByteArrayInputStream(data), fileDir, "");
                    if (isWrite) {
                        // The new record starts with update set to false. It is flipped only after
                        // a successful transfer in updateAgps.
                        WatchAgpsBean watchAgpsBean = new WatchAgpsBean();
                        watchAgpsBean.setPath(fileDir);
                        watchAgpsBean.setUpdate(false);
                        watchAgpsBean.setMd5(md5);
                        // The record is saved with the application context, not the context passed
                        // to the constructor.
                        saveAgpsBean(MainApplication.appContext,FDJsonUtil.toJson(watchAgpsBean));
                        LogUtils.Logger.log("jdoe", "比较星历 有变化！");
                        return watchAgpsBean.getPath();
                    } else {
                        return "";
                    }
                }

            }
        }).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String filepath) throws Exception {
                return Observable.just(filepath);
            }
        });
    }




}
