/*
 * Static entry points for JPush: initPush starts the SDK with a context, and setAliasAndTags
 * builds a tag set of "logout" and the app's push tag, passes it with the string "0" to
 * JPushInterface.a, and logs the code returned to the j callback.
 */
package com.fenvatia.haodong.logic.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.j;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.AppUtils;

import java.util.HashSet;
import java.util.Set;

public class PushModel {
    public static final String TAG = "JpushModel";

    /**
     * 初始化时初始化推送
     */
    public static void initPush(Context context) {
        JPushInterface.init(context);
    }

    public static void reset() {
    }

    /**
     * 设置alias标签
     *
     */
    public static void setAliasAndTags() {
        Context context = MainApplication.appContext;
        Set<String> tags = new HashSet<String>();
        tags.add("logout");
        // Concatenation with "" turns the push tag into a String.
        tags.add(AppUtils.getPushTag(context) + "");
        JPushInterface.a(context, "0", tags, new j() {
            /**
             * 成功、失败回调
             */
            @Override
            public void a(int i, String alias, Set<String> set) {
                // Code 0 is logged as success, any other value as failure with that code.
                if (i == 0) {
                    LogUtils.Logger.debug(PushModel.TAG, "setJpushAliasAndTags:success!");
                } else {
                    LogUtils.Logger.error(PushModel.TAG, "setJpushAliasAndTags:falure  code:" + i);
                }
            }
        });
    }
}
