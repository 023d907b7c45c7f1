/*
 * Parcelable holder for one chart entry: a single value and color, optional arrays of values and
 * colors, and a date. Equality depends only on the date's millisecond time. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them.
 */
package com.fenvatia.haodong.logic.view.chart;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Date;

/**
 * 图表绘制数据
 */
public class ReportChartDrawBean implements Parcelable {
    private float value;
    private int color;
    private float[] values;
    private int[] colors;
    private Date date;

    public ReportChartDrawBean() {
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float[] getValues() {
        return values;
    }

    public void setValues(float[] values) {
        this.values = values;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }


    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Two beans are equal when both dates are non-null and hold the same time, whatever their
     * values; a bean with a null date equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ReportChartDrawBean)) {
            return false;
        }
        if (date != null && ((ReportChartDrawBean) o).date != null) {
            return ((ReportChartDrawBean) o).date.getTime() == date.getTime();
        } else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.value);
        dest.writeInt(this.color);
        // Null arrays survive the round trip, because Parcel writes them as a negative length and
        // the matching create call returns null.
        dest.writeFloatArray(this.values);
        dest.writeIntArray(this.colors);
        // A null date is written as -1 and mapped back to null on read.
        dest.writeLong(date != null ? date.getTime() : -1);
    }

    /**
     * Must read fields in the same order writeToParcel writes them, so adding a field means
     * changing both methods.
     */
    protected ReportChartDrawBean(Parcel in) {
        this.value = in.readFloat();
        this.color = in.readInt();
        this.values = in.createFloatArray();
        this.colors = in.createIntArray();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<ReportChartDrawBean> CREATOR = new Creator<ReportChartDrawBean>() {
        public ReportChartDrawBean createFromParcel(Parcel source) {
            return new ReportChartDrawBean(source);
        }

        public ReportChartDrawBean[] newArray(int size) {
            return new ReportChartDrawBean[size];
        }
    };

    @Override
    public String toString() {
        return "ReportChartDrawBean{" +
                "value=" + value +
                ", color=" + color +
                ", values=" + Arrays.toString(values) +
                ", colors=" + Arrays.toString(colors) +
                ", date=" + date +
                '}';
    }
}
