/*
 * Shows a session's fastest and average pace and a per-unit pace chart built from the speed
 * detail, a JSON array of paces. bind calls updatePace with the list limited: when there are more
 * than five distance units, only the first five reach the chart and the more button appears.
 * Tapping the button reruns updatePace without the limit. Fastest and slowest always come from
 * every positive pace, limited or not. With the feet_mile unit, per-mile paces are rebuilt from
 * the kilometre entries by calcMileSeconds.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.activity.report.exercisedetail.PaceLayout;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;
import com.fenvatia.scale.lib.util.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 配速视图
 */
@HolderLayout(layout = R.layout.item_exercise_detail_pace)
public class ExercisePaceVHolder extends ReportViewHolder<SportServerData> {

    @HolderField
    SportServerData sportData;
    @BindView(R.id.fastest_pace_tv)
    TextView fastestPaceTv;
    @BindView(R.id.average_pace_tv)
    TextView averagePaceTv;
    @BindView(R.id.pace_layout)
    PaceLayout paceLayout;
    @BindView(R.id.more_ll)
    LinearLayout moreLl;

    @Override
    public void bind(View view, int position) {
        super.bind(view, position);
        updatePace(true);
    }

    /**
     * isLimitList true caps the chart at five entries when kmCount exceeds five, and false keeps
     * them all. A null sportData, or a speed detail that fastjson parses to null, returns without
     * changing any view.
     */
    private void updatePace(boolean isLimitList) {
        if (sportData == null) {
            return;
        }
        JSONArray pacesArray = JSON.parseArray(sportData.getSpeedDetail());
        if (pacesArray == null) {
            return;
        }


        // Converted with five decimals so the unit count below can see small fractions.
        float totalDistanceKm = SportFormatUtils.convertDistance(sportData.getDistance(), 5);

        int paceCount = pacesArray.size();

        // A partial unit counts only above 0.01: 5.3 gives 6 units, while 5.005 stays 5.
        int kmCount = (int) totalDistanceKm;
        if (totalDistanceKm - (float)kmCount > 0.01) {
            kmCount ++;
        }

        // Starting values that the first positive pace replaces; if no pace is positive they stay
        // Integer.MAX_VALUE and 0 and are passed on unchanged.
        int fastestPace = Integer.MAX_VALUE;
        int slowestPace = 0;

        if (kmCount > 5 && isLimitList) {
            moreLl.setVisibility(View.VISIBLE);
        } else {
            moreLl.setVisibility(View.GONE);

        }

        List<Integer> paces = new ArrayList<>();
        // Imperial gives one pace per mile index from 1 to kmCount, summed from kilometre entries;
        // metric gives one pace per array entry. Paces of 0 or less are skipped in both.
        if ("feet_mile".equals(AccountPrefs.getLengthUnit())) {
            for (int i = 0 ; i < kmCount ; i++) {
                int pace = calcMileSeconds(i + 1, pacesArray);
                if (pace > 0) {
                    if (pace < fastestPace) {
                        fastestPace = pace;
                    }
                    if (pace > slowestPace) {
                        slowestPace = pace;
                    }

                    // Still counted in fastest and slowest above; it is only kept out of the
                    // shortened chart list.
                    if (isLimitList && kmCount > 5 && i > 4) {
                        continue;
                    }
                    paces.add(pace);
                }
            }
        } else {
            for (int i = 0; i < paceCount; i++) {
                int pace = pacesArray.getInteger(i);

                if (pace > 0) {
                    if (pace < fastestPace) {
                        fastestPace = pace;
                    }

                    if (pace > slowestPace) {
                        slowestPace = pace;
                    }

                    if (isLimitList && kmCount > 5 && i > 4) {
                        continue;
                    }

                    paces.add(pace);
                }
            }
        }

        // 设置最快配速和平均配速

        fastestPaceTv.setTypeface(TypefaceUtils.getNumberTypeface(fastestPaceTv.getContext()));
        averagePaceTv.setTypeface(TypefaceUtils.getNumberTypeface(fastestPaceTv.getContext()));

        fastestPaceTv.setText(SportFormatUtils.formatMinutesSeconds(fastestPace));

        // Exercise seconds per distance unit. 1800 s over 5.0 gives 360, shown via
        // formatMinutesSeconds. A zero distance shows a pace of 0.
        int averagePace = totalDistanceKm > 0 ? (int) (sportData.getExerciseTime() / totalDistanceKm) : 0;
        averagePaceTv.setText(SportFormatUtils.formatMinutesSeconds(averagePace));

        // 设置图表
        paceLayout.setTotalExerciseSecond(sportData.getExerciseTime());
        // The last argument is true whenever there are more than five units, whatever isLimitList
        // is.
        paceLayout.updatePaces(paces, fastestPace, slowestPace, kmCount > 5);
    }

    // 计算第n-1到n英里的用时（秒）
    private int calcMileSeconds(float n, JSONArray pacesArray) {
        // Entry i covers kilometres i to i+1, and mile n runs from (n-1)×1.609344 to n×1.609344
        // km, so it overlaps two or three entries. Each entry is weighted by the fraction of it
        // inside the mile. For n=1 this is entry 0 in full plus entry 1 × 0.609. For n=2 (1.609 to
        // 3.219) it is entry 1 × 0.391, entry 2 in full and entry 3 × 0.219.
        float beginSeconds = (n - 1) * 1609.344f / 1000;
        float endSeconds = (n) * 1609.344f / 1000;

        int beginSecondsSplitPart = (int) (beginSeconds);
        int endSecondsSplitPart = (int) (endSeconds);
        int splitPartNumber = endSecondsSplitPart - beginSecondsSplitPart;
        int splitLength = pacesArray.size();

        // Indexes past the array end are skipped, so a mile beyond the recorded kilometres sums
        // only the entries that exist. result is an int, so each += truncates the running total.
        int result = 0;
        if (splitPartNumber <= 1) {
            // 一个哩在两个部分

            if (beginSecondsSplitPart < splitLength) {
                result += pacesArray.getInteger(beginSecondsSplitPart) * ( 1 - (beginSeconds - beginSecondsSplitPart));
            }

            if (beginSecondsSplitPart + 1 < splitLength) {
                result += pacesArray.getInteger(beginSecondsSplitPart + 1) * (endSeconds - endSecondsSplitPart);
            }
        } else if (splitPartNumber == 2) {
            // 一哩在3个部分

            if (beginSecondsSplitPart < splitLength) {
                result += pacesArray.getInteger(beginSecondsSplitPart) * ( 1 - (beginSeconds - beginSecondsSplitPart));
            }

            if (beginSecondsSplitPart + 1 < splitLength) {
                result += pacesArray.getInteger(beginSecondsSplitPart + 1);
            }

            if (beginSecondsSplitPart + 2 < splitLength) {
                result += pacesArray.getInteger(beginSecondsSplitPart + 2) * (endSeconds - endSecondsSplitPart);
            }
        }

        return result;
    }

    /**
     * Redraws the chart with every pace and hides the button.
     */
    @OnClick(R.id.more_ll)
    public void onClickMore() {
        updatePace(false);
        moreLl.setVisibility(View.GONE);
    }
}
