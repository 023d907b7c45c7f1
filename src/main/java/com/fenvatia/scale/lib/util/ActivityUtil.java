package com.fenvatia.scale.lib.util;

import android.app.Activity;
import android.view.Window;

public class ActivityUtil {

    /**
     * Window settings that must be made before the activity creates its window: an entry screen
     * shows no title bar.
     */
    public static void beforeCreate(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
