/*
 * A DialogOwner that shares a bitmap to QQ, WeChat, WeChat Moments and Sina. Each platform
 * override wraps its base share call in runAfterCompress. That method saves shareImage to the
 * configured image path, compresses the file with Luban, and then runs the base share on the UI
 * thread. A loading indicator on the top activity covers the whole sequence.
 */
package com.fenvatia.haodong.common;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.logic.share.DialogOwner;
import com.fenvatia.scale.logic.share.config.ShareConfig;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.activity.BaseActivity;

import java.io.File;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

public class ShareHelper extends DialogOwner {

    /**
     * Public so that ExerciseShareDialog can store its rendered preview here; sharing reads this
     * field at share time.
     */
    public Bitmap shareImage;

    /**
     * When true, runAfterCompress runs the share at once, without saving or compressing.
     */
    private boolean hasCompressImage = false;
    /**
     * Passed to Luban's setMaxSize as the target size for the compressed file.
     */
    private int quality = 200;

    public ShareHelper(Activity act, String imagePath, String content, Bitmap shareImage) {
        this(act, imagePath, content, shareImage, null);
    }

    public ShareHelper(Activity act, String imagePath, String content, Bitmap shareImage, UMImage.CompressStyle compressStyle) {
        // The same content string is used for content, description and text; the picture is saved
        // to imagePath.
        super(new ShareConfig.Builder(act, 2)
                .setImagePath(imagePath).setContent(content).setDescription(content).setText(content).build());

        this.shareImage = shareImage;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * The base QQ share runs only after compression ends, whether it succeeded or failed.
     */
    @Override
    public void shareToQQ() {
        runAfterCompress(new Runnable() {
            @Override
            public void run() {
                ShareHelper.super.shareToQQ();
            }
        });
    }

    @Override
    public void shareToWeChat() {
        runAfterCompress(new Runnable() {
            @Override
            public void run() {
                ShareHelper.super.shareToWeChat();
            }
        });
    }

    @Override
    public void shareToWeChatCircle() {
        runAfterCompress(new Runnable() {
            @Override
            public void run() {
                ShareHelper.super.shareToWeChatCircle();
            }
        });
    }

    @Override
    public void shareToSina() {
        runAfterCompress(new Runnable() {
            @Override
            public void run() {
                ShareHelper.super.shareToSina();
            }
        });
    }

    private void runAfterCompress(final Runnable runnable) {
        final BaseActivity activity = UiMessageDispatcher.getInstance().getTopActivity();
        // Loading is shown before any work, and hideLoading is called once the share runnable has
        // run or when there is nothing to share.
        activity.showLoading(true);
        if (hasCompressImage) {
            runnable.run();
            activity.hideLoading();
            return;
        }

        // The class-wide lock covers checking, saving and launching compression. The Luban
        // callbacks arrive later, after the lock has been released.
        synchronized (ShareHelper.class) {
            // With no bitmap nothing is shared; the loading indicator is hidden and the runnable
            // never runs.
            if (shareImage == null) {
                activity.hideLoading();
                return;
            }

            // The bitmap is written to the configured path; a null result ends the attempt without
            // sharing.
            String targetFilePath = ImageHelper.saveBitmap(shareImage, shareConfig.imagePath);
            if (targetFilePath == null) {
                activity.hideLoading();
                return;
            }
            File targetFile = new File(targetFilePath);
            Luban media = Luban.compress(activity, targetFile);
            // putGear(4) chooses Luban's compression mode, and quality caps the output size.
            media.putGear(4).setMaxSize(quality).launch(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    // copy the compressed result back to the configured image path
                    if (shareConfig.imagePath != null && file != null && !shareConfig.imagePath.equals(file.getPath())) {
                        ImageHelper.copyFile(file.getPath(), shareConfig.imagePath);
                        file.delete();
                    }
                    notifyShareDone(activity, runnable);
                }

                @Override
                public void onError(Throwable throwable) {
                    // On a compression failure the share still goes ahead, using the uncompressed
                    // file already saved at the image path.
                    notifyShareDone(activity, runnable);
                }
            });

        }
    }

    /**
     * Posting to the UI dispatcher makes the base share call and hideLoading run on the main
     * thread, whatever thread the Luban callback used.
     */
    private void notifyShareDone(final BaseActivity activity, final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        UiMessageDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                activity.hideLoading();
            }
        });
    }

    /**
     * The base handling runs first, then a log line records the result.
     */
    @Override
    public void onResult(final SHARE_MEDIA share_media) {
        super.onResult(share_media);
        LogUtils.Logger.log("tester 分享成功");
    }

    @Override
    public void onCancel(final SHARE_MEDIA share_media) {
        super.onCancel(share_media);
        LogUtils.Logger.log("tester 取消分享");
    }

    @Override
    public void onError(final SHARE_MEDIA share_media, final Throwable throwable) {
        super.onError(share_media, throwable);
        LogUtils.Logger.log("tester 分享失败");
    }

}
