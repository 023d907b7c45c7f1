/*
 * Holds one activity record in table_03, adding step, distance and calorie detail strings, a size,
 * a date number and a combined detail string to the BasicsModel columns. Only size, date and the
 * combined detail carry @ByteIndex spans (size at bytes 0–1, date at 2–9, detail from 10 on), so
 * the three per-kind detail strings have to be set separately. toUploadData parses those three
 * strings as JSON arrays; the combined detail is not part of the upload.
 */
package com.fenvatia.haodong.db;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrarel.protocol.ByteIndex;
import com.fenvatia.haodong.logic.httpmanager.data.NormalUploadData;

/**
 * 日常运动原始数据
 */
@DatabaseTable(tableName = "table_03")
public class WatchNormalDetailModel extends BasicsModel {

    /**
     * 步数
     */
    public static final String STEP_DETAIL = "c_02";
    /**
     * 距离
     */
    public static final String DISTANCE_DETAIL = "c_01";
    /**
     * 卡路里
     */
    public static final String KCAL_DETAIL = "c_03";
    /**
     * 记录文件长度
     */
    public static final String DATASIZE = "c_04";

    /**
     * 日期
     */
    public static final String DATE_TIME = "c_05";
    /**
     * 日常详情，包括步数，距离，卡路里
     */
    public static final String DETAIL = "c_06";


    static final int index1 = 0;
    static final int index2 = 2;
    static final int index3 = 10;
    static final int index4 = -1;

    /**
     * 步数
     */
    @DatabaseField(columnName = STEP_DETAIL, defaultValue = "0")
    private String mStepDetail = null;
    /**
     * 距离
     */
    @DatabaseField(columnName = DISTANCE_DETAIL, defaultValue = "0")
    private String mDistanceDetail = null;
    /**
     * 卡路里
     */
    @DatabaseField(columnName = KCAL_DETAIL, defaultValue = "0")
    private String mKcalDetail = null;

    /**
     * 记录文件长度
     */
    @DatabaseField(columnName = DATASIZE, defaultValue = "0")
    @ByteIndex(startIndex = index1, length = index2 - index1, decodeType = 3)
    private int size = 0;


    /**
     * 详细信息
     */
    @DatabaseField(columnName = DETAIL, defaultValue = "0")
    @ByteIndex(startIndex = index3, length = index4, decodeType = 1)
    private String mDetail = null;


    /**
     * 数据时间
     */
    @JSONField(name = "dateNum")
    @DatabaseField(columnName = BasicsModel.DATA_NUM, defaultValue = "0")
    @ByteIndex(startIndex = index2, length = index3 - index2, decodeType = 3
    )
    private int mDataNum = 0;

    public String getDistanceDetail() {
        return mDistanceDetail;
    }

    public void setDistanceDetail(String distanceDetail) {
        this.mDistanceDetail = distanceDetail;
    }

    public String getStepDetail() {
        return mStepDetail;
    }

    public void setStepDetail(String stepDetail) {
        this.mStepDetail = stepDetail;
    }

    public String getKcalDetail() {
        return mKcalDetail;
    }

    public void setKcalDetail(String kcalDetail) {
        this.mKcalDetail = kcalDetail;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Returns the combined detail string, which is distinct from the step, distance and calorie
     * strings.
     */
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

    /**
     * Each of the three detail strings must be a JSON array of the matching bean type, or fastjson
     * fails while parsing; the date number becomes a decimal string, so dateNum 123 gives "123".
     */
    public NormalUploadData toUploadData() {
        NormalUploadData normalUploadData = new NormalUploadData();
        normalUploadData.setDateNum(getDataNum() + "");
        normalUploadData.setDistanceDetail(JSON.parseArray(getDistanceDetail(), NormalUploadData.DistanceDetailBean.class));
        normalUploadData.setKcalDetail(JSON.parseArray(getKcalDetail(), NormalUploadData.KcalDetailBean.class));
        normalUploadData.setStepDetail(JSON.parseArray(getStepDetail(), NormalUploadData.StepDetailBean.class));
        return normalUploadData;
    }

    /**
     * Labels mDataNum as dataTime in the output.
     */
    @Override
    public String toString() {
        return "WatchNormalDetailModel{" +
                "mDistanceDetail='" + mDistanceDetail + '\'' +
                ", mStepDetail='" + mStepDetail + '\'' +
                ", mKcalDetail='" + mKcalDetail + '\'' +
                ", size=" + size +
                ", dataTime=" + mDataNum +
                ", mDetail='" + mDetail + '\'' +
                '}';
    }
}
