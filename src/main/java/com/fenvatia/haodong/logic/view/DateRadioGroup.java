/*
 * Shows week, month and year labels inflated from a layout and highlights the one matching
 * curType. A tap on a different label updates curType, restyles the labels and posts a
 * DateTypeChangeEvent with dataType and the new type on the default EventBus. setCurType restyles
 * without posting. The only constructor takes an AttributeSet.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.event.AppEvents;

import org.greenrobot.eventbus.EventBus;

/**
 * <b>功能：</b>日期选择按钮
 * <p>
 *     周，月，年数据展示选择
 * </p>
 */
public class DateRadioGroup extends RelativeLayout implements View.OnClickListener {

    public static final int TYPE_WEEK = 104;
    public static final int TYPE_MONTH = 103;
    public static final int TYPE_YEAR = 102;

    private int curType =  TYPE_WEEK;

    private TextView weekView;
    private TextView monthView;
    private TextView yearView;
    /**
     * Passed through unchanged in every posted event; stays -1 until setDataType is called.
     */
    private int dataType = -1;//页面标识,不是日期type

    /**
     * Holds a colour resource id, not a colour value, because updateViews resolves it through
     * getResources().getColor.
     */
    private int selectTextColor = R.color.white;

    public DateRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because updateViews uses the three TextViews it finds.
        initViews();
        updateViews();
    }

    public int getCurType() {
        return curType;
    }

    public void setCurType(int type) {
        // Restyles only and posts no event. A value other than the three TYPE_ constants leaves
        // every label unselected.
        this.curType = type;
        updateViews();
    }

    public int getDataType() {
        return dataType;
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        updateViews();
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_date_radiogroup, this, true);
        weekView =  (TextView) this.findViewById(R.id.week_tv);
        monthView =  (TextView) this.findViewById(R.id.month_tv);
        yearView =  (TextView) this.findViewById(R.id.year_tv);

        weekView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        yearView.setOnClickListener(this);
    }

    private void updateViews() {
        // All three labels are reset to no background and the normal colour first, so at most the
        // current one ends up highlighted.
        weekView.setBackgroundColor(0);
        monthView.setBackgroundColor(0);
        yearView.setBackgroundColor(0);

        weekView.setTextColor(getResources().getColor(R.color.report_date_radio_text_color));
        monthView.setTextColor(getResources().getColor(R.color.report_date_radio_text_color));
        yearView.setTextColor(getResources().getColor(R.color.report_date_radio_text_color));

        if(curType == TYPE_WEEK) {
            weekView.setBackgroundResource(R.drawable.shape_report_date_leftradio_bg);
            weekView.setTextColor(getResources().getColor(selectTextColor));
        } else if(curType == TYPE_MONTH) {
            monthView.setBackgroundResource(R.drawable.shape_report_date_leftradio_bg);
            monthView.setTextColor(getResources().getColor(selectTextColor));
        } else if(curType == TYPE_YEAR) {
            yearView.setBackgroundResource(R.drawable.shape_report_date_leftradio_bg);
            yearView.setTextColor(getResources().getColor(selectTextColor));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the GrowingIO SDK's VdsAgent before handling it.
        VdsAgent.onClick(this, v);
        int type;
        switch (v.getId()) {
            case R.id.week_tv:
                type = TYPE_WEEK;
                break;
            case R.id.month_tv:
                type = TYPE_MONTH;
                break;
            case R.id.year_tv:
                type = TYPE_YEAR;
                break;
            default:
                // Any other id maps to 0, which is none of the TYPE_ constants, so no label stays
                // highlighted afterwards.
                type = 0;
                break;
        }
        // 重复点击当前选项不处理
        if (type == curType) {
            return;
        }
        // State and styling change before the event is posted, so a subscriber calling getCurType
        // sees the new type.
        curType = type;
        updateViews();
        EventBus.getDefault().post(new AppEvents.DateTypeChangeEvent(dataType, curType));
    }
}
