/*
 * Exposes the exercise screen's widgets, popups, dialog and title bar as getters, so the presenter
 * reads and updates those views directly. Apart from the getters, the contract only adds the
 * isCompact query and the clearState call.
 */
package com.fenvatia.haodong.activity.main.find.courses.exercise;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.haodong.logic.weight.popupwindow.ToastPopupWindow;
import com.fenvatia.haodong.logic.weight.popupwindow.VideoPreviewDialog;
import com.fenvatia.scale.ui.base.PresenterAware;
import com.fenvatia.scale.ui.view.ImageDraweeView;

/**
 * Screen contract for CoursesExercisePresenter.
 */
public interface CoursesExerciseView extends PresenterAware {
    RecyclerView getRecyclerView();

    AppCompatTextView getTitleText();

    ImageDraweeView getImageView();

    AppCompatTextView getInfoText();

    AppCompatImageView getLeftIcon();

    LinearLayout getInfoLayout();

    ProgressView getProgressView();

    AppCompatTextView getNameText();

    AppCompatTextView getUnitText();

    AppCompatTextView getQuantityText();

    AppCompatTextView getStatusText();

    boolean isCompact();

    ToastPopupWindow getActionPopup();

    VideoPreviewDialog getConfirmDialog();

    MainTitleLayout getTitleLayout();

    RelativeLayout getRootLayout();

    void clearState();

    /**
     * The screen's listener, which the presenter can attach to the views and adapters it sets up.
     */
    View.OnClickListener getClickListener();
}
