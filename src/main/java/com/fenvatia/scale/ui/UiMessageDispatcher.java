/*
 * Keeps an ordered list of live BaseActivity instances, with the last one on top, and runs
 * messages and runnables on the main thread. sendInternal swaps each message's what for a unique
 * key, stores the original what and the callback under that key, calls preMessage and queues the
 * message. The handler checks that the key is still recorded, dispatches by the type in the key's
 * top byte and drops the record. clearMessages discards pending messages and stops dispatch until
 * resumeDispatch is called.
 */
package com.fenvatia.scale.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fenvatia.scale.ui.activity.BaseActivity;
import com.fenvatia.scale.ui.activity.Resumable;

import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ui全局资源管理类
 */
public class UiMessageDispatcher {

    private static final String TAG = "UiInstance";

    /**
     * Supplies the low 16 bits of every key and is reset to 0 when the short wraps negative, so
     * keys run from 0 to 32767 and repeat after 32768 sends.
     */
    private short sequence = 0;
    private List<BaseActivity> activities = null;
    /**
     * Maps each key to its pending entry; a key missing here means the message was removed or
     * cleared and is not dispatched.
     */
    private ConcurrentHashMap<Integer, MessageEntry> records = new ConcurrentHashMap<Integer, MessageEntry>();
    /**
     * While true, dispatchMessage drops messages, but the handler still removes their records.
     */
    private boolean stopped = true;

    private static final int TYPE_CALLBACK = 0;
    private static final int TYPE_RUNNABLE = 1;

    private static UiMessageDispatcher instance = null;

    private UiMessageDispatcher() {
        activities = new LinkedList<BaseActivity>();
        stopped = false;
    }

