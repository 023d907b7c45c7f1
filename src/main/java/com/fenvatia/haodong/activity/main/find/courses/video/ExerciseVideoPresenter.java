/*
 * Drives a course training screen. loadPlayList flattens the course model into an ordered list of
 * playable action models and a sparse map of actionId 1 entries. It also works out each action's
 * expected time for the segmented progress bar, then hands everything to the FenvatiaPlayerManager
 * singleton. Player callbacks, EventBus events and wearable connection changes are turned into
 * calls on the CoursePlayView. A one-second handler tick counts elapsedSeconds, which exitTraining
 * compares with the course duration to decide whether the BLE log flag is set and whether the
 * feedback screen opens with the report from buildCourseReport. The constructor registers with
 * EventBus and the wearable manager, so release must be called to undo both.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.fastjson.JSON;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.jalrarel.appplugin.EventBusMtkIds;
import com.jalrarel.appplugin.MtkManager;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.courses.video.player.PlayerCallback;
import com.fenvatia.haodong.activity.main.find.courses.video.player.FenvatiaPlayerManager;
import com.fenvatia.haodong.activity.main.find.courses.video.player.FenvatiaPlayerModel;
import com.fenvatia.haodong.activity.report.training.TrainingFeedbackActivity;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.bluetooh.CourseBleDataManager;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesExerciseModel;
import com.fenvatia.scale.common.Logger;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.lib.util.NumberUtils;
import com.fenvatia.scale.ui.ActivityRegistry;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExerciseVideoPresenter implements IBasePresenter {
    private static final String TAG = "ExerciseVideoPresenter";

    private BaseMvpActivity activity = null;
    private CoursePlayView view = null;

    /**
     * Regular actions in course order; each action whose actionId is not 1 becomes one entry here
     * and one progress segment.
     */
    private List<FenvatiaPlayerModel> playerModels = null;
    /**
     * actionId 1 entries, keyed by how many regular actions came before them across the whole
     * course, so key 2 sits after playerModels[1] and key 0 before the first regular action.
     */
    private SparseArray<FenvatiaPlayerModel> playerModelArray = null;
    /**
     * Running total of expected time after each regular action, index-aligned with playerModels,
     * used as the progress bar's segment ends.
     */
    private ArrayList<Long> cumulativeTimes = null;

    private ElapsedTimeRunnable timerTask = null;
    /**
     * Counts the ticks of timerTask; read by exitTraining and getElapsedSeconds.
     */
    private int elapsedSeconds = 0;

    /**
     * Sum of every regular action's expected time; becomes the progress bar's maximum.
     */
    private long totalDuration = 0;
    private CourseReportPresenter playerState;
    /**
     * The handling is posted through UiMessageDispatcher, so the view is touched from the
     * dispatcher's handler rather than from the callback's own thread.
     */
    private WearableListener wearableListener = new WearableListener() {
        @Override
        public void onConnectChange(final int oldState, final int newState) {
            Logger.log(TAG, "onConnectChange oldState " + oldState + " newState " + newState);
            UiMessageDispatcher.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Only states 4 and 5 change anything: they drop the connection and re-apply
                    // the manager's current model to the view. The other states only log.
                    if (newState == 3) {
                        Logger.log(TAG, "设备 连接成功！");
                    } else if (newState == 4 || newState == 5) {
                        Logger.log(TAG, "设备 状态返回失败！" + newState);
                        MtkManager.getInstance().disConnect();
                        view.setPlayerModel(FenvatiaPlayerManager.getInstance().getCurrentModel());
                    } else if (newState == 2) {
                        Logger.log(TAG, "设备 连接状态中！");
                    }
                }
            });

        }

        @Override
        public void onDeviceScan(BluetoothDevice bluetoothDevice) {

        }

        @Override
        public void onDeviceChange(BluetoothDevice bluetoothDevice) {

        }

        @Override
        public void onModeSwitch(int mode) {

        }
    };

    /**
     * Because registration happens here, events and wearable callbacks can arrive before
     * loadPlayList has run; release undoes both registrations.
     */
    public ExerciseVideoPresenter(CoursePlayView fenvatiaPlayerController, BaseMvpActivity activity) {
        this.view = fenvatiaPlayerController;
        this.activity = activity;
        playerState = new CourseReportPresenter();
        EventBus.getDefault().register(this);
        registerWearable();
    }

    /**
     * Builds fresh lists on each call. If the view has no course model or course, it returns early
     * with them empty, and the player is never started.
     */
    public void loadPlayList() {
        playerModels = new ArrayList<>();
        cumulativeTimes = new ArrayList<>();
        playerModelArray = new SparseArray<>();
        CoursesExerciseModel model = view.getCourseModel();
        if (model == null)
            return;

        CoursesExerciseModel.Course course = model.getCourse();
        if (course == null)
            return;

        List<CoursesExerciseModel.Course.CoursesActionList> coursesActionListArrays = course.getCoursesActionListArrays();
        int index = 0;

        // index counts only regular actions across all step lists, not per list. It is raised
        // before the model is stored, so the first regular action has index 1.
        for (int i = 0; i < coursesActionListArrays.size(); i++) {
            CoursesExerciseModel.Course.CoursesActionList coursesActionList = coursesActionListArrays.get(i);
            List<CoursesExerciseModel.Course.CoursesActionList.CoursesAction> coursesActionLists = coursesActionList.getCoursesActionList();
            for (int j = 0; j < coursesActionLists.size(); j++) {
                CoursesExerciseModel.Course.CoursesActionList.CoursesAction coursesAction = coursesActionLists.get(j);
                if (coursesAction.getActionId() != 1)
                    ++index;
                // actionId 1 entries carry only a total count and go to the sparse map, not to
                // playerModels or the progress total.
                if (coursesAction.getActionId() == 1) {
                    FenvatiaPlayerModel<Integer> model1 = new FenvatiaPlayerModel<Integer>();
                    model1.setVideoActionTotalCount(coursesAction.getQuantity());
                    playerModelArray.put(index, model1);

                } else {
                    FenvatiaPlayerModel<CoursesExerciseModel.Course.CoursesActionList.CoursesAction.ActionVoice> model1 = new FenvatiaPlayerModel<>();
                    model1.setVideoActionTotalCount(coursesAction.getQuantity());
                    model1.setVideoActionCount(coursesAction.getCount());
                    model1.setPlayerId(coursesAction.getId());
                    model1.setAudioPlayerPathArrays(coursesAction.getActionVoiceArrays());
                    // Unit 1 marks a counted action; any other unit is treated as seconds below.
                    model1.setNumberVoice(coursesAction.getUnit() == 1);
                    model1.setName(coursesAction.getName());
                    // Integer.decode accepts decimal or 0x-prefixed hex, and throws if the
                    // bluetooth type is null or not a number.
                    model1.setBluetoothType(Integer.decode(coursesAction.getBluetoothType()));
                    model1.setPlayerHttpPath(coursesAction.getVideoUrl());
                    model1.setCoursesImgUrl(coursesAction.getImgUrl());
                    model1.setStepType(coursesActionList.getType());
                    model1.setCourseType(course.getType());
                    // Integer division: a 150-second course gives 2 minutes.
                    model1.setCourseMinute(course.getDuration() / 60);
                    String url = coursesAction.getVideoUrl();
                    long videoTime = coursesAction.getVideoTime();
                    long moveTime = 0;
                    // Expected time scales the clip length by the ratio of required to shown
                    // repetitions: videoTime 4000, count 2 and quantity 10 give 4000 / 2 * 10 =
                    // 20000.
                    if (coursesAction.getUnit() == 1) {//个
                        int max = coursesAction.getCount();
                        int min = coursesAction.getQuantity();
                        float v = ((float) videoTime) / ((float) max);
                        moveTime = (long) ((int) (v * min));

                    } else {//秒
                        // Timed actions use quantity seconds converted to milliseconds, so 30
                        // gives 30000.
                        moveTime = coursesAction.getQuantity() * 1000;
                    }
                    totalDuration += moveTime;

                    // A missing URL becomes empty so substring still works; the local path then
                    // ends in a bare slash.
                    if (url == null) {
                        url = "";
                    }
                    // Keeps only the name after the last slash, so a/b/clip.mp4 becomes clip.mp4.
                    // With no slash, lastIndexOf gives -1 and the whole string is kept; the name
                    // is then joined to the view's player directory.
                    url = url.substring(url.lastIndexOf("/") + 1, url.length());
                    model1.setPlayerPath(view.getPlayerPath() + "/" + url);

                    String voiceUrl = coursesAction.getVoiceUrl();
                    if (voiceUrl == null) {
                        voiceUrl = "";
                    }
                    voiceUrl = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1, voiceUrl.length());
                    model1.setAudioPlayerPath(view.getPlayerPath() + "/" + voiceUrl);
                    playerModels.add(model1);
                    // Stores the running total after this action, so expected times of 20000 and
                    // 15000 give segment ends 20000 and 35000.
                    cumulativeTimes.add(totalDuration);
                }

            }
        }
        // The progress bar is set up before playback starts, so the first progress callback
        // already has segments and a maximum.
        view.getProgressView().setSegments(cumulativeTimes).setMax(totalDuration).refresh();

        startPlayer();
    }

    private void startPlayer() {
        FenvatiaPlayerManager.getInstance().setContext(activity.getBaseContext()).setPlayerContainer(view.getBottomLayout()).setModels(playerModels).
                setSparseModels(playerModelArray).
                setAudioDir(view.getPlayerPath()).setCallback(new PlayerCallback() {
            @Override
            public void onPlayResult(boolean result, String message) {
                Log.d("TrueLies", message);
            }

            @Override
            public void onVideoSizeChanged(int width, int index) {
                if (view != null && view.getNumberView() != null) {
                    // Only index 1 drives the big number view. A value of zero or below hides it;
                    // anything else is shown as yellow text at size 180.
                    if (index == 1) {
                        if (width <= 0) {
                            view.getNumberView().setVisibility(View.GONE);
                        } else {
                            view.getNumberView().setVisibility(View.VISIBLE);
                            view.getNumberView().setText(String.valueOf(width)).setTextColor(Color.parseColor("#ffd119")).setTextSize(180).refresh();

                        }
                    }
                }
            }

            @Override
            public void onResolutionChanged(int state, int index) {
                view.showCounts(state, index);
            }

            @Override
            public void onProgressUpdate(long currentPosition, long bufferedPosition, int currentIndex) {
                // The view's segment index is one less than the player's currentIndex, so player
                // index 1 maps to segment 0.
                view.getProgressView().setProgress(currentPosition).setSegmentIndex(currentIndex - 1).refresh();
                view.showTimeProgress(bufferedPosition, currentPosition);

            }

            @Override
            public void onBufferChanged(int currentCount, int totalCount, boolean isNumberPlay) {
                // Reads the course type from the manager's current model, so a model must be
                // loaded when this fires.
                view.showActionProgress(totalCount, currentCount, isNumberPlay, FenvatiaPlayerManager.getInstance().getCurrentModel().getCourseType());
            }

            @Override
            public void onMessage(String info) {
                // The same message is shown in both the info text and the count text.
                view.getInfoText().setText(info);
                view.getCountText().setText(info);
            }

            @Override
            public void onPlayRecord(long currentActionPosition, FenvatiaPlayerModel currentModel) {
                view.showPlayerItem(currentActionPosition, currentModel);
            }

            // Restarts the tick one second from now, blocks the cover, play and music controls,
            // and closes any popup. It then fades the player container out; fill-after keeps it
            // hidden once the animation ends.
            @Override
            public void onCompleted() {
                UiMessageDispatcher.getInstance().getHandler().removeCallbacks(timerTask);
                UiMessageDispatcher.getInstance().getHandler().postDelayed(timerTask, 1000);
                Animation hide = AnimationUtils.loadAnimation(activity, R.anim.hide_anim);
                view.getCoverImage().setClickable(false);
                view.getPlayIcon().setClickable(false);
                view.getMusicIcon().setClickable(false);
                if (view.getPopupWindow() != null) {
                    view.getPopupWindow().dismiss();
                }
                hide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.getCoverImage().setVisibility(View.GONE);
                        view.getPlayIcon().setVisibility(View.GONE);
                        view.getMusicIcon().setVisibility(View.GONE);
                        // If the view reports index 4 when the fade ends, the exercise is paused.
                        if (view.getCurrentIndex() == 4) {
                            view.pauseExercise();
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                hide.setFillAfter(true);
                view.getPlayerContainer().startAnimation(hide);
                // Advances the manager with false, started alongside the fade rather than after
                // it.
                FenvatiaPlayerManager.getInstance().moveRight(false);
            }

            @Override
            public void onStopped() {
                // A normal stop counts as finished, so the feedback screen follows. A play error
                // exits without that flag and also shows a toast.
                exitTraining(true);
            }

            @Override
            public void onPlayError(ExoPlaybackException e) {
                exitTraining(false);
                ToastUtil.show(R.string.player_error, activity);
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
                // Only the switch to playing shows the overlay: a 500 ms fade in, then an 800 ms
                // fade out after 100 ms, then GONE so it stops covering the player. Pausing does
                // nothing here.
                if (isPlaying) {
                    AlphaAnimation showAnimation = new AlphaAnimation(0, 1);
                    showAnimation.setDuration(500);
                    showAnimation.setRepeatCount(0);
                    showAnimation.setFillAfter(true);
                    showAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AlphaAnimation hideAnimation = new AlphaAnimation(1, 0);
                            hideAnimation.setFillAfter(true);
                            hideAnimation.setDuration(800);
                            hideAnimation.setStartOffset(100);
                            hideAnimation.setRepeatCount(0);
                            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    view.getOverlayView().setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            view.getOverlayView().startAnimation(hideAnimation);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    view.getOverlayView().setVisibility(View.VISIBLE);
                    view.getOverlayView().startAnimation(showAnimation);
                }
            }

            @Override
            public void onModelLoaded(FenvatiaPlayerModel currentModel) {
                // Counted actions in courses of type 2 show the action layout; every other model
                // shows loading.
                if (currentModel.isNumberVoice() && currentModel.getCourseType() == 2) {
                    Log.d("dana", "onVideoPlayerStart isNumbervoice");
                    view.showActionLayout();
                } else {
                    Log.d("dana", "onVideoPlayerStart isNumbervoice hide");
                    view.showLoading();
                }

            }

            @Override
            public void onPrepared() {
            }
        }).start();

        // Created after start() and first posted one second later by startTimer.
        timerTask = new ElapsedTimeRunnable();
        startTimer();
    }

    /**
     * isFinish true means the course ran to its end. Otherwise the BLE log flag is set only when
     * elapsedSeconds fails checkPassed against the course duration, as with an early exit that did
     * not pass.
     */
    public void exitTraining(final boolean isFinish) {
        if (view != null && view.getCourseModel() != null) {
            FenvatiaPlayerManager.getInstance().setBleLogging(!isFinish && !FenvatiaPlayerManager.getInstance().checkPassed(elapsedSeconds, view.getCourseModel().getCourse().getDuration()));
        }
        // Cancelling the tick first freezes elapsedSeconds, so the checks here and at the
        // animation end see the same value.
        UiMessageDispatcher.getInstance().getHandler().removeCallbacks(timerTask);
        if (view.getPlayerContainer() != null)
            view.getPlayerContainer().setVisibility(View.GONE);
        // The overlay fades in over the screen. Only when that animation ends is the manager
        // reset, the activity finished and feedback possibly opened.
        Animation show = AnimationUtils.loadAnimation(activity, R.anim.show_anim_one_second);
        show.setFillAfter(true);
        show.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Falls back to 0 when the course model is gone by the time the animation ends.
                int duration = 0;
                if (view != null && view.getCourseModel() != null) {
                    duration = view.getCourseModel().getCourse().getDuration();
                }
                FenvatiaPlayerManager.getInstance().reset(!isFinish && !FenvatiaPlayerManager.getInstance().checkPassed(elapsedSeconds, duration));
                    ActivityRegistry.getInstance().finishByClass(ExerciseVideoActivity.class);
                // Feedback opens for a finished run or a passed check, with a freshly built
                // report; buildCourseReport can return null when course or BLE data is missing.
                if (isFinish || FenvatiaPlayerManager.getInstance().checkPassed(elapsedSeconds, duration)) {
                    if (view != null) {
                        CoursesExerciseModel courseModel = view.getCourseModel();
                        TrainingFeedbackActivity.start(activity, 1, courseModel, buildCourseReport());
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.getOverlayView().setVisibility(View.VISIBLE);
        view.getOverlayView().startAnimation(show);


    }


    /**
     * Stops the tick without touching elapsedSeconds; startTimer resumes counting one second
     * later.
     */
    public void pauseTimer() {
        UiMessageDispatcher.getInstance().getHandler().removeCallbacks(timerTask);
    }

    public void startTimer() {
        // Removing first keeps a second chain from starting when startTimer is called while a tick
        // is still pending.
        UiMessageDispatcher.getInstance().getHandler().removeCallbacks(timerTask);
        UiMessageDispatcher.getInstance().getHandler().postDelayed(timerTask, 1000);
    }


    /**
     * Each run reposts itself one second later, so elapsedSeconds counts the seconds the chain
     * stays alive.
     */
    private class ElapsedTimeRunnable implements Runnable {
        @Override
        public void run() {
            // While the view reports playing, the chain ends here without counting; only
            // startTimer or onCompleted posts it again.
            if (view.isPlaying()) {
                UiMessageDispatcher.getInstance().getHandler().removeCallbacks(timerTask);
                return;
            }
            elapsedSeconds++;
            // 75 seconds gives 1 minute and 15 seconds, shown as 01:15. Past 99 minutes the
            // minutes part grows to three digits.
            int minutes = elapsedSeconds / 60;
            int secondes = elapsedSeconds - minutes * 60;

            String minutesString = minutes < 10 ? (String.valueOf(0) + minutes) : String.valueOf(minutes);
            String secondesString = secondes < 10 ? (String.valueOf(0) + secondes) : String.valueOf(secondes);

            String toshow = minutesString + ":" + secondesString;
            view.getTitleText().setText(toshow);
            UiMessageDispatcher.getInstance().getHandler().postDelayed(timerTask, 1000);
        }
    }


    public int getElapsedSeconds() {
        return elapsedSeconds;
    }


    /**
     * Combines the course definition with the BLE course data into one report. Returns null when
     * the view, course model, course or BLE data is missing.
     */
    public CourseReport buildCourseReport() {

        if (view == null) {
            return null;
        }
        CoursesExerciseModel courseModel = view.getCourseModel();
        CourseBleDataManager.CourseData courseData = FenvatiaPlayerManager.getInstance().getCourseData();
        if (courseModel == null || courseData == null || courseModel.getCourse() == null) {
            return null;
        }
        CoursesExerciseModel.Course course = courseModel.getCourse();
        CourseReport courseReport = new CourseReport();
        CourseReport.CourseReportBean courseReportBean = new CourseReport.CourseReportBean();
        courseReportBean.setCalory(courseData.calorie);
        courseReportBean.setCardiopulmonaryExercise(courseData.heartrateExercise);
        courseReportBean.setPeakExercise(courseData.peakExercise);
        courseReportBean.setFatBurning(courseData.fatBurning);
        // Zero training ids are left unset instead of being sent as "0".
        if (course.getUserTrainId() != 0) {
            courseReportBean.setUserTrainId(course.getUserTrainId() + "");
        }
        if (course.getUserTrainCourseId() != 0) {
            courseReportBean.setUserTrainCourseId(course.getUserTrainCourseId() + "");
        }
        courseReportBean.setCourseId(course.getCourseId());
        courseReportBean.setCourseName(course.getName());
        courseReportBean.setDifficulty(course.getDifficulty());
        courseReportBean.setDate(DateFormatUtils.getCurrentDateNum());
        courseReportBean.setDateNum(DateFormatUtils.getCurrentDateNum());
        courseReportBean.setStartTime(courseData.startTime);
        courseReportBean.setEndTime(courseData.endTime);
        // Duration is the BLE end time minus the start time, in the unit those times use.
        courseReportBean.setDuration(courseData.endTime - courseData.startTime);
        courseReportBean.setImgUrl(course.getImgUrl());
        courseReportBean.setCourseType(course.getType());

        // Step details and completion are filled in only when both the step lists and the
        // per-action BLE records exist.
        if (course.getCoursesActionListArrays() != null && courseData.getActionDatas() != null) {
            List<CourseReport.CourseReportBean.CourseStepsListBean> courseStepsListBeans = new ArrayList<>();
            int totalActionCount = 0;
            int currentFinishCount = 0;
            int CourseActionCount = 0;
            // Cursor into the BLE action records, shared by all steps, so each record is matched
            // at most once and in course order.
            int watchCompleteIndex = 0;
            for (int i = 0; i < course.getCoursesActionListArrays().size(); i++) {

                // Only step lists of type 0 are reported; the others add nothing to the totals.
                if (course.getCoursesActionListArrays().get(i).getType() == 0) {

                    CourseReport.CourseReportBean.CourseStepsListBean courseStepsListBean = new CourseReport.CourseReportBean.CourseStepsListBean();
                    courseStepsListBean.setId(course.getCoursesActionListArrays().get(i).getId());
                    courseStepsListBean.setName(course.getCoursesActionListArrays().get(i).getName());
                    if (course.getCoursesActionListArrays().get(i).getCoursesActionList() != null) {
                        List<CourseReport.CourseReportBean.CourseStepsListBean.CourseStepsActionsListBean> courseStepsActionsList = new ArrayList<>();
                        float allRate = 0;
                        float videoActionCount = 0;
                        CourseActionCount = course.getCoursesActionListArrays().get(i).getCoursesActionList().size();
                        for (int j = 0; j < CourseActionCount; j++) {
                            // actionId 1 entries are skipped, as in loadPlayList.
                            if (course.getCoursesActionListArrays().get(i).getCoursesActionList().get(j).getActionId() == 1
                                    ) {
                                continue;
                            }
                            CourseBleDataManager.CourseData.ActionData actionData = null;
                            if (courseData.getActionDatas() != null) {

                                // first watch record from the current position that matches this action
                                for (int k = watchCompleteIndex; k < courseData.getActionDatas().size(); k++) {
                                    if (courseData.getActionDatas().get(k).actionId ==
                                            Integer.decode(course.getCoursesActionListArrays().get(i).getCoursesActionList().get(j).getBluetoothType())) {
                                        actionData = courseData.getActionDatas().get(k);
                                        // Moving the cursor past the match means a later action
                                        // with the same bluetooth type takes the next record. For
                                        // example, two actions of type 5 take records 0 and 2 when
                                        // record 1 has another id.
                                        watchCompleteIndex = k + 1;
                                        break;
                                    }
                                }
                                // When the cursor stands at the last-but-one record and the
                                // manager's current action record has this action's id, that
                                // record replaces the one found by the search.
                                if (courseData.getActionData() != null &&
                                        watchCompleteIndex == courseData.getActionDatas().size() - 1 &&
                                        courseData.getActionData().actionId ==
                                                Integer.decode(course.getCoursesActionListArrays().get(i).getCoursesActionList().get(j).getBluetoothType())) {
                                    actionData = courseData.getActionData();
                                }
                            }

                            // With no matching record, a zero record is used, so the action is
                            // reported with 0 finished.
                            if (actionData == null) {
                                actionData = new CourseBleDataManager.CourseData.ActionData(0, 0, 0);
                            }


                            CourseReport.CourseReportBean.CourseStepsListBean.CourseStepsActionsListBean courseStepsActionsListBean = new CourseReport.CourseReportBean.CourseStepsListBean.CourseStepsActionsListBean();
                            courseStepsActionsListBean.setFinishNum(actionData.count);
                            courseStepsActionsListBean.setId(course.getCoursesActionListArrays().get(i).getCoursesActionList().get(j).getActionId());
                            courseStepsActionsListBean.setName(course.getCoursesActionListArrays().get(i).getCoursesActionList().get(j).getName());
                            courseStepsActionsListBean.setQuantity(course.getCoursesActionListArrays().get(i).getCoursesActionList().get(j).getQuantity());
                            courseStepsActionsListBean.setUnit(course.getCoursesActionListArrays().get(i).getCoursesActionList().get(j).getUnit());

                            int actionCount = course.getCoursesActionListArrays().get(i).getCoursesActionList().get(j).getQuantity();
                            courseStepsActionsList.add(courseStepsActionsListBean);
                            // Finished counts are capped at the target: quantity 10 with 12 done
                            // adds 10, and with 7 done adds 7.
                            if (courseStepsActionsListBean.getFinishNum() > actionCount) {
                                allRate += actionCount;
                            } else {
                                allRate += courseStepsActionsListBean.getFinishNum();
                            }
                            videoActionCount += actionCount;
                            Logger.log(TAG, "actionData" + actionData + " watchCompleteIndex " + watchCompleteIndex);
                        }
                        currentFinishCount += allRate;
                        totalActionCount += videoActionCount;
                        Logger.log(TAG, " allRate " + allRate + " videoActionCount " + videoActionCount);
                        if (videoActionCount > 0) {
                            // Step percent is rounded from the capped sum over the targets, so 7
                            // of 10 gives 70. With no targets it stays unset.
                            courseStepsListBean.setPercent(NumberUtils.round(allRate * 100.0f / videoActionCount));
                        }
                        if (courseStepsActionsList != null && courseStepsActionsList.size() > 0) {
                            courseStepsListBean.setCourseStepsActionsList(courseStepsActionsList);
                        }
                    }
                    // Steps with no reported action are left out of the list.
                    if (courseStepsListBean.getCourseStepsActionsList() != null && courseStepsListBean.getCourseStepsActionsList().size() > 0) {
                        courseStepsListBeans.add(courseStepsListBean);
                    }

                }


            }
            // This is integer arithmetic and is truncated before the float conversion. 7 of 9
            // gives 700 / 9 = 77. A course without counted actions completes 0 %.
            float rate = totalActionCount == 0 ? 0 : currentFinishCount * 100 / totalActionCount;

            courseReportBean.setTotalFinishPercent(NumberUtils.round(rate));
            courseReportBean.setCourseStepsList(courseStepsListBeans);
        }

        // Heart rates are serialised to a JSON string with fastjson only when there are any.
        if (courseData.heartRates != null && courseData.heartRates.size() > 0) {
            courseReportBean.setHeartRate(JSON.toJSONString(courseData.heartRates));
        }
        courseReport.setCourseReport(courseReportBean);
        return courseReport;
    }


    /**
     * No thread mode is given, so EventBus runs this on the posting thread.
     */
    @Subscribe
    public void onDeviceActionEvent(EventBusMtkIds.DeviceActionEvent event) {
        // The source needs at least 12 characters. Characters 10 and 11 are read as a hex byte: 01
        // gives 1 and finishes the exercise, while any other value, such as 0A (10), pauses it.
        // Non-hex characters make Integer.valueOf throw.
        if (event.getSource() != null && event.getSource().length() > 11) {
            String actionCode = event.getSource().substring(10, 12);
            int actionid = Integer.valueOf(actionCode, 16);
            if (actionid == 1) {
                view.onFinish();
            } else {
                view.pauseExercise();
            }
        }

    }

    @Subscribe
    public void onActionChangeEvent(EventBusMtkIds.OnActionChangeEvent event) {
        // Skipped when the manager has no current model; otherwise the event's count is shown
        // against that model's total.
        if (FenvatiaPlayerManager.getInstance().getCurrentModel() != null) {
            view.updateActionProgress(FenvatiaPlayerManager.getInstance().getCurrentModel().getVideoActionTotalCount(), event.actionCount, FenvatiaPlayerManager.getInstance().getCurrentModel().isNumberVoice(), FenvatiaPlayerManager.getInstance().getCurrentModel().getCourseType());
        }
    }

    /**
     * Same name as the handler above; EventBus picks the method by its parameter type.
     */
    @Subscribe
    public void onActionChangeEvent(AppEvents.PauseEvent event) {
        if (view != null)
            view.toggleTopControls();
    }

    private void registerWearable() {
        WearableManager.getInstance().registerWearableListener(wearableListener);
    }

    /**
     * Must be called when the screen goes away, or EventBus and the wearable manager keep
     * delivering to this presenter and its view.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        WearableManager.getInstance().unregisterWearableListener(wearableListener);
    }


    public void onDeviceData(int code, boolean success, String data) {

    }
}
