/*
 * Stand-in for the MediaTek SDK's FotaVersion (com.mediatek.ctrl.fota.common, not served on Maven
 * Central): the watch's firmware version as the FOTA callback reports it; the app only names the
 * type.
 */
package com.mediatek.ctrl.fota.common;

public class FotaVersion {

    public String mVersion;

    public FotaVersion(String version) {
        mVersion = version;
    }
}
