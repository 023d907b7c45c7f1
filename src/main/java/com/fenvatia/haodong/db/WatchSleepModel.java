/*
 * Holds one sleep session's summary as an ORMLite row; its first six fields can also be decoded
 * from a device record through ByteIndex offsets. The record starts with four 8-char time fields
 * and a 2-char count, then the detail text begins at offset 34 with a length of -1 rather than a
 * fixed width. Light sleep time and the date number have no ByteIndex, so only setters or the
 * database fill them. toUploadData turns the row into a SleepUploadData and parses the stored
 * detail as a JSON array.
 */
package com.fenvatia.haodong.db;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrarel.protocol.ByteIndex;
import com.fenvatia.haodong.logic.httpmanager.data.SleepUploadData;

@DatabaseTable(tableName = "table_05")
public class WatchSleepModel extends BasicsModel {
	public static final String DATASIZE = "c_04";
	public static final String C_START_TIME = "c_07";
	public static final String C_DEEP_TIME = "c_08";
	public static final String C_TOTAL_TIME = "c_09";
	public static final String C_WAKE_TIME = "c_10";
	public static final String C_LIGHT_TIME = "c_11";
	public static final String DETAIL = "c_06";
    /*protocaol char数目*/
	static final int index1 = 0, index2 = 8, index3 = 16, index4 = 24, index5 = 32, index6 = 34, index7 = -1;

	/**
	 * These four time fields use decodeType 4, while every int in the daily and sport models uses
	 * 3. They occupy 0-8, 8-16, 16-24 and 24-32, with total sleep second and deep sleep third.
	 */
	@ByteIndex(length = 8, startIndex = index1, decodeType = 4)
	@DatabaseField(defaultValue = "0", columnName = C_START_TIME)
	private int sleepStartTime;

	@ByteIndex(length = 8, startIndex = index2, decodeType = 4)
	@DatabaseField(defaultValue = "0", columnName = C_TOTAL_TIME)
	private int sleepTotalInSecond;

	@ByteIndex(length = 8, startIndex = index3, decodeType = 4)
	@DatabaseField(defaultValue = "0", columnName = C_DEEP_TIME)
	private int deepSleepInSecond;
	
	@ByteIndex(length = 8, startIndex = index4, decodeType = 4)
	@DatabaseField(defaultValue = "0", columnName = C_WAKE_TIME)
	private int wakeInSecond;
	
	@ByteIndex(length = 2, startIndex = index5, decodeType = 3)
	@DatabaseField(defaultValue = "0", columnName = DATASIZE)
	private int deepsize = 0;
	
	/**
	 * index7 is -1, the same length the sport model gives its trailing otherDetail. The detail is
	 * the last ByteIndex field and starts right after the 2-char count at 32 to 34.
	 */
	@ByteIndex(length = index7, startIndex = index6, decodeType = 1)
	@DatabaseField(defaultValue = "0", columnName = DETAIL)
	private String mDetail = null;
	
	@DatabaseField(defaultValue = "0", columnName = C_LIGHT_TIME)
	private int lightSleepInSecond;
	
	@DatabaseField(defaultValue = "0", columnName = "c_105")
	@JSONField(name = "dateNum")
	private int mDataNum = 0;
	
	
	

	/**
	 * getDetail/setDetail and getmDetail/setmDetail both read and write the same mDetail field.
	 */
	public String getDetail() {
        return mDetail;
    }

    public void setDetail(String mDetail) {
        this.mDetail = mDetail;
    }

    public int getSleepStartTime() {
		return sleepStartTime;
	}

	public void setSleepStartTime(int sleepStartTime) {
		this.sleepStartTime = sleepStartTime;
	}

	public int getDeepSleepInSecond() {
		return deepSleepInSecond;
	}

	public void setDeepSleepInSecond(int deepSleepInSecond) {
		this.deepSleepInSecond = deepSleepInSecond;
	}

	public int getSleepTotalInSecond() {
		return sleepTotalInSecond;
	}

	public void setSleepTotalInSecond(int sleepTotalInSecond) {
		this.sleepTotalInSecond = sleepTotalInSecond;
	}

	public int getWakeInSecond() {
		return wakeInSecond;
	}

	public void setWakeInSecond(int wakeInSecond) {
		this.wakeInSecond = wakeInSecond;
	}

	public int getDeepsize() {
		return deepsize;
	}

	public void setDeepsize(int deepsize) {
		this.deepsize = deepsize;
	}

	public String getmDetail() {
		return mDetail;
	}

	public void setmDetail(String mDetail) {
		this.mDetail = mDetail;
	}

	public int getLightSleepInSecond() {
		return lightSleepInSecond;
	}

	public void setLightSleepInSecond(int lightSleepInSecond) {
		this.lightSleepInSecond = lightSleepInSecond;
	}

	public int getDataNum() {
		return mDataNum;
	}

	public void setDataNum(int mDataNum) {
		this.mDataNum = mDataNum;
	}
	
	/**
	 * Numbers are sent as strings. The detail is parsed into SleepDetailBean objects, so it has to
	 * hold JSON array text; malformed text makes fastjson throw instead of returning a partial
	 * object. deepsize is not copied.
	 */
	public SleepUploadData toUploadData() {
		SleepUploadData sleepUploadData = new SleepUploadData();
		sleepUploadData.setDateNum("" + getDataNum());
		sleepUploadData.setDeepSleepInSecond("" + getDeepSleepInSecond());
		sleepUploadData.setLightSleepInSecond("" + getLightSleepInSecond());
		sleepUploadData.setSleepStartTime("" + getSleepStartTime());
		sleepUploadData.setSleepTotalInSecond("" + getSleepTotalInSecond());
		sleepUploadData.setWakeInSecond("" + getWakeInSecond());
		sleepUploadData.setDetail(JSON.parseArray(getDetail(), SleepUploadData.SleepDetailBean.class));
		return sleepUploadData;
	}

	@Override
	public String toString() {
		return "WatchSleepModel{" +
				"sleepStartTime=" + sleepStartTime +
				", sleepTotalInSecond=" + sleepTotalInSecond +
				", deepSleepInSecond=" + deepSleepInSecond +
				", wakeInSecond=" + wakeInSecond +
				", deepsize=" + deepsize +
				", mDetail='" + mDetail + '\'' +
				", lightSleepInSecond=" + lightSleepInSecond +
				", mDataNum=" + mDataNum +
				'}';
	}
	
}
