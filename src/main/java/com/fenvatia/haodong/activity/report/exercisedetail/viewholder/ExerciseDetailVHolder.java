/*
 * Binds one exercise record to a report list row: a distance or count row, duration, calories and
 * an optional goal block. The record is injected into sportData, and bind reads it on every
 * rebind. Visibility is set in both branches of each check, so a recycled row never keeps another
 * record's layout. computeGoalPercent and buildGoalText read the same field and return 0 or an
 * empty string when the record is null or its target is 0.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.activity.report.exercisedetail.ExerciseDetailItemLayout;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.ui.view.ImageDraweeView;

@HolderLayout(layout = R.layout.item_exercise_detail)
public class ExerciseDetailVHolder extends ReportViewHolder<SportServerData> {
    @BindView(R.id.distance_layout)
    ExerciseDetailItemLayout distanceLayout;
    @BindView(R.id.duration_layout)
    ExerciseDetailItemLayout durationLayout;
    @BindView(R.id.quantity_of_heat_layout)
    ExerciseDetailItemLayout quantityOfHeatLayout;
    @BindView(R.id.running_target_progress_view)
    ProgressView runningTargetProgressView;
    @BindView(R.id.running_target_ll)
    LinearLayout runningTargetLl;
    @BindView(R.id.target_value_tv)
    TextView targetValueTv;
    @BindView(R.id.target_progress_tv)
    TextView targetProgressTv;
    @BindView(R.id.goal_success_iv)
    ImageDraweeView goalSuccessIv;

    /**
     * Record shown by this row, read by bind and by both goal helpers. bind dereferences it
     * without a check, so it must be set before bind runs.
     */
    @HolderField
    SportServerData sportData;

    @Override
    public void bind(final View itemView, int position) {
        super.bind(itemView, position);
        final SportServerData data = sportData;
        Context context = itemView.getContext();
        // Type 1 with GPS status 1 hides the distance row. Any other data shows it again, because
        // the holder is rebound.
        if (sportData.getType() == 1 && sportData.getGpsStatus() == 1) {
            distanceLayout.setVisibility(View.GONE);
        } else {
            distanceLayout.setVisibility(View.VISIBLE);
        }
        // Type 2 reuses the distance row for a count with an empty unit. Every other type shows
        // the value from convertDistance with the current distance unit.
        if (sportData.getType() == 2) {
            distanceLayout.setIcon(R.drawable.report_sport_jump);
            distanceLayout.setDesc(R.string.count);
            distanceLayout.setNameAndUnit(data.getCount() + "", "");
        } else {
            distanceLayout.setIcon(R.drawable.report_sport_distance);
            distanceLayout.setDesc(R.string.distance);
            distanceLayout.setNameAndUnit(SportFormatUtils.convertDistance(data.getDistance(), 1) + "", SportFormatUtils.getDistanceUnit());
        }
        durationLayout.setIcon(R.drawable.report_sport_time);
        durationLayout.setDesc(R.string.duration);
        durationLayout.setNameAndUnit(SportFormatUtils.formatDuration(data.getExerciseTime()), null);
        quantityOfHeatLayout.setIcon(R.drawable.report_sport_cal);
        quantityOfHeatLayout.setDesc(R.string.quantity_of_heat);
        quantityOfHeatLayout.setNameAndUnit(data.getKcal() + "", context.getString(R.string.basic_kcal));
        // With target type 0 the whole goal block is hidden, so a recycled row shows no goal left
        // over from another record.
        if (data.getTargetType() != 0) {
            runningTargetLl.setVisibility(View.VISIBLE);
            int goalPercent = computeGoalPercent();
            // The percent is capped at 100 before it feeds the bar, the success check and the
            // text. A 150 percent result therefore shows a full bar and "100%".
            if (goalPercent > 100) {
                goalPercent = 100;
            }
            runningTargetProgressView.setMax(100L).setProgress((long) Math.min(100, goalPercent));
            // At the cap the bar switches to the reached color and the success icon shows. Below
            // the cap the icon is hidden again for recycled rows.
            if (goalPercent >= 100) {
                goalSuccessIv.setVisibility(View.VISIBLE);
                runningTargetProgressView.setProgressColor(0xffe9cb00);
            } else {
                goalSuccessIv.setVisibility(View.GONE);
                runningTargetProgressView.setProgressColor(0xff00d2a2);
            }
            targetValueTv.setText(buildGoalText());
            targetProgressTv.setText(context.getString(R.string.over) + " " + goalPercent + "%");
        } else {
            runningTargetLl.setVisibility(View.GONE);
        }
    }


    /**
     * Receives clicks on the three metric rows. Each case ends in break with no other action.
     */
    @OnClick({R.id.distance_layout, R.id.duration_layout, R.id.quantity_of_heat_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.distance_layout:
                break;
            case R.id.duration_layout:
                break;
            case R.id.quantity_of_heat_layout:
                break;
        }
    }

    /**
     * Returns progress as an int percent of the target. Target type 1 compares calories, 2
     * exercise time, 3 distance and 4 count; any other type gives 0. The zero-target guard avoids
     * a float division by zero, whose infinite result would cast to Integer.MAX_VALUE. Example:
     * 150 kcal against a target of 200 gives 150 / 200 * 100 = 75. The int cast truncates, so 74.9
     * becomes 74.
     */
    private int computeGoalPercent() {
        if (sportData == null) {
            return 0;
        }
        float goal = sportData.getTarget();
        if (goal == 0) {
            return 0;
        }
        switch (sportData.getTargetType()) {
            case 1:
                return (int) (sportData.getKcal() / goal * 100);
            case 2:
                return (int) (sportData.getExerciseTime() / goal * 100);
            case 3:
                // Distance is divided by 1000, passed through roundToScale with scale 1, and
                // multiplied back by 1000 before it is compared with the target.
                float target_km = NumberUtils.roundToScale(sportData.getDistance() / 1000f, 1) * 1000f;
                return (int) (target_km / goal * 100);
            case 4:
                return (int) (sportData.getCount() / goal * 100);
        }
        return 0;
    }

    /**
     * Builds the goal label followed by the target and its unit. It returns an empty string for a
     * null record, a zero target, or a target type outside 1 to 4, so a bare label is never shown.
     */
    private String buildGoalText() {
        if (sportData == null) {
            return "";
        }
        float goal = sportData.getTarget();
        if (goal == 0) {
            return "";
        }
        int targetType = sportData.getTargetType();
        StringBuilder sb = new StringBuilder();
        sb.append(ResourceUtils.getString(R.string.goal));
        switch (targetType) {
            case 1:
                sb.append((int) goal);
                sb.append(ResourceUtils.getString(R.string.basic_kcal));
                break;
            case 2:
                // Target type 2 prints the target divided by 60 as a whole number: 1800 gives 30
                // and 90 gives 1.
                sb.append(((int) goal) / 60);
                sb.append(ResourceUtils.getString(R.string.minute));
                break;
            case 3:
                sb.append((int) SportFormatUtils.convertDistance((int) goal, 1));
                sb.append(SportFormatUtils.getDistanceUnit());
                break;
            case 4:
                sb.append((int) goal);
                // Count goals use one unit string for sport type 2 and the step string for any
                // other type.
                if (sportData.getType() == 2) {
                    sb.append(ResourceUtils.getString(R.string.my_plan_once));
                } else {
                    sb.append(ResourceUtils.getString(R.string.step));
                }
                break;
            default:
                return "";
        }
        return sb.toString();
    }
}
