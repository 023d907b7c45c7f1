/*
 * Draws a progress indicator in one of three styles chosen by the style attribute: a filled bar, a
 * bar split by divider gaps into segments, or an arc. Construction reads the xml attributes,
 * decodes the optional icon bitmap, and creates one shared Paint and two reusable rects. Each draw
 * method sets that Paint's colour, style and geometry again before using it. Progress fills
 * progress / max of the bar length or arc sweep, and optional centred text and a centred bitmap
 * are drawn over it. The setters only store values, so callers follow them with refresh() to
 * redraw.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.fenvatia.haodong.R;
import com.fenvatia.scale.lib.util.TypefaceUtils;

import java.util.ArrayList;

/**
 * 进度条 目前支持 长条形 圆弧形 分段的进度
 */
public class ProgressView extends AbstractView {

    /*定义样式的常量*/
    public static final int BAR = 1;
    /**
     * These match the style attribute's integer values; onDraw draws any other value as BAR.
     */
    public static final int SEGMENTS = 2;
    public static final int CIRCLE = 3;


    private Context context = null;
    /**
     * The TypedArray is read once in readAttributes, which recycles it, so it cannot be read again
     * after construction.
     */
    private TypedArray attrs = null;

    private int viewWidth = 0;
    private int backgroundColor = 0;
    private int progressColor = 0;
    private float cornerRadius = 0;
    private int viewHeight = 0;
    private int style = 0;
    private int segmentWidth = 0;
    private boolean showText = false;
    private int textSize = 0;
    private int textColor = 0;
    private String text = null;
    private boolean showBitmap = false;
    private int bitmapResId = 0;
    private boolean roundCap = false;
    private Bitmap bitmap = null;
    /**
     * Boundary positions in the same units as progress and max; every entry except the last gets a
     * divider gap in drawSegments.
     */
    private ArrayList<Long> segments = null;
    private int reserved = 0;
    /**
     * All three styles divide progress by this, so the default of 100 makes progress a percentage.
     */
    private long max = 100;
    private Paint paint = null;
    private RectF rectF = null;
    private Rect textRect = null;
    private long progress = 0;
    private float startAngle;
    private float sweepAngle;
    private int segmentIndex = 0;

