/*
 * Carries the reply of checkWatchVersion, which Retrofit parses straight into this class rather
 * than into HttpResponse, plus two fields the app fills itself. Each field has a plain getter and
 * setter, and nothing here checks or derives values, so whoever reads url, md5 or size must
 * validate them.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.bind;

import java.io.Serializable;

public class WatchUpgradeBean implements Serializable, Cloneable {
    /**
     * The fields from url through rn mirror the reply under the names it uses and are kept exactly
     * as parsed.
     */
    private String url;
    private String md5;
    private String tv;
    private String did;
    private int ci;
    private String cid;
    private boolean wo;
    private String mode;
    private boolean fp;
    private int size;
    private String rn;

    //以下为自定义数据类型
    private boolean isUpdate;
    /**
     * isUpdate and path are app-side, as the comment above them states. They stay false and null
     * until a setter is called.
     */
    private String path;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    public void setTv(String tv) {
        this.tv = tv;
    }

    public String getTv() {
        return tv;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDid() {
        return did;
    }

    public void setCi(int ci) {
        this.ci = ci;
    }

    public int getCi() {
        return ci;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public void setWo(boolean wo) {
        this.wo = wo;
    }

    /**
     * The boolean getters for wo and fp use a get prefix, while isUpdate uses is.
     */
    public boolean getWo() {
        return wo;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public void setFp(boolean fp) {
        this.fp = fp;
    }

    public boolean getFp() {
        return fp;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getRn() {
        return rn;
    }

    /**
     * Because this pair is named isUpdate and setUpdate, JavaBeans-style tools see a property
     * called update.
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Leaves out isUpdate and path, so the text shows only the reply fields.
     */
    @Override
    public String toString() {
        return "WatchUpgradeBean{" +
                "url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", tv='" + tv + '\'' +
                ", did='" + did + '\'' +
                ", ci=" + ci +
                ", cid='" + cid + '\'' +
                ", wo=" + wo +
                ", mode='" + mode + '\'' +
                ", fp=" + fp +
                ", size=" + size +
                ", rn='" + rn + '\'' +
                '}';
    }
}
