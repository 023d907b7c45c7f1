/*
 * Chainable setters for the daily heart rate row of the plan report. Each setter copies one int
 * into an inherited field and returns this. toString prints the values under the setter names, and
 * getLayoutId returns item_plan_report_day_heart_rate.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import com.fenvatia.haodong.R;

public final class PlanReportHeartRateItem extends PlanReportHeartRateHolder {

    public PlanReportHeartRateItem setFatBurning(int fatBurning) {
        // Setter and field names do not match: fatBurning goes to fatBurnSeconds, peakExercise to
        // peakSeconds and cardiopulmonaryExercise to cardioSeconds, so keep this mapping in mind
        // when reading the holder fields.
        this.fatBurnSeconds = fatBurning;
        return this;
    }

    public PlanReportHeartRateItem setPeakExercise(int peakExercise) {
        this.peakSeconds = peakExercise;
        return this;
    }

    public PlanReportHeartRateItem setCardiopulmonaryExercise(int cardiopulmonaryExercise) {
        this.cardioSeconds = cardiopulmonaryExercise;
        return this;
    }

    public PlanReportHeartRateItem setAvgHeartRate(int avgHeartRate) {
        this.averageHeartRate = avgHeartRate;
        return this;
    }

    public PlanReportHeartRateItem setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
        return this;
    }

    public PlanReportHeartRateItem setTime(int time) {
        // setTime fills totalSeconds, which toString prints under the label "time".
        this.totalSeconds = time;
        return this;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("fatBurning = ").append(fatBurnSeconds);
        sb.append("peakExercise = ").append(peakSeconds);
        sb.append("cardiopulmonaryExercise = ").append(cardioSeconds);
        sb.append("avgHeartRate = ").append(averageHeartRate);
        sb.append("maxHeartRate = ").append(maxHeartRate);
        sb.append("time = ").append(totalSeconds);
        return sb.toString();
    }

    /**
     * 获取对应的 LayoutId
     *
     * @return 这个 Item 对应的 LayoutId
     */
    @Override
    public final int getLayoutId() {
        return R.layout.item_plan_report_day_heart_rate;
    }
}
