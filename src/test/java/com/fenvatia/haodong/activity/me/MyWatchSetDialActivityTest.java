/*
 * Tests the watch face grid against a connected simulated watch. It checks that the faces on the
 * watch are listed with the two the server offers, in a fixed order. Then it taps the second face
 * to apply it and checks that the watch and the grid statuses follow. faces() reads the adapter's
 * data as "id:status" strings, and tap() clicks a cell's status view and idles.
 */
package com.fenvatia.haodong.activity.me;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.me.bind.setdial.MyWatchSetDialActivity;
import com.fenvatia.haodong.activity.me.bind.setdial.SetDialAdapter;
import com.fenvatia.haodong.activity.me.bind.setdial.WatchDialBean;

import org.junit.Before;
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
public class MyWatchSetDialActivityTest {

    private SimulatedWatch watch;
    private RecyclerView grid;

    @Before
    public void connect() throws Exception {
        SettingsFixture.signIn();
        watch = SettingsFixture.connectWatch();
        // Set before the screen opens, so the grid's first load reads these faces.
        watch.setDials(1, 1, 2);
    }

    /** The faces' ids and statuses (1 applied, 2 use, 3 add) in the grid's order. */
    private List<String> faces() {
        List<String> faces = new ArrayList<>();
        // Reads the adapter's data rather than the views, so it does not depend on layout.
        for (WatchDialBean dial : ((SetDialAdapter) grid.getAdapter()).getDials()) {
            faces.add(dial.getDialId() + ":" + dial.getStatus());
        }
        return faces;
    }

    private void tap(int position) {
        // Needs the cell at that position to be laid out, so it must only run after the grid has
        // its children.
        grid.getChildAt(position).findViewById(R.id.status_view).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listsTheWatchFacesWithTheServersAndAppliesOne() throws Exception {
        Activity activity = Robolectric.buildActivity(MyWatchSetDialActivity.class).setup().get();
        grid = activity.findViewById(R.id.recycleview);
        // On the watch: 1 (shown) and 2; the server's 257 and 258 can be added.
        waitFor("the faces", () -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);
        assertEquals(Arrays.asList("1:1", "2:2", "257:3", "258:3"), faces());

        // Position 1 is face 2, which had status 2 (use).
        tap(1);
        // The status changes only after the watch confirms, so the test waits for it.
        waitFor("the applied face", () -> faces().get(1).equals("2:1"));
        assertEquals(2, watch.getCurrentDial());
        // Face 1 drops from applied to use, and only one face is applied at a time.
        assertEquals(Arrays.asList("1:2", "2:1", "257:3", "258:3"), faces());
    }
}
