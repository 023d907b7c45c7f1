package com.fenvatia.haodong;

import com.facebook.soloader.SoLoader;

/**
 * The application under Robolectric, which finds it by its name: the JVM has no native library
 * folder, so Fresco's SoLoader loads through System.loadLibrary instead of looking for one.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
