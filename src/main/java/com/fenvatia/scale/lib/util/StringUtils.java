/*
 * String helpers for null and default handling, parsing with fallbacks, index-tolerant substrings,
 * decimal conversion of colon-separated hex, emoji detection and removal, and lookups of string
 * and plural resources through a Context. Several helpers treat null, empty and the literal text
 * null or NULL alike through isNullString, while nullToDefault relies on commons-lang emptiness
 * instead. showEmojiNotSupportedToast builds and shows its toast inside a Runnable handed to
 * UiMessageDispatcher rather than on the caller's stack.
 */
package com.fenvatia.scale.lib.util;

import android.content.Context;
import android.support.annotation.PluralsRes;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.scale.ui.UiMessageDispatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: string 操作工具类
 */
public class StringUtils {
    static final String NEWLINE = "\n";
    private final static String EMPTY = "";

    public static String nullToDefault(String str, String defaultStr){
        // Null becomes empty first and defaultIfEmpty then returns defaultStr for it;
        // whitespace-only input is kept as is.
        return org.apache.commons.lang.StringUtils.defaultIfEmpty(str == null ? "" : str, defaultStr);
    }

    /**
     * Smart change
     *
     * @param obj Objects need Smart
     * @param def If the conversion fails when the default return value
     * @return Return results
     */
    public static String valueOrDefault(final Object obj, final String def) {
        String rets = (obj == null) ? "" : obj.toString();
        // Also maps an object whose toString is the text null or NULL to def.
        if (isNullString(rets)) {
            return def;
        }
        return rets;
    }
    /**
     * convert hex string like 90:2d:11:00 to decimal string
     * @param hexStr
     * @return
     */
    public static String hexColonToDecimal(String hexStr) {
	    if (isNullString(hexStr)) {
	        return EMPTY;
	    }
        String value = EMPTY;
        StringBuffer sb = null;
        // Input without a colon, even a single hex value like ff, returns empty.
        if (hexStr.contains(":")) {
            String[] splitSArray = hexStr.split(":");
            int len = splitSArray.length;
            sb = new StringBuffer();
            // Segments are joined last to first, so 90:2d:11:00 becomes 00112d90, parsed as
            // 0x112d90 = 1125776.
            for (int i = len - 1; i >= 0; i--) {
                sb.append(splitSArray[i]);
            }
        }
        if (sb != null && sb.length() > 0) {
            // Non-hex segments, or values above Long.MAX_VALUE, throw NumberFormatException to the
            // caller.
            value = String.valueOf(Long.parseLong(sb.toString(), 16));
        }
        return value;
    }


    /**
     * 获取字符串
     * @param resId 字符串对应的资源id
     * @param context context
     * @return 字符串
     */
    public static String getString(@StringRes int resId, Context context) {
        return context.getResources().getString(resId);
    }


    /**
     * 获取字符串（支持格式化）
     * @param resId 字符串对应的资源id
     * @param context context
     * @return 字符串
     */
    public static String getFormattedString(@StringRes int resId, Context context, Object... formatArgs) {
        return context.getResources().getString(resId, formatArgs);
    }

    /**
     * 取得复数形式字符串
     * @param resId 资源
     * @param context context
     * @param quantity 数量
     * @return 复数形式字符串
     */
    public static String getQuantityString(@PluralsRes int resId, Context context, int quantity) {
        // quantity only selects the plural form; no formatting is applied, so placeholders stay in
        // the text.
        return context.getResources().getQuantityString(resId, quantity);
    }

    /**
     * 取得复数形式字符串（支持格式化）
     * @param resId 资源
     * @param context context
     * @param quantity 数量
     * @param formatArgs 格式化参数
     * @return 复数形式字符串
     */
    public static String getFormattedQuantityString(@PluralsRes int resId, Context context, int quantity, Object... formatArgs) {
        // quantity picks the form and formatArgs fill it, so pass the count again if the text
        // shows it.
        return context.getResources().getQuantityString(resId, quantity, formatArgs);
    }

    public static int getCharWidth(String mString) {
        int iLen = 0;
        for (int i = 0; i < mString.length(); i++) {
            int tempLen = 0;
            String s = mString.substring(i, i + 1);
            if (s.matches(""))
                tempLen = 2;
            else
                tempLen = 1;
            iLen += tempLen;
        }
        return iLen;
    }

    /**
     * 获得字符串X宽度时字符宽度
     * @param strInput
     * @param sEms
     */
    public static int getCharIndexByWidth(String strInput, int sEms) {
        // Counts leading characters whose running width, added by the same per-character rule as
        // getCharWidth, stays at or below sEms; the first character that would exceed it ends the
        // loop.
        int iLen = 0;
        int tempLen = 0;
        int index = 0;
        for (int i = 0; i < strInput.length(); i++) {
            String s = strInput.substring(i, i + 1);
            if (s.matches(""))
                tempLen = 2;
            else
                tempLen = 1;
            iLen += tempLen;
            if (iLen > sEms) {
                break;
            }
            index++;
        }
        return index;
    }

