/*
 * Draws the stride card with the same chart layout as cadence: stride values in a chart and a
 * headline of average stride. The length-unit preference picks between whole metric values and
 * feet with one decimal. The chart values, the label scaling and the headline all follow that
 * choice. Only positive values reach the chart, and the headline appears only when at least one
 * exists.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.alibaba.fastjson.JSONArray;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.activity.report.exercisedetail.StepFrequencyLayout;
import com.fenvatia.haodong.common.DateTimeUtils;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView.TextSegment;
import com.fenvatia.scale.lib.util.NumberUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 步幅
 */
@HolderLayout(layout = R.layout.item_exercise_detail_stride)
public class ExerciseStrideVHolder extends ReportViewHolder<SportServerData> {

    private Context context;

    @HolderField
    SportServerData sportData;

    @BindView(R.id.stride_chart_layout)
    StepFrequencyLayout strideChartLayout;
    @BindView(R.id.stride_tv)
    AlignBottomTextView strideTv;

    @Override
    public void bind(View view, int position) {
        super.bind(view, position);
        SportServerData data = sportData;
        context = view.getContext();

        // Null data, or a stride detail parsed as null, returns with the views unchanged.
        if (data == null) {
            return;
        }

        JSONArray strideArray = JSONArray.parseArray(data.getStrideDetail());
        if (strideArray == null) {
            return;
        }

        int linePartLength = strideArray.size();

        float max = 0;
        List<String> lineList = new ArrayList<>();
        float temp = 0;
        int strideLength = 0;

        boolean feetMile = "feet_mile".equals(AccountPrefs.getLengthUnit());
        for (int i = 0; i < linePartLength; i++) {
            // In feet mode each raw entry is replaced by its feet value to one decimal, and
            // entries of 0 or less after that are skipped.
            temp = strideArray.getInteger(i);
            if (feetMile) {
                temp = SportFormatUtils.convertToFeet(strideArray.getInteger(i), 1);
            }

            if (temp <= 0) {
                continue;
            }

            if (temp > max) {
                max = temp;
            }

            strideLength ++;
            // Feet values keep their decimal in the chart string, while metric values are
            // truncated to whole numbers.
            if (feetMile) {
                lineList.add(temp + "");
            } else {
                lineList.add((int) temp + "");
            }

        }

        // In feet, the labels are max+1 and its half, to one decimal, so max 2.6 gives "3.6" and
        // "1.8". In metric, they are max+10 and its integer half, so 75 gives "85" and "42".
        if (feetMile) {
            max += 1;
            strideChartLayout.setData(lineList, NumberUtils.formatDecimal(max, 1), NumberUtils.formatDecimal(max / 2, 1), new Date(DateTimeUtils.applyZoneOffset(data.getStartTime(), data.getTimeOffSet()) * 1000L));
        } else {
            strideChartLayout.setData(lineList, ((int) max + 10) + "", ((int) max + 10) / 2 + "", new Date(DateTimeUtils.applyZoneOffset(data.getStartTime(), data.getTimeOffSet()) * 1000L));
        }

        strideChartLayout.setLineColor(context.getResources().getColor(R.color.stride_line_color));

        strideTv.clearSegments();
        if (strideLength > 0) {
            String strideDesc = null;
            String strideText = null;
            if (feetMile) {
                // 英尺，保留一位小数
                strideDesc = context.getString(R.string.cm_pre_step_ft);
                // Distance ×100 is converted to feet, divided by the step count and rounded to one
                // decimal.
                strideText = NumberUtils.roundTo(SportFormatUtils.convertToFeet(sportData.getDistance() * 100, 1) / Float.valueOf(sportData.getCount()), 1) + "";
            } else {
                strideDesc = context.getString(R.string.cm_pre_step);
                // Distance ×100 divided by the step count, truncated: a distance of 1500 over 2000
                // steps gives 150000 / 2000 = 75.
                strideText = ((int) (sportData.getDistance() * 100 / Float.valueOf(sportData.getCount()))) + "";
            }

            strideTv.addSegment(new TextSegment(strideText).setTypeface(context).setTextColor(context.getResources().getColor(R.color.white)).setTextSize(DeviceUtils.dpToPx(40)));
            strideTv.addSegment(new TextSegment(strideDesc).setFontStyle(DeviceUtils.dpToPx(2)).setTextColor(context.getResources().getColor(R.color.white)).setTextSize(DeviceUtils.dpToPx(12)));
        }

        // Runs even when no segment was added, which leaves the view built from an empty segment
        // list.
        strideTv.rebuildText();
    }
}
