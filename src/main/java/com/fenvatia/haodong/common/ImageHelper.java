package com.fenvatia.haodong.common;

import android.graphics.Bitmap;

import com.fenvatia.scale.lib.util.FileUtils;

import java.io.File;

/**
 * Picture files of the share flow.
 */
public class ImageHelper {

    /**
     * Writes the bitmap to path, making its folder first. Returns the path, or null when nothing
     * was written.
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null || !FileUtils.createOrExistsDir(new File(path).getParentFile())) {
            return null;
        }
        ShareImageUtils.saveBitmapToPath(bitmap, path);
        return new File(path).exists() ? path : null;
    }

    /**
     * Copies the file at from over the file at to.
     */
    public static boolean copyFile(String from, String to) {
        return FileUtils.copyFileByPath(from, to, () -> true);
    }
}
