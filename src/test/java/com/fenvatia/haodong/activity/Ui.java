package com.fenvatia.haodong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests do as a user: start screens as the app starts them, type, tap, and wait
 * for the replacement server's answers (which arrive on background threads, then on the main
 * looper).
 */
public final class Ui {

    private Ui() {
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper, its clock 10 ms a step, until the condition holds (20 s of real time at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** A finger's tap (down, up) on the middle of the view, given to its parent as Android gives it. */
    public static void touch(View view) {
        View parent = (View) view.getParent();
        float x = view.getLeft() + view.getWidth() / 2f - parent.getScrollX();
        float y = view.getTop() + view.getHeight() / 2f - parent.getScrollY();
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        type((EditText) activity.findViewById(id), text);
    }

    public static void type(EditText edit, String text) {
        edit.requestFocus();
        edit.setText(text);
        idle();
    }

    /** The intent of the next screen the app started (waiting for it), which must be of class cls. */
    public static Intent nextStarted(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        waitUntil(cls.getSimpleName() + " to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts the next screen the app asked for, as Android would. */
    public static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
    }
}
