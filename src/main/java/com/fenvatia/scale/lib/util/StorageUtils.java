/*
 * Runtime storage-permission checks plus helpers around the app cache directory and a courses
 * folder inside it. ensureCacheDir reads the cache directory from AppGlobal.context and stores it
 * in the static cacheDirectory, which the courses helpers, findFileByName and clearCache rely on;
 * findFileByName gives null until one of the others has run it. The other methods walk directory
 * trees recursively to list files, sum sizes or delete contents, and read free space on external
 * storage.
 */
package com.fenvatia.scale.lib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fenvatia.scale.common.AppGlobal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StorageUtils {

    public static final int RESULT_GRANTED = 0;
    public static final int RESULT_DENIED = 1;
    /**
     * Request code passed to both requestPermissions and startActivityForResult.
     */
    private final static int REQUEST_CODE = 1;
    /**
     * Both entries are requested together, but hasStoragePermission checks only the first, read
     * access.
     */
    private static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 判断是否有存储权限
     *
     * @param activity activity
     */
    public static boolean hasStoragePermission(Activity activity) {
        // Below API 23 permissions are granted at install time, so the runtime check is skipped.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取手机储存信息权限
     *
     * @param activity activity
     */
    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * Set by each ensureCacheDir call that finds a context, even if making the directory then
     * fails.
     */
    private static File cacheDirectory;

    private static boolean ensureCacheDir() {
        if (AppGlobal.context == null) {
            return false;
        }
        File dirFile = AppGlobal.context.getCacheDir();
        cacheDirectory = new File(dirFile.getAbsolutePath() + "");
        boolean ret = false;
        if (!cacheDirectory.exists()) {
            ret = cacheDirectory.mkdirs();
        } else {
            ret = true;
        }
        return ret;
    }

    public static String getCoursesPath() {
        File file = null;
        boolean isSuccess = false;
        if (ensureCacheDir()) {
            // The courses folder is made under the cache directory; a failing mkdirs makes the
            // method return null.
            file = new File(cacheDirectory.getAbsolutePath() + "/courses");
            if (!file.exists()) {
                isSuccess = file.mkdirs();
            } else {
                isSuccess = true;
            }
        }
        if (isSuccess) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static File getCoursesDir() {
        File file = null;
        boolean isSuccess = false;
        if (ensureCacheDir()) {
            // Same folder and rules as getCoursesPath, returned as a File instead of a path.
            file = new File(cacheDirectory.getAbsolutePath() + "/courses");
            if (!file.exists()) {
                isSuccess = file.mkdirs();
            } else {
                isSuccess = true;
            }
        }
        if (isSuccess) {
            return file;
        }
        return null;
    }

    public static File getCourseFile(String fileName) {
        // Called only to make the courses folder and set cacheDirectory; its result is ignored and
        // the path is built either way.
        getCoursesDir();
        return new File(cacheDirectory + "/courses/" + fileName);
    }

    public static File findFileByName(String fileName) {
        if (cacheDirectory == null) {
            return null;
        }
        File file = cacheDirectory;
        if (file == null || !file.exists()) {
            return null;
        }
        // Only entries below the cache directory are searched, depth first in listFiles order, and
        // the first match is returned.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File subFile = findFileRecursive(files[i], fileName);
                if (subFile != null) {
                    return subFile;
                }
            }
        }
        return null;
    }

    private static File findFileRecursive(File file, String fileName) {
        // Only a directory can match, so a regular file with the wanted name is never returned.
        if (file.isDirectory() && file.getName().equals(fileName)) {
            return file;
        } else {
            if (!(file.isDirectory())) {
                return null;
            }
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File subFile = findFileRecursive(files[i], fileName);
                if (subFile != null) {
                    return subFile;
                }
            }
        }
        return null;
    }

    /**
     * Sums the sizes of every file beneath the folder; a missing folder gives 0.
     */
    public static long getFolderSize(String filePath) {
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            return 0;
        }
        long fileSize = 0;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            fileSize += getSizeOfFile(files[i]);
        }
        return fileSize;
    }

    private static long getSizeOfFile(File f) {
        long size = 0;
        // A directory counts as the total of its contents; its own entry length is not added.
        if (f.isDirectory()) {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                size += getSizeOfFile(flist[i]);
            }
        } else {
            size += f.length();
        }
        return size;
    }

    public static long getAvailableStorageSize()
    {
        StatFs mStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long mBlockSize, mAvailableBlocks;
        mBlockSize = mStatFs.getBlockSizeLong();
        mAvailableBlocks = mStatFs.getAvailableBlocksLong();
        // Block size times free blocks; 4096-byte blocks with 250000 available give 1024000000
        // bytes.
        return mBlockSize*mAvailableBlocks;
    }

    /**
     * 启动应用的设置
     */
    private void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public interface OnClearCacheListener {
        public void onClear();
    }

    public static void clearCache(OnClearCacheListener listener) {
        if (ensureCacheDir()) {
            // deleteDirectory removes the cache directory itself as well as its contents.
            deleteDirectory(cacheDirectory);
        }
        // The listener runs whether or not anything was deleted.
        if (listener != null) {
            listener.onClear();
        }
    }

    public static List<File> listAllFiles(File rootDir) {
        List<File> fileList = new ArrayList<File>();
        // listFiles gives null when rootDir can't be listed, which this method passes on as null;
        // nested null results are skipped.
        File[] fileArray = rootDir.listFiles();
        if (fileArray != null) {
            for (File file : fileArray) {
                if (file != null && file.isFile()) {
                    fileList.add(file);
                } else {
                    // Anything that isn't a regular file is recursed into, and a non-directory
                    // there yields null, which is dropped.
                    List<File> subFiles = listAllFiles(file);
                    if (subFiles != null) {
                        fileList.addAll(subFiles);
                    }
                }
            }
        } else {
            return null;
        }
        return fileList;
    }

    public static void deleteDirectory(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            // Children go first because File.delete fails on a non-empty directory; delete results
            // are ignored, so anything left stays without notice.
            for (File tmp : file.listFiles()) {
                if (tmp.isFile()) {
                    tmp.delete();
                } else if (tmp.isDirectory()) {
                    deleteDirectory(tmp);
                }
            }
            file.delete();
        }
    }
}
