/*
 * Shows the user's training plans. The activity binds its views and hands them to MyPlanPresenter
 * through the PlanListView getters. Clicks from the bound button, the title bar and the list items
 * all go into one onClick. The presenter created in createPresenter loads the data during onCreate
 * and is unregistered from the event bus in onDestroy.
 */
package com.fenvatia.haodong.activity.main.find.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.main.find.plan.customized.MyPlanExerciseSizeActivity;
import com.fenvatia.haodong.activity.main.find.plan.customized.MyRealPlanActivity;
import com.fenvatia.haodong.activity.main.find.plan.report.PlanReportActivity;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanListModel;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

/**
 * 我的课程页面
 */
public class MyPlanActivity extends BaseMvpActivity implements View.OnClickListener, PlanListView {

    @BindView(R.id.id_merge_l_recycler_view)
    LRecyclerView mRv;

    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;

    @BindView(R.id.id_customized_plan_layout)
    FrameLayout mCustomizedPlanLayout;

    private Unbinder binder = null;
    private MyPlanPresenter presenter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);
        // The bind must run before initData, because init reads the views through the getters that
        // return these fields.
        binder = ButterKnife.bind(this);
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan;
    }

    @Override
    public IBasePresenter createPresenter() {
        presenter = new MyPlanPresenter(this, this);
        return presenter;
    }

    private void initData() {
        presenter.init();
    }

    @Override
    public LRecyclerView getRecyclerView() {
        return mRv;
    }

    @Override
    public MainTitleLayout getTitleLayout() {
        return mMainTitleLayout;
    }

    @Override
    public FrameLayout getFrameLayout() {
        return mCustomizedPlanLayout;
    }

    /**
     * Returns whether the activity has been destroyed; the presenter checks it to drop late
     * responses and plan events.
     */
    @Override
    public boolean isCustomPlanShown() {
        return isDestroyed();
    }

    @Override
    public View.OnClickListener getClickListener() {
        return MyPlanActivity.this;
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyPlanActivity.class);
        // NEW_TASK lets a context that is not an Activity launch this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops plan added and plan deleted events from reloading data for a
        // destroyed screen.
        presenter.unregister();
        if (binder == null) {
            return;
        }

        binder.unbind();
    }

    @Override
    @OnClick(R.id.id_customized_plan_tv)
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The customize button, the adapter's customize entry, the course items and the title's
        // left icon all share this listener.
        switch (view.getId()) {
            case R.id.id_customized_plan_tv:
            case R.id.id_customized_plan:
                MyPlanExerciseSizeActivity.start(MyPlanActivity.this);
                break;
            // The item's tag must be a CoursesInfo. Status 2, the value the presenter groups as
            // completed, opens the report, and any other status opens the plan itself.
            case R.id.id_plan_small_section:
                if (view.getTag() == null) {
                    return;
                }
                PlanListModel.CoursesInfo info = (PlanListModel.CoursesInfo) view.getTag();
                if (info.getStatus() == 2) {
                    PlanReportActivity.start(MyPlanActivity.this, info.getUserTrainId());
                } else {
                    MyRealPlanActivity.start(MyPlanActivity.this, info.getUserTrainId(), false);
                }
                break;
            case R.id.id_left_iv:
                finish();
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
