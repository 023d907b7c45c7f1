/*
 * A swipe card that shows watch sync progress. When the views are bound it reads the current
 * progress from WatchSyncManager, then follows SyncProgressEvent updates on the main thread. At
 * 100 or more it switches to a success state with the progress hidden, a green background and the
 * success text. Below 100 it shows the progress widgets, a dark background and the syncing text.
 * onSwipeEnd ends the card: it sets destroyed and unregisters from EventBus.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise.card;

import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.card.SwipeCardHolder;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.bluetooh.WatchSyncManager;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.scale.common.Logger;

import org.greenrobot.eventbus.ThreadMode;

public class SyncProgressCard extends SwipeCardHolder {

    private ProgressView progressView = null;
    private LinearLayout container = null;
    private ProgressBar progressBar = null;
    private AppCompatTextView statusText = null;
    /**
     * Set once in onSwipeEnd and never cleared. After that, progress events are ignored.
     */
    private boolean destroyed = false;

    public SyncProgressCard(View itemView) {
        super(itemView);
        bindViews(itemView);

        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }


    @Override
    public boolean hasData() {
        // Always reports that it has no data.
        return false;
    }

    @Override
    public void bindSwipeState() {
        // Only logs; the card holds no state that needs restoring.
        Logger.debug("TrueLies", "SyncProgressCard-->onResume");
    }

    @Override
    public void onSwipeStart() {
        Logger.debug("TrueLies", "SyncProgressCard-->onPause");
    }

    @Override
    public void onSwipeEnd() {
        // The flag is set before unregistering, so an event already on its way to the main thread
        // is dropped.
        destroyed = true;
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        Logger.debug("TrueLies", "SyncProgressCard-->onDestroy");
    }

    @Override
    public void bindViews(View containerView) {
        progressView = (ProgressView) containerView.findViewById(R.id.id_progress_view);
        container = (LinearLayout) containerView.findViewById(R.id.id_progress_layout);
        progressBar = (ProgressBar) containerView.findViewById(R.id.id_progress_bar);
        statusText = (AppCompatTextView) containerView.findViewById(R.id.id_progress_tv);

        // Only the success state is applied here. Below 100 the layout's own initial look stays
        // until the first event.
        if (WatchSyncManager.getInstance(containerView.getContext()).getProgress() >= 100) {
            progressView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
            container.setBackgroundColor(Color.parseColor("#61b70e"));
            statusText.setText(R.string.exercise_top_sync_success);
        }
    }

    @Override
    public void bindSwipeActions() {

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncProgress(AppEvents.SyncProgressEvent syncProgressEvent) {
        if (destroyed) {
            return;
        }
        // The progress value is set and redrawn before the branch, so the view also receives 100
        // when it is then hidden.
        progressView.setProgress(syncProgressEvent.progress).refresh();
        if (syncProgressEvent.progress >= 100) {
            progressView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
            container.setBackgroundColor(Color.parseColor("#61b70e"));
            statusText.setText(R.string.exercise_top_sync_success);
        } else {
            progressView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            container.setBackgroundColor(Color.parseColor("#28282c"));
            statusText.setText(R.string.exercise_top_syncing);
        }

    }
}
