/*
 * Swipe card that shows today's energy, steps, heart rate and sleep. bindSwipeActions has to run
 * first: it looks up the views, zeroes three counters, and creates a BasicInfoPresenter that fills
 * the views through the BasicInfoView getters, before it attaches the click listeners. A click
 * opens ReportActivity with a code for that metric and the time offset the presenter set last.
 * onSwipeEnd marks the card destroyed and releases the presenter's subscriptions and EventBus
 * registration.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise.card;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.card.SwipeCardHolder;
import com.fenvatia.haodong.activity.report.ReportActivity;
import com.fenvatia.haodong.logic.preferences.RedDotPrefs;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.TypefaceUtils;

public class BasicInfoCard extends SwipeCardHolder implements View.OnClickListener, BasicInfoView {

    private LinearLayout stepLayout = null;
    private LinearLayout rateLayout = null;
    private LinearLayout sleepLayout = null;

    private BasicInfoPresenter presenter = null;

    private AppCompatTextView kcalText = null;// 能耗
    private AppCompatTextView stepText = null;// 步数
    private AppCompatTextView heartText = null;// 心率
    private AppCompatTextView sleepHourText = null;// 睡眠时
    private AppCompatTextView sleepMinText = null;// 睡眠分

    private LinearLayout kcalTopWordLayout = null; // kcal文案区域

    /**
     * Set only by onSwipeEnd and never cleared; reported through isDestroyed.
     */
    private boolean destroyed = false;

    /**
     * Passed as the last argument to every ReportActivity.start. Its value comes from
     * setTimeOffset.
     */
    private int timeOffset;

    public BasicInfoCard(View root) {
        super(root);
    }

    @Override
    public void bindSwipeActions() {
        // The order matters: initPresenter writes to views found by bindViews, and the listeners
        // need the layouts to be non-null.
        bindViews(itemView);
        initPresenter();
        bindClickListeners();
    }

    private void initPresenter() {
        //初始化数据
        stepText.setText(String.valueOf(0));
        heartText.setText(String.valueOf(0));
        sleepHourText.setText(String.valueOf(0));

        // The counters set above show 0 until the presenter delivers today's summary; the kcal and
        // sleep-minute views are not reset here.
        presenter = new BasicInfoPresenter(this, itemView.getContext());

        // Also loads today's summary before reading the recent ones.
        presenter.loadRecentSummaries();
    }

    private void bindClickListeners() {
        stepLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        sleepLayout.setOnClickListener(this);
        kcalText.setOnClickListener(this);
        kcalTopWordLayout.setOnClickListener(this);
    }

    @Override
    public void bindSwipeState() {
        LogUtils.Logger.debug("TrueLies", "BasicInfoCard-->onResume");
    }

    @Override
    public void onSwipeStart() {
        //暂停
        LogUtils.Logger.debug("TrueLies", "BasicInfoCard-->onPause");

    }


    @Override
    public void onSwipeEnd() {
        // 销毁
        destroyed = true;
        LogUtils.Logger.debug("TrueLies", "BasicInfoCard-->onDestroy");
        // presenter is still null if bindSwipeActions never ran.
        if (presenter != null) {
            presenter.release();
        }
    }


    @Override
    public boolean hasData() {
        // Always false, whatever the presenter has loaded.
        return false;
    }

    @Override
    public void bindViews(View root) {
        stepLayout = root.findViewById(R.id.id_step_layout);
        rateLayout = root.findViewById(R.id.id_rate_layout);
        sleepLayout = root.findViewById(R.id.id_sleep_layout);

        kcalText = root.findViewById(R.id.id_kcal_tv);
        stepText = root.findViewById(R.id.id_step_tv);
        heartText = root.findViewById(R.id.id_heart_tv);
        sleepHourText = root.findViewById(R.id.id_sleep_hour_tv);
        sleepMinText = root.findViewById(R.id.id_sleep_min_tv);

        kcalTopWordLayout = root.findViewById(R.id.id_kcal_top_word_ll);

        // Each of the five numeric text views gets the same number typeface.
        kcalText.setTypeface(TypefaceUtils.getNumberTypeface(itemView.getContext()));
        stepText.setTypeface(TypefaceUtils.getNumberTypeface(itemView.getContext()));
        heartText.setTypeface(TypefaceUtils.getNumberTypeface(itemView.getContext()));
        sleepHourText.setTypeface(TypefaceUtils.getNumberTypeface(itemView.getContext()));
        sleepMinText.setTypeface(TypefaceUtils.getNumberTypeface(itemView.getContext()));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The kcal text and its caption area open the same report; the step, heart and sleep areas
        // also record through RedDotPrefs that main data was clicked, which stops the presenter's
        // tip from showing.
        switch (v.getId()) {
            case R.id.id_kcal_tv:  // 能耗
            case R.id.id_kcal_top_word_ll:  // 能耗文案区域
                ReportActivity.start(itemView.getContext(), 1, timeOffset);
                break;
            case R.id.id_step_layout:  // 步数
                ReportActivity.start(itemView.getContext(), 3, timeOffset);
                RedDotPrefs.setMainDataClicked();
                break;
            case R.id.id_rate_layout:  // 心率
                ReportActivity.start(itemView.getContext(), 5, timeOffset);
                RedDotPrefs.setMainDataClicked();
                break;
            case R.id.id_sleep_layout:  // 睡眠
                ReportActivity.start(itemView.getContext(), 8, timeOffset);
                RedDotPrefs.setMainDataClicked();
                break;
        }
    }


    @Override
    public AppCompatTextView getKcalText() {
        return kcalText;
    }

    @Override
    public AppCompatTextView getStepText() {
        return stepText;
    }

    @Override
    public AppCompatTextView getHeartText() {
        return heartText;
    }

    @Override
    public AppCompatTextView getSleepHourText() {
        return sleepHourText;
    }

    @Override
    public AppCompatTextView getSleepMinText() {
        return sleepMinText;
    }

    @Override
    public LinearLayout getStepLayout() {
        return stepLayout;
    }

    /**
     * The presenter calls this with the phone's offset before it loads, then with the summary's
     * offset once one arrives.
     */
    @Override
    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }
}
