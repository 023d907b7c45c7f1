/*
 * Holds one result of ReportChartView.findPointAt: the slot's date, its screen x and y, the slot
 * index and the data item in that slot. The item is null when no data item falls on the slot.
 */
package com.fenvatia.haodong.logic.view.chart;

import java.util.Date;

public class ChartPoint {
    private Date date;
    private float x;
    private float y;
    private int index;
    private ReportChartDrawBean bean;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ReportChartDrawBean getBean() {
        return bean;
    }

    public void setBean(ReportChartDrawBean bean) {
        this.bean = bean;
    }
}
