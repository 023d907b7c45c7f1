/*
 * Screen for a running plan, driven by MyRealPlanPresenter. The activity binds views with
 * ButterKnife, hands them out through the MyRealPlanView getters and forwards clicks to the
 * presenter. onCreate builds the toast popup and the video preview dialog, which the presenter
 * reaches through getPopupWindow and getDialog, and then asks the presenter to load the plan from
 * the intent extras. A single onClick serves the title bar, the download area, calendar cells and
 * course items, reading the clicked model from the view's tag.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanModel;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.haodong.logic.weight.popupwindow.ToastPopupWindow;
import com.fenvatia.haodong.logic.weight.popupwindow.VideoPreviewDialog;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

/**
 * 正在进行的计划: its progress, a week calendar, the courses of the chosen day, downloading all of
 * them, and the plan on the watch.
 */
public class MyRealPlanActivity extends BaseMvpActivity implements MyRealPlanView, View.OnClickListener {

    @BindView(R.id.id_img_view)
    SimpleDraweeView mTitleImg;
    @BindView(R.id.id_plan_title_tv)
    AppCompatTextView mPlanTitleTv;
    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;
    @BindView(R.id.id_merge_recycler_view)
    RecyclerView mRv;
    @BindView(R.id.id_progress_view)
    ProgressView mPlanProgress;
    @BindView(R.id.id_down_progress_view)
    ProgressView mDownloadingProgress;
    @BindView(R.id.id_down_layout)
    FrameLayout mDownLayout;
    @BindView(R.id.id_down_iv)
    AppCompatImageView mDownIv;
    @BindView(R.id.id_down_tv)
    AppCompatTextView mDownValTv;
    @BindView(R.id.id_calendar_recycler_view)
    RecyclerView mCalendarRv;
    @BindView(R.id.id_rest_layout)
    LinearLayout mRestLayout;
    @BindView(R.id.id_courses_progress_val)
    AppCompatTextView mProgressValTv;
    @BindView(R.id.id_courses_current_val)
    AppCompatTextView mCurrentDayTv;
    @BindView(R.id.id_courses_total_val)
    AppCompatTextView mTotalDayTv;

    /**
     * Assigned only in createPresenter, which must have run by the time onCreate calls initPlan,
     * or that call fails on a null presenter.
     */
    private MyRealPlanPresenter presenter = null;
    private ToastPopupWindow popupWindow = null;
    private VideoPreviewDialog previewDialog = null;
    /**
     * Created anew on each tap of the right icon; onDialogClick dismisses it, so the window must
     * have been shown first.
     */
    private MyRealPlanMoreWindow moreWindow = null;

    /**
     * planId is the saved plan's userTrainId, or with create the preview's id, saved first.
     */
    public static void start(Context context, int planId, boolean create) {
        Intent intent = new Intent(context, MyRealPlanActivity.class);
        // onCreate reads these two keys back.
        intent.putExtra("planId", planId);
        intent.putExtra("create", create);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        popupWindow = new ToastPopupWindow(this);
        // The popup shows the download-done text with its loading indicator hidden.
        popupWindow.setText(getString(R.string.course_download_done));
        popupWindow.setLoadingVisibility(View.GONE);
        previewDialog = new VideoPreviewDialog(this);
        // With no extras this asks for plan 0 with create set to false.
        presenter.initPlan(getIntent().getIntExtra("planId", 0), getIntent().getBooleanExtra("create", false));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_real_plan;
    }

    @Override
    public IBasePresenter createPresenter() {
        presenter = new MyRealPlanPresenter(this, this);
        return presenter;
    }

    @Override
    @OnClick(R.id.id_down_layout)
    @Instrumented
    public void onClick(View v) {
        // The analytics hook sees every click before it is dispatched.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.id_left_iv:
                finish();
                break;
            case R.id.id_right_iv:
                // Kept in a field so that onDialogClick can dismiss this same window later.
                moreWindow = new MyRealPlanMoreWindow();
                moreWindow.setClickListener(new MyRealPlanClickListener(this));
                moreWindow.show(getSupportFragmentManager(), "more");
                break;
            case R.id.id_down_layout:
                presenter.downloadCourses();
                break;
            case R.id.id_plan_calendar:
                // Calendar cells must carry a MyRealPlanCalendarModel as their tag, or the cast
                // throws a ClassCastException.
                presenter.showDayCourses((MyRealPlanCalendarModel) v.getTag());
                break;
            case R.id.id_real_plan_item:
                // Course items carry their CourseVoList as the tag, and its course id, train
                // course id and start date go to startExercise, with the start date narrowed to
                // int.
                PlanModel.CompletePlan.CourseEveryDay.CourseVoList course = (PlanModel.CompletePlan.CourseEveryDay.CourseVoList) v.getTag();
                presenter.startExercise(course.getCourseId(), course.getUserTrainCourseId(), (int) course.getStartDate());
                break;
            default:
                break;
        }
    }

    /**
     * The choices of the more window: download every course of the plan, or delete the plan.
     */
    void onDialogClick(View v) {
        // The window is dismissed first, so it closes whichever choice was made, even one matching
        // neither id.
        moreWindow.dismiss();
        if (v.getId() == R.id.id_download_all_file_tv) {
            // This runs the same download as a tap on the download area.
            presenter.downloadCourses();
        } else if (v.getId() == R.id.id_exit_exercise_tv) {
            presenter.deletePlan();
        }
    }

    @Override
    public MainTitleLayout getTitleLayout() {
        return mMainTitleLayout;
    }

    @Override
    public SimpleDraweeView getHeaderImage() {
        return mTitleImg;
    }

    @Override
    public AppCompatTextView getTitleTextView() {
        return mPlanTitleTv;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRv;
    }

    @Override
    public ProgressView getProgressView() {
        return mPlanProgress;
    }

    @Override
    public ProgressView getSecondProgressView() {
        return mDownloadingProgress;
    }

    @Override
    public FrameLayout getContainer() {
        return mDownLayout;
    }

    @Override
    public AppCompatTextView getSummaryTextView() {
        return mDownValTv;
    }

    @Override
    public AppCompatImageView getIconView() {
        return mDownIv;
    }

    /**
     * Hands out this activity as the listener, so any view the presenter gives it sends its clicks
     * to onClick.
     */
    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public RecyclerView getSecondRecyclerView() {
        return mCalendarRv;
    }

    @Override
    public LinearLayout getCalendarContainer() {
        return mRestLayout;
    }

    @Override
    public AppCompatTextView getFirstLabel() {
        return mProgressValTv;
    }

    @Override
    public AppCompatTextView getSecondLabel() {
        return mCurrentDayTv;
    }

    @Override
    public AppCompatTextView getThirdLabel() {
        return mTotalDayTv;
    }

    @Override
    public ToastPopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public VideoPreviewDialog getDialog() {
        return previewDialog;
    }

    @Override
    public boolean isLoading() {
        // True only while the activity is finishing or destroyed, so callers can skip updating a
        // screen that is going away.
        return isFinishing() || isDestroyed();
    }

    /**
     * The plan is gone (deleted): the screen closes.
     */
    @Override
    public void refresh() {
        finish();
    }
}
