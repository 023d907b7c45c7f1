/*
 * Stand-in for the AMap location SDK (com.amap.api.location, not served on Maven Central): one
 * location fix, or the reason there is none (error code not 0).
 */
package com.amap.api.location;

public class AMapLocation {
    /** No provider gave a fix. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    /** The app may not read the location. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final int errorCode;
    private final String errorInfo;
    private final double longitude;
    private final double latitude;
    private final String provider;

    AMapLocation(double longitude, double latitude, String provider) {
        this.errorCode = 0;
        this.errorInfo = "success";
        this.longitude = longitude;
        this.latitude = latitude;
        this.provider = provider;
    }

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.longitude = 0;
        this.latitude = 0;
        this.provider = null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return provider == null ? errorInfo : "from " + provider;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public String toString() {
        return errorCode == 0 ? longitude + "," + latitude + " (" + provider + ")" : "error " + errorCode + ": " + errorInfo;
    }
}
