/*
 * Describes one device (product details, MAC, device number and service UUID strings) and stores
 * it in table_21 through ORMLite. Objects come either from the empty constructor plus setters, or
 * from a server JSON object whose keys are copied into matching fields and then logged. The string
 * constants name the database columns, so queries should use them, and the upper-case model
 * constants hold product model identifiers. Instances can be serialised, cloned and compared.
 */
package com.fenvatia.haodong.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fenvatia.scale.common.Logger;

import java.io.Serializable;

import org.json.JSONObject;

@DatabaseTable(tableName = "table_21")
public class ScalesBean implements Serializable, Cloneable, Comparable<ScalesBean> {

    /**
     * Column names run c-01 to c-09 and then continue as c-010 onward, so the tenth column is
     * "c-010", not "c-10".
     */
    public static final String C_ID = "c-01";
    public static final String C_DEVICEID = "c-02";
    public static final String C_PRODUCTMODEL = "c-03";
    public static final String C_NAME = "c-04";
    public static final String C_PRODUCTNAME = "c-05";
    public static final String C_PRODUCTPICTUREURL = "c-06";
    public static final String C_PRODUCTBUYURL = "c-07";
    public static final String C_MACNO = "c-08";
    public static final String C_DEVICENO = "c-09";
    public static final String C_ISMYBINDDEVICE = "c-010";
    public static final String C_PRODUCTDESC = "c-011";
    public static final String C_DEVICENAME = "c-012";
    public static final String C_USERID = "c-013";
    public static final String C_DEVICETYPE = "c-014";
    public static final String C_PRODUCTID = "c-015";
    public static final String C_PRODUCTMODELS = "c-016";
    public static final String C_SERVICEREARUUID = "c-017";
    public static final String C_SERVICEWRITEUUID = "c-018";
    public static final String C_SERVICEUUIDS = "c-019";

    /**
     * Log tag used by the JSON constructor.
     */
    private final String TAG = "ScalesBean";

    public static final String HAOQING_MODEL = "FENVATIA-SIGNAL";

    public static final String HAOQING_COLOR_MODEL = "FENVATIA-SIGNAL-C";

    public static final String HAOQING_MINI_MODEL = "FENVATIA-SIGNAL-M";

    public static final String HAOQING_MINI2_MODEL = "FENVATIA-ISM2";

    public static final String HAOQING_MINI2_MATE = "FENVATIA-ISMA";

    public static final String HAOQING_MINI2_WIFI_MODEL = "FENVATIA-ISMW2";

    public static final String HAOQING_ONE_MODEL = "T1502";

    public static final String HAOQING_ALIBABA_ONE_MODEL = "ALIBABA_M";

    public static final String HAOQING_SE_MODEL = "FENVATIA-ISSE";

    public static final String HAOQING_PRO_MODEL = "FENVATIA-IS2P";


    /**
     * Row id assigned by ORMLite on insert; it is separate from deviceId, which carries the
     * server's "id".
     */
    @DatabaseField(columnName = C_ID, generatedId = true)
    private int id;
    /**
     * Not read from the JSON, so it stays 0 unless it is set through setUserId.
     */
    @DatabaseField(columnName = C_USERID, defaultValue = "0")
    private int userId = 0;
    @DatabaseField(columnName = C_DEVICEID, defaultValue = "0")
    private int deviceId;
    @DatabaseField(columnName = C_PRODUCTMODEL, defaultValue = "")
    private String productModel;

    @DatabaseField(columnName = C_PRODUCTMODELS)
    private String productModels;

    public String getProductModels() {
        return productModels;
    }

    public void setProductModels(String productModels) {
        this.productModels = productModels;
    }

    @DatabaseField(columnName = C_NAME, defaultValue = "")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @DatabaseField(columnName = C_PRODUCTPICTUREURL, defaultValue = "")
    private String productPictureUrl;

    public String getProductPictureUrl() {
        return productPictureUrl;
    }

    public void setProductPictureUrl(String productPictureUrl) {
        this.productPictureUrl = productPictureUrl;
    }

    @DatabaseField(columnName = C_PRODUCTBUYURL, defaultValue = "")
    private String productBuyUrl;
    @DatabaseField(columnName = C_MACNO, defaultValue = "")
    private String macNo;
    @DatabaseField(columnName = C_DEVICENO, defaultValue = "")
    private String deviceNo;
    /**
     * Boxed Boolean, so it can hold null as well as true or false; new objects start false, and
     * the JSON constructor leaves it unchanged.
     */
    @DatabaseField(columnName = C_ISMYBINDDEVICE)
    private Boolean isMyBindDevice = false;

    /**
     * Read from the JSON "deviceType" key; it is 0 both by default and when that key is absent.
     */
    @DatabaseField(columnName = C_DEVICETYPE, defaultValue = "0")
    private int deviceType = 0;

