/*
 * Sends one share to a chosen platform through the Umeng ShareAction, using the activity, text and
 * optional picture from a ShareConfig. It registers itself as the listener for that share's
 * progress. The four public methods differ only in the platform passed to share. The listener
 * methods do nothing here, so a subclass overrides them to react.
 */
package com.fenvatia.scale.logic.share;

import com.fenvatia.scale.logic.share.config.ShareConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * What a share dialog hands its choice to: shares the configured picture and text to one platform
 * through the Umeng share SDK and hears how it went.
 */
public class DialogOwner implements UMShareListener {
    protected ShareConfig shareConfig;

    public DialogOwner(ShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    public void shareToQQ() {
        share(SHARE_MEDIA.QQ);
    }

    public void shareToWeChat() {
        share(SHARE_MEDIA.WEIXIN);
    }

    public void shareToWeChatCircle() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void shareToSina() {
        share(SHARE_MEDIA.SINA);
    }

    private void share(SHARE_MEDIA platform) {
        // The config's activity hosts the share, and the text is always attached.
        ShareAction action = new ShareAction(shareConfig.activity).setPlatform(platform)
                .withText(shareConfig.text).setCallback(this);
        // Without a path the share carries text only.
        if (shareConfig.imagePath != null) {
            action.withMedia(new UMImage(shareConfig.activity, new File(shareConfig.imagePath)));
        }
        action.share();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
