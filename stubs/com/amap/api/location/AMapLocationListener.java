/*
 * Stand-in for the AMap location SDK (com.amap.api.location, not served on Maven Central): the
 * callback of a location request.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
