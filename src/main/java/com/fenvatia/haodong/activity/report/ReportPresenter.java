/*
 * Shared base for the report presenters. It registers itself on the global EventBus when built,
 * stores the context, date number and time offset in load, and on each date-type change event
 * calls the day, week or month range hook and pushes a matching title to the view. Subclasses
 * override the three empty range hooks to fetch their data; release must be called to unregister
 * and to dispose pending work.
 */
package com.fenvatia.haodong.activity.report;

import android.content.Context;

import com.common.adapter.DataLoader;
import com.fenvatia.haodong.common.DateTimeUtils;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.httpmanager.data.WatchDataPullModel;
import com.fenvatia.haodong.logic.httpmanager.data.WatchDataQueryModel;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class ReportPresenter implements ReportContract.Presenter {
  protected Context context;
  protected ReportContract.ReportView view;
  protected WatchDataPullModel pullModel;
  protected WatchDataQueryModel queryModel;
  protected DataLoader loadingDialog;
  protected int dateNum;
  protected int timeOffset;
  /**
   * Collects subscriptions so that release can cancel them in one call.
   */
  protected CompositeDisposable disposables = new CompositeDisposable();

  public ReportPresenter(ReportContract.ReportView view) {
    this.view = view;
    // registers for date change events
    EventBus.getDefault().register(this);
    pullModel = new WatchDataPullModel();
    queryModel = new WatchDataQueryModel();
  }

  @Override
  public void load(Context context, int dataType, int dateNum, int timezoneOffset, boolean
      needDateRadioGroup) {
    this.context = context;
    loadingDialog = new DataLoader(this.context);
    this.dateNum = dateNum;
    this.timeOffset = timezoneOffset;
    // Loading always starts in the day range (104) for the selected date.
    applyDayRange(104, dateNum, needDateRadioGroup);
    view.showTitle(DateFormatUtils.formatDate(context, DateTimeUtils.subtract(dateNum,
            timezoneOffset)));
  }

  @Override
  public void release() {
    EventBus.getDefault().unregister(this);
    disposables.dispose();
  }

  public void applyDayRange(int dateType, int date, boolean needDateRadioGroup) {

  }

  public void applyWeekRange(int dateType) {

  }

  public void applyMonthRange(int dateType) {

  }

  @Subscribe
  public void onDateChangeEvent(AppEvents.DateTypeChangeEvent event) {
    String title = "";
    Calendar calendar = Calendar.getInstance();
    // Cast to long before multiplying, because any second count above about 2.1 million overflows
    // int when converted to milliseconds.
    calendar.setTimeInMillis((long) DateTimeUtils.subtract(dateNum, timeOffset) * 1000L);
    if (event.getDateType() == 104) {
      applyDayRange(event.getDateType(), dateNum, true);

      title = DateFormatUtils.formatDate(context, (int) (calendar.getTimeInMillis() /
          1000));
    } else if (event.getDateType() == 103) {
      // last seven days up to the selected date
      applyWeekRange(event.getDateType());
      // Going back 6 days gives a seven-day span that includes the end date, for example ending on
      // the 10th starts the title on the 4th.
      calendar.add(Calendar.DAY_OF_MONTH, -6);
      title = DateFormatUtils.formatDate(context, (int) (calendar.getTimeInMillis() /
          1000)) + "～";
      title = title + DateFormatUtils.formatDate(context, DateTimeUtils.subtract(dateNum,
          timeOffset));
    } else if (event.getDateType() == 102) {
      // last thirty days up to the selected date
      applyMonthRange(event.getDateType());
      // Going back 29 days gives thirty days inclusive, for example ending on the 30th starts the
      // title on the 1st.
      calendar.add(Calendar.DAY_OF_MONTH, -29);
      title = DateFormatUtils.formatDate(context, (int) (calendar.getTimeInMillis() /
          1000)) + "～";
      title = title + DateFormatUtils.formatDate(context, DateTimeUtils.subtract(dateNum,
          timeOffset));
    }

    // Any other date type leaves the title empty.
    view.showTitle(title);
  }

}
