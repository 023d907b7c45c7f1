/*
 * Runs a training-plan card in a swipe-card list and hands its views to a presenter that receives
 * this holder as its view. bindSwipeActions must run first: it looks up every child view, creates
 * the presenter, attaches a vertical layout manager with pull-refresh off and calls show. After
 * that, bindSwipeState reloads the cards, and onSwipeEnd marks the holder destroyed and
 * unregisters the presenter. Through the view interface the getters expose the card's views, and
 * several of them return a field whose name differs from the getter. setAdapter attaches whatever
 * course list adapter it is given.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise.card;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.card.SwipeCardHolder;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.lib.util.TypefaceUtils;
import com.fenvatia.scale.ui.view.ImageDraweeView;

/**
 * 课程+卡片
 */
public class ExerciseCardHolder extends SwipeCardHolder implements View.OnClickListener,FreeExerciseCardView {
    private FreeExerciseCardPresenter presenter = null;//主要逻辑presenter
    private LRecyclerView recyclerView = null;//列表显示课程
    private ProgressView progressView = null;//训练进度Viw
    private AppCompatTextView planInfo = null;//训练信息

    /**
     * Handed out by getActiveLayout.
     */
    private LinearLayout planListLayout = null;

    //自由训练view
    private AppCompatTextView courseProgressVal = null;
    private AppCompatTextView currentCourseVal = null;//当前课程
    private AppCompatTextView totalCourseVal = null;//共多少节课
    /**
     * Handed out by getEmptyLayout, not by getRestLayout.
     */
    private LinearLayout restLayout = null;

    //定制训练view
    private RelativeLayout customizedPlanLayout = null;
    /**
     * Returned by getDefaultIcon.
     */
    private ImageDraweeView notImageView = null;
    /**
     * This field, not restLayout, is what getRestLayout returns.
     */
    private FrameLayout planStatusLayout = null;
    private ImageDraweeView planImageView = null;
    private ProgressView planProgressView = null;
    /**
     * Returned by getPlanInfoText. The field named planInfoText is returned by getSummaryText
     * instead.
     */
    private AppCompatTextView planStartTimeText = null;
    private AppCompatTextView planInfoText = null;
    /**
     * Returned by getCompletePercentText and shown inside progressEndLayout.
     */
    private AppCompatTextView endProgressVal = null;
    private LinearLayout progressEndLayout = null;
    private AppCompatTextView planTitleText = null;

    private AppCompatTextView newPlanText = null;
    private AppCompatImageView newPlanArrow = null;
    private AppCompatTextView notTitleText = null;
    private AppCompatImageView notTitleImage = null;
    private boolean destroyed = false;//是否销毁。

    /**
     * Every view field and the presenter stay null until bindSwipeActions runs.
     */
    public ExerciseCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindSwipeActions() {
        // The order matters: setupList uses recyclerView and notTitleText, which bindViews must
        // already have filled.
        bindViews(itemView);
        setupList();
        setupEvents();
    }

    @Override
    public void bindViews(View view) {
        recyclerView = (LRecyclerView)view.findViewById(R.id.id_merge_l_recycler_view);
        progressView = (ProgressView)view.findViewById(R.id.id_list_progress_view);
        planInfo =  (AppCompatTextView)view.findViewById(R.id.id_plan_info);
        courseProgressVal =  (AppCompatTextView)view.findViewById(R.id.id_courses_progress_val);
        currentCourseVal =  (AppCompatTextView)view.findViewById(R.id.id_courses_current_val);
        totalCourseVal =  (AppCompatTextView)view.findViewById(R.id.id_courses_total_val);
        newPlanText = (AppCompatTextView) view.findViewById(R.id.id_my_plan_new_plan);
        newPlanArrow = (AppCompatImageView) view.findViewById(R.id.id_my_plan_new_plan_arrow);

        planListLayout = (LinearLayout) view.findViewById(R.id.id_plan_list_layout);

        customizedPlanLayout = (RelativeLayout) view.findViewById(R.id.id_customized_plan_layout);
        notImageView = (ImageDraweeView) view.findViewById(R.id.id_not_img_view);
        planStatusLayout = (FrameLayout) view.findViewById(R.id.id_plan_status_layout);
        planImageView = (ImageDraweeView) view.findViewById(R.id.id_plan_img_view);
        planProgressView = (ProgressView) view.findViewById(R.id.id_progress_view);
        planStartTimeText = (AppCompatTextView) view.findViewById(R.id.id_plan_start_time_tv);
        planInfoText = (AppCompatTextView) view.findViewById(R.id.id_plan_info_tv);
        endProgressVal = (AppCompatTextView) view.findViewById(R.id.id_courses_end_progress_val);
        planTitleText = (AppCompatTextView) view.findViewById(R.id.id_plan_title_tv);
        progressEndLayout = (LinearLayout) view.findViewById(R.id.id_progress_end_layout);

        restLayout = (LinearLayout) view.findViewById(R.id.id_rest_layout);
        notTitleText = (AppCompatTextView) view.findViewById(R.id.id_not_title_tv);
        notTitleImage = (AppCompatImageView) view.findViewById(R.id.id_not_title_iv);

        // The four numeric text views share one number typeface from TypefaceUtils.
        currentCourseVal.setTypeface(TypefaceUtils.getNumberTypeface(view.getContext()));
        totalCourseVal.setTypeface(TypefaceUtils.getNumberTypeface(view.getContext()));
        endProgressVal.setTypeface(TypefaceUtils.getNumberTypeface(view.getContext()));
        courseProgressVal.setTypeface(TypefaceUtils.getNumberTypeface(view.getContext()));

        // Default code 1 gets watch_train_plan_btn, and any other code gets the _en image.
        if (StringUtils.getDefaultCode() == 1) {
            notTitleImage.setImageResource(R.drawable.watch_train_plan_btn);
        } else {
            notTitleImage.setImageResource(R.drawable.watch_train_plan_btn_en);
        }
    }

