/*
 * Chainable setters for the fields of HeartRateRegionVHolder, each returning this, plus the layout
 * id that matches the parent's annotation.
 */
package com.fenvatia.haodong.activity.report.heartrate.viewholder;

import com.fenvatia.haodong.R;

public final class HeartRateRegionBuilder extends HeartRateRegionVHolder {

    public HeartRateRegionBuilder setRegionName(String regionName) {
        this.regionName = regionName;
        return this;
    }

    /**
     * The holder divides each of the three durations by 60 before adding the minute label, so 1800
     * shows as 30.
     */
    public HeartRateRegionBuilder setFatBurnMinute(int fatBurnMinute) {
        this.fatBurnMinute = fatBurnMinute;
        return this;
    }

    public HeartRateRegionBuilder setCardioMinute(int cardioMinute) {
        this.cardioMinute = cardioMinute;
        return this;
    }

    public HeartRateRegionBuilder setPeakMinute(int peakMinute) {
        this.peakMinute = peakMinute;
        return this;
    }

    @Override
    public final String toString() {
        return "regionName = " + regionName + "fatBurnMinute = " + fatBurnMinute + "cardioMinute = " + cardioMinute + "peakMinute = " + peakMinute;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.item_heart_rate_region;
    }
}
