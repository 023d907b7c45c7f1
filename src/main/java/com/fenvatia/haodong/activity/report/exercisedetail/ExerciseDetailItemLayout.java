/*
 * A vertical, horizontally centred LinearLayout that builds its three children in code: a 20 dp
 * icon, then a 24 sp white value in the number typeface 8 dp below it, then a 12 sp translucent
 * white caption. Callers fill them through setIcon, setDesc and setNameAndUnit. attrs go only to
 * the LinearLayout constructor.
 */
package com.fenvatia.haodong.activity.report.exercisedetail;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.scale.lib.util.TypefaceUtils;

/**
 * One figure of the workout summary: an icon, the value in large type with its unit in small
 * type, and a caption under them.
 */
public class ExerciseDetailItemLayout extends LinearLayout {
    private ImageView iconIv;
    private TextView valueTv;
    private TextView descTv;

    public ExerciseDetailItemLayout(Context context) {
        // Passes null attributes, so both constructors build the same children.
        this(context, null);
    }

    public ExerciseDetailItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        iconIv = new ImageView(context);
        // dpToPx keeps the icon the same size across screen densities.
        addView(iconIv, new LayoutParams(DeviceUtils.dpToPx(20), DeviceUtils.dpToPx(20)));

        valueTv = new TextView(context);
        valueTv.setTextColor(0xffffffff);
        valueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        valueTv.setTypeface(TypefaceUtils.getNumberTypeface(context));
        LayoutParams valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueParams.topMargin = DeviceUtils.dpToPx(8);
        addView(valueTv, valueParams);

        descTv = new TextView(context);
        descTv.setTextColor(0x99ffffff);
        descTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(descTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIcon(@DrawableRes int resId) {
        iconIv.setImageResource(resId);
    }

    public void setDesc(@StringRes int resId) {
        descTv.setText(resId);
    }

    /**
     * The unit may be null or empty; then only the value is shown.
     */
    public void setNameAndUnit(String value, String unit) {
        // A null value becomes empty text, so only the unit can show.
        SpannableStringBuilder text = new SpannableStringBuilder(value == null ? "" : value);
        if (unit != null && unit.length() > 0) {
            // The span starts at the space, so the space and the unit are drawn at 12 dp while the
            // value keeps 24 sp. Example: "5.2" and "km" give "5.2 km" with " km" small.
            int start = text.length();
            text.append(" ").append(unit);
            // EXCLUSIVE_EXCLUSIVE stops text added later at either edge from taking the small
            // size.
            text.setSpan(new AbsoluteSizeSpan(12, true), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        valueTv.setText(text);
    }
}
