/*
 * Downloads a batch of zipped course archives through FileDownloader, unzips each into the courses
 * directory and checks how many files the extracted folder holds. startDownload checks every
 * FileInfo. A folder that is absent or has the wrong file count is reported as missing and, when
 * deleteWhenInvalid is set, deleted and passed to downloadFile, which starts one task per file
 * with its own DownloadListener. The listeners share startedCount, finishedCount, failed and
 * progressMap, and finishTask closes the run once every started task has finished. Toasts and
 * summed progress go through UiMessageDispatcher to handleMessage. The callback must be set before
 * startDownload, since checkFileStatus calls it without a null check.
 */
package com.fenvatia.haodong.logic.push;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.StorageUtils;
import com.fenvatia.scale.lib.util.ZipUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.view.ToastUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：批量下载文件辅助类，使用filedownloadlibrary
 */
public class DownloadFileHelper implements UiMessageDispatcher.MessageCallback {

    private static final String TAG = "DownloadFileHelper";

    /**
     * Two code sets share values: onFileStatus gets STATUS_EXISTS (0) or STATUS_MISSING (1), while
     * onTaskStatus gets the others, so 1 means missing in one callback and completed in the other.
     */
    public static final int STATUS_READY = 0;
    public static final int STATUS_COMPLETED = 1;
    public static final int STATUS_EXISTS = STATUS_READY;
    public static final int STATUS_MISSING = 1;
    public static final int STATUS_PROGRESS = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_CANCELLED = 4; //取消操作
    public static final int STATUS_FILE_COUNT_LESS = 6; //文件夹文件的数目比规定的要小
    public static final int STATUS_FILE_COUNT_MORE = 7; //文件夹文件的数目比规定的要大

    /**
     * Message codes for handleMessage, separate from the status codes above.
     */
    private static final int MSG_SPACE_LACK = 1;
    private static final int MSG_CREATE_FAIL = 2;
    private static final int MSG_PROGRESS = 3;


    private Context mContext = null;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile DownloadFileHelper instance;
    private DownloadCallback callback = null;

    /**
     * Bytes expected for this run: the declared sizes of the files queued for re-download, added
     * in checkFileStatus and zeroed by setFileInfos.
     */
    private int totalSize = 0;
    private List<FileInfo> fileInfos = null;
    /**
     * Latest bytes-so-far for each FileDownloader task id; handleMessage sums the values.
     */
    private SparseArray<Integer> progressMap = null;
    /**
     * startedCount rises for each queued file and finishedCount for each completed or failed task;
     * finishTask ends the run when they meet.
     */
    private int startedCount = 0;
    private int finishedCount = 0;
    /**
     * Set when a task of this run fails; the run then ends without STATUS_COMPLETED.
     */
    private boolean failed = false;
    /**
     * running is set by downloadFile and cleared by reset or cancel; while it is true,
     * startDownload cancels instead of checking files.
     */
    private boolean running = false;
    private boolean cancelled = false;
    private int fileCount;  //解压后文件夹内应有的文件数目

    /**
     * The lists are built once; setFileInfos and finishTask clear and refill the same instances.
     */
    private DownloadFileHelper() {
        fileInfos = new ArrayList<>();
        progressMap = new SparseArray<>();
    }

