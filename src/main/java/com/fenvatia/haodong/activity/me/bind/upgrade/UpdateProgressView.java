/*
 * Custom view that draws firmware-update progress as a bar, a segmented bar or a ring, chosen by
 * the style attribute. The constructor reads the ProgressView attributes, decodes the optional
 * bitmap, and prepares one shared Paint and reusable rectangles. onMeasure caches the width.
 * onDraw dispatches to one routine that fills a background, then a progress portion from progress
 * / max, then the optional centred text and image. Callers change state through chainable setters
 * that do not redraw, then call refresh to reset the paint and invalidate.
 */
package com.fenvatia.haodong.activity.me.bind.upgrade;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.logic.view.AbstractView;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.TypefaceUtils;

import java.util.ArrayList;

/**
 * 升级进度视图，支持条形、分段、环形三种样式
 */

public class UpdateProgressView extends AbstractView {
    private Context context2 = null;

    // -- 视图处理属性
    private TypedArray styleArray = null; // -- 属性集
    /**
     * Width cached by onMeasure; every drawing routine lays out horizontally against it, so it is
     * 0 until the first measure pass.
     */
    private int measuredWidth = 0;
    // -- 业务属性
    private int backgroundColor = 0;
    private int progressColor = 0;

    private float cornerRadius = 0;

