/*
 * Keeps one app-wide countdown on top of Android's CountDownTimer that can be paused and later
 * resumed from where it stopped. setCountdown builds a fresh timer and records the total, the step
 * and the remaining time, but it does not start the timer. start runs the timer. pause cancels and
 * drops it while keeping the remaining time, and stop cancels it and marks the countdown finished.
 * The tick and finish callbacks write back into the fields that start reads when resuming, and the
 * single listener receives each tick and the finish.
 */
package com.fenvatia.haodong.activity.main.find.courses.video.player;

import android.os.CountDownTimer;

public class CountdownHelper {
    private boolean paused = false;
    private long totalMillis = 0L;
    private long intervalMillis = 0L;
    private long remainingMillis = 0L;
    private boolean finished = false;
    private boolean running = false;
    private CountDownTimer timer = null;
    private CountdownListener listener = null;

    /**
     * Read without a lock in getInstance, so volatile is what lets another thread see a fully
     * built instance once the first null check passes.
     */
    private static volatile CountdownHelper instance = null;
    private CountdownHelper() {

    }

    public static CountdownHelper getInstance() {
        if (instance == null) {
            synchronized (CountdownHelper.class) {
                if (instance == null) {
                    instance = new CountdownHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A zero total or zero step returns at once and leaves any earlier timer and state as they
     * were. Otherwise the old timer is cancelled and replaced, and the new one does not run until
     * start is called.
     */
    public CountdownHelper setCountdown(long totalMillis, long intervalMillis) {
        if (totalMillis == 0L) {
            return this;
        }

        if (intervalMillis == 0L) {
            return this;
        }

        this.paused = false;
        this.finished = false;
        this.totalMillis = totalMillis;
        this.intervalMillis = intervalMillis;
        this.remainingMillis = totalMillis;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener == null) {
                    return;
                }

                listener.onTick(millisUntilFinished);
                remainingMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                finished = true;
                running = false;
                if (listener == null) {
                    return;
                }

                listener.onFinish();
            }
        };

        return this;
    }

    public CountdownHelper setListener(CountdownListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void start() {
        if (this.paused) {
            this.paused = false;
            this.finished = false;
            // The expression reduces to remainingMillis: with a total of 60000 and 42000 left it
            // is 60000 - 18000 = 42000, which becomes the new total. The recursive call then finds
            // paused cleared and the new timer set, and starts it.
            this.setCountdown(this.totalMillis - (this.totalMillis - this.remainingMillis), this.intervalMillis);
            start();
            return;
        }

        if (this.timer == null) {
            return;
        }

        this.paused = false;
        this.finished = false;
        this.running = true;
        this.timer.start();
    }

    public void pause() {
        if (this.timer == null) {
            return;
        }

        this.paused = true;
        this.timer.cancel();
        this.timer = null;
    }

    public void stop() {
        this.finished = true;
        this.paused = false;
        this.running = false;
        if (this.timer == null) {
            return;
        }

        this.timer.cancel();
        this.timer = null;
    }

    public boolean isFinished() {
        return this.finished;
    }


    public interface CountdownListener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }
}
