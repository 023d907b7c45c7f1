/*
 * Fills the sleep chart item's inherited fields through chainable setters. Each setter stores its
 * argument in one field of SleepDetailChartVHolder and returns the same instance, so calls can be
 * joined in one expression. Several setter names differ from the field they write: the date type
 * goes to reportType, the radio-group flag to showDetail and the maximum value to totalSeconds.
 * The item also supplies its layout resource and a one-line text dump of every value.
 */
package com.fenvatia.haodong.activity.report.sleep.viewholder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.sleep.WristbandSleepDrawBean;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;

import java.util.Date;
import java.util.List;

/**
 * @Description 整体图表item
 */
public final class SleepDetailChartItem extends SleepDetailChartVHolder {
    /**
     * 设置日期类型
     */
    public SleepDetailChartItem setDateType(int dateType) {
        // The date type is kept in the inherited reportType field, not in a field named after the
        // setter.
        this.reportType = dateType;
        return this;
    }

    /**
     * 是否需要RadioGroup
     */
    public SleepDetailChartItem setNeedRadioGroup(boolean needRadioGroup) {
        // Stored as showDetail, so the radio-group choice and the detail flag are one and the same
        // value.
        this.showDetail = needRadioGroup;
        return this;
    }

    /**
     * 设置柱状图信息
     */
    public SleepDetailChartItem setLists(List<ReportChartDrawBean> lists) {
        // The caller's list reference itself is kept, not a copy, so later changes to that list
        // are seen by this item.
        this.chartDrawBeans = lists;
        return this;
    }

    /**
     * 设置每天睡眠信息集合
     */
    public SleepDetailChartItem setDayLists(List<WristbandSleepDrawBean> dayLists) {
        this.sleepDrawBeans = dayLists;
        return this;
    }

    /**
     * 设置最小值
     */
    public SleepDetailChartItem setMinValue(float minValue) {
        // The lower bound is stored as given; no check keeps it below the maximum.
        this.minValue = minValue;
        return this;
    }

    /**
     * 设置最大值
     */
    public SleepDetailChartItem setMaxValue(float maxValue) {
        // The upper bound goes into totalSeconds: a caller passing 28800 here sets totalSeconds to
        // 28800.
        this.totalSeconds = maxValue;
        return this;
    }

    /**
     * 设置开始日期
     */
    public SleepDetailChartItem setStartDate(Date startDate) {
        // Written through super, the same startDate field that toString prints.
        super.startDate = startDate;
        return this;
    }

    /**
     * 设置结束日期
     */
    public SleepDetailChartItem setEndDate(Date endDate) {
        super.endDate = endDate;
        return this;
    }

    /**
     * 设置睡眠时长名称
     */
    public SleepDetailChartItem setSleepDurationName(String sleepDurationName) {
        this.sleepDurationName = sleepDurationName;
        return this;
    }

    /**
     * 设置清醒时长名称
     */
    public SleepDetailChartItem setSoberDurationName(String soberDurationName) {
        this.soberDurationName = soberDurationName;
        return this;
    }

    /**
     * 设置深睡名称
     */
    public SleepDetailChartItem setDeepSleepName(String deepSleepName) {
        this.deepSleepName = deepSleepName;
        return this;
    }

    /**
     * 设置浅睡名称
     */
    public SleepDetailChartItem setShallowSleepName(String shallowSleepName) {
        this.shallowSleepName = shallowSleepName;
        return this;
    }

    /**
     * 设置睡眠时长值
     */
    public SleepDetailChartItem setSleepDurationSecond(int sleepDurationSecond) {
        // Values are whole seconds and are stored as given in sleepDuration, soberDuration,
        // deepSleep and shallowSleep, with no range check.
        this.sleepDuration = sleepDurationSecond;
        return this;
    }

    /**
     * 设置清醒时长值
     */
    public SleepDetailChartItem setSoberDurationSecond(int soberDurationSecond) {
        this.soberDuration = soberDurationSecond;
        return this;
    }

    /**
     * 设置深睡时长值
     */
    public SleepDetailChartItem setDeepSleepSecond(int deepSleepSecond) {
        this.deepSleep = deepSleepSecond;
        return this;
    }

    /**
     * 设置浅睡时长值
     */
    public SleepDetailChartItem setShallowSleepSecond(int shallowSleepSecond) {
        this.shallowSleep = shallowSleepSecond;
        return this;
    }

    @Override
    public final String toString() {
        // Labels follow the setter names, not the field names, so "maxValue = " prints
        // totalSeconds and "needRadioGroup = " prints showDetail.
        return "dateType = "
                + reportType
                + "needRadioGroup = "
                + showDetail
                + "lists = "
                + chartDrawBeans
                + "dayLists = "
                + sleepDrawBeans
                + "minValue = "
                + minValue
                + "maxValue = "
                + totalSeconds
                + "startDate = "
                + startDate
                + "endDate = "
                + endDate
                + "sleepDurationName = "
                + sleepDurationName
                + "soberDurationName = "
                + soberDurationName
                + "deepSleepName = "
                + deepSleepName
                + "shallowSleepName = "
                + shallowSleepName
                + "sleepDurationSecond = "
                + sleepDuration
                + "soberDurationSecond = "
                + soberDuration
                + "deepSleepSecond = "
                + deepSleep
                + "shallowSleepSecond = "
                + shallowSleep;
    }

    @Override
    public final int getLayoutId() {
        // The same fixed layout resource is returned for every instance of this item.
        return R.layout.item_sleep_detail_chart;
    }
}
