/*
 * Runs a full-screen guided exercise course and moves the screen between playing, paused and timed
 * rest states. onCreate binds the views and reads the video path and course model from the intent.
 * It then asks the presenter to load the playlist and has FenvatiaPlayerManager start the course
 * once the player layout first gets a non-zero width. From then on the presenter and the singleton
 * player manager drive the screen through the CoursePlayView methods. Taps, lifecycle callbacks
 * and the disconnect window go through pauseExercise, onFinish and showPlayerItem, which share
 * playState, the countdown observer and one overlay layout whose alpha also gates its buttons.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.courses.video.player.ExercisePlayerManager;
import com.fenvatia.haodong.activity.main.find.courses.video.player.FenvatiaPlayerManager;
import com.fenvatia.haodong.activity.main.find.courses.video.player.FenvatiaPlayerModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesExerciseModel;
import com.fenvatia.haodong.logic.view.NumberView;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.haodong.logic.weight.popupwindow.VideoPreViewModel;
import com.fenvatia.haodong.logic.weight.popupwindow.VideoPreviewDialog;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.lib.util.TypefaceUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.dialog.YesNoDialog;
import com.fenvatia.scale.ui.view.ImageDraweeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener for the ButterKnife-bound buttons,
 * CourseDisconnectWindow.DisconnectCallback for the outcomes of the disconnect window opened in
 * setPlayerModel, and CoursePlayView, through which the presenter and player manager update the
 * screen.
 */
public class ExerciseVideoActivity extends BaseMvpActivity implements View.OnClickListener, CourseDisconnectWindow.DisconnectCallback, CoursePlayView {
    /**
     * Intent extra keys written by start and read in initViews; the two must use the same keys, or
     * initViews gets null for the path and model.
     */
    private static final String PATH_EXTRA = "path";
    private static final String COURSES_MODEL_EXTRA = "courses_model";

    /**
     * Full-screen cover made visible before the first layout pass and faded away by hideBlackView;
     * getOverlayView also returns it.
     */
    @BindView(R.id.id_black_view)
    View mBlackView;
    /**
     * The first layout pass that gives this layout a non-zero width starts the course;
     * getBottomLayout returns it.
     */
    @BindView(R.id.id_video_layout)
    LinearLayout mFenvatiaPlayerLinearLayout;
    /**
     * Previous and next arrows; showCounts sets their visibility from the position, and
     * toggleTopControls hides both.
     */
    @BindView(R.id.id_center_left_iv)
    AppCompatImageView mCenterLeftIv;
    @BindView(R.id.id_center_right_iv)
    AppCompatImageView mCenterRightIv;
    /**
     * Overlay shared by the pause, rest countdown and setPlayerModel states. Its alpha is also a
     * gate: the next-action, continue, cover and exit taps in onClick do nothing while it is 0.
     */
    @BindView(R.id.id_rest_layout)
    FrameLayout mRestLayout;
    @BindView(R.id.id_continue_iv)
    AppCompatImageView mContinueIv;
    @BindView(R.id.id_exit_iv)
    AppCompatImageView mExitIv;
    /**
     * Opens the volume screen; the orientation button moves it by changing its layout rules and
     * right margin.
     */
    @BindView(R.id.id_sound_tv)
    AppCompatImageView mSoundIv;
    /**
     * Cover image on the overlay; tapping it during a rest skips the rest, and getCoverImage
     * returns it.
     */
    @BindView(R.id.id_rest_view)
    SimpleDraweeView mRestIv;
    /**
     * Shares the pause handling with the round progress view, which is the landscape pause target.
     */
    @BindView(R.id.id_video_pause_iv)
    AppCompatImageView mPauseIv;
    @BindView(R.id.id_video_frame_layout)
    FrameLayout mVideoFrameLayout;
    /**
     * Progress layout that is visible only in portrait.
     */
    @BindView(R.id.id_change_video_layout)
    FrameLayout mVerticalProgressLayout;
    @BindView(R.id.id_paragraph_progress_view)
    ProgressView mParagraphProgressView;
    /**
     * Countdown ring filled by onTick during a rest, counting the remaining milliseconds down to
     * 0.
     */
    @BindView(R.id.id_rest_progress_view)
    ProgressView mRestProgressView;
    @BindView(R.id.id_rest_tv)
    AppCompatTextView mRestTv;
    /**
     * mSecTv1 is the portrait seconds label and mSecTv2 the landscape one; both are hidden for
     * number-based actions.
     */
    @BindView(R.id.id_sec_tv1)
    AppCompatTextView mSecTv1;
    @BindView(R.id.id_sec_tv2)
    AppCompatTextView mSecTv2;
    /**
     * Action card on the overlay, labelled as the current action in pauseExercise and
     * setPlayerModel and as the next action in showPlayerItem.
     */
    @BindView(R.id.id_courses_next_action_iv)
    ImageDraweeView mNextActionIv;
    @BindView(R.id.id_courses_next_action_name_tv)
    AppCompatTextView mNextActionNameTv;
    @BindView(R.id.id_courses_next_action_tv)
    AppCompatTextView mNextActionTv;
    /**
     * Orientation toggle; toggleTopControls also uses its visibility as the shown or hidden state
     * of the top controls.
     */
    @BindView(R.id.id_orientation_tv)
    AppCompatImageView mOrientationIv;
    /**
     * Portrait bar and landscape ring; showTimeProgress sets both, and the layout methods decide
     * which one is visible.
     */
    @BindView(R.id.id_normal_progress_view)
    ProgressView mNormalProgressView;
    @BindView(R.id.id_round_progress_view)
    ProgressView mRoundProgressView;
    @BindView(R.id.id_time_tv)
    AppCompatTextView mTimeTv;
    /**
     * Count labels set by updateActionProgress; each portrait view has a landscape twin, and
     * isVertical picks which one is shown.
     */
    @BindView(R.id.id_true_action_times)
    AppCompatTextView mVerticalActionTimes;
    @BindView(R.id.id_vertical_bout_tv)
    AppCompatTextView mVerticalBoutTv;
    @BindView(R.id.id_true_action_times_hor)
    AppCompatTextView mHorizontalActionTimes;
    @BindView(R.id.id_horizontal_bout_tv)
    AppCompatTextView mHorizontalBoutTv;
    @BindView(R.id.id_action_name_tv)
    AppCompatTextView mActionTv;
    @BindView(R.id.id_horizontal_action_name_tv)
    AppCompatTextView mHorizontalActionTv;
    /**
     * While this is visible, taps on the pause controls are ignored.
     */
    @BindView(R.id.id_number_view)
    NumberView mNumberView;
    @BindView(R.id.id_exercise_trueaction_vertical_layout)
    LinearLayout trueaction_vertical_layout;
    @BindView(R.id.id_exercise_trueaction_hor_layout)
    LinearLayout trueaction_hor_layout;
    /**
     * Pause controls; only pauseExercise makes them visible, and rests and setPlayerModel hide
     * them.
     */
    @BindView(R.id.id_reset_pause_layout)
    LinearLayout mPauseLayout;
    @BindView(R.id.id_video_parent_layout)
    LinearLayout mVideoParentLayout;

