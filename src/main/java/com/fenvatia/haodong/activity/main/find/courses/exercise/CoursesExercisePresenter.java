/*
 * Loads one course by id, shows its exercise list and details, and drives a single main button
 * through joining, downloading, resuming and starting the exercise. setup attaches a vertical list
 * adapter to the view's RecyclerView and requests the course; the response fills the list, text
 * fields and preview videos, then refreshButtons picks a join prompt, a plan countdown or a
 * package check through checkAndDownload. checkAndDownload configures the shared
 * DownloadFileHelper singleton with the package URL, its size and a file count from
 * collectDownloadUrls, and its callbacks update the info text, left icon and progress view. After
 * an extraction error, the next completion runs checkMissingFiles, which compares the unpacked
 * folder with fileUrlMap and fetches any absent files. The fields model, progressText, downloading
 * and zipError carry state between these callbacks and the click handlers.
 */
package com.fenvatia.haodong.activity.main.find.courses.exercise;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrarel.appplugin.MtkManager;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.courses.video.ExerciseVideoActivity;
import com.fenvatia.haodong.common.ClickThrottle;
import com.fenvatia.haodong.common.DateTimeUtils;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.common.event.AppEvents.CourseStatusEvent;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesExerciseModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.remote.CourseRemote.CourseRequest;
import com.fenvatia.haodong.logic.httpmanager.watch.find.remote.PlanRemote.PlanRequest;
import com.fenvatia.haodong.logic.push.DownloadCallback;
import com.fenvatia.haodong.logic.push.DownloadFileHelper;
import com.fenvatia.haodong.logic.push.FileInfo;
import com.fenvatia.haodong.logic.weight.popupwindow.VideoPreViewModel;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.LogUtils.ErrorLogger;
import com.fenvatia.scale.common.LogUtils.Logger;
import com.fenvatia.scale.common.NetworkUtils;
import com.fenvatia.scale.lib.util.FileUtils;
import com.fenvatia.scale.lib.util.StorageUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.lib.util.ZipUtils;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.dialog.YesNoDialog;
import com.fenvatia.scale.ui.view.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Every screen update goes through the CoursesExerciseView accessors, and most methods return
 * early while model or its course is still null.
 */
public class CoursesExercisePresenter implements IBasePresenter {

    private CoursesExerciseView view = null;
    private Context context = null;
    private CoursesExerciseAdapter adapter = null;
    private CoursesExerciseModel model = null;
    /**
     * Only read by loadCourse, which sends it to the server as a string.
     */
    private int courseId = 0;
    /**
     * Held in seconds, since refreshButtons multiplies it by 1000. Any nonzero value means the
     * course belongs to a training plan, which skips the join step and changes the button margin.
     */
    private long beginTime = 0;
    /**
     * The last percentage shown, such as "25%". The downloading and paused messages reuse it, and
     * resetDownloadState clears it so a later download does not start with an old value.
     */
    private String progressText = "";
    /**
     * Time in milliseconds of the last accepted tap in onStartClick, used for a 500 ms debounce.
     */
    private long lastClickTime = 0;
    /**
     * True while a cancelled download is being resumed, so onFileStatus status 1 keeps the
     * "downloading" text instead of replacing it with "start download". Each accepted tap in
     * onStartClick resets it to false.
     */
    private boolean downloading = false;
    /**
     * Rebuilt on every collectDownloadUrls call. Because it is a set, an entry that appears twice
     * is counted once, and its size becomes the file count given to the downloader.
     */
    private HashSet<String> downloadUrls;
    /**
     * Maps each file name to its full URL, rebuilt together with downloadUrls. checkMissingFiles
     * reads it to turn absent file names back into URLs.
     */
    private HashMap<String, String> fileUrlMap;
    /**
     * Set by statuses 6 and 7 and by a failed missing-file recovery, then cleared at the next
     * completion status so that each failure triggers one check.
     */
    private boolean zipError; // 压缩包是否解压错误
    /**
     * Only stores its arguments; setup must run before any other method because it creates the
     * adapter that the load response fills.
     */
    public CoursesExercisePresenter(CoursesExerciseView view, Context context) {
        this.view = view;
        this.context = context;
    }

    private boolean loadingEnabled;

