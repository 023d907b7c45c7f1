/*
 * Connects a MyPlanCreatePreviewActivity to its layout. The constructor finds eleven views by id
 * under source and assigns them to the activity's fields. It also attaches debouncing listeners to
 * the create button and the back icon, each calling the activity's onClick. unbind clears every
 * field, removes both listeners and drops the target, leaving the binding unusable. Construction
 * must happen on the UI thread.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;

public class MyPlanCreatePreviewActivity_ViewBinding<T extends MyPlanCreatePreviewActivity> implements Unbinder {
    protected T target;
    /**
     * The two clickable views are held so unbind can detach their listeners; leftView is not
     * stored on the activity.
     */
    private View createTvView;
    private View leftView;

    /**
     * Every lookup is required: a missing id or a view of the wrong class throws
     * IllegalStateException with the quoted description, so the layout must contain all of these
     * ids.
     */
    @UiThread
    public MyPlanCreatePreviewActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.id_merge_recycler_view, "field 'mRv'", RecyclerView.class);
        target.mTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.id_total_time_tv, "field 'mTotalTimeTv'", AppCompatTextView.class);
        target.mExerciseDayTv = Utils.findRequiredViewAsType(source, R.id.id_exercise_day_tv, "field 'mExerciseDayTv'", AppCompatTextView.class);
        target.mMinTv = Utils.findRequiredViewAsType(source, R.id.id_min_tv, "field 'mMinTv'", AppCompatTextView.class);
        target.mTitleImg = Utils.findRequiredViewAsType(source, R.id.id_img_view, "field 'mTitleImg'", SimpleDraweeView.class);
        target.mPlanTitleTv = Utils.findRequiredViewAsType(source, R.id.id_plan_title_tv, "field 'mPlanTitleTv'", AppCompatTextView.class);
        target.mPlanTitleTimeTv = Utils.findRequiredViewAsType(source, R.id.id_plan_time_tv, "field 'mPlanTitleTimeTv'", AppCompatTextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.id_create_plan_scroll_view, "field 'mScrollView'", NestedScrollView.class);
        View view;
        // The create button is both stored as mCreateTv and wired for clicks, so it is fetched
        // untyped first and then cast.
        view = Utils.findRequiredView(source, R.id.id_create_plan_tv, "field 'mCreateTv' and method 'onClick'");
        target.mCreateTv = Utils.castView(view, R.id.id_create_plan_tv, "field 'mCreateTv'", AppCompatTextView.class);
        createTvView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // pending, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mCalendarRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_calendar_recycler_view, "field 'mCalendarRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.id_left_iv, "method 'onClick'");
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @android.support.annotation.CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mMainTitleLayout = null;
        target.mRv = null;
        target.mTotalTimeTv = null;
        target.mExerciseDayTv = null;
        target.mMinTv = null;
        target.mTitleImg = null;
        target.mPlanTitleTv = null;
        target.mPlanTitleTimeTv = null;
        target.mScrollView = null;
        target.mCreateTv = null;
        target.mCalendarRecyclerView = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous listener classes.
        createTvView.setOnClickListener(null);
        createTvView = null;
        leftView.setOnClickListener(null);
        leftView = null;

        this.target = null;
    }
}
