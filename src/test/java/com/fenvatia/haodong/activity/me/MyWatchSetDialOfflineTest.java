/*
 * Checks that the face screen, opened while the simulated watch is out of reach, shows its error
 * dialog titled with the screen's error string.
 */
package com.fenvatia.haodong.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.me.bind.setdial.MyWatchSetDialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class MyWatchSetDialOfflineTest {

    /** The watch is not connected: the face screen says it cannot read the faces (a dialog on the main thread). */
    @Test
    public void withoutTheWatchTheFaceScreenSaysSo() throws Exception {
        SettingsFixture.signIn();
        // The watch is put out of reach before the watch stack starts, so the screen opens with no
        // watch linked.
        WatchTestSupport.phoneWithWatch().setNear(false);
        WatchTestSupport.startWatchStack();
        Activity activity = Robolectric.buildActivity(MyWatchSetDialActivity.class).setup().get();
        // The dialog comes from work done after the screen is set up, so the test polls until one
        // exists rather than reading it right away.
        waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.getShowdialError),
                ((TextView) dialog.findViewById(R.id.id_title_tv)).getText().toString());
    }
}
