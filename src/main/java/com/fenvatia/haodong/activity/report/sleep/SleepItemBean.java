/*
 * Holds one night's sleep summary and its segment list, and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, because fields are read back in exactly the order they were written.
 */
package com.fenvatia.haodong.activity.report.sleep;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class SleepItemBean implements Parcelable {

    private Date date;

    /**
     * Sleep duration, which SleepDayView treats as seconds.
     */
    private long sleepTime;

    private int deepSleepTime;

    private int lightSleepTime;

    private int wakeTime;

    /**
     * End of sleep, which SleepDayView treats as milliseconds.
     */
    private long sleepEndTime;

    private List<WristbandSleepDrawBean> list;


    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public List<WristbandSleepDrawBean> getList() {
        return list;
    }

    public void setList(List<WristbandSleepDrawBean> list) {
        this.list = list;
    }

    public long getSleepEndTime() {
        return sleepEndTime;
    }

    public void setSleepEndTime(long sleepEndTime) {
        this.sleepEndTime = sleepEndTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public int getLightSleepTime() {
        return lightSleepTime;
    }

    public void setLightSleepTime(int lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public int getWakeTime() {
        return wakeTime;
    }

    public void setWakeTime(int wakeTime) {
        this.wakeTime = wakeTime;
    }

    public SleepItemBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null date is written as -1 and read back as null, so a date whose time is exactly -1
        // ms would also come back as null.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeLong(this.sleepTime);
        dest.writeInt(this.deepSleepTime);
        dest.writeInt(this.lightSleepTime);
        dest.writeInt(this.wakeTime);
        dest.writeLong(this.sleepEndTime);
        // A null list is written as a marker and recreated as null; segments are rebuilt with
        // WristbandSleepDrawBean's CREATOR.
        dest.writeTypedList(this.list);
    }

    /**
     * Reads fields in writeToParcel's order; changing one side without the other shifts every
     * later field.
     */
    protected SleepItemBean(Parcel in) {
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.sleepTime = in.readLong();
        this.deepSleepTime = in.readInt();
        this.lightSleepTime = in.readInt();
        this.wakeTime = in.readInt();
        this.sleepEndTime = in.readLong();
        this.list = in.createTypedArrayList(WristbandSleepDrawBean.CREATOR);
    }

    public static final Parcelable.Creator<SleepItemBean> CREATOR = new Parcelable.Creator<SleepItemBean>() {
        @Override
        public SleepItemBean createFromParcel(Parcel source) {
            return new SleepItemBean(source);
        }

        @Override
        public SleepItemBean[] newArray(int size) {
            return new SleepItemBean[size];
        }
    };
}
