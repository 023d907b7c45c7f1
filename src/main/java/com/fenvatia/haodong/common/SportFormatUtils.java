/*
 * Turns sport-record numbers into display text: type codes into names, icons and unit labels,
 * seconds into m′s″ or hh:mm:ss, and distances into kilometres or miles. Both convertDistance and
 * getDistanceUnit read AccountPrefs.getLengthUnit on each call, so the pace and distance in
 * buildSportSummary follow the current preference and always share one unit. Words come from
 * string resources via ResourceUtils.getString.
 */
package com.fenvatia.haodong.common;

import android.support.annotation.DrawableRes;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.lib.util.StringUtils;

import java.text.NumberFormat;

public class SportFormatUtils {

    /**
     * 运动类型 1：室内跑 2：室外跑 3：跑步机 4：户外步行 5：动感单车 6：Ride 7:登山 8：室内游泳 9：户外游泳 10：跳绳 100：课程 101：走步
     */
    public static final int TYPE_INDOOR_RUN = 1;        // 室内跑
    public static final int TYPE_OUTDOOR_RUN = 2;       // 室外跑
    public static final int TYPE_INDOOR_RUN_B = 3;      // 跑步机
    public static final int TYPE_OUTDOOR_WALK = 4;      // 户外步行
    public static final int TYPE_BICYCLE = 5;           // 动感单车
    public static final int TYPE_RIDE = 6;              // Ride
    public static final int TYPE_MOUNTAINEERING = 7;    // 登山
    public static final int TYPE_INDOOR_SWIM = 8;       // 室内游泳
    public static final int TYPE_OUTDOOR_SWIM = 9;      // 户外游泳
    public static final int TYPE_ROPE_SKIP = 10;        // 跳绳

    /**
     * Course and step codes lie outside the 1 to 10 range; getTypeName gives them the default
     * text, and getSportIcon handles them in its inner switch.
     */
    public static final int TYPE_COURSE = 100;          // 课程
    public static final int TYPE_STEP = 101;            // 走步


    /**
     * 格式化配速
     *
     * @param distance 距离 米
     * @param duration 耗时 秒
     * @return 每公里耗时 00′00″
     */
    public static String formatPace(int distance, int duration) {
        // Gives seconds per kilometre: 5000 m in 1500 s gives 1500 / 5.0 = 300, shown as 05′00″.
        // The cast truncates the float rather than rounding it.
        float pace = duration / (distance / 1000.f);           // 算出耗时里程比
        return formatMinutesSeconds((int) pace);
    }

    /**
     * 格式化为 00′00″
     */
    public static String formatMinutesSeconds(int totalSeconds) {
        float pace = totalSeconds;
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumIntegerDigits(2);

        // Minutes are not capped at 60: 4000 s gives 66′40″. NumberFormat follows the default
        // locale, so digits and grouping, for example 1,000 minutes, can change with it.
        return formatter.format((int) (pace / 60)) + "\u2032" + formatter.format((int) (pace % 60)) + "\u2033";

    }

    /**
     * 格式化总时间显示为00:00:00
     */
    public static String formatDuration(int totalSeconds) {

        // Hours are unbounded: 3725 s gives 1 h, 62 % 60 = 2 min and 5 s, shown as 01:02:05.
        final int hours = totalSeconds / 3600;
        final int minutes = (totalSeconds / 60) % 60;
        final int seconds = totalSeconds % 60;

        String out = "";
        String later = "";

        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumIntegerDigits(2);

        out = formatter.format(hours) + ":";
        later = formatter.format(minutes) + ":" + formatter.format(seconds);

        return out + later;
    }

    /**
     * 运动记录摘要：时长、配速、距离
     */
    public static String buildSportSummary(SportServerData data) {
        StringBuilder sbStr = new StringBuilder();
        sbStr.append(data.getExerciseTime() / 60 + ResourceUtils.getString(R.string.minute));

        // The checks below use the code that serverType2WatchType returns from the record's type
        // and GPS status, not the raw server type.
        int type = data.serverType2WatchType(data.getType(), data.getGpsStatus());
        // Rope skipping shows time and count only, and skips pace and distance.
        if (type == TYPE_ROPE_SKIP) {
            sbStr.append(" ").append(data.getCount()).append(ResourceUtils.getString(R.string.my_plan_once));
            return sbStr.toString();
        }
        if (StringUtils.isNotNullString(data.getSpeedDetail()) && data.getDistance() > 0 &&
                type != TYPE_BICYCLE) { // TYPE_BICYCLE 动感单车不显示配速
            // Pace divides exercise time by the distance in the current unit at five decimals:
            // 1800 s over 6000 m in kilometres gives 1800 / 6.0 = 300, shown as 05′00″/ followed
            // by the unit.
            sbStr.append(" ").append(formatMinutesSeconds((int) (data.getExerciseTime() / convertDistance(data.getDistance(), 5)))).append("/" + getDistanceUnit());
        }

        if (data.getDistance() > 0) {
            // Distance is shown at one decimal; for example, 6000 m appears as 6.0 followed by the
            // unit name.
            sbStr.append(" ").append(convertDistance(data.getDistance(), 1)).append(getDistanceUnit());
        }

        return sbStr.toString();
    }

