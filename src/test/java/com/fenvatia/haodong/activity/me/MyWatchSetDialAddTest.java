/*
 * Drives the watch-face screen against a simulated watch whose faces are set up front, reading the
 * grid's adapter as "dialId:status" strings. The test taps the third face twice, first to add it
 * and then to apply it. After each tap it checks the adapter, the faces the watch received and the
 * watch's last frame of type 0x0E.
 */
package com.fenvatia.haodong.activity.me;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.me.bind.setdial.MyWatchSetDialActivity;
import com.fenvatia.haodong.activity.me.bind.setdial.SetDialAdapter;
import com.fenvatia.haodong.activity.me.bind.setdial.WatchDialBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import watch.SimulatedWatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class MyWatchSetDialAddTest {

    private RecyclerView grid;

    /**
     * Turns the adapter's faces into "id:status" strings in adapter order, so the whole list can
     * be compared at once; face 257 at status 2 reads "257:2".
     */
    private List<String> faces() {
        List<String> faces = new ArrayList<>();
        for (WatchDialBean dial : ((SetDialAdapter) grid.getAdapter()).getDials()) {
            faces.add(dial.getDialId() + ":" + dial.getStatus());
        }
        return faces;
    }

    /**
     * Clicks the status view of the child at that position, then runs the main looper so the
     * click's posted work is done before the next check. It needs laid-out children, which the
     * first wait ensures by requiring four of them.
     */
    private void tap(int position) {
        grid.getChildAt(position).findViewById(R.id.status_view).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A server face is downloaded, checked and sent to the watch with progress, then applied. */
    @Test
    public void addsAServerFaceAndAppliesIt() throws Exception {
        SettingsFixture.signIn();
        SimulatedWatch watch = SettingsFixture.connectWatch();
        watch.setDials(1, 1, 2);
        Activity activity = Robolectric.buildActivity(MyWatchSetDialActivity.class).setup().get();
        grid = activity.findViewById(R.id.recycleview);
        waitFor("the faces", () -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);

        tap(2);
        waitFor("the added face", () -> faces().get(2).equals("257:2"));
        assertEquals(Arrays.asList(257), watch.getSentDials());
        assertEquals(Arrays.asList("1:1", "2:2", "257:2", "258:3"), faces());

        // Applying it adds it to the watch's list: the length field counts its 4 bytes.
        tap(2);
        waitFor("the applied face", () -> faces().get(2).equals("257:1"));
        assertEquals(257, watch.getCurrentDial());
        byte[] frame = watch.getLastFrame(0x0E);
        assertEquals(frame.length - 1, ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF));
    }
}
