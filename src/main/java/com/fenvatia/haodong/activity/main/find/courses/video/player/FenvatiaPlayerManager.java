/*
 * Runs a guided exercise course from one shared instance: it holds an ordered list of action
 * models, an index into that list, one video controller and five audio controllers. beginPlayback
 * rebuilds the audio controllers for the current model and loads its video. It then chains an
 * intro clip, the model's own voice and a target-count clip into a countdown clip. The countdown's
 * events start the BLE course and action, and its end starts timers that play per-repetition
 * sounds and report progress. When the timer finishes, the manager moves to the next model or
 * plays the completion prompt. Callers set the context, container, callback and model lists, then
 * call start() before startCourse().
 */
package com.fenvatia.haodong.activity.main.find.courses.video.player;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.jalrarel.appplugin.EventBusMtkIds;
import com.fenvatia.haodong.logic.bluetooh.CourseBleDataManager;
import com.fenvatia.haodong.logic.preferences.MusicPrefs;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesExerciseModel;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.common.lib.AppConstants;
import com.fenvatia.scale.lib.util.NumberUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 视频播放器管理类
 */

public class FenvatiaPlayerManager {
    private static final String TAG = "FenvatiaPlayerManager";

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread can see a
     * reference to a partly built instance.
     */
    private static volatile FenvatiaPlayerManager instance = null;

    /**
     * Ordered actions that currentIndex points into; setModels stores the caller's list itself, so
     * later changes made by the caller are seen here.
     */
    List<FenvatiaPlayerModel> models                = null;
    /**
     * Read only when an action's timer finishes, keyed by the next index: an empty slot advances
     * with moveRight(true), and a present entry is reported through onPlayRecord instead.
     */
    SparseArray<FenvatiaPlayerModel> sparseModels   = null;
    private PlayerController videoPlayer          = null; // 视频播放
    private List<PlayerController> playerList     = null;
    private LinearLayout playerContainer          = null;
    PlayerCallback callback                       = null;
    private Context context                       = null;
    /**
     * Position given to the views and controllers created here: reset and start set it to 0, start
     * then sets it to models.size(), and preparePlayer raises it by one per player.
     */
    private int viewIndex                         = 0;
    /**
     * Index of the current action in models; the anonymous listeners read it when they fire, not
     * when they are created.
     */
    int currentIndex                              = 0;
    PlayerController actionPlayer                 = null; // 动作提示及口述播放
    private PlayerController voicePlayer          = null; // 口述数字
    PlayerController tickPlayer                   = null; // 动作时间滴答
    private PlayerController countdownPlayer      = null; // 倒计时
    private PlayerController promptPlayer         = null; // 声音提示播放
    private ExercisePlayerView playerView         = null;
    private String audioDir                       = null;
    /**
     * Time of the last accepted moveLeft or moveRight; a call within 500 ms of it is ignored.
     */
    private long lastActionTime                   = 0;
    /**
     * Last voice file chosen, returned by getAudioPath; initPlayers resets it to the first model's
     * audio path.
     */
    private String currentAudioPath               = null;
    /**
     * Spoken audio of the current model, set in playActionPrompt; when null, actionListener skips
     * stages 2 and 3 and goes straight to the countdown.
     */
    private String audioPath                      = null;
    private AssetManager assetManager             = null;
    CourseBleDataManager bleDataManager           = null;
    private boolean paused                        = false;
    /**
     * Handle to the 3-2-1 display sequence, kept so disposeCountdown can stop it when playback is
     * rebuilt.
     */
    private DisposableObserver<Long> countdownObserver;

