/*
 * Text view that composes its text from an ordered list of styled segments. Callers add
 * TextSegment objects, configured through chained setters, and then call rebuildText. It joins the
 * segment texts and gives each segment's character range a TagSpan plus an optional absolute size
 * span. Segments persist between rebuilds, so clearSegments must run before a different set is
 * built.
 */
package com.fenvatia.haodong.logic.view.chart;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import com.fenvatia.scale.lib.util.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部对齐TextView
 * <p>
 * 包含分段设置文字样式
 */
public class AlignBottomTextView extends AppCompatTextView {

    /**
     * 文字段落集合
     */
    private List<TextSegment> segments = new ArrayList<>();

    public AlignBottomTextView(Context context) {
        super(context);
    }

    public AlignBottomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlignBottomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Adding a segment does not update the display; rebuildText has to run afterwards.
     */
    public void addSegment(TextSegment segment) {
        this.segments.add(segment);
    }

    public void clearSegments() {
        this.segments.clear();
    }

    private void init() {

    }

    /**
     * Ranges follow a running offset, so segments "72" and "kg" get ranges [0,2) and [2,4); an
     * empty list sets empty text.
     */
    public void rebuildText() {
        int nums = segments.size();
        StringBuilder txt = new StringBuilder();
        for (int i = 0; i < nums; i++) {
            txt.append(segments.get(i).text);
        }
        SpannableString ss = new SpannableString(txt.toString());
        int start = 0;
        for (int i = 0; i < nums; i++) {
            TextSegment ts = segments.get(i);
            int end = start + ts.text.length();
            applySpan(ts, ss, start, end);
            start += ts.text.length();
        }
        setText(ss, BufferType.SPANNABLE);
    }

    /**
     * A text color of 0 falls back to the view's current text color, and a text size of 0 adds no
     * size span, so that segment keeps the view's own text size.
     */
    private void applySpan(TextSegment ts, SpannableString ss, int start, int end) {
        TagSpan tagSpan = new TagSpan();
        tagSpan.setPaddingRight(ts.fontStyle);
        tagSpan.setPaddingLeft(ts.fontWeight);
        if (ts.textColor != 0) {
            tagSpan.setTextColor(ts.textColor);
        } else {
            tagSpan.setTextColor(getCurrentTextColor());
        }
        if (ts.typeface != null)
            tagSpan.setTypeface(ts.typeface);
        if (ts.textSize != 0) {
            tagSpan.setTextSize(ts.textSize);
            // AbsoluteSizeSpan built with a plain int treats the size as pixels.
            ss.setSpan(new AbsoluteSizeSpan(ts.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ss.setSpan(tagSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * 显示段落和样式
     */
    static public class TextSegment {
        /**
         * 样式，加粗，斜体
         */
        int fontStyle;
        int fontWeight;
        /**
         * 显示的字段
         */
        String text;
        /**
         * 文字大小
         */
        int textSize;
        /**
         * 文字颜色
         */
        int textColor;

        Typeface typeface;

        /**
         * Only the text is required; color, size and typeface start as 0 or null, which applySpan
         * treats as unset.
         */
        public TextSegment(String text) {
            this.text = text;
        }

        public TextSegment setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public TextSegment setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Loads the number typeface from the given context rather than taking a typeface directly.
         */
        public TextSegment setTypeface(Context context) {
            this.typeface = TypefaceUtils.getNumberTypeface(context);
            return this;
        }

        public TextSegment setFontStyle(int fontStyle) {
            this.fontStyle = fontStyle;
            return this;
        }

        public TextSegment setFontWeight(int fontWeight) {
            this.fontWeight = fontWeight;
            return this;
        }
    }

}
