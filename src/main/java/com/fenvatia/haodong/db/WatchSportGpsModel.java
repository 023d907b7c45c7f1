/*
 * Stores one GPS point as an ORMLite row, with create and sync times as ints and longitude and
 * latitude as floats; it has no ByteIndex fields, so every value comes from setters or the
 * database.
 */
package com.fenvatia.haodong.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_07")
public class WatchSportGpsModel extends BasicsModel {
	
	public static final String CREATETIME = "c_06";
	public static final String SYNCTIME = "c_07";
	public static final String LON = "c_08";
	public static final String LAT = "c_09";

	@DatabaseField(defaultValue = "0", columnName = CREATETIME)
	private int mCreateTime = 0;
	
    @DatabaseField(defaultValue = "0", columnName = SYNCTIME)
    private int mSyncTime = 0;

    /**
     * Coordinates are floats here while the GpsDetail points in the sport model hold doubles, so a
     * double stored here is narrowed to float precision.
     */
    @DatabaseField(defaultValue = "0", columnName = LON)
    private float mLon = 0;
    
    @DatabaseField(defaultValue = "0", columnName = LAT)
    private float mLat = 0;

    
    public int getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(int mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public int getSyncTime() {
        return mSyncTime;
    }

    public void setSyncTime(int mSyncTime) {
        this.mSyncTime = mSyncTime;
    }

    public float getLon() {
        return mLon;
    }

    public void setLon(float mLon) {
        this.mLon = mLon;
    }

    public float getLat() {
        return mLat;
    }

    public void setLat(float mLat) {
        this.mLat = mLat;
    }

	

}