    /**
     * 获取类型
     */
    public static String getTypeName(int type) {
        // Codes 1 and 3 share the indoor-run text, and any other code, including 100 and 101,
        // falls back to it.
        switch (type) {
            case TYPE_INDOOR_RUN:
                return ResourceUtils.getString(R.string.indoors_run);
            case TYPE_OUTDOOR_RUN:
                return ResourceUtils.getString(R.string.outdoors_run);
            case TYPE_INDOOR_RUN_B:
                return ResourceUtils.getString(R.string.indoors_run);
            case TYPE_OUTDOOR_WALK:
                return ResourceUtils.getString(R.string.outdoors_walking);
            case TYPE_BICYCLE:
                return ResourceUtils.getString(R.string.dynamic_bicycle);
            case TYPE_RIDE:
                return ResourceUtils.getString(R.string.ride);
            case TYPE_MOUNTAINEERING:
                return ResourceUtils.getString(R.string.mountaineering);
            case TYPE_INDOOR_SWIM:
                return ResourceUtils.getString(R.string.indoors_swimming);

            case TYPE_OUTDOOR_SWIM:
                return ResourceUtils.getString(R.string.outdoors_swimming);

            case TYPE_ROPE_SKIP:
                return ResourceUtils.getString(R.string.rope_skipping);
            default:
                return ResourceUtils.getString(R.string.indoors_run);
        }
    }

    public static String getPlaceholderText(int type) {
        switch (type) {
            case TYPE_COURSE:
                return ResourceUtils.getString(R.string.a);
            default:
                return ResourceUtils.getString(R.string.a);

        }
    }

    /**
     * Only outdoor run gets the double prime; every other code returns the same string as rope
     * skipping.
     */
    public static String getPaceUnit(int type) {
        switch (type) {
            case TYPE_OUTDOOR_RUN:
                return "\u2033";
            case TYPE_ROPE_SKIP:
                return ResourceUtils.getString(R.string.my_plan_once);
            default:
                return ResourceUtils.getString(R.string.my_plan_once);

        }
    }

    public static String formatCompactNumber(int number) {
        // 1500 becomes formatFloat(1.5, 1) plus K; values below 1000, negatives included, print as
        // they are.
        if (number >= 1000) {
            return NumberUtils.formatFloat(((float) number) / 1000, 1) + "K";
        }
        return "" + number;
    }

    public static String getDistanceUnit() {
        // Only "feet_mile" selects miles; "cm_km", any other value or null gives kilometres, and
        // calling equals on the literal keeps a null unit from throwing.
        String unit = AccountPrefs.getLengthUnit();

        if ("cm_km".equals(unit)) {
            return ResourceUtils.getString(R.string.kilometre);
        }

        if ("feet_mile".equals(unit)) {
            return ResourceUtils.getString(R.string.mile);
        }

        return ResourceUtils.getString(R.string.kilometre);
    }

    /**
     * 根据单位转换距离
     */
    public static float convertDistance(int km, int point) {
        // Divides by 1609.344 for miles and by 1000 otherwise, then rounds to point decimals: 5000
        // gives 5.0 km, or about 3.1 miles at one decimal.
        String unit = AccountPrefs.getLengthUnit();

        if ("cm_km".equals(unit)) {
            return NumberUtils.roundFloat((float) km / 1000, point);
        }

        if ("feet_mile".equals(unit)) {
            return NumberUtils.roundFloat((float) km / 1609.344f, point);
        }

        return NumberUtils.roundFloat((float) km / 1000, point);
    }

    public static float convertToFeet(int number, int point) {
        // Multiplies by 0.0328 before rounding to point decimals; 100 gives 3.28.
        return NumberUtils.roundFloat(number * 0.0328f, point);
    }

    /**
     * 获得运动图片
     */
    @DrawableRes
    public static int getSportIcon(int sportType) {

        // The inner switch under default catches course, step and unknown codes; step and unknown
        // codes share the step icon, as do codes 7, 8 and 9.
        switch (sportType) {
            case TYPE_OUTDOOR_RUN:
                return R.drawable.exercise_icon_course_run;
            case TYPE_INDOOR_RUN:
                return R.drawable.exercise_icon_course_indoorrun;
            case TYPE_INDOOR_RUN_B:
                return R.drawable.exercise_icon_course_run;
            case TYPE_OUTDOOR_WALK:
                return R.drawable.exercise_icon_course_run;
            case TYPE_BICYCLE:
                return R.drawable.exercise_icon_dynamic_bicycle;
            case TYPE_RIDE:
                return R.drawable.exercise_icon_course_ride;
            case TYPE_MOUNTAINEERING:
                return R.drawable.exercise_icon_course_step;
            case TYPE_INDOOR_SWIM:
                return R.drawable.exercise_icon_course_step;
            case TYPE_OUTDOOR_SWIM:
                return R.drawable.exercise_icon_course_step;
            case TYPE_ROPE_SKIP:
                return R.drawable.exercise_icon_course_skip;
            default:
                switch (sportType) {
                    case TYPE_COURSE:
                        return R.drawable.exercise_icon_course;
                    case TYPE_STEP:
                        return R.drawable.exercise_icon_course_step;
                    default:
                        return R.drawable.exercise_icon_course_step;
                }
        }

    }
}
