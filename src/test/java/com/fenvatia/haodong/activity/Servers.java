package com.fenvatia.haodong.activity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.ReplacementServer;

/**
 * What happened earlier on the replacement server, done directly: a watch bound to the account
 * (as the bind screens of the watch link do it).
 */
public final class Servers {

    private Servers() {
    }

    public static void bindWatch(String accessToken, String mac) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ReplacementServer.shared().getBaseUrl()
                + "api/android/device/bind.d").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("accessToken", accessToken);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("macNo=" + URLEncoder.encode(mac, "UTF-8") + "&deviceName=YM-W1801-0001").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            while (in.read() >= 0) {
                // the answer is the list of the account's watches
            }
        }
    }
}
