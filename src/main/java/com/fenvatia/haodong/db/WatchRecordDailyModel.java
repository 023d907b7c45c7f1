/*
 * Holds one day's activity totals as an ORMLite row that fastjson also maps to JSON keys. The same
 * fields can be decoded from a fixed-width device record through their ByteIndex annotations,
 * where each field gives a start offset from the index constants and a length. The fields sit back
 * to back, so those pairs alone describe the record layout. toUploadData copies the stored values
 * into a DailyUploadData as strings and adds a time zone offset.
 */
package com.fenvatia.haodong.db;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrarel.protocol.ByteIndex;
import com.fenvatia.haodong.logic.httpmanager.data.DailyUploadData;
import com.fenvatia.scale.lib.util.DateFormatUtils;

/**
 * 每日数据
 *
 */
@DatabaseTable(tableName = "table_04")
public class WatchRecordDailyModel extends BasicsModel {

	public static final String STEP = "c_06";
	public static final String KCAL = "c_07";
	public static final String DISTANCE = "c_08";
	public static final String EXERCISE_TIME = "c_09";
	public static final String RHR = "c_10";
	public static final String SLEEP_TIME = "c_11";
	public static final String DAILY_TIME = "c12";

	public static final String NOTMAL_KCAL = "c_13";
	public static final String SPORT_KCAL = "c_14";

	
	/*protocaol char数目*/
	final static int index1 = 0, index2 = 8, index3 = 16, index4 = 24, index5 = 32, index6 = 40, index7 = 42, index8 = 46;
	
	/**
	 * Offsets are counted in chars, as the constant comment says, and each field ends where the
	 * next one starts. For example, dateNum starts at 0 with length 8 and ends at 8, where step
	 * (index2) begins. The last field starts at 46 with length 8, so the record ends at 54.
	 */
	@ByteIndex(length = 8, startIndex = index1, decodeType = 3)
	@DatabaseField(defaultValue = "0", columnName = "c_105")
	@JSONField(name = "dateNum")
	private int mDataNum = 0;
	
	@ByteIndex(length = 8, startIndex = index2, decodeType = 3)
	@DatabaseField(defaultValue = "0", columnName = STEP)
	@JSONField(name = "step")
	private int step = 0;

	/**
	 * The two calorie fields are the only floats here and the only fields read with decodeType 5;
	 * every int field uses 3.
	 */
	@ByteIndex(length = 8, startIndex = index3, decodeType = 5)
	@DatabaseField(defaultValue = "0", columnName = NOTMAL_KCAL)
	@JSONField(name = "normalKcal")
	private float normalKcal = 0;
	
	@ByteIndex(length = 8, startIndex = index4, decodeType = 5)
	@DatabaseField(defaultValue = "0", columnName = SPORT_KCAL)
	@JSONField(name = "sportKcal")
	private float sportKcal = 0;
	
	@ByteIndex(length = 8, startIndex = index5, decodeType = 3)
	@DatabaseField(defaultValue = "0", columnName = DISTANCE)
	@JSONField(name = "distance")
	private int distance = 0;
	
	/**
	 * rhr takes only 2 chars (40 to 42) and sleep time takes 4 (42 to 46), which is why index7 and
	 * index8 step by 2 and 4 instead of 8.
	 */
	@ByteIndex(length = 2, startIndex = index6, decodeType = 3)
	@DatabaseField(defaultValue = "0", columnName = RHR)
	@JSONField(name = "rhr")
	private int rhr = 0;
	
	@ByteIndex(length = 4, startIndex = index7, decodeType = 3)
	@DatabaseField(defaultValue = "0", columnName = SLEEP_TIME)
	@JSONField(name = "sleetime")
	private int sleep_time = 0;
	
	@ByteIndex(length = 8, startIndex = index8, decodeType = 3)
	@DatabaseField(defaultValue = "0", columnName = EXERCISE_TIME)
	@JSONField(name = "exerciseTime")
	private int exerciseTime = 0;
	
	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public float getNormalKcal() {
		return normalKcal;
	}

	public void setNormalKcal(float normalKcal) {
		this.normalKcal = normalKcal;
	}

	public float getSportKcal() {
		return sportKcal;
	}

	public void setSportKcal(float sportKcal) {
		this.sportKcal = sportKcal;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getExerciseTime() {
		return exerciseTime;
	}

	public void setExerciseTime(int exerciseTime) {
		this.exerciseTime = exerciseTime;
	}

	public int getRhr() {
		return rhr;
	}

	public void setRhr(int rhr) {
		this.rhr = rhr;
	}

	public int getDataNum() {
		return mDataNum;
	}

	public void setDataNum(int mDataNum) {
		this.mDataNum = mDataNum;
	}

	/**
	 * Builds the upload object by string concatenation, so ints become plain digits and floats
	 * keep Java's float text: normalKcal 12.5f gives "12.5" and 0f gives "0.0". The sleep time
	 * field is not copied.
	 */
	public DailyUploadData toUploadData() {

		DailyUploadData dailyUploadData = new DailyUploadData();
		dailyUploadData.setDateNum("" + getDataNum());
		dailyUploadData.setDistance("" + getDistance());
		dailyUploadData.setExerciseTime("" + getExerciseTime());
		dailyUploadData.setNormalKcal("" + getNormalKcal());
		dailyUploadData.setSportKcal("" + getSportKcal());
		dailyUploadData.setRhr("" + getRhr());
		dailyUploadData.setStep("" + getStep());

		// The offset comes from a static call made each time this method runs; no field of the row
		// supplies it.
		dailyUploadData.setTimeOffSet("" + DateFormatUtils.getTimeZoneOffset());
		
		return dailyUploadData;
	}

	@Override
	public String toString() {
		return "WatchRecordDailyModel{" + "mDataNum=" + mDataNum + ", step=" + step + ", normalKcal=" + normalKcal + ", sportKcal=" + sportKcal
				+ ", distance=" + distance + ", rhr=" + rhr + ", sleep_time=" + sleep_time + ", exerciseTime=" + exerciseTime + '}';
	}
}
