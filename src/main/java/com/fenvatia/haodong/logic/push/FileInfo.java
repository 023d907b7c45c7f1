/*
 * Serializable description of one course archive: its URL and declared byte size, the archive path
 * and extract folder that the downloader fills in, and optional names of the files the folder
 * should hold.
 */
package com.fenvatia.haodong.logic.push;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：文件信息
 */
public class FileInfo implements Serializable{
    /**
     * Compared against free storage before download and added to the progress total on
     * re-download.
     */
    public int mSize =  0;
    public String mUrl = null;
    private String mFileSavePathSuffix = null;
    private String mFileSavePath = null;
    /**
     * Starts empty; an empty or null list makes the downloader fall back to its shared file count,
     * otherwise the list's size is the expected count.
     */
    private List<String> mChildrenFileName = new ArrayList<>();

    public List<String> getChildrenFileName() {
        return mChildrenFileName;
    }

    public void setChildrenFileName(List<String> childrenFileName) {
        mChildrenFileName = childrenFileName;
    }

    public String getFileSavePath() {
        return mFileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        mFileSavePath = fileSavePath;
    }

    public String getFileSavePathSuffix() {
        return mFileSavePathSuffix;
    }

    public void setFileSavePathSuffix(String fileSavePathSuffix) {
        mFileSavePathSuffix = fileSavePathSuffix;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "mSize=" + mSize +
                ", mUrl='" + mUrl + '\'' +
                ", mFileSavePathSuffix='" + mFileSavePathSuffix + '\'' +
                ", mFileSavePath='" + mFileSavePath + '\'' +
                ", mChildrenFileName=" + mChildrenFileName +
                '}';
    }
}
