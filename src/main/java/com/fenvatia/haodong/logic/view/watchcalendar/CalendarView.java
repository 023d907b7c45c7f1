package com.fenvatia.haodong.logic.view.watchcalendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.logic.view.AbstractView;
import com.fenvatia.scale.lib.util.DensityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @title 自定义日历view
 * @desc 日历view
 */
public class CalendarView extends AbstractView {


	/**
	 * Draws one month grid. Cells follow the SparseArray's index order, row-major with columnCount
	 * columns. An optional month title, divider and week row sit above the first row.
	 */
	private TypedArray typedArray = null;
	private Paint paint = null;
	private int columnCount = 0;
	private int rowCount = 0;
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private int circleBgColor = 0;
	private int selectedNumberColor = 0;
	private int normalBgColor = 0;
	private int dotColor = 0;
	private int itemMarginLeft = 0;
	private int dotSize = 0;
	private int dotMargin = 0;
	private int backgroundColor = 0;

	private int cellWidth = 0;
	private int cellHeight = 0;
	private int circleRadius = 0;
	private int hollowColor = 0;
	private int hollowStrokeWidth = 0;
	private int dayTextSize = 0;
	private int textSize = 0;
	private int weekTextColor = 0;
	

	private boolean showDot = false;
	private boolean weekRowVisible = true;
	private boolean showDivider = true;
	private int weekRowTopMargin = 0;
	private int weekRowBottomMargin = 0;

	private boolean showWeekText = true;
	private boolean showMonthTitle = true;

	private String[] weekNames = null;
	private View.OnClickListener clickListener = null;
	private boolean monthTitleDrawn = false;
	private List<Integer[]> cellPositions = null;
	private SparseArray<CalendarNumberModel> models = null;
	private Rect textBounds = null;
	private Rect monthTitleBounds = null;
	private String monthTitle = null;
	private Point cellPoint = null;
	private Point touchPoint = null;
	private int monthTopMargin = DensityUtils.dpToPx(context, 12.0F);
	private int monthBottomMargin = DensityUtils.dpToPx(context, 12.0F);

	public void setMonthTopMargin(int monthTopMargin) {
		this.monthTopMargin = monthTopMargin;
	}

	public void setMonthBottomMargin(int monthBottomMargin) {
		this.monthBottomMargin = monthBottomMargin;
	}

	/**
	 * Instantiates a new calendar view.
	 *
	 * @param context
	 *            the context
	 */
	public CalendarView(Context context) {
		super(context);
		parseAttributes(null);
		init();
	}

	/**
	 * Instantiates a new calendar view.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public CalendarView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		parseAttributes(attrs);
		init();
	}

	/**
	 * Instantiates a new calendar view.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyleAttr
	 *            the def style attr
	 */
	public CalendarView(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		parseAttributes(attrs);
		init();
	}


	
	/**
	 * Parses the attributes.
	 *
	 * @param attrs
	 *            the attrs
	 */
	private void parseAttributes(AttributeSet attrs) {
		typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CalendarView);
		// Attributes are read by position in R.styleable.CalendarView, so reordering that
		// styleable changes what each read returns.
		columnCount = typedArray.getInt(11,
				7);
		rowCount = typedArray.getInt(25, 6);
		horizontalSpacing = typedArray
				.getDimensionPixelOffset(12, 10);
		verticalSpacing = typedArray.getDimensionPixelOffset(
				26, 10);
		
		circleBgColor = typedArray.getColor(
				16, Color.parseColor("#ffd119"));
		selectedNumberColor = typedArray.getColor(
				17, Color.parseColor("#311e0e"));
		normalBgColor = typedArray.getColor(
				14, Color.TRANSPARENT);
		dotColor = typedArray.getColor(1,
				Color.parseColor("#ffd119"));
		backgroundColor = typedArray.getColor(
				0,
				Color.parseColor("#ffd119"));
		cellWidth = typedArray.getDimensionPixelOffset(8, 40);
		cellHeight = typedArray.getDimensionPixelOffset(5,
				40);
		circleRadius = typedArray.getDimensionPixelOffset(6,
				20);
		hollowColor = typedArray.getColor(9,
				Color.WHITE);
		hollowStrokeWidth = typedArray.getDimensionPixelOffset(10,
				10);
		itemMarginLeft = typedArray.getDimensionPixelOffset(4,
				10);
		dotSize = typedArray.getDimensionPixelOffset(2,
				10);
		dotMargin = typedArray.getDimensionPixelOffset(3,
				10);

