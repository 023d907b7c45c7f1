/*
 * Binds the views of a plan screen's layout to the fields of a MyRealPlanActivity and later
 * releases them. The constructor looks up each view by id under the given root and assigns it to
 * the target. It throws if a required view is missing or has the wrong type. Only the download
 * frame also gets a click listener, which forwards to target.onClick. unbind must run once, after
 * the views are no longer used: it nulls every field, removes that listener and drops the target,
 * and a second call throws.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.logic.view.ProgressView;

/**
 * The type parameter lets a subclass of the activity reuse this binding without a cast.
 */
public class MyRealPlanActivity_ViewBinding<T extends MyRealPlanActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can detach the click listener from the same view that received it, even after
     * the target's field is nulled.
     */
    private View downLayoutView;

    @UiThread
    public MyRealPlanActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleImg = Utils.findRequiredViewAsType(source, R.id.id_img_view, "field 'mTitleImg'", SimpleDraweeView.class);
        target.mPlanTitleTv = Utils.findRequiredViewAsType(source, R.id.id_plan_title_tv, "field 'mPlanTitleTv'", AppCompatTextView.class);
        target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.id_merge_recycler_view, "field 'mRv'", RecyclerView.class);
        target.mPlanProgress = Utils.findRequiredViewAsType(source, R.id.id_progress_view, "field 'mPlanProgress'", ProgressView.class);
        target.mDownloadingProgress = Utils.findRequiredViewAsType(source, R.id.id_down_progress_view, "field 'mDownloadingProgress'", ProgressView.class);
        View view;
        // Fetched as a plain View first because the same view fills mDownLayout and is also the
        // click source; the description string names both uses, so a missing id reports each of
        // them.
        view = Utils.findRequiredView(source, R.id.id_down_layout, "field 'mDownLayout' and method 'onClick'");
        target.mDownLayout = Utils.castView(view, R.id.id_down_layout, "field 'mDownLayout'", FrameLayout.class);
        downLayoutView = view;
        // The anonymous listener captures target, and doClick hands over the clicked view so
        // onClick can tell sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mDownIv = Utils.findRequiredViewAsType(source, R.id.id_down_iv, "field 'mDownIv'", AppCompatImageView.class);
        target.mDownValTv = Utils.findRequiredViewAsType(source, R.id.id_down_tv, "field 'mDownValTv'", AppCompatTextView.class);
        target.mCalendarRv = Utils.findRequiredViewAsType(source, R.id.id_calendar_recycler_view, "field 'mCalendarRv'", RecyclerView.class);
        target.mRestLayout = Utils.findRequiredViewAsType(source, R.id.id_rest_layout, "field 'mRestLayout'", LinearLayout.class);
        target.mProgressValTv = Utils.findRequiredViewAsType(source, R.id.id_courses_progress_val, "field 'mProgressValTv'", AppCompatTextView.class);
        target.mCurrentDayTv = Utils.findRequiredViewAsType(source, R.id.id_courses_current_val, "field 'mCurrentDayTv'", AppCompatTextView.class);
        target.mTotalDayTv = Utils.findRequiredViewAsType(source, R.id.id_courses_total_val, "field 'mTotalDayTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local so the null check and the field clears below act on one reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTitleImg = null;
        target.mPlanTitleTv = null;
        target.mMainTitleLayout = null;
        target.mRv = null;
        target.mPlanProgress = null;
        target.mDownloadingProgress = null;
        target.mDownLayout = null;
        target.mDownIv = null;
        target.mDownValTv = null;
        target.mCalendarRv = null;
        target.mRestLayout = null;
        target.mProgressValTv = null;
        target.mCurrentDayTv = null;
        target.mTotalDayTv = null;

        // Removing the listener drops the view's reference to the anonymous class, which holds the
        // target, so the view no longer keeps the activity reachable.
        downLayoutView.setOnClickListener(null);
        downLayoutView = null;

        // A null target marks the binding as spent; any later unbind hits the check above and
        // throws.
        this.target = null;
    }
}
