/*
 * Holds one workout as an ORMLite row, and its twelve ByteIndex fields can also be decoded from a
 * device record. The fixed part of that record runs from offset 0 to 98, and otherDetail takes the
 * rest with length -1. targetDetail and otherDetail are decoded but have no database column.
 * Speed, GPS status, target, target type, date number and the speed, GPS, heart rate, cadence and
 * stride details are filled only through setters or the database. toUploadData maps the row onto a
 * SportServerData, translates the sport type and derives the GPS flag from it.
 */
package com.fenvatia.haodong.db;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrarel.protocol.ByteIndex;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;
import com.fenvatia.scale.lib.util.NumberUtils;

@DatabaseTable(tableName = "table_06")
public class WatchSportModel extends BasicsModel {
    public static final String DISTANCE = "c_06";
    public static final String GPS_STATUS = "c_07";
    public static final String TYPE = "c_08";
    public static final String KCAL = "c_09";
    public static final String EXERCISETIME = "c_10";
    public static final String SPEED = "c_11";
    public static final String COUNT = "c_12";
    public static final String TARGET = "c_13";
    public static final String FATBURNING = "c_14";
    public static final String CARDIOPULMONARYEXERCISE = "c_15";
    public static final String PEAKEXERCISE = "c_16";
    public static final String SPEEDDETAIL = "c_17";
    public static final String GPSDETAIL = "c_18";
    public static final String HEALTHRATEDETAIL = "c_19";
    public static final String STARTTIME = "c_20";
    public static final String CADENCE_DETAIL = "c_21";
    public static final String STRIDE_DETAIL = "c_22";
    public static final String TARGET_TYPE = "c_23";
    public static final String HEIGHT = "c_24";

    /**
     * Target type codes 0 to 4 are stored in targetType and passed unchanged to the upload; 0 is
     * the field default.
     */
    public static final int TARGET_TYPE_NOT_SET = 0;
    public static final int TARGET_TYPE_CALORIE = 1;
    public static final int TARGET_TYPE_TIME = 2;
    public static final int TARGET_TYPE_DISTANCE = 3;
    public static final int TARGET_TYPE_COUNT = 4;

	/* protocaol char数目 */
    final static int index1 = 0, index2 = 2, index3 = 10, index4 = 18, index5 = 26, index6 = 34, index7 = 42,
            index8 = 46,

            index9 = 86, index10 = 90, index11 = 94, index12 = 98;

    /**
     * Record layout in chars: type 0-2 and start time 2-10, then 8-char values at 10, 18, 26 and
     * 34, and height 42-46. After that come a 40-char target block at 46-86, three 4-char values
     * at 86-98 and the open-ended tail from 98.
     */
    @ByteIndex(length = 2, startIndex = index1, decodeType = 3)
    @DatabaseField(defaultValue = "0", columnName = TYPE)
    private int type;

    @ByteIndex(length = 8, startIndex = index2, decodeType = 3)
    @DatabaseField(defaultValue = "0", columnName = STARTTIME)
    private int startTime = 0;

    /**
     * 运动总时间
     */
    @ByteIndex(length = 8, startIndex = index3, decodeType = 3)
    @DatabaseField(defaultValue = "0", columnName = EXERCISETIME)
    private int exerciseTime = 0;

    @ByteIndex(length = 8, startIndex = index4, decodeType = 3)
    @DatabaseField(defaultValue = "0", columnName = COUNT)
    private int count = 0;

    /**
     * 距离
     */
    @ByteIndex(length = 8, startIndex = index5, decodeType = 3)
    @DatabaseField(defaultValue = "0", columnName = DISTANCE)
    private int distance;

    /**
     * 卡路里
     */
    @ByteIndex(length = 8, startIndex = index6, decodeType = 3)
    @DatabaseField(defaultValue = "0", columnName = KCAL)
    private int kcal = 0;

    /**
     * 身高
     */
    @ByteIndex(length = 4, startIndex = index7, decodeType = 3)
    @DatabaseField(defaultValue = "0", columnName = HEIGHT)
    private int height;

