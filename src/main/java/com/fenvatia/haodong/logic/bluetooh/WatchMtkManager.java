/*
 * Singleton front end for MTK watch commands. Each method creates an anonymous BaseMtkModel, gets
 * a sender for one command interface (WatchCommands, WatchQueryCommands or WatchCacheCommands),
 * calls one command and applies schedulers. The void methods subscribe the caller's Observer at
 * once. The Observable-returning methods do nothing until the caller subscribes. Some of them skip
 * observeOn or unsubscribeOn, which decides which thread delivers results.
 */
package com.fenvatia.haodong.logic.bluetooh;

import android.content.Context;

import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.protocol.BaseMtkModel;
import com.jalrarel.protocol.bean.DeviceInfo;
import com.jalrarel.protocol.bean.RespInfo;
import com.fenvatia.haodong.db.WatchHealthRateModel;
import com.fenvatia.haodong.db.WatchNormalDetailModel;
import com.fenvatia.haodong.db.WatchRecordDailyModel;
import com.fenvatia.haodong.db.WatchSleepModel;
import com.fenvatia.haodong.db.WatchSportModel;
import com.fenvatia.haodong.logic.bluetooh.protocol.WatchCacheCommands;
import com.fenvatia.haodong.logic.bluetooh.protocol.WatchCommands;
import com.fenvatia.haodong.logic.bluetooh.protocol.WatchQueryCommands;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Description 运动手表管理类
 **/

public class WatchMtkManager {

    /**
     * The field is filled lazily from InstanceHolder. Because the holder creates its object once
     * during class initialisation, every call returns that same object.
     */
    private static WatchMtkManager instance;

    public static WatchMtkManager getInstance() {
        if(instance == null){
            instance = createInstance();
        }
        return instance;
    }

    /**
     * Fetched from MtkManager on each call, so every sender below uses whatever context MtkManager
     * currently holds.
     */
    public Context getContext() {
        return MtkManager.getInstance().getContext();
    }

    private static final String PLATFORM_NAME ="MTK";

    private Context context;

    private static WatchMtkManager createInstance(){
        return InstanceHolder.instance;
    }

    /**
     * The JVM initialises this holder class only on first access, which makes the creation lazy
     * and done exactly once.
     */
    private static class InstanceHolder{
        private static WatchMtkManager instance = new WatchMtkManager();
    }

    /**
     * The command is sent on the IO scheduler as soon as this method runs. The observer receives
     * results on the main thread.
     */
    public void sendSyncRequest(Observer observer, String timespan){
        new BaseMtkModel() {}
                .getMtkSender(getContext(), WatchCommands.class)
                .syncRequest(timespan)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Same pattern as the sync request, using the deleteRequest command with the given timespan.
     */
    public void sendDeleteRequest(Observer observer, String timespan){
        new BaseMtkModel() {}
                .getMtkSender(getContext(), WatchCommands.class)
                .deleteRequest(timespan)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    public void sendQueryRequest(Observer observer, String timespan){
        new BaseMtkModel() {}
                .getMtkSender(getContext(), WatchCommands.class)
                .queryRequest(timespan)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * The parameter is named time, but it is passed through the same way as the timespan in the
     * other WatchCommands calls.
     */
    public void sendUpdateRequest(Observer observer, String time) {
        new BaseMtkModel() {}
                .getMtkSender(getContext(), WatchCommands.class)
                .updateRequest(time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Returns a cold Observable: the query is sent only when the caller subscribes, and results
     * arrive on the main thread.
     */
    public Observable<List<WatchRecordDailyModel>> getDailyRecords(String data) {
        return new BaseMtkModel() {}
                .getMtkSender(getContext(), WatchQueryCommands.class)
                .getDailyRecords(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Sends the same getHealthRate command as the getHealthRate method below, but subscribes the
     * observer immediately and delivers on the main thread.
     */
    public void fetchHealthRates(Observer observer, String data) {
        new BaseMtkModel() {}
                .getMtkSender(getContext(), WatchQueryCommands.class)
                .getHealthRate(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Without observeOn, results are delivered on the IO scheduler thread. A caller that touches
     * views must switch threads itself.
     */
    public Observable<WatchHealthRateModel> getHealthRate(String data) {
        return new BaseMtkModel() {}
                .getMtkSender(getContext(), WatchQueryCommands.class)
                .getHealthRate(data)
                .subscribeOn(Schedulers.io());
    }

    /**
     * This sends the getSleepRecord command, the same one used by getSleepRecord below, and
     * delivers on the main thread.
     */
    public void fetchSleepRecords(Observer observer, String data) {
        new BaseMtkModel() {}
                .getMtkSender(getContext(), WatchQueryCommands.class)
                .getSleepRecord(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
    }

	/**
	 * Like getHealthRate, this has no observeOn, so subscribers are called on the IO scheduler.
	 */
	public Observable<WatchNormalDetailModel> getNormalDetail(String data) {
        return new BaseMtkModel() {}
                .getMtkSender(getContext(), WatchQueryCommands.class)
                .getNormalDetail(data)
                .subscribeOn(Schedulers.io());
    }

    public Observable<WatchSleepModel> getSleepRecord(String data) {
        return new BaseMtkModel() {}
                .getMtkSender(getContext(), WatchQueryCommands.class)
                .getSleepRecord(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<WatchSportModel> getSportRecord(String data) {
        return new BaseMtkModel() {}
                .getMtkSender(getContext(), WatchQueryCommands.class)
                .getSportRecord(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Uses the WatchCacheCommands interface, not WatchCommands, for the firmware request.
     */
    public void sendFirmwareRequest(Observer observer, String timespan){
        new BaseMtkModel() {}
                .getMtkSender(getContext(), WatchCacheCommands.class)
                .sendFirmwareRequest(timespan)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Delivers on the main thread but sets no unsubscribeOn, unlike the void senders.
     */
    public Observable<RespInfo> requestFirmwareInfo(String data) {
        return new BaseMtkModel() {}
                .getMtkSender(getContext(), WatchCacheCommands.class)
                .requestFirmwareInfo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the getDeviceInfo query and returns a cold Observable that delivers the DeviceInfo on
     * the main thread.
     */
    public Observable<DeviceInfo> requestDeviceInfo(String data) {
        return new BaseMtkModel() {}
                .getMtkSender(getContext(), WatchQueryCommands.class)
                .getDeviceInfo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
