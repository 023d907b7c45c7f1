/*
 * Holds one bound watch as both a JSON model and an ORMLite row. ORMLite maps it to the table
 * named in DatabaseTable, with one column per annotated field. The fastjson JSONField annotation
 * renames one field for JSON, and BindWatchContract returns lists of this class from its bind and
 * list calls.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.bind;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "table_09")
public class MyWatchModel implements Serializable, Cloneable {
    /**
     * Column-name constants, each used by exactly one DatabaseField below. Changing a value
     * changes the schema column that field maps to.
     */
    public static final String R_ID = "c_00";
    public static final String ID = "c_01";
    public static final String DEVICE_NAME = "c_02";
    public static final String DEVICE_VERSION = "c_03";
    public static final String IMAGE_URL = "c_04";
    public static final String MAC_NO = "c_05";
    public static final String VERSION_NAME = "c_06";
    public static final String USER_ID = "c_07";
    public static final String BIND_TIME = "c_08";
    public static final String IMEI = "c_09";

    /**
     * Local primary key that ORMLite generates on insert. It is separate from id, which is an
     * ordinary column filled through setId or deserialization.
     */
    @DatabaseField(generatedId = true, columnName = R_ID)
    private int rowid;
    @DatabaseField(columnName = ID)
    private int id;
    @DatabaseField(columnName = DEVICE_NAME)
    private String deviceName;
    @DatabaseField(columnName = DEVICE_VERSION)
    private int deviceVersion;
    @DatabaseField(columnName = IMAGE_URL)
    private String imageUrl;
    @DatabaseField(columnName = MAC_NO)
    private String macNo;
    /**
     * The JSON name is "ver", the same name bindWatch sends as a form field. The database column
     * is still VERSION_NAME.
     */
    @JSONField(name = "ver")
    @DatabaseField(columnName = VERSION_NAME)
    private String versionName;
    @DatabaseField(columnName = USER_ID)
    private int userId;
    @DatabaseField(columnName = BIND_TIME)
    private long bindTime;
    @DatabaseField(columnName = IMEI)
    private String imei;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(int deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMacNo() {
        return macNo;
    }

    public void setMacNo(String macNo) {
        this.macNo = macNo;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public int getRowid() {
        return rowid;
    }

    public void setRowid(int rowid) {
        this.rowid = rowid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Prints every persisted field, rowid first, with string values in quotes.
     */
    @Override
    public String toString() {
        return "MyWatchModel{" +
                "rowid=" + rowid +
                ", id=" + id +
                ", deviceName='" + deviceName + '\'' +
                ", deviceVersion=" + deviceVersion +
                ", imageUrl='" + imageUrl + '\'' +
                ", macNo='" + macNo + '\'' +
                ", versionName='" + versionName + '\'' +
                ", userId=" + userId +
                ", bindTime=" + bindTime +
                ", imei='" + imei + '\'' +
                '}';
    }
}
