package com.fenvatia.haodong.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.ReplacementServer;

/**
 * What happened earlier on the replacement server, done directly as the account's own requests: a
 * watch bound (as the bind screens of the watch link do it), a training plan made (as the plan
 * wizard does it).
 */
public final class Servers {

    private Servers() {
    }

    public static void bindWatch(String accessToken, String mac) throws Exception {
        call("api/android/device/bind.d", "macNo=" + URLEncoder.encode(mac, "UTF-8") + "&deviceName=YM-W1801-0001", accessToken);
    }

    /** A one-week plan starting today; its userTrainId. */
    public static int makePlan(String accessToken) throws Exception {
        long today = System.currentTimeMillis() / 1000;
        JSONObject preview = call("api/android/train/course/generate-train.json?period=1&difficulty=1&startDate=" + today, null, accessToken)
                .getJSONObject("data").getJSONObject("trainPreview");
        call("api/android/train/course/save-train.d", "trainPreviewId=" + preview.getIntValue("id"), accessToken);
        return preview.getIntValue("id");
    }

    private static JSONObject call(String path, String form, String accessToken) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ReplacementServer.shared().getBaseUrl() + path).openConnection();
        c.setRequestProperty("accessToken", accessToken);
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
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
