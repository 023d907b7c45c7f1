/*
 * Edits the profile's birthday, weight and height on InformationActivity by dragging the picker
 * wheels with synthetic touch events. Each new value must reach the shared fake server; the height
 * must also appear on screen. turn() turns a wheel by a number of items by dragging the finger up
 * that many 36dp steps.
 */
package com.fenvatia.haodong.activity.me;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Accounts;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.common.wheelpicker.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ReplacementServer;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    private static void turn(WheelPicker wheel, int items) {
        // 36dp is treated as one item's height and converted to pixels; at density 1 the step is
        // 36 px.
        float step = 36 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share the same x and start at y 400. For 2 items at density 1 the
        // finger ends at y 328.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        // Moving the finger up by a positive amount advances the wheel forward by that many items.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400 - items * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400 - items * step, 0));
    }

    @Test
    public void editTheAgeTheWeightAndTheHeight() {
        // Clears state left by earlier tests before registering the same phone number again.
        ReplacementServer.shared().reset();
        WatchTestSupport.phoneWithWatch();
        Accounts.register(Accounts.CHINA, R.id.id_phone_edit, "13800138000", "secret12");
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();

        // birthday: the wheels start at 1991-01-01; two years on makes 1993-01-01
        Ui.click(info, R.id.id_info_age_layout);
        // The age picker is a support DialogFragment, so its view is found by fragment tag.
        View age = ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("AgeDialogFragment")).getView();
        turn((WheelPicker) age.findViewById(R.id.id_year_wheel), 2);
        Ui.click(age.findViewById(R.id.sure_tv));
        // The server keeps the birthday as an int in yyyyMMdd form.
        Ui.waitUntil("the new birthday", () -> ReplacementServer.shared().getUser("13800138000").getIntValue("birthday") == 19930101);

        // weight: none yet, so the wheel starts at 60 kg; three on
        Ui.click(info, R.id.id_info_weight_layout);
        View weight = ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("WeightDialogFragment")).getView();
        turn((WheelPicker) weight.findViewById(R.id.id_height_wheel), 3);
        Ui.click(weight.findViewById(R.id.sure_tv));
        // 60 + 3 = 63, compared as an exact float.
        Ui.waitUntil("the new weight", () -> ReplacementServer.shared().getUser("13800138000").getFloatValue("lastWeight") == 63f);

        TextView height = info.findViewById(R.id.id_info_height_tv);
        // With no height saved, the label shows 0 followed by "cm".
        assertEquals("0cm", height.getText().toString());

        Ui.click(info, R.id.id_info_height_layout);
        // The height picker is a plain Dialog, not a fragment, so it is taken from ShadowDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelPicker wheel = dialog.findViewById(R.id.id_height_wheel);
        turn(wheel, 3);
        Ui.click(dialog.findViewById(R.id.sure_tv));

        // 172 is three items past where the height wheel starts.
        Ui.waitUntil("the new height", () -> ReplacementServer.shared().getUser("13800138000").getIntValue("height") == 172);
        // The label updates after the save, so it is waited for separately.
        Ui.waitUntil("the height shown", () -> "172cm".equals(height.getText().toString()));
    }
}