    public static DownloadFileHelper getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (DownloadFileHelper.class) {
                if (instance == null) {
                    instance = new DownloadFileHelper();
                }
            }
        }
        return instance;
    }

    public DownloadFileHelper setContext(Context context) {
        this.mContext = context;
        return this;
    }

    /** A plan's course names its own files; a course download has one count for all. */
    private int getFileCount(FileInfo fileInfo) {
        List<String> names = fileInfo.getChildrenFileName();
        // Example: three child names give 3; a null or empty list gives the shared fileCount from
        // setFileCount.
        return names == null || names.isEmpty() ? fileCount : names.size();
    }

    public DownloadFileHelper setFileCount(int fileCount) {
        this.fileCount = fileCount;
        return this;
    }

    public DownloadFileHelper setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Replaces the stored files and zeroes totalSize without stopping a run in progress. Elements
     * are added to this helper's own list, so later changes to the caller's list do not reach it,
     * though edits to the FileInfo objects do.
     */
    public DownloadFileHelper setFileInfos(List<FileInfo> fileInfos) {
        //查找是否有相同的url，如果有则重置
        this.fileInfos.clear();
        boolean needReset = false;
        if (this.fileInfos.size() > 0) {
            for(int i=0; i<this.fileInfos.size(); i++) {
                boolean found = false;
                for(int j=0; j<this.fileInfos.size(); j++) {
                    if (this.fileInfos.get(j).getUrl().equals(this.fileInfos.get(i).getUrl())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    needReset = true;
                    break;
                }
            }
        }
        if (needReset) {
            reset();
        }
        this.fileInfos.addAll(fileInfos);
        totalSize = 0;
        return this;
    }

    /**
     * Clears only the run flags; counters, progress and the file list are left as they are.
     */
    public void reset() {
        running = false;
        cancelled = false;
    }

    /**
     * 检测下载的文件是否完整
     * @param deleteWhenInvalid 如果文件不完整是否删除失败的文件
     * @param fileInfo  文件信息
     */
    private void checkFileStatus(boolean deleteWhenInvalid, FileInfo fileInfo) {

        // Without a courses directory the file gets no status callback at all and is not queued.
        if(StorageUtils.getCoursesDir() == null){
            return;
        }
        LogUtils.Logger.debug(TAG, " checkedFileStatus " + fileInfo);
        //获取本地的文件名称，然后文件目录下文件数目
        String urlVal = fileInfo.getUrl();
        // Bare name from the URL: ".../abc.zip" gives "abc.zip", then cutting at the first dot
        // gives "abc", so "a.b.zip" gives just "a".
        String fileName = urlVal.substring(urlVal.lastIndexOf("/")+1,urlVal.length());
        if (fileName.contains(".")) {
            fileName = fileName.substring(0,fileName.indexOf("."));
        }
        final File file = StorageUtils.getCourseFile(fileName);
        // The file is emitted on an IO thread, but the checks below run in accept on the Android
        // main thread.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                e.onNext(file);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                if(file == null){
                    return;
                }
                LogUtils.Logger.debug(TAG, " s file path " + file.getAbsolutePath());
                boolean isExist = file.exists();
                File[] dirs = file.listFiles();
                // listFiles returns null for a missing path or a plain file, which counts as 0
                // files.
                int dirFileCount = dirs == null ? 0 : dirs.length;
                // The count must match exactly: expecting 3 and finding 4 is as invalid as finding
                // 2.
                boolean ischeckOk = (dirFileCount == getFileCount(fileInfo));
                LogUtils.Logger.debug(TAG, " s file path " + file.getAbsolutePath() + " ischeckOk:" + ischeckOk);
                if (isExist && ischeckOk) {
                    callback.onFileStatus(fileInfo, STATUS_EXISTS);
                } else {
                    callback.onFileStatus(fileInfo, STATUS_MISSING);
                    if (deleteWhenInvalid) {
                        StorageUtils.deleteDirectory(file);// a folder with everything inside it
                        file.delete();// delete invalid file, prepare re-download
                        // The size is added before queueing, so the progress total covers only
                        // files being fetched again, not ones already valid.
                        totalSize += fileInfo.getSize();
                        downloadFile(fileInfo);
                    }
                }
            }
        });
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * pauseAll pauses every FileDownloader task in the process, not only this helper's; each
     * listener's paused callback then reports STATUS_PROGRESS.
     */
    public void cancel() {
        FileDownloader.getImpl().pauseAll();
        cancelled = true;
        running = false;
    }

    /**
     * Begins a new run by resetting the counters, then checks every stored file unless a run is
     * active. Downloads start from those asynchronous checks, not from this call.
     */
    public void startDownload(boolean deleteWhenInvalid) {
        startedCount = 0;
        finishedCount = 0;
        failed = false;
        progressMap.clear();
        // If a run is active, this call only reports STATUS_CANCELLED with a null task and pauses
        // everything; a later call is needed to start over.
        if (running) { // already running, cancel current download operation
            if (callback != null) {
                callback.onTaskStatus(null, DownloadFileHelper.STATUS_CANCELLED);
            }
            cancel();/*  remove old task queue*/
        } else {
            for (int i=0; i < fileInfos.size(); i++) {
                FileInfo fileInfo = fileInfos.get(i);
                checkFileStatus(deleteWhenInvalid, fileInfo);
            }
        }
    }

    /**
     * Counts a task as finished; once every started task has, the run's state is cleared and
     * true is returned.
     */
    private boolean finishTask() {
        // Example: with startedCount 3, the first two calls return false and the third resets the
        // run. The file list is cleared too, so setFileInfos must be called again before the next
        // startDownload.
        finishedCount++;
        if (finishedCount < startedCount) {
            return false;
        }
        progressMap.clear();
        startedCount = 0;
        finishedCount = 0;
        fileInfos.clear();
        reset(); // Once we have completed the task, restore the status to default.
        return true;
    }

    private void downloadFile(final FileInfo info) {
        // Set before queueing so a second startDownload cancels instead of starting a duplicate
        // run. The file counts as started here, so a run ends only when every queued file has
        // finished, not when those the library has started so far have.
        running = true;
        startedCount ++;
        // The FileInfo is emitted on an IO thread and handled on a new thread, so storage checks
        // and task creation stay off the caller's thread.
        Observable.create(new ObservableOnSubscribe<FileInfo>() {
            @Override
            public void subscribe(ObservableEmitter<FileInfo> e) throws Exception {
                e.onNext(info);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.newThread()).
                subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleFile((FileInfo) o);
                    }

                    public void handleFile(final FileInfo info) throws Exception {
                        String urlVal = info.getUrl();
                        int mSize = info.getSize();
                        String fileName = urlVal.substring(urlVal.lastIndexOf("/")+1,urlVal.length());
                        if (fileName.contains(".")) {
                            fileName = fileName.substring(0,fileName.indexOf("."));
                        }
                        // Extension after the last dot of the whole URL, e.g. "zip" for
                        // ".../abc.zip".
                        String format = urlVal.substring(urlVal.lastIndexOf(".")+1,urlVal.length());
                        //获取文件存储的文件夹
                        String targetPath = StorageUtils.getCoursesPath();


                        // With no storage dir a toast is posted and this file is dropped; it stays
                        // counted as started, so the run does not report completed.
                        if (targetPath == null) {
                            Message msg = new Message();
                            msg.what = MSG_CREATE_FAIL;
                            UiMessageDispatcher.getInstance().send(msg, DownloadFileHelper.this);
                            return;
                        }
                        // Free space must be strictly larger than the declared size. On the other
                        // branch a toast is posted and, as with a missing directory, the file
                        // stays counted as started.
                        long useableSize = StorageUtils.getAvailableStorageSize();
                        if (useableSize > mSize) {
                            // Example: courses path "/c" and "abc.zip" give the archive path
                            // "/c/abc.zip" and the folder "/c/abc" that unzipping is expected to
                            // produce.
                            String fileSavePathSuffix = targetPath + "/" + fileName + "." + format;
                            info.setFileSavePathSuffix(fileSavePathSuffix);
                            String fileSavePath = targetPath + "/" + fileName;
                            info.setFileSavePath(fileSavePath);
                            // The listener carries this FileInfo so completed can check its
                            // expected file count.
                            FileDownloader.getImpl()
                                    .create(urlVal)
                                    .setPath(fileSavePathSuffix)
                                    .setListener(new DownloadListener(info))
                                    .start();
                        }else{
                            Message msg = new Message();
                            msg.what = MSG_SPACE_LACK;
                            UiMessageDispatcher.getInstance().send(msg,DownloadFileHelper.this);
                        }
                    }
                });
    }

    /**
     * Same bare-name rule as checkFileStatus; the lookup itself is left to
     * StorageUtils.findFileByName.
     */
    public File getLocalFile(String url) {
        String urlVal = url.substring(url.lastIndexOf("/")+1,url.length());
        String fileName = urlVal.contains(".") ? urlVal.substring(0,urlVal.indexOf(".")) : urlVal;
        File file = StorageUtils.findFileByName(fileName);
        return file;
    }

    /**
     * Blocking HTTP request for the Content-Length header. Returns 0 on a malformed URL or IO
     * error and -1 when the server sends no length, and cannot run on the Android main thread.
     */
    public int getContentLength(String downloadUrl) {
        int mSize = 0;
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            mSize = conn.getContentLength();
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mSize;
    }

    /**
     * One listener per task, bound to its FileInfo; all of them update the helper's shared
     * counters and flags.
     */
    private class DownloadListener extends FileDownloadListener {

        private FileInfo fileInfo = null;

        public DownloadListener(FileInfo info) {
            fileInfo = info;
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            if (callback == null) {
                return;
            }
            callback.onTaskStatus(task, STATUS_READY);
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Progress shows the run is live again, so the cancelled flag is cleared.
            cancelled = false;
            // Keyed by task id, so repeated updates replace rather than add; the sum is built
            // later in handleMessage.
            progressMap.put(task.getId(), soFarBytes);
            Message msg = new Message();
            msg.what = MSG_PROGRESS;
            UiMessageDispatcher.getInstance().send(msg, DownloadFileHelper.this);
        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }

        @Override
        protected void completed(BaseDownloadTask task) {

            // fileName is the full archive path and jarName its parent directory, where the
            // archive is unzipped.
            String fileName = task.getTargetFilePath();
            String jarName = fileName.substring(0,fileName.lastIndexOf("/"));
            try {
                //对文件进行解压
                ZipUtils.unzip(fileName,jarName);
                //然后检查文件夹下文件的数目,对文件夹的大小进行比较
                File f = new File(jarName+File.separator+fileName.substring(fileName.lastIndexOf("/")+1,fileName.lastIndexOf(".")));
                LogUtils.Logger.debug("lena","docede file fileName：" + fileName + " path:" + jarName);
                int dirCount = 0;
                // If that folder does not exist, no count check is made.
                if(f.isDirectory()){ // 檢測文件夾裡面是否有正確數目的文件
                    dirCount = f.listFiles().length;
                    // A count mismatch is reported but does not set failed, so the run can still
                    // end with STATUS_COMPLETED.
                    if(dirCount != getFileCount(fileInfo)){
                        LogUtils.Logger.debug("lena","docede file error!");
                        if(dirCount > getFileCount(fileInfo)){
                            callback.onTaskStatus(task, STATUS_FILE_COUNT_MORE);
                        }else{
                            callback.onTaskStatus(task, STATUS_FILE_COUNT_LESS);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An unzip or listing failure marks the run failed, so no STATUS_COMPLETED
                // follows.
                failed = true;
                if (callback != null) {
                    callback.onTaskStatus(task, STATUS_ERROR);
                }
            }
            //删除原始文件
            File mFile =new File(fileName);
            if(mFile.exists()){ //删除原始文件
                mFile.delete();
            }
            // Only the last task to finish reports STATUS_COMPLETED, and only if no task of the
            // run failed; failed is cleared only by startDownload.
            if(finishTask()) {
                if(callback == null || failed){
                    return;
                }
                callback.onTaskStatus(task, STATUS_COMPLETED);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (callback == null) {
                return;
            }
            // A pause, such as one from cancel, is reported as STATUS_PROGRESS and does not count
            // the task as finished.
            callback.onTaskStatus(task, STATUS_PROGRESS);
        }


        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // failed stays true after finishTask resets the run, until the next startDownload.
            failed = true;
            finishTask();
            if (callback == null) {
                return;
            }
            // A failed task counts as finished, so the run ends, but it is not reported as
            // completed: the callers take STATUS_COMPLETED as the course being ready.
            callback.onTaskStatus(task, STATUS_ERROR);
        }
    }

    @Override
    public void handleMessage(Message mes) {
        switch (mes.what) {
            case MSG_SPACE_LACK:
                ToastUtil.showToast(R.string.course_storage_space_lack, mContext);
                break;
            case MSG_CREATE_FAIL:
                ToastUtil.showToast(R.string.course_file_create_fail, mContext);
                break;
            case MSG_PROGRESS:
                int total = 0;
                if (callback == null) {
                    return;
                }
                // Example: two tasks at 600 and 400 bytes give 1000, reported against totalSize.
                for (int i = 0; i < progressMap.size(); i++) {
                    int key = progressMap.keyAt(i);
                    // 获取key对应的值
                    int value = progressMap.get(key);
                    total += value;
                }
                callback.onProgress(totalSize, total);
                // Once the sum reaches totalSize the entries are dropped, so the next sum counts
                // only tasks that report again.
                if(total >= totalSize) {
                    progressMap.clear();
                }
                break;
            default:
        }
    }

    @Override
    public void preMessage(Message mes) {

    }

}
