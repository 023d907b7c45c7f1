/*
 * Stores one text file per user id under /watch/noticelist on external storage. getLogFile
 * resolves the path and creates the directory, writeToFile replaces the file's whole content, and
 * readFromFile returns that content as one string. CallNotifyManager parses the string into its
 * notice map.
 */
package com.fenvatia.haodong.logic.notify;

import android.os.Environment;

import com.fenvatia.scale.common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class NoticeFileStore {

    /**
     * Relative to the external storage root.
     */
    static String dirPath = "/watch/noticelist";
    /**
     * Returns null when external storage is not mounted or the directory cannot be created; the
     * file itself is not created here. Example: user 42 maps to <root>/watch/noticelist/42.log.
     */
    private static File getLogFile(int userid) {
        String dirPath2 = null;
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            dirPath2 = Environment.getExternalStorageDirectory() + dirPath;
        }
        if(dirPath2==null){
            Logger.log("tubage", "getFileById file dir null");
            return null;
        }
        File dir = new File(dirPath2);
        if(dir!=null&&!dir.exists()){
            // 如果目录不存在，则创建目录
            if(dir != null && ! dir.mkdirs()) {
                Logger.log("tubage", "getFileById mkdirs failed");
                return null;
            }
        }
        File destFile = new File(dirPath2, userid + ".log");
        return destFile;
    }

    /* 写入文件到本地 */
    public static void writeToFile(int userid, String json) {
        // Overwrites rather than appends, and println adds a line separator after the text. Errors
        // are only logged, and the finally block closes both streams.
        FileOutputStream oFileWriter = null;
        PrintWriter out = null;
        try {
            File file = getLogFile(userid);
            if (file == null) {
                Logger.log("tubage", "saveDataToLocal file null");
                return;
            }
            Logger.log("tubage", "开始写数据:" + json);
            oFileWriter = new FileOutputStream(file, false);// 没有就创建，有就覆盖
            if(oFileWriter != null){
                out = new PrintWriter(oFileWriter);
                if (out != null) {
                    out.println(json);
                }
                out.flush();
            }
        } catch (Exception e) {
            Logger.log("tubage", "写文件数据异常:" + e.getMessage());
        } finally {
            try {
                Logger.log("tubage", "完成 写文件数据:" + json);
                if (oFileWriter != null) {
                    oFileWriter.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /* 读取本地数据 */
    public static String readFromFile(int userid) {
        // Returns an empty string when storage is unavailable or the file is absent. On a read
        // error it returns whatever was read before the error. Reads in 1024-character chunks
        // using the platform default charset.
        File file = getLogFile(userid);
        if (file != null && file.exists()) {
            FileInputStream localFileInputStream = null;
            StringBuffer content = new StringBuffer();
            try {
                localFileInputStream = new FileInputStream(file.getPath());
                InputStreamReader reader = new InputStreamReader(localFileInputStream);
                char[] buf = new char[1024];
                int len = 0;
                while ((len = reader.read(buf)) > 0) {
                    content.append(buf, 0, len);
                }

            } catch (FileNotFoundException e) { // 文件不存在
                e.printStackTrace();
            } catch (IOException e) { // 读取文件内容异常
                e.printStackTrace();
            } finally {
                if (localFileInputStream != null) {
                    try {
                        localFileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Logger.log("tubage",
                    content.length() > 0 ? "完成读取本地文件" : "本地文件无数据");
            return content.toString();
        } else {
            Logger.log("tubage", "本地无文件。。。。!");
            return "";
        }
    }

}
