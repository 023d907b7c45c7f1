/*
 * Lists what a reminder screen's view provides: title bar, empty-view toggle, calendar view, row
 * click listener and RecyclerView, on top of PresenterAware.
 */
package com.fenvatia.haodong.activity.me.schedule;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.logic.view.watchcalendar.CalendarRecyclerView;
import com.fenvatia.scale.ui.base.PresenterAware;

public interface ScheduleAlertView extends PresenterAware {

	MainTitleLayout getMainTitleLayout();

	void setEmptyViewVisible(boolean visible);

	CalendarRecyclerView getCalendarView();

	View.OnClickListener getItemClickListener();

	RecyclerView getRecyclerView();
}
