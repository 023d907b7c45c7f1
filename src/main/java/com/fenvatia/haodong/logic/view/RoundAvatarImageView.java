/*
 * Clips an image view to a rounded shape and strokes a border just inside its edge. draw() opens a
 * layer and fills it with an opaque rounded-rect mask. It then draws the image into a second layer
 * composited with SRC_IN, so only pixels over the mask survive. After that layer is restored it
 * strokes the border and restores the outer layer. onLayout sizes both rects, which draw depends
 * on.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenvatia.haodong.R;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class RoundAvatarImageView extends ImageDraweeView {

    private final RectF outerRect = new RectF();
    private final RectF innerRect = new RectF();
    private final Paint imagePaint;
    private final Paint borderPaint;
    private final Paint maskPaint;
    /**
     * 1000 is multiplied by the screen density in initPaints. The radius is far larger than half
     * of any normal side, so the rounded rect is drawn at its largest rounding and a square view
     * comes out circular.
     */
    private float cornerRadius = 1000f;
    private int borderColor;
    private float borderWidth;


    /**
     * Without attributes, borderColor stays 0 (transparent) and borderWidth stays 0.
     */
    public RoundAvatarImageView(Context context) {
        super(context);

        this.imagePaint = new Paint();
        this.maskPaint = new Paint();
        this.borderPaint = new Paint();
        initPaints();
    }

    public RoundAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RoundAvatarImageView);

        // The defaults are the white colour resource and a 0.5 dp border.
        borderColor = arr.getColor(R.styleable.RoundAvatarImageView_borderColor, context.getResources().getColor(R.color.white));
        borderWidth = arr.getDimension(R.styleable.RoundAvatarImageView_borderWidth, DensityUtils.dpToPx(context, 0.5f));
        arr.recycle();
        this.imagePaint = new Paint();
        this.maskPaint = new Paint();
        this.borderPaint = new Paint();
        initPaints();
    }

    private void initPaints() {
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);

        this.imagePaint.setAntiAlias(true);
        // SRC_IN keeps source pixels only where the layer below already has content, which is the
        // mask.
        this.imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setColor(0xFFFFFFFF);

        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setDither(true);
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(borderWidth);


        float density = getResources().getDisplayMetrics().density;
        cornerRadius *= density;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int width = getWidth();
        int height = getHeight();
        this.outerRect.set(0, 0, width, height);

        this.innerRect.setEmpty();
        // The border rect is one border width smaller and is moved by half that in draw. For a
        // 100×100 view with a 2 px border, the 98×98 rect is drawn from 1 to 99, so the stroke's
        // outer edge reaches exactly 0 and 100.
        this.innerRect.set(0, 0, width - borderWidth, height - borderWidth);

    }


    @Override
    public void draw(Canvas canvas) {
        // The two saveLayer calls pair with the two restore calls below, and the second restore is
        // what composites the masked image and the border onto the screen.
        canvas.saveLayer(outerRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, maskPaint);
        canvas.saveLayer(outerRect, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        canvas.translate((outerRect.right - innerRect.right) / 2, (outerRect.bottom - innerRect.bottom) / 2);
        canvas.drawRoundRect(innerRect, cornerRadius - (outerRect.right - innerRect.right), cornerRadius, borderPaint);
        canvas.restore();
    }


}
