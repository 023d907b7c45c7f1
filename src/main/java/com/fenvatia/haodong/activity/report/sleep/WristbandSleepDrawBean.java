/*
 * Holds one sleep stage segment: a status code (deep, light or awake), an end time and an active
 * time. It can be passed between Android components as a Parcelable. Equality and hashing look
 * only at the end time, so two segments with the same end time count as the same segment in
 * collections.
 */
package com.fenvatia.haodong.activity.report.sleep;

import android.os.Parcel;
import android.os.Parcelable;

public class WristbandSleepDrawBean implements Parcelable{
    public static final int STATUS_DEEP = 0;
    public static final int STATUS_LIGHT = 1;
    public static final int STATUS_AWAKE = 2;

    private int status;
    private long endTime;   // 结束时间
    private long activeTime; // 活动时间

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below; changing
        // one without the other swaps the fields.
        dest.writeInt(this.status);
        dest.writeLong(this.endTime);
        dest.writeLong(this.activeTime);
    }

    public WristbandSleepDrawBean() {
    }

    protected WristbandSleepDrawBean(Parcel in) {
        this.status = in.readInt();
        this.endTime = in.readLong();
        this.activeTime = in.readLong();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof WristbandSleepDrawBean) {
            // Only endTime is compared. Status and activeTime are ignored, which is what list
            // lookups such as contains rely on.
            return ((WristbandSleepDrawBean) obj).endTime == this.endTime;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit endTime into an int the same way Long.hashCode does, which keeps it
        // consistent with equals.
        return (int) (endTime ^ (endTime >>> 32));
    }

    public static final Creator<WristbandSleepDrawBean> CREATOR = new Creator<WristbandSleepDrawBean>() {
        @Override
        public WristbandSleepDrawBean createFromParcel(Parcel source) {
            return new WristbandSleepDrawBean(source);
        }

        @Override
        public WristbandSleepDrawBean[] newArray(int size) {
            return new WristbandSleepDrawBean[size];
        }
    };
}
