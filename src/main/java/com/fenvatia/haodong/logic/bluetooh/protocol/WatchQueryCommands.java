/*
 * Declares the commands that pull recorded sport, sleep, heart-rate, detail and daily data from
 * the watch. Each reply is typed to the database model it fills, and per-command reply settings
 * come only from the annotations.
 */
package com.fenvatia.haodong.logic.bluetooh.protocol;

import com.jalrarel.protocol.WatchLast;
import com.jalrarel.protocol.WatchReturn;
import com.jalrarel.protocol.WatchSend;
import com.jalrarel.protocol.bean.DeviceInfo;
import com.jalrarel.protocol.bean.RespInfo;
import com.fenvatia.haodong.db.WatchHealthRateModel;
import com.fenvatia.haodong.db.WatchNormalDetailModel;
import com.fenvatia.haodong.db.WatchRecordDailyModel;
import com.fenvatia.haodong.db.WatchSleepModel;
import com.fenvatia.haodong.db.WatchSportModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * Commands that read recorded data from the watch.
 */
public interface WatchQueryCommands {

    @WatchSend
    Observable<RespInfo> sendCommand(String str);

    @WatchReturn(returnType = 0)
    @WatchSend
    Observable<WatchSportModel> getSportRecord(String str);

    /**
     * WatchLast gives one start index here (2), 0 for getHealthRate, and two indices, 0 and 8, for
     * getSleepRecord.
     */
    @WatchLast(startIndex = 2)
    @WatchReturn(returnType = 0, splitLength = -1)
    @WatchSend
    Observable<WatchNormalDetailModel> getNormalDetail(String str);

    @WatchLast(startIndex = 0)
    @WatchReturn(returnType = 0, splitLength = -1)
    @WatchSend
    Observable<WatchHealthRateModel> getHealthRate(String str);

    /**
     * This is the only command typed to a List. It sets returnType 1, sizeStartIndex 2 and a fixed
     * splitLength of 54, where the others use 0 and -1.
     */
    @WatchReturn(returnType = 1, sizeStartIndex = 2,splitLength = 54)
    @WatchSend
    Observable<List<WatchRecordDailyModel>> getDailyRecords(String str);

    @WatchReturn(returnType = 0, splitLength = -1)
    @WatchSend
    Observable<DeviceInfo> getDeviceInfo(String str);

    @WatchLast(startIndex = {0, 8})
    @WatchReturn(returnType = 0, splitLength = -1)
    @WatchSend
    Observable<WatchSleepModel> getSleepRecord(String str);

}
