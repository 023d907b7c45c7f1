package watch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.activity.me.bind.BindSuccessActivity;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.bluetooh.WatchBindManager;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.main.MainService;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A phone with Bluetooth on next to the simulated watch, and a user logged in on the replacement
 * server: what the tests of the watch link (and the start command) set up before the app runs.
 */
public final class WatchTestSupport {

    private WatchTestSupport() {
    }

    /** A new watch with no data; the phone's Bluetooth (LE) on and the permissions the watch jobs ask for granted. */
    public static SimulatedWatch phoneWithWatch() {
        SimulatedWatch watch = SimulatedWatch.reset();
        Application app = (Application) MainApplication.appContext;
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_SMS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        return watch;
    }

    /** The services the app started (MainService, started by MtkManager.initMtkBle), created as the system would. */
    public static void runStartedServices() {
        Application app = (Application) MainApplication.appContext;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (MainService.class.getName().equals(intent.getComponent().getClassName())
                    && !MainService.isMainServiceActive()) {
                Robolectric.buildService(MainService.class, intent).create();
            }
        }
    }

    /** The watch stack as the app starts it: MtkManager.initMtkBle, then the MainService it starts. */
    public static void startWatchStack() {
        MtkManager.getInstance().initMtkBle((Application) MainApplication.appContext);
        runStartedServices();
    }

    /**
     * The watch bound on the server for the signed-in user, then the link started as the main
     * screen starts it: the bound watch fetched, connected and synced. Returns the screen.
     */
    public static Activity connectBoundWatch(ReplacementServer server, WatchUserBaseModel user, SimulatedWatch watch)
            throws Exception {
        new BindWatchContract.BindWatchRequester().bindWatch(watch.getAddress(), watch.getName(),
                "", "", "", "", "", "").subscribe();
        waitFor("the server bind", () -> server.getWatches(user.getUserId()).size() == 1);
        startWatchStack();
        BindSuccessActivity screen = Robolectric.buildActivity(BindSuccessActivity.class).setup().get();
        WatchBindManager.getInstance().init(screen.getLifecycle(), screen);
        WatchBindManager.getInstance().fetchMyWatch()
                .subscribe(model -> WatchBindManager.getInstance().checkBindAndConnect(model));
        return screen;
    }

    /** Registers a new user on the server and puts them in the session, as after a login. */
    public static WatchUserBaseModel logIn(String baseUrl, String userName) throws Exception {
        JSONObject pre = JSON.parseObject(call(baseUrl + "api/android/watch/user/prelogin.json", null, null));
        byte[] key = Base64.getDecoder().decode(pre.getJSONObject("data").getString("pubKey"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
        String password = Base64.getEncoder().encodeToString(cipher.doFinal("secret".getBytes(StandardCharsets.UTF_8)));
        String form = "userName=" + URLEncoder.encode(Base64.getEncoder().encodeToString(
                userName.getBytes(StandardCharsets.UTF_8)), "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8") + "&registerType=4";
        JSONObject info = JSON.parseObject(call(baseUrl + "api/android/watch/user/register.d", form, null))
                .getJSONObject("data").getJSONObject("userinfo");
        WatchUserBaseModel user = new WatchUserBaseModel();
        user.setUserId(info.getIntValue("id"));
        user.setUserName(userName);
        user.setAccessToken(info.getString("accessToken"));
        user.setRefreshToken(info.getString("refreshToken"));
        user.setHeight(172);
        user.setBasisWeight(65.5f);
        user.setAge(30);
        user.setSex((short) 1);
        UserSession2.getInstance().setUserModel(user);
        AccountPrefs.setUserId(user);
        return user;
    }

    /** Runs the main looper (its clock 10 ms a step) until the condition holds; fails after 20 s of real time. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(2);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Runs the app until it starts that screen; returns the intent it started it with. */
    public static Intent waitForStart(Class<?> screen) throws Exception {
        Application app = (Application) MainApplication.appContext;
        Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    private static String call(String url, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
