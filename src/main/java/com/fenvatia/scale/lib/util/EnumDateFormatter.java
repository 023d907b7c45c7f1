/*
 * Named SimpleDateFormat patterns; the one constant gives dates with 24-hour time to the minute.
 */
package com.fenvatia.scale.lib.util;

public enum EnumDateFormatter {
    DATE_TIME_MM_STR("yyyy-MM-dd HH:mm");

    private final String pattern;

    EnumDateFormatter(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
