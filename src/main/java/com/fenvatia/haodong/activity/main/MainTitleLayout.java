/*
 * Shared title bar with an icon and a text on each side and a centred title. Child views are
 * resolved once inflation finishes, and the side texts start hidden. The chained setters each
 * change one child and return this, doing nothing when that child was not found or inflation has
 * not happened yet. A click listener set on the bar is also handed to the four side views, so the
 * caller tells them apart by view id.
 */
package com.fenvatia.haodong.activity.main;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.scale.ui.view.ImageDraweeView;

/**
 * 描述：应用通用标题
 */

public class MainTitleLayout extends ConstraintLayout {
    private Context context = null;

    private ImageDraweeView leftIcon = null;
    private AppCompatTextView leftText = null;
    private ImageDraweeView rightIcon = null;
    private AppCompatTextView rightText = null;
    private AppCompatTextView titleText = null;

    /**
     * Kept so that bindClickListeners can hand the same listener to the side views.
     */
    private OnClickListener clickListener = null;

    public MainTitleLayout(@NonNull Context context) {
        this(context, null);
        this.context = context;
    }

    public MainTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public MainTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftIcon = (ImageDraweeView) findViewById(R.id.id_left_iv);
        rightIcon = (ImageDraweeView) findViewById(R.id.id_right_iv);
        titleText = (AppCompatTextView) findViewById(R.id.id_title_tv);
        leftText = findViewById(R.id.id_left_tv);
        rightText = findViewById(R.id.id_right_tv);

        // Side texts start GONE; a screen shows them through setLeftTextVisible or
        // setRightTextVisible.
        hideSideTexts();
    }

    private void hideSideTexts() {
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
    }

    private void bindClickListeners() {
        // A null listener binds nothing, so the side views keep whatever listener they had before.
        if (clickListener == null) {
            return;
        }
        // These fields are used without checks, so this must run after onFinishInflate.
        leftIcon.setOnClickListener(clickListener);
        rightIcon.setOnClickListener(clickListener);
        leftText.setOnClickListener(clickListener);
        rightText.setOnClickListener(clickListener);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The bar itself gets the listener too, in addition to the four side views.
        super.setOnClickListener(l);

        clickListener = l;

        bindClickListeners();
    }

    public MainTitleLayout setBackgroundColorRes(@ColorInt int colorId) {
        setBackgroundColor(colorId);
        return this;
    }

    /**
     * 设置左侧ICON
     */
    public MainTitleLayout setLeftIcon(int iconRes) {
        if (leftIcon == null) {
            return this;
        }
        leftIcon.setImageRes(iconRes);

        return this;
    }

    public MainTitleLayout setLeftIconVisible(int visibale) {
        if (leftIcon == null) {
            return this;
        }
        leftIcon.setVisibility(visibale);

        return this;
    }

    /**
     * 设置左侧Text文字
     */
    public MainTitleLayout setLeftText(int stringId) {
        if (leftText == null) {
            return this;
        }
        leftText.setText(stringId);

        return this;
    }

    /**
     * 设置左侧Text是否可见
     */
    public MainTitleLayout setLeftTextVisible(int visible) {
        if (leftText == null) {
            return this;
        }
        leftText.setVisibility(visible);

        return this;
    }

    /**
     * 设置又侧ICON
     */
    public MainTitleLayout setRightIcon(int iconRes) {
        if (rightIcon == null) {
            return this;
        }
        rightIcon.setImageRes(iconRes);

        return this;
    }

    public MainTitleLayout setRightIconSize(int w, int h) {
        if (rightIcon == null) {
            return this;
        }
        // The cast is to ConstraintLayout.LayoutParams, so the icon must be a direct child of this
        // layout. The existing params object is changed in place and is not set again.
        LayoutParams layoutParams = (LayoutParams) rightIcon.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;

        return this;
    }

    public MainTitleLayout setRightIconVisible(int visible) {
        if (rightIcon == null) {
            return this;
        }
        rightIcon.setVisibility(visible);

        return this;
    }

    public MainTitleLayout setRightIconAlpha(float alpha) {
        if (rightIcon == null) {
            return this;
        }
        rightIcon.setAlpha(alpha);

        return this;
    }

    public MainTitleLayout setRightIconEnabled(boolean isEnable) {
        if (rightIcon == null) {
            return this;
        }
        rightIcon.setEnabled(isEnable);

        return this;
    }

    /**
     * 设置右侧侧Text文字
     */
    public MainTitleLayout setRightText(int stringId) {
        if (rightText == null) {
            return this;
        }
        rightText.setText(stringId);

        return this;
    }

    public MainTitleLayout setRightTextColor(int color) {
        if (rightText == null) {
            return this;
        }
        // Here the argument is a color resource id, resolved through getResources().getColor,
        // unlike setTitleAndColor, which takes a color value.
        rightText.setTextColor(getResources().getColor(color));
        return this;
    }

    /**
     * 设置右侧Text是否可见
     */
    public MainTitleLayout setRightTextVisible(int visible) {
        if (rightText == null) {
            return this;
        }
        rightText.setVisibility(visible);

        return this;
    }

    /**
     * 设置标题
     */
    public MainTitleLayout setTitleRes(int nameId) {
        if (titleText == null) {
            return this;
        }
        titleText.setText(nameId);

        return this;
    }

    public MainTitleLayout setTitleAndColor(int nameId, int color) {
        if (titleText == null) {
            return this;
        }
        setTitleRes(nameId);
        // Zero means keep the current title color, so a fully transparent color, which is also 0,
        // cannot be set this way.
        if (color == 0) {
            return this;
        }
        titleText.setTextColor(color);
        return this;
    }

    /**
     * 设置标题
     */
    public MainTitleLayout setTitle(String name) {
        if (titleText == null) {
            return this;
        }
        titleText.setText(name);

        return this;
    }

    public MainTitleLayout setBottomLineVisible(int visible) {
        // Looked up on every call with no null guard, so the layout must contain id_bottom_line.
        findViewById(R.id.id_bottom_line).setVisibility(visible);
        return this;
    }
}
