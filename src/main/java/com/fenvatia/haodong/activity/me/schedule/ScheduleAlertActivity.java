/*
 * A screen built on the MVP pattern: onCreate connects a horizontal month calendar and a reminder
 * list to one shared click listener and asks the presenter to refresh. The presenter answers
 * through the View2 callbacks. presenter must already be set by createPresenter when onCreate's
 * body reaches refresh. chosenDay is the state shared by the calendar's day marking, the tap
 * handling and the time picker.
 */
package com.fenvatia.haodong.activity.me.schedule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.me.bind.customized.TimeDialogFragment;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.ScheduleBean;
import com.fenvatia.haodong.logic.view.watchcalendar.CalendarAdapter;
import com.fenvatia.haodong.logic.view.watchcalendar.CalendarRecyclerView;
import com.fenvatia.haodong.logic.view.watchcalendar.CalendarView;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.dialog.YesNoDialog;
import com.fenvatia.scale.ui.view.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

/**
 * The watch's reminders from the server (the stored ones when it cannot be reached); a long press
 * deletes one from the server, the database and the watch. The title's add icon and a tap on a row
 * add or change one: its text, then its time on the day chosen in the calendar.
 */
public class ScheduleAlertActivity extends BaseMvpActivity implements ScheduleAlertContract.View2,
        ScheduleAdapter.OnScheduleLongClickListener {

    /**
     * Set in createPresenter and used as the concrete contract, since IBasePresenter has none of
     * the schedule calls.
     */
    private ScheduleAlertContract.Presenter presenter;
    private ScheduleAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;
    private CalendarRecyclerView calendarView;
    /** The day chosen in the calendar (seconds), today at first. */
    private long chosenDay = System.currentTimeMillis() / 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One listener serves the title icons, the calendar days and the list rows;
        // onCalendarClick below tells them apart by view id.
        ScheduleAlertClickListener clickListener = new ScheduleAlertClickListener(this);
        MainTitleLayout titleLayout = findView(R.id.id_title_layout);
        titleLayout.setLeftIcon(R.drawable.common_back)
                .setRightIcon(R.drawable.schedule_add)
                .setTitle(getString(R.string.schedule_alert_title))
                .setOnClickListener(clickListener);

        // this month's page first; its days report taps to the same listener
        calendarView = findView(R.id.schedule_calendar);
        calendarView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter's callback receives one page's day models and marks the day that matches
        // chosenDay.
        calendarView.setAdapter(new CalendarAdapter(this, (pos, models) -> markChosenDay(models)));
        calendarView.setOnClickListener(clickListener);
        calendarView.setCalendarData(null, calendarView.getmCurrentPos());
        calendarView.scrollToPosition(calendarView.getmCurrentPos());

        emptyView = findView(R.id.schedule_empty);
        recyclerView = findView(R.id.schedule_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ScheduleDividerDecoration(this));
        adapter = new ScheduleAdapter(this, clickListener);
        adapter.setOnScheduleLongClickListener(this);
        recyclerView.setAdapter(adapter);

        // First load. Results come back through showSchedules and setListVisible, or through
        // showError when the server cannot be reached.
        presenter.refresh();
    }

    /**
     * Title, calendar and row clicks: the back icon leaves, a day is chosen, the add icon and a row
     * open the reminder's text.
     */
    void onCalendarClick(View v) {
        switch (v.getId()) {
            case R.id.id_left_iv:
                finish();
                break;
            case R.id.id_calendar_view:
                // The tag is the tapped day's model and its timestamp is in seconds, like
                // chosenDay. Redrawing the adapter lets markChosenDay move the circle to the new
                // day.
                chosenDay = ((CalendarView.CalendarNumberModel) v.getTag()).getTimeStamp();
                calendarView.getAdapter().notifyDataSetChanged();
                break;
            case R.id.id_right_iv:
                editSchedule(null);
                break;
            case R.id.id_schedule_item_click:
                // Rows carry their ScheduleBean as the tag, so the edit starts from that
                // reminder's text.
                editSchedule((ScheduleBean) v.getTag());
                break;
            default:
                break;
        }
    }

    /** The chosen day gets a filled circle. */
    private void markChosenDay(SparseArray<CalendarView.CalendarNumberModel> models) {
        // Every model on the page is set, not only the match, so the day chosen before loses its
        // circle. Example: with chosenDay at 9:00 on the 5th, a model at 0:00 on the 5th matches,
        // because isSameDay compares only the calendar date.
        for (int i = 0; i < models.size(); i++) {
            CalendarView.CalendarNumberModel model = models.valueAt(i);
            // Both stamps are in seconds, so they are multiplied by 1000 for Date; the 1000L keeps
            // the product a long.
            model.setCircleBg(DateUtils.isSameDay(new Date(model.getTimeStamp() * 1000L), new Date(chosenDay * 1000L)));
        }
    }

    /**
     * A new reminder (bean null) or a row's: its text, then its time with TimeDialogFragment on
     * the chosen day; the presenter saves it.
     */
    private void editSchedule(final ScheduleBean bean) {
        final EditText remarkView = new EditText(this);
        // A new reminder starts with empty text.
        remarkView.setText(bean == null ? "" : bean.getRemark());
        new AlertDialog.Builder(this)
                .setTitle(R.string.schedule_alert_title)
                .setView(remarkView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    Bundle args = new Bundle();
                    // The picker opens at the row's own time, or at the chosen day for a new
                    // reminder. The saved time below still takes its date from chosenDay, so a row
                    // at 8:30 on the 3rd, edited to 9:00 while the 5th is chosen, is saved as 9:00
                    // on the 5th.
                    args.putLong("selectTime", bean == null ? chosenDay : bean.getTime());
                    TimeDialogFragment timeDialog = new TimeDialogFragment();
                    timeDialog.setArguments(args);
                    timeDialog.setOnTimeSelectedListener(new TimeDialogFragment.OnTimeSelectedListener() {
                        @Override
                        public void onTimeSelected(int hour, int minute) {
                            Calendar time = Calendar.getInstance();
                            // The date comes from chosenDay and the hour and minute from the
                            // picker, with seconds zeroed. chosenDay*1000 has no millisecond part,
                            // so dividing by 1000 gives whole seconds. Example: chosenDay at
                            // 14:27:13 on the 5th and a pick of 8:05 give 08:05:00 on the 5th.
                            time.setTimeInMillis(chosenDay * 1000);
                            time.set(Calendar.HOUR_OF_DAY, hour);
                            time.set(Calendar.MINUTE, minute);
                            time.set(Calendar.SECOND, 0);
                            // The same bean, null for a new reminder, goes to the presenter
                            // together with the text as typed, which may be empty.
                            presenter.saveSchedule(bean, remarkView.getText().toString(), time.getTimeInMillis() / 1000);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    timeDialog.show(getSupportFragmentManager(), "time");
                })
                .show();
    }

    @Override
    public void onScheduleLongClick(final ScheduleBean bean, final int position) {
        final YesNoDialog dialog = new YesNoDialog(this);
        dialog.setTitleText(getString(R.string.schedule_alert_delete_tips))
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.ok))
                .setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismissDialog();
                        // Both buttons close the dialog, but only the right one deletes. position
                        // is the row index at the time of the long press and comes back in
                        // onScheduleDeleted.
                        if (v.getId() == R.id.id_right_tv) {
                            presenter.deleteSchedule(bean, position);
                        }
                    }
                })
                .showDialog();
    }

    @Override
    public void showAddSuccess() {
        // After a save the whole list is fetched again rather than patched.
        presenter.refresh();
    }

    @Override
    public void setListVisible(boolean visible) {
        // The list and the empty view are set to opposite states, so exactly one of them shows.
        recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showSchedules(ArrayList<ScheduleBean> list) {
        adapter.setSchedules(list);
    }

    /**
     * The server cannot be reached: the reminders stored on the phone are shown instead.
     */
    @Override
    public void showError() {
        ToastUtil.showToast(R.string.error, this);
        presenter.loadSchedules();
    }

    @Override
    public void onScheduleDeleted(ScheduleBean bean, int position) {
        // Removes the row at the same index that was handed to deleteSchedule; removing the last
        // row switches to the empty view.
        adapter.removeItem(position);
        if (adapter.getItemCount() == 0) {
            setListVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_alert;
    }

    @Override
    public IBasePresenter createPresenter() {
        // The activity serves as both the view and the context; the returned object is the same
        // one kept in the field.
        presenter = new ScheduleAlertPresenter(this, this);
        return presenter;
    }
}
