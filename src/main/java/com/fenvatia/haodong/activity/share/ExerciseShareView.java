/*
 * Renders a workout report card for sharing: user avatar and name, course name, a round ring with
 * the finish percent, and a value row with calories or exercise days plus duration. setReport
 * binds the user info and the common fields. It then picks one of two templates by shareSign and
 * adjusts the layout by the report's course type. That last step runs after the template step, so
 * its changes to the action-rate block and course name win. The avatar loads as in the certificate
 * view: a default chosen by sex, then the fetched image copied on the UI thread.
 */
package com.fenvatia.haodong.activity.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.haodong.logic.view.RoundAvatarImageView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.lib.util.TypefaceUtils;

public class ExerciseShareView extends FrameLayout {
    private Context context;
    private View contentView;

    @BindView(R.id.avatar_iv)
    RoundAvatarImageView avatarIv;
    @BindView(R.id.ll_user)
    LinearLayout llUser;
    @BindView(R.id.course_name_tv)
    TextView courseNameTv;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.id_round_progress_view)
    ProgressView idRoundProgressView;
    @BindView(R.id.progress_tv)
    TextView progressTv;
    @BindView(R.id.progress_percent_tv)
    TextView progressPercentTv;
    @BindView(R.id.action_rate_rl)
    RelativeLayout actionRateRl;
    @BindView(R.id.kcal_tv)
    AlignBottomTextView kcalTv;
    @BindView(R.id.time_tv)
    AppCompatTextView timeTv;
    @BindView(R.id.share_sign_iv)
    AppCompatImageView shareSignIv;
    @BindView(R.id.kcal_name_tv)
    AppCompatTextView kcalNameTv;
    @BindView(R.id.time_name_tv)
    AppCompatTextView timeNameTv;

    /**
     * True selects the check-in template: the sign icon shows, the course name and action-rate
     * block are hidden, and days replace calories.
     */
    private boolean shareSign;  // 是否使用打卡分享的模板

    public ExerciseShareView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_share_exercise, this);
        ButterKnife.bind(this);

        // Starts as 80 of 100 labelled "80". setReport later sets max and progress but not this
        // text; the report's number goes into progressTv.
        idRoundProgressView.setMax(100)
                .setProgress(80)
                .setText("80")
                .refresh();
    }

    private void bindUserInfo() {
        WatchUserBaseModel model = UserSession2.getInstance().getUserModel();
        if (model == null)  return ;

        // Sex 1 gets the male default; any other value gets the female one.
        if (model.getSex() == 1) {
            avatarIv.setImageResource(R.drawable.me_head_male);
        } else {
            avatarIv.setImageResource(R.drawable.me_head_female);
        }

        userNameTv.setText(model.getRealName());

        if (model.getAvatarUrl() == null) {
            return;
        }
        ImageRequest requestHttps = ImageRequestBuilder.newBuilderWithSource(Uri.parse(model.getAvatarUrl()))
                .setProgressiveRenderingEnabled(true) // 支持jpg图片的渐进式展现
                .build();

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(
                requestHttps, getContext());
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                 @Override
                                 public void onNewResultImpl(@Nullable Bitmap bitmap) {
                                     if (avatarIv == null || bitmap == null) {
                                         return;
                                     }
                                     // getConfig can return null while copy needs a config, so
                                     // ARGB_8888 is the fallback. Otherwise the copy keeps the
                                     // source format and outlives the pipeline's bitmap, which is
                                     // valid only during the callback.
                                     Bitmap copy = bitmap.copy(bitmap.getConfig() != null
                                             ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                                     if (copy != null) {
                                         avatarIv.setImageBitmap(copy);
                                     }
                                 }

                                 @Override
                                 public void onFailureImpl(DataSource dataSource) {
                                 }
                             }, UiThreadImmediateExecutorService.getInstance()
        );
    }

    /**
     * report and its course report must be non-null, since both are dereferenced without checks.
     */
    public void setReport(CourseReport report, boolean shareSign) {
        this.shareSign = shareSign;
        bindUserInfo();
        CourseReport.CourseReportBean reportBean = report.getCourseReport();
        courseNameTv.setText(reportBean.getCourseName());

        idRoundProgressView.setMax(100)
                .setProgress(reportBean.getTotalFinishPercent())
                .refresh();
        // Concatenating with "" turns the int into text; for example, 75 gives "75".
        progressTv.setText(reportBean.getTotalFinishPercent() + "");

        timeTv.setTypeface(TypefaceUtils.getNumberTypeface(getContext()));
        progressTv.setTypeface(TypefaceUtils.getNumberTypeface(getContext()));
        progressPercentTv.setTypeface(TypefaceUtils.getNumberTypeface(getContext()));

        if (shareSign) {// 是打卡分享
            shareSignIv.setVisibility(VISIBLE);
            courseNameTv.setVisibility(GONE);
            actionRateRl.setVisibility(GONE);
            kcalNameTv.setText(R.string.dialog_share_sign_days);
            timeNameTv.setText(R.string.dialog_share_sign_time);

            // The value cell is built fresh in a fixed order: clear, a 35 sp number segment, a 14
            // sp unit segment, then rebuildText. 0xffffffff is opaque white.
            kcalTv.clearSegments();
            // In check-in mode the number is the total exercise days, followed by the day-unit
            // string.
            kcalTv.addSegment(new AlignBottomTextView.TextSegment(reportBean.getTotalExerciseDay() + "")
                    .setTypeface(getContext())
                    .setTextSize(DensityUtils.spToPx(getContext(), 35))
                    .setTextColor(0xffffffff));
            kcalTv.addSegment(new AlignBottomTextView.TextSegment(ResourceUtils.getString(R.string.my_plan_tian))
                    .setTextSize(DensityUtils.spToPx(getContext(), 14))
                    .setFontStyle(DensityUtils.dpToPx(getContext(), 2))
                    .setTextColor(0xffffffff));
            kcalTv.rebuildText();

            // The duration is formatted the same way in both templates.
            timeTv.setText(SportFormatUtils.formatDuration(reportBean.getDuration()));
        } else {// 是没有运动图标的普通分享
            shareSignIv.setVisibility(GONE);
            courseNameTv.setVisibility(VISIBLE);
            actionRateRl.setVisibility(VISIBLE);
            kcalNameTv.setText(R.string.grease);
            timeNameTv.setText(R.string.dialog_share_duration);

            kcalTv.clearSegments();
            // In normal mode the number is the calories, followed by the literal unit "kcal".
            kcalTv.addSegment(new AlignBottomTextView.TextSegment(reportBean.getCalory() + "")
                    .setTypeface(getContext())
                    .setTextSize(DensityUtils.spToPx(getContext(), 35))
                    .setTextColor(0xffffffff));
            kcalTv.addSegment(new AlignBottomTextView.TextSegment("kcal")
                    .setTextSize(DensityUtils.spToPx(getContext(), 14))
                    .setFontStyle(DensityUtils.dpToPx(getContext(), 2))
                    .setTextColor(0xffffffff));
            kcalTv.rebuildText();

            timeTv.setText(SportFormatUtils.formatDuration(reportBean.getDuration()));
        }

        // Course type 2 keeps the action-rate block as the template left it, so it is visible in
        // normal mode and hidden in check-in mode, with a 16 sp course name. Any other type hides
        // the block in both templates and centers the course name at 20 sp.
        if (reportBean.getCourseType() == 2) {// 是课程报告,有 达标率
            courseNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        } else {// 是普通运动
            actionRateRl.setVisibility(GONE);
            // The cast requires the course name's parent to be a RelativeLayout. addRule changes
            // the existing params object, and setLayoutParams applies it.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) courseNameTv.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            courseNameTv.setLayoutParams(params);
            courseNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        }
    }
}
