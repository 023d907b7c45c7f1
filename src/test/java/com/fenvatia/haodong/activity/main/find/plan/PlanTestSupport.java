package com.fenvatia.haodong.activity.main.find.plan;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.ReplacementServer;
import watch.WatchTestSupport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the plan tests share: a signed-up user on the replacement server, plans and course reports
 * made there as the app makes them, and waiting for the screens' background work.
 */
public final class PlanTestSupport {
    public static final ReplacementServer SERVER = ReplacementServer.shared();
    private static final OkHttpClient HTTP = new OkHttpClient();

    private PlanTestSupport() {
    }

    /** A new account on the server, logged in on the phone. */
    public static void signUp(String name) throws Exception {
        SERVER.reset();
        WatchTestSupport.logIn(SERVER.getBaseUrl(), name);
    }

    /** A saved plan of the given weeks from the day start (epoch s, client frame); returns its userTrainId. */
    public static int savePlan(int weeks, long startDay) throws Exception {
        String token = UserSession2.getInstance().getAccessToken();
        int previewId = call("api/android/train/course/generate-train.json?height=170&weight=60&sex=1&difficulty=1&timeOffSet=0&period="
                + weeks + "&startDate=" + startDay, token, null).getJSONObject("trainPreview").getIntValue("id");
        call("api/android/train/course/save-train.d?timeOffSet=0&trainPreviewId=" + previewId, token, null);
        return previewId;
    }

    /** The plan as its screen gets it (myTrainPlan). */
    public static JSONObject plan(int userTrainId) throws Exception {
        return call("api/android/train/course/get-train-plan.json?userTrainId=" + userTrainId,
                UserSession2.getInstance().getAccessToken(), null).getJSONObject("myTrainPlan");
    }

    /** Saves a finished course's report on the server as the course player does. */
    public static void saveCourseReport(JSONObject report) throws Exception {
        call("api/android/train/course/save-course-report.d", UserSession2.getInstance().getAccessToken(), new FormBody.Builder()
                .add("content", report.toJSONString()).add("timeOffSet", "0").add("type", "1").add("versionCode", "2").build());
    }

    public static JSONObject call(String path, String token, FormBody form) throws Exception {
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

    /** Runs the main looper until the condition holds (background requests included). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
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