		dayTextSize = typedArray.getDimensionPixelOffset(15, 10);
		showDot = typedArray.getBoolean(7, false);
		weekRowVisible = typedArray.getBoolean(18,
				true);
		textSize = typedArray.getDimensionPixelOffset(24, 10);
		weekTextColor = typedArray.getColor(23, Color.parseColor("#66ffffff"));
		showDivider = typedArray.getBoolean(19, true);
		weekRowTopMargin = typedArray.getDimensionPixelOffset(
				21, 10);
		weekRowBottomMargin = typedArray.getDimensionPixelOffset(
				20, 10);
		showWeekText = typedArray.getBoolean(22, false);
		showMonthTitle = typedArray.getBoolean(13, false);
		// The TypedArray must not be read after this call.
		typedArray.recycle();
	}

	/**
	 * Sets up the paint, the buffers and the week names.
	 */
	private void init() {
		setBackgroundColor(Color.WHITE);
		paint = getBasePaint();


		// Without an AttributeSet the defaults read in parseAttributes apply, and backgroundColor
		// replaces the white set above.
		setBackgroundColor(backgroundColor);
		cellPositions = new ArrayList<Integer[]>();
		models = new SparseArray<CalendarView.CalendarNumberModel>();
		textBounds = new Rect();

		String monthStr = ResourceUtils.getString(R.string.month);
		monthTitleBounds = new Rect();
		paint.setTextSize(textSize);
		// This height serves as the line height of both the month title and the week row, in
		// onMeasure and in drawing.
		paint.getTextBounds(monthStr, 0, monthStr.length(), monthTitleBounds);

		cellPoint = new Point();
		touchPoint = new Point();

		if(weekRowVisible){
			weekNames = context.getResources().getStringArray(R.array.calendar_week);
		}else{
			weekNames = context.getResources().getStringArray(R.array.calendar_week);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 7 columns of 40 px with 10 px spacing give 7*40 + 6*10 = 340 px plus padding.
		int width = columnCount * cellWidth + (columnCount - 1)
				* horizontalSpacing + getPaddingLeft() + getPaddingRight();

		// Rounds the row count up. 42 cells / 7 = 6 rows; 36 cells / 7 = 5.14, so 6 rows. This
		// local shadows the field set by setRowCount.
		float scale = (float) models.size() / columnCount;
		int rowCount = models.size() / columnCount;
		if(scale > rowCount){
			rowCount ++;
		}

		// Must stay in step with the centerY formula in drawCells, or cells are laid out past the
		// measured height.
		int height = (showMonthTitle ? (monthTitleBounds.height() + monthTopMargin + monthBottomMargin):0)
				+ (showWeekText ? monthTitleBounds.height() : 0)
				+ (showDivider ? (weekRowTopMargin + weekRowBottomMargin): 0)
				+ cellHeight * rowCount + (rowCount - 1) * verticalSpacing
				+ (showDot ? dotSize * rowCount: 0)
				+ (showDot ? dotMargin * rowCount: 0)
				+ getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		monthTitleDrawn = false;
		drawCells(canvas);
	}

	/**
	 * Draw cells.
	 *
	 * @param canvas
	 *            the canvas
	 */
	private void drawCells(Canvas canvas) {
		// Rebuilt on every draw; touch hit testing and the week row read these positions.
		cellPositions.clear();
		if (models == null) {
			return;
		}

		Integer[] firstWeekCellPos = null;
		CalendarNumberModel firstWeekModel = null;
		// Position comes from the index, not the key, so cells follow ascending key order. A null
		// model keeps its slot but gets no entry in cellPositions.
		for (int index = 0; index < models.size() && index < models.size(); index++) {
			int key = models.keyAt(index);
			CalendarNumberModel model = models.get(key);
			if (model == null) {
				continue;
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(1);
			paint.setColor(normalBgColor);

			int rowIndex = index / columnCount;
			int colIndex = index % columnCount;

			int centerX = cellWidth / 2 + cellWidth * colIndex
					+ colIndex * horizontalSpacing + getPaddingLeft();
			int centerY = (showMonthTitle ? (monthTitleBounds.height() + monthTopMargin + monthBottomMargin):0)
					+ (showWeekText ? monthTitleBounds.height() : 0)
					+ (showDivider ? (weekRowTopMargin + weekRowBottomMargin): 0)
					+ cellHeight / 2 + cellHeight * rowIndex + verticalSpacing
					* rowIndex + getPaddingTop() + (showDot ? dotSize * rowIndex : 0) + (showDot ? rowIndex * dotMargin : 0);

			// Base disc in normalBgColor under every cell, transparent by default.
			canvas.drawCircle(centerX, centerY, circleRadius, paint);

			drawCellBackground(centerX, centerY, canvas,
					model);
			drawHollowCircle(centerX, centerY, canvas, model);

			Integer[] pos = new Integer[] { centerX, centerY };

			// The first cell with a positive number anchors the month title and the week row.
			if(firstWeekCellPos == null && model.getShowNumber() > 0){
				firstWeekCellPos = pos;
			}

			if(firstWeekModel == null && model.getShowNumber() > 0){
				firstWeekModel = model;
			}

			cellPositions.add(pos);

		}

		// The header and numbers are drawn after all circles, so text lands on top of them.
		if(models != null && models.size() > 0){
			drawMonthTitle(canvas, firstWeekCellPos, firstWeekModel);
			drawNumbers(canvas);
		}

	}

	private void drawMonthTitle(Canvas canvas, Integer[] firstWeekCellPos, CalendarNumberModel firstWeekModel){

		if(firstWeekCellPos == null){
			return;
		}

		//draw month title
		int titleHeight = firstWeekCellPos[1] - cellHeight / 2 - monthBottomMargin
				+ (showMonthTitle ? 0 : (monthTitleBounds.height() + monthTopMargin + monthBottomMargin));

		if(!showMonthTitle){
			drawDivider(canvas, titleHeight);
			return;
		}

		if(firstWeekModel.getShowNumber() < 0){
			drawDivider(canvas, titleHeight);
			return;
		}

		// The flag is cleared at the start of every draw, so the title text is drawn on each
		// pass.
		if(monthTitleDrawn){
			drawDivider(canvas, titleHeight);
			return;
		}

		if(monthTitle == null){
			drawDivider(canvas, titleHeight);
			return;
		}

		monthTitleDrawn = true;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(weekTextColor);
		canvas.drawText(monthTitle, firstWeekCellPos[0], titleHeight, paint);

		//draw divide line
		drawDivider(canvas, titleHeight);
	}

	private void drawDivider(Canvas canvas, int heightWithTitle){
		// The divider sits above the title by the title height, the month bottom margin and the
		// week-row bottom margin.
		int deliverHeight = heightWithTitle - monthTitleBounds.height() - monthBottomMargin - weekRowBottomMargin;
		if(!showDivider){
			drawWeekRow(canvas, deliverHeight);
			return;
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(ResourceUtils.getColor(R.color.divide_color));
		canvas.drawLine(0f, deliverHeight,
				getMeasuredWidth(), deliverHeight, paint);

		drawWeekRow(canvas, deliverHeight);
	}

	private void drawWeekRow(Canvas canvas, int height) {

		if(!showWeekText){
			return;
		}

		if (weekNames != null) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(0);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(weekTextColor);
			int weekTextHeight = height - (showDivider ? weekRowTopMargin : 0);
			// Needs at least one cell per week name. Name i is centered over cell i, the first
			// row.
			if (cellPositions.size() >= weekNames.length) {
				for (int i = 0; i < weekNames.length; i++) {
					String weekText = weekNames[i];
					Integer[] pos = cellPositions.get(i);
					paint.getTextBounds(weekText, 0, weekText.length(),
							textBounds);
					canvas.drawText(weekText, pos[0],
							weekTextHeight, paint);
				}
			}
		}
	}

	/**
	 * Draw cell background.
	 *
	 * @param cellCenterX
	 *            the cell center x
	 * @param cellCenterY
	 *            the cell center y
	 * @param canvas
	 *            the canvas
	 * @param model
	 *            the model
	 */


	private void drawCellBackground(int cellCenterX, int cellCenterY,
			Canvas canvas, CalendarNumberModel model) {


		if (model.isCircleBg() && model.getShowNumber() > 0) {
			paint.setColor(circleBgColor);
			canvas.drawCircle(cellCenterX, cellCenterY, circleRadius,
					paint);
		}

		if (showDot) {
			drawDot(cellCenterX, cellCenterY, canvas,
					model);
		}
	}

	/**
	 * Draw dot.
	 *
	 * @param cellCenterX
	 *            the cell center x
	 * @param cellCenterY
	 *            the cell center y
	 * @param canvas
	 *            the canvas
	 * @param model
	 *            the model
	 */
	private void drawDot(int cellCenterX, int cellCenterY, Canvas canvas,
			CalendarNumberModel model) {
		if (model.isCircleDot() && model.getShowNumber() > 0) {
			// The dot's center lies below the cell: half a cell, then dotMargin, then half the
			// dot.
			int top = cellCenterY + cellHeight / 2 + dotMargin + dotSize / 2;
			paint.setColor(dotColor);
			canvas.drawCircle(cellCenterX, top, dotSize / 2, paint);
		}
	}

	/**
	 * Draw hollow circle.
	 *
	 * @param cellCenterX
	 *            the cell center x
	 * @param cellCenterY
	 *            the cell center y
	 * @param canvas
	 *            the canvas
	 * @param model
	 *            the model
	 */
	private void drawHollowCircle(int cellCenterX, int cellCenterY,
								  Canvas canvas, CalendarNumberModel model) {
		if (model.isCircleHollow() && model.getShowNumber() > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(hollowColor);
			paint.setStrokeWidth(hollowStrokeWidth);
			// A stroke straddles its path, so the radius shrinks by half the stroke. With radius
			// 20 and stroke 10 the path is at 15 and the ring spans 10 to 20.
			canvas.drawCircle(cellCenterX, cellCenterY, circleRadius - hollowStrokeWidth / 2f, paint);
		}
	}

	/**
	 * Draw numbers.
	 *
	 * @param canvas
	 *            the canvas
	 */
	private void drawNumbers(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		paint.setTextSize(dayTextSize);
		paint.setTextAlign(Paint.Align.CENTER);

		int posIndex = 0;
		for (int i = 0; posIndex < cellPositions.size() && i < models.size(); i++) {
			int key = models.keyAt(i);
			CalendarNumberModel model = models.get(key);
			if (model == null) {
				continue;
			}
			Integer[] pos = cellPositions.get(posIndex++);

			// Negative numbers are not drawn. Values under 10 are zero-padded, so 5 shows as "05"
			// and 0 as "00".
			if (model.getShowNumber() >= 0) {
				String text = model.getShowNumber() < 10 ? ("0" + String
						.valueOf(model.getShowNumber())) : String.valueOf(model
						.getShowNumber());
				paint.setColor(model.getShowNumberColor());
				// Cells with a filled circle use selectedNumberColor instead of the model's own
				// color.
				if (model.isCircleBg() && model.getShowNumber() > 0) {
					paint.setColor(selectedNumberColor);
				}
				paint.getTextBounds(text, 0, text.length(), textBounds);
				canvas.drawText(text, pos[0],
						pos[1] + textBounds.height() / 2, paint);
			}

		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN can click. Every event is consumed, so the rest of the gesture still
		// arrives here.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		touchPoint.set((int) event.getX(), (int) event.getY());
		int tapIndex = findCellIndex(touchPoint);
		if (tapIndex == -1) {
			return true;
		}
		if (clickListener == null) {
			return true;
		}

		if(tapIndex >= models.size()){
			return true;
		}

		// Looks up by key equal to the cell index; the holder fills keys 0 to cellCount-1, so the
		// two agree. The tag carries the tapped model to the listener.
		this.setTag(models.get(tapIndex));
		clickListener.onClick(this);
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.view.View#setOnClickListener(android.view.View.OnClickListener)
	 */
	@Override
	public void setOnClickListener(@Nullable View.OnClickListener l) {
		super.setOnClickListener(l);
		clickListener = l;
	}

	/**
	 * Find cell index.
	 *
	 * @param point
	 *            the point
	 * @return the int
	 */
	private int findCellIndex(Point point) {
		for (int i = 0; i < cellPositions.size(); i++) {
			Integer[] pos = cellPositions.get(i);
			cellPoint.set(pos[0], pos[1]);
			// The hit area is a circle of half the cell width around each center; taps in the
			// spacing return -1.
			if (distance(cellPoint, point) < cellWidth / 2) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Distance.
	 *
	 * @param p1
	 *            the p1
	 * @param p2
	 *            the p2
	 * @return the float
	 */
	public float distance(Point p1, Point p2) {
		return (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y)
				* (p1.y - p2.y));
	}

	/**
	 * The Class CalendarNumberModel.
	 */
	public static class CalendarNumberModel implements Serializable {
		private int mId = 0;
		private boolean isSundayStart = true;
		private int mShowNumber = 0;
		private int mTimeStamp = 0;
		private int mShowNumberColor = 0;
		private boolean mCircleBg = false;
		private boolean isCircleDot = false;
		private boolean isCircleHollow = false;
		
		
		
		/**
		 * Gets the id.
		 *
		 * @return the id
		 */
		public int getId() {
			return mId;
		}

		/**
		 * Sets the id.
		 *
		 * @param mId
		 *            the new id
		 */
		public void setId(int mId) {
			this.mId = mId;
		}

		/**
		 * Gets the show number.
		 *
		 * @return the show number
		 */
		public int getShowNumber() {
			return mShowNumber;
		}

		/**
		 * Sets the show number.
		 *
		 * @param mShowNumber
		 *            the new show number
		 */
		public void setShowNumber(int mShowNumber) {
			this.mShowNumber = mShowNumber;
		}

		/**
		 * Gets the time stamp.
		 *
		 * @return the time stamp
		 */
		public int getTimeStamp() {
			return mTimeStamp;
		}

		/**
		 * Sets the time stamp.
		 *
		 * @param mTimeStamp
		 *            the new time stamp
		 */
		public void setTimeStamp(int mTimeStamp) {
			this.mTimeStamp = mTimeStamp;
		}

		/**
		 * Checks if is circle bg.
		 *
		 * @return true, if is circle bg
		 */
		public boolean isCircleBg() {
			return mCircleBg;
		}

		/**
		 * Sets the circle bg.
		 *
		 * @param mCircleBg
		 *            the new circle bg
		 */
		public void setCircleBg(boolean mCircleBg) {
			this.mCircleBg = mCircleBg;
		}

		/**
		 * Checks if is circle dot.
		 *
		 * @return true, if is circle dot
		 */
		public boolean isCircleDot() {
			return isCircleDot;
		}

		/**
		 * Sets the circle dot.
		 *
		 * @param isCircleDot
		 *            the new circle dot
		 */
		public void setCircleDot(boolean isCircleDot) {
			this.isCircleDot = isCircleDot;
		}

		/**
		 * Checks if is circle hollow.
		 *
		 * @return true, if is circle hollow
		 */
		public boolean isCircleHollow() {
			return isCircleHollow;
		}

		/**
		 * Sets the circle hollow.
		 *
		 * @param isCircleHollow
		 *            the new circle hollow
		 */
		public void setCircleHollow(boolean isCircleHollow) {
			this.isCircleHollow = isCircleHollow;
		}

		/**
		 * Gets the show number color.
		 *
		 * @return the show number color
		 */
		public int getShowNumberColor() {
			return mShowNumberColor;
		}

		/**
		 * Sets the show number color.
		 *
		 * @param mShowNumberColor
		 *            the new show number color
		 */
		public void setShowNumberColor(int mShowNumberColor) {
			this.mShowNumberColor = mShowNumberColor;
		}

		@Override
		public String toString() {
			return "CalendarNumberModel{" +
					"mId=" + mId +
					", mShowNumber=" + mShowNumber +
					", mTimeStamp=" + mTimeStamp +
					", mShowNumberColor=" + mShowNumberColor +
					", mCircleBg=" + mCircleBg +
					", isCircleDot=" + isCircleDot +
					", isCircleHollow=" + isCircleHollow +
					'}';
		}
	}

	/**
	 * Keeps the caller's array itself, so later changes to it show on the next draw.
	 */
	public CalendarView setModels(SparseArray<CalendarNumberModel> models){
		this.models = models;
		return this;
	}

	public CalendarView setShowWeekText(boolean showText){
		this.showWeekText = showText;
		return this;
	}

	public CalendarView setMonthTitle(String title){
		this.monthTitle = title;
		return this;
	}

	public CalendarView setShowMonthTitle(boolean showMonthTitle){
		this.showMonthTitle = showMonthTitle;
		return this;
	}

	public CalendarView setRowCount(int rowCount){
		this.rowCount = rowCount;
		return this;
	}

	/**
	 * Clears the title flag so the title is drawn again. A new layout is requested because the
	 * height depends on the model count.
	 */
	public void refresh(){
		monthTitleDrawn = false;
		requestLayout();
	}

	public boolean isWeekRowVisible() {
		return weekRowVisible;
	}
}
