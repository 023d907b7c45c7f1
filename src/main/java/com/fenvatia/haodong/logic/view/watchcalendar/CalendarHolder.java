/*
 * Builds the 42 cells of one month page and hands them to the page's CalendarView. The month shown
 * is the current month moved back by (pos - monthOffset) months, so pos equal to monthOffset shows
 * the current month and each higher position one month earlier. Cells before day 1 hold the
 * previous month's last days, and cells after the last day hold the next month's first days. Then
 * flags, id and timestamp from cached models at the same cell index are copied over.
 */
package com.fenvatia.haodong.logic.view.watchcalendar;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.scale.lib.util.DateUtil;

import java.util.Calendar;

public class CalendarHolder extends RecyclerView.ViewHolder {

    private int cellCount = 42;
    private int year = 0;
    private int month = 0;
    /**
     * In March, pos = monthOffset + 3 shifts by -3 months, giving December of the previous year.
     */
    private int monthOffset = 1073741823;
    private CalendarView calendarView = null;
    private SparseArray<CalendarView.CalendarNumberModel> models = null;

    public CalendarHolder(View itemView) {
        super(itemView);

        calendarView = (CalendarView) itemView.findViewById(R.id.id_calendar_view);
    }

    public void bind(int pos, SparseArray<CalendarView.CalendarNumberModel> cacheData, View.OnClickListener listener) {
        models = new SparseArray<>();

        calendarView.setOnClickListener(listener);
        fillCalendar(pos, cacheData);
    }

    private void fillCalendar(int pos, SparseArray<CalendarView.CalendarNumberModel> cacheData) {
        Calendar calendar = Calendar.getInstance();

        int cYear = calendar.get(Calendar.YEAR);
        int cMonth = calendar.get(Calendar.MONTH) + 1;

        // cMonth is 1-based; the compute methods convert it to and from the 0-based MONTH field.
        computeMonth(cMonth, pos);
        // Both shift by the same offset and must run before the DateUtil calls below, which read
        // the year and month fields they set.
        computeYear(cYear, cMonth, pos);

        int daysOfMonth = DateUtil.getDaysOfMonth(year, month);
        int lastMonthCells = 0;

        // Number of leading cells before day 1; day d sits at cell d - 1 + lastMonthCells, so with
        // an offset of 3 a 31-day month fills cells 3 to 33.
        lastMonthCells = DateUtil.getFirstDayOffset(year, month);



        for (int i = lastMonthCells; i < daysOfMonth + lastMonthCells; i++) {
            CalendarView.CalendarNumberModel model = new CalendarView.CalendarNumberModel();
            int realDay = i - lastMonthCells + 1;
            model.setShowNumber(realDay);
            model.setShowNumberColor(Color.parseColor("#f9f9fb"));
            Calendar c = Calendar.getInstance();
            c.set(year, month - 1, realDay);
            // Seconds since the epoch, narrowed to int; the time of day comes from now, since set
            // leaves the hour and minute fields unchanged.
            model.setTimeStamp((int) (c.getTimeInMillis() / 1000));
            models.put(i, model);
        }

        int cIndex = daysOfMonth + lastMonthCells;

        // 上一个月的时间
        int lastYear = 0;
        int lastMonth = 0;
        int lastMonthDays = 0;
        if (month == 1) {
            lastYear = year - 1;
            lastMonthDays = DateUtil.getDaysOfMonth(year - 1, 12);
            lastMonth = 12;
        } else {
            lastYear = year;
            lastMonthDays = DateUtil.getDaysOfMonth(year, month - 1);
            lastMonth = month - 1;
        }


        for (int i = 0; i < lastMonthCells; i++) {
            CalendarView.CalendarNumberModel model = new CalendarView.CalendarNumberModel();

            // Counts back from the previous month's end: with 30 days there and 3 leading cells,
            // cells 0 to 2 show 28, 29 and 30.
            int lastRealDay = lastMonthDays - lastMonthCells + i + 1;
            model.setShowNumber(lastRealDay);
            Calendar c = Calendar.getInstance();
            c.set(lastYear, lastMonth - 1, lastRealDay);
            model.setTimeStamp((int) (c.getTimeInMillis() / 1000));
            model.setShowNumberColor(Color.parseColor("#3e4450"));
            models.put(i, model);
        }


        int nextYear = 0;
        int nextMonth = 0;
        // 这个月的下个月
        if (month == 12) {
            nextYear = year + 1;
            nextMonth = 1;
        } else {
            nextYear = year;
            nextMonth = month + 1;
        }


        // With a 31-day month and offset 3, cIndex is 34 and cells 34 to 41 show days 1 to 8 of
        // the next month.
        for (int i = cIndex; i < cellCount; i++) {
            CalendarView.CalendarNumberModel model = new CalendarView.CalendarNumberModel();

            int realDay = i - cIndex + 1;
            model.setShowNumber(realDay);
            Calendar c = Calendar.getInstance();
            c.set(nextYear, nextMonth - 1, realDay);
            model.setTimeStamp((int) (c.getTimeInMillis() / 1000));
            model.setShowNumberColor(Color.parseColor("#3e4450"));
            models.put(i, model);
        }


        // Keys 0 to 41 are all filled above, so index i is also the key.
        for (int i = 0; i < models.size(); i++) {
            CalendarView.CalendarNumberModel model = models.get(i);
            // Without a cached entry the new cell is kept as built; with one, only the flags, id
            // and timestamp are taken from it, while the number and its color stay as built.
            if (cacheData == null || cacheData.get(i) == null) {
                continue;
            }
            CalendarView.CalendarNumberModel cacheModel = cacheData.get(i);
            model.setCircleDot(cacheModel == null ? false : cacheModel.isCircleDot());
            model.setCircleHollow(cacheModel == null ? false : cacheModel.isCircleHollow());
            model.setCircleBg(cacheModel == null ? false : cacheModel.isCircleBg());

            model.setId(cacheModel == null ? 0 : cacheModel.getId());
            model.setTimeStamp(cacheModel == null ? 0 : cacheModel.getTimeStamp());

            models.put(i, model);
        }
        calendarView.setModels(models)
                .refresh();
    }

    public SparseArray<CalendarView.CalendarNumberModel> getModels() {
        return models;
    }

    private void computeMonth(int month, int pos) {
        // 月份
        Calendar c = Calendar.getInstance();
        // start from the first day so that changing the month cannot overflow
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, month - 1);
        c.add(Calendar.MONTH, monthOffset - pos);

        this.month = c.get(Calendar.MONTH) + 1;
    }

    private void computeYear(int year, int month, int pos) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.add(Calendar.MONTH, monthOffset - pos);
        this.year = c.get(Calendar.YEAR);
    }

}
