/*
 * Shows a full-width dialog anchored to the bottom of the screen, with two wheel pickers for an
 * hour (00–23) and a minute (00–59). The wheels are pre-selected from a seconds timestamp passed
 * in the arguments under "selectTime". ButterKnife binds the views in onCreateView and releases
 * them in onDestroyView. The confirm button reports the wheel positions to an
 * OnTimeSelectedListener and then dismisses. Every dismissal also reaches onDismiss, which calls
 * the listener's onCancel.
 */
package com.fenvatia.haodong.activity.me.bind.customized;

import android.content.DialogInterface;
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

public class TimeDialogFragment extends DialogFragment {

    /**
     * Filled with zero-padded labels each time initTimeWheels runs. Index i holds the label for
     * value i, so a wheel position equals the hour or minute itself.
     */
    private List<String> hourItems = new ArrayList<>();

    private List<String> minuteItems = new ArrayList<>();

    private int selectedHour;

    private int selectedMinute;

    private int lastHour;

    private int lastMinute;

    private OnTimeSelectedListener timeSelectedListener = null;

    Unbinder unbinder;

    @BindView(R.id.id_hour_wheel)
    WheelPicker idHourWheel;

    @BindView(R.id.id_min_wheel)
    WheelPicker idMinWheel;

    @BindView(R.id.title_tv)
    TextView mTitleTv;

    @BindView(R.id.cancel_tv)
    TextView cancelTv;

    @BindView(R.id.sure_tv)
    TextView sureTv;

    /**
     * Runs on every dismissal, including the one the confirm button triggers. After a
     * confirmation, the listener therefore receives onTimeSelected followed by onCancel.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 滚轮对话框消失时，会回调对话框取消
        if(timeSelectedListener != null){
            timeSelectedListener.onCancel();
        }
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int minute);

        void onCancel();
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.timeSelectedListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must come before the dialog gets its content, which the superclass call
        // sets; a later call makes the window throw.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        Window dialogWindow = getDialog().getWindow();
        // A transparent background, bottom gravity and MATCH_PARENT width together make the dialog
        // sit as a sheet along the bottom edge.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_schedule_time, null,true);
        unbinder = ButterKnife.bind(this,dialogView);
        initTimeWheels();
        mTitleTv.setText(getString(R.string.my_plan_select_start_time));
        return dialogView;
    }

    private void initTimeWheels() {
        // getArguments must be non-null, and selectTime is in seconds, so it is multiplied by 1000
        // to get milliseconds. For example, a timestamp whose local time is 08:30 selects hour
        // position 8 and minute position 30. A value of zero or less leaves both wheels at
        // position 0.
        Bundle bunder = getArguments();
        long s = bunder.getLong("selectTime");
        if (s > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(s * 1000);
            selectedHour = c.get(Calendar.HOUR_OF_DAY);
            selectedMinute = c.get(Calendar.MINUTE);
        }
        String h;
        for (int i = 0; i < 24; i++) {
            // Pads single digits, so 7 becomes "07" while 15 stays "15".
            if (i < 10)
                h = "0" + i;
            else
                h = "" + i;
            hourItems.add(h);
        }
        Log.d("action11", "mHour " + selectedHour + " s " + s);
        idHourWheel.setData(hourItems);
        idHourWheel.setSelectedItemPosition(selectedHour);

        String m;
        for (int i = 0; i < 60; i++) {
            if (i < 10)
                m = "0" + i;
            else
                m = "" + i;
            minuteItems.add(m);
        }
        idMinWheel.setData(minuteItems);
        idMinWheel.setSelectedItemPosition(selectedMinute);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and the button listeners once the view is gone.
        unbinder.unbind();
    }

    @OnClick({R.id.cancel_tv, R.id.sure_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                break;
            case R.id.sure_tv:
                if (timeSelectedListener != null) {
                    // Because each label's index equals its value, the current positions are
                    // reported directly as hour and minute; positions 9 and 5 mean 09:05.
                    timeSelectedListener.onTimeSelected(idHourWheel.getCurrentItemPosition(), idMinWheel.getCurrentItemPosition());
                }
                break;
        }
        // Runs for both buttons. Cancel only closes the dialog, and onDismiss then notifies
        // onCancel.
        dismiss();
    }
}