    @DatabaseField(columnName = C_SERVICEREARUUID)
    private String serviceReadUUID;  // 用作读

    @DatabaseField(columnName = C_SERVICEWRITEUUID)
    private String serviceWriteUUID; // 用作写

    @DatabaseField(columnName = C_SERVICEUUIDS)
    private String serviceUUIDS;

    @DatabaseField(columnName = C_PRODUCTID)
    private int productId;


    public String getServiceWriteUUID() {
        return serviceWriteUUID;
    }

    public void setServiceWriteUUID(String writeUUID) {
        this.serviceWriteUUID = writeUUID;
    }

    public String getServiceUUIDS() {
        return serviceUUIDS;
    }

    public void setServiceUUIDS(String serviceUUIDS) {
        this.serviceUUIDS = serviceUUIDS;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getServiceReadUUID() {
        return serviceReadUUID;
    }

    public void setServiceReadUUID(String serviceReadUUID) {
        this.serviceReadUUID = serviceReadUUID;
    }

    @DatabaseField(columnName = C_PRODUCTDESC, defaultValue = "")
    private String productDesc;
    @DatabaseField(columnName = C_DEVICENAME, defaultValue = "")
    private String deviceName;
    @DatabaseField(columnName = C_PRODUCTNAME, defaultValue = "")
    private String productName;

    public Boolean getMyBindDevice() {
        return isMyBindDevice;
    }

    public void setMyBindDevice(Boolean myBindDevice) {
        isMyBindDevice = myBindDevice;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getProductBuyUrl() {
        return productBuyUrl;
    }

    public void setProductBuyUrl(String productBuyUrl) {
        this.productBuyUrl = productBuyUrl;
    }


    public String getMacNo() {
        return macNo;
    }

    public void setMacNo(String macNo) {
        this.macNo = macNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public ScalesBean() {

    }

    /**
     * Copies server fields by key with optInt and optString, so a missing key gives 0 for numbers
     * and an empty string for text rather than an exception. A null argument leaves every field at
     * its declared default. Two keys differ from their fields: "id" fills deviceId and
     * "deviceGroupDesc" fills productDesc. userId, isMyBindDevice and the row id are never read
     * from JSON. For example, {"id":7,"macNo":"A1"} yields deviceId 7, macNo "A1", and "" for name
     * and the other strings.
     */
    public ScalesBean(JSONObject ls) {
        synchronized (this) {
            if (ls != null) {
                this.deviceId = ls.optInt("id");
                this.name = ls.optString("name");
                this.productModel = ls.optString("productModel");
                this.productModels = ls.optString("productModels");
                this.productName = ls.optString("productName");
                this.productPictureUrl = ls.optString("productPictureUrl");
                this.productDesc = ls.optString("deviceGroupDesc");
                this.deviceName = ls.optString("deviceName");
                this.productBuyUrl = ls.optString("productBuyUrl");
                this.macNo = ls.optString("macNo");
                this.deviceNo = ls.optString("deviceNo");
                this.productModels = ls.optString("productModels");
                this.serviceReadUUID = ls.optString("serviceReadUUID");
                this.serviceWriteUUID = ls.optString("serviceWriteUUID");
                this.serviceUUIDS = ls.optString("serviceUUIDS");
                this.productId = ls.optInt("productId");
                this.deviceType = ls.optInt("deviceType");
                // Logs the parsed values through toString, which leaves out the UUID, product id,
                // type and description fields.
                Logger.debug(TAG, toString());
            }
        }
    }

    /**
     * Returns false for every instance; no field is consulted.
     */
    public boolean isMini2Wifi() {
        return false;
    }

    /**
     * Also returns false regardless of productModel or deviceType.
     */
    public boolean isHaveWifi() {
        return false;
    }

    /**
     * Covers the identity, product and address fields only; the service UUIDs, userId, deviceType
     * and productDesc are left out.
     */
    @Override
    public String toString() {
        return "ScalesBean deviceId=" + deviceId + " productModel=" + productModel
                + " deviceName=" + deviceName + " productPictureUrl=" + productPictureUrl
                + " productName=" + productName + " productBuyUrl=" + productBuyUrl
                + " macNo=" + macNo + " deviceNo=" + deviceNo
                + " name=" + name;

    }

    /**
     * Shallow copy; every field is a primitive, a String or a Boolean, none of which can change,
     * so the clone can be edited without affecting the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public int compareTo(ScalesBean o) {

        /** 防止为空的时候出现卡退 */
        if (o == null || getMacNo() == null || o.getMacNo() == null) {
            return 0;
        }
        return this.getMacNo().equals(o.getMacNo()) ? 1 : 0;

    }
}
