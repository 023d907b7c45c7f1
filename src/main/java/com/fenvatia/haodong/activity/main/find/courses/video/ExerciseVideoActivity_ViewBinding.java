/*
 * Binds the views of an exercise-video screen to the fields of an ExerciseVideoActivity and sends
 * clicks on twelve of those views to the activity's single onClick method. The constructor looks
 * up each view by resource id inside the source view, checks it against the field's declared type
 * and assigns it to the target. For each clickable view it also keeps a private reference so that
 * its listener can be removed later. unbind reverses this by clearing every bound field, detaching
 * each stored listener and dropping the target, so it works once per instance, and no bound view
 * may be used through the activity afterwards.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.NumberView;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.scale.ui.view.ImageDraweeView;

/**
 * The type parameter lets the same binding fill the fields of ExerciseVideoActivity or any
 * subclass of it, since every assignment goes through T.
 */
public class ExerciseVideoActivity_ViewBinding<T extends ExerciseVideoActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null in unbind, and that null is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * This field and the eleven below hold only the views that got a click listener, so unbind can
   * still reach them after the matching target fields have been set to null.
   */
  private View viewVideoLayout;

  private View viewOrientation;

  private View viewSound;

  private View viewRoundProgress;

  private View viewCenterLeft;

  private View viewCenterRight;

  private View viewVideoParent;

  private View viewRest;

  private View viewPause;

  private View viewExit;

  private View viewContinue;

  private View viewNextAction;

  /**
   * Must run on the UI thread before the activity reads any bound field; a missing id or a view of
   * the wrong class makes the lookup fail with an exception whose message carries the quoted field
   * description.
   */
  @UiThread
  public ExerciseVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it is found, cast into the target field,
    // saved in its private field, and then given a listener.
    View view;
    target.mParagraphProgressView = Utils.findRequiredViewAsType(source, R.id.id_paragraph_progress_view, "field 'mParagraphProgressView'", ProgressView.class);
    // The view is found untyped first because the same instance is both the field value and the
    // click source; castView then checks it really is a LinearLayout before assigning it.
    view = Utils.findRequiredView(source, R.id.id_video_layout, "field 'mFenvatiaPlayerLinearLayout' and method 'onClick'");
    target.mFenvatiaPlayerLinearLayout = Utils.castView(view, R.id.id_video_layout, "field 'mFenvatiaPlayerLinearLayout'", LinearLayout.class);
    viewVideoLayout = view;
    // A debouncing listener ignores further clicks, on any view using such a listener, until the
    // main thread has run again after the first one, so a fast double tap triggers at most one
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view calls this same handler, which therefore has to tell the sources
        // apart from the clicked view itself, for example by its id.
        target.onClick(clickedView);
      }
    });
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.id_time_tv, "field 'mTimeTv'", AppCompatTextView.class);
    // The cast checks the class of the view in the layout, not the id's name, so this succeeds as
    // long as the element is an AppCompatImageView.
    view = Utils.findRequiredView(source, R.id.id_orientation_tv, "field 'mOrientationIv' and method 'onClick'");
    target.mOrientationIv = Utils.castView(view, R.id.id_orientation_tv, "field 'mOrientationIv'", AppCompatImageView.class);
    viewOrientation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_sound_tv, "field 'mSoundIv' and method 'onClick'");
    target.mSoundIv = Utils.castView(view, R.id.id_sound_tv, "field 'mSoundIv'", AppCompatImageView.class);
    viewSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The normal progress view is only looked up, while the round one just below also receives
    // clicks.
    target.mNormalProgressView = Utils.findRequiredViewAsType(source, R.id.id_normal_progress_view, "field 'mNormalProgressView'", ProgressView.class);
    view = Utils.findRequiredView(source, R.id.id_round_progress_view, "field 'mRoundProgressView' and method 'onClick'");
    target.mRoundProgressView = Utils.castView(view, R.id.id_round_progress_view, "field 'mRoundProgressView'", ProgressView.class);
    viewRoundProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // From here down to mSecTv2 the views are plain lookups with no listener; vertical and
    // horizontal variants of the same text are bound as separate fields.
    target.mVerticalBoutTv = Utils.findRequiredViewAsType(source, R.id.id_vertical_bout_tv, "field 'mVerticalBoutTv'", AppCompatTextView.class);
    target.mVerticalActionTimes = Utils.findRequiredViewAsType(source, R.id.id_true_action_times, "field 'mVerticalActionTimes'", AppCompatTextView.class);
    target.mHorizontalActionTimes = Utils.findRequiredViewAsType(source, R.id.id_true_action_times_hor, "field 'mHorizontalActionTimes'", AppCompatTextView.class);
    // These two layouts are bound under their lowercase field names, each to its own vertical or
    // horizontal container id.
    target.trueaction_vertical_layout = Utils.findRequiredViewAsType(source, R.id.id_exercise_trueaction_vertical_layout, "field 'trueaction_vertical_layout'", LinearLayout.class);
    target.trueaction_hor_layout = Utils.findRequiredViewAsType(source, R.id.id_exercise_trueaction_hor_layout, "field 'trueaction_hor_layout'", LinearLayout.class);
    target.mHorizontalBoutTv = Utils.findRequiredViewAsType(source, R.id.id_horizontal_bout_tv, "field 'mHorizontalBoutTv'", AppCompatTextView.class);
    target.mSecTv1 = Utils.findRequiredViewAsType(source, R.id.id_sec_tv1, "field 'mSecTv1'", AppCompatTextView.class);
    target.mSecTv2 = Utils.findRequiredViewAsType(source, R.id.id_sec_tv2, "field 'mSecTv2'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.id_center_left_iv, "field 'mCenterLeftIv' and method 'onClick'");
    target.mCenterLeftIv = Utils.castView(view, R.id.id_center_left_iv, "field 'mCenterLeftIv'", AppCompatImageView.class);
    viewCenterLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_center_right_iv, "field 'mCenterRightIv' and method 'onClick'");
    target.mCenterRightIv = Utils.castView(view, R.id.id_center_right_iv, "field 'mCenterRightIv'", AppCompatImageView.class);
    viewCenterRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The layout with id change_video_layout is assigned to mVerticalProgressLayout; the field
    // name and id are paired only here, so both must change together.
    target.mVerticalProgressLayout = Utils.findRequiredViewAsType(source, R.id.id_change_video_layout, "field 'mVerticalProgressLayout'", FrameLayout.class);
    target.mVideoFrameLayout = Utils.findRequiredViewAsType(source, R.id.id_video_frame_layout, "field 'mVideoFrameLayout'", FrameLayout.class);
    target.mNumberView = Utils.findRequiredViewAsType(source, R.id.id_number_view, "field 'mNumberView'", NumberView.class);
    view = Utils.findRequiredView(source, R.id.id_video_parent_layout, "field 'mVideoParentLayout' and method 'onClick'");
    target.mVideoParentLayout = Utils.castView(view, R.id.id_video_parent_layout, "field 'mVideoParentLayout'", LinearLayout.class);
    viewVideoParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The rest image is a Fresco SimpleDraweeView and, like the other clickable views, forwards
    // its clicks to onClick.
    view = Utils.findRequiredView(source, R.id.id_rest_view, "field 'mRestIv' and method 'onClick'");
    target.mRestIv = Utils.castView(view, R.id.id_rest_view, "field 'mRestIv'", SimpleDraweeView.class);
    viewRest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRestLayout = Utils.findRequiredViewAsType(source, R.id.id_rest_layout, "field 'mRestLayout'", FrameLayout.class);
    target.mActionTv = Utils.findRequiredViewAsType(source, R.id.id_action_name_tv, "field 'mActionTv'", AppCompatTextView.class);
    target.mHorizontalActionTv = Utils.findRequiredViewAsType(source, R.id.id_horizontal_action_name_tv, "field 'mHorizontalActionTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.id_video_pause_iv, "field 'mPauseIv' and method 'onClick'");
    target.mPauseIv = Utils.castView(view, R.id.id_video_pause_iv, "field 'mPauseIv'", AppCompatImageView.class);
    viewPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The rest progress view and pause layout are looked up only; pausing and continuing are
    // driven by the clickable pause and continue images.
    target.mRestProgressView = Utils.findRequiredViewAsType(source, R.id.id_rest_progress_view, "field 'mRestProgressView'", ProgressView.class);
    target.mPauseLayout = Utils.findRequiredViewAsType(source, R.id.id_reset_pause_layout, "field 'mPauseLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.id_exit_iv, "field 'mExitIv' and method 'onClick'");
    target.mExitIv = Utils.castView(view, R.id.id_exit_iv, "field 'mExitIv'", AppCompatImageView.class);
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_continue_iv, "field 'mContinueIv' and method 'onClick'");
    target.mContinueIv = Utils.castView(view, R.id.id_continue_iv, "field 'mContinueIv'", AppCompatImageView.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mNextActionNameTv = Utils.findRequiredViewAsType(source, R.id.id_courses_next_action_name_tv, "field 'mNextActionNameTv'", AppCompatTextView.class);
    target.mNextActionTv = Utils.findRequiredViewAsType(source, R.id.id_courses_next_action_tv, "field 'mNextActionTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.id_courses_next_action_iv, "field 'mNextActionIv' and method 'onClick'");
    // The next-action image is cast to ImageDraweeView, so the layout element for this id must be
    // that class or a subclass.
    target.mNextActionIv = Utils.castView(view, R.id.id_courses_next_action_iv, "field 'mNextActionIv'", ImageDraweeView.class);
    viewNextAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRestTv = Utils.findRequiredViewAsType(source, R.id.id_rest_tv, "field 'mRestTv'", AppCompatTextView.class);
    // Bound as a plain View with no cast, so any view class at this id satisfies it; it takes no
    // listener.
    target.mBlackView = Utils.findRequiredView(source, R.id.id_black_view, "field 'mBlackView'");
  }

  /**
   * Subclasses that override unbind must call this version so the fields and listeners above are
   * still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call, or a call after the target was cleared, throws instead of failing later on a
    // null field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are cleared first; the listeners are detached below through the private
    // references, because these fields are already null by then.
    target.mParagraphProgressView = null;
    target.mFenvatiaPlayerLinearLayout = null;
    target.mTimeTv = null;
    target.mOrientationIv = null;
    target.mSoundIv = null;
    target.mNormalProgressView = null;
    target.mRoundProgressView = null;
    target.mVerticalBoutTv = null;
    target.mVerticalActionTimes = null;
    target.mHorizontalActionTimes = null;
    target.trueaction_vertical_layout = null;
    target.trueaction_hor_layout = null;
    target.mHorizontalBoutTv = null;
    target.mSecTv1 = null;
    target.mSecTv2 = null;
    target.mCenterLeftIv = null;
    target.mCenterRightIv = null;
    target.mVerticalProgressLayout = null;
    target.mVideoFrameLayout = null;
    target.mNumberView = null;
    target.mVideoParentLayout = null;
    target.mRestIv = null;
    target.mRestLayout = null;
    target.mActionTv = null;
    target.mHorizontalActionTv = null;
    target.mPauseIv = null;
    target.mRestProgressView = null;
    target.mPauseLayout = null;
    target.mExitIv = null;
    target.mContinueIv = null;
    target.mNextActionNameTv = null;
    target.mNextActionTv = null;
    target.mNextActionIv = null;
    target.mRestTv = null;
    target.mBlackView = null;

    // Removing each listener lets go of the anonymous class that holds the final target parameter,
    // so a view that outlives the activity no longer keeps it reachable.
    viewVideoLayout.setOnClickListener(null);
    viewVideoLayout = null;
    viewOrientation.setOnClickListener(null);
    viewOrientation = null;
    viewSound.setOnClickListener(null);
    viewSound = null;
    viewRoundProgress.setOnClickListener(null);
    viewRoundProgress = null;
    viewCenterLeft.setOnClickListener(null);
    viewCenterLeft = null;
    viewCenterRight.setOnClickListener(null);
    viewCenterRight = null;
    viewVideoParent.setOnClickListener(null);
    viewVideoParent = null;
    viewRest.setOnClickListener(null);
    viewRest = null;
    viewPause.setOnClickListener(null);
    viewPause = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewNextAction.setOnClickListener(null);
    viewNextAction = null;

    // The target is cleared last, so any later unbind call hits the guard at the top.
    this.target = null;
  }
}
