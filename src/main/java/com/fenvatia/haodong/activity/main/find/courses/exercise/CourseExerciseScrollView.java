/*
 * A NestedScrollView that forwards each scroll position change to one optional listener, so a
 * screen can react to the offsets while the content scrolls. Setting a new listener replaces the
 * old one, and setting null stops the forwarding.
 */
package com.fenvatia.haodong.activity.main.find.courses.exercise;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class CourseExerciseScrollView extends NestedScrollView {

    private OnScrollChangeListener scrollChangeListener;

    public CourseExerciseScrollView(Context context) {
        super(context);
    }

    public CourseExerciseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseExerciseScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener scrollChangeListener){
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, the view scrolls like a plain NestedScrollView. The values passed
        // on are the new and old horizontal and vertical offsets.
        if(this.scrollChangeListener != null){
            this.scrollChangeListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener{
        void onScrollChange(int l, int t, int oldl, int oldt);
    }

}
