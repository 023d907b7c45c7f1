/*
 * Stand-in for the native "config" library that the app's ClientConfigJNI loads
 * (System.loadLibrary("config")); the binary is not here. It replaces that class (src/main/java keeps its
 * source, left out of the compile) with the two functions the app calls, computed in Java from their inputs
 * alone: no key is built in. getSignValue is the MD5 of the sorted form fields written as
 * "name=value&..." followed by the session's sign secret; getMd5Token is the MD5 of the time token
 * followed by the address the code goes to.
 */
package com.fenvatia.scale.logic.config;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class ClientConfigJNI {

    public static String getMd5Token(Context context, String url, String sign) {
        return md5(url + sign);
    }

    public static String getSignValue(Context context, TreeMap map, String token) {
        StringBuilder text = new StringBuilder();
        for (Object entry : map.entrySet()) {
            Map.Entry field = (Map.Entry) entry;
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        return md5(text.append(token).toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
