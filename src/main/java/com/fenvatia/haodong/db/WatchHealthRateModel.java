/*
 * Holds one heart-rate record in table_13, adding summary values and a detail string to the shared
 * BasicsModel columns. The @ByteIndex annotations map each field to a span of a byte buffer, with
 * the spans set by the index constants: date at bytes 0–7, fat burning at 8–11, heart-rate
 * exercise at 12–15, peak at 16–19, size at 20–21, and detail from 22 on. avgHeartrate has no
 * span, so it must be set separately. toUploadData turns the record into an upload object, with
 * the numbers as strings and the detail parsed as a JSON array.
 */
package com.fenvatia.haodong.db;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrarel.protocol.ByteIndex;
import com.fenvatia.haodong.logic.httpmanager.data.HeartUploadData;

/**
 * 健康心率原始数据
 */
@DatabaseTable(tableName = "table_13")
public class WatchHealthRateModel extends BasicsModel {

    /**
     * 燃脂心率
     */
    public static final String FATBURNING = "c_01";
    /**
     * 心肺耐力
     */
    public static final String HEARTEXERCISE = "c_03";
    /**
     * 极限心率
     */
    public static final String PEAKEXERCISE = "c_02";
    /**
     * 记录文件长度
     */
    public static final String DATASIZE = "c_04";
    /**
     * 详细信息
     */
    public static final String DETAIL = "c_05";

    public static final String AVG_HEARTRATE = "c_06";

    /**
     * 数据时间
     */
    @JSONField(name = "dateNum")
    @DatabaseField(columnName = BasicsModel.DATA_NUM, defaultValue = "0")
    @ByteIndex(startIndex = index1, length = index2, decodeType = 3
    )
    private int mDataNum = 0;

    static final int index1 = 0;
    static final int index2 = 8;
    static final int index3 = 12;
    static final int index4 = 16;
    static final int index5 = 20;
    static final int index6 = 22;

    /**
     * 燃脂心率
     */
    @DatabaseField(columnName = FATBURNING, defaultValue = "0")
    @ByteIndex(startIndex = index2, length = index3 - index2, decodeType = 3
    )
    private int fatBurning = 0;

    /**
     * 心肺耐力
     */
    @DatabaseField(columnName = HEARTEXERCISE, defaultValue = "0")
    @ByteIndex(startIndex = index3, length = index4 - index3, decodeType = 3)
    private int heartrateExercise = 0;

    /**
     * 极限心率
     */
    @DatabaseField(columnName = PEAKEXERCISE, defaultValue = "0")
    @ByteIndex(startIndex = index4, length = index5 - index4, decodeType = 3)
    private int peakExercise = 0;

    /**
     * 记录文件长度
     */
    @DatabaseField(columnName = DATASIZE, defaultValue = "0")
    @ByteIndex(startIndex = index5, length = index6 - index5, decodeType = 3)
    private int size = 0;


    /**
     * 平均静息心率
     */
    @DatabaseField(columnName = AVG_HEARTRATE, defaultValue = "0")
    private int avgHeartrate = 0;

    /**
     * 详细信息
     */
    @DatabaseField(columnName = DETAIL, defaultValue = "0")
    @ByteIndex(startIndex = index6, length = -1, decodeType = 1)
    private String mDetail = null;

    /**
     * getDetail and getmDetail read the same field, as do setDetail and setmDetail.
     */
    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String detail) {
        this.mDetail = detail;
    }

    /**
     * Numbers become decimal strings by concatenation, so fatBurning 95 gives "95";
     * getHeartrateExercise feeds the cardiopulmonary field of the upload object.
     */
    public HeartUploadData toUploadData
            () {
        HeartUploadData heartUploadData = new HeartUploadData();
        heartUploadData.setAvgHeartrate(getAvgHeartrate() + "");
        heartUploadData.setDateNum(getDataNum() + "");
        heartUploadData.setFatBurning(getFatBurning() + "");
        heartUploadData.setCardiopulmonaryExercise(getHeartrateExercise() + "");
        heartUploadData.setPeakExercise(getPeakExercise() + "");
        // The detail string must hold a JSON array of DetailBean objects, or fastjson fails while
        // parsing; a malformed stored value therefore only shows up at upload time.
        heartUploadData.setDetail(JSON.parseArray(getDetail(), HeartUploadData.DetailBean.class));
        return heartUploadData;
    }

    public int getFatBurning() {
        return fatBurning;
    }

    public void setFatBurning(int fatBurning) {
        this.fatBurning = fatBurning;
    }

    public int getPeakExercise() {
        return peakExercise;
    }

    public void setPeakExercise(int peakExercise) {
        this.peakExercise = peakExercise;
    }

    public int getHeartrateExercise() {
        return heartrateExercise;
    }

    public void setHeartrateExercise(int heartrateExercise) {
        this.heartrateExercise = heartrateExercise;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getmDetail() {
        return mDetail;
    }

    public void setmDetail(String mDetail) {
        this.mDetail = mDetail;
    }

    public int getDataNum() {
        return mDataNum;
    }

    public void setDataNum(int mDataNum) {
        this.mDataNum = mDataNum;
    }

    public int getAvgHeartrate() {
        return avgHeartrate;
    }

    public void setAvgHeartrate(int avgHeartrate) {
        this.avgHeartrate = avgHeartrate;
    }

    /**
     * Prints every field, including the full detail string.
     */
    @Override
    public String toString() {
        return "WatchHealthRateModel{" +
                "mDataNum=" + mDataNum +
                ", fatBurning=" + fatBurning + // 燃脂心率
                ", heartrateExercise=" + heartrateExercise + // 心肺耐力
                ", peakExercise=" + peakExercise + // 极限心率
                ", size=" + size + // 记录文件的长
                ", mDetail='" + mDetail + '\'' +
                ", avgHeartrate='" + avgHeartrate + '\'' + // 平均静息心率
                '}';
    }
}
