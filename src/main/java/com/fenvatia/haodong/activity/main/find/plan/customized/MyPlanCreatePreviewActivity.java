/*
 * Shows a preview of a customized training plan and lets the user either go back or go on to the
 * real plan. The activity supplies its views through the PlanDetailView getters, while
 * MyPlanCreatePreviewPresenter, built in createPresenter, loads the preview and holds the loaded
 * model. onCreate binds the views with ButterKnife before initView uses them. initView also needs
 * presenter to be set already, and onDestroy undoes the binding.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

public class MyPlanCreatePreviewActivity extends BaseMvpActivity implements View.OnClickListener, PlanDetailView {

    /**
     * Kept so onDestroy can release the view binding; it stays null if onCreate never assigned it.
     */
    private Unbinder unbinder = null;
    private MyPlanCreatePreviewPresenter presenter = null;

    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;
    @BindView(R.id.id_merge_recycler_view)
    RecyclerView mRv;
    @BindView(R.id.id_total_time_tv)
    AppCompatTextView mTotalTimeTv;
    @BindView(R.id.id_exercise_day_tv)
    AppCompatTextView mExerciseDayTv;
    @BindView(R.id.id_min_tv)
    AppCompatTextView mMinTv;
    @BindView(R.id.id_img_view)
    SimpleDraweeView mTitleImg;
    @BindView(R.id.id_plan_title_tv)
    AppCompatTextView mPlanTitleTv;
    @BindView(R.id.id_plan_time_tv)
    AppCompatTextView mPlanTitleTimeTv;
    @BindView(R.id.id_create_plan_scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.id_create_plan_tv)
    AppCompatTextView mCreateTv;
    @BindView(R.id.id_calendar_recycler_view)
    RecyclerView mCalendarRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which uses the bound views right away.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mMainTitleLayout.setLeftIcon(R.drawable.watch_common_back).setBottomLineVisible(View.GONE).setOnClickListener(this);
        mScrollView.setFocusable(false);
        presenter.loadPreview();
        // The scroll to the top runs after loadPreview is called, so the screen opens at its
        // header.
        mScrollView.smoothScrollTo(0, 0);

        // With nested scrolling off, mRv does not dispatch nested scroll events to its parents.
        mRv.setNestedScrollingEnabled(false);
    }

    @Override
    public IBasePresenter createPresenter() {
        presenter = new MyPlanCreatePreviewPresenter(this, this);
        return presenter;
    }

    /** Layout resource of this screen. */
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_plan_create_preview;
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyPlanCreatePreviewActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a non-Activity context, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers an activity whose onCreate never assigned unbinder.
        if (unbinder == null) {
            return;
        }
        unbinder.unbind();
    }

    @Override
    @OnClick({R.id.id_left_iv, R.id.id_create_plan_tv})
    @Instrumented
    public void onClick(View v) {
        // The GrowingIO agent receives each click first, before the id switch runs.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.id_left_iv:
                finish();
                break;
            case R.id.id_create_plan_tv:
                // Tapping create before the presenter has a preview model does nothing. Once the
                // model exists, its id opens MyRealPlanActivity, with true as the third argument.
                if (presenter.getTrainPreviewModel() == null) {
                    return;
                }
                MyRealPlanActivity.start(this, presenter.getTrainPreviewModel().getId(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isCompleted() {
        // Reports true once the activity has been destroyed.
        return isDestroyed();
    }

    @Override
    public SimpleDraweeView getHeaderImage() {
        return mTitleImg;
    }

    @Override
    public AppCompatTextView getTitleView() {
        return mPlanTitleTv;
    }

    @Override
    public AppCompatTextView getTimeView() {
        return mPlanTitleTimeTv;
    }

    /**
     * These getters do not map PlanDetailView roles to views by name: the rest view is the total
     * time text, the status view is the exercise day text and the hint view is the minutes text.
     */
    @Override
    public AppCompatTextView getRestView() {
        return mTotalTimeTv;
    }

    @Override
    public AppCompatTextView getStatusView() {
        return mExerciseDayTv;
    }

    @Override
    public AppCompatTextView getHintView() {
        return mMinTv;
    }

    @Override
    public RecyclerView getMainRecyclerView() {
        return mRv;
    }

    @Override
    public RecyclerView getSubRecyclerView() {
        return mCalendarRecyclerView;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
