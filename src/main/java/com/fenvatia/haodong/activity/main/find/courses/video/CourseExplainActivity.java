/*
 * Shows a course's explanation as a vertical list under a title bar that has only a back button.
 * start writes the course model as a Serializable intent extra, and initView reads it back.
 * CourseExplainPresenter turns the model into rows and returns an adapter through setAdapter.
 * Without the extra, the screen shows the title bar and no list content.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesExerciseModel;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

import java.io.Serializable;

public class CourseExplainActivity extends BaseMvpActivity implements View.OnClickListener, ExplainListView {

    @BindView(R.id.id_merge_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;

    private Unbinder        binder          = null;
    /**
     * Set by createPresenter, which must have run before onCreate reaches initView. This presenter
     * takes the context first and the view second.
     */
    private CourseExplainPresenter  presenter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        mMainTitleLayout.setRightIconVisible(View.GONE)
                .setRightTextVisible(View.GONE)
                .setLeftTextVisible(View.GONE)
                .setLeftIconVisible(View.VISIBLE)
                .setTitle("")
                .setBottomLineVisible(View.GONE)
                .setLeftIcon(R.drawable.watch_common_back)
                .setOnClickListener(this);

        // The key must match the one used in start. A missing extra returns early, leaving the
        // list without an adapter.
        Serializable serializable = getIntent().getSerializableExtra("coursesExerciseModel");
        if (serializable == null) {
            return;
        }
        // The cast throws ClassCastException if another Serializable type was stored under this
        // key.
        CoursesExerciseModel coursesExerciseModel = (CoursesExerciseModel)serializable;
        presenter.showCourse(coursesExerciseModel);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_explain;
    }

    @Override
    public IBasePresenter createPresenter() {
        presenter = new CourseExplainPresenter(this, this);
        return presenter;
    }

    public static void start(Context context, CoursesExerciseModel coursesExerciseModel) {
        Intent intent = new Intent();
        intent.putExtra("coursesExerciseModel", coursesExerciseModel);
        intent.setClass(context, CourseExplainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (binder != null) {
            binder.unbind();
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Called from the presenter's showCourse. It sets a vertical layout before attaching the
        // adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the back icon is handled; clicks on other views that reach this listener do
        // nothing.
        switch (v.getId()) {
            case R.id.id_left_iv: {//返回
                finish();
                break;
            }

        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
