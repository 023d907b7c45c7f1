package com.fenvatia.scale.lib.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 处理状态栏的相关操作
 */
public class StatusBarUtils {

    /**
     * Set the value to the status bar of the layout full screen - the 4.4 and after
     *
     * @param view to set status bar
     * @return Whether to set up
     */
    public static boolean setLayoutFullscreen(View view) {
        boolean setOk = false;
        if (isKitKatAndAbove()) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            setOk = true;
        }
        return setOk;
    }

    /**
     * 获取手机状态栏高度
     *
     * @param context
     * @return 返回状态栏的高度，单位为像素
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int statusBarHeightRes = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightRes > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightRes);
        }
        return statusBarHeight;
    }


    /**
     * Set Activity status bar "transparent" version
     *
     * @param activity       to set translucent status
     */
    public static boolean setTranslucentStatus(Activity activity) {
        return setTranslucentStatus(activity, false);
    }

    /**
     * Set Activity status bar "transparent" version
     *
     * @param activity          to set translucent status
     * @param lightStatusBar    whether to use dark status bar icons
     */
    public static boolean setTranslucentStatus(Activity activity, boolean lightStatusBar) {
        return setStatusBarColor(activity, activity.getResources().getColor(android.R.color.transparent), lightStatusBar);
    }

    /**
     * Set the status bar Activity color<br/><br/>
     * below 6.0 only the translucent status is set, not the color
     *
     * @param activity    to set translucent status
     * @param statusColor status bar color
     * @param lightStatusBar    whether to use dark status bar icons
     * @return is Success
     */
    public static boolean setStatusBarColor(Activity activity, @ColorInt int statusColor, boolean lightStatusBar) {
        boolean isOK = false;
        // Null determination
        if (activity == null) {
            return isOK;
        }

        //Window object, this is a sign of the window display of the top-level
        Window window = activity.getWindow();
        if (window == null) {
            return isOK;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //23 or above using native methods
            setWindowStatusBarColor(window, statusColor);

            if (lightStatusBar) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            isOK = true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isOK = setTranslucentKitKat(activity);
        }

        return isOK;
    }

    private static boolean setTranslucentKitKat(Activity activity) {
        boolean isOK = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            isOK = true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isOK = setActivityStatusBarColor(activity, activity.getResources().getColor(android.R.color.transparent));
        }
        return isOK;
    }


    /**
     * Set the color Activity statusBar
     *
     * @param activity to set status bar color
     * @param color    status bar color value
     * @return is setup success
     */
    private static boolean setActivityStatusBarColor(Activity activity, @ColorInt int color) {
        return setWindowStatusBarColor(activity.getWindow(), color);
    }


    /**
     * Set the statusBar color
     *
     * @param window to set the status bar
     * @param color  status bar color value
     * @return is setup success
     */
    private static boolean setWindowStatusBarColor(Window window, @ColorInt int color) {
        boolean isOK;

        if (window == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLayoutFullscreen(window.getDecorView());
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            isOK = true;
        } else {
            isOK = false;
        }
        return isOK;
    }

    /**
     * 系统版本是否为 4.4 及以上
     *
     * @return is KitKat and above
     */
    private static boolean isKitKatAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }


}
