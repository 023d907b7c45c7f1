/*
 * Connects CoursesExerciseActivity's fields to views in the inflated layout and wires click
 * handling. The constructor looks up each view by id under source, checks its type and assigns it
 * directly to the activity's package-visible fields. Six views also get a listener that forwards
 * to the activity's single onClick. Those six are kept here so unbind can detach their listeners;
 * unbind then clears every view field on the activity and the target reference, and it can run
 * only once per binding.
 */
package com.fenvatia.haodong.activity.main.find.courses.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class CoursesExerciseActivity_ViewBinding<T extends CoursesExerciseActivity> implements Unbinder {
    /**
     * The activity being bound. It becomes null after unbind, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * Views that hold click listeners, kept only so unbind can remove those listeners.
     */
    private View startExerciseTvView;
    private View startExerciseLayoutView;
    private View leftTvView;
    private View rightIvView;
    private View musicLayoutView;
    private View explainLayoutView;

    @UiThread
    public CoursesExerciseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing under source or the view has another type, so the layout and the field types
        // must stay in step.
        target.mCoursesImageView = Utils.findRequiredViewAsType(source, R.id.id_courses_bg, "field 'mCoursesImageView'", ImageDraweeView.class);
        target.mCoursesNameTv = Utils.findRequiredViewAsType(source, R.id.id_courses_name_tv, "field 'mCoursesNameTv'", AppCompatTextView.class);
        target.mCourseTypeRl = Utils.findRequiredViewAsType(source, R.id.id_courses_type_rl, "field 'mCourseTypeRl'", RelativeLayout.class);
        target.mCourseTypeBgIv = Utils.findRequiredViewAsType(source, R.id.id_courses_type_bg_iv, "field 'mCourseTypeBgIv'", ImageDraweeView.class);
        target.mCoursesCountTv = Utils.findRequiredViewAsType(source, R.id.id_courses_count_tv, "field 'mCoursesCountTv'", AppCompatTextView.class);
        target.mCoursesTimeTv = Utils.findRequiredViewAsType(source, R.id.id_courses_time_tv, "field 'mCoursesTimeTv'", AppCompatTextView.class);
        target.mCoursesDifficultyTv = Utils.findRequiredViewAsType(source, R.id.id_courses_difficulty_tv, "field 'mCoursesDifficultyTv'", AppCompatTextView.class);
        target.mCoursesExplainTv = Utils.findRequiredViewAsType(source, R.id.id_courses_explain_tv, "field 'mCoursesExplainTv'", AppCompatTextView.class);
        target.mCoursesListRv = Utils.findRequiredViewAsType(source, R.id.id_courses_list_rv, "field 'mCoursesListRv'", RecyclerView.class);

        View view;
        // Views that are both fields and click targets are found first and then cast, so one
        // lookup serves both uses. The description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.id_start_exercise_tv, "field 'mStartExerciseTv' and method 'onClick'");
        target.mStartExerciseTv = Utils.castView(view, R.id.id_start_exercise_tv, "field 'mStartExerciseTv'", AppCompatTextView.class);
        startExerciseTvView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, then hands the
        // view to the activity's onClick switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.mStartExerciseIv = Utils.findRequiredViewAsType(source, R.id.id_start_exercise_iv, "field 'mStartExerciseIv'", AppCompatImageView.class);

        view = Utils.findRequiredView(source, R.id.id_start_exercise_layout, "field 'mStartExerciseLayout' and method 'onClick'");
        target.mStartExerciseLayout = Utils.castView(view, R.id.id_start_exercise_layout, "field 'mStartExerciseLayout'", LinearLayout.class);
        startExerciseLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.mMusicTv = Utils.findRequiredViewAsType(source, R.id.id_courses_music_tv, "field 'mMusicTv'", AppCompatTextView.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.id_progress_view, "field 'mProgressView'", ProgressView.class);
        target.mainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mainTitleLayout'", MainTitleLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.id_courses_scroll_view, "field 'mScrollView'", CourseExerciseScrollView.class);

        // These views are click targets only, so the activity gets no field for them.
        view = Utils.findRequiredView(source,  R.id.id_courses_explain_layout, "method 'onClick'");
        explainLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source,  R.id.id_courses_music_layout, "method 'onClick'");
        musicLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The left text and right icon are looked up under source as well, so they must exist
        // within this same view tree or binding fails.
        view = Utils.findRequiredView(source,  R.id.id_left_tv, "method 'onClick'");
        leftTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source,  R.id.id_right_iv, "method 'onClick'");
        rightIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call fails here because target was set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields drops the activity's references to the views once the binding is
        // released.
        target.mCoursesImageView = null;
        target.mCoursesNameTv = null;
        target.mCourseTypeRl = null;
        target.mCourseTypeBgIv = null;
        target.mCoursesCountTv = null;
        target.mCoursesTimeTv = null;
        target.mCoursesDifficultyTv = null;
        target.mCoursesExplainTv = null;
        target.mCoursesListRv = null;
        target.mStartExerciseTv = null;
        target.mStartExerciseIv = null;
        target.mStartExerciseLayout = null;
        target.mMusicTv = null;
        target.mProgressView = null;
        target.mainTitleLayout = null;
        target.mScrollView = null;

        // Listeners are removed before the references are dropped, so these views stop calling
        // into the activity.
        startExerciseTvView.setOnClickListener(null);
        startExerciseTvView = null;
        startExerciseLayoutView.setOnClickListener(null);
        startExerciseLayoutView = null;
        explainLayoutView.setOnClickListener(null);
        explainLayoutView = null;
        musicLayoutView.setOnClickListener(null);
        musicLayoutView = null;
        leftTvView.setOnClickListener(null);
        leftTvView = null;
        rightIvView.setOnClickListener(null);
        rightIvView = null;

        // Marks the binding as used up.
        this.target = null;
    }
}
