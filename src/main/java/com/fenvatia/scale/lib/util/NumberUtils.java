/*
 * Rounding and formatting helpers for floats, an age from a yyyyMMdd birthday, and regex checks of
 * email, phone and password text. Decimal rounding goes through the float's shortest printed form,
 * so values round the way they display.
 */
package com.fenvatia.scale.lib.util;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.regex.Pattern;

public class NumberUtils {

    /**
     * The local part allows word characters, dots, plus and minus, and the domain needs at least
     * one dot.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Six to sixteen characters, none of which is whitespace.
     */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");

    /** Half up to a whole number. */
    public static int round(float value) {
        // Halves round toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(value);
    }

    /** Half up to the given number of decimals. */
    public static float round(float value, int scale) {
        // Float.toString avoids binary noise: 2.675f becomes "2.675" and rounds to 2.68. NaN or
        // infinity makes BigDecimal throw NumberFormatException.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float roundFloat(float value, int scale) {
        return round(value, scale);
    }

    public static float roundTo(float value, int scale) {
        return round(value, scale);
    }

    public static float roundToScale(float value, int scale) {
        return round(value, scale);
    }

    /** The value with exactly the given number of decimals, e.g. 1.5 with 1 is "1.5" and 2 with 1 is "2.0". */
    public static String formatDecimal(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatFloat(float value, int scale) {
        return formatDecimal(value, scale);
    }

    /** At most one decimal, none when it is 0: 1.25 is "1.3", 2.0 is "2". */
    public static String formatNumber(float value) {
        // toPlainString keeps stripped zeros readable: 10.0 strips to 1E+1 but prints as "10".
        return new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String formatValue(float value) {
        return formatNumber(value);
    }

    public static int toInt(float value) {
        // Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
        return (int) value;
    }

    /** Whole years from a yyyyMMdd birthday to today. */
    public static int getAgeFromBirthday(int birthday) {
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        // Month and day are the low four digits, so before the birthday they borrow from the year
        // digits. For example, a difference of 339999 gives 33.
        return (today - birthday) / 10000;
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isValidEmail(String text) {
        return isEmail(text);
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isValidPhone(String text) {
        return isPhoneNumber(text);
    }

    public static boolean isValidPassword(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }
}