    private int barHeight = 0;
    /**
     * Drawing style is 1 for bar, 2 for segmented and 3 for ring. Any other value is drawn as a
     * bar, but onMeasure treats only 3 as keeping the measured height.
     */
    private int style = 0;
    private boolean rounded; // 是否圆角
    private ArrayList<Long> segments; // 分段序列
    private long max = 100; //(最大值)
    private Paint paint = null;
    private RectF rectF = null;
    private long progress = 0;
    private int segmentIndex = 0;
    private int segmentWidth = 0;
    private boolean showText = false;
    private int textSize = 0;
    private Bitmap image = null;
    private Rect textBounds = null;
    private boolean showImage = false;
    private int textColor = 0;
    private String text = null;
    private int reserved = 0;
    private int imageResId = 0;
    public UpdateProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateProgressView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context2 = context;
        styleArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        // Order matters here. readAttributes fills imageResId, which initData needs to decode the
        // bitmap, and it also recycles styleArray, so no later step may read attributes.
        readAttributes();
        initData();
        initPaint();
        initRects();
    }

    /**
     * Reads the attributes of R.styleable.ProgressView by their index names, which follow the
     * order aapt gives the styleable.
     */
    private void readAttributes() {
        backgroundColor = styleArray.getColor(R.styleable.ProgressView_Background_progressColor, 0); // 背景颜色
        progressColor = styleArray.getColor(R.styleable.ProgressView_progress_progressColor, 0); // 进度颜色
        cornerRadius = styleArray.getDimensionPixelOffset(R.styleable.ProgressView_corner_radius, 0); // 圆角
        barHeight = styleArray.getDimensionPixelOffset(R.styleable.ProgressView_height, 0); // 高度
        rounded = styleArray.getBoolean(R.styleable.ProgressView_is_round_cap, false); // 是否圆角
        style = styleArray.getInteger(R.styleable.ProgressView_style, 1); // 展示风格 <1:bar,2:segment,3:circle>
        segmentWidth = styleArray.getDimensionPixelOffset(R.styleable.ProgressView_segment_width, 0); // 分割块宽度
        showText = styleArray.getBoolean(R.styleable.ProgressView_is_show_text, false); // 是否显示文本
        text = styleArray.getString(R.styleable.ProgressView_text); // 显示文本
        textSize = styleArray.getDimensionPixelOffset(R.styleable.ProgressView_text_size, 0); // 文本大小
        textColor = styleArray.getColor(R.styleable.ProgressView_text_color, 0); // 文本颜色
        showImage = styleArray.getBoolean(R.styleable.ProgressView_is_show_bmp, false); // 是否显示图片
        imageResId = styleArray.getResourceId(R.styleable.ProgressView_bmp_src, 0); // 图片引用
        styleArray.recycle();
    }

    private void initData() {
        segments = new ArrayList<>();
        if (imageResId == 0) {
            return;
        }
        image = BitmapFactory.decodeResource(context2.getResources(), imageResId);
    }

    private void initPaint() {
        paint = getBasePaint();
        paint.setTypeface(TypefaceUtils.getNumberTypeface(context2));
    }

    private void initRects() {
        rectF = new RectF();
        textBounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        // Ring style keeps the size the parent measure gave. Bar and segment styles keep the width
        // but force the height to the height attribute, so a value of 0 gives them no height.
        if (style == 3) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        } else {
            setMeasuredDimension(measuredWidth, barHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (style) {
            case 1: // bar进度条
                drawBar(canvas);
                break;
            case 2: // segment进度条
                drawSegments(canvas);
                break;
            case 3: // circle进度条
                drawCircle(canvas);
                break;
            default:  // 默认为bar进度条
                drawBar(canvas);
                break;
        }
    }

    private void drawBar(Canvas canvas) {
        // 绘制背景
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = measuredWidth;
        rectF.bottom = barHeight;
        // The background rounds its corners only when rounded is set, while the progress fill
        // below always uses cornerRadius.
        canvas.drawRoundRect(rectF, rounded ? cornerRadius : 0, rounded ? cornerRadius : 0, paint);
        // 绘制进度
        rectF.left = 0;
        rectF.top = 0;
        // Fill width scales linearly: width 300, progress 40 and max 100 give right = 300 * 0.4 =
        // 120.
        rectF.right = measuredWidth * ((float) progress / (float) max);
        rectF.bottom = barHeight;
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // 绘制文本
        drawText(canvas);
        // 绘制图片
        drawImage(canvas);
    }

    /**
     * 绘制分割块进度条
     *
     * @param canvas
     */
    private void drawSegments(Canvas canvas) {
        // 绘制背景
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = measuredWidth;
        rectF.bottom = barHeight;
        canvas.drawRoundRect(rectF, rounded ? cornerRadius : 0, rounded ? cornerRadius : 0, paint);
        // 绘制进度
        rectF.left = 0;
        rectF.top = 0;
        int current = 0;
        // The active segment's value is added to progress only when segmentIndex is a valid
        // position; otherwise current stays 0.
        if (segmentIndex >= 0 && segmentIndex < segments.size()) {
            current = segments.get(segmentIndex).intValue();
        }
        // Example: segments [30, 60, 100], segmentIndex 1, progress 10, max 100 and width 300 give
        // current 60 and right = 300 * 70 / 100 = 210.
        rectF.right = measuredWidth * ((float) (progress + current) / (float) max);
        rectF.bottom = barHeight;
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // 绘制分段
        int lastIndex = segments.size() - 1;
        paint.setColor(backgroundColor);
        for (int i = 0; i < lastIndex; i++) {
            if (max == 0) {
                continue;
            }
            float percent = (float) segments.get(i).longValue() / max;
            // With width 300 and max 100, the entries 30 and 60 of [30, 60, 100] place dividers
            // starting at x = 90 and x = 180, each segmentWidth wide.
            rectF.left = percent * measuredWidth;
            rectF.top = 0;
            rectF.right = rectF.left + segmentWidth;
            rectF.bottom = barHeight;
            canvas.drawRoundRect(rectF, 0, 0, paint);
        }
        // 绘制文本
        drawText(canvas);
        // 绘制图片
        drawImage(canvas);
    }

    /**
     * 绘制环形进度条
     *
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {
        // Half the stroke width is inset on every side, so a ring of thickness barHeight stays
        // inside the view: barHeight 20 insets the oval by 10.
        int margin = barHeight / 2;
        // 绘制背景
        rectF.left = margin;
        rectF.top = margin;
        rectF.right = measuredWidth - margin;
        rectF.bottom = getMeasuredHeight() - margin;
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(barHeight);
        canvas.drawArc(rectF, -90, 360, true, paint);
        // 绘制进度
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        // The round cap is set only when rounded is true, and the shared paint keeps it afterwards
        // until refresh replaces the paint.
        if (rounded) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        rectF.left = margin;
        rectF.top = margin;
        rectF.right = measuredWidth - margin;
        rectF.bottom = getMeasuredHeight() - margin;
        // The sweep grows clockwise from the top in proportion to progress: progress 25 of max 100
        // sweeps 90 degrees, to the right-hand side.
        canvas.drawArc(rectF, -90, 360 * ((float) progress / (float) max), false, paint);
        // 绘制文本
        drawText(canvas);
        // 绘制图片
        drawImage(canvas);
    }

    /**
     * 绘制文本
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        if (!showText) {
            return;
        }

        if (text == null) {
            return;
        }
        // A textColor of 0, which is the default when the attribute is absent, falls back to
        // black.
        paint.setColor(textColor == 0 ? Color.BLACK : textColor);
        paint.setTypeface(TypefaceUtils.getNumberTypeface(context2));
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Centre alignment puts the text's middle at half the width, and adding half the
        // text-bounds height to half the view height centres it vertically.
        canvas.drawText(text, measuredWidth / 2, getMeasuredHeight() / 2 + textBounds.height() / 2, paint);

        Rect bounds1 = new Rect();
        // The trailing percent sign is drawn separately at 18dp in the default typeface, so the
        // digits keep the number typeface.
        paint.setTextSize(DeviceUtils.dpToPx(18.0F));
        paint.setTypeface(Typeface.DEFAULT);
        paint.getTextBounds("%", 0, "%".length(), bounds1);
        // Its centre sits half the number's width, half its own width and a 5dp gap to the right
        // of the view centre, so it begins 5dp after the number ends.
        canvas.drawText("%", measuredWidth / 2 + textBounds.width() / 2 + bounds1.width() / 2 + DeviceUtils.dpToPx(5.0F), getMeasuredHeight() / 2 + textBounds.height() / 2, paint);

        LogUtils.ErrorLogger.log("drawWord进度条  " +textBounds.width());
    }

    /**
     * 绘制图片
     *
     * @param canvas
     */
    private void drawImage(Canvas canvas) {
        if (!showImage) {
            return;
        }
        if (image == null) {
            return;
        }
        int width = image.getWidth();
        if (style == 3) { // circle
            int height = image.getHeight();
            // In ring mode the bitmap is centred in the whole view; bar and segment modes centre
            // it within the bar height. For example, a 40-pixel-wide bitmap in a 300-wide view
            // starts at x = 130.
            canvas.drawBitmap(image, measuredWidth / 2 - width / 2, getMeasuredHeight() / 2 - height / 2, paint);
        } else { // bar,segment
            int height = image.getHeight();
            canvas.drawBitmap(image, measuredWidth / 2 - width / 2, barHeight / 2 - height / 2, paint);
        }

    }

    /** ------------------------------------- 扩展方法 **/

    public UpdateProgressView setSegments(ArrayList<Long> segments) {
        // 设置分字段集
        this.segments = segments;
        // The stored list is the caller's own object, not a copy, so later changes to it show on
        // the next draw. It must not be null while style is 2, since drawSegments calls size() on
        // it.
        return this;
    }

    /**
     * None of these setters invalidate the view; callers chain them and then call refresh to see
     * the change.
     */
    public UpdateProgressView setProgress(long progress) {
        // 设置当前进度
        this.progress = progress;
        return this;
    }

    public UpdateProgressView setSegmentIndex(int segmentIndex) {
        // 设置当前分段
        this.segmentIndex = segmentIndex;
        return this;
    }

    public UpdateProgressView setMax(long max) {
        // 设置最大值
        this.max = max;
        return this;
    }

    public UpdateProgressView setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        return this;
    }

    public UpdateProgressView setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Replaces the paint with a fresh base paint, dropping the stroke width, cap, text size,
     * alignment and typeface set by earlier draws. It then renews the scratch rectangles and
     * schedules onDraw.
     */
    public void refresh() {
        paint = getBasePaint();
        textBounds = new Rect();
        rectF = new RectF();
        invalidate();
    }
}