    public static UiMessageDispatcher getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new UiMessageDispatcher();
            return instance;
        }
    }

    private boolean isIdle = true;
    private boolean activeFlag = true;
    /**
     * Bound to the main looper, so callbacks and runnables run on the main thread whatever thread
     * sent them.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (true == records.containsKey(msg.what)) {
                int tempWhat = msg.what;
                // dispatchMessage sets the caller's what for the callback, so the key is put back
                // afterwards; that lets the record and any other queued copy be removed.
                UiMessageDispatcher.this.dispatchMessage(msg);
                msg.what = tempWhat;
                records.remove(msg.what);
            } else {
                Log.d(TAG, "Ui_______________________1handleDetialMessage not exist!!!");
            }
            removeMessages(msg.what);
        }
    };

    public Handler getHandler() {
        return handler;
    }

    /**
     * Expects the same Message that was passed to send, because its what now holds the key rather
     * than the caller's value.
     */
    public void removeMessage(Message msg) {
        if (records.containsKey(msg.what)) {
            handler.removeMessages(msg.what);
            records.remove(msg.what);
        }
    }

    public void send(Message msg, MessageCallback callback) {
        sendInternal(msg, false, 0, callback);
    }

    public void sendDelayed(Message msg, long delayMillis,
                            MessageCallback callback) {
        sendInternal(msg, false, delayMillis, callback);
    }

    private synchronized void sendInternal(Message msg, boolean isRunnable,
                                           long delayMillis, MessageCallback callback) {
        int rec = 0;
        if (isRunnable) {
            // The shift binds before &, so this yields 0x01000000. A runnable sent while sequence
            // is 2 gets key 0x01000002 (type 1), and a callback message gets 0x00000002 (type 0).
            rec = TYPE_RUNNABLE << 24 & ~(0xFFFFFF);
        }
        rec = rec | (sequence & 0xFFFF);

        ++sequence;

        if (sequence < 0) {
            sequence = 0;
        }

        int tempWhat = msg.what;
        msg.what = rec;
        records.put(rec, new MessageEntry(tempWhat, msg, callback));

        // preMessage runs on the sending thread, under this object's lock, before the message is
        // queued.
        if (callback != null) {
            callback.preMessage(msg);
        }

        handler.sendMessageDelayed(msg, delayMillis);
    }

    public void post(final Runnable runnable) {
        Message msg = new Message();
        msg.what = TYPE_RUNNABLE;
        msg.obj = runnable;
        sendInternal(msg, true, 0, null);
    }

    public void postDelayed(final Runnable runnable, long delayMillis) {
        Message msg = new Message();
        msg.what = TYPE_RUNNABLE;
        msg.obj = runnable;
        sendInternal(msg, true, delayMillis, null);
    }

    private void dispatchMessage(Message msg) {

        /*
         * 校验是否已停止
		 */
        if (true == stopped) {
            Log.d(TAG, "Ui_______________________0handleDetialMessage stop!!!");
            return;
        }

        // The type comes from bits 24 to 31 of the key: 0 restores the stored what and calls
        // handleMessage, 1 runs the Runnable in obj, and other values are ignored.
        int type = msg.what >> 24 & 0xFF;
        switch (type) {
            case TYPE_CALLBACK: {
                MessageEntry rec = records.get(msg.what);
                if (rec != null) {
                    msg.what = rec.what;

                    if (rec.callback != null) {
                        rec.callback.handleMessage(msg);
                    }
                }
            }
            break;
            case TYPE_RUNNABLE: {
                Runnable r = (Runnable) msg.obj;
                r.run();
            }
            break;
            default:
                break;
        }
    }

    public BaseActivity getTopActivity() {
        if (activities != null && activities.size() > 0) {
            // The last element is the top, since pushActivity and moveToTop append there.
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    public boolean isNewMainActivityTop() {
        if (activities != null && activities.size() > 0) {
            Activity activity = activities.get(activities.size() - 1);
            ComponentName cn = activity.getComponentName();
            String className = cn.getClassName();
            return className.contains("NewMainActivity");
        }
        return false;
    }

    public boolean isTopActivityActive() {
        boolean isActive = false;

        // Uses the shared instance; returns true only when the top activity's isResumed() returns
        // true.
        UiMessageDispatcher instance = UiMessageDispatcher.getInstance();
        BaseActivity top = instance.getTopActivity();
        if (top != null && top instanceof BaseActivity) {
            BaseActivity topBaseActivity = (BaseActivity) top;
            if (topBaseActivity.isResumed()) {
                isActive = true;
                Log.v(TAG, "isActive......................");
            }
        }

        return isActive;
    }

    public synchronized void pushActivity(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        UiMessageDispatcher.getInstance().setActiveFlag(true);// 只要新增活动activity,就变成活动状态
        // A repeat push moves the activity to the end, so each activity appears once and the
        // latest pushed is on top.
        if (activities.contains(activity) == false) {
            activities.add(activity);
        } else {
            activities.remove(activity);
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        if (activities.contains(activity)) {
            activities.remove(activity);
        }

        if (activities.size() <= 0) {
            boolean activeFlag = this.activeFlag;
        }
    }

    /**
     * 不考虑消息结束结果
     */
    private void clearMessages() {
        // Removes the queued messages for every recorded key before clearing. It also sets
        // stopped, so later sends are still queued but not dispatched.
        for (int key : ((AbstractMap<Integer, MessageEntry>) records).keySet()) {
            handler.removeMessages(key);
        }

        records.clear();
        stopped = true;
    }

    public void stopAndFinish(Activity activity) {
        clearMessages();

        // Finishes every listed activity without removing it from the list.
        for (Activity al : activities) {
            al.finish();
        }
    }

    public void finishAllActivities() {
        for (Activity al : activities) {
            al.finish();
        }
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void resumeDispatch() {
        stopped = false;
    }

    public boolean isAppInForeground() {
        boolean flag = false;
        if (activities != null && activities.size() > 0) {
            // Uses the bottom activity as the Context; "activity" is the ActivityManager service
            // name.
            ActivityManager activityManager = (ActivityManager) activities
                    .get(0).getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            // Stops at the first process named after the package, and only IMPORTANCE_FOREGROUND
            // counts. An empty activity list or a null process list gives false.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(activities.get(0)
                        .getPackageName())) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        flag = true;
                    }
                    break;
                }
            }
        }
        return flag;
    }

    public boolean isAllInactive() {
        if (activities != null) {
            for (Activity activity : activities) {
                // Every listed activity must implement Resumable, or this cast throws
                // ClassCastException; an empty list counts as all inactive.
                if (((Resumable) activity).isActivityResumed()) {
                    return false;
                }
            }

            return true;
        }

        return true;
    }

    public synchronized void moveToTop(BaseActivity activity) {

        // Leaves the idle state as soon as any listed activity reports resumed; updateIdleState
        // sets it back once none does.
        if (isIdle && !isAllInactive()) {
            isIdle = false;
        }

        if (activities == null || activities.size() <= 0) {
            return;
        }

        int index = activities.indexOf(activity);
        // Does nothing when the activity is not listed or is already on top.
        if (index < 0 || index == activities.size() - 1) {
            return;
        }

        if (activities.remove(activity)) {
            activities.add(activities.size(), activity);
        }
    }

    public void updateIdleState() {
        if (!isIdle && isAllInactive()) {
            isIdle = true;
        }
    }

    public boolean isTopActivity(Context context) {

        if (context == null) {
            return false;
        } else {
            BaseActivity top = getTopActivity();
            // Requires an exact class match, so a subclass of the top activity's class does not
            // count.
            return top != null && context.getClass().equals(top.getClass());
        }

    }

    public boolean isSameClass(Context context, Class<?> clazz) {
        if (context == null || clazz == null) {
            return false;
        } else {
            return context.getClass().equals(clazz);
        }
    }

    private class MessageEntry {
        /**
         * The caller's original what, restored before handleMessage is called.
         */
        public int what = 0;
        public Message message = null;
        public MessageCallback callback = null;

        MessageEntry(int what, Message message, MessageCallback callback) {
            this.what = what;
            this.message = message;
            this.callback = callback;
        }
    }

    public interface MessageCallback {
        /**
         * Called from sendInternal before queuing. handleMessage follows on the main thread unless
         * the message is removed or dispatch is stopped.
         */
        void preMessage(Message msg);

        void handleMessage(Message msg);
    }

}
