/*
 * Static flags that are all false until set. init reads the app's flag once from an XML resource,
 * and the three device flags are written by setters and read by getters. init walks the parser
 * from its current event to the end of the document. It takes the value of every feature tag named
 * apk_support_2511, so with duplicates the last one wins.
 */
package com.jalrarel.main;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.fenvatia.scale.common.LogUtils.Logger;

import org.xmlpull.v1.XmlPullParser;

/**
 * The features of the app (from res/xml/wearable_config: &lt;feature name="..." value="true|false"/&gt;)
 * and those the connected watch reported in its MT2511 handshake.
 */
public class FeatureConfig {

    private static boolean sAPKSupport2511;
    private static boolean sDeviceSupport2511HR;
    private static boolean sDeviceSupport2511BP;
    private static boolean sDeviceSupport2511BP_Calibration;

    public static void init(Context context, int xmlRes) {
        XmlResourceParser parser = context.getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "feature".equals(parser.getName())
                        && "apk_support_2511".equals(parser.getAttributeValue(null, "name"))) {
                    // A feature tag without a value attribute sets the flag to false.
                    sAPKSupport2511 = parser.getAttributeBooleanValue(null, "value", false);
                }
            }
        } catch (Exception e) {
            Logger.log("mtk", "wearable_config " + e);
        } finally {
            parser.close();
        }
    }

    public static boolean isAPKSupport2511() {
        return sAPKSupport2511;
    }

    public static boolean isDeviceSupport2511HR() {
        return sDeviceSupport2511HR;
    }

    public static void setDeviceSupport2511HR(boolean support) {
        sDeviceSupport2511HR = support;
    }

    public static boolean isDeviceSupport2511BP() {
        return sDeviceSupport2511BP;
    }

    public static void setDeviceSupport2511BP(boolean support) {
        sDeviceSupport2511BP = support;
    }

    public static boolean isDeviceSupport2511BP_Calibration() {
        return sDeviceSupport2511BP_Calibration;
    }

    public static void setDeviceSupport2511BP_Calibration(boolean support) {
        sDeviceSupport2511BP_Calibration = support;
    }
}
