/*
 * Card holder that shows two entries, each an icon plus a label, and opens a screen when either
 * half of an entry is tapped. bindExpandActions first looks the four views up on the item view and
 * then registers the holder itself as their click listener, so onClick routes every tap by view
 * id. The expand hooks do nothing, and hasData reports content whatever the state.
 */
package com.fenvatia.haodong.activity.main.fragment.find.card;

import android.annotation.SuppressLint;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.card.ExpandCardHolder;
import com.fenvatia.haodong.activity.main.find.courses.list.CoursesActivity;
import com.fenvatia.haodong.activity.main.find.plan.MyPlanActivity;

/**
 * desc: 我的计划课程入口cardItem holder
 */
public class MyPlanCoursesHolder extends ExpandCardHolder implements View.OnClickListener {

    /**
     * These four fields stay null until bindViews runs, and setClickListeners dereferences them,
     * so binding must come first.
     */
    private AppCompatTextView planTextView = null;
    private AppCompatImageView planIconView = null;
    private AppCompatTextView coursesTextView = null;
    private AppCompatImageView coursesIconView = null;

    /**
     * 构造函数
     *
     * @param itemView cardItem View view
     */
    public MyPlanCoursesHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindExpandActions() {
        // Views are looked up before listeners are attached; reversing the two calls would throw a
        // NullPointerException on the first field.
        bindViews(this.itemView);
        setClickListeners();
    }

    @Override
    public void bindExpandState() {
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void bindViews(View view) {
        planTextView = view.findViewById(R.id.id_my_plan_tv);
        planIconView = view.findViewById(R.id.id_my_plan_iv);
        coursesTextView = view.findViewById(R.id.id_my_courses_tv);
        coursesIconView = view.findViewById(R.id.id_my_courses_iv);
    }

    private void setClickListeners() {
        planIconView.setOnClickListener(this);
        planTextView.setOnClickListener(this);
        coursesTextView.setOnClickListener(this);
        coursesIconView.setOnClickListener(this);
    }

    @Override
    public void onExpandStart() {
    }

    @Override
    public void onExpandEnd() {
    }

    @Override
    public boolean hasData() {
        // Returns true regardless of any loaded state.
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The icon and label of each entry share one case, so both halves of an entry open the
        // same screen.
        switch (v.getId()) {
            case R.id.id_my_plan_iv:
            case R.id.id_my_plan_tv:
                MyPlanActivity.start(itemView.getContext());
                break;
            case R.id.id_my_courses_iv:
            case R.id.id_my_courses_tv:
                // The courses screen is opened with -1 and the courses_all_name string resource,
                // both resolved through the item view's context.
                CoursesActivity.start(itemView.getContext(), -1, itemView.getContext().getString(R.string.courses_all_name));
                break;
        }
    }
}
