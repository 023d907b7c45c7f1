/*
 * Filled triangle view whose color and direction come from layout attributes. The constructor
 * reads the styled attributes and prepares an anti-aliased fill paint. onMeasure rebuilds the
 * triangle path from the measured size, and onDraw fills that path, relying on the framework
 * measuring the view before drawing it.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fenvatia.haodong.R;

public class TriangleView extends View{

	private int color;
	private Paint paint;
	private boolean pointUp = true;
	private Path path;
	private int width;
	private int height;


	public TriangleView(Context context, AttributeSet attrs){
		super(context, attrs);
		// Color is read from index 0 of the styleable array, defaulting to gray, and direction
		// from index 1, defaulting to pointing up.
		TypedArray att=context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
		color = att.getColor(0, Color.GRAY);
		pointUp = att.getBoolean(1,true);
		att.recycle();
		paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
	}

	public TriangleView(Context context){
		this(context, null);
	}

	/**
	 * Updates the paint directly, so the redraw requested by invalidate uses the new color without
	 * remeasuring.
	 */
	public void setColor(int color){
      this.color = color;
	  paint.setColor(color);
	  invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// The path is rebuilt on every measure pass; the apex sits at the integer half of the
		// width, so a 21 by 10 view pointing up gets an apex at (10, 0) and base corners at (0,
		// 10) and (21, 10).
		path = new Path();
		if(pointUp){
			path.moveTo(width / 2, 0);
			path.lineTo(0, height);
			path.lineTo(width, height);
			path.close();
		}else{
			// Pointing down puts the base along the top edge and the apex at the bottom center.
			path.moveTo(0, 0);
			path.lineTo(width / 2, height);
			path.lineTo(width, 0);
			path.close();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(path, paint);
	}
}
