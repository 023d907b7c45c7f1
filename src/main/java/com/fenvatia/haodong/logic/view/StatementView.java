/*
 * Text view that shows the terms statement with two phrases, the service-terms phrase and the
 * privacy phrase, drawn bold in a highlight color and made clickable. applySpans builds the styled
 * text from string resources. It runs when the view finishes inflating and again on refresh, so a
 * color set through setSpanColor only shows after refresh. Each clickable phrase does nothing
 * unless a listener was registered through setOnClickListener, and both phrases call
 * openPrivacyPolicy.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.WebActivity;
import com.fenvatia.haodong.common.ResourceUtils;

/**
 * 关于{服务条款}{隐私政策}部分字体处理
 */
public class StatementView extends AppCompatTextView {
    private Context context = null;
    /**
     * 设置点击事件
     */
    private View.OnClickListener clickListener = null;

    /**
     * 设置字体高亮颜色
     */
    private int highlightColor = 0;

    public StatementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public StatementView(Context context) {
        this(context, null);
        this.context = context;
    }

    public StatementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applySpans();
    }

    /**
     * Also records the listener, because the clickable phrases only act when one is set; the
     * view's own click handling still goes through the superclass.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        clickListener = l;
    }

    /**
     * Each span range starts at the first occurrence of its phrase in the statement text and spans
     * the phrase's length; for example, a phrase found at index 10 with length 4 covers characters
     * 10 to 13.
     */
    private void applySpans() {
        String text = context.getString(R.string.guide_statement);
        String serviceStr = ResourceUtils.getString(R.string.guide_statement_service);
        String privateStr = ResourceUtils.getString(R.string.guide_statement_private);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // 设置加粗的文字
        StyleSpan bss_service = new StyleSpan(android.graphics.Typeface.BOLD);
        // A highlight color of 0 counts as unset and falls back to white, so a value of 0 can
        // never be chosen as the highlight.
        ForegroundColorSpan colorSpan_service = new ForegroundColorSpan(highlightColor != 0 ? highlightColor : Color.WHITE);

        StyleSpan bss_private = new StyleSpan(android.graphics.Typeface.BOLD);
        ForegroundColorSpan colorSpan_private = new ForegroundColorSpan(highlightColor != 0 ? highlightColor : Color.WHITE);

        // 设置需要高亮的文字
        style.setSpan(bss_service, text.indexOf(serviceStr), text.indexOf(serviceStr) + serviceStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(colorSpan_service, text.indexOf(serviceStr),
                text.indexOf(serviceStr) + serviceStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(bss_private, text.indexOf(privateStr), text.indexOf(privateStr) + privateStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(colorSpan_private, text.indexOf(privateStr),
                text.indexOf(privateStr) + privateStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置被点击之后的文字颜色
        setHighlightColor(getResources().getColor(android.R.color.transparent));

        // 服务条款
        style.setSpan(new ClickableSpan() {
            // Not calling super keeps the text color from the color span and drops the underline,
            // so the phrase does not take the default link look.
            @Override
            public void updateDrawState(TextPaint ds) {
                // 去除超链接的样式
                ds.linkColor = 0;
                ds.setUnderlineText(false);
            }

            @Override
            @Instrumented
            public void onClick(View widget) {
                VdsAgent.onClick(this, widget);
                // With no listener registered the tap is ignored entirely, including opening the
                // page.
                if (clickListener == null) {
                    return;
                }
                // The widget passed in is this text view, so after a tap its id reflects which
                // phrase was tapped last.
                widget.setId(R.id.id_service_tv);
                openPrivacyPolicy();
            }
        }, text.indexOf(serviceStr), text.indexOf(serviceStr) + serviceStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 隐私政策
        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // 去除超链接的样式
                ds.linkColor = 0;
                ds.setUnderlineText(false);
            }

            @Override
            @Instrumented
            public void onClick(View widget) {
                VdsAgent.onClick(this, widget);
                if (clickListener == null) {
                    return;
                }
                widget.setId(R.id.id_privacy_tv);
                openPrivacyPolicy();
            }
        }, text.indexOf(privateStr), text.indexOf(privateStr) + privateStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(style);
        // LinkMovementMethod routes touches on the text to the ClickableSpan ranges; without it
        // the phrases would not respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Starts the web screen with a fixed address, using the view's own context.
     */
    public void openPrivacyPolicy() {
        WebActivity.start(getContext(), "https://www.vendor.example/others/watch/privacy/");
    }

    /**
     * 设置高亮文字的颜色
     *
     * @param color 需要设置的颜色
     * @return 当前{@link StatementView}
     */
    public StatementView setSpanColor(int color) {
        // Only stores the color; it returns this so that a call to refresh, which rebuilds the
        // text with the new color, can be chained.
        this.highlightColor = color;
        return this;
    }

    /**
     * 设置完颜色调用刷新
     */
    public void refresh() {
        // Rebuilds the whole text from scratch, so repeated calls replace the old spans rather
        // than stacking them.
        applySpans();
    }
}
