package com.fenvatia.haodong.activity.report;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.WatchDataQueryModel;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.scale.lib.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.ReplacementServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the report tests share: a signed-up user with a bound watch on the replacement server,
 * records saved through the app's DAOs or uploaded to the server, and waiting for the screens'
 * background work.
 */
final class ReportTestSupport {
    static final ReplacementServer SERVER = ReplacementServer.shared();
    private static final OkHttpClient HTTP = new OkHttpClient();

    private ReportTestSupport() {
    }

    /** A new account on the server, logged in on the phone with a watch bound. */
    static void signUp(String name) throws Exception {
        SERVER.reset();
        String pubKey = call("api/android/watch/user/prelogin.json", null, null).getString("pubKey");
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(java.util.Base64.getDecoder().decode(pubKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        JSONObject info = call("api/android/watch/user/register.d", null, new FormBody.Builder()
                .add("userName", Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT))
                .add("password", Base64.encodeToString(cipher.doFinal("secret".getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT))
                .add("registerType", "4").build()).getJSONObject("userinfo");
        WatchUserBaseModel user = new WatchUserBaseModel();
        user.setUserId(info.getIntValue("id"));
        user.setAccessToken(info.getString("accessToken"));
        UserSession2.getInstance().setUserModel(user);
        MyWatchModel watch = new MyWatchModel();
        watch.setMacNo("AA:BB:CC:DD:EE:01");
        UserSession2.getInstance().setWatchModel(watch);
    }

    /** Stores a record on the server as the watch upload does (kind: normal, heartrate, sleep, sport...). */
    static void upload(String kind, JSONObject record) throws Exception {
        call("api/android/watch/" + kind + "/save.d", UserSession2.getInstance().getAccessToken(), new FormBody.Builder()
                .add("json", record.toJSONString()).add("macNo", "AA:BB:CC:DD:EE:01").build());
    }

    /** Saves a finished course's report on the server as the course player does; returns its id. */
    static int saveCourseReport(JSONObject report) throws Exception {
        call("api/android/train/course/save-course-report.d", UserSession2.getInstance().getAccessToken(), new FormBody.Builder()
                .add("content", report.toJSONString()).add("timeOffSet", "0").add("type", "1").add("versionCode", "2").build());
        java.util.List<JSONObject> reports = SERVER.getCourseReports(UserSession2.getInstance().getUserId());
        return reports.get(reports.size() - 1).getIntValue("id");
    }

    static JSONObject call(String path, String token, FormBody form) throws Exception {
        Request.Builder request = new Request.Builder().url(SERVER.getBaseUrl() + path);
        if (token != null) {
            request.header("accessToken", token);
        }
        if (form != null) {
            request.post(form);
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            JSONObject body = JSON.parseObject(response.body().string());
            if (body.getJSONObject("result").getIntValue("code") != 0) {
                fail(path + ": " + body);
            }
            return body.getJSONObject("data");
        }
    }

    /** A DAO of the app's database, as the watch sync uses it. */
    static <T> T dao(Class<T> type) {
        return new WatchDataQueryModel().getDatabase(MainApplication.appContext, type);
    }

    /** Runs the main looper until the condition holds (background queries and requests included). */
    /** The report, opened as the main screen's card of that data type opens it. */
    static ReportActivity openFromCard(int dataType) {
        ReportActivity.start(MainApplication.appContext, dataType, StringUtils.getTimeOffset());
        return Robolectric.buildActivity(ReportActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** The texts the view draws: a chart's labels. */
    static List<String> drawnTexts(View view) {
        List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