    /**
     * Takes 40 chars from 46 to 86 and is decoded as text only. It has no DatabaseField, so
     * ORMLite does not persist it and a row read back from the table has it null.
     */
    @ByteIndex(length = 40, startIndex = index8, decodeType = 1)
    private String targetDetail;

    /**
     * Declared before the three 4-char fields but starts at index12 (98), after all of them, so
     * declaration order does not match record order. Like targetDetail it is not persisted.
     */
    @ByteIndex(length = -1, startIndex = index12, decodeType = 1)
    private String otherDetail;

    /**
     * fatBurning, cardiopulmonaryExercise and peakExercise each take 4 chars: 86-90, 90-94 and
     * 94-98.
     */
    @ByteIndex(length = 4, startIndex = index9, decodeType = 3)
    @DatabaseField(defaultValue = "0", columnName = FATBURNING)
    private int fatBurning = 0;

    @ByteIndex(length = 4, startIndex = index10, decodeType = 3)
    @DatabaseField(defaultValue = "0", columnName = CARDIOPULMONARYEXERCISE)
    private int cardiopulmonaryExercise = 0;

    @ByteIndex(length = 4, startIndex = index11, decodeType = 3)
    @DatabaseField(defaultValue = "0", columnName = PEAKEXERCISE)
    private int peakExercise = 0;

    /**
     * Set only through setGpsStatus; toUploadData does not read it and derives the upload flag
     * from the sport type instead.
     */
    @DatabaseField(defaultValue = "0", columnName = GPS_STATUS)
    private int gpsStatus;

    @DatabaseField(defaultValue = "0", columnName = SPEED)
    private int speed = 0;

    @DatabaseField(defaultValue = "0", columnName = TARGET)
    private float target = 0;

    @DatabaseField(defaultValue = "0", columnName = SPEEDDETAIL)
    private String speedDetail = null;

    @DatabaseField(defaultValue = "0", columnName = GPSDETAIL)
    private String gpsDetail = null;

    @DatabaseField(defaultValue = "0", columnName = HEALTHRATEDETAIL)
    private String healthrateDetail = null;

    @DatabaseField(defaultValue = "0", columnName = TARGET_TYPE)
    private int targetType = TARGET_TYPE_NOT_SET;

    @DatabaseField(defaultValue = "0", columnName = "c_105")
    @JSONField(name = "dateNum")
    private int mDataNum = 0;

    // 步频
    @DatabaseField(defaultValue = "", columnName = CADENCE_DETAIL)
    private String cadenceDetail;

