/*
 * Course list screen that hands nearly all work to CoursesPresenter. onCreate passes the launch
 * type to the presenter, which reaches the lists, tag panel, loading view and empty view through
 * the CoursesView getters. getClickListener returns this activity, and onClick tells tapped views
 * apart by id and reads their data from view tags.
 */
package com.fenvatia.haodong.activity.main.find.courses.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.main.find.courses.exercise.CoursesExerciseActivity;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesInfoModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesInfoTagModel;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Course list: all courses with the tag filters (type -1), or the courses of one discover group.
 */
public class CoursesActivity extends BaseMvpActivity implements View.OnClickListener, CoursesView {

    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;
    @BindView(R.id.id_courses_tag_rv)
    LRecyclerView mTagRecyclerView;
    @BindView(R.id.id_courses_rv)
    LRecyclerView mCoursesRecyclerView;
    @BindView(R.id.id_courses_loading)
    View mLoadingView;
    @BindView(R.id.id_flow_layout)
    TagFlowLayout mTagFlowLayout;
    @BindView(R.id.id_flow_container)
    LinearLayout mTagContainer;
    @BindView(R.id.id_empty_layout)
    LinearLayout mEmptyLayout;

    private CoursesPresenter presenter = null;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the list from a non-activity Context.
     */
    public static void start(Context context, int type, String title) {
        Intent intent = new Intent();
        intent.setClass(context, CoursesActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_courses;
    }

    @Override
    public IBasePresenter createPresenter() {
        // Keeps a typed reference because the base class only sees IBasePresenter; the field must
        // be set by the time onCreate calls init.
        presenter = new CoursesPresenter(this, this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without the type extra falls back to -1, the all-courses mode; the second init
        // argument is null here.
        presenter.init(getIntent().getIntExtra("type", -1), null);
        mMainTitleLayout.setTitle(getIntent().getStringExtra("title"));
        // a tap beside the tag panel closes it
        mTagContainer.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.id_left_iv:
                finish();
                break;
            case R.id.id_condition_item:
                // Tag chips carry their model and their position under two separate tag keys; a
                // chip without a model is ignored.
                CoursesInfoTagModel.TagModel tagModel = (CoursesInfoTagModel.TagModel) v.getTag(R.id.id_courses_tag_model);
                if (tagModel != null) {
                    presenter.showTags(tagModel, (Integer) v.getTag(R.id.id_courses_tag_pos));
                }
                break;
            case R.id.id_flow_container:
                // id_flow_container is the panel container itself, which onCreate registered with
                // this listener.
                mTagContainer.setVisibility(View.GONE);
                break;
            case R.id.id_course_item:
                // Course rows carry their item as the plain view tag, and the item's id opens the
                // exercise screen.
                CoursesInfoModel.CoursesActionInfoItem item = (CoursesInfoModel.CoursesActionInfoItem) v.getTag();
                if (item != null) {
                    CoursesExerciseActivity.start(this, item.getId());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public MainTitleLayout getTitleLayout() {
        return mMainTitleLayout;
    }

    @Override
    public LRecyclerView getCourseList() {
        return mCoursesRecyclerView;
    }

    @Override
    public LRecyclerView getTagList() {
        return mTagRecyclerView;
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    @Override
    public TagFlowLayout getTagFlowLayout() {
        return mTagFlowLayout;
    }

    @Override
    public LinearLayout getTagContainer() {
        return mTagContainer;
    }

    /**
     * Handed to the presenter so the views it wires up call back into onClick above.
     */
    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public LinearLayout getEmptyLayout() {
        return mEmptyLayout;
    }
}