    /**
     * All setup happens in the three-argument constructor it chains to.
     */
    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.attrs = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        this.attrs.recycle();
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        readAttributes();
        initResources();
        initPaint();
        initRects();
    }

    /**
     * 读取xml属性
     */
    private void readAttributes() {
        backgroundColor = attrs.getColor(R.styleable.ProgressView_Background_progressColor, 0);
        progressColor = attrs.getColor(R.styleable.ProgressView_progress_progressColor, 0);
        cornerRadius = attrs.getDimensionPixelOffset(R.styleable.ProgressView_corner_radius, 0);
        // This is the bar's thickness for BAR and SEGMENTS and the stroke width of the arc for
        // CIRCLE.
        viewHeight = attrs.getDimensionPixelOffset(R.styleable.ProgressView_height, 0);
        roundCap = attrs.getBoolean(R.styleable.ProgressView_is_round_cap, false);
        style = attrs.getInteger(R.styleable.ProgressView_style, 1);
        segmentWidth = attrs.getDimensionPixelOffset(R.styleable.ProgressView_segment_width, 0);
        showText = attrs.getBoolean(R.styleable.ProgressView_is_show_text, false);
        text = attrs.getString(R.styleable.ProgressView_text);
        textSize = attrs.getDimensionPixelOffset(R.styleable.ProgressView_text_size, 0);
        textColor = attrs.getColor(R.styleable.ProgressView_text_color, 0);
        showBitmap = attrs.getBoolean(R.styleable.ProgressView_is_show_bmp, false);
        bitmapResId = attrs.getResourceId(R.styleable.ProgressView_bmp_src, 0);
        // The defaults start at the top of the view (-90 degrees) and sweep a full circle
        // clockwise.
        startAngle = attrs.getFloat(R.styleable.ProgressView_startAngle, -90);
        sweepAngle = attrs.getFloat(R.styleable.ProgressView_sweepAngle, 360);
        attrs.recycle();
    }

    private void initResources() {
        segments = new ArrayList<>();
        // A resource id of 0 means no icon; bitmap stays null and drawIcon skips it.
        if (bitmapResId == 0) return;
        bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapResId);
    }

    private void initPaint() {
        paint = getBasePaint();
        paint.setTypeface(TypefaceUtils.getNumberTypeface(context));
    }

    private void initRects() {
        rectF = new RectF();
        textRect = new Rect();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // CIRCLE keeps the size the parent allows, while the bar styles force their height to the
        // height attribute whatever the layout asks.
        if (style == CIRCLE) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        } else {
            setMeasuredDimension(viewWidth, viewHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (style) {
            case BAR:
                drawBar(canvas);
                break;
            case SEGMENTS:
                drawSegments(canvas);
                break;
            case CIRCLE:
                drawCircle(canvas);
                break;
            default:
                drawBar(canvas);
        }
    }

    private void drawBar(Canvas canvas) {
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = viewWidth;
        rectF.bottom = viewHeight;
        canvas.drawRoundRect(rectF, roundCap ? cornerRadius : 0,
                roundCap ? cornerRadius : 0,
                paint);
        rectF.left = 0;
        rectF.top = 0;
        // The filled width is the progress share of the full width: viewWidth 300, progress 40 and
        // max 100 give right = 120. The fill always uses cornerRadius, even when roundCap leaves
        // the background square.
        rectF.right = viewWidth * (progress / (float) max);
        rectF.bottom = viewHeight;
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        drawText(canvas);
        drawIcon(canvas);
    }

    private void drawSegments(Canvas canvas) {
        int reserved;
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = viewWidth;
        rectF.bottom = viewHeight;
        canvas.drawRoundRect(rectF, roundCap ? cornerRadius : 0,
                roundCap ? cornerRadius : 0,
                paint);
        rectF.left = 0;
        rectF.top = 0;
        // The boundary at segmentIndex is added on top of progress, and an out-of-range index adds
        // nothing. For example, segments [30, 60, 100], index 0 and progress 10 on a 300 px width
        // with max 100 fill to 300 × 40 / 100 = 120.
        reserved = ((segmentIndex < 0 || segmentIndex >= segments.size()) ? 0 : segments.get(segmentIndex).intValue());
        rectF.right = viewWidth * ((progress + reserved) / (float) max);
        rectF.bottom = viewHeight;
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // Dividers are drawn over the fill in the background colour, segmentWidth wide, at each
        // boundary except the last. In that example they fall at x = 90 and x = 180.
        final int MUST_PASS = segments.size() - 1; // 被减数为: 墙数目 - 1
        paint.setColor(backgroundColor);
        for (int i = 0; i < MUST_PASS; i++) {
            // A max of 0 skips only the dividers; the fill above is still computed from progress
            // divided by max.
            if (0 != max) {
                float part = segments.get(i) / ((float) max);
                final float CURRENT = part * viewWidth;
                rectF.left = CURRENT;
                rectF.top = 0;
                rectF.right = rectF.left + segmentWidth;
                rectF.bottom = viewHeight;
                canvas.drawRoundRect(rectF, 0, 0, paint);
            }
        }
        drawText(canvas);
        drawIcon(canvas);
    }

    private void drawCircle(Canvas canvas) {
        // The stroke is centred on the arc's path, so insetting the oval by half the stroke width
        // keeps the whole ring inside the view.
        int padding = viewHeight / 2;
        rectF.left = padding;
        rectF.top = padding;
        rectF.right = viewWidth - padding;
        rectF.bottom = getMeasuredHeight() - padding;
        if (roundCap) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(viewHeight);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        rectF.left = padding;
        rectF.top = padding;
        rectF.right = viewWidth - padding;
        rectF.bottom = getMeasuredHeight() - padding;
        // The progress arc is the same share of the sweep. Progress 25 of 100 with a 360-degree
        // sweep draws 90 degrees from startAngle.
        canvas.drawArc(rectF, startAngle, (progress / (float) max) * sweepAngle, false, paint);
        drawText(canvas);
        drawIcon(canvas);
    }

    /**
     * 画文本
     */
    private void drawText(Canvas canvas) {
        if (!showText || text == null) return;
        // A colour of 0 falls back to opaque black, so a fully transparent text colour cannot be
        // chosen.
        paint.setColor(textColor == 0 ? Color.BLACK : textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        // With centre alignment, x is the middle of the text rather than its left edge.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(TypefaceUtils.getNumberTypeface(getContext()));
        paint.getTextBounds(text, 0, text.length(), textRect);

        int x = viewWidth / 2;
        // Adds half the text height to the vertical centre to get a baseline that roughly centres
        // the glyphs.
        int y = getMeasuredHeight() / 2 + textRect.height() / 2;
        canvas.drawText(text, x, y, paint);
    }

    private void drawIcon(Canvas canvas) {
        // The icon needs both the show flag and a decoded bitmap. It is centred on the whole view
        // for CIRCLE and on the bar height for the other styles.
        if (!showBitmap || bitmap == null) return;
        int bmpWidth = bitmap.getWidth();
        if (style == CIRCLE) {
            int bmpHeight = bitmap.getHeight();
            int paddingLeft = viewWidth / 2 - bmpWidth / 2;
            int padingTop = getMeasuredHeight() / 2 - bmpHeight / 2;
            canvas.drawBitmap(bitmap, paddingLeft, padingTop, paint);
        } else {
            int bmpHeight = bitmap.getHeight();
            int paddingLeft = viewWidth / 2 - bmpWidth / 2;
            int padingTop = viewHeight / 2 - bmpHeight / 2;
            canvas.drawBitmap(bitmap, paddingLeft, padingTop, paint);
        }
    }

    /**
     * The list is stored as given, not copied, so later changes to it show up on the next draw.
     */
    public ProgressView setSegments(ArrayList<Long> segments) {
        this.segments = segments;
        return this;
    }

    public ProgressView setProgress(long progress) {
        this.progress = progress;
        return this;
    }

    public ProgressView setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
        return this;
    }

    public ProgressView setMax(long max) {
        this.max = max;
        return this;
    }

    public ProgressView setProgressColor(int color) {
        this.progressColor = color;
        return this;
    }

    public ProgressView setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Creates a fresh base Paint and rects before invalidating, so state left on the old Paint by
     * earlier draws does not carry over.
     */
    public void refresh() {

        paint = getBasePaint();
        textRect = new Rect();
        rectF = new RectF();

        invalidate();
    }

}
