/*
 * Shows the time spent in three heart-rate zones as whole minutes and as bars. Each zone's seconds
 * are truncated to minutes for the text. Bar progress is those truncated minutes as a percent of
 * the rounded total minutes, and each bar is refreshed after its progress is set.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.scale.lib.util.NumberUtils;

@HolderLayout(layout = R.layout.item_exercise_detail_heart_rate_zones)
public class ExerciseHeartRateZonesVHolder extends ReportViewHolder{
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
  int fatBurnSeconds;
  @HolderField
  int cardioSeconds;
  @HolderField
  int peakSeconds;
  @HolderField
  int totalSeconds;

  @Override
  public void bind(final View itemView, int position) {
    super.bind(itemView, position);

    // Minutes are truncated, so 150 seconds shows as 2.
    fatBurnExerciseMinuteTv.setText((int) (fatBurnSeconds / 60f) + itemView.getResources().getString(R.string.minute));
    cardioExerciseMinuteTv.setText((int) (cardioSeconds / 60f) + itemView.getResources().getString(R.string.minute));
    peakExerciseMinuteTv.setText((int) (peakSeconds / 60f) + itemView.getResources().getString(R.string.minute));
    float threeMinutes = NumberUtils.round(totalSeconds / 60f);
    // A zero total skips the division. The bars are then reset to zero.
    if (threeMinutes != 0) {
      // Example: 150 seconds out of a 600-second total gives 2 minutes out of 10, so progress is
      // 20. Because zone minutes are truncated first, a zone under a minute shows 0.
      fatBurnExerciseProgressView.setProgress((long) (((int) (fatBurnSeconds / 60f) / threeMinutes) * 100)).refresh();
      cardioExerciseProgressView.setProgress((long) (((int) (cardioSeconds / 60f) / threeMinutes) * 100)).refresh();
      peakExerciseProgressView.setProgress((long) (((int) (peakSeconds / 60f) / threeMinutes) * 100)).refresh();
    } else {
      fatBurnExerciseProgressView.setProgress(0L).refresh();
      cardioExerciseProgressView.setProgress(0L).refresh();
      peakExerciseProgressView.setProgress(0L).refresh();
    }
  }
}