    private void setupEvents() {
    }

    private void setupList() {
        // The presenter is given this holder as its view, so it is created only after bindViews
        // has filled the fields that the getters return.
        presenter = new FreeExerciseCardPresenter(this, itemView.getContext());
        LinearLayoutManager layoutManager=new LinearLayoutManager(itemView.getContext());
        // The value 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
        presenter.show();

        // Any default code other than 1 sets notTitleText to 16sp. Code 1 keeps the size from the
        // layout.
        if (StringUtils.getDefaultCode() != 1) {
            notTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    @Override
    public void bindSwipeState() {
        LogUtils.Logger.log("SampleDev","ExerciseCard-->onResume");
        // presenter is only set in setupList, so calling this before bindSwipeActions throws a
        // NullPointerException.
        presenter.loadCards();
    }

    @Override
    public void onSwipeStart() {
        LogUtils.Logger.log("SampleDev","ExerciseCard-->onPause");
    }

    @Override
    public void onSwipeEnd() {
        LogUtils.Logger.log("SampleDev","ExerciseCard-->onDestroy");
        // The flag is never cleared in this class, so once onSwipeEnd has run, isDestroyed stays
        // true for this holder.
        destroyed = true;
        presenter.unregister();
    }

    @Override
    public boolean hasData() {
        return true;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        // Returns this holder, whose onClick does nothing beyond reporting the click.
        return this;
    }
    @Override
    public ProgressView getProgressView() {
        return progressView;
    }
    @Override
    public AppCompatTextView getActionText() {return planInfo;}
    @Override
    public AppCompatTextView getPercentText() {
        // Returns courseProgressVal, one of the views that uses the number typeface.
        return courseProgressVal;
    }

    @Override
    public LinearLayout getEmptyLayout() {
        return restLayout;
    }

    @Override
    public AppCompatTextView getDayOfTotalText() {
        // Returns currentCourseVal, the current course count.
        return currentCourseVal;
    }

    @Override
    public AppCompatTextView getTotalDayText() {
        // Returns totalCourseVal, the total course count.
        return totalCourseVal;
    }

    @Override
    public LinearLayout getActiveLayout() {
        return planListLayout;
    }

    @Override
    public RelativeLayout getNewPlanLayout() {
        // Returns customizedPlanLayout as the new-plan layout.
        return customizedPlanLayout;
    }

    @Override
    public FrameLayout getRestLayout() {
        return planStatusLayout;
    }

    @Override
    public AppCompatTextView getPlanEntryText() {
        return newPlanText;
    }

    @Override
    public AppCompatImageView getPlanArrow() {
        return newPlanArrow;
    }

    @Override
    public ImageDraweeView getPlanIcon() {
        return planImageView;
    }

    @Override
    public ImageDraweeView getDefaultIcon() {
        return notImageView;
    }

    @Override
    public AppCompatTextView getSummaryText() {
        return planInfoText;
    }

    @Override
    public AppCompatTextView getPlanNameText() {
        return planTitleText;
    }

    @Override
    public AppCompatTextView getPlanInfoText() {
        // Returns planStartTimeText, even though the getter is named after plan info.
        return planStartTimeText;
    }

    @Override
    public AppCompatTextView getCompletePercentText() {
        return endProgressVal;
    }

    @Override
    public LinearLayout getCompleteLayout() {
        return progressEndLayout;
    }

    @Override
    public void setAdapter(LRecyclerViewAdapter adapter) {
        // Load-more is turned off each time an adapter is attached, and pull-refresh is already
        // off from setupList, so the list shows only what the adapter holds.
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public boolean isDestroyed() {
        // Reports true once onSwipeEnd has run, so callers of the view interface can tell the card
        // has been torn down.
        return destroyed;
    }

    @Override
    public ProgressView getPlanProgressView() {
        return planProgressView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only forwards the click to the instrumentation agent, and no other action follows.
        VdsAgent.onClick(this, v);
    }

}
