/*
 * Static helpers for creating, copying and writing files on device storage, plus a stream download
 * that can be checked against an MD5 hex string. Copying runs through copyFile, which checks
 * source and target, asks an OnReplaceListener before overwriting, makes the parent directory, and
 * hands a FileInputStream to writeFileFromStream. That method creates the target if needed,
 * overwrites it in 8 KB chunks and closes both streams through closeIO. Failures are printed and
 * reported as false rather than thrown.
 */
package com.fenvatia.scale.lib.util;

import android.os.Environment;

import com.fenvatia.scale.common.LogUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

	private FileUtils() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	public static File getFileByPath(String filePath) {
		// Null or whitespace-only paths give null, which the copy methods then reject.
		return isBlankString(filePath) ? null : new File(filePath);
	}


    public static boolean createOrExistsDir(final File file) {
        // True when the directory already exists or mkdirs makes it along with any missing
        // parents; an existing regular file at that path gives false.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        // An existing directory at the path gives false; an existing file is accepted without
        // being touched.
        if (file.exists()) return file.isFile();
        // Parents must exist before createNewFile can succeed, so they are made first; a bare
        // relative name has a null parent and fails here.
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

	/**
	 * 复制文件，目标文件已存在时由 listener 决定是否删除后再复制
	 */
	private static boolean copyFileWithListener(File fileFrom, File fileTo, OnReplaceListener listener) {
		if (fileFrom == null || fileTo == null)
			return false;
		if (fileFrom.equals(fileTo))
			return false;
		if (!fileFrom.exists() || !fileFrom.isFile())
			return false;
		// The listener is consulted only when the target exists, so it may be null otherwise;
		// declining returns true, leaving the old file in place and reporting success.
		if (fileTo.exists()) {
			if (!listener.onReplace())
				return true;
			// A target that can't be deleted, such as a non-empty directory, fails the copy.
			if (!fileTo.delete())
				return false;
		}
		if (!createOrExistsDir(fileTo.getParentFile()))
			return false;

		try {
			// writeFileFromStream closes this stream, so nothing here needs to.
			return writeFileFromStream(fileTo, new FileInputStream(fileFrom));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 保存成文件
	 */
	public static boolean writeFileFromStream(File file, InputStream is) {
		// The target and its parents are made first, so an unusable location fails before the
		// stream is read.
		if (!createOrExistsFile(file) || is == null)
            return false;
        BufferedOutputStream os = null;
		try {
			// Append false truncates existing content, so the file holds only this stream's bytes.
			os = new BufferedOutputStream(new FileOutputStream(file, false));
			byte data[] = new byte[8192];
			int len;
			while ((len = is.read(data, 0, 8192)) != -1) {
				os.write(data, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The caller's input stream is closed here on every path, so callers must not reuse
			// it.
			closeIO(is, os);
		}
    }

	/**
	 * 拷贝文件
	 */
	public static boolean copyFileByPath(String filePathFrom, String filePathTo,
	        OnReplaceListener onReplaceListener) {
	    return copyFile(getFileByPath(filePathFrom), getFileByPath(filePathTo), onReplaceListener);
	}

	public static boolean copyFile(File fileFrom, File fileTo, OnReplaceListener onReplaceListener) {
	    return copyFileWithListener(fileFrom, fileTo, onReplaceListener);
	}

	public static File createImageFile() {
		File destDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		// The name is the current millisecond count plus .jpg; the file is only named, not
		// created.
		String imageFileName = System.currentTimeMillis() + ".jpg";
		return new File(destDir, imageFileName);
	}

	public static File createPngFile(String filename) {
		File destDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
        if (!destDir.exists()) {
            destDir.mkdirs();
        } else {
        	// 删除目录后重新建立
        	destDir.delete();
        	destDir.mkdirs();
        }
        // Only the File object is returned; nothing is written to disk here.
        String imageFileName = filename + ".png";
		return new File(destDir, imageFileName);
	}

    private static boolean isBlankString(String s) {
        if (s == null)
            return true;
        int length = s.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Closes in argument order; an IOException from one close ends the loop, so later entries are
     * not closed in that call.
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null)
            return;
        try {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	public static boolean downloadFile(InputStream inputStream, String saveFile, String md5) {

		// An existing file is removed so the download always starts from an empty file.
		File file = new File(saveFile);
		if (file.exists()) {
			file.delete();
		}

		boolean isSuccess = true;
		FileOutputStream fs = null;
		try {

			fs = new FileOutputStream(file);
			byte[] buffer = new byte[8 * 1024];
			int byteread = 0;

			while ((byteread = inputStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}
			inputStream.close();
			fs.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (Throwable e) {
			// 其他异常不向外抛出，按 md5 校验结果返回
		} finally {
			// This block runs on every path, including before the early false returns, which still
			// decide the result in those cases.
			closeIO(inputStream, fs);
			// With no usable md5 (null, empty, or the text null or NULL) the result is true unless
			// an IOException was caught; a mismatch, including when Md5Utils.getFileMd5 cannot
			// hash the file, makes it false.
			if (StringUtils.isNotNullString(md5)) {
				String fileMd5 = Md5Utils.getFileMd5(saveFile);
				LogUtils.log("dev", "downfile md5:" + md5 + " localmd5:" + fileMd5);
				if (!md5.equals(fileMd5)) {
					isSuccess = false;
				}
			}
		}
		return isSuccess;
	}

	public static String formatMegabytes(int bytes) {
        // Divides by 1048576 bytes per megabyte and passes 1 to NumberUtils.round; 1572864 bytes
        // is 1.5 MB, returned as the float's string form.
        float result = NumberUtils.round(bytes / (float) (1024 * 1024), 1);
	    return result + "";
	}

    /**
     * Answers whether an existing copy target may be replaced: true deletes and rewrites it, false
     * keeps the old file.
     */
    public interface OnReplaceListener {
        boolean onReplace();
    }
}
