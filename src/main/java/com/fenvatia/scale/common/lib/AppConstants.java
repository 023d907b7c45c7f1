package com.fenvatia.scale.common.lib;

/**
 * Settings of the app. The server addresses are read from system properties, so that a run points
 * them at the server it starts on this machine.
 */
public class AppConstants {

    /** True for the region whose accounts are phone numbers; set by the region screen. */
    public static boolean USE_ONLINE_SERVER = true;

    /** The assets folder of the course sounds and music. */
    public static String COURSES_FOLDER = "courses";

    public static String getApiBaseUrl() {
        return System.getProperty("haodong.api.baseUrl", "http://localhost:8080/");
    }

    public static String getUpgradeBaseUrl() {
        return System.getProperty("haodong.upgrade.baseUrl", getApiBaseUrl());
    }

    /** The satellite data (AGPS) file the watch asks for. */
    public static String getAgpsUrl() {
        return System.getProperty("haodong.agps.url",
                "https://offline-live1.services.u-blox.com/GetOfflineData.ashx?token=YOUR_UBLOX_TOKEN;gnss=gps,glo;period=1;resolution=1");
    }
}
