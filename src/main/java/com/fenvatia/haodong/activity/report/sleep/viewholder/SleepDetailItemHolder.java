/*
 * Chainable setters store a day item's values in fields inherited from SleepDetailDayVHolder,
 * under other names. The date number goes to startTime, the time offset to endTime and the sleep
 * duration to sleepSeconds. The item also gives its layout resource and a text dump labelled by
 * the setter names.
 */
package com.fenvatia.haodong.activity.report.sleep.viewholder;

import com.fenvatia.haodong.R;

/**
 * @Description 睡眠时间详情item
 */
public final class SleepDetailItemHolder extends SleepDetailDayVHolder {
    /**
     * 设置日期
     */
    public SleepDetailItemHolder setDateNum(int dateNum) {
        startTime = dateNum;
        return this;
    }

    /**
     * 设置时区偏移
     */
    public SleepDetailItemHolder setTimeOffset(int timeOffset) {
        // The offset is kept in endTime, so code reading endTime receives this offset.
        endTime = timeOffset;
        return this;
    }

    /**
     * 设置睡眠时长
     */
    public SleepDetailItemHolder setSleepDuration(int sleepDuration) {
        sleepSeconds = sleepDuration;
        return this;
    }

    @Override
    public final String toString() {
        return "dateNum = " + startTime
                + "timeOffset = " + endTime
                + "sleepDuration = " + sleepSeconds;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.item_sleep_detail_item;
    }
}
