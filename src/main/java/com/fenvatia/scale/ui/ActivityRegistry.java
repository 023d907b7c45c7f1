/*
 * Keeps one open activity per simple class name in a lazily created singleton, so pages can be
 * finished by class or all at once. Registering a second instance of the same class replaces the
 * first entry.
 */
package com.fenvatia.scale.ui;

import com.fenvatia.scale.ui.base.BaseMvpActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityRegistry {
    /**
     * 管理打开的activity
     */
    private Map<String, BaseMvpActivity> activities = null;

    private ActivityRegistry() {
        activities = new HashMap<>();
    }

    private static class SingletonHolder {
        /**
         * Created when getInstance first loads this holder; class initialization guarantees this
         * happens once.
         */
        static ActivityRegistry INSTANCE = new ActivityRegistry();
    }


    public static ActivityRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 注册一个activity
     *
     * @param activity
     */
    public void register(BaseMvpActivity activity) {
        activities.put(activity.getClass().getSimpleName(), (BaseMvpActivity) activity);
    }

    /**
     * 关闭并移除一个activity
     *
     * @param activity 要移除的activity
     */
    public void unregister(BaseMvpActivity activity) {
        if (!activity.isFinishing())
            activity.finish();
        // The entry is removed only when it is this same instance, so an older duplicate that
        // closes leaves the newer one registered.
        if (activities.get(activity.getClass().getSimpleName()) == activity)
            activities.remove(activity.getClass().getSimpleName());
    }

    /**
     * 通过类名关闭页面
     *
     * @param cls
     */
    public void finishByClass(Class cls) {
        BaseMvpActivity activity = activities.get(cls.getSimpleName());
        if (activity != null) {
            if (!activity.isFinishing())
                activity.finish();
        }
        activities.remove(cls.getSimpleName());
    }

    /**
     * 关闭所有已注册的activity
     */
    public void finishAll() {
        // Activities are finished here but their entries stay in the map.
        Iterator<String> iter = activities.keySet().iterator();
        while (iter.hasNext()) {
            BaseMvpActivity activity = activities.get(iter.next());
            if (!activity.isFinishing())
                activity.finish();
        }
    }
}
