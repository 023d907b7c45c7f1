/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served on Maven Central): a picture to
 * share, kept as its file.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    public enum CompressStyle {
        SCALE, QUALITY
    }

    private final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public File asFileImage() {
        return file;
    }
}