    /** Emoji and other pictographs: U+1F000-U+1FAFF and the symbol blocks U+2600-U+27BF. */
    private static final String EMOJI = "[\\x{1F000}-\\x{1FAFF}\\u2600-\\u27bf]";

    public static boolean containsFilteredChars(String source) {
        // Compiled on each call; the case flags have no effect on these code point ranges.
        Pattern p = Pattern.compile(EMOJI, Pattern.UNICODE_CASE
                | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);
        // find reports any occurrence anywhere in source, not a whole-string match.
        return m.find();
    }

    public static String removeFilteredChars(String source) {
        Pattern p = Pattern.compile(EMOJI, Pattern.UNICODE_CASE
                | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);
        // Supplementary characters match as whole code points, so no half surrogate pairs are left
        // behind.
        return m.replaceAll("");
    }

    public static String removeNewLine(String str) {
        // Only \n is removed; \r stays.
        if (str != null && str.indexOf(StringUtils.NEWLINE) != -1) {
            return str.replace(StringUtils.NEWLINE, "");
        } else {
            return str;
        }
    }

    public static String removeNewLines(String str) {
        if (str != null && str.indexOf(StringUtils.NEWLINE) != -1) {
            return str.replace(StringUtils.NEWLINE, "");
        } else {
            return str;
        }
    }


    public static boolean isDigits(String cs) {

        // The * quantifier also accepts the empty string, so isDigits returns true for it, while
        // signs and decimal points fail.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(cs).matches();

    }

    /**
     * 截取字符串 <br/>
     * 处理正负边界使用
     * 
     * @param str 字符串
     * @param start 起始字符
     * @param end 结束字符  非字符个数
     * @return 截取后的字符串
     */
    public static String substring(String str, int start, int end) {
        if (str == null) {
            return null;
        }

        // Negative indexes count from the end: for abcdef, start -3 and end -1 become 3 and 5,
        // giving de.
        if (end < 0) {
            end = str.length() + end; // remember end is negative
        }
        if (start < 0) {
            start = str.length() + start; // remember start is negative
        }

        // Out-of-range values are clamped instead of throwing, and a start beyond end returns
        // empty.
        if (end > str.length()) {
            end = str.length();
        }

        if (start > end) {
            return EMPTY;
        }

        // A start still negative after adjustment, such as -10 on six characters, is clamped to 0.
        if (start < 0) {
            start = 0;
        }
        if (end < 0) {
            end = 0;
        }

        return str.substring(start, end);
    }
    
    /**
     * 截取字符串 <br/>
     * 处理正负边界使用
     * 
     * @param str 字符串
     * @param start 起始字符
     * @return 截取后的字符串
     */
    public static String substringFrom(String str, int start) {
        if (str == null) {
            return null;
        }

        // For abcdef, -2 starts at 4 and gives ef; -10 clamps to 0 and returns the whole string.
        if (start < 0) {
            start = str.length() + start; // remember start is negative
        }

        if (start < 0) {
            start = 0;
        }

        if (start > str.length()) {
            return EMPTY;
        }

        return str.substring(start);
    }

    public static float parseFloat(String f, float defaultValue) {
        try {
            // Null or empty input parses the default's string form, and anything unparsable also
            // yields defaultValue.
            return Float.valueOf(StringUtils.nullToDefault(f, String.valueOf(defaultValue)));
        } catch (Exception e) {
            return defaultValue;
        }
    }
    
    public static int parseInt(String i, Integer defaultValue) {
        try {
            return Integer.valueOf(StringUtils.nullToDefault(i, String.valueOf(defaultValue)));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String l, String defaultValue) {
        try {
            return Long.valueOf(StringUtils.nullToDefault(l, defaultValue));
        } catch (Exception e) {
            // The fallback parses defaultValue again, so a non-numeric default makes this throw
            // NumberFormatException.
            return Long.valueOf(defaultValue);
        }
    }

    public static short parseShort(String l, short defaultValue) {
        try {
            return Short.valueOf(StringUtils.nullToDefault(l, String.valueOf(defaultValue)));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Determine whether the empty string
     *
     * @param string to determine whether the empty string
     * @return value is null or is empty string
     */
    public static boolean isNullString(String string) {
        // Only the exact texts null and NULL count; Null and whitespace-only strings are not empty
        // here.
        return string == null || "null".equals(string) || string.length() < 1 || "NULL".equals(string);
    }

    public static boolean isNotNullString(String string) {
        return !isNullString(string);
    }

    public static int getDefaultCode() {
        return 1;
    }

    public static int getTimeOffset() {
        return DateFormatUtils.getTimeZoneOffset();
    }

    public static void showEmojiNotSupportedToast(final Context context){
        // The toast is created and shown only when UiMessageDispatcher runs this Runnable, using
        // the context captured here.
        UiMessageDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, "暂时不支持表情噢", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast((Toast) toast);

            }
        });

    }
}
