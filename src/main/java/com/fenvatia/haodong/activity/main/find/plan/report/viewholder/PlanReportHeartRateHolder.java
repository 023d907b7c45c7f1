/*
 * Shows average and maximum heart rate and how long the workout stayed in the fat-burn, cardio and
 * peak zones. Each heart rate is built from two bottom-aligned white segments: the number at 40dp
 * with the typeface set from the context, and the per-minute label at 12dp. Zone seconds are shown
 * as whole minutes. Each zone bar shows that zone's share of the total minutes as a percentage.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;

@HolderLayout(layout = R.layout.item_plan_report_day_heart_rate)
public class PlanReportHeartRateHolder extends ReportViewHolder {
    @BindView(R.id.average_heart_rate_tv)
    AlignBottomTextView averageHeartRateTv;
    @BindView(R.id.max_heart_rate_tv)
    AlignBottomTextView maxHeartRateTv;
    @BindView(R.id.fat_burn_exercise_progress_view)
    ProgressView fatBurnExerciseProgressView;
    @BindView(R.id.fat_burn_exercise_minute_tv)
    TextView fatBurnExerciseMinuteTv;
    @BindView(R.id.cardio_exercise_progress_view)
    ProgressView cardioExerciseProgressView;
    @BindView(R.id.cardio_exercise_minute_tv)
    TextView cardioExerciseMinuteTv;
    @BindView(R.id.peak_exercise_progress_view)
    ProgressView peakExerciseProgressView;
    @BindView(R.id.peak_exercise_minute_tv)
    TextView peakExerciseMinuteTv;

    @HolderField
    int averageHeartRate;
    @HolderField
    int maxHeartRate;
    @HolderField
    int fatBurnSeconds;
    @HolderField
    int cardioSeconds;
    @HolderField
    int peakSeconds;
    @HolderField
    int totalSeconds;

    @Override
    public void bind(View root, int position) {
        super.bind(root, position);
        Context context = root.getContext();
        // The segment lists are cleared first because a recycled holder would otherwise append to
        // the previous item's text.
        maxHeartRateTv.clearSegments();
        averageHeartRateTv.clearSegments();
        averageHeartRateTv.addSegment(
            new AlignBottomTextView.TextSegment(averageHeartRate + "")
                .setTypeface(context).setTextColor(0xFFFFFFFF).setTextSize(DeviceUtils.dpToPx(40)));
        averageHeartRateTv.addSegment(
            new AlignBottomTextView.TextSegment(averageHeartRateTv.getResources().getString(R.string.heart_rate_per_minute))
                .setTextColor(0xFFFFFFFF).setTextSize(DeviceUtils.dpToPx(12)));
        // rebuildText runs after both segments are added, so the view is rebuilt once with the
        // full text.
        averageHeartRateTv.rebuildText();

        maxHeartRateTv.addSegment(
            new AlignBottomTextView.TextSegment(maxHeartRate + "")
                .setTypeface(context).setTextColor(0xFFFFFFFF).setTextSize(DeviceUtils.dpToPx(40)));
        maxHeartRateTv.addSegment(
            new AlignBottomTextView.TextSegment(maxHeartRateTv.getResources().getString(R.string.heart_rate_per_minute))
                .setTextColor(0xFFFFFFFF).setTextSize(DeviceUtils.dpToPx(12)));
        maxHeartRateTv.rebuildText();

        // Dividing by 60f and casting truncates: 150 seconds is 2.5, shown as 2 minutes.
        fatBurnExerciseMinuteTv.setText((int) (fatBurnSeconds / 60f) + root.getResources().getString(R.string.minute));
        cardioExerciseMinuteTv.setText((int) (cardioSeconds / 60f) + root.getResources().getString(R.string.minute));
        peakExerciseMinuteTv.setText((int) (peakSeconds / 60f) + root.getResources().getString(R.string.minute));

        // A total under 60 seconds truncates to 0 minutes. In that case the bars are not updated
        // and keep their earlier progress, which also avoids dividing by zero.
        int totalMinites = (int) (totalSeconds / 60f);
        if (totalMinites != 0) {
            // The percentage uses truncated minutes: fat burn of 1500 s (25 min) out of 3600 s (60
            // min) gives 25/60*100 = 41.67, stored as 41.
            fatBurnExerciseProgressView.setProgress((long) (((int) (fatBurnSeconds / 60f)) / (float) totalMinites * 100)).refresh();
            cardioExerciseProgressView.setProgress((long) (((int) (cardioSeconds / 60f)) / (float) totalMinites * 100)).refresh();
            peakExerciseProgressView.setProgress((long) (((int) (peakSeconds / 60f)) / (float) totalMinites * 100)).refresh();
        }
    }
}
