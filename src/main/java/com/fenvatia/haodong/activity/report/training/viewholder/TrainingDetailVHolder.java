/*
 * Fills a training detail card from the holder fields. It sets the background image, the title and
 * subtitle, an estimated calorie line, the duration and the difficulty. For one course type it
 * also shows a completion bar with a percentage label. The calorie and percentage labels are
 * AlignBottomTextView instances built from text segments. On each bind they are cleared, refilled
 * and rebuilt, in that order, so a reused view starts from no segments.
 */
package com.fenvatia.haodong.activity.report.training.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.scale.lib.util.TypefaceUtils;
import com.fenvatia.scale.ui.view.ImageDraweeView;

@HolderLayout(layout = R.layout.item_training_detail)
public class TrainingDetailVHolder extends ReportViewHolder {

    @BindView(R.id.bg_iv)
    ImageDraweeView bg_iv;

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.subtitle_tv)
    TextView subtitleTv;

    @BindView(R.id.cal_value_tv)
    AlignBottomTextView calValueTv;

    @BindView(R.id.duration_value_tv)
    TextView durationValueTv;

    @BindView(R.id.difficulty_value_tv)
    TextView difficultyValueTv;

    @BindView(R.id.training_target_progress_view)
    ProgressView runningTargetProgressView;

    @BindView(R.id.exercise_target_progress_tv)
    AlignBottomTextView targetProgressTv;

    @BindView(R.id.running_target_ll)
    LinearLayout runningTargetLl;

    /**
     * Like every HolderField below, this is filled by TrainingDetailItemVHolder's setters before
     * bind reads it.
     */
    @HolderField
    String imgUrl;

    @HolderField
    String title;

    @HolderField
    String subtitle;

    @HolderField
    int kcal;

    @HolderField
    int duration;

    @HolderField
    String difficulty;

    @HolderField
    int degree;

    @HolderField
    int courseType;

    @Override
    public void bind(View view, int position) {
        super.bind(view, position);
        // A null title counts as no data. bind stops before touching any view, so a reused view
        // keeps whatever it showed before.
        if (title == null) {
            return;
        }

        Context context = view.getContext();

        // The number typeface is applied on every bind, not only when the views are first bound.
        durationValueTv.setTypeface(TypefaceUtils.getNumberTypeface(context));
        difficultyValueTv.setTypeface(TypefaceUtils.getNumberTypeface(context));

        bg_iv.setImageUrl(imgUrl);
        titleTv.setText(title);
        subtitleTv.setText(subtitle);

        calValueTv.clearSegments();
        // The calorie label is built from three white segments: the R.string.about text at 12dp,
        // the kcal value at 28dp, and "kcal" at 12dp. For example, kcal 230 renders as that text,
        // then 230, then kcal.
        AlignBottomTextView.TextSegment segment1 = new AlignBottomTextView.TextSegment(calValueTv.getResources().getString(R.string.about))
                .setTextSize(DeviceUtils.dpToPx(12.0F)).setTextColor(0xffffffff);
        calValueTv.addSegment(segment1);
        AlignBottomTextView.TextSegment segment2 = new AlignBottomTextView.TextSegment("" + kcal)
                .setFontStyle(DeviceUtils.dpToPx(3.0F))
                .setTextSize(DeviceUtils.dpToPx(28.0F)).setTextColor(0xffffffff);
        calValueTv.addSegment(segment2);
        AlignBottomTextView.TextSegment segment3 = new AlignBottomTextView.TextSegment("kcal")
                .setFontStyle(DeviceUtils.dpToPx(3.0F))
                .setTextSize(DeviceUtils.dpToPx(12.0F)).setTextColor(0xffffffff);
        calValueTv.addSegment(segment3);
        calValueTv.rebuildText();

        durationValueTv.setText(SportFormatUtils.formatDuration(duration));
        difficultyValueTv.setText(difficulty);

        // The target row is shown only when courseType is exactly 2. Any other value, including
        // the default 0, hides it.
        if(courseType != 2) {
            runningTargetLl.setVisibility(View.GONE);
        } else {
            runningTargetLl.setVisibility(View.VISIBLE);
        }
        // The colour switches at 100: degree 100 or more gets one colour, anything lower gets the
        // other.
        if (degree >= 100) {
            runningTargetProgressView.setProgressColor(0xffffd119);
        } else {
            runningTargetProgressView.setProgressColor(0xff949494);
        }
        // The maximum is fixed at 100, so degree acts as a percent. Degree 85 fills 85 of 100 and
        // the label below reads " 85%". Values above 100 are passed on unchanged.
        runningTargetProgressView.setMax(100L).setProgress(degree);
        targetProgressTv.clearSegments();
        AlignBottomTextView.TextSegment segment4 = new AlignBottomTextView.TextSegment(calValueTv.getResources().getString(R.string.course_degree))
                .setTextSize(DeviceUtils.dpToPx(12.0F)).setTextColor(0xffffffff);
        targetProgressTv.addSegment(segment4);
        AlignBottomTextView.TextSegment segment5 = new AlignBottomTextView.TextSegment(" " + degree + "%")
                .setTypeface(context)
                .setTextSize(DeviceUtils.dpToPx(18.0F)).setTextColor(0xffffffff);
        targetProgressTv.addSegment(segment5);
        targetProgressTv.rebuildText();
    }

}
