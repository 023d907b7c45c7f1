/*
 * Runs a workout course on a connected device over a small binary protocol. startCourse,
 * startAction, pauseAction, resumeAction, endAction and endCourse each build a framed packet,
 * hex-encode it with ByteUtils and send it through WatchMtkManager.requestFirmwareInfo. The
 * device's results come back as EventBus events, and the nested CourseData and ActionData parse
 * their hex payloads into per-action count, heart rate, duration and calories, plus a course
 * summary with a heart-rate list. The calls share state: startCourse must come first because
 * startAction dereferences currentCourse, and actionRunning allows only one open action, gating
 * pause, resume and end.
 */
package com.fenvatia.haodong.logic.bluetooh;

import android.content.Context;

import com.jalrarel.appplugin.EventBusMtkIds;
import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.bean.RespInfo;
import com.fenvatia.haodong.logic.httpmanager.data.NormalPullData;
import com.fenvatia.scale.common.ResultCallback;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.StringUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseBleDataManager {
    private static final String TAG = "CourseBleDataManager";

    private Context context;

    public CourseBleDataManager(Context context) {
        this.context = context;
        // Registration happens here and again in startCourse when needed. Unregistering happens
        // after a course-over event or in clearCourse, so the instance stops receiving device
        // events once a course has finished or been cleared.
        EventBus.getDefault().register(this);
    }

    /**
     * Null means no course. It stays set after the device reports the course over, so results can
     * still be read, and only clearCourse resets it; startCourse needs that reset before a new
     * course can begin.
     */
    private CourseData currentCourse;
    private int courseType;

    /**
     * currentActionId and currentStepType remember the open action, so pauseAction, resumeAction
     * and endCourse can rebuild its packet without the caller passing them again.
     */
    private int currentActionId;
    private boolean actionRunning;
    private int currentStepType;

    /**
     * Written by startCourse and copied into bytes 6 and 7 of every session packet, so it must be
     * set before buildSessionPacket runs.
     */
    private int userId;

    /**
     * Drops the course and stops event delivery; device events are not received again until
     * startCourse registers this instance.
     */
    public void clearCourse(){
        currentCourse = null;
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean hasCourse(){
        return currentCourse != null;
    }

    public void startCourse(int courseId, int  courseType, int userId){
        // A second start while a course exists is ignored, including a finished course that was
        // never cleared.
        if(currentCourse!=null){
            LogUtils.d(TAG, " 上个课程未完成 ");
            return;
        }
        LogUtils.d(TAG, "课程开始 " );
        // Needed after clearCourse or a course-over event has unregistered this instance; the
        // isRegistered check avoids EventBus rejecting a double registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Both are stored before the packet is built, because buildSessionPacket reads userId and
        // getStepCode later reads courseType.
        this.courseType = courseType;
        this.userId = userId;
        currentCourse = new CourseData();
        currentCourse.setCourseId(courseId);
        // Session command 1 opens the course on the device.
        byte[] bytes = buildSessionPacket((byte) 0x55, (byte) 1);
        WatchMtkManager.getInstance().requestFirmwareInfo(ByteUtils.byteToStr(bytes)).subscribe(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // The send result is expected to be a RespInfo; any other type throws
                // ClassCastException here.
                RespInfo respInfo = (RespInfo)o;
                handleRespInfo(respInfo);
            }

            public void handleRespInfo(RespInfo respInfo) {

            }


            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Opens one action. With stepType 0 the given actionId is used; stepType 1, 2 and 3 replace it
     * with 10000, 10001 and 10002, so startAction(7, 20, 2, 3) records action 10001 at position 3.
     * Any other stepType keeps the given id.
     */
    public void startAction(int actionId, int totalCount, int stepType, int position){
        if(actionRunning){//上一个动作没结束
            return;
        }
        LogUtils.d(TAG, "动作开始 " + actionId + " stepType " + stepType );
        if(stepType != 0) {
            if (stepType == 1) {
                actionId = 10000;
            } else if (stepType == 2) {
                actionId = 10001;
            } else if (stepType == 3) {
                actionId = 10002;
            }
            // A call for the step that is already current does nothing, so repeated notices for
            // one step open no second action.
            if(this.currentStepType == stepType){//没切换步骤
                return;
            }
            LogUtils.d(TAG, "步骤 " + actionId );

        }
        this.currentStepType = stepType;
        // currentCourse must be non-null here; calling before startCourse throws
        // NullPointerException.
        currentCourse.addAction(actionId, totalCount, stepType, position);
        this.currentActionId = actionId;
        // From here on, pause, resume and end calls are accepted for this action.
        actionRunning = true;

        // Command 1 starts the action; getStepCode supplies the step flag for byte 8.
        byte[] bytes = buildActionPacket(actionId, (byte) 1, getStepCode(stepType));
        WatchMtkManager.getInstance().requestFirmwareInfo(ByteUtils.byteToStr(bytes)).subscribe(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {

                RespInfo respInfo = (RespInfo)o;
                handleRespInfo(respInfo);
            }

            public void handleRespInfo(RespInfo respInfo) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends command 2 for the open action and does nothing when no action is open. actionRunning
     * stays true, so resumeAction and endAction still apply.
     */
    public void pauseAction() {
        if(!actionRunning){
            return;
        }
        LogUtils.d(TAG, "动作暂停 "+ currentActionId );
        byte[] bytes = buildActionPacket(currentActionId , (byte) 2, getStepCode(currentStepType));
        WatchMtkManager.getInstance().requestFirmwareInfo(ByteUtils.byteToStr(bytes)).subscribe(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {

                RespInfo respInfo = (RespInfo)o;
                handleRespInfo(respInfo);
            }

            public void handleRespInfo(RespInfo respInfo) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Works like pauseAction but sends command 4; it does not check that the action was paused
     * first.
     */
    public void resumeAction() {
        if(!actionRunning){
            return;
        }
        LogUtils.d(TAG, "动作继续 "+ currentActionId );
        byte[] bytes = buildActionPacket(currentActionId , (byte) 4, getStepCode(currentStepType));
        WatchMtkManager.getInstance().requestFirmwareInfo(ByteUtils.byteToStr(bytes)).subscribe(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {

                RespInfo respInfo = (RespInfo)o;
                handleRespInfo(respInfo);
            }

            public void handleRespInfo(RespInfo respInfo) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Closes the open action and returns early when none is open. actionRunning is cleared first,
     * so later pause and resume calls become no-ops. With stepType 0 it sends command 3 for the
     * given actionId.
     */
    public void endAction(final ResultCallback<CourseData.ActionData>  callback, int actionId, int stepType) {
        if(!actionRunning){
            return;
        }
        LogUtils.d(TAG, "动作结束 " + actionId );
        this.currentStepType = stepType;
        actionRunning = false;
        if(stepType != 0) {
            if (stepType == 1) {
                actionId = 10000;
            } else if (stepType == 2) {
                actionId = 10001;
            } else if (stepType == 3) {
                actionId = 10002;
            }
            if(this.currentStepType == stepType){
                return;
            }
            LogUtils.d(TAG, "步骤 " + actionId );
        }
        byte[] bytes = buildActionPacket(actionId, (byte) 3, getStepCode(this.currentStepType));
        WatchMtkManager.getInstance().requestFirmwareInfo(ByteUtils.byteToStr(bytes)).subscribe(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {

                RespInfo respInfo = (RespInfo)o;
                handleRespInfo(respInfo);
            }

            public void handleRespInfo(RespInfo respInfo) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Ends the open action first, then sends the session packet, with command 4 when forceEnd is
     * set and 3 otherwise. The course object is kept so its results can be read; only clearCourse
     * drops it.
     */
    public void endCourse(final ResultCallback<CourseData> callback, boolean forceEnd) {
        // Passes the stored id and step, so the caller need not track them; if no action is open,
        // endAction returns without sending.
        endAction(null, currentActionId, currentStepType);
        LogUtils.d(TAG, "课程结束 "  );
        byte[] bytes = buildSessionPacket((byte)0x55, forceEnd ? ((byte) 4):((byte) 3));
        WatchMtkManager.getInstance().requestFirmwareInfo(ByteUtils.byteToStr(bytes)).subscribe(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                RespInfo respInfo = (RespInfo)o;
                handleRespInfo(respInfo);
            }

            public void handleRespInfo(RespInfo respInfo) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Gives the step flag for byte 8 of action packets. It is 1 only when courseType is 2 and
     * stepType is 0; courseType 2 with stepType 1 gives 0, and so does courseType 1 with stepType
     * 0.
     */
    private byte getStepCode(int stepType){
        if(courseType == 2 && stepType == 0){
            return  1;
        }
        return 0;
    }

    public int getCourseType() {
        return courseType;
    }

    /**
     * <pre>
     * 【0】 1B --> 0x0D --> 包头
     * 【1】 1B --> 0x51
     * 【2】 1B ~ 【3】 1B --> 数据区字节数
     * 【4】 1B --> 0x01
     * 【5】 1B --> 指令
     * 【6】 1B ~ 【7】 1B --> 动作id
     * 【8】 1B --> 步骤标志
     * 【9】 1B --> 校验字节
     * </pre>
     *
     * @param action 1--开始，2--暂停，3--完成， 4--继续
     * @return
     */
    private byte[] buildActionPacket(int actionId, byte action, byte stepType) {
        LogUtils.d(TAG, "source type111 " + actionId );
        // Fixed ten-byte frame; the length field holds the frame length minus one, which is 9.
        byte[] startRight = new byte[10];
        startRight[0] = (byte) 0x0D;
        startRight[1] = (byte) 0x51;
        // Bytes 2 and 3 take elements 2 and 3 of the four-byte array ByteUtils builds, so only two
        // of its bytes reach the frame; actionId is sliced the same way below.
        byte[] lenRight = ByteUtils.intTobyteArr(startRight.length - 1, 4);
        startRight[2] = lenRight[2];
        startRight[3] = lenRight[3];
        startRight[4] = 0x01;
        startRight[5] = action;

        byte[] typeRight = ByteUtils.intTobyteArr(actionId, 4);
        startRight[6] = typeRight[2];
        startRight[7] = typeRight[3];

        // The checksum below XORs bytes 1 to 7 and is stored in byte 9; header byte 0 and this
        // step flag are not included.
        startRight[8] = stepType;

        //9 校验位置
        startRight[9] = (byte) (startRight[1] ^ startRight[2] ^ startRight[3] ^
                startRight[4] ^ startRight[5] ^ startRight[6] ^ startRight[7]);

        return startRight;
    }

    /**
     * Builds a nine-byte course frame: type goes in byte 1 (callers pass 0x55) and the command in
     * byte 5 (callers here use 1 start, 3 end, 4 forced end). userId goes in bytes 6 and 7, and
     * the length field holds 8.
     */
    private byte[] buildSessionPacket( byte type, byte action) {
        byte[] startRight = new byte[9];
        startRight[0] = (byte) 0x0D;
        startRight[1] = (byte) type;
        byte[] lenRight = ByteUtils.intTobyteArr(startRight.length - 1, 4);
        startRight[2] = lenRight[2];
        startRight[3] = lenRight[3];
        startRight[4] = 0x01;
        startRight[5] = action;

        byte[] typeRight = ByteUtils.intTobyteArr(userId, 4);
        startRight[6] = typeRight[2];
        startRight[7] = typeRight[3];

        //8 校验位置
        int d = startRight[1] ^ startRight[2] ^ startRight[3] ^
                startRight[4] ^ startRight[5] ^ startRight[6];
        // Checksum over bytes 1 to 7, computed in two steps and stored as the last byte.
        startRight[8] = (byte) (d ^ startRight[7]);


        return startRight;
    }


    /**
     * The device reports an action finished: the payload is parsed into the current action, which
     * is then stored by position and cleared. Ignored when no course exists.
     */
    @Subscribe
    public void onDeviceOverDataEvent(EventBusMtkIds.DeviceOverDataEvent deviceOverDataEvent) {
        LogUtils.d(TAG, "DeviceOverDataEvent " + deviceOverDataEvent.getTrueres());
        if(currentCourse == null){
            return;
        }
        if(currentCourse != null){
            currentCourse.onActionEnd(deviceOverDataEvent.getTrueres());
        }
    }

    /**
     * Live progress: the payload updates the current action, then an OnActionChangeEvent carries
     * its id and count to listeners.
     */
    @Subscribe
    public void onDeviceRealTimeDataEvent(EventBusMtkIds.DeviceRealTimeDataEvent deviceRealTimeDataEvent){
        LogUtils.d(TAG, "DeviceRealTimeDataEvent " + deviceRealTimeDataEvent.getTrueres() );
        if(currentCourse == null){
            return;
        }
        currentCourse.onRealTimeData(deviceRealTimeDataEvent.getTrueres());

        // Posted for every real-time event while an action is current, even when the payload's
        // action id did not match and count kept its previous value.
        if(currentCourse.getActionData() != null){
            EventBus.getDefault().post(new EventBusMtkIds.OnActionChangeEvent(currentCourse.getActionData().actionId, currentCourse.getActionData().count));
        }

    }

    /**
     * Course summary from the device. It is parsed into currentCourse, then this instance
     * unregisters, so no further device events reach it until startCourse registers again;
     * currentCourse stays set so results can be read.
     */
    @Subscribe
    public void onDeviceCourseOverDataEvent(EventBusMtkIds.DeviceCourseOverDataEvent deviceCourseOverDataEvent){
        LogUtils.d(TAG, "DeviceCourseOverDataEvent " + deviceCourseOverDataEvent.getTrueres());
        if(currentCourse == null){
            return;
        }
        currentCourse.onCourseEnd(deviceCourseOverDataEvent.getTrueres());

        EventBus.getDefault().unregister(this);
    }

    public CourseData getCurrentCourse() {
        return currentCourse;
    }

    /**
     * Serializable result of one course: finished actions keyed by position, the summary fields
     * filled by onCourseEnd, and the action in progress.
     */
    public static class CourseData implements Serializable{
        /**
         * Keyed by position, so a second action ending at the same position replaces the first.
         */
        private HashMap<Integer, ActionData> actionDatas = new HashMap<>();
        public int courseId;
        public int startTime;
        public int endTime;
        public int fatBurning;
        public int heartrateExercise;
        public int peakExercise;
        public int calorie;
        public int maxHeartRate;
        public int minHeartRate;
        public int heartRateCount;
        /**
         * Appended to by onCourseEnd and never cleared, so parsing a second summary adds more
         * records to the list.
         */
        public List<NormalPullData.HeartrateListBean> heartRates = new ArrayList<>();

        public HashMap<Integer, ActionData> getActionDatas() {
            return actionDatas;
        }

        private  ActionData mCurrentActionData;
        /**
         * Replaces any unfinished current action without storing it; only onActionEnd moves an
         * action into actionDatas.
         */
        public void addAction(int actionId, int totalCount, int stepType, int position) {
            mCurrentActionData = new ActionData(actionId, totalCount, stepType);
            mCurrentActionData.setPosition(position);
        }

        public ActionData getActionData(){
            return mCurrentActionData;
        }


        public void onRealTimeData(String data){
            if(mCurrentActionData!= null){
                mCurrentActionData.addRealTimeData(data);
            }
        }

        /**
         * End data is dropped when no action is current. After this the current action is null, so
         * real-time data is ignored until the next addAction.
         */
        public void onActionEnd(String data){
            if(mCurrentActionData == null){
                return;
            }
            mCurrentActionData.onEndData(data);
            actionDatas.put(mCurrentActionData.position, mCurrentActionData);
            mCurrentActionData = null;
        }

        /**
         * The payload is a hex string, two characters per byte. Characters 10 to 48 hold start and
         * end time (4 bytes each); fat burning, aerobic exercise, peak exercise and calorie (2
         * bytes each); then max heart rate, min heart rate and record count (1 byte each). A null
         * or shorter string leaves every field unchanged. Eight-digit values above 7FFFFFFF make
         * Integer.parseInt throw NumberFormatException.
         */
        public void onCourseEnd(String data){
            if(StringUtils.isNotNullString(data) && data.length() >= 48){
                String time1 = data.substring(10, 18);
                startTime = Integer.parseInt(time1, 16);
                String time2 = data.substring(18, 26);
                endTime = Integer.parseInt(time2, 16);

                String fatBurning1 = data.substring(26, 30);    //脂肪燃烧 2个字节
                fatBurning = Integer.parseInt(fatBurning1, 16);
                String heartEx = data.substring(30, 34);    //有氧锻炼
                heartrateExercise = Integer.parseInt(heartEx, 16);
                String peakEx = data.substring(34, 38);        //巅峰 2个字节
                peakExercise = Integer.parseInt(peakEx, 16);
                String calorieTmp = data.substring(38, 42);
                calorie = Integer.parseInt(calorieTmp, 16);

                String maxH = data.substring(42, 44);
                maxHeartRate = Integer.parseInt(maxH, 16);
                String minH = data.substring(44, 46);
                minHeartRate = Integer.parseInt(minH, 16);
                String heartCount = data.substring(46, 48);
                heartRateCount = Integer.parseInt(heartCount, 16);

                // 每条心率记录：4字节时间 + 1字节心率
                if(data.length() >= 48 + 10 * heartRateCount){
                    // Records start at character 48, ten characters each: 8 for time and 2 for
                    // rate. The guard needs room for heartRateCount records, but the loop reads
                    // every full record to the end. For example, 70 characters with a count of 2
                    // gives records at 48 and 58 and leaves 2 trailing characters unread.
                    for(int index = 48; index + 5 * 2 <= data.length(); ){
                        String htime = data.substring(index, index + 8);
                        int time = Integer.parseInt(htime, 16);
                        index += 8;

                        String heartrate = data.substring(index, index + 2);
                        index += 2;
                        int hrate = Integer.parseInt(heartrate, 16);
                        // index has already moved past the record, so index - 10 logs the record's
                        // start offset.
                        LogUtils.d(TAG, (index - 10) +"  heartrate " + hrate + " time " + time );
                        NormalPullData.HeartrateListBean heartRateData  = new NormalPullData.HeartrateListBean();
                        heartRateData.setT(time);
                        heartRateData.setQ(hrate);
                        heartRates.add(heartRateData);
                    }
                }
            }
            LogUtils.d(TAG, "onCourseEnd " + this );
        }

        @Override
        public String toString() {
            return "CourseData{" +
                    "actionDatas=" + actionDatas +
                    ", courseId=" + courseId +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", fatBurning=" + fatBurning +
                    ", heartrateExercise=" + heartrateExercise +
                    ", peakExercise=" + peakExercise +
                    ", calorie=" + calorie +
                    ", maxHeartRate=" + maxHeartRate +
                    ", minHeartRate=" + minHeartRate +
                    ", heartRateCount=" + heartRateCount +
                    ", heartRates=" + heartRates +
                    ", mCurrentActionData=" + mCurrentActionData +
                    '}';
        }

        /**
         * Per-action result: addRealTimeData refreshes count and heartRate while the action runs,
         * and onEndData fills count, duration, degree and calorie when it ends.
         */
        public static class ActionData implements Serializable{
            public int count;
            public int heartRate;
            public int calorie;
            public int duration;
            public int degree;

            @Override
            public String toString() {
                return "ActionData{" +
                        "count=" + count +
                        ", heartRate=" + heartRate +
                        ", calorie=" + calorie +
                        ", duration=" + duration +
                        ", degree=" + degree +
                        ", actionId=" + actionId +
                        ", totalCount=" + totalCount +
                        '}';
            }

            public int actionId;
            public int totalCount;
            public int stepType;
            public int position;

            public ActionData(int actionId, int totalCount, int stepType) {
                this.actionId = actionId;
                this.totalCount = totalCount;
                this.stepType = stepType;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            /**
             * Needs at least 24 hex characters. The 2-byte id at characters 10 to 14 must equal
             * this actionId, so data for another action is skipped; an action started as 10001
             * only accepts an id of 2711 in hex. Count (4 bytes) and heart rate (1 byte) follow.
             */
            public void addRealTimeData(String data){
                if(StringUtils.isNotNullString(data) && data.length() >= 24){
                    int realTimeActionId = Integer.parseInt(data.substring(10, 14), 16);
                    if(realTimeActionId == this.actionId) {
                        String count1 = data.substring(14, 22);
                        count = Integer.parseInt(count1, 16);

                        String heartrate = data.substring(22, 24);
                        heartRate = Integer.parseInt(heartrate, 16);
                    }
                }
            }

            /**
             * Needs at least 36 hex characters. Unlike addRealTimeData it does not compare the
             * action id, so the end data goes to whichever action is current. From character 14
             * come count (4 bytes), duration (4), degree (1) and calorie (2).
             */
            public void onEndData(String data){
                if(StringUtils.isNotNullString(data) && data.length() >= 36){
                    String count1 = data.substring(14, 22);
                    count = Integer.parseInt(count1, 16);
                    String time1 = data.substring(22, 30);
                    duration = Integer.parseInt(time1, 16);
                    String degree1 = data.substring(30, 32);
                    degree = Integer.parseInt(degree1, 16);
                    String value = data.substring(32, 36);
                    calorie = Integer.parseInt(value, 16);
                }
            }
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }
    }
}
