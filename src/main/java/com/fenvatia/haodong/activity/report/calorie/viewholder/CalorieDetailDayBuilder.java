/*
 * Fluent setters fill the day row's date number, time offset and calorie value on the inherited
 * holder fields, returning this for chaining; getLayoutId returns the same layout as the parent's
 * annotation.
 */
package com.fenvatia.haodong.activity.report.calorie.viewholder;

import com.fenvatia.haodong.R;

public final class CalorieDetailDayBuilder extends CalorieDetailDayVHolder {

    public CalorieDetailDayBuilder setDateNum(int dateNum) {
        this.dateNum = dateNum;
        return this;
    }

    public CalorieDetailDayBuilder setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
        return this;
    }

    public CalorieDetailDayBuilder setKcal(float kcal) {
        this.kcal = kcal;
        return this;
    }

    @Override
    public final String toString() {
        // No separator is placed between one value and the next label.
        return "dateNum = " + dateNum + "timeOffset = " + timeOffset + "kcal = " + kcal;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.item_calorie_detail_day;
    }
}
