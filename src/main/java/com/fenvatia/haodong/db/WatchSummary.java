/*
 * Holds one day's summed watch figures for steps, calories, distance, exercise time, heart rate
 * and sleep. ORMLite stores them as one row of table_08, and fastjson annotations map the same
 * fields to JSON keys. Every field starts at zero in Java and its column also defaults to zero, so
 * a fresh object and a column written without a value both read as zero. The class has no logic
 * beyond plain accessors and toString. It checks no ranges, so a negative or overflowing value is
 * stored exactly as given.
 */
package com.fenvatia.haodong.db;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表端1天汇总数据，每日数据总和，存到手表数据表中
 */

@DatabaseTable(tableName = "table_08")
public class WatchSummary extends BasicsModel {

	public static final String STEP = "c_06";
	
	public static final String KCAL = "c_07";
	
	public static final String NOTMAL_KCAL = "c21";
	
	public static final String SPORT_KCAL = "c_22";
	
	public static final String DISTANCE = "c_08";
	
	public static final String EXERCISE_TIME = "c_09";

	public static final String RHR = "c_10";

	public static final String AVG_HEALTHRATE = "c_11";

	public static final String FAT_BURNING = "c_12";

	public static final String CARDIOPULMONARY_EXERCISE = "c_13";
	
	public static final String PEAK_EXERCISE = "c_14";

	public static final String SLEEP_START_TIME = "c_15";

	public static final String SLEEP_TOTAL_IN_SECOND = "c_16";

	public static final String DEEP_SLEEP_IN_SECOND = "c_17";

	public static final String LIGHT_SLEEP_IN_SECOND = "c_18";

	public static final String WAKE_IN_SECOND = "c_19";
	
	public static final String TIME_OFFSET = "c_20";
	

    /**
     * The JSON key is fixed by the annotation and the column by STEP, so renaming this Java field
     * changes neither the JSON nor the table.
     */
    @JSONField(name = "step") // 步数
	@DatabaseField(columnName = STEP, defaultValue = "0")
	private int step = 0;
	
	/**
	 * Unlike the integer counters, both calorie parts are floats, so fractional values survive the
	 * column and the JSON. The normal and sport parts are kept separate, and no total of them is
	 * computed here.
	 */
	@JSONField(name = "normalKcal") // 平时卡路里
	@DatabaseField(columnName = NOTMAL_KCAL, defaultValue = "0")
	private float normalKcal = 0;
	
	@JSONField(name = "sportKcal") // 运动千卡路里
	@DatabaseField(columnName = SPORT_KCAL, defaultValue = "0")
	private float sportKcal = 0;
	
	/**
	 * Distance and the three time counters below are ints, so a fractional value from the source
	 * is dropped before it reaches this object.
	 */
	@JSONField(name = "distance") // 距离
	@DatabaseField(columnName= DISTANCE, defaultValue = "0")
	private int distance = 0;

	@JSONField(name = "exerciseTime") // 运动时间
	@DatabaseField(columnName = EXERCISE_TIME, defaultValue = "0")
	private int exerciseTime = 0;

	@JSONField(name = "rhr") // 静息心率
	@DatabaseField(columnName = RHR, defaultValue = "0")
	private int rhr = 0;

	@JSONField(name = "avgHeartrate") // 平均心率
	@DatabaseField(columnName = AVG_HEALTHRATE, defaultValue = "0")
	private int avgHealthrate = 0;

	@JSONField(name = "fatBurning") // 脂肪燃烧时间
	@DatabaseField(columnName = FAT_BURNING, defaultValue = "0")
	private int fatBurning = 0;

	@JSONField(name = "cardiopulmonaryExercise") // 心肺锻炼时间
	@DatabaseField(columnName = CARDIOPULMONARY_EXERCISE, defaultValue = "0")
	private int cardiopulmonaryExercise = 0;

	@JSONField(name = "peakExercise") // 极限锻炼时间
	@DatabaseField(columnName = PEAK_EXERCISE, defaultValue = "0")
	private int peakExercise = 0;

	/**
	 * Stored as a plain int, with no conversion in this class. Whatever encoding the setter
	 * receives is what the column and the JSON hold.
	 */
	@JSONField(name = "sleepStartTime") // 睡眠开始时间
	@DatabaseField(columnName = SLEEP_START_TIME, defaultValue = "0")
	private int sleepStartTime = 0;

