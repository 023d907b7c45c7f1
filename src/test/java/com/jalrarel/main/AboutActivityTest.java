package com.jalrarel.main;

import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.btnotification.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * The link's test screen sends the wearer (170 cm, 59.99 kg, 30 years, male) to the connected
     * watch as one 0x02 frame in the screen's own layout (no 0x13 byte before the payload).
     */
    @Test
    public void userInfoButtonSendsTheWearerFrameToTheWatch() throws Exception {
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        WatchTestSupport.startWatchStack();
        MtkManager.getInstance().startConnect(watch.getDevice());
        waitFor("the watch", MtkManager.getInstance()::hasConned);
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();

        screen.findViewById(R.id.testSendUserinfo).performClick();
        shadowOf(getMainLooper()).idle();

        waitFor("the frame on the watch", () -> watch.getFrameCount(0x02) == 1);
        assertArrayEquals(new byte[]{0x0D, 0x02, 0x00, 0x09, (byte) 0xAA, 0x17, 0x6F, 0x1E, 0x01, (byte) 0xC6},
                watch.getLastFrame(0x02));
    }
}