    /**
     * Preview dialog holding the one-item list built by showNextActionPreview; the next-action
     * button opens it, and the back key dismisses it.
     */
    private VideoPreviewDialog previewPopupWindow;
    /**
     * Null until the first setPlayerModel call, which replaces it each time; onBackPressed checks
     * it for null.
     */
    private CourseDisconnectWindow disconnectWindow;
    private YesNoDialog dialog;
    /**
     * These are the play states. COUNTDOWN means a rest countdown is running. COUNTDOWN_DONE means
     * a pause was asked for during that countdown and is waiting for it to end. onFinish ignores
     * both countdown states, and pauseExercise turns COUNTDOWN into COUNTDOWN_DONE.
     */
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COUNTDOWN = 3;
    public static final int STATE_COUNTDOWN_DONE = 4;
    /**
     * Starts as playing. pauseExercise, onFinish, showPlayerItem, the cover tap and onTick change
     * it; getCurrentIndex returns it.
     */
    private int playState = STATE_PLAYING;

    /**
     * Assigned in createPresenter. initViews calls loadPlayList on it, so it must be set by the
     * time super.onCreate returns.
     */
    private ExerciseVideoPresenter presenter;

    private Unbinder unbinder;

    /**
     * True for portrait. The orientation button and onConfigurationChanged flip it, and each
     * method that has a portrait and a landscape view reads it to choose one.
     */
    private boolean isVertical = true;