    // 步幅
    @DatabaseField(defaultValue = "", columnName = STRIDE_DETAIL)
    private String strideDetail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getKcal() {
        return kcal;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public void setExerciseTime(int exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public int getFatBurning() {
        return fatBurning;
    }

    public void setFatBurning(int fatBurning) {
        this.fatBurning = fatBurning;
    }

    public int getCardiopulmonaryExercise() {
        return cardiopulmonaryExercise;
    }

    public void setCardiopulmonaryExercise(int cardiopulmonaryExercise) {
        this.cardiopulmonaryExercise = cardiopulmonaryExercise;
    }

    public int getPeakExercise() {
        return peakExercise;
    }

    public void setPeakExercise(int peakExercise) {
        this.peakExercise = peakExercise;
    }

    public String getSpeedDetail() {
        return speedDetail;
    }

    public void setSpeedDetail(String speedDetail) {
        this.speedDetail = speedDetail;
    }

    public String getGpsDetail() {
        return gpsDetail;
    }

    public void setGpsDetail(String gpsDetail) {
        this.gpsDetail = gpsDetail;
    }

    public String getHealthrateDetail() {
        return healthrateDetail;
    }

    public void setHealthrateDetail(String healthrateDetail) {
        this.healthrateDetail = healthrateDetail;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getCadenceDetail() {
        return cadenceDetail;
    }

    public void setCadenceDetail(String cadenceDetail) {
        this.cadenceDetail = cadenceDetail;
    }

    public String getStrideDetail() {
        return strideDetail;
    }

    public void setStrideDetail(String strideDetail) {
        this.strideDetail = strideDetail;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTargetDetail() {
        return targetDetail;
    }

    public void setTargetDetail(String targetDetail) {
        this.targetDetail = targetDetail;
    }

    public String getOtherDetail() {
        return otherDetail;
    }

    public void setOtherDetail(String otherDetail) {
        this.otherDetail = otherDetail;
    }

    public int getDataNum() {
        return mDataNum;
    }

    public void setDataNum(int mDataNum) {
        this.mDataNum = mDataNum;
    }

    /**
     * Uses both string and numeric setters on SportServerData. The three exercise values and speed
     * go as strings via concatenation, and the rest go as numbers. Height, targetDetail,
     * otherDetail and the stored gpsStatus are not copied.
     */
    public SportServerData toUploadData() {
        SportServerData sportUploadData = new SportServerData();
        sportUploadData.setCardiopulmonaryExercise("" + getCardiopulmonaryExercise());
        sportUploadData.setCount(getCount());
        sportUploadData.setDateNum(getDataNum());
        sportUploadData.setDistance(getDistance());
        sportUploadData.setExerciseTime(getExerciseTime());
        sportUploadData.setFatBurning("" + getFatBurning());
        // The server type comes from SportServerData's own conversion of the watch type, but the
        // GPS branch below still tests the raw watch type.
        sportUploadData.setType(sportUploadData.watchType2ServerType(getType()));
        // sport types 6 and 2 are uploaded without GPS
        if (getType() == 6 || getType() == 2) {
            // For example, watch type 6 gives status 0, type 1 gives 1, and any other code,
            // including unknown ones, gives 1.
            sportUploadData.setGpsStatus(0);
        } else {
            sportUploadData.setGpsStatus(1);
        }

        sportUploadData.setKcal((int) NumberUtils.round(getKcal(), 0));

        sportUploadData.setPeakExercise("" + getPeakExercise());
        sportUploadData.setSpeed("" + getSpeed());
        sportUploadData.setStartTime(getStartTime());
        sportUploadData.setTarget(getTarget());
        sportUploadData.setTargetType(getTargetType());
        // The detail strings are passed through exactly as stored, with no JSON parsing as in the
        // sleep model; healthrateDetail feeds the heartrate setter.
        sportUploadData.setGpsDetail(gpsDetail);

        sportUploadData.setCadenceDetail(cadenceDetail);
        sportUploadData.setStrideDetail(strideDetail);
        sportUploadData.setHeartrateDetail(getHealthrateDetail());
        sportUploadData.setSpeedDetail(getSpeedDetail());
        return sportUploadData;
    }

    @Override
    public String toString() {
        return "WatchSportModel{" +
                "type=" + type +
                ", startTime=" + startTime +
                ", exerciseTime=" + exerciseTime +
                ", count=" + count +
                ", distance=" + distance +
                ", kcal=" + kcal +
                ", height=" + height +
                ", targetDetail='" + targetDetail + '\'' +
                ", fatBurning=" + fatBurning +
                ", cardiopulmonaryExercise=" + cardiopulmonaryExercise +
                ", peakExercise=" + peakExercise +
                ", otherDetail='" + otherDetail + '\'' +
                ", gpsStatus=" + gpsStatus +
                ", speed=" + speed +
                ", target=" + target +
                ", speedDetail='" + speedDetail + '\'' +
                ", gpsDetail='" + gpsDetail + '\'' +
                ", healthrateDetail='" + healthrateDetail + '\'' +
                ", cadenceDetail='" + cadenceDetail + '\'' +
                ", strideDetail='" + strideDetail + '\'' +
                ", targetType=" + targetType +
                ", mDataNum=" + mDataNum +
                '}';
    }

    /**
     * A fastjson-mapped track point with lon and lat as doubles and time serialized under the
     * short key "t". It has no ORMLite annotations, so it is not a table of its own.
     */
    public static class GpsDetail {
        private double lon = 0;
        private double lat = 0;
        @JSONField(name = "t")
        private int time = 0;

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
