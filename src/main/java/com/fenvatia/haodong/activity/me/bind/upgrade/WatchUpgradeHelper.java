/*
 * Checks a server for newer watch firmware, downloads and MD5-checks it, writes it to external
 * storage, and keeps the latest upgrade record in shared preferences under a per-user key.
 * checkFirmwareUpdate posts the watch's version and identity, then compares the returned record
 * with the one from getCachedUpgradeBean. A matching MD5 with the file still present skips the
 * download; otherwise downloadFirmware fetches, verifies and stores the package and saves the
 * record through saveCachedUpgradeBean. A true result reaches the main thread and calls
 * reportUpgradeState(4), which builds its request from the cached record, so the record has to be
 * saved before that result is emitted.
 */
package com.fenvatia.haodong.activity.me.bind.upgrade;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.common.SharedPrefsUtils;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.WatchUpgradeBean;
import com.fenvatia.scale.common.FDJsonUtil;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.FileUtils;
import com.fenvatia.scale.lib.util.Md5Utils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

public class WatchUpgradeHelper extends BaseModel {

    /**
     * Name of the preferences file holding upgrade records; the per-user key inside it is built by
     * getCachedUpgradeBean and saveCachedUpgradeBean.
     */
    private static final String UPGRADE_DB_NAME = "upgrade_db";
    // key 后拼接 userId，按用户区分
    private static final String UPGRADE_DATA_KEY = "key_upgrade_data";


    /**
     * Reads the JSON string stored for the current user id and parses it with FDJsonUtil; callers
     * treat a null result as "no cached record".
     */
    public WatchUpgradeBean getCachedUpgradeBean(Context context) {
        // 单独存储的最新升级信息
        String upgradeData = SharedPrefsUtils.getString(context, UPGRADE_DB_NAME, UPGRADE_DATA_KEY + UserSession2.getInstance().getUserId());
        WatchUpgradeBean bean = FDJsonUtil.fromJson(upgradeData, WatchUpgradeBean.class);
        return bean;
    }

    /**
     * Overwrites the current user's record with the given JSON text. The key is built the same way
     * as in getCachedUpgradeBean, so the two methods must change together.
     */
    public void saveCachedUpgradeBean(Context context, String upgradeData) {
        SharedPrefsUtils.putString(context, UPGRADE_DB_NAME, UPGRADE_DATA_KEY + UserSession2.getInstance().getUserId(), upgradeData);
    }

    // 检查新固件，有新固件时下载
    public void checkFirmwareUpdate(MyWatchModel model) {

        // Both guards return silently: no request is sent and no report follows.
        if (model.getId() <= 0) {
            // 错误的手表信息
            return;
        }

        if (StringUtils.isNullString(model.getMacNo())) {
            // 错误的手表信息
            return;
        }

        LogUtils.debug("tester", "开始检查固件更新！");

        // API 24 and later expose a locale list, of which the first entry is used; older versions
        // read the single locale field.
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = MainApplication.appContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = MainApplication.appContext.getResources().getConfiguration().locale;
        }
        // Only English maps to "en"; every other language, and a null locale, sends "zh". A French
        // locale, for example, sends "zh".
        String mobileAreaCode = "zh";
        if (locale != null && locale.getLanguage().equals("en")) {
            mobileAreaCode = locale.getLanguage();
        }

