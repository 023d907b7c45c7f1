/*
 * Fills one report card with what a single exercise session added to the day: calorie, step,
 * duration and distance. bind first shows or hides the distance and count blocks from the two
 * flags. It then writes each description line from the larger of the session value and the
 * matching WatchSummary total. Last, it rebuilds each large figure as three styled segments: "+",
 * the session value and the unit. The large figures therefore show only session values and can
 * differ from the description lines.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView.TextSegment;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.ui.view.ImageDraweeView;

/**
 * 本次运动影响的数据
 */
@HolderLayout(layout = R.layout.item_exercise_detail_impact)
public class ExerciseImpactDataVHolder extends ReportViewHolder {


    /**
     * Day totals compared against the session values; bind reads it with no null check, so it must
     * be set before bind runs.
     */
    @HolderField
    WatchSummary watchSummary;
    @HolderField
    int calorie;
    /**
     * Session duration in seconds; bind shows it as whole minutes by integer division, so 1830
     * becomes 30.
     */
    @HolderField
    int step;
    @HolderField
    int duration;
    @HolderField
    int distance;
    /**
     * Control countRl and distanceRl in bind; a hidden block is set to GONE, so it takes no layout
     * space.
     */
    @HolderField
    boolean showCount = true;
    @HolderField
    boolean showDistance = true;
    @HolderField
    boolean showTime = false;

    @BindView(R.id.calorie_tv)
    AlignBottomTextView calorieTv;

    @BindView(R.id.calorie_desc_tv)
    TextView calorieDescTv;

    @BindView(R.id.step_tv)
    AlignBottomTextView stepTv;

    @BindView(R.id.step_desc_tv)
    TextView stepDescTv;

    @BindView(R.id.duration_tv)
    AlignBottomTextView durationTv;

    @BindView(R.id.duration_desc_tv)
    TextView durationDescTv;

    @BindView(R.id.distance_tv)
    AlignBottomTextView distanceTv;

    @BindView(R.id.distance_desc_tv)
    TextView distanceDescTv;

    /**
     * Taken from the bound view on each bind and used for strings and typefaces.
     */
    private Context context;

    @Override
    public void bind(View view, int position) {
        super.bind(view, position);
        context = view.getContext();


        if (showDistance) {
            distanceRl.setVisibility(View.VISIBLE);
        } else {
            distanceRl.setVisibility(View.GONE);
        }

        if (showCount) {
            countRl.setVisibility(View.VISIBLE);
        } else {
            countRl.setVisibility(View.GONE);
        }

        // The larger calorie count is shown: with calorie 250 and a summary of 1800 normal plus
        // 320.6 sport kcal, the sum truncates to 2120, and 2120 is shown.
        calorieDescTv.setText(context.getString(R.string.total_has_consumed_calorie, ""  + Math.max(calorie, (int) (watchSummary.getNormalKcal() + watchSummary.getSportKcal()))));
        // Both durations become whole minutes before they are compared, so the larger minute count
        // is shown.
        durationDescTv.setText(context.getString(R.string.total_has_consumed_duration, "" + Math.max(watchSummary.getExerciseTime() / 60, duration / 60)));
        stepDescTv.setText(context.getString(R.string.total_has_consumed_step, "" + Math.max(watchSummary.getStep(), step)));
        // The larger of both distances is converted to the selected unit and rounded to one decimal,
        // like the "+" figure.
        String distanceText = SportFormatUtils.convertDistance((int) Math.max(watchSummary.getDistance(), distance), 1) + "";
        distanceDescTv.setText(context.getString(R.string.total_has_consumed_distance, distanceText) + SportFormatUtils.getDistanceUnit());


        // All four figures are cleared before any segment is added, so each bind builds them from
        // an empty segment list.
        calorieTv.clearSegments();
        stepTv.clearSegments();
        durationTv.clearSegments();
        distanceTv.clearSegments();

        // Segment order sets the reading order: a 20dp sign, the number at 28dp in the context's
        // typeface, then a 12dp unit. rebuildText runs only after all three are added.
        calorieTv.addSegment(new TextSegment("+").setTextColor(Color.WHITE).setTextSize(DeviceUtils.dpToPx(20)));
        calorieTv.addSegment(new TextSegment(calorie + "").setTypeface(context).setTextColor(Color.WHITE).setTextSize(DeviceUtils.dpToPx(28)));
        calorieTv.addSegment(new TextSegment(ResourceUtils.getString(R.string.basic_kcal)).setTextColor(Color.WHITE).setTextSize(DeviceUtils.dpToPx(12)));
        calorieTv.rebuildText();

        stepTv.addSegment(new TextSegment("+").setTextColor(Color.WHITE).setTextSize(DeviceUtils.dpToPx(20)));
        stepTv.addSegment(new TextSegment(step + "").setTypeface(context).setTextColor(Color.WHITE).setTextSize(DeviceUtils.dpToPx(28)));
        stepTv.addSegment(new TextSegment(context.getResources().getString(R.string.step)).setTextColor(Color.WHITE).setTextSize(DeviceUtils.dpToPx(12)));
        stepTv.rebuildText();

        distanceTv.addSegment(new TextSegment("+").setTextColor(Color.WHITE).setTextSize(DeviceUtils.dpToPx(20)));
        // Uses the same one-decimal conversion as the description line, but with only the session
        // distance.
        distanceTv.addSegment(new TextSegment(SportFormatUtils.convertDistance(distance, 1) + "").setTextColor(Color.WHITE).setTypeface(context).setTextSize(DeviceUtils.dpToPx(28)));
        distanceTv.addSegment(new TextSegment(SportFormatUtils.getDistanceUnit()).setTextColor(Color.WHITE).setTextSize(DeviceUtils.dpToPx(12)));
        distanceTv.rebuildText();

        durationTv.addSegment(new TextSegment("+").setTextColor(Color.WHITE).setTextSize(DeviceUtils.dpToPx(20)));
        // Integer division drops leftover seconds, so a 59-second session shows +0.
        durationTv.addSegment(new TextSegment((duration / 60 + "")).setTypeface(context).setTextColor(Color.WHITE).setTextSize(DeviceUtils.dpToPx(28)));
        durationTv.addSegment(new TextSegment(distanceTv.getResources().getString(R.string.minute)).setTextColor(Color.WHITE).setTextSize(DeviceUtils.dpToPx(12)));
        durationTv.rebuildText();

    }

    @BindView(R.id.cal_rl)
    RelativeLayout calRl;
    @BindView(R.id.step_icon_iv)
    ImageDraweeView stepIconIv;
    /**
     * Visibility set from showCount in bind.
     */
    @BindView(R.id.count_rl)
    RelativeLayout countRl;
    @BindView(R.id.time_icon_iv)
    ImageDraweeView timeIconIv;
    @BindView(R.id.time_rl)
    RelativeLayout timeRl;
    @BindView(R.id.distance_icon_iv)
    ImageDraweeView distanceIconIv;
    /**
     * Visibility set from showDistance in bind.
     */
    @BindView(R.id.distance_rl)
    RelativeLayout distanceRl;

}
