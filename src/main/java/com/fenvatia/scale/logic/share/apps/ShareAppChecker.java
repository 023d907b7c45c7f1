/*
 * Checks whether a given sharing client is on the device by asking PackageManager for the
 * application info of each known package name. The share dialogs call it before handing a share to
 * their owner.
 */
package com.fenvatia.scale.logic.share.apps;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fenvatia.scale.lib.util.StringUtils;

public class ShareAppChecker {
    /**
     * Returns true as soon as one of the four package names resolves, because the || chain stops
     * at the first match.
     */
    public static boolean isQqInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mobileqq")
                || isPackageInstalled(context, "com.tencent.mobileqqi")
                || isPackageInstalled(context, "com.tencent.minihd.qq")
                || isPackageInstalled(context, "com.tencent.qqlite");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isPackageInstalled(context, "com.sina.weibo")
                || isPackageInstalled(context, "com.sina.weibog3")
                || isPackageInstalled(context, "com.weico.international")
                || isPackageInstalled(context, "com.sina.weibolite")
                || isPackageInstalled(context, "com.sina.weibotab");
    }

    public static boolean isWechatInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mm");
    }

    /**
     * Returns true only when getApplicationInfo resolves the name. A lookup miss throws
     * NameNotFoundException, which is swallowed and turned into false; a name flagged by
     * StringUtils.isNullString never reaches the lookup.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (StringUtils.isNullString(packageName)) {
            return false;
        }
        try {
            // 8192: also match packages that were uninstalled but kept their data
            context.getPackageManager().getApplicationInfo(packageName, 8192);
            return true;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return false;
    }
}
