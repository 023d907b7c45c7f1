/*
 * A Robolectric test for the satellite-data (AGPS) path between the app and a simulated watch. It
 * logs in against the test server, binds the watch there, starts the watch stack from a
 * bind-success screen and waits for the first sync to finish. It then makes the watch ask for the
 * file and polls the stored AGPS record until it is marked as sent. Finally it downloads the file
 * itself to compare the bytes and the MD5 with the announcement frame and with the saved copy.
 */
package com.fenvatia.haodong.logic.bluetooh;

import android.os.Environment;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.activity.me.bind.BindSuccessActivity;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class AgpsToWatchTest {

    /**
     * Connected to the bound watch, the watch asks for satellite data (0x0F): the app downloads
     * the AGPS file, announces it to the watch with its MD5 (0x10, file type 2), sends it, and
     * marks its record as sent once the watch has taken it.
     */
    @Test
    public void watchAskingForSatelliteDataGetsTheDownloadedFile() throws Exception {
        ReplacementServer server = ReplacementServer.shared();
        // The server is shared between tests, so it is reset before this test's user and binding
        // are created.
        server.reset();
        WatchUserBaseModel user = WatchTestSupport.logIn(System.getProperty(ReplacementServer.API_BASE_URL), "agps");
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        // External storage is marked as mounted before any AGPS file needs to be saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new BindWatchContract.BindWatchRequester().bindWatch(watch.getAddress(), watch.getName(),
                "", "", "", "", "", "").subscribe();
        // The bind request runs asynchronously. The watch is connected only once the server lists
        // it for this user.
        waitFor("the server bind", () -> server.getWatches(user.getUserId()).size() == 1);
        WatchTestSupport.startWatchStack();
        BindSuccessActivity screen = Robolectric.buildActivity(BindSuccessActivity.class).setup().get();
        // The bind manager is tied to the screen's lifecycle before it fetches the bound watch and
        // connects.
        WatchBindManager.getInstance().init(screen.getLifecycle(), screen);
        WatchBindManager.getInstance().fetchMyWatch()
                .subscribe(model -> WatchBindManager.getInstance().checkBindAndConnect(model));
        // The first sync must end before the request. Otherwise frames from the sync and from the
        // AGPS transfer could interleave.
        waitFor("the sync on connect", () -> AccountPrefs.getSyncTime() > 0
                && !WatchSyncManager.getInstance(screen).isSyncing());
        // No announcement yet, so the one read later must come from the watch's request.
        assertEquals(0, watch.getFrameCount(0x10));

        watch.requestAgps();
        AgpsUpdater updater = new AgpsUpdater(MainApplication.appContext);
        waitFor("the file on the watch", () -> {
            WatchAgpsBean sent = updater.getAgpsBean(MainApplication.appContext);
            return sent != null && sent.isUpdate();
        });

        // The same URL the app downloads from, fetched again so the test has the expected bytes.
        byte[] served = download(System.getProperty(ReplacementServer.AGPS_URL));
        String md5 = md5(served);
        byte[] announced = watch.getLastFrame(0x10);
        // Byte 5 of the announcement frame carries the file type, which is 2.
        assertEquals(2, announced[5]);
        // Bytes 6 to 37 hold the 32 ASCII hex characters of the MD5.
        assertEquals(md5, new String(Arrays.copyOfRange(announced, 6, 38), StandardCharsets.US_ASCII));
        WatchAgpsBean record = updater.getAgpsBean(MainApplication.appContext);
        assertEquals(md5, record.getMd5());
        assertArrayEquals(served, Files.readAllBytes(new File(record.getPath()).toPath()));
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns −1 at the end of the stream, which stops the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // Masking with 0xFF keeps each byte at 0 to 255, so each is written as two lowercase
            // hex digits. For example, −1 becomes "ff".
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
