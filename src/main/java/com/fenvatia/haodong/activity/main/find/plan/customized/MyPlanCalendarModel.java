/*
 * Holds one calendar month for the plan screens: an integer id, a month label kept as a string,
 * and day entries of CalendarView.CalendarNumberModel in a SparseArray keyed by int.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.util.SparseArray;

import com.fenvatia.haodong.logic.view.watchcalendar.CalendarView;

import java.io.Serializable;

public class MyPlanCalendarModel implements Serializable, Cloneable {

    private int mId = 0;
    private String mMonthNumber = null;
    private SparseArray<CalendarView.CalendarNumberModel> mList = null;

    /**
     * The no-argument form starts with an empty list, so getList is non-null until setList
     * replaces it.
     */
    public MyPlanCalendarModel() {
        mList = new SparseArray<>();
    }

    /**
     * The given list is stored by reference and not copied, so later changes by the caller show
     * through getList.
     */
    public MyPlanCalendarModel(int id, String monthNumber, SparseArray<CalendarView.CalendarNumberModel> list) {
        mId = id;
        mMonthNumber = monthNumber;
        mList = list;
    }

    public SparseArray<CalendarView.CalendarNumberModel> getList() {
        return mList;
    }

    public void setList(SparseArray<CalendarView.CalendarNumberModel> list) {
        mList = list;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getMonthNumber() {
        return mMonthNumber;
    }

    public void setMonthNumber(String monthNumber) {
        mMonthNumber = monthNumber;
    }
}
