/*
 * A lazily created singleton holding the Application given to init and a map from feature names to
 * values. setFeatureConfig puts one entry, so setting the same name again replaces its value.
 */
package com.mediatek.mwcdemo;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * The health (MT2511) module's context: the application and the features the watch reported.
 */
public class MContext {

    private static MContext sInstance;

    private Application application;
    private final Map<String, Integer> featureConfig = new HashMap<>();

    public static synchronized MContext getInstance() {
        if (sInstance == null) {
            sInstance = new MContext();
        }
        return sInstance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setFeatureConfig(String feature, int value) {
        featureConfig.put(feature, value);
    }
}
