/*
 * Abstract base for the records kept in the local database through ORMLite, holding the columns
 * every subclass shares: a generated row id, the owning user id, a MAC string, an update time and
 * a sync status. Column names are short codes held in the constants below, so queries should use
 * those constants, while the fastjson names give the JSON keys. Subclasses add their own table
 * annotation and columns and inherit the shallow clone.
 */
package com.fenvatia.haodong.db;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 需要存储在db中的基础数据
 */
public abstract class BasicsModel implements Serializable, Cloneable {

    /**
     * 数据库id字段
     */
    public static final String MODEL_ID = "c_101";

    /**
     * 用户id名称
     */
    public static final String USER_ID = "c_102";

    /**
     * MAC地址
     */
    public static final String MAC_NO = "c_103";

    /**
     * 更新时间
     */
    public static final String UPDATE_TIME = "c_104";

    /**
     * 数据时间
     */
    public static final String DATA_NUM = "c_105";


    /**
     * 网络状态
     */
    public static final String STATUS = "c_106";


    /**
     * Values for mStatus; a new object starts at STATUS_ALREADY_SYNC even though the column's
     * database default is 0, which equals STATUS_NOT_SYNC.
     */
    public static final int STATUS_NOT_SYNC = 0;
    public static final int STATUS_ALREADY_SYNC = 1;


    /**
     * ORMLite fills this in on insert, so 0 marks an object that has not been stored yet.
     */
    @JSONField(name = "id")
    @DatabaseField(columnName = MODEL_ID, generatedId = true)
    private long mId = 0;

    @JSONField(name = "userId")
    @DatabaseField(columnName = USER_ID, defaultValue = "0")
    private long mUserId = 0;


    /**
     * macNo
     */
    @JSONField(name = "macNo")
    @DatabaseField(columnName = MAC_NO, defaultValue = "0")
    private String mMacNo = null;

    /**
     * 上次更新时间
     */
    @JSONField(name = "updateTime")
    @DatabaseField(columnName = UPDATE_TIME, defaultValue = "0")
    private int mUpdateTime = 0;

    /**
     * 同步状态
     */
    @DatabaseField(columnName = STATUS, defaultValue = "0")
    private int mStatus = STATUS_ALREADY_SYNC;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long mUserId) {
        this.mUserId = mUserId;
    }

    public String getMacNo() {
        return mMacNo;
    }

    public void setMacNo(String macNo) {
        this.mMacNo = macNo;
    }

    public int getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.mUpdateTime = updateTime;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * Shallow Object.clone, which does not throw because the class implements Cloneable; the
     * shared fields are primitives and a String, so the copy holds no mutable state in common with
     * the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
