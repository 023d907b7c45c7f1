/*
 * Uploads a local image file as the user's avatar through an OssManager and builds resized
 * thumbnail URLs. One instance comes from the nested Holder; its constructor creates the
 * OssManager from the top activity's application context, so that activity must exist on the first
 * getInstance call or uploads stay inert. uploadAvatar reads the file, passes the bytes to upload
 * with the avatar bucket type and turns the callback into a Flowable: success emits one string,
 * failure shows a toast and signals an error.
 */
package com.fenvatia.haodong.logic.upload;

import android.app.Activity;
import android.widget.Toast;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.scale.logic.appImage.oss.BlucktType;
import com.fenvatia.scale.logic.appImage.oss.OssManager;
import com.fenvatia.scale.logic.appImage.oss.callback.UploadCallback;
import com.fenvatia.scale.ui.UiMessageDispatcher;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class AvatarUploader {

    /**
     * Stays null if no top activity existed when the instance was built, and upload then does
     * nothing.
     */
    public OssManager uploader = null;

    private static AvatarUploader instance;

    private AvatarUploader() {
        Activity activity = UiMessageDispatcher.getInstance().getTopActivity();

        if (activity != null) {
            uploader = new OssManager(activity.getApplicationContext());
            uploader.init(null);
        }
    }

    /**
     * The first call loads Holder, whose static initializer runs the private constructor once;
     * later calls return the cached object.
     */
    public static AvatarUploader getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    public Flowable<String> uploadAvatar(final String path) {
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(final FlowableEmitter<String> emitter) throws Exception {
                // A read failure thrown here reaches subscribers as onError through
                // Flowable.create instead of escaping.
                byte[] data = FileUtils.readFileToByteArray(new File(path));
                // The session's user id goes into upload's int parameter named bucketType.
                int userId = UserSession2.getInstance().getUserId();
                upload(data, userId, new UploadCallback() {
                    @Override
                    public void onProgress(String s, int i, int i1) { }
                    @Override
                    public void onSuccess(String s, String s1, String s2) {
                        // The second string from onSuccess is what subscribers receive.
                        emitter.onNext(s1);
                    }
                    @Override
                    public void onFailure(String s) {
                        final Activity activity = UiMessageDispatcher.getInstance().getTopActivity();
                        // The toast appears only for a live activity; a null or finishing one
                        // skips it, but the error below is still signalled.
                        if (activity != null && !activity.isFinishing()) {
                            UiMessageDispatcher.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, activity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        emitter.onError(new Exception(s));
                    }
                }, BlucktType.avatar);
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 上传方法入口
     */
    public void upload(byte[] data, int bucketType ,UploadCallback callback, BlucktType type) {
        // With no OssManager the call returns without invoking the callback, so the Flowable from
        // uploadAvatar emits nothing.
        if(uploader != null) {
            uploader.upload(data, bucketType, type, callback);
        }
    }

    /**
     * 根据需求获取缩略图
     */
    public String buildThumbnailUrl(String origin, int w, boolean cornor) {
        if (origin != null) {
            // When origin contains "?" after index 0, the parameter is appended after an "&"
            // separator.
            if (origin.lastIndexOf("?") > 0) {
                origin = origin + "&x-oss-process=image/resize,w_" + w + "/quality,Q_90/format,webp";
            } else {
                // Example: origin "a.jpg" with w 200 gives
                // "a.jpg?x-oss-process=image/resize,w_200/quality,Q_90/format,webp", while
                // "a.jpg?v=1" takes the "&" branch.
                origin = origin + "?x-oss-process=image/resize,w_" + w + "/quality,Q_90/format,webp";
            }

            // With cornor true the example ends in "webp/rounded-corners,r_15", extending the same
            // processing chain.
            if (cornor) {
                origin += "/rounded-corners,r_15";
            }
            return origin;
        } else {
            // A null origin is returned unchanged as null.
            return origin;
        }
    }

    private static AvatarUploader createInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static AvatarUploader instance = new AvatarUploader();
    }
}
