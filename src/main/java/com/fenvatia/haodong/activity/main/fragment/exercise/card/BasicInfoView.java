/*
 * Views and callbacks that BasicInfoPresenter needs from its card: five numeric texts, the step
 * layout used as tip anchor, the destroyed flag, and the report time offset.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise.card;

import android.support.v7.widget.AppCompatTextView;
import android.widget.LinearLayout;

public interface BasicInfoView {

    public AppCompatTextView getKcalText();

    public AppCompatTextView getStepText();

    public AppCompatTextView getHeartText();

    public AppCompatTextView getSleepHourText();

    public AppCompatTextView getSleepMinText();

    public LinearLayout getStepLayout();

    public boolean isDestroyed();

    void setTimeOffset(int timeOffset);
}
