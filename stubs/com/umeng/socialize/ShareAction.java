/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served on Maven Central). The real SDK
 * hands the share to the platform's app; here share() does the same with a plain ACTION_SEND
 * intent addressed to that app's package (the picture as EXTRA_STREAM, the text as EXTRA_TEXT)
 * and reports the outcome to the callback.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(platform.getPackageName());
        if (image != null && image.asFileImage() != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image.asFileImage()));
        } else {
            intent.setType("text/plain");
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
