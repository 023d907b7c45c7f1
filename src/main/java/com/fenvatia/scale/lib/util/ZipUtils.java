/*
 * Extracts a zip archive entry by entry into a target directory, creating folders for directory
 * entries and streaming each file entry's bytes into a file. Also returns the last segment of a
 * slash-separated path.
 */
package com.fenvatia.scale.lib.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** 
 * 基于java.util.zip包实现
 *
 */
public class ZipUtils {
	public static final String TAG = "ZIP";
	/**
	 * 解压文件
	 * @param zipFile 需要解压缩的文件
	 * @param targetDir 解压后的目标目录
	 */
	public static void unzip(String zipFile, String targetDir) throws Exception{
        String strEntry; //保存每个zip的条目名称

        FileInputStream fis = new FileInputStream(zipFile);
        ZipInputStream zis = new ZipInputStream(fis);     
        ZipEntry entry; //每个zip条目的实例
        try {

        while ((entry = zis.getNextEntry()) != null) {
            strEntry = entry.getName();
            
            if (entry.isDirectory()) {
                //创建文件夹
                strEntry = strEntry.substring(0,strEntry.length()-1);
                File fileIn = new File(targetDir + File.separator + strEntry);
                fileIn.mkdirs();
                continue;
            }
            
            Log.e(TAG,targetDir + File.separator + strEntry);
            File entryfile = new File(targetDir + File.separator + strEntry);
            //拒绝写到目标目录之外的条目
            String targetPath = new File(targetDir).getCanonicalPath() + File.separator;
            if (!entryfile.getCanonicalPath().startsWith(targetPath)) {
                throw new IOException("Entry is outside of the target dir: " + strEntry);
            }
            //文件不存在则创建
            if (!entryfile.exists()) {
            	Log.e(TAG,"Create the file:" + targetDir + File.separator + strEntry);
            	// Creates parent folders for file entries whose directories are not listed
            	// separately in the archive.
            	entryfile.getParentFile().mkdirs();
            	entryfile.createNewFile();
			}
            //写入文件
            FileOutputStream out = new FileOutputStream(entryfile);
            try {
            byte b[] = new byte[1024];
            int len = 0;
            // read returns -1 at the end of the current entry, not of the archive, so each pass of
            // this loop copies exactly one entry.
            while((len = zis.read(b)) != -1) {
            	out.write(b, 0, len);
            	out.flush();
            }
            } finally {
            out.close();
            }
        }
        } finally {
        // Closing the zip stream also closes the FileInputStream beneath it.
        zis.close();
        }
	}
	
	/**
	 * 从给定的路径抽取出文件名
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		// With no '/', lastIndexOf gives -1 and the whole path is returned; a path ending in '/'
		// gives an empty name.
		int lastSplashPos = path.lastIndexOf("/");
		String name = path.substring(lastSplashPos+1, path.length());
		return name;
	}

}
