/*
 * Shows the confidence level carried in heart-rate data published on RxBus and toasts a warning
 * when it reads 0 or 1. initView, called from onCreateView, subscribes to the data, and the
 * subscription goes into a CompositeSubscription that is replaced after each destroyed view. The
 * remaining lifecycle overrides pass events on to VdsAgent after the superclass call.
 */
package com.mediatek.mwcdemo.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mediatek.iot.data.HeartRateData;
import com.mediatek.iot.utils.RxBus;
import com.mediatek.mwcdemo.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Instrumented
public class HeartRateFragment extends Fragment {

    /**
     * Milliseconds (5000) that must pass since the previous low reading, not since the previous
     * toast, before another toast appears.
     */
    private static final int INTERVAL_TOAST = 5 * 1000;

    TextView mTxtHeartRateStatus;

    /**
     * Replaced in onDestroyView so the next initView adds to a fresh container.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Starting at 0 lets the first low reading always toast, since the current time far exceeds
     * 5000.
     */
    private long mLastToastShowTime = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_heart_rate, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSubscriptions.a();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubscriptions.a();
    }

    private void initView(View view) {
        mTxtHeartRateStatus = (TextView) view.findViewById(R.id.txt_heart_rate_status);

        // This runs on every onCreateView; onDestroyView releases what it adds.
        mSubscriptions.a(RxBus.getInstance().toObservable(HeartRateData.class).
                a(AndroidSchedulers.mainThread())
                .g(new Action1<HeartRateData>() {
                    @Override
                    public void call(HeartRateData data) {
                        // Reads index 4. The byte cast makes values above 127 negative: 200
                        // becomes -56 and is shown as -56.
                        byte confidenceLevel = (byte) (data.get(4) & 0xFF);//confidence
                        // levels
                        receive_confidence_level(confidenceLevel);
                    }
                }));
    }

    private void receive_confidence_level(int confidenceLevel) {
        mTxtHeartRateStatus.setText(String.format("%d", confidenceLevel));

        // Only 0 and 1 count as low. Other values just update the text.
        if (confidenceLevel == 0 || confidenceLevel == 1) {
            if (System.currentTimeMillis() - mLastToastShowTime > INTERVAL_TOAST) {
                Toast toast = Toast.makeText(getActivity(), R.string.toast_confidence_level,
                        Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            }
            // Updated on every low reading, shown or not. With low readings every 2 s, only the
            // first of the run toasts.
            mLastToastShowTime = System.currentTimeMillis();
        }
    }

    /**
     * This override and the three below only forward the event to VdsAgent after the superclass
     * call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
