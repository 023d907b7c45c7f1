/*
 * Draws the cadence card: a line chart of cadence values and a headline of average steps per
 * minute. bind parses the cadence detail and keeps only positive values for the chart. It scales
 * the chart labels from the largest value, and writes the headline number only when at least one
 * positive value exists.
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
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView.TextSegment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 步频
 */
@HolderLayout(layout = R.layout.item_exercise_detail_step_frequency)
public class ExerciseStepFrequencyVHolder extends ReportViewHolder<SportServerData> {

    private Context context;

    @HolderField
    SportServerData sportData;

    @BindView(R.id.step_frequency_tv)
    AlignBottomTextView stepFrequencyTv;

    @BindView(R.id.step_frequency_chart_layout)
    StepFrequencyLayout stepFrequencyChartLayout;

    @Override
    public void bind(View view, int position) {
        super.bind(view, position);
        // A null sportData, or a cadence detail parsed as null, returns before any view is
        // touched.
        if ( sportData == null) {
            return;
        }
        context = view.getContext();

        JSONArray stepFrequenceArray = JSONArray.parseArray(sportData.getCadenceDetail());
        if (stepFrequenceArray == null) {
            return;
        }

        int linePartLength = stepFrequenceArray.size();

        int max = 0;
        List<String> lineList = new ArrayList<>();
        int stepFrequencenLength = 0;
        for (int i = 0; i < linePartLength; i++) {
            int frequency = stepFrequenceArray.getInteger(i);
            if (frequency <= 0) {
                continue;
            }

            if (frequency > max) {
                max = frequency;
            }

            stepFrequencenLength++;
            lineList.add(frequency + "");
        }

        // The top label is max+10 and the middle label is half of that by integer division, so max
        // 170 gives "180" and "90". The date is the start time in seconds, shifted by the zone
        // offset, then multiplied to milliseconds.
        stepFrequencyChartLayout.setData(lineList,  (max + 10) + "", (max + 10) / 2 + "", new Date(DateTimeUtils.applyZoneOffset(sportData.getStartTime(), sportData.getTimeOffSet()) * 1000L));
        stepFrequencyChartLayout.setLineColor(context.getResources().getColor(R.color.step_frequency_line_color));

        stepFrequencyTv.clearSegments();
        if (stepFrequencenLength > 0) {
            // Steps divided by exercise minutes, truncated: 3000 steps over 1200 seconds is 3000 /
            // 20.0 = 150.
            stepFrequencyTv.addSegment(new TextSegment((int) (sportData.getCount() / ((float) sportData.getExerciseTime()/60)) + "").setTypeface(context).setTextColor(context.getResources().getColor(R.color.white)).setTextSize(DeviceUtils.dpToPx(40)));
        }
        // The unit label is added even when no positive value exists, so the headline then shows
        // only the unit.
        stepFrequencyTv.addSegment(new TextSegment(context.getString(R.string.step_pre_minute)).setFontStyle(DeviceUtils.dpToPx(2)).setTextColor(context.getResources().getColor(R.color.white)).setTextSize(DeviceUtils.dpToPx(12)));
        stepFrequencyTv.rebuildText();
    }
}
