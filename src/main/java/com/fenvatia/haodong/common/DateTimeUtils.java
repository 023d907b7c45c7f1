/*
 * Converts between Calendar or Date values and compact integers whose decimal digits read year,
 * month, day and optionally hour (yyyyMMdd, yyyyMMddHH, yyyyMM), and computes 1-based slot indexes
 * for days, weeks, minutes, hours and months between two points. The index helpers share one
 * pattern: trim the later point to a boundary, take the millisecond gap from the earlier one, and
 * return 1 for no gap or whole units plus 2 otherwise. dayIndex and weekIndex change the Calendar
 * passed to them, so a caller that reuses one should pass a clone. The formatting helpers turn
 * dates into short month/day, clock and month/year text.
 */
package com.fenvatia.haodong.common;

import android.content.Context;
import android.text.format.DateFormat;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.lib.util.StringUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtils {
	
	/**
	 * Reads the first eight decimal digits as year, month and day, subtracting one because
	 * Calendar months are 0-based. Only the date fields are set, so hour, minute, second and
	 * millisecond keep the moment of the call, and the index helpers below compare against that
	 * time of day. Fewer than eight digits throws StringIndexOutOfBoundsException.
	 */
	public static Calendar parseDay(int date) {
		String year = String.valueOf(date).substring(0, 4);
		String month = String.valueOf(date).substring(4, 6);
		String day = String.valueOf(date).substring(6, 8);
		Calendar cl = Calendar.getInstance();
		cl.set(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day));
		return cl;
	}
	public static int subtract(int a,int b){
		return a-b;
	}
	/**
	 * Same as parseDay, plus digits 9 and 10 as the 24-hour hour; minute and second still hold the
	 * time of the call.
	 */
	public static Calendar parseDayHour(int date) {
		String year = String.valueOf(date).substring(0, 4);
		String month = String.valueOf(date).substring(4, 6);
		String day = String.valueOf(date).substring(6, 8);
		String hour = String.valueOf(date).substring(8, 10);
		Calendar cl = Calendar.getInstance();
		cl.set(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day));
		cl.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
		return cl;
	}
	
	public static int daysBetween(int startDate, int endDate) {
		// Both ends come from parseDay, so both carry the current time of day until dayIndex trims
		// the end to midnight.
		return dayIndex(parseDay(startDate), parseDay(endDate));
	}
	
	/**
	 * Moves endCal to midnight in place (milliseconds untouched) and returns a 1-based day index.
	 * With the start at the call's time of day, an end on the same day gives a negative gap and so
	 * 1; an end on the next day gives a gap under 24 hours, 0 whole days, and so 2.
	 */
	public static int dayIndex(Calendar startCal, Calendar endCal) {
		endCal.set(Calendar.HOUR_OF_DAY, 0);
		endCal.set(Calendar.MINUTE, 0);
		endCal.set(Calendar.SECOND, 0);
		long mills = endCal.getTimeInMillis() - startCal.getTimeInMillis();
		if (mills <= 0)
			return 1;
		else
			return (int) (mills / (24 * 3600 * 1000)) + 2;
	}
	
	/**
	 * Steps maxCal back one day, then to the Monday of that week as the Calendar's week rules
	 * place it, at midnight. It then counts whole 7-day spans from mindCal plus 2, and a gap of
	 * zero or less gives 1. maxCal is changed in place.
	 */
	public static int weekIndex(Calendar mindCal, Calendar maxCal) {
		maxCal.add(Calendar.DATE, -1);
		maxCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		maxCal.set(Calendar.HOUR_OF_DAY, 0);
		maxCal.set(Calendar.MINUTE, 0);
		maxCal.set(Calendar.SECOND, 0);
		long mills = maxCal.getTimeInMillis() - mindCal.getTimeInMillis();
		if (mills <= 0)
			return 1;
		else
			return (int) (mills / (24 * 3600 * 1000 * 7)) + 2;
	}
	
	/**
	 * Floors the minute of maxCal to a multiple of slot, so slot 15 and minute 37 give 37 / 15 *
	 * 15 = 30, and measures the gap from mindCal. It then puts the original second and minute
	 * back, leaving the caller's calendar as it was. A slot of 0 throws ArithmeticException.
	 */
	public static int minuteSlot(Calendar mindCal, Calendar maxCal, int slot) {
		int tempSecond = maxCal.get(Calendar.SECOND);
		int tempMinute = maxCal.get(Calendar.MINUTE);
		maxCal.set(Calendar.SECOND, 0);
		maxCal.set(Calendar.MINUTE, tempMinute / slot * slot);
		long mills = maxCal.getTimeInMillis() - mindCal.getTimeInMillis();
		maxCal.set(Calendar.SECOND, tempSecond);
		maxCal.set(Calendar.MINUTE, tempMinute);
		if (mills <= 0)
			return 1;
		else
			return (int) (mills / (60 * 1000 * slot)) + 2;
	}
	
	public static String formatMonthDay(int date) {
		String dateStr = String.valueOf(date);
		// Values with fewer than eight digits, such as 0, fall back to a fixed default date and so
		// give 01/01; otherwise digits 5 to 8 become a zero-padded month and day joined by a
		// slash.
		if (dateStr.length() < 8)
			dateStr = "20140101";
		String month = dateStr.substring(4, 6);
		String day = dateStr.substring(6, 8);
		return joinMonthDay(Integer.valueOf(month).intValue(), Integer.valueOf(day).intValue(), "/");
	}
	
	private static String joinMonthDay(int month, int day, String monthDayLink) {
		String date = month < 10 ? "0" + month : String.valueOf(month);
		date += monthDayLink;
		date += day < 10 ? "0" + day : String.valueOf(day);
		return date;
	}
	
	/**
	 * Appends the year and then month, day and hour, each padded to two digits, and parses the
	 * string, so the result has ten digits.
	 */
	public static int toDateHourInt(Calendar cal) {
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		String dateStr = year + "";
		if (month < 10)
			dateStr += "0" + month;
		else
			dateStr += month;
		if (day < 10)
			dateStr += "0" + day;
		else
			dateStr += day;
		if (hour < 10)
			dateStr += "0" + hour;
		else
			dateStr += hour;
		return Integer.valueOf(dateStr);
	}
	
	public static int toDateHourInt(Date date) {
		// A null date gives 0 rather than throwing, as in the other Date overloads below.
		if (date == null)
			return 0;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return toDateHourInt(cal);
	}
	
	public static int toDayInt(Calendar cal) {
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String dateStr = year + "";
		if (month < 10)
			dateStr += "0" + month;
		else
			dateStr += month;
		if (day < 10)
			dateStr += "0" + day;
		else
			dateStr += day;
		return Integer.valueOf(dateStr);
	}
	
	public static int toDayInt(Date date) {
		if (date == null)
			return 0;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return toDayInt(cal);
	}
	
	public static int toMonthInt(Calendar cal) {
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		String dateStr = year + "";
		if (month < 10)
			dateStr += "0" + month;
		else
			dateStr += month;
		return Integer.valueOf(dateStr);
	}
	
	public static int toMonthInt(Date date) {
		if (date == null)
			return 0;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return toMonthInt(cal);
	}
	
	/**
	 * Counts calendar months inclusively and ignores days: the same month gives 1, and December to
	 * the next January gives -11 + 1 + 12 = 2.
	 */
	public static int monthsBetween(Calendar mindCal, Calendar maxCal) {
		int year = maxCal.get(Calendar.YEAR) - mindCal.get(Calendar.YEAR);
		int month = maxCal.get(Calendar.MONTH) - mindCal.get(Calendar.MONTH);
		return month + 1 + 12 * year;
	}
	
	public static int dayDiff(Date dateStart, Date dateEnd) {

		// Shifts both instants by the zone's raw offset, which leaves out daylight saving, so that
		// dividing by a day's milliseconds numbers local days, then subtracts the day numbers.
		// 23:00 on one day to 01:00 on the next gives 1 although the instants are two hours apart.
		long day = (dateEnd.getTime() + TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60 * 24)
				- (dateStart.getTime() + TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60 * 24);
		return (int) day;
	}

	public static int minuteDiff(Date dateStart, Date dateEnd) {
		// Each instant is floored to whole minutes first, so 10:00:59 to 10:01:00 counts as 1.
		long minute = dateEnd.getTime() / (1000 * 60) - dateStart.getTime() / (1000 * 60);
		return (int) minute;
	}
	
	@SuppressWarnings("deprecation")
	public static String formatShortDate(Date time) {
		int day = time.getDate();
		int month = time.getMonth() + 1;
		NumberFormat nf = NumberFormat.getNumberInstance();
		// Two minimum integer digits pad single-digit values, so month 3 and day 7 become 03/07.
		nf.setMinimumIntegerDigits(2);
		StringBuilder sb = new StringBuilder();
		sb.append(nf.format(month));
		sb.append("/");
		sb.append(nf.format(day));
		return sb.toString();
	}

	@SuppressWarnings("deprecation")
	public static String formatTime(Context paramContext, Date time) {
		boolean is24h = DateFormat.is24HourFormat(paramContext);
		// In 24-hour mode hours and minutes are padded by hand; otherwise the hh pattern gives a
		// 12-hour clock from 01 to 12.
		if (is24h) {
			int minute = time.getMinutes();
			int hour = time.getHours();
			StringBuilder sb = new StringBuilder();
			sb.append(hour > 9 ? hour : "0" + hour).append(":");
			sb.append(minute > 9 ? minute : "0" + minute);
			return sb.toString();
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
			return sdf.format(time);
		}
	}

	/**
	 * Indexed by the 0-based month from Date.getMonth.
	 */
	public static final String[] MONTH_ABBRS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
			"Nov", "Dec" };

	@SuppressWarnings("deprecation")
	public static String formatMonthYear(Date date) {
		int year = date.getYear() + 1900;
		int month = date.getMonth();
		if (month < 0 || month > 12) {
			return "" + year;
		}
		// When StringUtils.getDefaultCode() returns 2 the English abbreviation is used. Any other
		// code gives the 1-based month number followed by the app's month string resource and the
		// year, so month index 2 is written as 3 followed by that text.
		if (StringUtils.getDefaultCode() == 2) {
			return MONTH_ABBRS[month] + " " + year;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(month + 1).append(MainApplication.appContext.getResources().getString(R.string.month)).append(" ")
				.append(year);
		return sb.toString();
	}

	public static int hoursSince(Date time) {
		if (time == null) {
			return 0;
		}
		// Truncates now to the start of the current hour (milliseconds kept). It returns 1 if time
		// is at or after that point, otherwise whole hours back plus 2, so a time 30 minutes
		// before the hour start gives 0 + 2 = 2.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		Calendar startDate = Calendar.getInstance();
		startDate.setTime(time);
		long milliseconds = today.getTimeInMillis() - startDate.getTimeInMillis();
		return milliseconds <= 0 ? 1 : 2 + (int) (milliseconds / (1000 * 60 * 60));
	}
	
	public static long applyZoneOffset(long utc, int dst) {
		// Works in seconds: the raw zone offset, in milliseconds, is divided by 1000 before it is
		// added, and dst is subtracted in the same units.
		return utc + TimeZone.getDefault().getRawOffset() / 1000 - dst;
	}
}
