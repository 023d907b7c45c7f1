/*
 * Pull-down header for a refreshable list that shows an arrow, a status text and a loading
 * indicator. The IRefreshHeader callbacks onMove, onRelease and refreshComplete change the height
 * of the inner headerContainer and move state through 0 to 3, with headerHeight as the threshold
 * between pulling and releasing to refresh. A finished refresh shows state 3, collapses after 200
 * ms and returns to state 0 after another 500 ms. While notConnect is set, setState only shows the
 * not-connected text, so state does not advance.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.IRefreshHeader;
import com.github.jdsjlzx.progressindicator.AVLoadingIndicatorView;
import com.github.jdsjlzx.util.WeakHandler;
import com.github.jdsjlzx.view.SimpleViewSwitcher;
import com.fenvatia.haodong.R;

public class ArrowRefreshHeader extends LinearLayout implements IRefreshHeader {

    private ImageView arrowImageView;
    /**
     * Holds either an AVLoadingIndicatorView or a platform ProgressBar, as chosen by
     * setProgressStyle.
     */
    private SimpleViewSwitcher progressBarSwitcher;
    private TextView statusTextView;
    // 0: normal, 1: release to refresh, 2: refreshing, 3: done
    private int state = 0;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    private static final int ROTATE_DURATION = 180;

    /**
     * Threshold between pulling and refreshing, and the resting height while refreshing; measured
     * once in initView.
     */
    public int headerHeight;
    private LinearLayout headerContainer;
    /**
     * A color resource id, not an ARGB value, because setState resolves it with
     * ContextCompat.getColor.
     */
    private int hintTextColor;

    private WeakHandler handler = new WeakHandler();
    /**
     * Starts true, so until setNotConnect(false) is called no pull changes state, though the
     * header still stretches.
     */
    private boolean notConnect = true;

    public ArrowRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        // Inflated without a parent and added with height 0, so the header starts collapsed and
        // grows only through setVisibleHeight.
        headerContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_main_recyclerview_refresh_header, null);
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        arrowImageView = (ImageView) findViewById(R.id.listview_header_arrow);
        statusTextView = (TextView) findViewById(R.id.refresh_status_textview);
        progressBarSwitcher = (SimpleViewSwitcher) findViewById(R.id.listview_header_progressbar);
        progressBarSwitcher.setView(createIndicatorView(22));

        // Both rotations turn the arrow half a turn around its centre over ROTATE_DURATION ms and
        // keep the end angle, so the arrow stays flipped until it is rotated back.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(ROTATE_DURATION);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(ROTATE_DURATION);
        rotateDownAnimation.setFillAfter(true);

        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerHeight = getMeasuredHeight();

        hintTextColor = android.R.color.darker_gray;
        setArrowImageView(0);
    }

    public void setProgressStyle(int style) {
        // -1 selects the platform ProgressBar; any other value is passed to AVLoadingIndicatorView
        // as its indicator id.
        if (style == -1) {
            progressBarSwitcher.setView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyle));
        } else {
            progressBarSwitcher.setView(createIndicatorView(style));
        }
    }

    public boolean isNotConnect() {
        return notConnect;
    }

    /**
     * True means not connected and shows the not-connected text; false shows the pull-to-sync
     * text.
     */
    public void setNotConnect(boolean connect) {
        notConnect = connect;

        if (notConnect) {
            statusTextView.setText(R.string.exercise_top_not_connect);
        } else {
            statusTextView.setText(R.string.listview_header_pull_sync_data);
        }
    }

    /**
     * 添加动画加载框
     */
    private View createIndicatorView(int indicatorId) {
        AVLoadingIndicatorView indicatorView = (AVLoadingIndicatorView)
                LayoutInflater.from(getContext()).inflate(R.layout.layout_indicator_view, null);
        indicatorView.setIndicatorId(indicatorId);
        indicatorView.setIndicatorColor(0xff888888);
        return indicatorView;
    }

    public void setIndicatorColor(int color) {
        // Only affects an AVLoadingIndicatorView; after setProgressStyle(-1) this call does
        // nothing.
        if (progressBarSwitcher.getChildAt(0) instanceof AVLoadingIndicatorView) {
            ((AVLoadingIndicatorView) progressBarSwitcher.getChildAt(0)).setIndicatorColor(color);
        }
    }

    public void setHintTextColor(int color) {
        hintTextColor = color;
    }

    public void setViewBackgroundColor(int drawColorId) {
        setBackgroundColor(ContextCompat.getColor(getContext(), drawColorId));
    }

    public void setArrowImageView(int resid) {
        arrowImageView.setImageResource(resid);
    }

    public void setState(int new_state) {

        // A repeated state is ignored, so the onPrepare and onReset calls that onMove makes on
        // every step only act when the state changes.
        if (new_state == state) {
            return;
        }

        // Returns before state is assigned, so state keeps its old value and the arrow and
        // indicator stay hidden.
        if (notConnect) {
            statusTextView.setText(R.string.exercise_top_not_connect);
            arrowImageView.setVisibility(View.INVISIBLE);
            progressBarSwitcher.setVisibility(View.INVISIBLE);
            return;
        }

        // Entering refreshing also animates the header to headerHeight, so it rests at that height
        // while loading.
        if (new_state == 2) {
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.INVISIBLE);
            progressBarSwitcher.setVisibility(View.VISIBLE);
            animateVisibleHeight(headerHeight);
        } else if (new_state == 3) {
            arrowImageView.setVisibility(View.INVISIBLE);
            progressBarSwitcher.setVisibility(View.INVISIBLE);
        } else {
            arrowImageView.setVisibility(View.VISIBLE);
            progressBarSwitcher.setVisibility(View.INVISIBLE);
        }
        statusTextView.setTextColor(ContextCompat.getColor(getContext(), hintTextColor));
        switch (new_state) {
            case 0:
                // Going back to normal from release-ready rotates the arrow down again; coming
                // from refreshing only clears its animation.
                if (state == 1) {
                    arrowImageView.startAnimation(rotateDownAnimation);
                }
                if (state == 2) {
                    arrowImageView.clearAnimation();
                }
                statusTextView.setText(R.string.listview_header_pull_sync_data);
                break;
            case 1:
                if (state != 1) {
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateUpAnimation);
                    statusTextView.setText(R.string.listview_header_release_sync_data);
                }
                break;
            case 2:
                statusTextView.setText("");
                progressBarSwitcher.setVisibility(View.VISIBLE);
                break;
            case 3:
                statusTextView.setText("");
                progressBarSwitcher.setVisibility(View.INVISIBLE);
                break;
            default:
        }

        state = new_state;
    }

    public int getState() {
        return state;
    }

    @Override
    public void refreshComplete() {
        // Example: completing at t=0 shows state 3, reset at 200 ms starts a 300 ms collapse, and
        // setState(0) runs at 700 ms.
        setState(3);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 200);
    }

    public void setVisibleHeight(int height) {
        // Negative heights from upward drags are clamped, so 40 plus a delta of -60 gives 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    @Override
    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) headerContainer.getLayoutParams();
        return lp.height;
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public int getVisibleWidth() {
        return 0;
    }

    @Override
    public void onReset() {
        setState(0);
    }

    @Override
    public void onPrepare() {
        setState(1);
    }

    @Override
    public void onRefreshing() {
        setState(2);
    }

    @Override
    public void onMove(float delta, float fraction) {
        // Acts only while some header is showing or the drag is downward, so an upward drag at
        // height 0 is ignored; in states 2 and 3 a drag changes height but not state. Example with
        // headerHeight 100: height 90 plus delta 20 gives 110 and onPrepare, and a later delta of
        // -15 gives 95 and onReset.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (state <= 1) {
                if (getVisibleHeight() > headerHeight) {
                    onPrepare();
                } else {
                    onReset();
                }
            }
        }
    }

    @Override
    public boolean onRelease() {
        int height = getVisibleHeight();
        boolean refreshing = false;

        // Crossing the threshold while in state 0 or 1 starts refreshing and is reported through
        // the return value; the checks below then leave the header animating to headerHeight if
        // state is 2, and to 0 otherwise.
        if (getVisibleHeight() > headerHeight && state < 2) {
            setState(2);
            refreshing = true;
        }
        if (state == 2 && height > headerHeight) {
            animateVisibleHeight(headerHeight);
        }
        if (state != 2) {
            animateVisibleHeight(0);
        }
        if (state == 2) {
            animateVisibleHeight(headerHeight);
        }

        return refreshing;
    }

    public void reset() {
        // Collapses over 300 ms and sets state 0 after 500 ms, once the collapse has finished.
        animateVisibleHeight(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 500);
    }

    private void animateVisibleHeight(int height) {
        // Animates from the current container height to the target over 300 ms, writing each frame
        // through setVisibleHeight, so every step gets the same clamping and layout update.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
