package com.fenvatia.scale.logic.appImage.oss.callback;

public interface UploadCallback {
    void onProgress(String objectKey, int current, int total);

    /** url: where the stored picture can be read from. */
    void onSuccess(String objectKey, String url, String bucket);

    void onFailure(String message);
}
