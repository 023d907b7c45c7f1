/*
 * Bottom tab bar with three tabs, each a child layout holding a text and an icon, plus a badge
 * view on the me tab. Child views are looked up once inflation finishes, after which every tab is
 * drawn unselected. selectTab first greys every tab, then highlights one by making its text a more
 * opaque white and swapping in the icon the caller passes. Click handling goes to the three tab
 * layouts rather than to the bar itself.
 */
package com.fenvatia.haodong.activity.main;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvatia.haodong.R;
import com.fenvatia.scale.ui.view.ImageDraweeView;

/**
 * 描述：底部tab
 */

public class MainTabLayout extends LinearLayout {
    private Context context = null;

    private LinearLayout exerciseLayout = null;
    private AppCompatTextView exerciseText = null;
    private AppCompatImageView exerciseIcon = null;
    private LinearLayout findLayout = null;
    private AppCompatTextView findText = null;
    private AppCompatImageView findIcon = null;
    private LinearLayout meLayout = null;
    private AppCompatTextView meText = null;
    private AppCompatImageView meIcon = null;
    private ImageDraweeView meRedView = null;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        // These ids must exist in the inflated children. Every later method uses these fields
        // without null checks, so none of them may run before this point.
        exerciseLayout = findViewById(R.id.id_exercise_layout);
        exerciseText = findViewById(R.id.id_exercise_tv);
        exerciseIcon = findViewById(R.id.id_exercise_iv);
        findLayout = findViewById(R.id.id_find_layout);
        findText = findViewById(R.id.id_find_tv);
        findIcon = findViewById(R.id.id_find_iv);
        meLayout = findViewById(R.id.id_me_layout);
        meText = findViewById(R.id.id_me_tv);
        meIcon = findViewById(R.id.id_me_iv);
        meRedView = findViewById(R.id.id_me_red_view);

        resetTabs();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        exerciseLayout.setOnClickListener(l);
        findLayout.setOnClickListener(l);
        meLayout.setOnClickListener(l);
    }

    public void resetTabs() {
        // Unselected look: white at alpha 0x66 with the gray icon variant.
        exerciseText.setTextColor(Color.parseColor("#66ffffff"));
        exerciseIcon.setImageResource(R.drawable.watch_bar_train_gray);
        findText.setTextColor(Color.parseColor("#66ffffff"));
        findIcon.setImageResource(R.drawable.watch_bar_find_gray);
        meText.setTextColor(Color.parseColor("#66ffffff"));
        meIcon.setImageResource(R.drawable.watch_bar_me_gray);
    }

    public MainTabLayout selectTab(int tabViewId, int selectedColor, int selectedIconSquid) {
        resetTabs();

        // An id other than the three tab layouts leaves every tab unselected.
        switch (tabViewId) {
            case R.id.id_find_layout:
                // Selected text is white at alpha 0x99, more opaque than the 0x66 set by
                // resetTabs.
                findText.setTextColor(0x99FFFFFF);
                findIcon.setImageResource(selectedIconSquid);
                break;
            case R.id.id_me_layout:
                meText.setTextColor(0x99FFFFFF);
                meIcon.setImageResource(selectedIconSquid);
                break;
            case R.id.id_exercise_layout:
                exerciseText.setTextColor(0x99FFFFFF);
                exerciseIcon.setImageResource(selectedIconSquid);
                break;
            default:
                resetTabs();
                break;
        }

        // Returns this so calls can be chained.
        return this;
    }

    public void setRedViewVisible(boolean isVisible) {
        if (isVisible) {
            meRedView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the badge takes no space when hidden.
            meRedView.setVisibility(View.GONE);
        }
    }

}
