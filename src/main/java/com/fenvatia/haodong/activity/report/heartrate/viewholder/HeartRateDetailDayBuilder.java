/*
 * Chainable setters that fill the fields of HeartRateDetailDayVHolder and return this. bind turns
 * dateNum and timeOffset into the shown date and value into the reading, and getLayoutId matches
 * the parent's HolderLayout annotation.
 */
package com.fenvatia.haodong.activity.report.heartrate.viewholder;

import com.fenvatia.haodong.R;

public final class HeartRateDetailDayBuilder extends HeartRateDetailDayVHolder {

    public HeartRateDetailDayBuilder setDateNum(int dateNum) {
        this.dateNum = dateNum;
        return this;
    }

    public HeartRateDetailDayBuilder setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
        return this;
    }

    public HeartRateDetailDayBuilder setValue(int value) {
        this.value = value;
        return this;
    }

    @Override
    public final String toString() {
        return "dateNum = " + dateNum + "timeOffset = " + timeOffset + "value = " + value;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.item_heart_rate_detail_item;
    }
}
