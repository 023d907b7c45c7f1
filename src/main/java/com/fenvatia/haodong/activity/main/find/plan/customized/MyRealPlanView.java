/*
 * Contract between the real-plan screen and its presenter. It exposes the screen's title layout,
 * texts, images, recycler views, progress views, popup window and video dialog, plus a loading
 * flag and a refresh hook, so the presenter can fill and update the screen through this interface
 * alone.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.haodong.logic.weight.popupwindow.ToastPopupWindow;
import com.fenvatia.haodong.logic.weight.popupwindow.VideoPreviewDialog;
import com.fenvatia.scale.ui.base.PresenterAware;

public interface MyRealPlanView extends PresenterAware{

    MainTitleLayout getTitleLayout();

    SimpleDraweeView getHeaderImage();

    AppCompatTextView getTitleTextView();

    RecyclerView getRecyclerView();

    ProgressView getProgressView();

    ProgressView getSecondProgressView();

    FrameLayout getContainer();

    AppCompatTextView getSummaryTextView();

    AppCompatImageView getIconView();

    View.OnClickListener getClickListener();

    RecyclerView getSecondRecyclerView();

    LinearLayout getCalendarContainer();

    AppCompatTextView getFirstLabel();

    AppCompatTextView getSecondLabel();

    AppCompatTextView getThirdLabel();

    ToastPopupWindow getPopupWindow();

    VideoPreviewDialog getDialog();

    boolean isLoading();

    void refresh();

}
