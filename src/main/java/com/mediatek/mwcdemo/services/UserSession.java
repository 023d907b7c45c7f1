package com.mediatek.mwcdemo.services;

/**
 * The health (MT2511) module's session: the measurement record being written.
 */
public class UserSession {

    private static UserSession sInstance;

    private Object recordInfo;

    public static synchronized UserSession getInstance() {
        if (sInstance == null) {
            sInstance = new UserSession();
        }
        return sInstance;
    }

    public void clearRecordInfo() {
        recordInfo = null;
    }
}
