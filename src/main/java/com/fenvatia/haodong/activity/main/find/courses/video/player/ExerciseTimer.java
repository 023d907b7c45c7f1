package com.fenvatia.haodong.activity.main.find.courses.video.player;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

@SuppressWarnings({"deprecation", "unchecked", "all"})
public class ExerciseTimer {
    private static volatile ExerciseTimer instance;

    private boolean running = false;

    private long baseTime = 0;

    long interval = 0;

    private long offset = 0;

    long elapsed = 0;

    long ticks = 0;

    boolean finished = false;

    private CountDownTimer2 timer = null;

    public interface TimerCallback {
        /**
         * Fire every tick.
         * @param millisUntilFinished The amount of time until finished.
         */
        void onTick(long millisUntilFinished);

        /**
         * Fired when the timer finishes.
         */
        void onFinish();
    }

    TimerCallback callback = null;

    private ExerciseTimer() {}

    // Created once on first use. All callers share the same timer state, offset and callback.
    public static ExerciseTimer getInstance() {
        if (instance == null) {
            synchronized (ExerciseTimer.class) {
                if (instance == null) {
                    instance = new ExerciseTimer();
                }
            }
        }
        return instance;
    }

    // Ignored when startTime is 0 or less, or when interval is 0. Otherwise any earlier countdown
    // is dropped and a new one is built but not run.
    public ExerciseTimer start(final long startTime, long interval) {
        if (startTime <= 0) {
            return this;
        }

        if (interval == 0) {
            return this;
        }

        // running is true only between pause and the next start or resume. resume uses it to
        // rebuild from the time left.
        running = false;
        finished = false;

        this.baseTime = startTime;
        this.interval = interval;
        elapsed = startTime;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The offset lengthens the countdown, e.g. startTime 30000 with offset 500 gives 30500 ms.
        timer = new CountDownTimer2(this.baseTime + offset, this.interval) {
            @Override
            public void onTick(long elapse) {
                if (callback == null) {
                    return;
                }

                // Skips ticks whose time left is more than startTime. This only happens with a
                // positive offset, so with offset 500 the first 500 ms give no callback.
                if (startTime - elapse < 0) {
                    return;
                }

                // With a positive interval this sum always reaches the interval, so every tick
                // that is accepted gets forwarded.
                ticks += ExerciseTimer.this.interval;

                if (ticks >= ExerciseTimer.this.interval) {
                    ticks = 0;
                    callback.onTick(elapse);
                }

                // Holds the millis left at the last tick. resume restarts from this value.
                elapsed = elapse;
            }

            @Override
            public void onFinish() {
                if (callback == null) {
                    return;
                }

                // finished is set only after the callback returns. With no callback it stays
                // false.
                callback.onFinish();
                finished = true;
            }
        };

        return this;
    }

    // The offset is kept and added again at every later start, including the rebuild inside
    // resume.
    public ExerciseTimer setOffset(int ms) {
        offset = ms;
        return this;
    }

    public ExerciseTimer setCallback(TimerCallback timerCallback) {
        callback = timerCallback;
        return this;
    }

    // After a pause, this rebuilds the countdown from the time left plus the offset. For example,
    // baseTime 30000 paused with 12000 left and offset 500 gives 12500 ms. The nested call takes
    // the else branch, because start cleared running. When elapsed is 0, start returns early and
    // nothing runs.
    public void resume() {
        if (running) {
            running = false;
            finished = false;
            // restart from where the paused timer left off
            start(baseTime - (baseTime - elapsed), interval);
            resume();
        } else {
            // Runs a countdown prepared by start. Does nothing after cancel or before any start.
            if (timer == null) {
                return;
            }

            running = false;
            finished = false;
            timer.start();
        }
    }

    // Drops the timer. The time left stays in elapsed for the next resume.
    public void pause() {
        if (timer == null) {
            return;
        }

        running = true;
        timer.cancel();
        timer = null;
    }

    // Marks the timer finished without calling onFinish.
    public void cancel() {
        running = false;
        if (timer == null) {
            return;
        }

        finished = true;
        timer.cancel();
        timer = null;
    }

    public boolean isFinished() {
        return finished;
    }

    // Countdown driven by a Handler made with no Looper argument. It must be created on a thread
    // that has a Looper, and ticks and finish run on that thread.
    public abstract class CountDownTimer2 {

            /**
             * Millis from the call to {@link #start()} until the countdown is done
             */
            private final long millisInFuture;

            /**
             * The interval in millis that the user receives callbacks
             */
            private final long countDownInterval;

            private long endTime;

            private boolean cancelled = false;

            /**
             * @param millisInFuture The number of millis in the future from the call
             *   to {@link #start()} until the countdown is done and {@link #onFinish()}
             *   is called.
             * @param countDownInterval The interval along the way to receive
             *   {@link #onTick(long)} callbacks.
             */
            public CountDownTimer2(long millisInFuture, long countDownInterval) {
                this.millisInFuture = millisInFuture;
                this.countDownInterval = countDownInterval;
            }

            /**
             * Cancel the countdown.
             */
            public final synchronized void cancel() {
                cancelled = true;
                handler.removeMessages(MSG_TICK);
            }

            /**
             * Start the countdown.
             */
            public final synchronized CountDownTimer2 start() {
                cancelled = false;
                // A length of zero or less finishes at once, inside start itself.
                if (millisInFuture <= 0) {
                    onFinish();
                    return this;
                }
                // Measured with elapsedRealtime, so changes to the wall clock don't move the end.
                endTime = SystemClock.elapsedRealtime() + millisInFuture;
                // The first tick is queued at once rather than one interval later.
                handler.sendMessage(handler.obtainMessage(MSG_TICK));
                return this;
            }

            /**
             * Callback fired on regular interval.
             * @param millisUntilFinished The amount of time until finished.
             */
            public abstract void onTick(long millisUntilFinished);

            /**
             * Callback fired when the time is up.
             */
            public abstract void onFinish();

            /**
             * 消息ID
             */
            private static final int MSG_TICK = 1;

            private Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    synchronized (CountDownTimer2.this) {
                        // Catches a message that was taken off the queue before cancel removed the
                        // rest.
                        if (cancelled) {
                            return;
                        }

                        final long millisLeft = endTime - SystemClock.elapsedRealtime();

                        if (millisLeft <= 0) {
                            // Reached once. No further message is queued after it.
                            onFinish();
                        } else {
                            long lastTickStart = SystemClock.elapsedRealtime();
                            onTick(millisLeft);

                            // take into account user's onTick taking time to execute
                            long tickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                            long delay = 0;

                            if (millisLeft < countDownInterval) {
                                // less than one interval left: wait until the end
                                long remaining = millisLeft - tickDuration;
                                if (remaining >= 0) delay = remaining;
                            } else {
                                // For example, an interval of 1000 and a 150 ms tick wait 850 ms.
                                // A 2300 ms tick gives -1300, which steps to -300 and then 700.
                                delay = countDownInterval - tickDuration;

                                // special case: user's onTick took more than interval to
                                // complete, skip to next interval
                                while (delay < 0) delay += countDownInterval;
                            }

                            sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                        }
                    }
                }
            };
    }
}
