package com.fenvatia.scale.logic.appImage.oss;

import android.content.Context;
import android.net.Uri;

import com.fenvatia.scale.logic.appImage.oss.callback.UploadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores uploaded pictures as files, one folder per picture kind, and answers with the stored
 * file's address.
 */
public class OssManager {
    private final Context context;
    private File root;

    public OssManager(Context context) {
        this.context = context;
    }

    /** folder: where pictures go; null for the app's own files folder. */
    public void init(File folder) {
        root = folder != null ? folder : new File(context.getFilesDir(), "oss");
    }

    public void upload(byte[] data, int bucketType, BlucktType type, UploadCallback callback) {
        String objectKey = type.name() + "/" + bucketType + "_" + System.currentTimeMillis() + ".jpg";
        File file = new File(root, objectKey);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            callback.onFailure(e.getMessage());
            return;
        }
        callback.onProgress(objectKey, data.length, data.length);
        callback.onSuccess(objectKey, Uri.fromFile(file).toString(), type.name());
    }
}
