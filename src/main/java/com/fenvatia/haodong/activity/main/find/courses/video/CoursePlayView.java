/*
 * Declares what the course playing screen offers to the code that drives it. One group of calls
 * pushes state into the screen: finish and total counts, action progress, time progress, the
 * current player item and model, play state and loading. Getters hand out the screen's widgets,
 * dialogs and player container directly, so callers can change them without going through this
 * interface. pauseExercise and onFinish stop or end the exercise from outside.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvatia.haodong.activity.main.find.courses.video.player.FenvatiaPlayerModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesExerciseModel;
import com.fenvatia.haodong.logic.view.NumberView;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.haodong.logic.weight.popupwindow.VideoPreviewDialog;
import com.fenvatia.scale.ui.base.PresenterAware;
import com.fenvatia.scale.ui.dialog.YesNoDialog;

@SuppressWarnings({"deprecation", "unchecked"})
public interface CoursePlayView extends PresenterAware {
    String getPlayerPath();

    void showCounts(int finishCount, int totalCount);

    // showActionProgress and updateActionProgress take the same four arguments: an action index, a
    // total, a flag to clear status and a countdown value.
    void showActionProgress(int currentIndex, int totalIndex, boolean clearStatus, int countDown);

    void updateActionProgress(int currentIndex, int totalIndex, boolean clearStatus, int countDown);

    void showTimeProgress(long current, long total);

    void showPlayerItem(long duration, FenvatiaPlayerModel model);

    void setPlayerModel(FenvatiaPlayerModel model);

    void setPlayState(boolean isPlaying);

    CoursesExerciseModel getCourseModel();

    int getCurrentIndex();

    void setLoading(boolean showLoad);

    void showActionLayout();

    NumberView getNumberView();

    void showLoading();

    void toggleTopControls();

    YesNoDialog getDialog();

    VideoPreviewDialog getPopupWindow();

    ProgressView getProgressView();

    AppCompatTextView getTitleText();

    AppCompatTextView getInfoText();

    AppCompatTextView getCountText();

    LinearLayout getTopLayout();

    SimpleDraweeView getCoverImage();

    AppCompatImageView getPlayIcon();

    AppCompatImageView getMusicIcon();

    FrameLayout getPlayerContainer();

    LinearLayout getBottomLayout();

    boolean isPlaying();

    View getOverlayView();

    void pauseExercise();

    void onFinish();
}