    private CoursesExerciseModel coursesModel;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows a non-activity context as the caller. The course model goes in
     * as an extra that initViews reads back with getSerializableExtra.
     */
    public static void start(Context context, String path, CoursesExerciseModel coursesModel) {
        Intent intent = new Intent(context, ExerciseVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PATH_EXTRA, path);
        intent.putExtra(COURSES_MODEL_EXTRA, coursesModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so both window calls come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Every @BindView field is null until this line, and initViews needs them, so binding
        // comes first.
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    @Override
    public IBasePresenter createPresenter() {
        // The presenter receives this activity both as its context and as its CoursePlayView.
        presenter = new ExerciseVideoPresenter(this, this);
        return presenter;
    }

    /**
     * Builds the dialogs, gives the number labels their typeface and sets the starting layout. The
     * overlay starts at alpha 0 and GONE, which keeps its alpha-gated taps inert until a pause or
     * rest fades it in.
     */
    private void initViews() {
        dialog = new YesNoDialog(this);
        previewPopupWindow = new VideoPreviewDialog(this);
        mTimeTv.setTypeface(TypefaceUtils.getNumberTypeface(this));
        mVerticalBoutTv.setTypeface(TypefaceUtils.getNumberTypeface(this));
        mVerticalActionTimes.setTypeface(TypefaceUtils.getNumberTypeface(this));
        mHorizontalActionTimes.setTypeface(TypefaceUtils.getNumberTypeface(this));
        mHorizontalBoutTv.setTypeface(TypefaceUtils.getNumberTypeface(this));
        mRestLayout.setAlpha(0);
        mRestLayout.setVisibility(View.GONE);
        mRestIv.setVisibility(View.GONE);
        mNumberView.setVisibility(View.GONE);
        if (isVertical) {
            applyVerticalLayout();
        } else {
            applyHorizontalLayout();
        }
        // The extras are read before loadPlayList, so getCourseModel and getPlayerPath already
        // return them during that call.
        coursesModel = (CoursesExerciseModel) getIntent().getSerializableExtra(COURSES_MODEL_EXTRA);
        videoPath = getIntent().getStringExtra(PATH_EXTRA);
        presenter.loadPlayList();
        // Index 0 of 1 fails the first test in showCounts and falls to index == 0, so only the
        // right arrow shows at the start.
        showCounts(0, 1);
        setupPlayerLayoutListener();
        measureVideoFrame();
    }

    /**
     * Keeps the cover visible and waits for the player layout to be laid out. The first pass with
     * a non-zero width fades the cover and starts the course.
     */
    private void setupPlayerLayoutListener() {
        mBlackView.setVisibility(View.VISIBLE);
        mFenvatiaPlayerLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mFenvatiaPlayerLinearLayout.getWidth() > 0) {
                    // The listener removes itself before starting the course, so later layout
                    // passes, such as after a rotation, cannot call startCourse again.
                    mFenvatiaPlayerLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    hideBlackView();
                    FenvatiaPlayerManager.getInstance().startCourse();
                }
            }
        });
    }

    /**
     * setFillAfter keeps the cover at the animation's end state. The end listener then sets it
     * GONE so it stops taking space and touches.
     */
    public void hideBlackView() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.hide_anim_one_second);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBlackView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setFillAfter(true);
        mBlackView.startAnimation(animation);
    }

    private void measureVideoFrame() {
        // measure(0, 0) passes MeasureSpec UNSPECIFIED for both sides, so the frame works out its
        // own size; nothing here reads the result.
        mVideoFrameLayout.measure(0, 0);
    }


    /**
     * Landscape shows the round progress view, the landscape bout label, the action name and the
     * action layout, and hides the portrait bar and its layout. applyVerticalLayout sets the same
     * eight views the other way, so either call fully switches the layout.
     */
    private void applyHorizontalLayout() {
        mNormalProgressView.setVisibility(View.GONE);
        mRoundProgressView.setVisibility(View.VISIBLE);
        mVerticalBoutTv.setVisibility(View.GONE);
        mHorizontalBoutTv.setVisibility(View.VISIBLE);
        mVerticalProgressLayout.setVisibility(View.GONE);
        mHorizontalActionTv.setVisibility(View.VISIBLE);
        trueaction_vertical_layout.setVisibility(View.GONE);
        trueaction_hor_layout.setVisibility(View.VISIBLE);
    }

    private void applyVerticalLayout() {
        mNormalProgressView.setVisibility(View.VISIBLE);
        mRoundProgressView.setVisibility(View.GONE);
        mVerticalBoutTv.setVisibility(View.VISIBLE);
        mHorizontalBoutTv.setVisibility(View.GONE);
        mVerticalProgressLayout.setVisibility(View.VISIBLE);
        mHorizontalActionTv.setVisibility(View.GONE);
        trueaction_vertical_layout.setVisibility(View.VISIBLE);
        trueaction_hor_layout.setVisibility(View.GONE);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * ExercisePlayerManager resumes only if the user had not paused. FenvatiaPlayerManager always
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playState != STATE_PAUSED) {
            ExercisePlayerManager.resume();
        }
        FenvatiaPlayerManager.getInstance().resume();
    }

    /**
     * keepPlayerOnPause is set through setLoading and pauseOnPause through setPlayState. When
     * pauseOnPause is set, pauseExercise leaves the screen in STATE_PAUSED, so onResume will not
     * resume ExercisePlayerManager on return.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (keepPlayerOnPause) {
            ExercisePlayerManager.stop();
        }
        if (pauseOnPause) {
            FenvatiaPlayerManager.getInstance().pause();
            pauseExercise();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // countdownObserver is set only once a rest starts, so it may be null. Disposing it stops
        // ticks from reaching views after unbind.
        if (countdownObserver != null) {
            countdownObserver.dispose();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit dialog opens only when neither the preview dialog nor the disconnect window is
        // showing. Otherwise only the preview dialog is dismissed, and a showing disconnect window
        // stays open.
        if (!getPopupWindow().isShowing() && (disconnectWindow == null || !disconnectWindow.isShowing())) {
            showExitDialog();
        } else {
            getPopupWindow().dismiss();
        }
    }

    /**
     * Defaults to true, so leaving the screen pauses the exercise unless a caller turns this off
     * through setPlayState.
     */
    private boolean pauseOnPause = true;

    @Override
    public void setPlayState(boolean playState) {
        pauseOnPause = playState;
    }

    /**
     * Set through setLoading. When true, onPause and pauseExercise stop ExercisePlayerManager.
     */
    private boolean keepPlayerOnPause = true;

    @Override
    public void setLoading(boolean playState) {
        keepPlayerOnPause = playState;
    }

    @Override
    public void showActionLayout() {
        // Only the action layout for the current orientation changes, and showLoading hides that
        // same one. A rotation between the two calls leaves the other layout as it was.
        if (isVertical) {
            trueaction_vertical_layout.setVisibility(View.VISIBLE);
        } else {
            trueaction_hor_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        if (isVertical) {
            trueaction_vertical_layout.setVisibility(View.GONE);
        } else {
            trueaction_hor_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until the presenter exists. The title depends on checkPassed with the
     * presenter's elapsed seconds and the course duration; with no course model the duration
     * passed is 0.
     */
    private void showExitDialog() {
        if (presenter == null) {
            return;
        }
        // getDialog returns the field, so the dialog is rebuilt only when the field is null.
        if (getDialog() == null) {
            dialog = new YesNoDialog(this);
        }
        int duration = getCourseModel() != null ? getCourseModel().getCourse().getDuration() : 0;
        String title = getString(R.string.video_over_title_not_report);
        if (FenvatiaPlayerManager.getInstance().checkPassed(presenter.getElapsedSeconds(), duration)) {
            title = getString(R.string.video_over_title_confirm);
        }
        dialog.setTitleText(title)
                .setTitleSize(14)
                .setLeftText(getString(R.string.video_over_exercise))
                .setRightText(getString(R.string.video_continue))
                .showDialog();
        // Left hides the overlay and ends the training with exitTraining(false). Right only closes
        // the dialog and leaves playState and the overlay unchanged.
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.id_left_tv) {
                    dialog.dismissDialog();
                    mRestLayout.setVisibility(View.GONE);
                    presenter.exitTraining(false);
                    mRestLayout.setVisibility(View.GONE);
                } else if (i == R.id.id_right_tv) {
                    dialog.dismissDialog();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        measureVideoFrame();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isVertical = false;
            applyHorizontalLayout();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyVerticalLayout();
            isVertical = true;
        }
        // The seconds labels stay hidden when there is no current model or it is number-voiced.
        // Otherwise only the label for the new orientation shows.
        if (FenvatiaPlayerManager.getInstance().getCurrentModel() == null || FenvatiaPlayerManager.getInstance().getCurrentModel().isNumberVoice()) {
            mSecTv2.setVisibility(View.GONE);
            mSecTv1.setVisibility(View.GONE);
        } else {
            if (isVertical) {
                mSecTv2.setVisibility(View.GONE);
                mSecTv1.setVisibility(View.VISIBLE);
            } else {
                mSecTv1.setVisibility(View.GONE);
                mSecTv2.setVisibility(View.VISIBLE);
            }
        }
        super.onConfigurationChanged(newConfig);
    }


    // bind button
    @OnClick({R.id.id_round_progress_view, R.id.id_rest_view, R.id.id_orientation_tv, R.id.id_sound_tv, R.id.id_video_pause_iv,
            R.id.id_continue_iv, R.id.id_exit_iv, R.id.id_exit_all_iv, R.id.id_center_left_iv, R.id.id_center_right_iv, R.id.id_courses_next_action_iv, R.id.id_num_title_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_courses_next_action_iv:
                // An overlay alpha of 0 means the overlay is not shown, or pauseExercise has only just
                // started fading it in. Taps on its controls are ignored until then.
                if (mRestLayout.getAlpha() <= 0.0f) {
                    return;
                }
                previewPopupWindow.setLandscape(isVertical);
                previewPopupWindow.show();
                break;
            case R.id.id_center_left_iv:
                FenvatiaPlayerManager.getInstance().moveLeft();
                break;
            case R.id.id_center_right_iv:
                FenvatiaPlayerManager.getInstance().moveRight(true);
                break;
            case R.id.id_round_progress_view:
            case R.id.id_video_pause_iv:
                if (mNumberView != null && mNumberView.getVisibility() == View.VISIBLE) {
                    return;
                }
                // A pause tapped during a rest only becomes STATE_COUNTDOWN_DONE inside
                // pauseExercise and takes effect when the countdown ends.
                pauseExercise();
                break;
            case R.id.id_continue_iv:
                if (mRestLayout.getAlpha() <= 0.0f) {
                    return;
                }
                // Continue goes through onFinish, which does nothing while either countdown state
                // is set.
                onFinish();
                break;
            // Tapping the cover during a rest skips it: the countdown is disposed, the overlay
            // fades out and the player moves on with moveRight(false). Because playState becomes
            // playing, a pause deferred as STATE_COUNTDOWN_DONE is dropped. A real pause returns
            // early and is left for the continue button.
            case R.id.id_rest_view:
                if (mRestLayout.getAlpha() <= 0.0f) {
                    return;
                }
                if (playState == STATE_PAUSED) {
                    return;
                }
                if (countdownObserver != null) {
                    countdownObserver.dispose();
                }
                playState = STATE_PLAYING;
                FenvatiaPlayerManager.getInstance().stopBleData();
                // The three buttons stay unclickable until the next fade-in's end listener makes
                // them clickable again.
                mContinueIv.setClickable(false);
                mExitIv.setClickable(false);
                mRestIv.setClickable(false);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.hide_anim);
                // setFillAfter keeps the faded look, but the overlay stays VISIBLE at its old
                // alpha. This is why later fade-ins call clearAnimation before starting.
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only the buttons and cover are hidden here; the overlay layout itself
                        // keeps its visibility.
                        mRestIv.setVisibility(View.GONE);
                        mContinueIv.setVisibility(View.GONE);
                        mExitIv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mRestLayout.startAnimation(animation);
                FenvatiaPlayerManager.getInstance().moveRight(false);
                break;
            case R.id.id_orientation_tv:
                // Locks the screen to sensor landscape or sensor portrait and flips isVertical and
                // the icon; the layout swap follows in onConfigurationChanged. In landscape the
                // sound button loses its BELOW rule and takes a 66 dp right margin; in portrait it
                // goes back below the orientation button with 15 dp.
                if (isVertical) {
                    isVertical = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    mOrientationIv.setImageResource(R.drawable.watch_course_video_vertical);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSoundIv.getLayoutParams();
                    params.removeRule(RelativeLayout.BELOW);
                    params.rightMargin = DensityUtils.dpToPx(getApplicationContext(), 66.0f);
                    mSoundIv.setLayoutParams(params);
                } else {
                    isVertical = true;
                    mOrientationIv.setImageResource(R.drawable.watch_course_video_transverse);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSoundIv.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, R.id.id_orientation_tv);
                    params.rightMargin = DensityUtils.dpToPx(getApplicationContext(), 15.0f);
                    mSoundIv.setLayoutParams(params);
                }
                break;
            case R.id.id_sound_tv:
                // With the flag cleared, the onPause that follows does not stop
                // ExercisePlayerManager while the volume screen is open. The presenter's timer is
                // paused as well, and onActivityResult undoes both only for RESULT_VOLUME_CHANGED.
                setLoading(false);
                CoursesVolumeActivity.startForResult(this, FenvatiaPlayerManager.getInstance().getAudioPath(), REQUEST_COURSE_VOLUME);
                presenter.pauseTimer();
                break;

            case R.id.id_exit_iv:
                if (mRestLayout.getAlpha() <= 0.0f) {
                    return;
                }
                showExitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The request code ties the volume screen to onActivityResult, and the result code is the one
     * outcome that resumes there.
     */
    public static final int REQUEST_COURSE_VOLUME = 100;
    public static final int RESULT_VOLUME_CHANGED = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A volume change restarts the timer, applies the new volume and resumes through onFinish.
        // Any other result or request code changes nothing here.
        if (requestCode == REQUEST_COURSE_VOLUME && resultCode == RESULT_VOLUME_CHANGED) {
            setLoading(true);
            presenter.startTimer();
            FenvatiaPlayerManager.getInstance().updateVolume();
            onFinish();
            FenvatiaPlayerManager.getInstance().stopBleData();
        }
    }

    @Override
    public NumberView getNumberView() {
        return mNumberView;
    }

    @Override
    public void showActionProgress(int total, int boutNumber, boolean isNumber, int courseType) {
        Log.d("ExerciseVideo", "boutNumber:" + boutNumber + " total:" + total + " isNumber:" + isNumber + " courseType:" + courseType);
        if (isVertical) {
            mSecTv2.setVisibility(View.GONE);
            mSecTv1.setVisibility(View.VISIBLE);
        } else {
            mSecTv1.setVisibility(View.GONE);
            mSecTv2.setVisibility(View.VISIBLE);
        }
        String bouts = boutNumber + "/" + total;
        mHorizontalBoutTv.setText(bouts);
        mVerticalBoutTv.setText(bouts);
        if (isNumber) {
            mSecTv2.setVisibility(View.GONE);
            mSecTv1.setVisibility(View.GONE);
            String numberText = boutNumber + "/" + total;
            mHorizontalBoutTv.setText(numberText);
            mVerticalBoutTv.setText(numberText);
        }
    }

    @Override
    public void updateActionProgress(int total, int actionNumber, boolean isNumber, int courseType) {
        Log.d("ExerciseVideo", "actionNumber:" + actionNumber + " total:" + total + " isNumber:" + isNumber + " courseType:" + courseType);
        // Only number-based actions with courseType 2 update the count labels, using the raw
        // actionNumber. Any other combination only logs.
        if (isNumber && courseType == 2) {
            mSecTv2.setVisibility(View.GONE);
            mSecTv1.setVisibility(View.GONE);
            mVerticalActionTimes.setText(String.valueOf(actionNumber));
            mHorizontalActionTimes.setText(String.valueOf(actionNumber));
        }
    }

    @Override
    public void toggleTopControls() {
        // mOrientationIv is null after onDestroy unbinds, so a late call does nothing.
        if (mOrientationIv == null) {
            return;
        }
        int visibility = View.VISIBLE;
        // Hiding also hides both arrows. Showing restores them through showCounts with the saved
        // index and total, so they again match the position.
        if (mOrientationIv.getVisibility() == View.VISIBLE) {
            visibility = View.GONE;
            mCenterLeftIv.setVisibility(View.GONE);
            mCenterRightIv.setVisibility(View.GONE);
        } else {
            showCounts(currentIndex, totalCount);
        }
        mOrientationIv.setVisibility(visibility);
        mSoundIv.setVisibility(visibility);
    }

    @Override
    public YesNoDialog getDialog() {
        return dialog;
    }

    @Override
    public VideoPreviewDialog getPopupWindow() {
        return previewPopupWindow;
    }

    @Override
    public ProgressView getProgressView() {
        return mParagraphProgressView;
    }

    /**
     * These CoursePlayView getters expose bound views under the interface's names: getTitleText
     * gives the time label, getInfoText the action name, getCountText the landscape action name,
     * and getPlayerContainer the overlay.
     */
    @Override
    public AppCompatTextView getTitleText() {
        return mTimeTv;
    }

    @Override
    public AppCompatTextView getInfoText() {
        return mActionTv;
    }

    @Override
    public AppCompatTextView getCountText() {
        return mHorizontalActionTv;
    }

    @Override
    public LinearLayout getTopLayout() {
        return mVideoParentLayout;
    }


    @Override
    public SimpleDraweeView getCoverImage() {
        return mRestIv;
    }

    @Override
    public AppCompatImageView getPlayIcon() {
        return mContinueIv;
    }

    @Override
    public AppCompatImageView getMusicIcon() {
        return mExitIv;
    }

    @Override
    public FrameLayout getPlayerContainer() {
        return mRestLayout;
    }

    @Override
    public LinearLayout getBottomLayout() {
        return mFenvatiaPlayerLinearLayout;
    }

    /**
     * Both start at 0 and are overwritten by showCounts(0, 1) in initViews.
     */
    private int currentIndex;
    private int totalCount;

    /**
     * This keeps the last values for toggleTopControls. For example, with total 5: index 0 shows only the
     * right arrow, 1 to 3 show both, and 4 shows only the left. Any other index leaves both arrows
     * as they were.
     */
    @Override
    public void showCounts(int index, int total) {
        this.currentIndex = index;
        this.totalCount = total;
        // With total 1, index 0 takes the index == 0 branch, so only the right arrow shows.
        if (index > 0 && index + 1 < total) {
            mCenterLeftIv.setVisibility(View.VISIBLE);
            mCenterRightIv.setVisibility(View.VISIBLE);
        } else if (index == 0) {
            mCenterLeftIv.setVisibility(View.GONE);
            mCenterRightIv.setVisibility(View.VISIBLE);
        } else if (index + 1 == total) {
            mCenterLeftIv.setVisibility(View.VISIBLE);
            mCenterRightIv.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isPlaying() {
        return isDestroyed();
    }

    @Override
    public View getOverlayView() {
        return mBlackView;
    }

    @Override
    public void pauseExercise() {
        // A pause during the rest countdown is deferred until the countdown ends
        if (playState == STATE_COUNTDOWN) {
            playState = STATE_COUNTDOWN_DONE;
            return;
        }
        // Before the state becomes paused, BLE data is started and the player manager's own
        // countdown is disposed.
        FenvatiaPlayerManager.getInstance().startBleData();
        FenvatiaPlayerManager.getInstance().disposeCountdown();
        playState = STATE_PAUSED;

        // When a current model exists, the preview dialog and the action card show it as the
        // current action, and the presenter receives its image through onDeviceData.
        final FenvatiaPlayerModel playerModel = FenvatiaPlayerManager.getInstance().getCurrentModelOrNull();
        if(FenvatiaPlayerManager.getInstance().getCurrentModelOrNull()!=null) {
            showNextActionPreview(playerModel);
            mNextActionIv.loadImage(playerModel.getCoursesImgUrl());
            mNextActionNameTv.setText(playerModel.getName());
            mNextActionTv.setText(R.string.courses_now_action);
            presenter.onDeviceData(10,isVertical,playerModel.getCoursesImgUrl());
        }
        // The overlay is reset to alpha 0 and its kept hide animation cleared, then faded to 1
        // over 100 ms. The three buttons become clickable only when the fade ends.
        mRestLayout.setAlpha(0);
        mRestLayout.setVisibility(View.VISIBLE);
        mRestLayout.clearAnimation();
        FenvatiaPlayerManager.getInstance().stopPlayers();
        // The flag is false while the volume screen is open, so a pause from onPause then leaves
        // ExercisePlayerManager running.
        if (keepPlayerOnPause) {
            ExercisePlayerManager.stop();
        }
        final ObjectAnimator animator = ObjectAnimator.ofFloat(mRestLayout, "alpha", 0, 1);
        animator.setDuration(100);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // mRestLayout is null after onDestroy unbinds, so a fade that ends late touches no
                // views.
                if (mRestLayout == null) {
                    return;
                }
                mContinueIv.setClickable(true);
                mExitIv.setClickable(true);
                mRestIv.setClickable(true);
            }
        });
        animator.start();
        mContinueIv.setVisibility(View.VISIBLE);
        mExitIv.setVisibility(View.VISIBLE);
        mRestIv.setVisibility(View.VISIBLE);
        // Unlike a rest, a pause shows the pause layout and hides the rest ring, its text and the
        // number view.
        mPauseLayout.setVisibility(View.VISIBLE);
        mRestProgressView.setVisibility(View.GONE);
        mRestTv.setVisibility(View.GONE);
        mNumberView.setVisibility(View.GONE);
    }

    private DisposableObserver<Long> countdownObserver;

    @Override
    public void onFinish() {
        // Because of this guard, continue, onConnected and a volume change cannot end a rest
        // early. Only the cover tap or the countdown itself ends it.
        if (playState == STATE_COUNTDOWN || playState == STATE_COUNTDOWN_DONE) {

            return;
        }
        // Resuming stops BLE data, makes the overlay buttons unclickable and fades the overlay
        // out. It then restarts the video with playVideo(false) and resumes ExercisePlayerManager.
        FenvatiaPlayerManager.getInstance().stopBleData();
        playState = STATE_PLAYING;
        mContinueIv.setClickable(false);
        mExitIv.setClickable(false);
        mRestIv.setClickable(false);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.hide_anim);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRestIv.setVisibility(View.GONE);
                mContinueIv.setVisibility(View.GONE);
                mExitIv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRestLayout.startAnimation(animation);
        FenvatiaPlayerManager.getInstance().playVideo(false);
        ExercisePlayerManager.resume();
    }

    @Override
    public int getCurrentIndex() {
        return playState;
    }

    @Override
    public void showPlayerItem(long time, final FenvatiaPlayerModel playerModel) {
        playState = STATE_COUNTDOWN;
        if (time == 0) {
            FenvatiaPlayerManager.getInstance().moveRight(false);
            return;
        }
        showNextActionPreview(playerModel);
        // rest time in milliseconds
        final long duration = time * 1000L;
        FenvatiaPlayerManager.getInstance().stopPlayers();
        FenvatiaPlayerManager.getInstance().playPrompt(1);
        countdownObserver = new DisposableObserver<Long>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Long aLong) {
                onTick(aLong);
            }

            // each tick is 100 ms
            public void onTick(Long aLong) {
                if (mRestProgressView == null) {
                    return;
                }
                // Interval values run 0, 1, 2 and so on, so multiplying by 100 gives elapsed
                // milliseconds. For a 10 s rest, tick 35 gives 3500 ms and shows 10 − 3 = 7
                // through integer division; tick 100 reaches 10000 and ends the rest.
                aLong *= 100;
                long value = duration / 1000 - aLong / 1000;
                if (aLong >= duration) {
                    FenvatiaPlayerManager.getInstance().playPrompt(2);
                    mRestProgressView.setProgress(0)
                            .setText("0")
                            .refresh();
                    // A pause asked for during the countdown (STATE_COUNTDOWN_DONE) is applied
                    // only here, once the rest reaches zero. Otherwise the rest is over, and the
                    // rest-end prompt's onCompleted moves on.
                    if (playState == STATE_COUNTDOWN_DONE) {
                        pauseExercise();
                    } else if (playState == STATE_COUNTDOWN) {
                        playState = STATE_PLAYING;
                    }
                } else {
                    // The max is the full duration and the progress the remaining milliseconds, so
                    // the ring empties as the rest runs.
                    mRestProgressView.setMax(duration)
                            .setProgress(duration - aLong)
                            .setText(String.valueOf(value))
                            .refresh();
                }
            }
        };

        // Ticks arrive on the main thread every 100 ms, and tick n comes at about (n + 1) × 100
        // ms. take closes the stream 300 ms after the rest's length, so for a 10 s rest tick 100
        // comes near 10100 ms, inside the 10300 ms window.
        Observable.interval(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(duration + 300L, TimeUnit.MILLISECONDS)
                .subscribe(countdownObserver);
        presenter.onDeviceData(10,isVertical,playerModel.getCoursesImgUrl());
        mNextActionIv.loadImage(playerModel.getCoursesImgUrl());
        mNextActionNameTv.setText(playerModel.getName());
        // Unlike pauseExercise and setPlayerModel, the card here labels the model as the next
        // action.
        mNextActionTv.setText(R.string.courses_next_action);
        // The animator starts from 0 anyway, so the overlay still fades in over 500 ms.
        // clearAnimation drops the kept hide animation from an earlier onFinish or skipped rest.
        mRestLayout.setAlpha(1f);
        mRestLayout.setVisibility(View.VISIBLE);
        mRestLayout.clearAnimation();

        final ObjectAnimator animator = ObjectAnimator.ofFloat(mRestLayout, "alpha", 0, 1);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mRestLayout == null) {
                    return;
                }
                mContinueIv.setClickable(true);
                mExitIv.setClickable(true);
                mRestIv.setClickable(true);
            }
        });
        animator.start();
        mContinueIv.setVisibility(View.VISIBLE);
        mExitIv.setVisibility(View.VISIBLE);
        mRestIv.setVisibility(View.VISIBLE);
        // A rest shows the countdown ring and its text but not the pause layout.
        mPauseLayout.setVisibility(View.GONE);
        mRestProgressView.setVisibility(View.VISIBLE);
        mRestTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPlayerModel(final FenvatiaPlayerModel playerModel) {
        FenvatiaPlayerManager.getInstance().stopPlayers();
        if (playerModel != null) {
            presenter.onDeviceData(10,isVertical,playerModel.getCoursesImgUrl());
            mNextActionIv.loadImage(playerModel.getCoursesImgUrl());
            mNextActionNameTv.setText(playerModel.getName());
            mNextActionTv.setText(R.string.courses_now_action);
        }

        mRestLayout.setAlpha(1f);
        mRestLayout.setVisibility(View.VISIBLE);
        mRestLayout.clearAnimation();

        final ObjectAnimator animator = ObjectAnimator.ofFloat(mRestLayout, "alpha", 0, 1);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mRestLayout == null) {
                    return;
                }
                mContinueIv.setClickable(true);
                mExitIv.setClickable(true);
                mRestIv.setClickable(true);
            }
        });
        animator.start();
        mContinueIv.setVisibility(View.GONE);
        mExitIv.setVisibility(View.GONE);
        mRestIv.setVisibility(View.GONE);
        mPauseLayout.setVisibility(View.GONE);
        mRestProgressView.setVisibility(View.GONE);
        mRestTv.setVisibility(View.GONE);
        if (disconnectWindow != null && disconnectWindow.isShowing()) {
            disconnectWindow.dismiss();
        }
        disconnectWindow = new CourseDisconnectWindow(this);
        disconnectWindow.show(this);
    }

    /**
     * Builds a one-item list from the model's id, name and HTTP path and hands it to the preview
     * dialog that the next-action button opens. pauseExercise checks the model for null before
     * calling this.
     */
    private void showNextActionPreview(FenvatiaPlayerModel playerModel) {
        List<VideoPreViewModel> viewModels = new ArrayList<>();
        final VideoPreViewModel viewModel = new VideoPreViewModel();
        viewModel.setId(playerModel.getPlayerId());
        viewModel.setName(playerModel.getName());
        viewModel.setUrl(playerModel.getPlayerHttpPath());
        viewModels.add(viewModel);
        getPopupWindow().setVideos(viewModels);
    }

    @Override
    public void showTimeProgress(long duration, long time) {
        // Both progress views get the same max and progress, whichever is visible; the null checks
        // cover calls after unbind.
        if (mNormalProgressView == null) {
            return;
        }
        mNormalProgressView.setMax(duration).setProgress(time).refresh();
        if (mRoundProgressView == null) {
            return;
        }
        mRoundProgressView.setMax(duration).setProgress(time).refresh();
    }

    private String videoPath;

    @Override
    public String getPlayerPath() {
        return videoPath;
    }

    @Override
    public CoursesExerciseModel getCourseModel() {
        return coursesModel;
    }

    @Override
    public void onConnected() {
        onFinish();
    }

    @Override
    public void onConnectTimeout() {
        mRestLayout.setVisibility(View.GONE);
        presenter.exitTraining(false);
        mRestLayout.setVisibility(View.GONE);
        FenvatiaPlayerManager.getInstance().setBleLogging(true);
        FenvatiaPlayerManager.getInstance().reset(false);
    }

    @Override
    public void onExit() {
        mRestLayout.setVisibility(View.GONE);
        presenter.exitTraining(false);
        mRestLayout.setVisibility(View.GONE);
        FenvatiaPlayerManager.getInstance().setBleLogging(true);
        FenvatiaPlayerManager.getInstance().reset(false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_video;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
