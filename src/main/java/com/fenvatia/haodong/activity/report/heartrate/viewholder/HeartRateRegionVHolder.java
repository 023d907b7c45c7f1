/*
 * Shows the time spent in three heart-rate zones, as minute counts and as progress bars. Each bar
 * gives that zone's share of the total.
 */
package com.fenvatia.haodong.activity.report.heartrate.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.scale.lib.util.NumberUtils;

@HolderLayout(layout = R.layout.item_heart_rate_region)
public class HeartRateRegionVHolder extends ReportViewHolder {


    @HolderField
    String regionName;

    @HolderField
    int fatBurnMinute;

    @HolderField
    int cardioMinute;

    @HolderField
    int peakMinute;

    @BindView(R.id.fat_burn_exercise_minute_tv)
    TextView fatBurnExerciseMinuteTv;

    @BindView(R.id.cardio_exercise_minute_tv)
    TextView cardioExerciseMinuteTv;

    @BindView(R.id.peak_exercise_minute_tv)
    TextView peakExerciseMinuteTv;

    @BindView(R.id.fat_burn_exercise_progress_view)
    ProgressView fatBurnExerciseProgressView;

    @BindView(R.id.cardio_exercise_progress_view)
    ProgressView cardioExerciseProgressView;

    @BindView(R.id.peak_exercise_progress_view)
    ProgressView peakExerciseProgressView;

    @BindView(R.id.heart_rate_zones_tv)
    TextView heartRateZonesTv;

    @Override
    public void bind(View rootView, int dataPosition) {
        super.bind(rootView, dataPosition);
        heartRateZonesTv.setText(regionName);
        fatBurnExerciseMinuteTv.setText(NumberUtils.toInt((float)fatBurnMinute / 60) + rootView.getResources().getString(R.string.minute));
        cardioExerciseMinuteTv.setText(NumberUtils.toInt((float)cardioMinute / 60) + rootView.getResources().getString(R.string.minute));
        peakExerciseMinuteTv.setText(NumberUtils.toInt((float)peakMinute / 60) + rootView.getResources().getString(R.string.minute));
        // 总时长按整分钟累加
        float totalExercise = fatBurnMinute / 60 + cardioMinute / 60 + peakMinute / 60;
        // With a zero total the bars are not updated, which avoids a division by zero.
        if(totalExercise != 0){
            // The share is a whole percent: with the total above, 1800 gives 30 / 50 * 100 = 60,
            // cast to long. refresh redraws the bar.
            fatBurnExerciseProgressView.setProgress((long) ((NumberUtils.toInt((float)fatBurnMinute / 60) / totalExercise) * 100)).refresh();
            cardioExerciseProgressView.setProgress((long) ((NumberUtils.toInt((float)cardioMinute / 60) / totalExercise) * 100)).refresh();
            peakExerciseProgressView.setProgress((long) ((NumberUtils.toInt((float)peakMinute / 60) / totalExercise) * 100)).refresh();
        }
    }

}
