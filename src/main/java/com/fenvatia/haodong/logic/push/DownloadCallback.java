/*
 * Callbacks through which a batch download run reports task status, summed progress and file
 * checks.
 */
package com.fenvatia.haodong.logic.push;

public interface DownloadCallback {

    void onTaskStatus(com.liulishuo.filedownloader.BaseDownloadTask task, int status);
    void onProgress(int total, int current);
    void onAllFinished();
    void onFileStatus(FileInfo fileInfo, int status);
}
