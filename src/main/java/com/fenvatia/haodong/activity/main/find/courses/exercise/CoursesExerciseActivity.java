/*
 * Shows one course's detail screen and hands its data and download logic to
 * CoursesExercisePresenter, which is built in createPresenter and given the intent extras in
 * initViews. The activity mostly exposes its bound views and popups through the
 * CoursesExerciseView getters, so the presenter can fill and update them, and it routes clicks
 * back into the presenter. Starting the exercise needs storage permission; when that is missing,
 * the permission is requested and the same start choice runs again from
 * onRequestPermissionsResult. Scrolling recolours the title bar, and resuming refreshes the
 * background-music label and releases the exercise player.
 */
package com.fenvatia.haodong.activity.main.find.courses.exercise;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.main.find.courses.video.CourseBackgroundMusicActivity;
import com.fenvatia.haodong.activity.main.find.courses.video.CourseExplainActivity;
import com.fenvatia.haodong.activity.main.find.courses.video.player.ExercisePlayerManager;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.TitleBarColorHelper;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesExerciseModel;
import com.fenvatia.haodong.logic.preferences.MusicPrefs;
import com.fenvatia.haodong.logic.push.DownloadFileHelper;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.haodong.logic.weight.popupwindow.ToastPopupWindow;
import com.fenvatia.haodong.logic.weight.popupwindow.VideoPreviewDialog;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.lib.util.StorageUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.lib.util.TypefaceUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.dialog.YesNoDialog;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class CoursesExerciseActivity extends BaseMvpActivity implements View.OnClickListener, CoursesExerciseView {

    @BindView(R.id.id_courses_bg)
    ImageDraweeView mCoursesImageView;
    @BindView(R.id.id_courses_name_tv)
    AppCompatTextView mCoursesNameTv;
    @BindView(R.id.id_courses_type_rl)
    RelativeLayout mCourseTypeRl;
    @BindView(R.id.id_courses_type_bg_iv)
    ImageDraweeView mCourseTypeBgIv;
    @BindView(R.id.id_courses_count_tv)
    AppCompatTextView mCoursesCountTv;
    @BindView(R.id.id_courses_time_tv)
    AppCompatTextView mCoursesTimeTv;
    @BindView(R.id.id_courses_difficulty_tv)
    AppCompatTextView mCoursesDifficultyTv;
    @BindView(R.id.id_courses_explain_tv)
    AppCompatTextView mCoursesExplainTv;

    @BindView(R.id.id_courses_list_rv)
    RecyclerView mCoursesListRv;
    @BindView(R.id.id_start_exercise_tv)
    AppCompatTextView mStartExerciseTv;
    @BindView(R.id.id_start_exercise_iv)
    AppCompatImageView mStartExerciseIv;
    @BindView(R.id.id_start_exercise_layout)
    LinearLayout mStartExerciseLayout;
    @BindView(R.id.id_courses_music_tv)
    AppCompatTextView mMusicTv;
    @BindView(R.id.id_progress_view)
    ProgressView mProgressView;
    @BindView(R.id.id_title_layout)
    MainTitleLayout mainTitleLayout;
    @BindView(R.id.id_courses_scroll_view)
    CourseExerciseScrollView mScrollView;

    /**
     * The preview dialog returned by getConfirmDialog. An exercise-item click sets its starting
     * action and shows it, and back press dismisses it before leaving the screen.
     */
    private VideoPreviewDialog actionPopup = null;
    /**
     * Assigned in createPresenter. initViews and the click handlers assume it is already non-null.
     */
    private CoursesExercisePresenter presenter = null;
    /**
     * Toast-style popup, preset with the download-done text and no loading indicator, and returned
     * by getActionPopup.
     */
    private ToastPopupWindow secondaryPopup = null;
    /**
     * Created on the first exit request and reused afterwards.
     */
    private YesNoDialog exitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_courses_exercise;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);
        // initViews dereferences the bound views and the presenter, so both must already be set
        // when super.onCreate returns.
        initViews();
        initData();
    }

    private void initViews(){
        actionPopup = new VideoPreviewDialog(this);
        secondaryPopup = new ToastPopupWindow(this);
        secondaryPopup.setText(getString(R.string.course_download_done));
        secondaryPopup.setLoadingVisibility(View.GONE);
        // A missing coursesId falls back to -1 and the other extras fall back to 0. start(context,
        // id) passes 0 for all three of those.
        int coursesId = getIntent().getIntExtra("coursesId", -1);
        int userTrainCourseId = getIntent().getIntExtra("userTrainCourseId", 0);
        int userTrainId = getIntent().getIntExtra("userTrainId", 0);
        int courseTime = getIntent().getIntExtra("courseTime", 0);
        // The count, time and difficulty labels use the numeric typeface.
        mCoursesDifficultyTv.setTypeface(TypefaceUtils.getNumberTypeface(this));
        mCoursesTimeTv.setTypeface(TypefaceUtils.getNumberTypeface(this));
        mCoursesCountTv.setTypeface(TypefaceUtils.getNumberTypeface(this));
        presenter.setup(coursesId, userTrainCourseId, userTrainId, courseTime);
        mainTitleLayout.setLeftIcon(R.drawable.common_back).setRightIcon(R.drawable.watch_plan_more)
                .setRightIconVisible(View.GONE).setBottomLineVisible(View.GONE).setOnClickListener(this);
        // Each scroll passes the banner image height and the current vertical offset t to the
        // colour helper, so the title bar shade follows how far the banner has scrolled.
        mScrollView.setOnScrollChangeListener((l, t, oldl, oldt) -> TitleBarColorHelper.applyScrollColor(mainTitleLayout, mCoursesImageView.getHeight(), t));
        LinearLayout.LayoutParams coursesNameTvParams = (LinearLayout.LayoutParams) mCoursesNameTv.getLayoutParams();
        RelativeLayout.LayoutParams coursePlayRlParams = (RelativeLayout.LayoutParams) mCourseTypeBgIv.getLayoutParams();
        // When getDefaultCode returns 1, the title is 28sp and the badge is 70dp wide. Any other
        // value gives a 21sp title with 30dp side margins and a 105dp badge.
        if (StringUtils.getDefaultCode() == 1) {
            mCoursesNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            coursePlayRlParams.width = DeviceUtils.dpToPx(70);
        }else {
            mCoursesNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            coursesNameTvParams.leftMargin = DeviceUtils.dpToPx(30);
            coursesNameTvParams.rightMargin = DeviceUtils.dpToPx(30);
            coursePlayRlParams.width = DeviceUtils.dpToPx(105);
        }
        // The params were edited in place, so setting them back is what makes the views lay out
        // again with the new sizes.
        mCourseTypeBgIv.setLayoutParams(coursePlayRlParams);
        mCoursesNameTv.setLayoutParams(coursesNameTvParams);
    }

    private void initData(){

    }

    @Override
    public IBasePresenter createPresenter() {
        // Keeps a typed reference as well as returning it to the base class, because this activity
        // calls presenter methods directly.
        presenter = new CoursesExercisePresenter(this, this);
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any exercise player still held is released each time this screen returns to the front.
        ExercisePlayerManager.release();

        // show the music name without its file extension
        String musicName = MusicPrefs.getMusicName();
        // Cuts at the first dot, so "warm.up.mp3" shows as "warm". A name with no dot is shown
        // unchanged.
        if(musicName.contains(".")){
            musicName = musicName.substring(0, musicName.indexOf("."));
        }
        mMusicTv.setText(musicName);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared download helper's state when this screen goes away.
        DownloadFileHelper.getInstance().reset();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mCoursesListRv;
    }

    @Override
    public AppCompatTextView getTitleText() {
        return mCoursesNameTv;
    }

    @Override
    public ImageDraweeView getImageView() {
        return mCoursesImageView;
    }

    /**
     * This is the start-button label. onClick and onRequestPermissionsResult compare its text to
     * choose between starting and downloading, so whatever the presenter writes here drives that
     * choice.
     */
    @Override
    public AppCompatTextView getInfoText() {
        return mStartExerciseTv;
    }

    @Override
    public AppCompatImageView getLeftIcon() {
        return mStartExerciseIv;
    }

    @Override
    public LinearLayout getInfoLayout() {
        return mStartExerciseLayout;
    }

    @Override
    public ProgressView getProgressView() {
        return mProgressView;
    }

    /**
     * The presenter fills these by getter name: the name text is the count label, the unit text is
     * the difficulty label, the quantity text is the explain label and the status text is the time
     * label.
     */
    @Override
    public AppCompatTextView getNameText() {
        return mCoursesCountTv;
    }

    @Override
    public AppCompatTextView getUnitText() {
        return mCoursesDifficultyTv;
    }

    @Override
    public AppCompatTextView getQuantityText() {
        return mCoursesExplainTv;
    }

    @Override
    public AppCompatTextView getStatusText() {
        return mCoursesTimeTv;
    }

    /**
     * Reports whether the activity has been destroyed.
     */
    @Override
    public boolean isCompact() {
        return isDestroyed();
    }

    /**
     * getActionPopup returns the toast popup held in secondaryPopup, while getConfirmDialog below
     * returns the preview dialog held in actionPopup.
     */
    @Override
    public ToastPopupWindow getActionPopup() {
        return secondaryPopup;
    }

    @Override
    public VideoPreviewDialog getConfirmDialog() {
        return actionPopup;
    }

    @Override
    public MainTitleLayout getTitleLayout() {
        return mainTitleLayout;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return mCourseTypeRl;
    }

    /**
     * Lets the presenter close the screen.
     */
    @Override
    public void clearState() {
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an activity.
     */
    public static void start(Context context, int coursesId, int userTrainCourseId, int userTrainId, int courseTime) {
        Intent intent = new Intent();
        intent.setClass(context, CoursesExerciseActivity.class);
        intent.putExtra("coursesId", coursesId);
        intent.putExtra("userTrainCourseId", userTrainCourseId);
        intent.putExtra("userTrainId", userTrainId);
        intent.putExtra("courseTime", courseTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the course with zero user-train ids and zero course time.
     */
    public static void start(Context context, int coursesId) {
        start(context, coursesId, 0, 0, 0);
    }

    @OnClick({R.id.id_left_tv, R.id.id_right_iv, R.id.id_start_exercise_tv, R.id.id_start_exercise_layout,
            R.id.id_courses_explain_layout, R.id.id_courses_music_layout})
    @Override
    @Instrumented
    public void onClick(View view) {
        // Passes the click to the instrumentation agent before handling it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.id_left_iv:
                finish();
                break;
            case R.id.id_right_iv:
                showExitDialog();
                break;
            case R.id.id_start_exercise_layout:
            case R.id.id_start_exercise_tv:
                // Starting or downloading needs storage permission. Without it, a request is sent
                // and the choice is made again in onRequestPermissionsResult once the permission
                // is granted.
                if(StorageUtils.hasStoragePermission(this)){
                    // The label text decides the action. The start-download or join label calls
                    // onStartClick, and any other label runs checkAndDownload(true, true).
                    if(mStartExerciseTv.getText().toString().equals(getString(R.string.course_start_download)) ||
                            mStartExerciseTv.getText().toString().equals(getString(R.string.course_join))){
                        presenter.onStartClick();
                    } else {
                        presenter.checkAndDownload(true, true);
                    }
                }else {
                    StorageUtils.requestStoragePermission(this);
                }
                break;
            case R.id.id_courses_explain_layout:
                // Opens the explanation screen with the presenter's current course model.
                CourseExplainActivity.start(this, presenter.getModel());
                break;
            case R.id.id_courses_music_layout:
                CourseBackgroundMusicActivity.start(this);
                break;
            case R.id.id_courses_exercise_item:
                // A non-null tag must be a CoursesAction, or the cast throws; the preview then
                // opens at that action. A null tag shows the dialog at whatever position it
                // already holds.
                Object object = view.getTag();
                if(object!=null){
                    CoursesExerciseModel.Course.CoursesActionList.CoursesAction coursesAction = (CoursesExerciseModel.Course.CoursesActionList.CoursesAction)object;
                    getConfirmDialog().setInitialIndexById(coursesAction.getId());
                }
                getConfirmDialog().show();
                break;
        }
    }

    private void showExitDialog(){
        // The dialog is reused across calls, but the title, button texts and listener are set
        // again each time, and the new listener replaces the previous one.
        if(exitDialog == null){
            exitDialog = new YesNoDialog(CoursesExerciseActivity.this);
        }
        exitDialog.setTitleText(getString(R.string.dialog_confirm_exit_course_title)).setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.dialog_confirm_exit_course_yes)).showDialog();
        exitDialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {

                    case R.id.id_left_tv:
                        exitDialog.dismissDialog();
                        break;
                    case R.id.id_right_tv:
                        // Dismisses the dialog before asking the presenter to remove the course.
                        // The left button only dismisses.
                        exitDialog.dismissDialog();
                        presenter.removeCourse();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 on API 23 and above is handled. Only the first permission and result
        // are read, so a single-permission request is assumed.
        if (requestCode == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // On denial, the screen closes only when the rationale may still be shown.
                // Otherwise it stays open and nothing is started.
                if (shouldShowRequestPermissionRationale(permissions[0])) {
                    finish();
                }
            } else {
                // On grant, repeats the same label-based choice as the start-button click.
                if(mStartExerciseTv.getText().toString().equals(getString(R.string.course_start_download)) ||
                        mStartExerciseTv.getText().toString().equals(getString(R.string.course_join))){
                    presenter.onStartClick();
                } else {
                    presenter.checkAndDownload(true, true);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview dialog, and leaves the screen only when no preview is
        // showing.
        if(getConfirmDialog().isShowing()){
            getConfirmDialog().dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
