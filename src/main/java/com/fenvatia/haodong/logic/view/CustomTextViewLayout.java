/*
 * Lays out one horizontal row of seven TextViews: title, value, unit, a "|" separator,
 * description, extra and footer, all styled from fields. The chained setters only store values,
 * and margins are converted from dp to pixels as they are stored. refresh copies every field onto
 * the children through bindViews and then requests a layout. The visible flag hides the separator,
 * description, extra and footer, but the title, value and unit always stay. onMeasure sizes the
 * row as the sum of child widths and margins by the tallest child, unless the parent fixes a
 * dimension exactly.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatia.scale.lib.util.TypefaceUtils;

public class CustomTextViewLayout extends LinearLayout {

    private Context context = null;

    private TextView titleView = null;
    private TextView valueView = null;
    private TextView unitView = null;
    private TextView separatorView = null;
    private TextView descView = null;
    private TextView extraView = null;
    private TextView footerView = null;

    /**
     * Colours are parsed once when the object is built; initViews does not reset them, unlike the
     * sizes and texts.
     */
    private int titleColor = Color.parseColor("#343c49");
    /**
     * Sizes are plain numbers passed to TextView.setTextSize(float), so they are read as sp.
     */
    private int titleSize = 0;

    private int valueColor = Color.parseColor("#268afc");
    private int valueSize = 0;

    private int unitColor = Color.parseColor("#343c49");
    private int unitSize = 0;

    private int separatorColor = Color.parseColor("#e8ecf0");

    private int descColor = Color.parseColor("#343c49");
    private int descSize = 0;

    private int extraColor = Color.parseColor("#343c49");
    private int extraSize = 0;

    private int footerColor = Color.parseColor("#343c49");
    private int footerSize = 0;

    /**
     * Margins are held in pixels; their setters take dp and convert.
     */
    private int valueMargin = 0;
    private int extraMargin = 0;
    private int separatorMargin = 0;

    private String titleText = null;
    private String valueText = null;
    private String unitText = null;
    private String descText = null;
    private String extraText = null;
    private String footerText = null;

    private boolean visible = true;
    private boolean separatorEnabled = false;

    public CustomTextViewLayout(Context context) {
        // Both shorter constructors delegate to the three-argument one, so setup runs exactly once
        // whichever is used.
        this(context, null);
    }

    public CustomTextViewLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        this.setBackgroundColor(0);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.initViews();

        // Children sit on the bottom edge and are centred as a group horizontally, so the large
        // value text and the small labels share a bottom line.
        this.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * <b>功能：</b>构建所有view<br>
     */
    private void initViews(){
        // Clears any existing children first, so running this again rebuilds seven views instead
        // of appending another set.
        this.removeAllViews();

        // 标题
        android.widget.LinearLayout.LayoutParams titlelp = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView = new TextView(context);
        titleView.setLayoutParams(titlelp);
        titleView.setGravity(Gravity.CENTER);

        // 值
        android.widget.LinearLayout.LayoutParams valuelp = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueView = new TextView(context);
        valueView.setLayoutParams(valuelp);
        // Only the value uses the numeric typeface from TypefaceUtils; the other labels keep the
        // default font.
        valueView.setTypeface(TypefaceUtils.getNumberTypeface(getContext()));
        valueView.setGravity(Gravity.CENTER);

        // 单位
        android.widget.LinearLayout.LayoutParams unitlp = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        unitView = new TextView(context);
        unitView.setLayoutParams(unitlp);
        unitView.setGravity(Gravity.CENTER);

        // 分割线
        android.widget.LinearLayout.LayoutParams speratorlp = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        separatorView = new TextView(context);
        separatorView.setLayoutParams(speratorlp);
        separatorView.setGravity(Gravity.CENTER);

        // desc
        android.widget.LinearLayout.LayoutParams desclp = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descView = new TextView(context);
        descView.setLayoutParams(desclp);
        descView.setGravity(Gravity.CENTER);

        // 额外区域
        android.widget.LinearLayout.LayoutParams extralp = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        extraView = new TextView(context);
        extraView.setLayoutParams(extralp);
        extraView.setGravity(Gravity.CENTER);

        // 底部标题
        android.widget.LinearLayout.LayoutParams footerlp = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        footerView = new TextView(context);
        footerView.setLayoutParams(footerlp);
        footerView.setGravity(Gravity.CENTER);

        this.addView(titleView);
        this.addView(valueView);
        this.addView(unitView);

        // The separator is always in the row; bindViews shows it only when separatorEnabled.
        this.addView(separatorView);

        this.addView(descView);
        this.addView(extraView);
        this.addView(footerView);

        // Defaults are assigned after the children exist and are pushed onto them by the bindViews
        // call below: 13sp for the title and unit, 40sp for the value and 16sp for the rest.
        titleSize = 13;
        valueSize = 40;
        unitSize = 13;
        descSize = 16;
        extraSize = 16;
        footerSize = 16;
        // 5dp on each side of the value and of the extra text, and none around the separator.
        valueMargin = dpToPx(5);
        separatorMargin = dpToPx(0);
        extraMargin = dpToPx(5);

        // Texts start empty rather than null, so the labels show nothing until the setters and
        // refresh fill them.
        titleText = "";
        valueText = "";
        unitText = "";
        descText = "";
        extraText = "";
        footerText = "";

        this.bindViews();
    }

    /**
     * <b>功能：</b>绑定view的原始配置<br>
     */
    private void bindViews(){
        // Applies every stored size, colour and text each time it runs, so calling it after any
        // setters brings all children up to date.
        titleView.setTextSize(titleSize);
        titleView.setTextColor(titleColor);
        titleView.setText(titleText);

        valueView.setTextSize(valueSize);
        valueView.setTextColor(valueColor);
        valueView.setText(valueText);
        // 布局位置间距
        LayoutParams valueLayoutParams = (LayoutParams) valueView.getLayoutParams();
        // The params fetched above are the LinearLayout.LayoutParams created in initViews, so the
        // cast holds; the same margin goes on both sides.
        valueLayoutParams.leftMargin = valueMargin;
        valueLayoutParams.rightMargin = valueMargin;
        // Setting the params back requests a layout, so the changed margins get measured.
        valueView.setLayoutParams(valueLayoutParams);

        unitView.setTextSize(unitSize);
        unitView.setTextColor(unitColor);
        unitView.setText(unitText);

        descView.setTextSize(descSize);
        descView.setTextColor(descColor);
        descView.setText(descText);

        extraView.setTextSize(extraSize);
        extraView.setTextColor(extraColor);
        extraView.setText(extraText);
        // 布局位置间距
        LayoutParams extraLayoutParams = (LayoutParams) extraView.getLayoutParams();
        extraLayoutParams.leftMargin = extraMargin;
        extraLayoutParams.rightMargin= extraMargin;
        extraView.setLayoutParams(extraLayoutParams);

        footerView.setTextSize(footerSize);
        footerView.setTextColor(footerColor);
        footerView.setText(footerText);

        // The separator's colour can be configured, but its text size stays the TextView default.
        separatorView.setText("|");
        separatorView.setTextColor(separatorColor);
        // 布局位置间距
        LayoutParams separatorLayoutParams = (LayoutParams) separatorView.getLayoutParams();
        separatorLayoutParams.leftMargin = separatorMargin;
        separatorLayoutParams.rightMargin = separatorMargin;
        separatorView.setLayoutParams(separatorLayoutParams);

        // 如果不显示
        separatorView.setVisibility(visible && separatorEnabled ? View.VISIBLE : View.GONE);
        // Description, extra and footer follow visible alone, while the separator also needs
        // separatorEnabled.
        descView.setVisibility(visible ? View.VISIBLE : View.GONE);
        extraView.setVisibility(visible ? View.VISIBLE : View.GONE);
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // LinearLayout measures first; its result is then replaced by the size computed below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;

        // measure all children views

        this.measureChildren(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        // Widths add up along the row, including both margins of each child, while the height is
        // the tallest child. For example, children 30, 80 and 20 px wide with 10 px margins on the
        // middle one give 30 + 100 + 20 = 150.
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int childWidth = view.getMeasuredWidth();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            width += childWidth + lp.leftMargin + lp.rightMargin;

            if (height < view.getMeasuredHeight()) {
                height = view.getMeasuredHeight();
            }
        }

        // Clamps the totals so that negative margins can never give a negative size.
        width = Math.max(width, 0);
        height = Math.max(height, 0);

        // An EXACTLY spec keeps the parent's size; AT_MOST and UNSPECIFIED both get the computed
        // content size.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    /** ------------------------------------------setting area---------------------------------------------------------*/

    public CustomTextViewLayout setTitleColor(int titleColor) {
        // Every setter stores its value and returns this for chaining; nothing changes on screen
        // until refresh.
        this.titleColor = titleColor;

        return this;
    }

    public CustomTextViewLayout setTitleSize(int titleSize) {
        this.titleSize = titleSize;

        return this;
    }

    public CustomTextViewLayout setValueColor(int valueColor) {
        this.valueColor = valueColor;

        return this;
    }

    public CustomTextViewLayout setValueSize(int valueSize) {
        this.valueSize = valueSize;

        return this;
    }

    public CustomTextViewLayout setUnitColor(int unitColor) {
        this.unitColor = unitColor;

        return this;
    }

    public CustomTextViewLayout setUnitSize(int unitSize) {
        this.unitSize = unitSize;

        return this;
    }

    public CustomTextViewLayout setSeparatorColor(int separatorColor) {
        this.separatorColor = separatorColor;

        return this;
    }

    public CustomTextViewLayout setDescColor(int descColor) {
        this.descColor = descColor;

        return this;
    }

    public CustomTextViewLayout setDescSize(int descSize) {
        this.descSize = descSize;

        return this;
    }

    public CustomTextViewLayout setExtraColor(int extraColor) {
        this.extraColor = extraColor;

        return this;
    }

    public CustomTextViewLayout setExtraSize(int extraSize) {
        this.extraSize = extraSize;

        return this;
    }

    public CustomTextViewLayout setFooterColor(int footerColor) {
        this.footerColor = footerColor;

        return this;
    }

    public CustomTextViewLayout setFooterSize(int footerSize) {
        this.footerSize = footerSize;

        return this;
    }

    public CustomTextViewLayout setValueMargin(int valueMargin) {
        // Takes dp and stores pixels: passing 5 at density 2.0 stores 10.
        this.valueMargin = dpToPx(valueMargin);

        return this;
    }

    public CustomTextViewLayout setExtraMargin(int extraMargin) {
        this.extraMargin = dpToPx(extraMargin);

        return this;
    }

    public CustomTextViewLayout setSeparatorMargin(int separatorMargin) {
        this.separatorMargin = dpToPx(separatorMargin);

        return this;
    }

    public CustomTextViewLayout setTitleText(String titleText) {
        this.titleText = titleText;

        return this;
    }

    public CustomTextViewLayout setValueText(String valueText) {
        this.valueText = valueText;

        return this;
    }

    public CustomTextViewLayout setUnitText(String unitText) {
        this.unitText = unitText;

        return this;
    }

    public CustomTextViewLayout setDescText(String descText) {
        this.descText = descText;

        return this;
    }

    public CustomTextViewLayout setExtraText(String extraText) {
        this.extraText = extraText;

        return this;
    }

    public CustomTextViewLayout setFooterText(String footerText) {
        this.footerText = footerText;

        return this;
    }

    public CustomTextViewLayout setVisible(boolean visible) {
        // Takes effect only on the next refresh, like the other setters.
        this.visible = visible;

        return this;
    }

    /**
     * Shows or hides the separator on the next refresh.
     */
    public CustomTextViewLayout setSeparatorEnabled(boolean separatorEnabled) {
        this.separatorEnabled = separatorEnabled;

        return this;
    }

    /**
     * <b>功能：</b>刷新重绘<br>
     */
    public void refresh(){
        // bindViews must run first so that requestLayout measures children that already have their
        // new sizes, texts and margins.
        this.bindViews();

        requestLayout();
    }

    public int dpToPx(float dp)
    {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 5dp at density 1.5 gives
        // 7.5 + 0.5 = 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int spToPx(float sp) {
        // Same rounding, but with scaledDensity, which also follows the user's font-size setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