        // A null version becomes an empty string, and surrounding whitespace is trimmed before it
        // is sent.
        String currentVersion = model.getVersionName() == null ? "" : model.getVersionName().trim();
        String Device = "W266YM";
        String BRAND = "ExampleCo";
        String MANUFACTURER = "ExampleCo";
        String brandInfo = "mtk;BRAND/" + BRAND + ";MODEL/" + Device;
        // The request nests the device bean inside the upgrade bean, and fastjson serialises the
        // pair into the JSON body below.
        DevicesBean devicesBean = new DevicesBean(model.getMacNo(), mobileAreaCode, brandInfo, BRAND);
        UpgradeDevicesBean upgradeDevicesBean = new UpgradeDevicesBean(currentVersion, MANUFACTURER, Device, devicesBean);
        String upgradeDevicesBeanbody = JSON.toJSONString(upgradeDevicesBean);
        String contentType = "application/json";
        RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), upgradeDevicesBeanbody);//转换RequestBody
        // An empty anonymous subclass is used only to reach getRetrofitService.
        BaseModel checkWatchUpgradeObserve = new BaseModel() {
        };

        checkWatchUpgradeObserve.getRetrofitService(BindWatchContract.BindWatchService.class)
                .checkWatchVersion(requestBody)
                .flatMap(new Function<WatchUpgradeBean, ObservableSource<Boolean>>() {
                    // Runs on the io scheduler once the server answers, and picks one of three
                    // outcomes: reuse the file already on disk, download the package, or record
                    // that there is no new package.
                    @Override
                    public ObservableSource<Boolean> apply(WatchUpgradeBean watchUpgradeBean) throws Exception {
                        // 下载固件
                        LogUtils.debug("tester", "download upgradeBean:" + watchUpgradeBean.toString());
                        // A fresh helper is enough here, because the cache depends only on the
                        // context and the user id, not on instance state.
                        WatchUpgradeBean cachedUpgradeBean = new WatchUpgradeHelper().getCachedUpgradeBean(MainApplication.appContext);
                        // did 和 url 都不为空时才进行下载
                        if (StringUtils.isNotNullString(watchUpgradeBean.getDid())
                                && StringUtils.isNotNullString(watchUpgradeBean.getUrl())) {

                            // The download is skipped only when the cached MD5 equals the new one
                            // and the file at the cached path still exists.
                            if (cachedUpgradeBean != null
                                    && watchUpgradeBean != null
                                    && cachedUpgradeBean.getMd5().equals(watchUpgradeBean.getMd5())) {
                                // 查询文件是否被删除：外部存储的文件，如果用户删除了，那就需要重新下载一次
                                File file = new File(cachedUpgradeBean.getPath());
                                // The record is re-saved with its update flag cleared and true is
                                // emitted, so state 4 is reported without a download.
                                if (file.exists() && file.isFile()) {
                                    // 已经下载过了，不需要再下载，避免重复下载
                                    cachedUpgradeBean.setUpdate(false);
                                    saveCachedUpgradeBean(MainApplication.appContext, FDJsonUtil.toJson(cachedUpgradeBean));
                                    LogUtils.debug("tester", "更新数据文件，本地有了....");
                                    return Observable.just(true);
                                } else {
                                    LogUtils.warn("tester", "本地文件被删除....重新下载");
                                    return downloadFirmware(watchUpgradeBean);
                                }
                            } else {
                                // 下载固件包
                                LogUtils.debug("tester", "本地开始下载新固件....");
                                return downloadFirmware(watchUpgradeBean);
                            }
                        } else {
                            // With no did or url in the reply, a cached record that has an MD5
                            // gets its update flag set to true and is re-saved. True is still
                            // emitted, so onDownloadResult reports state 4 in this branch too.
                            if (cachedUpgradeBean != null && StringUtils.isNotNullString(cachedUpgradeBean.getMd5())) {
                                cachedUpgradeBean.setUpdate(true);
                                LogUtils.debug("tester", "未检查到新固件.....");
                                saveCachedUpgradeBean(MainApplication.appContext, FDJsonUtil.toJson(cachedUpgradeBean));
                            }
                            return Observable.just(true);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 切换后续处理/回调到主线程
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean downloadSuccess) {
                        onDownloadResult(downloadSuccess);
                    }

                    // A failed request or download is only logged: no state is reported, and no
                    // record is saved by the failed step.
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.debug("tester", "upgrade download onError:" + throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.debug("tester", "upgrade download onComplete:");
                    }

                    // Only a true result reports state 4. False results (empty body, MD5 mismatch,
                    // directory or write failure) are only logged.
                    public void onDownloadResult(Boolean downloadSuccess) {
                        LogUtils.debug("tester", "upgrade download onNext:" + downloadSuccess);
                        if (downloadSuccess) {
                            reportUpgradeState(4);
                        }
                    }
                });
    }

    /**
     * Builds {"up-date":[{"state":s,"cid":...}],"$":{"at":seconds,"did":...}} from the cached
     * record and posts it. Without a cached record it returns before any request is made.
     */
    public void reportUpgradeState(int state) {
        WatchUpgradeBean cachedUpgradeBean = new WatchUpgradeHelper().getCachedUpgradeBean(MainApplication.appContext);
        if (cachedUpgradeBean == null) {

            return;
        }
        JSONObject obj1 = new JSONObject();
        obj1.put("state", state);
        obj1.put("cid", cachedUpgradeBean.getCid());
        JSONObject obj2 = new JSONObject();
        // at 为秒级时间戳
        obj2.put("at", System.currentTimeMillis() / 1000);
        obj2.put("did", cachedUpgradeBean.getDid());
        JSONArray array1 = new JSONArray();
        array1.add(obj1);
        JSONObject obj0 = new JSONObject();
        obj0.put("up-date", array1);
        obj0.put("$", obj2);

        LogUtils.debug("testerreport", "sendbody:" + obj0.toJSONString());

        String contentType = "application/json";
        RequestBody contentBody = RequestBody.create(MediaType.parse(contentType), obj0.toJSONString());//转换RequestBody

        // There is no observeOn here, so the callbacks run on the io scheduler, and the response
        // is only logged.
        new BaseModel() {
        }.getRetrofitService(BindWatchContract.BindWatchService.class)
                .updateDownloadState(contentBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<HttpResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HttpResponse response) {
                        logResponse(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.debug("testerreport", "Response error:" + throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void logResponse(HttpResponse response) {
                        LogUtils.debug("reportUpgradestate:" + response.toString());
                        LogUtils.debug("testerreport", "Response body:" + response.toString());
                    }
                });
    }

    /**
     * Emits a single Boolean: true only after the body is non-empty, its MD5 matches, the
     * directory exists or is created, the file is written, and the record with its path is saved.
     * Every other outcome emits false.
     */
    private Observable<Boolean> downloadFirmware(final WatchUpgradeBean watchUpgradeBean) {
        // Wrapping the URL in just() delays the request until the returned stream is subscribed.
        return Observable.just(watchUpgradeBean.getUrl()).flatMap(new Function<String, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(String url) throws Exception {
                return new BaseModel() {
                }.getRetrofitService(BindWatchContract.BindWatchService.class).downloadWatchpackage(url)
                        .map(new Function<ResponseBody, byte[]>() {
                            @Override
                            public byte[] apply(ResponseBody responseBody) throws Exception {
                                LogUtils.debug("tester", "downloadByUrl byteStream:");
                                // The whole package is read into a byte array before it is checked
                                // or written.
                                return Md5Utils.readInputStream(responseBody.byteStream());
                            }
                        })
                        .flatMap(new Function<byte[], ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(byte[] decodeBmp) throws Exception {
                                if (decodeBmp != null && decodeBmp.length > 0) {

                                    String expectedMd5 = watchUpgradeBean.getMd5();
                                    // The comparison trims the expected value and ignores case. A
                                    // null expected MD5 counts as a mismatch, so no unverified
                                    // bytes reach storage.
                                    if (expectedMd5 == null || !expectedMd5.trim().equalsIgnoreCase(md5Hex(decodeBmp))) {
                                        LogUtils.warn("tester", "固件校验失败");
                                        return Observable.just(false);
                                    }

                                    String fileDir = "";
                                    // The directory is named after the expected MD5; if external
                                    // storage is not mounted, fileDir stays an empty string.
                                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                        // sd 卡可用
                                        fileDir = Environment.getExternalStorageDirectory() + "/exampleco/upgrade" + "/" + watchUpgradeBean.getMd5();
                                    }

                                    File destFile = new File(fileDir);
                                    if (destFile != null && !destFile.exists()) {
                                        Log.i("Log", "fileDir is no exists!");
                                        // If the directory cannot be created, false is emitted and
                                        // nothing is written or saved.
                                        if (!destFile.mkdirs()) {
                                            return Observable.just(false);
                                        }
                                    }

                                    LogUtils.debug("tester", "downloadByUrl byteStream start writefile " + watchUpgradeBean.getMd5());
                                    // 整个文件已读入内存，再写入外部存储
                                    boolean writeResult = FileUtils.downloadFile(new ByteArrayInputStream(decodeBmp), fileDir, watchUpgradeBean.getMd5());
                                    if (writeResult) {
                                        // 下载成功，保存下载结果
                                        watchUpgradeBean.setPath(fileDir); // 本地存放路径
                                        watchUpgradeBean.setUpdate(false);
                                        saveCachedUpgradeBean(MainApplication.appContext, FDJsonUtil.toJson(watchUpgradeBean));
                                        return Observable.just(true);
                                    } else {
                                        return Observable.just(false);
                                    }
                                } else {
                                    return Observable.just(false);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Hashes the data and formats each byte masked to 0..255 as two lowercase hex digits: -1
     * becomes "ff" and 10 becomes "0a". The 16-byte digest therefore yields 32 characters, and
     * Locale.US keeps the digits ASCII.
     */
    private static String md5Hex(byte[] data) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

}
