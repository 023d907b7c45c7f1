package com.fenvatia.haodong.logic.bluetooh;

/**
 * The satellite-data (AGPS) file kept for the user: where it is, its md5, and whether the watch
 * already has it.
 */
public class WatchAgpsBean {

    private String md5;
    private String path;
    private boolean update;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
