/*
 * A plain holder for one watch face: the id, image, download address and md5 from the list, plus
 * status and localFile, with a getter and setter for each and no logic. Being Serializable, it can
 * be put into an intent extra or written with Java serialization as it stands.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import java.io.Serializable;

/**
 * A watch face of dial/list.json; status and localFile are kept by the app.
 */
public class WatchDialBean implements Serializable {
    private int dialId;
    private String image;
    private String downloadurl;
    private String md5;
    private int status;
    private String localFile;

    public int getDialId() {
        return dialId;
    }

    public void setDialId(int dialId) {
        this.dialId = dialId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }
}
