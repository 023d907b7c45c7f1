/*
 * Base view for custom drawing that keeps the constructor's Context in a public field and hands
 * out ready-made Paints.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * <b>功能：</b>View的封装<br>
 */
public abstract class AbstractView extends View {
    public AbstractView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Set by every constructor, so subclasses can read it as soon as the super constructor
     * returns.
     */
    public Context context = null;

    public AbstractView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AbstractView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * <b>功能：</b> 获取画笔默认参数。<br>
     * 
     */
    public Paint getBasePaint()
    {
        // A new Paint per call with dithering and anti-aliasing on, so callers can restyle it
        // without affecting one another.
        Paint paint = new Paint();

        //设置画笔为抗锯齿
        paint.setDither(true);
        paint.setAntiAlias(true);

        return paint;
    }
}
