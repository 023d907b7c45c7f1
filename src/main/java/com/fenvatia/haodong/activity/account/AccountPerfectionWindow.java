/*
 * Runs a non-cancellable, four-step profile dialog: the user picks sex, birthday, height and
 * weight on wheel pickers, and the submit button works only while the nickname has text.
 * onCreateView inflates and binds the layout, attaches click handlers, then seeds the fields from
 * the session's user model and builds the wheels. Each tap on submit hides one section, shows the
 * next and stores that wheel's value in a field. The last tap sends everything through
 * AccountModel.updateUserInfo; on success the dialog closes and a bind guide opens under the
 * parent fragment. Back is intercepted, and two presses within two seconds end the app.
 */
package com.fenvatia.haodong.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.fragment.exercise.BindGuideWindow;
import com.fenvatia.haodong.common.wheelpicker.WheelPicker;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.scale.common.EnumWeightUnit;
import com.fenvatia.scale.common.HttpResultError;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.LayoutInflaterUtil;
import com.fenvatia.scale.common.lib.BuildConfig;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.ActivityRegistry;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.view.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AccountPerfectionWindow extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.nickname_tv)
    EditText mNickName;
    @BindView(R.id.id_title_tv)
    AppCompatTextView idTitleTv;
    @BindView(R.id.id_top_tv)
    AppCompatTextView idTopTv;
    @BindView(R.id.id_sex_man)
    AppCompatImageView idSexMan;
    @BindView(R.id.id_sex_woman)
    AppCompatImageView idSexWoman;
    @BindView(R.id.id_sex_layout)
    FrameLayout idSexLayout;
    @BindView(R.id.id_year_wheel)
    WheelPicker idYearWheel;
    @BindView(R.id.id_month_wheel)
    WheelPicker idMonthWheel;
    @BindView(R.id.id_day_wheel)
    WheelPicker idDayWheel;
    @BindView(R.id.id_birthday_layout)
    LinearLayout idBirthdayLayout;
    @BindView(R.id.id_height_wheel)
    WheelPicker idHeightWheel;
    @BindView(R.id.id_height_layout)
    LinearLayout idHeightLayout;
    @BindView(R.id.id_weight_wheel)
    WheelPicker idWeightWheel;
    @BindView(R.id.id_weight_layout)
    LinearLayout idWeightLayout;
    @BindView(R.id.id_submit_tv)
    AppCompatTextView idSubmitTv;

    /**
     * Which section the submit button acts on: 0 sex, 1 birthday, 2 height, 3 weight. It only
     * moves forward and stays at 3, so every further tap submits again.
     */
    private int step = 0;
    /**
     * Time in ms of the last back press that showed the exit toast; 0 until the first press.
     */
    private long exitPressTime = 0;
    private Context context = null;
    private View rootView = null;

    /**
     * 1 for the man image and 2 for the woman image, as set in onClick; sent as the sex value on
     * submit.
     */
    private short sex = 1;
    private String realName = "";
    /**
     * Defaults used when the user model has no birthday or height; they pick the initial wheel
     * positions.
     */
    private int birthYear = 1991;
    private int birthMonth = 1;
    private int height = 169;
    /**
     * Initial weight wheel value, which lands on position 57; it is not read from the user model.
     */
    private int defaultWeight = 60;
    private AccountModel accountRepository;

    /**
     * Filled from the wheels as the steps advance and sent by submitInfo: birthday as yyyyMMdd,
     * height in cm, weight as the wheel value.
     */
    private int birthdayValue;
    private int heightValue;
    private float weight;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();

        initView();
        // Listeners must be attached before loadUserData, because initNickName selects the sex
        // with performClick, which updates the images and sex only once onClick is registered.
        bindClickListeners();
        loadUserData();
        finishInit();


        return rootView;
    }

    private void initView() {
        // Inflated into a frame, so that the layout keeps its 300dp width: the dialog sizes its
        // content view itself.
        rootView = LayoutInflaterUtil.inflateViewWithAttach(context, new FrameLayout(context), R.layout.window_account_perfection, true);

        // Fills the @BindView fields from rootView through AccountPerfectionWindow_ViewBinding.
        ButterKnife.bind(this, rootView);
    }

    private void loadUserData() {
        WatchUserBaseModel userModel = UserSession2.getInstance().getUserModel();
        if (userModel != null) {
            if (userModel.getSex() != 0) {
                sex = userModel.getSex();
            }
            if (userModel.getHeight() != 0) {
                height = userModel.getHeight();
            }
            // birthday is stored as yyyyMMdd
            if (userModel.getBirthday() > 100000) {
                // Only year and month are taken from the stored birthday: 19910523 gives "1991"
                // and "05", so year 1991 and month 5, while the day wheel keeps its own position.
                birthYear = Integer.valueOf(("" + userModel.getBirthday()).substring(0, 4));
                birthMonth = Integer.valueOf(("" + userModel.getBirthday()).substring(4, 6));
            }
            if (StringUtils.isNotNullString(userModel.getRealName())) {
                realName = userModel.getRealName();
            }
        }

        // The setup below reads sex, realName, height, birthYear and birthMonth, so it must run
        // after the values above are loaded.
        initNickName();
        initWeightWheel();
        initHeightWheel();
        initYearWheel();

        accountRepository = new AccountModel();
    }


    /**
     * 初始化昵称控件
     */
    private void initNickName() {
        // Any sex other than 1 selects the woman image.
        if (sex == 1) {
            idSexMan.performClick();
        } else {
            idSexWoman.performClick();
        }
        // Submit starts disabled and dimmed; the watcher below enables it once the nickname has
        // text, and because setting realName afterwards fires the watcher, a stored name enables
        // it at once.
        idSubmitTv.setClickable(false);
        idSubmitTv.setAlpha(0.3f);
        mNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (StringUtils.isNotNullString(charSequence.toString())) {
                    idSubmitTv.setClickable(true);
                    idSubmitTv.setAlpha(1.0f);
                } else {
                    idSubmitTv.setClickable(false);
                    idSubmitTv.setAlpha(0.3f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (StringUtils.isNotNullString(realName)) {
            mNickName.setText(realName);
            // Puts the cursor at the end of the prefilled name.
            mNickName.setSelection(realName.length());
        }
    }

    private void initWeightWheel() {
        List<String> weightData = new ArrayList<>();
        String kg = context.getString(EnumWeightUnit.get(1).getName());
        // The wheel lists whole values from 3 up to 180, or up to 149 when
        // BuildConfig.CHECK_ONLINE_SEVER is true, each labelled with the name of
        // EnumWeightUnit.get(1).
        int WEIGHT_MAX = !BuildConfig.CHECK_ONLINE_SEVER ? 180 : 149;
        for (int i = 3; i <= WEIGHT_MAX; i++) {
            weightData.add(i + kg);
        }
        idWeightWheel.setData(weightData);
        // Position is value minus 3, the first entry; the default 60 lands on position 57.
        idWeightWheel.setSelectedItemPosition(defaultWeight - 3);
    }

    private void initHeightWheel() {
        List<String> heightData = new ArrayList<>();
        // Heights 100 to 225 cm; position is height minus 100, so the default 169 is position 69.
        for (int i = 100; i < 226; i++) {
            heightData.add(i + "cm");
        }
        idHeightWheel.setData(heightData);
        idHeightWheel.setSelectedItemPosition(height - 100);
    }

    private void initYearWheel() {
        List<String> yearData = new ArrayList<>();
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        // Years from 1918 to the current year; position is year minus 1918, so 1991 is position
        // 73. When StringUtils.getDefaultCode() returns 1 each label gets the R.string.year
        // suffix, otherwise it is the bare number.
        for (int i = 1918; i <= nowYear; i++) {
            if (StringUtils.getDefaultCode() == 1) {
                yearData.add(i + context.getString(R.string.year));
            } else {
                yearData.add("" + i);
            }
        }
        idYearWheel.setData(yearData);
        idYearWheel.setSelectedItemPosition(birthYear - 1918);
        // A new year can change how many months and days are allowed, so both wheels are rebuilt.
        idYearWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {

            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                updateMonthWheel();
                updateDayWheel();
            }
        });

        // Month and day lists for the initial year must exist before the stored month is selected;
        // month 5 goes to position 4.
        updateMonthWheel();
        updateDayWheel();
        idMonthWheel.setSelectedItemPosition(birthMonth - 1);
    }

    private void updateDayWheel() {
        // last day of the selected month, capped at today for the current month
        Calendar ca = Calendar.getInstance();
        // Month position p means month p+1; setting the 0-based Calendar.MONTH to p+1 picks the
        // following month, and one day back from its first is the last day of month p+1. For year
        // 2020 and position 1, March 1 minus a day is February 29; position 11 sets MONTH 12,
        // which Calendar rolls into January of the next year, giving December 31.
        ca.set(Calendar.YEAR, idYearWheel.getCurrentItemPosition() + 1918);
        ca.set(Calendar.MONTH, idMonthWheel.getCurrentItemPosition() + 1);
        ca.set(Calendar.DAY_OF_MONTH, 1);
        ca.add(Calendar.DATE, -1);
        int lastDay = ca.get(Calendar.DAY_OF_MONTH);
        // In the current year and month, days after today are not offered.
        if (Calendar.getInstance().get(Calendar.YEAR) == idYearWheel.getCurrentItemPosition() + 1918 &&
                Calendar.getInstance().get(Calendar.MONTH) == idMonthWheel.getCurrentItemPosition()) {
            lastDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }
        List<String> dayData = new ArrayList<>();
        for (int i = 1; i <= lastDay; i++) {
            if (StringUtils.getDefaultCode() == 1) {
                dayData.add(i + context.getString(R.string.day));
            } else {
                dayData.add("" + i);
            }
        }
        // Read before setData so the old day can be clamped: if it was the 31st (position 30) and
        // the new month has 30 days, position 29 is selected.
        int currentItemPosition = idDayWheel.getCurrentItemPosition();
        idDayWheel.setData(dayData);
        if (currentItemPosition >= lastDay) {
            idDayWheel.setSelectedItemPosition(lastDay - 1);
        } else {
            idDayWheel.setSelectedItemPosition(idDayWheel.getCurrentItemPosition());
        }
    }

    private void updateMonthWheel() {
        // Months stop at the current month when the current year is selected; other years offer
        // all 12.
        int lastMonth;//上限月份
        if (Calendar.getInstance().get(Calendar.YEAR) == idYearWheel.getCurrentItemPosition() + 1918) {
            lastMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        } else {
            lastMonth = 12;
        }
        List<String> monthData = new ArrayList<>();
        for (int i = 1; i <= lastMonth; i++) {
            if (StringUtils.getDefaultCode() == 1) {
                monthData.add(i + context.getString(R.string.month));
            } else {
                monthData.add("" + i);
            }
        }
        idMonthWheel.setData(monthData);
        // A month change rebuilds the day list; this listener is set again on every call.
        idMonthWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                updateDayWheel();
            }
        });
        // Keeps the previous month unless it is past the new limit, in which case the last allowed
        // month is selected.
        if (idMonthWheel.getCurrentItemPosition() >= lastMonth) {
            idMonthWheel.setSelectedItemPosition(lastMonth - 1);
        } else {
            idMonthWheel.setSelectedItemPosition(idMonthWheel.getCurrentItemPosition());
        }
    }

    private void finishInit() {
    }

    private void bindClickListeners() {
        // Submit and both sex images all go to onClick, which dispatches by view id.
        idSubmitTv.setOnClickListener(this);
        idSexMan.setOnClickListener(this);
        idSexWoman.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Hands the click to VdsAgent before it is handled here.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.id_submit_tv:
                // steps: sex -> birthday -> height -> weight, then submit
                switch (step) {
                    case 0:
                        step = 1;
                        idTitleTv.setVisibility(View.INVISIBLE);
                        idSexLayout.setVisibility(View.GONE);
                        idBirthdayLayout.setVisibility(View.VISIBLE);
                        idTopTv.setText(R.string.info_birthday);
                        break;
                    case 1:
                        step = 2;
                        // yyyyMMdd from the three wheels: year position 73, month position 4 and
                        // day position 22 give 1991*10000 + 5*100 + 23 = 19910523.
                        birthdayValue = (1918 + idYearWheel.getCurrentItemPosition()) * 10000 + (idMonthWheel.getCurrentItemPosition() + 1) * 100 + (1 + idDayWheel.getCurrentItemPosition());
                        idTitleTv.setVisibility(View.INVISIBLE);
                        idBirthdayLayout.setVisibility(View.GONE);
                        idHeightLayout.setVisibility(View.VISIBLE);
                        idTopTv.setText(R.string.info_height);
                        break;
                    case 2:
                        // Height wheel position 69 gives 169.
                        heightValue = idHeightWheel.getCurrentItemPosition() + 100;
                        idTitleTv.setVisibility(View.INVISIBLE);
                        step = 3;
                        idHeightLayout.setVisibility(View.GONE);
                        idWeightLayout.setVisibility(View.VISIBLE);
                        idTopTv.setText(R.string.info_weight);
                        // The button label changes on the last section, because the next tap
                        // submits.
                        idSubmitTv.setText(R.string.over);
                        break;
                    case 3:
                        // Weight wheel position 57 gives 60.
                        weight = idWeightWheel.getCurrentItemPosition() + 3;
                        submitInfo();
                        break;
                }
                break;

            case R.id.id_sex_man:
                idSexMan.setImageResource(R.drawable.watch_register_man_selected);
                idSexWoman.setImageResource(R.drawable.watch_register_woman_unselected);
                sex = 1;
                break;
            case R.id.id_sex_woman:
                idSexMan.setImageResource(R.drawable.watch_register_man_unselected);
                idSexWoman.setImageResource(R.drawable.watch_register_woman_selected);
                sex = 2;
                break;

            default:
                break;
        }
    }


    private void showBindGuide() {
        try {
            // The guide is shown only when this dialog sits inside a fragment, through that
            // fragment's child manager; any exception while showing it is printed and ignored.
            if (getParentFragment() != null) {
                BindGuideWindow bindGuideWindow = new BindGuideWindow();
                FragmentManager manager = getParentFragment().getChildFragmentManager();
                bindGuideWindow.show(manager, "BindGuideWindow");
                VdsAgent.showDialogFragment(bindGuideWindow, manager, "BindGuideWindow");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void submitInfo() {
        ErrorObserver errorObserver = new ErrorObserver(context) {
            @Override
            public void onNext(Object o) {
                // The result is cast to Boolean, so a value of another type would throw
                // ClassCastException here.
                onSubmitResult((Boolean) o);
            }

            public void onSubmitResult(Boolean aBoolean) {
                super.onNext(aBoolean);
                // A false result leaves the dialog open on the weight step, so the user can tap
                // submit again.
                if (aBoolean) {
                    AccountPerfectionWindow.this.dismiss();
                    showBindGuide();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A server error shows its message and keeps the dialog open; any other failure
                // closes it and goes on to the bind guide as on success.
                if (e instanceof HttpResultError) {
                    HttpResultError httpResultError = (HttpResultError) e;
                    ToastUtil.showToast(httpResultError.getMsg(), AccountPerfectionWindow.this.context);
                } else {
                    AccountPerfectionWindow.this.dismiss();
                    showBindGuide();
                }
            }
        };
        // Sends the current sex and nickname text with the values stored at the earlier steps; the
        // result and errors arrive in errorObserver.
        accountRepository.updateUserInfo(context, sex, heightValue, birthdayValue, mNickName.getText().toString(), null, weight).subscribe(errorObserver);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =
                new Dialog(getContext());
        // Back presses and outside touches do not close the dialog; back is handled by the key
        // listener below.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // pressing back twice within two seconds exits the app
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // A second press within 2000 ms stops the dispatcher for this activity,
                    // finishes all registered activities and kills the process; otherwise the time
                    // is stored and the exit toast shown.
                    if (System.currentTimeMillis() - exitPressTime < 2000l) {
                        UiMessageDispatcher.getInstance().stopAndFinish(getActivity());
                        ActivityRegistry.getInstance().finishAll();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } else {
                        exitPressTime = System.currentTimeMillis();
                        ToastUtil.showToast(getString(R.string.exit), getContext());
                    }
                    // Back is consumed on key-up so it never reaches the dialog; key-down events
                    // and other keys return false.
                    return true;
                }
                return false;
            }
        });

        Window window = dialog.getWindow();
        // The window pans instead of resizing when the keyboard opens for the nickname, and the
        // transparent background leaves only the layout's own background visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lay = window.getAttributes();

        lay.gravity = Gravity.CENTER;

        window.setAttributes(lay);

        return dialog;
    }

}
