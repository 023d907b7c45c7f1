package com.fenvatia.scale.lib.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the app. A date number (dateNum) is the epoch second of a day's local midnight plus the
 * zone's offset, which the records store beside it (timeOffset): dateNum - timeOffset is the day's
 * local midnight.
 */
public class DateFormatUtils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date) {
        return format("yyyy/MM/dd", date);
    }

    public static String formatDate(Context context, int seconds) {
        return formatDate(new Date(seconds * 1000L));
    }

    public static String formatDate(Context context, Date date) {
        return formatDate(date);
    }

    public static String formatTime(Date date) {
        return format("HH:mm", date);
    }

    public static String formatTime(Context context, Date date) {
        return format("MM/dd", date);
    }

    public static String formatDateTime(Context context, Date date) {
        return format("yyyy/MM/dd HH:mm", date);
    }

    public static String formatDayTime(Date date) {
        return format("MM/dd HH:mm", date);
    }

    public static Date parseDate(String date, EnumDateFormatter formatter) {
        try {
            return new SimpleDateFormat(formatter.getPattern(), Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date number of the day that holds the given epoch second (local midnight plus the zone's offset). */
    public static int toDateNum(int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000) + getTimeZoneOffset();
    }

    public static int getTodayDateNum() {
        return toDateNum(getCurrentTime());
    }

    public static int todayDateNum() {
        return getTodayDateNum();
    }

    /** Today as yyyyMMdd, the form of the birthdays. */
    public static int getCurrentDateNum() {
        return Integer.parseInt(format("yyyyMMdd", new Date()));
    }

    public static long getTodaySeconds() {
        return getTodayDateNum();
    }

    public static String getCurrentDateString() {
        return "" + getTodayDateNum();
    }

    /** Now, in epoch seconds. */
    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** The local time zone's offset from UTC now, in seconds. */
    public static int getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    public static int getTimeOffsetSeconds() {
        return getTimeZoneOffset();
    }
}