    public void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    /**
     * extra and userTrainId are not used until the response arrives, where they are stored on the
     * course. The int beginTime is widened to the long field.
     */
    public void setup(int courseId, int extra, int userTrainId, int beginTime) {
        this.courseId = courseId;
        this.beginTime = beginTime;
        // The adapter must exist before loadCourse, because onNext calls adapter.setData.
        adapter = new CoursesExerciseAdapter(context, view.getClickListener());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        view.getRecyclerView().setLayoutManager(layoutManager);
        view.getRecyclerView().setAdapter(adapter);
        // The list stays hidden until a course arrives, so a failed or dropped load leaves it
        // hidden.
        view.getRecyclerView().setVisibility(View.GONE);
        loadCourse(extra, userTrainId);
    }

    /**
     * The response drives all screen filling. It stops silently on a null response, an isCompact
     * view, null data or a null course, in that order.
     */
    private void loadCourse(final int extra, final int userTrainId) {
        new CourseRequest().loadCourseExerciseInfo(new Observer<HttpResponse<CoursesExerciseModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResponse<CoursesExerciseModel> value) {
                if (value == null) {
                    return;
                }
                // This check comes before model is assigned, so a dropped response leaves model
                // null, and removeCourse, checkAndDownload and onStartClick then return or show an
                // error.
                if (view.isCompact()) {
                    return;
                }
                if (value.getData() == null) {
                    return;
                }
                // model is assigned before the course null check, so model can be non-null while
                // its course is null; checkAndDownload and removeCourse check both.
                model = value.getData();
                final CoursesExerciseModel.Course course = model.getCourse();
                if (course == null) {
                    return;
                }
                // 设置标识
                course.setUserTrainId(userTrainId);
                course.setUserTrainCourseId(extra);
                // 训练内容
                adapter.setData(course.getCoursesActionListArrays());
                view.getRecyclerView().setVisibility(View.VISIBLE);
                // The count shown is the number of action groups in the outer list, not the total
                // number of actions.
                String quantity = String.valueOf(course.getCoursesActionListArrays().size());
                view.getNameText().setText(quantity);
                // 放宽按钮
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getRootLayout().getLayoutParams();
                // The right icon appears only for a joined course outside a plan (joinStatus
                // nonzero and beginTime 0). In that case the right margin grows from 15dp to 54dp
                // to leave room for it.
                if (course.getJoinStatus() == 0 || beginTime != 0) {
                    layoutParams.rightMargin = DeviceUtils.dpToPx(15.0F);
                } else {
                    view.getTitleLayout().setRightIconVisible(View.VISIBLE);
                    layoutParams.rightMargin = DeviceUtils.dpToPx(54.0F);
                }
                view.getRootLayout().setLayoutParams(layoutParams);
                // 视频预览
                List<CoursesExerciseModel.Course.CoursesActionList> courseAction = course.getCoursesActionListArrays();
                List<VideoPreViewModel> videoList = new ArrayList<>();
                // Flattens every group into one preview list and skips actions whose actionId is
                // 1. For example, groups of 3 and 2 actions with one actionId of 1 give 4
                // previews.
                for (int i = 0; i < courseAction.size(); i++) {
                    List<CoursesExerciseModel.Course.CoursesActionList.CoursesAction> action = courseAction.get(i).getCoursesActionList();
                    for (int j = 0; j < action.size(); j++) {
                        // This local named model shadows the field inside the loop; it refers to
                        // one action, not the course response.
                        CoursesExerciseModel.Course.CoursesActionList.CoursesAction model = action.get(j);
                        if (model.getActionId() != 1) {
                            VideoPreViewModel videoModel = new VideoPreViewModel();
                            videoModel.setName(model.getName());
                            videoModel.setUrl(model.getVideoUrl());
                            videoModel.setId(model.getId());
                            videoList.add(videoModel);
                        }
                    }
                }
                view.getConfirmDialog().setVideos(videoList);
                // refreshButtons reads model.getCourse(), so it must run after model is assigned
                // above.
                refreshButtons();
                // 课程详情
                view.getTitleText().setText(course.getName());
                // Integer division truncates: a duration of 150 shows as 2.
                int minutes = course.getDuration() / 60;
                view.getStatusText().setText(String.valueOf(minutes));
                view.getImageView().setImageUrl(course.getImgUrl());
                view.getQuantityText().setText(course.getDescription());
                view.getUnitText().setText(course.getDifficulty());
                // Only courses of type 2 show the root layout, although its margin was already set
                // above for every type.
                if (course.getType() == 2) {
                    view.getRootLayout().setVisibility(View.VISIBLE);
                } else {
                    view.getRootLayout().setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a log and a toast appear; model stays as it was and the list
                // stays hidden.
                Logger.debug("TrueLies", e.getMessage());
                ToastUtil.show(R.string.error, context);
            }

            @Override
            public void onComplete() {

            }
        }, String.valueOf(courseId));
    }

    /**
     * ui刷新
     */
    private void refreshButtons() {
        // Only called from the load response after model and its course were checked, so neither
        // is null here.
        final CoursesExerciseModel.Course course = model.getCourse();
        view.getProgressView().setVisibility(View.GONE);
        if (beginTime > 0) { // 有训练计划
            Date fromDate = new Date(System.currentTimeMillis());
            // Converts plan seconds to milliseconds and adds 1 ms before computing the day
            // difference from now.
            Date toDate = new Date(beginTime * 1000 + 1);
            int diff = DateTimeUtils.dayDiff(fromDate, toDate);
            // Per the existing branch comments, 0 is the plan day, a positive value is a future
            // day and a negative value is a past day. For example, a plan 3 days ahead gives diff
            // 3 and the text "begins in 3 days".
            if (diff == 0) { // 是当前训练天
                checkAndDownload(false, false);
            } else if (diff > 0) { // 计划天还没开始
                // Grey background with clicks disabled, so the button does nothing until the plan
                // day.
                view.getInfoLayout().setBackgroundColor(0xFF666666);
                view.getInfoLayout().setClickable(false);
                view.getInfoText().setTextColor(0xffffffff);
                view.getInfoText().setText(context.getString(R.string.the_training_begin_in_days, "" + diff));
                view.getInfoText().setClickable(false);
                view.getInfoLayout().setVisibility(View.VISIBLE);
            } else {// 不显示
                view.getInfoLayout().setVisibility(View.VISIBLE);
                view.getInfoLayout().setVisibility(View.GONE);
                view.getProgressView().setVisibility(View.GONE);
            }
        } else {
            // A course with no plan that is not yet joined only shows the join label; joining
            // happens in onStartClick, which then runs the package check.
            if (course.getJoinStatus() == 0) {
                view.getLeftIcon().setVisibility(View.GONE);
                view.getInfoText().setText(R.string.course_join);
                view.getInfoLayout().setVisibility(View.VISIBLE);
            } else {
                checkAndDownload(false, false);
            }
        }
    }

    /**
     * 删除课程
     */
    public void removeCourse() {
        // Without a loaded course there is no id to delete, so nothing is sent.
        if (model == null || model.getCourse() == null) {
            return;
        }
        final int id = model.getCourse().getCourseId();
        // Deletion and the status events use getCourseId, while the join request and error reports
        // use getId.
        new PlanRequest().deletePlanOrCourse(id, 1).subscribe(new Observer<HttpResponse<PlanModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResponse<PlanModel> value) {
                if (value == null) {
                    return;
                }
                HttpResponse.Result result = value.getResult();
                if (result == null) {
                    return;
                }
                // Only code 0 posts event type 2 (removed) and clears the view state. Any other
                // code is ignored with no message.
                if (result.getCode() == 0) { // 成功
                    CourseStatusEvent event = new CourseStatusEvent(2, id);
                    EventBus.getDefault().post(event);
                    view.clearState();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(R.string.error, context);
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * 检测是否下载完成
     */
    public void checkAndDownload(final boolean autoStart, final boolean startWhenDone) {
        if (model == null) {
            return;
        }
        final CoursesExerciseModel.Course course = model.getCourse();
        if (course == null) {
            return;
        }
        final List<CoursesExerciseModel.Course.CoursesActionList> actionGroups = course.getCoursesActionListArrays();
        if (null == actionGroups || actionGroups.size() <= 0) {
            return;
        }

        // Acts as a toggle. A running helper is only cancelled, which pauses the download, and the
        // method returns. A cancelled helper switches the button to the downloading look with the
        // last percentage and then continues to restart the download below.
        if (DownloadFileHelper.getInstance().isRunning()) {
            DownloadFileHelper.getInstance().cancel();
            return;
        } else if (DownloadFileHelper.getInstance().isCancelled()) {
            downloading = true;
            view.getLeftIcon().setVisibility(View.VISIBLE);
            view.getLeftIcon().setImageResource(R.drawable.watch_plan_download_suspend);
            String info = String.format(context.getString(R.string.course_downloading), progressText);
            view.getInfoText().setText(info);
        }
        Observable.just(course.getDownloadUrl()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        Observable.just(course.getDownloadUrl()).observeOn(io.reactivex.schedulers.Schedulers.newThread());
        // This chain has no scheduler, so the URL is emitted on the calling thread and downloadUrl
        // runs before checkAndDownload returns. A null download URL makes RxJava 2's just throw
        // before any subscription.
        Observable.just(course.getDownloadUrl()).subscribe(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object value) {
                downloadUrl((String) value);
            }

            // The download is a single package entry with the course size; the per-action file
            // count is passed separately through setFileCount.
            public void downloadUrl(String url) {
                List<FileInfo> fileInfos = new ArrayList<>();
                FileInfo fileInfo = new FileInfo();
                fileInfo.setUrl(url);
                new HashSet<String>();
                fileInfo.setSize(course.getSize());
                fileInfos.add(fileInfo);

                // Must run before the download starts, because it also rebuilds fileUrlMap, which
                // the completion handler relies on.
                int count = collectDownloadUrls(actionGroups);
                // The helper is a process-wide singleton, so this callback replaces whatever
                // callback an earlier call installed.
                DownloadFileHelper.getInstance().setContext(context).setCallback(new DownloadCallback() {
                    @Override
                    public void onProgress(int total, int current) {
                        if (view.isCompact()) {
                            return;
                        }
                        // The text updates only while current is below total. For example, 300 of
                        // 1200 gives 0.25 * 100, shown as "25%", and the float cast truncates 99.9
                        // to 99. At current equal to total the text keeps its last value, while
                        // the progress bar still moves to full.
                        if (total > current) {
                            progressText = String.valueOf((int) ((float) current / (float) total * 100)) + "%";
                            String info = String.format(context.getString(R.string.course_downloading), progressText);
                            view.getInfoText().setText(info);
                        }
                        view.getLeftIcon().setVisibility(View.VISIBLE);
                        view.getProgressView().setMax((long) total).setProgress((long) current).refresh();
                    }

                    @Override
                    public void onTaskStatus(com.liulishuo.filedownloader.BaseDownloadTask task, int statusCode) {
                        if (view.isCompact()) {
                            return;
                        }
                        switch (statusCode) {
                            // Shows the suspend icon, so the next tap pauses, and reveals the
                            // progress view.
                            case 0: // 下载中
                                view.getInfoLayout().setVisibility(View.VISIBLE);
                                view.getLeftIcon().setVisibility(View.VISIBLE);
                                view.getLeftIcon().setImageResource(R.drawable.watch_plan_download_suspend);
                                view.getInfoText().setBackgroundColor(Color.TRANSPARENT);
                                view.getProgressView().setVisibility(View.VISIBLE);
                                break;
                            // Switches to the play icon so the next tap resumes, and shows the
                            // paused message with the last percentage.
                            case 2: // 暂停下载
                                String info = String.format(context.getString(R.string.course_pause), progressText);
                                view.getLeftIcon().setVisibility(View.VISIBLE);
                                view.getInfoText().setText(info);
                                view.getLeftIcon().setImageResource(R.drawable.watch_plan_download_play);
                                break;
                            case 1: // 完成
                                // 检查解压文件缺失
                                if (zipError) {
                                    zipError = false;
                                    Logger.trace("devlog", "FILE_DOWNLOAD_STATUS_COMPLETE iszip error! ");
                                    // 压缩包下载完 但解压错误
                                    File file = StorageUtils.getCourseFile(task.getUrl().substring(task.getUrl().lastIndexOf("/") + 1, task.getUrl().lastIndexOf(".")));
                                    // The check runs only when file names were collected and the
                                    // folder already exists as a directory; otherwise the button
                                    // is reset directly.
                                    if (fileUrlMap != null && fileUrlMap.size() > 0 && file != null && file.isDirectory()) {// 文件夹已经解压并存在 只是文件缺失
                                        // Results are observed on the Android main thread, because
                                        // the handlers below change views.
                                        checkMissingFiles(task.getUrl()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Boolean value) {
                                                handleResult(value);
                                            }

                                            private void handleResult(Boolean value) {
                                                Logger.trace("devlog15", "FILE_DOWNLOAD_STATUS_COMPLETE isubscribe subscribe subscribe! ");
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Logger.trace("devlog15", "downloadMissPackage onError onError onError! " + e.getMessage());
                                                // Setting the flag again makes the next completed
                                                // download repeat the missing-file check. Meanwhile
                                                // the button offers the download again.
                                                zipError = true;
                                                view.getInfoText().setClickable(true);
                                                view.getLeftIcon().setVisibility(View.GONE);
                                                view.getInfoText().setText(R.string.course_start_download);
                                                view.getProgressView().setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onComplete() {
                                                Logger.trace("devlog15", "onComplete\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
                                                // Only onComplete resets the buttons. If
                                                // re-downloading the missing files fails, onError
                                                // offers the download again.
                                                resetDownloadState();
                                            }
                                        });
                                    } else {
                                        Logger.trace("devlog15", "onComplete\u3002tttttttttttt\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
                                        resetDownloadState();
                                    }
                                } else {
                                    Logger.trace("devlog15", "onComplete normal\u3002-------------");
                                    resetDownloadState();
                                }
                                break;
                            // A network failure hides progress and makes the start-download label
                            // tappable again.
                            case 3:
                                // 网络不给力时自动提示
                                ToastUtil.show(R.string.noNetwork, context);
                                view.getInfoText().setClickable(true);
                                view.getLeftIcon().setVisibility(View.GONE);
                                view.getInfoText().setText(R.string.course_start_download);
                                view.getProgressView().setVisibility(View.GONE);
                                break;
                            // Reports the course id with the text "zip error" and the number 1.
                            // The reply is only logged, and the flag makes the next completion
                            // check the unpacked files.
                            case 6: // 解压错误
                                zipError = true;
                                new CourseRequest().reportErrorCourse(course.getId(), "zip error", 1).subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean value) {
                                        handleResult(value);
                                    }

                                    private void handleResult(Boolean value) {
                                        Logger.debug("devlog", "FILE_DOWNLOAD_STATUS_ZIPERROR boolean:" + value);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Logger.debug("devlog", "FILE_DOWNLOAD_STATUS_ZIPERROR onError:" + e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                                break;
                            // Reports the failing task URL with the number 100. Status codes other
                            // than 0, 1, 2, 3, 6 and 7 change nothing.
                            case 7:// 下载错误
                                zipError = true;
                                new CourseRequest().reportErrorCourse(course.getId(), task.getUrl(), 100).subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean value) {
                                        handleResult(value);
                                    }

                                    private void handleResult(Boolean value) {
                                        Logger.debug("devlog", "FILE_DOWNLOAD_STATUS_ZIPERROR1111 boolean:" + value);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Logger.debug("devlog", "FILE_DOWNLOAD_STATUS_ZIPERROR11111 onError:" + e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                        }
                    }

                    @Override
                    public void onFileStatus(FileInfo fileInfo, int statusCode) {
                        if (view.isCompact()) {
                            return;
                        }
                        switch (statusCode) {
                            case 0: // 可运动
                                view.getInfoLayout().setVisibility(View.VISIBLE);
                                view.getLeftIcon().setVisibility(View.GONE);
                                view.getInfoText().setText(R.string.course_start_exercise);
                                if (startWhenDone) {
                                    startExercise(course);
                                }
                                break;
                            case 1: // 可下载
                                // While a resume is in progress, the downloading text set earlier
                                // is kept.
                                if (!downloading) {
                                    view.getLeftIcon().setVisibility(View.GONE);
                                    view.getInfoLayout().setVisibility(View.VISIBLE);
                                    view.getInfoText().setText(R.string.course_start_download);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onAllFinished() {

                    }
                }).setFileInfos(fileInfos).setFileCount(count).startDownload(autoStart);
            }

            @Override
            public void onError(Throwable e) {
                // Errors from the URL emission are only reported; the button keeps its current
                // state.
                ErrorLogger.report(e);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * 告知ui文件下载完成，修改相关状态
     */
    private void resetDownloadState() {
        // Shows the action popup, then turns the button into "start exercise". The progress view
        // is filled to 100 of 100 before it is hidden.
        view.getActionPopup().showCenter();

        view.getInfoText().setEnabled(true);
        view.getInfoText().setClickable(true);
        view.getInfoText().setText(R.string.course_start_exercise);
        progressText = "";
        view.getProgressView().setMax(100L).setProgress(100L).refresh();
        view.getLeftIcon().setVisibility(View.GONE);
        view.getProgressView().setVisibility(View.GONE);
    }

    /**
     * 检查解压文件是否都存在  如果缺少haodong包重新下载
     */
    private Observable<Boolean> checkMissingFiles(String url) {
        // 检查文件是否都存在
        File file = StorageUtils.getCourseFile(url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")));
        File[] files = file.listFiles();
        HashMap<String, String> useMap = new HashMap<>();
        useMap.putAll(fileUrlMap);
        for (File f : files) {
            Logger.debug("devlog", "file name:" + f.getName());
            useMap.remove(f.getName());
        }
        if (useMap.size() > 0) {// 有文件缺失 需要重新下载
            Iterator<String> keyIterator = useMap.keySet().iterator();
            List<String> urls = new ArrayList<>();
            // 重新下载haodong包
            while (keyIterator.hasNext()) {
                String f = keyIterator.next().toString();
                urls.add(useMap.get(f));
            }
            // The absent URLs and the package URL go to MissPackageHelper, whose observable
            // decides onComplete or onError for the caller.
            return new MissPackageHelper(urls, url).startDownloadMisspk();
        } else { // 文件都存在
            // With nothing missing, this emits true and completes, so the caller goes straight to
            // resetDownloadState.
            return Observable.just(true);
        }
    }

    /**
     * @return 所有动作涉及的下载文件个数
     */
    private int collectDownloadUrls(List<CoursesExerciseModel.Course.CoursesActionList> courseAction) {
        downloadUrls = new HashSet<>();
        fileUrlMap = new HashMap<>();
        List<String> files = new ArrayList<>();
        for (int i = 0; i < courseAction.size(); i++) {
            List<CoursesExerciseModel.Course.CoursesActionList.CoursesAction> action = courseAction.get(i).getCoursesActionList();
            for (int j = 0; j < action.size(); j++) {
                CoursesExerciseModel.Course.CoursesActionList.CoursesAction coursesAction = action.get(j);
                // Null actions are skipped, but a non-null action must return a non-null voice
                // list.
                if (coursesAction != null) {
                    String video = ZipUtils.getFileName(coursesAction.getVideoUrl());
                    String voice = ZipUtils.getFileName(coursesAction.getVoiceUrl());
                    List<CoursesExerciseModel.Course.CoursesActionList.CoursesAction.ActionVoice> voices = coursesAction.getActionVoiceArrays();
                    String tempUrl = null;
                    for (int k = 0; k < voices.size(); k++) {// 压缩包语音集合
                        CoursesExerciseModel.Course.CoursesActionList.CoursesAction.ActionVoice v = voices.get(k);
                        tempUrl = v.getUrl();
                        files.add(tempUrl);
                        if (StringUtils.isNotNullString(tempUrl)) {
                            // Zip voices are keyed by the text after the last slash, which is the
                            // same form as the unpacked folder's file names.
                            String tempname = tempUrl.substring(tempUrl.lastIndexOf("/") + 1);
                            Logger.debug("devlog", "url:" + tempUrl);
                            fileUrlMap.put(tempname, tempUrl);
                        }
                    }
                    // An empty name from getFileName means the action has no video, so nothing is
                    // recorded for it.
                    if (!video.equals("")) { // 视频文件
                        files.add(video);
                        fileUrlMap.put(video, coursesAction.getVideoUrl());
                    }
                    if (!voice.equals("")) { // 动作语音
                        files.add(voice);
                        fileUrlMap.put(voice, coursesAction.getVoiceUrl());
                    }
                }
            }
        }
        downloadUrls.addAll(files);
        Logger.debug("devstat", "download file size:" + downloadUrls.size() + " mapsize:" + fileUrlMap.size());
        return downloadUrls.size();
    }


    /**
     * 开始运动
     */
    public void startExercise(CoursesExerciseModel.Course course) {
        if (!MtkManager.getInstance().hasConned()) {
            showNotConnectedDialog();
            return;
        }
        if (!ClickThrottle.tryAcquire(R.id.id_start_exercise_layout, 500)) {
            return;
        }
        File unzipFile;
        unzipFile = DownloadFileHelper.getInstance().getLocalFile(course.getDownloadUrl());
        ExerciseVideoActivity.start(context, unzipFile.getAbsolutePath(), model);
    }

    /**
     * 显示未连接提示
     */
    private void showNotConnectedDialog() {
        final YesNoDialog dialog = new YesNoDialog(context);
        dialog.setTitleText(context.getString(R.string.dialog_not_connect_watch))
                .setLeftText(context.getString(R.string.ok))
                .setTitleSize(16)
                .setButtonsVisible(View.GONE)
                .showDialog();
        dialog.setOnButtonClickListener(new CoursesExerciseClickListener(dialog));
    }

    /**
     * 未连接提示的点击事件
     */
    static final void onDialogClick(YesNoDialog dialog, View v) {
        switch (v.getId()) {
            case R.id.id_left_tv:
                dialog.dismissDialog();
                break;
        }
    }

    /**
     * 点击开始/下载按钮
     */
    public void onStartClick() {
        // Debounce: with an accepted tap at 1000 ms, a tap at 1300 ms is dropped (1000 > 800), and
        // one at 1600 ms proceeds (1000 > 1100 is false).
        if (lastClickTime > System.currentTimeMillis() - 500) {
            return;
        }
        // The network check comes before lastClickTime is updated, so a tap without network does
        // not restart the debounce window.
        if (!NetworkUtils.checkNetwork(context)) {
            ToastUtil.show(R.string.noNetwork, context);
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Cleared on each accepted tap; the resume branch below sets it again.
        downloading = false;
        // The same pause and resume toggle as in checkAndDownload, so tapping while downloading
        // only pauses.
        if (DownloadFileHelper.getInstance().isRunning()) {
            DownloadFileHelper.getInstance().cancel();
            return;
        } else if (DownloadFileHelper.getInstance().isCancelled()) {
            downloading = true;
            view.getLeftIcon().setVisibility(View.VISIBLE);
            view.getLeftIcon().setImageResource(R.drawable.watch_plan_download_suspend);
            String info = String.format(context.getString(R.string.course_downloading), progressText);
            view.getInfoText().setText(info);
        }
        if (model != null && model.getCourse() != null) {
            final CoursesExerciseModel.Course course = model.getCourse();
            // A course with no plan that is not yet joined is joined first, using course.getId().
            // On success the package check runs without auto-start, the local join status becomes
            // 1, and event type 1 is posted.
            if (course.getJoinStatus() == 0 && beginTime == 0) { // 未加入
                new CourseRequest().loadJoinedCourses(new Observer<HttpResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResponse<Object> value) {
                        if (value == null) {
                            ToastUtil.show(R.string.error, context);
                            return;
                        }
                        HttpResponse.Result result = value.getResult();
                        if (result == null) {
                            ToastUtil.show(R.string.course_join_error, context);
                            return;
                        }
                        if (result.getCode() == 0) { // 成功
                            checkAndDownload(false, false);
                            course.setJoinStatus(1);
                            ToastUtil.show(R.string.course_join_success, context);
                            // 更新状态
                            CourseStatusEvent event = new CourseStatusEvent(1, course.getCourseId());
                            EventBus.getDefault().post(event);
                        } else if (result.getMsg() != null) {
                            ToastUtil.show(result.getMsg(), context);
                        } else {
                            ToastUtil.show(R.string.course_join_error, context);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(R.string.error, context);
                    }

                    @Override
                    public void onComplete() {

                    }
                }, course.getId());
            } else {
                // A joined course or a plan course downloads at once with auto-start on Wi-Fi;
                // otherwise the user first confirms the package size for mobile data.
                if (NetworkUtils.isWifiConnecting(context)) {
                    checkAndDownload(true, false);
                } else {
                    showDownloadFlowDialog(model.getCourse().getSize());
                }
            }
        } else {
            ToastUtil.show(R.string.error, context);
        }
    }


    /**
     * 显示非WiFi环境下载提示
     */
    private void showDownloadFlowDialog(int size) {
        final YesNoDialog dialog = new YesNoDialog(context);
        dialog.setTitleText(ResourceUtils.getFormattedString(R.string.dialog_download_flow_title, FileUtils.formatMegabytes(size)))
                .setLeftText(ResourceUtils.getString(R.string.sure)).setRightText(ResourceUtils.getString(R.string.cancel))
                .showDialog();
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.id_left_tv:
                        // 点击确认按钮后执行下载
                        checkAndDownload(true, false);
                        dialog.dismissDialog();
                        break;
                    case R.id.id_right_tv:
                        dialog.dismissDialog();
                        break;
                }
            }
        });
    }

    /**
     * Returns null until a load response with data arrives while the view is not isCompact.
     */
    public CoursesExerciseModel getModel() {
        return model;
    }
}
