/*
 * Pages horizontally through calendar months and settles on one page after each gesture. When the
 * finger lifts, it picks a target from the first visible page's left edge and the last scroll
 * delta. It then smooth-scrolls there and reports the position. A click listener set on this view
 * is kept and handed to the adapter with each data update, so it reaches the month pages.
 */
package com.fenvatia.haodong.logic.view.watchcalendar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.fenvatia.scale.lib.util.DensityUtils;

public class CalendarRecyclerView extends RecyclerView {

	private Context context = null;
	private int scrollDx = 0;
	
	private CalendarAdapter adapter = null;
	private CalendarAdapter.OnHolderBoundListener adapterListener = null;
	private View.OnClickListener clickListener;
	/**
	 * Starts equal to CalendarHolder's monthOffset, the position that shows the current month.
	 */
	private int currentPos = 1073741823;
	private OnItemChangeListener itemChangeListener;
	
	
	public void setOnChangeItemListener(OnItemChangeListener listener){
		itemChangeListener = listener;
	}

	public CalendarRecyclerView(Context context) {
		this(context,null);
	}

	public CalendarRecyclerView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CalendarRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		clickListener = l;
	}


	@Override
	public void setAdapter(RecyclerView.Adapter adapter) {
		super.setAdapter(adapter);
		this.adapter = (CalendarAdapter) adapter;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			snapToNearestPage();
			// The UP is consumed here, so RecyclerView never sees the end of the drag and the snap
			// alone picks the final page.
			return true;
		case MotionEvent.ACTION_CANCEL:
			break;

		default:
			break;
		}
		return super.onTouchEvent(e);
	}


	public void setCalendarData(SparseArray<CalendarView.CalendarNumberModel> models, int pos) {
		adapter.updateModels(pos, models, clickListener);
	}

	private void snapToNearestPage() {

		LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

		int centerPos = layoutManager.findFirstVisibleItemPosition();
		View view = layoutManager.findViewByPosition(centerPos);

		// With a 1080 px screen, first visible equal to currentPos 100, left edge -500 and last dx
		// -40, the target becomes 101; with dx -10 it stays 100.
		if (currentPos == centerPos) {
			if (view.getLeft() > DensityUtils.getScreenWidth(context) / 3) {
				centerPos++;
			} else if (scrollDx < -30) {
				centerPos++;
			}
		} else if (view.getLeft() > DensityUtils.getScreenWidth(context) / 3 && scrollDx <= 30) {
			// the new page was not dragged far enough, stay on the current one
			centerPos = currentPos;
		}

		currentPos = centerPos;
		smoothScrollToPosition(centerPos);
		// Called on every lift, even when the position did not change.
		if(itemChangeListener != null)
        	itemChangeListener.onItemChanged(currentPos);
	}
	
	public int getmCurrentPos() {
		return currentPos;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
			// While a snap or fling is running, touches go to this view instead of the pages, so a
			// tap mid-scroll does not reach a cell.
			return true;
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx,dy);
		// Only the last delta is kept; snapToNearestPage tests its sign and size against 30.
		scrollDx= dx;
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
	}


	public interface  OnItemChangeListener{
		void onItemChanged(int pos);
	}

}
