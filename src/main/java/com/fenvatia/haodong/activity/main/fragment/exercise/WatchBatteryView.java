/*
 * Draws a vertical battery icon whose fill rises with the charge level. onDraw strokes a rounded
 * outline inset from the view's edges, fills a small terminal cap above it, then fills the level
 * from the bottom. setPer stores the percentage and schedules a redraw. All sizes are dp values
 * converted through DeviceUtils.dpToPx and measured against the view's width and height.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;

public class WatchBatteryView extends View {

    private Context context;
    private int percent;
    /**
     * Field initializers run after the superclass constructor, so getResources is already usable
     * here.
     */
    private int batteryColor = getResources().getColor(R.color.battery_color);
    private int fullColor = getResources().getColor(R.color.stride_line_color);
    private Paint paint;
    private float cornerRadius = DeviceUtils.dpToPx(1.0F);

    public WatchBatteryView(Context context) {
        this(context, null);
    }

    public WatchBatteryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchBatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The view draws on a software layer instead of a hardware layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaint();

    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureSize(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Resolves one dimension against its measure spec. EXACTLY gives the spec size, AT_MOST gives
     * the smaller of the two, and any other mode keeps the intrinsic value. For example, an
     * intrinsic 40 against AT_MOST 30 gives 30.
     */
    public int measureSize(int intrinsicWidth, int measureSpec) {
        int result = intrinsicWidth;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(intrinsicWidth, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline is drawn before the level, so the fill paints over the outline wherever the
        // two overlap.
        drawOutline(canvas);
        drawLevel(canvas);
    }

    public void setPer(int percent) {
        this.percent = percent;
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    private void drawOutline(Canvas canvas) {
        paint.setColor(batteryColor);
        paint.setStrokeWidth(DeviceUtils.dpToPx(1.0F));
        paint.setStyle(Paint.Style.STROKE);
        // Insets are 6dp at the sides, 4dp at the top and 3dp at the bottom. The top gap leaves
        // room for the cap.
        RectF outlineRect = new RectF(DeviceUtils.dpToPx(6.0F), DeviceUtils.dpToPx(4.0F),
                getMeasuredWidth() - DeviceUtils.dpToPx(6.0F), getMeasuredHeight() - DeviceUtils
                .dpToPx(3.0F));
        canvas.drawRoundRect(outlineRect, cornerRadius, cornerRadius, paint);
        RectF electricPole = new RectF(DeviceUtils.dpToPx(10.0F), DeviceUtils.dpToPx(1.0F),
                getMeasuredWidth() - DeviceUtils.dpToPx(10.0F), DeviceUtils.dpToPx(3.0F));
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // The eight radii go in corner order: top-left, top-right, bottom-right, bottom-left. Only
        // the top corners are rounded, so the cap sits flat on the outline.
        path.addRoundRect(electricPole, new float[]{cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, 0, 0, 0, 0}, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    private void drawLevel(Canvas canvas) {
        // A level of 0 draws an empty outline.
        if (percent == 0) {
            return;
        }
        paint.setColor(batteryColor);
        if (percent == 100) {
            paint.setColor(fullColor);
        }
        paint.setStyle(Paint.Style.FILL);
        // The full 15dp height is scaled linearly. For example, 60 percent gives 9dp of fill.
        float levelHeight = DeviceUtils.dpToPx(15.0F) / 100.0F * percent;
        // The fill is anchored 4dp above the bottom edge and grows upward, with 8dp insets at the
        // sides.
        RectF level = new RectF(DeviceUtils.dpToPx(8.0F), getMeasuredHeight() - levelHeight -
                DeviceUtils.dpToPx(4.0F), getMeasuredWidth() - DeviceUtils.dpToPx(8.0F),
                getMeasuredHeight() - DeviceUtils.dpToPx(4.0F));
        canvas.drawRect(level, paint);
    }
}