	@JSONField(name = "sleepTotalInSecond") // 睡眠总时间
	@DatabaseField(columnName = SLEEP_TOTAL_IN_SECOND, defaultValue = "0")
	private int sleepTotalInSecond = 0;

	@JSONField(name = "deepSleepInSecond") // 深度睡眠的总时间
	@DatabaseField(columnName = DEEP_SLEEP_IN_SECOND, defaultValue = "0")
	private int deepSleepInSecond = 0;

	@JSONField(name = "lightSleepInSecond") // 浅度睡眠的总时间
	@DatabaseField(columnName = LIGHT_SLEEP_IN_SECOND, defaultValue = "0")
	private int lightSleepInSecond = 0;

	@JSONField(name = "wakeInSecond") // 清醒
	@DatabaseField(columnName = WAKE_IN_SECOND, defaultValue = "0")
	private int wakeInSecond = 0;
	
	/**
	 * The column name c_105 is written inline, with no constant for it in this class. The JSON key
	 * dateNum also differs from the Java name mDataNum, which is why the setter repeats the key
	 * for fastjson.
	 */
	@JSONField(name = "dateNum") // 日期
	@DatabaseField(columnName = "c_105", defaultValue = "0")
	private int mDataNum = 0;
	
	@JSONField(name = "timeOffSet") // 时区
	@DatabaseField(columnName = TIME_OFFSET, defaultValue = "0")
	private int timeOffset = 0;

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

	public int getAvgHealthrate() {
		return avgHealthrate;
	}

	public void setAvgHealthrate(int avgHealthrate) {
		this.avgHealthrate = avgHealthrate;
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

	public int getSleepStartTime() {
		return sleepStartTime;
	}

	public void setSleepStartTime(int sleepStartTime) {
		this.sleepStartTime = sleepStartTime;
	}

	public int getSleepTotalInSecond() {
		return sleepTotalInSecond;
	}

	public void setSleepTotalInSecond(int sleepTotalInSecond) {
		this.sleepTotalInSecond = sleepTotalInSecond;
	}

	public int getDeepSleepInSecond() {
		return deepSleepInSecond;
	}

	public void setDeepSleepInSecond(int deepSleepInSecond) {
		this.deepSleepInSecond = deepSleepInSecond;
	}

	public int getLightSleepInSecond() {
		return lightSleepInSecond;
	}

	public void setLightSleepInSecond(int lightSleepInSecond) {
		this.lightSleepInSecond = lightSleepInSecond;
	}

	public int getWakeInSecond() {
		return wakeInSecond;
	}

	public void setWakeInSecond(int wakeInSecond) {
		this.wakeInSecond = wakeInSecond;
	}

	public int getDataNum() {
		return mDataNum;
	}

	// fastjson reads the names from the accessors: the field's "dateNum" does not reach mDataNum.
	@JSONField(name = "dateNum")
	public void setDataNum(int mDataNum) {
		this.mDataNum = mDataNum;
	}

	public int getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(int timeOffset) {
		this.timeOffset = timeOffset;
	}

	@Override
	public String toString() {
		// Prints every field declared in this class and labels the date by its Java name mDataNum
		// rather than the JSON key dateNum. Fields inherited from BasicsModel do not appear.
		return "WatchSummary{" +
				"step=" + step +
				", normalKcal=" + normalKcal +
				", sportKcal=" + sportKcal +
				", distance=" + distance +
				", exerciseTime=" + exerciseTime +
				", rhr=" + rhr +
				", avgHealthrate=" + avgHealthrate +
				", fatBurning=" + fatBurning +
				", cardiopulmonaryExercise=" + cardiopulmonaryExercise +
				", peakExercise=" + peakExercise +
				", sleepStartTime=" + sleepStartTime +
				", sleepTotalInSecond=" + sleepTotalInSecond +
				", deepSleepInSecond=" + deepSleepInSecond +
				", lightSleepInSecond=" + lightSleepInSecond +
				", wakeInSecond=" + wakeInSecond +
				", mDataNum=" + mDataNum +
				", timeOffset=" + timeOffset +
				'}';
	}
}
