/*
 * Bottom-anchored dialog with year, month and day wheels for choosing a birth date. It starts from
 * an eight-digit integer argument and blocks any date after today. initWheels parses the argument,
 * fills the three wheels, and wires the year wheel to updateMonths and then updateDays;
 * updateMonths in turn wires the month wheel to updateDays. Both update methods cut their list
 * short at today's month or day when the current year or month is selected, then clamp the
 * selection. Confirming strips the label suffixes and passes year, month and day to the listener,
 * and either button dismisses the dialog.
 */
package com.fenvatia.haodong.activity.me.information;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AgeDialogFragment extends DialogFragment {

    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.sure_tv)
    TextView sureTv;


    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private OnAgeSelectedListener listener;
    @BindView(R.id.id_year_wheel)
    WheelPicker idYearWheel;
    @BindView(R.id.id_month_wheel)
    WheelPicker idMonthWheel;
    @BindView(R.id.id_day_wheel)
    WheelPicker idDayWheel;


    private int defaultYear = 1991;

    /**
     * These default to zero, so a birth value outside the lists leaves the matching wheel on its
     * first item.
     */
    private int yearIndex;
    private int monthIndex;
    private int dayIndex;

    /**
     * These hold the visible labels. updateMonths and updateDays clear and refill them, and
     * onViewClicked reads them by wheel position.
     */
    private List<String> yearList;
    private List<String> monthList;
    private List<String> dayList;

    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // requestFeature must come before super.onActivityCreated, which installs the dialog's
        // content; requesting a feature after content is added throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Transparent, full width and wrap-content height, pinned to the bottom of the screen.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_me_age, null, true);
        unbinder = ButterKnife.bind(this, v);
        initWheels();
        return v;
    }

    private void initWheels() {
        // The argument must have at least eight digits, as in yyyyMMdd: 19910523 gives 1991, 5 and
        // 23. A shorter value makes substring throw.
        int birth = getArguments().getInt("birth");
        birthYear = Integer.valueOf(String.valueOf(birth).substring(0, 4));
        birthMonth = Integer.valueOf(String.valueOf(birth).substring(4, 6));
        birthDay = Integer.valueOf(String.valueOf(birth).substring(6, 8));
        Log.d("print", "initData: " + birthYear + "  " + birthMonth + " " + birthDay);

        yearList = new ArrayList<>();

        int endYear = Calendar.getInstance().get(Calendar.YEAR);
        // Years run from 1918 to the current year, so the index is year minus 1918; 1991 gives 73.
        for (int bornYear = 1918; bornYear <= endYear; bornYear++) {
            yearList.add(bornYear + getString(R.string.year));
            if (birthYear == bornYear) {
                yearIndex = bornYear - 1918;
            }
        }
        idYearWheel.setData(yearList);
        idYearWheel.setSelectedItemPosition(yearIndex);

        monthList = new ArrayList<>();
        for (int bornMonth = 1; bornMonth <= 12; bornMonth++) {
            monthList.add(bornMonth + getString(R.string.month));
            if (birthMonth == bornMonth) {
                monthIndex = bornMonth - 1;
            }
        }
        idMonthWheel.setData(monthList);
        idMonthWheel.setSelectedItemPosition(monthIndex);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, birthYear);
        // MONTH 从 0 开始，这里设为出生月的下一个月；取 1 号再减一天，即出生月的最后一天
        calendar.set(Calendar.MONTH, birthMonth);
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.DATE, -1);
        int dayMax = calendar.get(Calendar.DAY_OF_MONTH);
        dayList = new ArrayList<>();
        for (int bornDay = 1; bornDay <= dayMax; bornDay++) {
            dayList.add(bornDay + getString(R.string.day));
            if (birthDay == bornDay) {
                dayIndex = bornDay - 1;
            }
        }
        idDayWheel.setData(dayList);
        idDayWheel.setSelectedItemPosition(dayIndex);

        // The month limit depends on the year and the day count on both, so a year change re-runs
        // both methods in that order.
        idYearWheel.setOnItemSelectedListener((picker, data, position) -> {
            updateMonths();
            updateDays();
        });
        // Applies the current-date limits to the initial selection right away.
        updateMonths();
        updateDays();
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Uses the same next-month trick with the wheel position: position 1 (February) sets MONTH
        // to 2, and stepping back from its first day gives February's last day.
        calendar.set(Calendar.YEAR, idYearWheel.getCurrentItemPosition() + 1918);
        calendar.set(Calendar.MONTH, idMonthWheel.getCurrentItemPosition() + 1);
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.DATE, -1);
        int dayMax = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH and the wheel position are both zero-based, so they are equal when the
        // current month is selected, and the list then ends at today.
        if (Calendar.getInstance().get(Calendar.YEAR) == idYearWheel.getCurrentItemPosition() + 1918
                && Calendar.getInstance().get(Calendar.MONTH) == idMonthWheel.getCurrentItemPosition()
        ) {
            dayMax = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }
        dayList.clear();
        for (int bornDay = 1; bornDay <= dayMax; bornDay++) {
            dayList.add(bornDay + getActivity().getString(R.string.day));
        }

        // Keeps the previous day position but clamps it: day 31 (position 30) moved to a 30-day
        // month becomes position 29.
        int pos = idDayWheel.getCurrentItemPosition();
        idDayWheel.setData(dayList);
        if (pos >= dayMax) {
            idDayWheel.setSelectedItemPosition(dayMax - 1);
        } else {
            idDayWheel.setSelectedItemPosition(idDayWheel.getCurrentItemPosition());
        }
    }

    private void updateMonths() {
        // In the current year only months 1 through today's month are offered; the zero-based
        // Calendar.MONTH is shifted up by one.
        int monthMax = 12;
        if (Calendar.getInstance().get(Calendar.YEAR) == idYearWheel.getCurrentItemPosition() + 1918) {
            monthMax = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }

        monthList.clear();
        for (int bornMonth = 1; bornMonth <= monthMax; bornMonth++) {
            monthList.add(bornMonth + getString(R.string.month));
        }
        idMonthWheel.setData(monthList);
        // Each call replaces the previous month listener, so at most one is active.
        idMonthWheel.setOnItemSelectedListener((picker, data, position) -> {
            updateDays();
        });

        int pos = idMonthWheel.getCurrentItemPosition();

        // Clamps to the last allowed month when the old position is past the shortened list.
        if (pos >= monthMax) {
            idMonthWheel.setSelectedItemPosition(monthMax - 1);
        } else {
            idMonthWheel.setSelectedItemPosition(idMonthWheel.getCurrentItemPosition());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields after the view hierarchy is destroyed; unbinding twice throws.
        unbinder.unbind();
    }

    @OnClick({R.id.cancel_tv, R.id.sure_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                break;
            case R.id.sure_tv:
                // Each label is the number followed by a string resource, so taking the text
                // before that suffix leaves the digits that parseInt converts.
                String ys = yearList.get(idYearWheel.getCurrentItemPosition()).substring(0, yearList.get(idYearWheel.getCurrentItemPosition()).indexOf(getString(R.string.year)));
                String ms = monthList.get(idMonthWheel.getCurrentItemPosition()).substring(0, monthList.get(idMonthWheel.getCurrentItemPosition()).indexOf(getString(R.string.month)));
                String ds = dayList.get(idDayWheel.getCurrentItemPosition()).substring(0, dayList.get(idDayWheel.getCurrentItemPosition()).indexOf(getString(R.string.day)));
                if (listener != null) {
                    listener.onBirthSelected(Integer.parseInt(ys), Integer.parseInt(ms), Integer.parseInt(ds));
                }
                break;
        }

        // Both buttons dismiss the dialog; cancel reports nothing to the listener.
        dismiss();
    }

    public void setListener(OnAgeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the confirmed date, with the month running from 1 to 12.
     */
    public interface OnAgeSelectedListener {
        void onBirthSelected(int year, int month, int day);
    }
}
