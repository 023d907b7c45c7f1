/*
 * Receives JPush SDK broadcasts and branches on the intent action to log registration IDs, custom
 * messages, received and opened notifications, rich-push callbacks and connection changes. For
 * received and opened notifications, bundleToString builds the logged text of the extras and, as
 * it goes, parses the JSON extra into the static jump and value fields and the unreadIds list.
 * Those fields are static, so every receiver instance shares them and they last for the life of
 * the process. Opening a notification also runs JPushInterface.init again.
 */
package com.fenvatia.haodong.logic.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.scale.common.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送广播接收类
 * <p>
 * 主要推送服推送消息
 */

public class JpushReceiver extends BroadcastReceiver {

    private static final String TAG = "JpushReceiver";
    /**
     * Last values parsed from a notification extra; each push overwrites only the keys it carries,
     * so values from earlier pushes can remain.
     */
    private static String jumpType = "";
    private static String jumpUrl = "";
    private static String jumpTitle = "";
    private static String jumpTarget = "";
    private static String pendingKind = "";
    private static String pendingUrl = "";
    private static String valueKey = "";
    private static String valueData = "";
    private static String pendingValue = "";

    public static final String TAOBAO_SHORT_LINK_PREFIX = "http://c.tb.cn";
    public static final String B1YT_SHORT_LINK_PREFIX = "http://c.b1yt.com";
    public static final String TMALL_DETAIL_URL = "https://detail.m.tmall.com";
    public static final String TMALL_SCHEME_PREFIX = "tmall://tmallclient/?{cmd:\u201ditem:id=";
    public static final String TMALL_SCHEME_SUFFIX = "\u201d}";
    public static final String JD_MOBILE_URL = "https://item.m.jd.com";
    public static final String JD_URL = "https://item.jd.com";
    public static final String JD_APP_SCHEME_PREFIX = "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22";
    public static final String JD_APP_SCHEME_SUFFIX = "%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D";

    /**
     * Notification IDs of unread-message pushes; this class only ever adds to it.
     */
    private static ArrayList<String> unreadIds = new ArrayList<>();

    //显示消息内容
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle == null) {
            return sb.toString();
        }
        // Each known key is read with its own type: the notification ID as int, the connection
        // flag as boolean, the extra as JSON, and any other key as a string.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra is logged and skipped.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    LogUtils.Logger.info(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // A malformed extra, or a key that getString cannot find, throws JSONException
                    // and ends parsing of this extra; fields already set by earlier keys keep
                    // their new values.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey
                                + " - " + json.optString(myKey) + "]");

                        switch (myKey) {
                            // The value of "jump" names another key whose value becomes the
                            // target, e.g. {"jump":"Post","Post":"42"} gives type "Post" and
                            // target "42".
                            case "jump":
                                jumpType = json.optString(myKey);
                                jumpTarget = json.getString(jumpType);
                                break;
                            case "Card":
                            case "Post":
                            case "Group":
                            case "Center":
                            // These keys set the type to the key itself and the target to its
                            // value.
                            case "hg":
                                jumpType = myKey;
                                jumpTarget = json.getString(myKey);
                                break;
                            case "key":
                                jumpType = myKey;
                                jumpTarget = json.getString(myKey);
                                break;
                            case "url":
                                jumpUrl = json.optString(myKey);
                                break;
                            case "title":
                                jumpTitle = json.optString(myKey);
                                break;
                            case "val":
                                valueKey = myKey;
                                valueData = json.getString(myKey);
                                break;
                            default:
                                break;
                        }

                        // Matches when any value equals "unread_message_comment" or a key is named
                        // "unread_message_zan".
                        if (json.optString(myKey).equals("unread_message_comment") || myKey.equals("unread_message_zan")) {
                            LogUtils.Logger.error(TAG, "receiver unread.");
                            // The ID is appended as text; if the bundle has none, it is stored as
                            // "null".
                            unreadIds.add(bundle.get("cn.jpush.android.NOTIFICATION_ID") + "");
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.Logger.error(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private static void prepareReceiver(Context context) {
    }

    private static void handleAlias(Context context, String alias) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast is passed to VdsAgent first, before any action is handled.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // getExtras may return null, so each branch that reads the bundle checks it first.
        Bundle bundle = intent.getExtras();

        //<h1> 用户注册SDK的广播，</h1>  <p>表明第一次成功初始化。</p>
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            //<p>获取服务器分配的注册ID</p>
            if (bundle != null) {
                LogUtils.Logger.info(TAG, "接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // <p>用户接收SDK消息的广播,只是消息没有通知</p>
            if (bundle != null) {
                LogUtils.Logger.info(TAG, "接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // <p>用户接收SDK通知栏信息的广播</p>
            if (bundle != null) {
                LogUtils.Logger.info(TAG, "接收到推送下来的通知");
                LogUtils.Logger.info(TAG, "接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                LogUtils.Logger.info(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtils.Logger.info(TAG, "用户点击打开了通知");
            if (bundle != null) {
                LogUtils.Logger.info(TAG, "Open - " + intent.getAction() + ", extras: " + bundleToString(bundle));
            }
            // Re-initialises the SDK whenever the user opens a notification.
            JPushInterface.init(context);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            if (bundle != null) {
                LogUtils.Logger.info(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            }
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            //判断 JPush 服务连接状态
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogUtils.Logger.info(TAG, intent.getAction() + " connected state change to " + connected);
        } else {
            // Any other action is only logged.
            LogUtils.Logger.info(TAG, "Unhandled intent - " + intent.getAction());
        }

    }

    public static void handleMessageData(Context context, String teamId, String accids) {
    }
}
