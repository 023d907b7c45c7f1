package com.fenvatia.scale.lib.util;

import java.util.Calendar;

/**
 * Month arithmetic of the month grid (months are 1 to 12).
 */
public class DateUtil {

    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Cells before day 1 in a grid whose weeks start on Sunday. */
    public static int getFirstDayOffset(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }
}