    // 动作提示播放完后依次播放动作口述、动作数量提示, 最后进入倒计时
    private PlayerController.PlayerListener actionListener = new PlayerController.PlayerListener() {
        @Override
        public void onPlaybackEnded(int windowIndex) {
            // The window index marks the stage that just ended: 1 is the first/next/last intro
            // clip, 2 is the model's own voice and 3 is the target-count clip. Each stage sets the
            // next index before it resumes, so the next end lands in the next case.
            switch (windowIndex) {
                case 1:
                    if (audioPath == null) {
                        playCountdown();
                        return;
                    }
                    actionPlayer.setWindowIndex(2).setListener(actionListener).changeUrls(false, new String[]{audioPath});
                    actionPlayer.resume();
                    break;
                case 2:
                    // The count clip is looked up by name in an asset folder that depends on the
                    // voice mode, e.g. a total of 12 in number mode needs number/action/12.mp3. A
                    // missing file, a listing error or an index out of range each go straight to
                    // playCountdown, so the chain never stops at this stage.
                    if (currentIndex >= 0 && currentIndex < models.size()) {
                        FenvatiaPlayerModel model = models.get(currentIndex);
                        String dir = model.isNumberVoice() ? AppConstants.COURSES_FOLDER + "/number/action"
                                : AppConstants.COURSES_FOLDER + "/time/action";
                        try {
                            String[] files = assetManager.list(dir);
                            boolean found = false;
                            for (int i = 0; i < files.length; i++) {
                                if (files[i].equals(model.getVideoActionTotalCount() + ".mp3")) {
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                String path = "file:///android_asset/" + dir + "/" + model.getVideoActionTotalCount() + ".mp3";
                                actionPlayer.setWindowIndex(3).setListener(actionListener).changeUrls(false, new String[]{path});
                                actionPlayer.resume();
                            } else {
                                playCountdown();
                            }
                        } catch (IOException e) {
                            playCountdown();
                        }
                    } else {
                        playCountdown();
                    }
                    break;
                case 3:
                    playCountdown();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onWindowChanged(int windowIndex) {

        }

        @Override
        public void onError(ExoPlaybackException error) {

        }

        @Override
        public void onDurationsLoaded(Map<String, Long> durations, int windowIndex) {

        }
    };

    private FenvatiaPlayerManager(){
        // Both lists start empty, so the size checks and loops work before setModels is called.
        models = new ArrayList<>();
        playerList = new ArrayList<>();
    }

    public static FenvatiaPlayerManager getInstance(){
        // The first null check skips the lock once the instance exists; the second one, inside the
        // lock, stops two threads that both passed the first check from each creating an instance.
        if(instance == null){
            synchronized (FenvatiaPlayerManager.class){
                if(instance == null){
                    instance = new FenvatiaPlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     *初始化各种声音播放器
     */
    private void initPlayers(){
        // Uses the first model's audio path, whatever currentIndex is.
        if(models.size() > 0){
            currentAudioPath = models.get(0).getAudioPlayerPath();
        }
        // The old references are dropped here, so callers release them first, as beginPlayback and
        // reset do. The fixed order of the five controllers does not matter to the loops in
        // stopPlayers, beginPlayback and reset, which treat them all alike.
        playerList.clear();
        actionPlayer = new PlayerController(context);
        playerList.add(actionPlayer);
        voicePlayer = new PlayerController(context);
        playerList.add(voicePlayer);
        tickPlayer = new PlayerController(context);
        playerList.add(tickPlayer);
        countdownPlayer = new PlayerController(context);
        playerList.add(countdownPlayer);
        promptPlayer = new PlayerController(context);
        playerList.add(promptPlayer);
    }

    /**
     * 准备播放器
     * @param model 播放模型
     */
    private void preparePlayer(FenvatiaPlayerModel model){

        // Each failed check reports onPlayResult(false, message) and returns before any player is
        // made.
        if(context == null){
            if(callback != null){
                callback.onPlayResult(false, "上下文为空");
            }
            return;
        }
        if(model == null){
            if(callback != null){
                callback.onPlayResult(false, "播放模型不能为空");
            }
            return;
        }
        if(model.getPlayerPath() == null || model.getPlayerPath().equals("")){
            if(callback != null){
                callback.onPlayResult(false, "播放路径不能为空");
            }
            return;
        }
        if(playerContainer == null){
            if(callback != null){
                callback.onPlayResult(false, "播放器父View不能为空");
            }
            return;
        }

        // Counts below 1 are clamped to 1 so the divisions below cannot divide by zero. For
        // example, a total of 10 with 3 per video gives rateVideo 3.33 and, through integer
        // division, rateAction 3, so countDown is true only when the total is not a whole
        // multiple.
        int actionTotalCount = model.getVideoActionTotalCount() <= 0 ? 1 : model.getVideoActionTotalCount();
        int actionCount = model.getVideoActionCount() <= 0 ? 1 : model.getVideoActionCount();

        float rateVideo = (float) actionTotalCount / actionCount;
        float rateAction = actionTotalCount / actionCount;
        final boolean countDown = rateVideo > rateAction ? true : false;
        PlayerController player = new PlayerController(context);
        // Audio-only models get no view, so only video models draw into the shared playerView.
        ExercisePlayerView playerView = model.isAudio() ? null : this.playerView;
        player.onPlayingChanged(true)
                .setWindowIndex(viewIndex)
                .setUrls(new String[]{model.getPlayerPath()})
                .setPlayerView(playerView)

                .setListener(new PlayerController.PlayerListener() {
                    @Override
                    public void onPlaybackEnded(int windowIndex) {
                        // The end of this player hands over to the countdown clip.
                        playCountdown();
                    }

                    @Override
                    public void onWindowChanged(int windowIndex) {

                    }

                    @Override
                    public void onError(ExoPlaybackException error) {

                    }

                    @Override
                    public void onDurationsLoaded(Map<String, Long> durations,
                                                  int windowIndex) {
                    }
                })
                .prepare(false);
        viewIndex++;
        if(callback != null){
            callback.onPlayResult(true, "播放器创建成功");
        }
    }

    /**
     * 设置上下文
     * @param context 上下文
     * @return 类实体
     */
    public FenvatiaPlayerManager setContext(Context context){
        this.context = context;
        // context must be non-null here, because getAssets is called on it; the asset manager is
        // kept for the count-clip lookup in actionListener.
        this.assetManager = context.getAssets();
        // The previous manager is cleared first, so it leaves the event bus before it is dropped.
        if (bleDataManager != null) {
            bleDataManager.clearCourse();
        }
        // Each call makes a fresh BLE data manager, so course data gathered before the call is no
        // longer reachable through this class.
        bleDataManager = new CourseBleDataManager(context);
        return this;
    }

    /**
     * 动作出现的音频文件夹
     * @param dir 文件夹路径
     * @return 类实体
     */
    public FenvatiaPlayerManager setAudioDir(String dir){
        this.audioDir = dir;
        return this;
    }

    /**
     * 设置装所有视频播放器的父View容器
     * @param container 父View容器
     * @return 类实体
     */
    public FenvatiaPlayerManager setPlayerContainer(LinearLayout container){
        this.playerContainer = container;
        return this;
    }

    /**
     * 设置视频播放相关的回调
     * @param callback 回调类
     * @return 类实体
     */
    public FenvatiaPlayerManager setCallback(PlayerCallback callback){
        this.callback = callback;
        return  this;
    }

    /**
     * 设置播放所使用的数据源
     * @param models 数据源
     * @return 类实体
     */
    public FenvatiaPlayerManager setModels(List<FenvatiaPlayerModel> models){
        // Stores the list itself, with no copy, and does not reset currentIndex; reset or start
        // does that.
        this.models = models;
        return this;
    }

    /**
     * 设置播放所使用的数据源为SparseArray类型
     * @param models 数据源
     * @return 类实体
     */
    public FenvatiaPlayerManager setSparseModels(SparseArray<FenvatiaPlayerModel> models){
        this.sparseModels = models;
        return this;
    }

    /**
     * 开始播放视频
     * 在课程开始时调用,只准备视频播放器,不会自动播放.
     */
    public void start() {
        // Without a context nothing happens. playerContainer must already be set, because addView
        // is called on it.
        if(context == null){
            return;
        }
        // 重置一下
        if(videoPlayer != null){
            videoPlayer.release();
        }
        // reset(true) puts currentIndex back to 0 and releases the audio controllers but keeps the
        // container's views; the new view is then inserted at position 0.
        reset(true);
        viewIndex = 0;

        playerView = new ExercisePlayerView(context);
        playerView.setShutterBackgroundColor(Color.WHITE);
        playerContainer.addView(playerView, viewIndex);

        // Only errors are forwarded, to callback.onPlayError; the window index is currentIndex,
        // which is 0 after reset. Its URL is set later by playVideo.
        videoPlayer = new PlayerController(context);
        videoPlayer.setListener(new PlayerController.PlayerListener() {
            @Override
            public void onError(ExoPlaybackException error) {
                if(callback == null){
                    return;
                }
                callback.onPlayError(error);
            }

            @Override
            public void onWindowChanged(int windowIndex) {
            }

            @Override
            public void onDurationsLoaded(Map<String, Long> durations, int windowIndex) {

            }

            @Override
            public void onPlaybackEnded(int windowIndex) {

            }
        })
                .setWindowIndex(currentIndex)
                .onPlayingChanged(true)
                .setPlayerView(playerView)
                .prepare(false);
        if(models != null){
            // Later views are numbered after the models' own slots.
            viewIndex = models.size();
        }
    }

    public FenvatiaPlayerModel getCurrentModel(){
        // Returns null for a null or empty list or a negative index; otherwise reads models at
        // currentIndex with no upper check.
        if(models == null || currentIndex < 0 || models.size() <= 0){
            return null;
        }
        return models.get(currentIndex);
    }

    /**
     * 向左移动
     */
    public void moveLeft(){
        // Debounce: with the last accepted call at t=1000, a call at 1400 fails because 1000 >
        // 900, while one at 1600 passes. The time is stored before the boundary check, so a
        // refused call at index 0 still starts a new 500 ms window.
        if(lastActionTime > System.currentTimeMillis() - 500){
            return;
        }
        lastActionTime = System.currentTimeMillis();
        if(currentIndex <= 0){
            return;
        }
        final FenvatiaPlayerModel model = models.get(currentIndex);

        Log.d(TAG, "左移动 动作结束 " + model + " po " + currentIndex);
        if (model != null) {
            // Ends the BLE action of the model being left, using its bluetooth and step types.
            bleDataManager.endAction(null, model.getBluetoothType(), model.getStepType());
        }
        // The index drops before the delayed rebuild, so beginPlayback loads the previous model.
        currentIndex --;
        callback.onPlayingChanged(true);
        if (actionPlayer != null) {
            actionPlayer.onPrepared();
        }

        // After 500 ms on the main thread, every player and timer is paused and playback is
        // rebuilt for the new index with prepare set to true.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    stopPlayers();
                    beginPlayback(true);
                });
    }

    /**
     * 向右移动
     */
    public void moveRight(boolean prepare){
        if(lastActionTime > System.currentTimeMillis() - 500){
            return;
        }
        lastActionTime = System.currentTimeMillis();
        // The last model is the boundary, so a timer that finishes on it must end the course
        // instead of moving right.
        if(currentIndex >= models.size() - 1){
            return;
        }
        final FenvatiaPlayerModel model = models.get(currentIndex);

        Log.d(TAG, "右移动 动作结束 " + model + " po " + currentIndex);
        if (model != null) {
            bleDataManager.endAction(null, model.getBluetoothType(), model.getStepType());
        }

        // Unlike moveLeft, the callback runs before the index changes, so at that moment
        // currentIndex still names the model being left.
        callback.onPlayingChanged(prepare);

        if (actionPlayer != null) {
            actionPlayer.onPrepared();
        }

        currentIndex ++;

        // With prepare set to true, the same 500 ms delay and pause are used as in moveLeft; with
        // false, the rebuild happens at once without pausing anything first.
        if (prepare) {
            Observable.timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        stopPlayers();
                        beginPlayback(false);
                    });
        } else {
            beginPlayback(false);
        }
    }

    /**
     * 准备播放视频
     * @param prepare 为false时先恢复计时器和已暂停的播放器
     */
    public void playVideo(boolean prepare) {
        // Returns when currentIndex is outside models; otherwise videoPlayer must exist, so
        // start() has to run first.
        if(currentIndex < 0 || currentIndex + 1 > models.size()){
            return;
        }
        // The false path resumes from a pause: the countdown helper and exercise timer restart if
        // the helper reports running, and every audio controller that is paused resumes. It undoes
        // stopPlayers.
        if(!prepare) {
            if(CountdownHelper.getInstance().isRunning()) {
                CountdownHelper.getInstance().start();
                ExerciseTimer.getInstance().resume();
            }
            for (int i = 0; i < playerList.size(); i++) {
                PlayerController player = playerList.get(i);
                if(player.isPaused()) {
                    player.resume();
                }
            }
        }
        // The video is always switched to the current model's path and resumed, on both paths.
        videoPlayer.changeUrls(true, new String[]{models.get(currentIndex).getPlayerPath()});
        videoPlayer.resume();
    }

    /**
     * 清除暂停标记
     */
    public void resume() {
        // Only clears the flag; no player or timer is resumed here.
        if (!paused) {
            return;
        }
        paused = false;
    }

    /**
     * 标记为暂停
     */
    public void pause() {
        paused = true;
    }

    /**
     * 暂停所有播放器和计时器
     */
    public void stopPlayers() {
        // Does nothing before start() has made the video controller. It pauses without releasing,
        // so playVideo(false) can continue from the same point.
        if(videoPlayer == null) {
            return;
        }
        CountdownHelper.getInstance().pause();
        ExerciseTimer.getInstance().pause();
        videoPlayer.pause();
        for (int i = 0; i < playerList.size(); i++) {
            PlayerController player = playerList.get(i);
            player.pause();
        }
    }

    private void onPlayStart(boolean autoPlayer){

    }

    private void onPlayEnd(boolean autoPlayer){

    }

    /**
     * Builds playback for whatever currentIndex holds, with no preparing delay.
     */
    public void startCourse(){
        Log.d(TAG, "11 课程开始 ");
        beginPlayback(false);
    }

    /**
     * 释放倒计时
     */
    public void disposeCountdown(){
        // Stops the 3-2-1 display and releases the countdown controller, so a countdown left over
        // from an earlier action cannot show a value or fire its end listener.
        if (countdownObserver != null) {
            countdownObserver.dispose();
        }
        if (countdownPlayer != null) {
            countdownPlayer.pause();
            countdownPlayer.release();
        }
    }

    /**
     * 开始播放视频
     * @param prepare 是否为准备播放状态,将UI置为准备状态
     */
    public void beginPlayback(boolean prepare) {
        // The order matters: the old audio controllers are released and the countdown is disposed
        // before initPlayers replaces them. Otherwise sounds and listeners from the earlier action
        // would keep running.
        CountdownHelper.getInstance().stop();
        Log.d(TAG, "11 开始播视频");
        for (int i = 0; i < playerList.size(); i++) {
            PlayerController player = playerList.get(i);
            player.release();
        }
        disposeCountdown();

        if(callback != null) {
            // The value the countdown uses for its 3-2-1 display is set to 0 before any countdown
            // starts.
            callback.onVideoSizeChanged(0, 1);
        }
        if(callback != null){
            callback.onResolutionChanged(currentIndex, models.size());
            // Progress restarts at 0 of 100, and the repetition count starts at 0 of the model's
            // total.
            callback.onProgressUpdate(0, 100, currentIndex);
            if(currentIndex >= 0 && currentIndex < models.size()){
                FenvatiaPlayerModel model = models.get(currentIndex);
                callback.onBufferChanged(0, model.getVideoActionTotalCount(), model.isNumberVoice());
                callback.onModelLoaded(model);
                callback.onMessage(model.getName());
                // Tells event bus subscribers about the new action, with its bluetooth type and a
                // count of 0.
                EventBus.getDefault().post(new EventBusMtkIds.OnActionChangeEvent(model.getBluetoothType(), 0));
            }
        }
        ExerciseTimer.getInstance().cancel();
        initPlayers();
        // prepare=true skips resuming paused controllers; initPlayers must come first because
        // playActionPrompt returns early while actionPlayer is null.
        playVideo(true);
        // 播放动作提示
        playActionPrompt();

        onPlayStart(prepare);
        onPlayEnd(prepare);
    }

    /**
     * 播放动作提示
     */
    private void playActionPrompt(){
        // Returns when reset has cleared the controllers and initPlayers has not yet run.
        if(actionPlayer == null){
            return;
        }
        String path = "file:///android_asset/" + AppConstants.COURSES_FOLDER + "/action";
        if(currentIndex >= 0 && currentIndex + 1 <= models.size()){
            audioPath = models.get(currentIndex).getAudioPlayerPath();
        }
        // Index 0 plays first.mp3, the last index plays last.mp3 and any other index plays
        // next.mp3; a single-model course therefore hears only first.mp3.
        if(currentIndex == 0){
            path += "/first.mp3";
        }else if(currentIndex == models.size() - 1){
            path += "/last.mp3";
        }else{
            path += "/next.mp3";
        }
        ExercisePlayerView playerView = new ExercisePlayerView(context);
        // Volume is the stored percentage over 100, e.g. 80 gives 0.8. Window index 1 marks stage
        // 1 for actionListener.
        actionPlayer.setVolume(MusicPrefs.getVoiceVolume() / 100f)
                .setUrls(new String[]{path})
                .onPlayingChanged(false)
                .setPlayerView(playerView)
                .setWindowIndex(1)
                .setListener(actionListener)
                .prepare(true);
        actionPlayer.resume();
    }

    /**
     * 播放倒计时
     */
    private void playCountdown(){
        final String path = "file:///android_asset/" + AppConstants.COURSES_FOLDER + "/time/countdown/start.mp3";
        // The tick volume is restored here because playPositionVoice mutes it while a voice plays.
        tickPlayer.setVolumeLevel(MusicPrefs.getVoiceVolume() / 100f);
        ExercisePlayerView playerView = new ExercisePlayerView(context);
        countdownPlayer.setVolume(MusicPrefs.getVoiceVolume() / 100f)
                .setUrls(new String[]{path})
                .onPlayingChanged(false)
                .setBufferLoadLimit(1)
                .setPlayerView(playerView)
                .setListener(new PlayerController.PlayerListener() {
                    // Per-listener guard so the 3-2-1 display is built only once, even if
                    // durations are reported again.
                    private long startDuration = 0;

                    @Override
                    public void onWindowChanged(int windowIndex) {

                        // The BLE course is started only once, when the first countdown plays;
                        // later actions only start their BLE action.
                        if (!bleDataManager.hasCourse()) {
                            Log.d(TAG, "1 倒计时完成 开始课程");
                            // 开始课程
                            FenvatiaPlayerModel courseModel = models.get(currentIndex);
                            if (courseModel != null) {
                                bleDataManager.startCourse(courseModel.getPlayerId(), courseModel.getCourseType(), courseModel.getCourseMinute());
                            }
                            ExercisePlayerManager.play(context);
                        }

                        if (currentIndex >= 0 && currentIndex < models.size()) {
                            // After one second the model is read again at the current index, so a
                            // move made during that second sends the new model's action.
                            Observable.timer(1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(tick -> {
                                        if (models != null) {
                                            final FenvatiaPlayerModel model = models.get(currentIndex);
                                            bleDataManager.startAction(model.getBluetoothType(), model.getVideoActionTotalCount(), model.getStepType(), currentIndex);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onPlaybackEnded(int windowIndex) {
                        countdownPlayer.pause();
                        countdownPlayer.release();
                        callback.onVideoSizeChanged(0, 1);
                        startActionTimer();
                    }

                    @Override
                    public void onDurationsLoaded(Map<String, Long> durations,
                                                  int windowIndex) {
                        // Returns at once when the display has already been started for this
                        // countdown.
                        if (startDuration > 0) {
                            return;
                        }
                        startDuration = durations.get(path);

                        // 加入中间过渡的秒数显示
                        final int count = 3;
                        // The interval emits 0, 1, 2 and 3 (take 4), one per second from now.
                        // Ticks 0 to 2 show 3, 2 and 1, and tick 3 is skipped, so the display
                        // counts down without showing 0.
                        countdownObserver = new DisposableObserver() {
                            @Override
                            public void onNext(Object tick) {
                                onCountdownTick((Long)tick);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            public void onCountdownTick(Long aLong) {
                                if (callback == null) {
                                    return;
                                } else if (aLong.intValue() == count) {
                                    return;
                                }
                                callback.onVideoSizeChanged(count - aLong.intValue(), 1);
                            }
                        };

                        Observable.interval(0, 1, TimeUnit.SECONDS)
                                .take(count + 1)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(countdownObserver);
                    }

                    @Override
                    public void onError(ExoPlaybackException error) {

                    }
                })
                .prepare(true);
        countdownPlayer.resume();
    }

    /**
     * 播放一次次的计时器
     */
    private void startActionTimer(){
        // The tick controller is released first so no tick from an earlier action is still
        // playing. The video's duration must already be known for the current model's path; a
        // missing or zero duration stops here with no timer started.
        tickPlayer.release();
        if(currentIndex < 0 || currentIndex >= models.size()){
            return;
        }
        if (videoPlayer == null) {
            return;
        }
        final FenvatiaPlayerModel model = models.get(currentIndex);
        Long duration = (Long) videoPlayer.getDurations().get(model.getPlayerPath());
        if(duration == null){
            return;
        }
        long videoDuration = duration;
        if(videoDuration == 0){
            return;
        }
        // In number mode one repetition lasts the video length over the repetitions it shows, e.g.
        // 6000 ms for 3 gives 2000 ms, so a total of 10 takes 20000 ms. In time mode each unit is
        // 1000 ms, so a total of 30 takes 30000 ms.
        final float oneActionDuration = model.isNumberVoice() ? (float) videoDuration / model.getVideoActionCount() : 1000;
        final float allDuration = model.isNumberVoice() ? model.getVideoActionTotalCount() * oneActionDuration : model.getVideoActionTotalCount() * 1000;
        final String soundDir = model.isNumberVoice() ? AppConstants.COURSES_FOLDER + "/number/number" : AppConstants.COURSES_FOLDER + "/time/countdown";

        videoPlayer.ensureReady();

        final float totalFloat = allDuration;

        // Progress is reported every 50 ms as elapsed over total; e.g. 15000 ms left of 20000
        // reports 5000 of 20000.
        CountdownHelper.getInstance()
                .setCountdown((long) allDuration, 50)
                .setListener(new CountdownHelper.CountdownListener() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        callback.onProgressUpdate(((long) totalFloat - millisUntilFinished), (long) totalFloat, currentIndex);
                    }
                }).start();
        ExerciseTimer.getInstance().setOffset(0).start((long) allDuration, (long) oneActionDuration).setCallback(new ExerciseTimer.TimerCallback() {
            int tickCount = 0;
            @Override
            public void onTick(long seconds) {
                // At most 40 ticks are handled, and ticks after the timer finishes are ignored.
                if (tickCount > 40 || ExerciseTimer.getInstance().isFinished()) {
                    return;
                }
                tickCount++;
                if(!model.isNumberVoice()) {
                    // Time mode only: with a total of 30, prompt 3 plays at tick 24 (6 left) and
                    // prompt 4 at tick 25 (5 left).
                    if(model.getVideoActionTotalCount() - tickCount == 6) {
                        playPrompt(3);
                    }
                    if(model.getVideoActionTotalCount() - tickCount == 5) {
                        playPrompt(4);
                    }
                }
                if(tickCount <= model.getVideoActionTotalCount()) {
                    // Number mode plays the tick's own number file, e.g. 7.mp3, while time mode
                    // repeats dida.mp3; both stop after the model's total is reached.
                    String path = model.isNumberVoice() ? "file:///android_asset/" + soundDir + "/" + tickCount + ".mp3" :
                            "file:///android_asset/" + soundDir + "/" + "dida.mp3";

                    tickPlayer.changeUrls(false, new String[]{path});
                    tickPlayer.resume();
                }

                if (tickCount <= model.getVideoActionTotalCount()) {
                    if (callback != null) {
                        callback.onBufferChanged(tickCount, model.getVideoActionTotalCount(), model.isNumberVoice());
                    }
                }

                // When the timer reports finished, the action controller is released and the tick
                // count goes back to 1.
                if (ExerciseTimer.getInstance().isFinished()) {
                    actionPlayer.pause();
                    actionPlayer.release();
                    tickCount = 1;
                }
                // The listener is replaced on every tick, so in number mode the voice that plays
                // matches the tick that just sounded.
                tickPlayer.setListener(new PlayerController.PlayerListener() {
                    @Override
                    public void onPlaybackEnded(int windowIndex) {
                        if (model.isNumberVoice()) {
                            playPositionVoice(tickCount, model);
                        }
                    }

                    @Override
                    public void onWindowChanged(int windowIndex) {

                    }

                    @Override
                    public void onError(ExoPlaybackException error) {

                    }

                    @Override
                    public void onDurationsLoaded(Map<String, Long> durations, int windowIndex) {

                    }
                });
            }

            @Override
            public void onFinish() {
                // Both timers stop first. The last model plays the completion prompt, whose end
                // calls onStopped. Otherwise an empty sparse slot at the next index moves right
                // with the preparing delay, while a present entry ends the BLE action and reports
                // the next model through onPlayRecord without changing currentIndex here.
                CountdownHelper.getInstance().stop();
                ExerciseTimer.getInstance().cancel();
                if(currentIndex == models.size() - 1){
                    playPrompt(5);
                    Log.d(TAG, "11 课程结束 ");
                } else {
                    int newIndex = currentIndex + 1;
                    FenvatiaPlayerModel nextModel = sparseModels.get(newIndex);
                    if (nextModel == null) {
                        moveRight(true);
                    } else {
                        FenvatiaPlayerModel model = models.get(currentIndex);

                        Log.d(TAG, "休息 动作结束 " + model + " po " + currentIndex);
                        if (model != null) {
                            bleDataManager.endAction(null, model.getBluetoothType(), model.getStepType());
                        }
                        if(newIndex >= 0 && newIndex < models.size()) {
                            callback.onPlayRecord(nextModel.getVideoActionTotalCount(), models.get(newIndex));
                        }
                    }
                }
            }
        }).resume();
    }

    /**
     * 倒计时过程停下来的口述数字
     * @param index 数字
     */
    private boolean playPositionVoice(int index, FenvatiaPlayerModel model){
        // Returns false when the model has no voices, when no voice's position equals index, or
        // when audioDir is unset. Otherwise it plays the match and returns true.
        String path = null;
        List<CoursesExerciseModel.Course.CoursesActionList.CoursesAction.ActionVoice> voices = model.getAudioPlayerPathArrays();
        if (voices.size() > 0) {
            for (int i = 0; i < voices.size(); i++) {
                CoursesExerciseModel.Course.CoursesActionList.CoursesAction.ActionVoice voice = voices.get(i);
                if(voice.getPosition() == index){
                    path = voice.getUrl();
                    break;
                }
            }
        }
        else {
            return false;
        }
        if(path == null || audioDir == null){
            return false;
        }
        // Only the file name of the voice URL is kept and looked up in audioDir, e.g. a URL ending
        // in voices/7.mp3 becomes audioDir + "/7.mp3".
        int startIndex = path.lastIndexOf("/") + 1;
        int endIndex = path.length();
        String filename = path.substring(startIndex, endIndex);
        path = audioDir + "/" + filename;
        currentAudioPath = path;
        // Ticks are muted while the voice plays; both the end and the error listener restore the
        // stored voice volume.
        tickPlayer.setVolumeLevel(0);
        // The first use prepares the controller with its URL; later uses swap the listener and
        // change the URL, so the listener is set up fresh each time.
        if(!voicePlayer.isPrepared()){
            ExercisePlayerView playerView = new ExercisePlayerView(context);
            voicePlayer.setVolume(MusicPrefs.getVoiceVolume() / 100f)
                    .setUrls(new String[]{path})
                    .onPlayingChanged(false)
                    .setBufferLoadLimit(1)
                    .setPlayerView(playerView)
                    .setListener(new PlayerController.PlayerListener() {
                        @Override
                        public void onPlaybackEnded(int windowIndex) {
                            tickPlayer.setVolumeLevel(MusicPrefs.getVoiceVolume() / 100f);
                        }

                        @Override
                        public void onWindowChanged(int windowIndex) {

                        }

                        @Override
                        public void onError(ExoPlaybackException error) {
                            tickPlayer.setVolumeLevel(MusicPrefs.getVoiceVolume() / 100f);
                        }

                        @Override
                        public void onDurationsLoaded(Map<String, Long> durations, int windowIndex) {

                        }
                    })
                    .prepare(true);
        }else{
            voicePlayer.setListener(new PlayerController.PlayerListener() {
                @Override
                public void onPlaybackEnded(int windowIndex) {
                    tickPlayer.setVolumeLevel(MusicPrefs.getVoiceVolume() / 100f);
                }

                @Override
                public void onWindowChanged(int windowIndex) {

                }

                @Override
                public void onError(ExoPlaybackException error) {
                    tickPlayer.setVolumeLevel(MusicPrefs.getVoiceVolume() / 100f);
                }

                @Override
                public void onDurationsLoaded(Map<String, Long> durations, int windowIndex) {

                }
            }).changeUrls(false, new String[]{path});
        }
        voicePlayer.resume();
        return true;
    }

    /**
     * 播放提示语
     * @param action 1休息，2休息结束，3倒计时剩余5秒，4停，5完成
     */
    public void playPrompt(final int action){
        String prompt = "file:///android_asset/" + AppConstants.COURSES_FOLDER;
        switch (action){
            case 1:
                prompt += "/complete/rest.mp3";
                break;
            case 2:
                prompt += "/complete/reset_end.mp3";
                break;
            case 3:
                prompt += "/" + "time/countdown/surplus_five_second.mp3";
                break;
            case 4:
                prompt += "/" + "time/countdown/stop.mp3";
                break;
            case 5:
                prompt += "/complete/complete.mp3";
                break;
            default:
                prompt = null;
                break;
        }
        // Codes outside 1 to 5 play nothing.
        if(prompt == null){
            return;
        }
        if(!promptPlayer.isPrepared()){
            ExercisePlayerView playerView = new ExercisePlayerView(context);
            promptPlayer.setVolume(MusicPrefs.getVoiceVolume() / 100f)
                    .setUrls(new String[]{prompt})
                    .onPlayingChanged(false)
                    .setBufferLoadLimit(1)
                    .setPlayerView(playerView)
                    .setListener(new PlayerController.PlayerListener() {
                        @Override
                        public void onPlaybackEnded(int windowIndex) {
                            // Code 2 reports onCompleted and code 5 reports onStopped, each only
                            // after its clip ends; other codes report nothing.
                            if (action == 2) {
                                if (callback != null) {
                                    callback.onCompleted();
                                }
                            } else if (action == 5) {
                                if (callback != null) {
                                    callback.onStopped();
                                }
                            }
                        }

                        @Override
                        public void onWindowChanged(int windowIndex) {

                        }

                        @Override
                        public void onError(ExoPlaybackException error) {

                        }

                        @Override
                        public void onDurationsLoaded(Map<String, Long> durations, int windowIndex) {

                        }
                    })
                    .prepare(true);
        }else{
            promptPlayer.setListener(new PlayerController.PlayerListener() {
                @Override
                public void onPlaybackEnded(int windowIndex) {
                    if (action == 2) {
                        if (callback != null) {
                            callback.onCompleted();
                        }
                    } else if (action == 5) {
                        if (callback != null) {
                            callback.onStopped();
                        }
                    }
                }

                @Override
                public void onWindowChanged(int windowIndex) {

                }

                @Override
                public void onError(ExoPlaybackException error) {

                }

                @Override
                public void onDurationsLoaded(Map<String, Long> durations, int windowIndex) {

                }
            }).changeUrls(false, new String[]{prompt});
        }
        promptPlayer.resume();
    }

    public String getAudioPath(){
        // Never null: an empty string stands for no voice chosen yet.
        return currentAudioPath == null ? "" : currentAudioPath;
    }

    /**
     * 更新背景音乐和应用音量
     */
    public void updateVolume(){
        // Background music gets its volume at once, but of the voice controllers only voicePlayer
        // does; the others take the stored voice volume when they are next set up.
        ExercisePlayerManager.setVolume(MusicPrefs.getBackVolume() / 100f);
        if(voicePlayer != null){
            voicePlayer.setVolumeLevel(MusicPrefs.getVoiceVolume() / 100f);
        }
    }

    public FenvatiaPlayerModel getCurrentModelOrNull() {
        // Unlike getCurrentModel, this also returns null when the index is past the end of the
        // list.
        return currentIndex < 0 || currentIndex >= models.size() ? null : models.get(currentIndex);
    }

    public void startBleData() {
        if(bleDataManager != null){
            bleDataManager.pauseAction();
        }
    }


    public void stopBleData(){
        if(bleDataManager != null){
            bleDataManager.resumeAction();
        }
    }

    // 计算完成度
    public int computeProgressRate() {
        // Returns 0 without models, a BLE course or its action data, or when no model counts
        // toward the total.
        if(models == null) {
            return 0;
        }
        if (bleDataManager.getCurrentCourse() == null || bleDataManager.getCurrentCourse().getActionDatas() == null) {
            return 0;
        }
        int courseSize = models.size();
        float allCount = 0.0f;
        float successCount = 0.0f;
        int actionDataSize = bleDataManager.getCurrentCourse().getActionDatas().size();
        for(int i = 0; i < courseSize; i++) {
            // Only models with step type 0 count toward the rate.
            if(models.get(i).getStepType() != 0) {
                continue;
            }

            int playerCount = models.get(i).getVideoActionTotalCount();
            int bleCount = 0;

            // A model's BLE count comes from the action data at the same index. When that slot is
            // empty and the index equals the list size, the in-progress action's count is used
            // instead.
            if (bleDataManager.getCurrentCourse().getActionDatas().get(i) != null) {
                bleCount = ((CourseBleDataManager.CourseData.ActionData) bleDataManager.getCurrentCourse().getActionDatas().get(i)).count;
            } else if (bleDataManager.getCurrentCourse().getActionData() != null && i == actionDataSize) {
                bleCount = bleDataManager.getCurrentCourse().getActionData().count;
            }

            // Counts above the target are capped. For example, targets 10 and 20 with counts 12
            // and 5 give 10 + 5 = 15 of 30, which is 50.
            if(bleCount > playerCount) {
                bleCount = playerCount;
            }

            allCount = allCount + playerCount;
            successCount = successCount + bleCount;
        }
        if(allCount == 0.0f) {
            return 0;
        }
        return NumberUtils.toInt(100.0f * successCount / allCount);
    }

    public CourseBleDataManager.CourseData getCourseData(){
        return bleDataManager.getCurrentCourse();
    }

    /*
    * 只负责比较是否达标
    * */
    public boolean checkPassed(int completedCount, int totalCount) {
        int type = bleDataManager.getCourseType();
        // Course type 2 passes at a rate of 25 or more. Other types pass when completed over total
        // is at least 0.6, e.g. 6 of 10 passes and 5 of 10 fails. Because the division is in
        // float, a total of 0 gives Infinity (pass) when any count is completed and NaN (fail)
        // when none is.
        if (type == 2) {
            int percent = computeProgressRate();
            LogUtils.Logger.print(TAG, " rate " + percent);
            return percent >= 25 ? true : false;
        }

        CourseBleDataManager.CourseData data = bleDataManager.getCurrentCourse();
        if(completedCount / Float.valueOf(totalCount) >= 0.6) {
            return true;
        }

        return false;
    }

    public void setBleLogging(boolean math) {
        if (bleDataManager != null) {
            // Ends the BLE course, passing the flag through.
            bleDataManager.endCourse(null, math);
        }
    }

    /**
     * 重置所有参数
     * @param changeModel 为false时移除容器中的所有视图
     */
    public void reset(boolean changeModel){
        // The video controller is not touched here, which is why start releases it separately.
        // With changeModel false, every view in the container is removed as well, so
        // playerContainer must be set. Afterwards the audio controllers are null until initPlayers
        // runs again.
        audioPath = null;
        viewIndex = 0;
        currentIndex = 0;
        CountdownHelper.getInstance().stop();
        ExerciseTimer.getInstance().cancel();
        for (int i = 0; i < playerList.size(); i++) {
            PlayerController player = playerList.get(i);
            player.release();
        }
        if(!changeModel){
            playerContainer.removeAllViews();
        }
        playerList.clear();
        ExercisePlayerManager.release();
        actionPlayer = null;
        voicePlayer = null;
        tickPlayer = null;
        countdownPlayer = null;
        promptPlayer = null;
    }
}
