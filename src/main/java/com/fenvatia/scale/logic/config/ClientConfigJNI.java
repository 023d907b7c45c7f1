/*
 * Declares the Java entry points to native functions in the "config" library. Every method is
 * native and static and takes the Android Context. The static block loads the library before any
 * of these methods can be called.
 */
package com.fenvatia.scale.logic.config;

import android.content.Context;

import java.util.TreeMap;

public class ClientConfigJNI {
    
    static {
        // This runs once, when the class is first initialized. If the library cannot be loaded,
        // class initialization fails with an UnsatisfiedLinkError, so none of the natives can be
        // used.
        System.loadLibrary("config");
    };
    
    public static native void init(Context context);
    
    public static native String getToken(Context context, String sign, String time);
    
    public static native String getWebEncryptKey(Context context);
    
    public static native String getServiceEncryptKey(Context context);
    
    public static native String getMd5Token(Context context, String url, String sign);
    
    /**
     * A TreeMap iterates its keys in sorted order, so the native side sees the entries sorted by
     * key.
     */
    public static native String getSignValue(Context context, TreeMap map, String token);
    
    public static native String ossAccessId(Context context);
    
    public static native String ossAccessKey(Context context);
}
