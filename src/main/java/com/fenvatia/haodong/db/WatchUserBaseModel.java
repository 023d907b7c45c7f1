/*
 * Holds one app user's account and profile as a row of table_01 through ORMLite, with fastjson
 * annotations renaming a few fields in JSON. Most fields are plain columns behind getters and
 * setters. age, smsCode and openAccessToken have no @DatabaseField, so they live only on the
 * object. getAge recomputes age from birthday and caches it, and getBleUserbase copies profile
 * fields into a new BleParams. compareTo works as a field-by-field equality test that returns only
 * 0 or 1, and it compares strings through isTwoStringEqual, which treats two nulls as equal.
 */
package com.fenvatia.haodong.db;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fenvatia.haodong.logic.bluetooh.BleParams;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.lib.util.NumberUtils;

import java.io.Serializable;

/**
 * Implements Cloneable, so the inherited Object.clone call in clone() succeeds instead of
 * throwing.
 */
@DatabaseTable(tableName = "table_01")
public class WatchUserBaseModel implements Serializable, Cloneable, Comparable<WatchUserBaseModel> {

    public static final String C_ID = "c_01";

    public static final String C_USER_ID = "c_02";

    public static final String C_PHONE_NO = "c_05";

    public static final String C_USER_NAME = "c_04";

    public static final String C_PASSWORD = "c_10";

    public static final String C_STATUS = "c_11";

    public static final String C_REGISTER_TYPE = "c_12";

    public static final String C_REAL_NAME = "c_14";

    public static final String C_AVATAR_URL = "c_15";

    public static final String C_BIRTHDAY = "c_16";

    public static final String C_SEX = "c_17";

    public static final String C_UNIT = "c_18";

    public static final String C_HEIGHT = "c_19";

    public static final String C_BASIS_WEIGHT = "c_23";

    public static final String C_BASIS_FAT = "c_24";

    public static final String C_FRIST_WEIGHT = "c_25";

    public static final String C_IS_SYNC_BLE = "c_26";

    public static final String C_IS_SYNC_CLOUD = "c_27";

    public static final String C_PUID = "c_28";

    public static final String C_RELEVANCENAME = "c_29";

    public static final String C_DESCRIPTION = "c_30";

    public static final String C_INDEXIMAGEURL = "c_31";

    public static final String C_EXITDEVICE = "c_32";

    public static final String C_FAMILY_USE_NUM = "c_33";

    /**
     * registerType's column defaults to "1", the same value as this constant.
     */
    public static final int REGISTER_TYPE_PHONE = 1;// 手机注册

    public static final int REGISTER_TYPE_EMAIL = 2;

    public static final int REGISTER_TYPE_WEIBO = 4;// 微博注册

    public static final int REGISTER_TYPE_WEIXIN = 5;// 微信注册

    public static final int REGISTER_TYPE_QQ = 6;// qq注册

    public static final String C_RANDOM_KEY = "c_35";

    public static final String C_ACCESS_TOKEN = "c_36";

    public static final String C_REFRESH_TOKEN = "c_37";

    public static final String C_BIND_INFO = "c_38";

    public static final String C_UPDATE_TIME = "c_39";

    public static final String C_CREATE_TIME = "c_40";

    /**
     * ORMLite assigns this local key when the row is created. It is separate from userId, which is
     * filled from the JSON key "id".
     */
    @DatabaseField(columnName = C_ID, generatedId = true)
    private int mModelId;

    @DatabaseField(columnName = C_DESCRIPTION)
    private String description;// 描述

    public int getModelId() {
        return mModelId;
    }

    public void setModelId(int mModelId) {
        this.mModelId = mModelId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @DatabaseField(columnName = C_USER_ID, defaultValue = "0")
    @JSONField(name = "id")
    private int userId;

    /**
     * Object.clone copies fields shallowly, so the clone shares the same String instances.
     * compareTo then reports 0 against the original until one of its compared fields changes.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Recomputes age only when birthday is greater than the current date number minus 1000000.
     * Otherwise it returns the cached age from setAge or an earlier call. A birthday of 0, the
     * Java initial value, fails this test for any current value of at least 1000000, so age stays
     * as last set. The method also overwrites the age field, so a later toString shows the
     * recomputed value.
     */
    public int getAge() {
        if (birthday > DateFormatUtils.getCurrentDateNum() - 1000000) {
            age = NumberUtils.getAgeFromBirthday(birthday);
        }
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @DatabaseField(columnName = C_USER_NAME, width = 50)
    private String userName;

    @DatabaseField(columnName = C_PHONE_NO, width = 50)
    private String phoneNo;

    @DatabaseField(columnName = C_PASSWORD)
    private String password;

    @DatabaseField(columnName = C_STATUS)
    private short status;

    @DatabaseField(columnName = C_REGISTER_TYPE, defaultValue = "1")
    private short registerType;

    @DatabaseField(columnName = C_REAL_NAME)
    private String realName;

    @DatabaseField(columnName = C_AVATAR_URL)
    private String avatarUrl;

    /**
     * The column default 19900000 differs from the Java initial value 0, so birthday can be
     * non-null in both cases yet hold different numbers.
     */
    @DatabaseField(canBeNull = false, columnName = C_BIRTHDAY, defaultValue = "19900000")
    private int birthday = 0;

    @DatabaseField(canBeNull = false, columnName = C_SEX, defaultValue = "1")
    private short sex = 1;

    @DatabaseField(canBeNull = false, columnName = C_UNIT, defaultValue = "1")
    private short unit = 1;

    @DatabaseField(canBeNull = false, columnName = C_HEIGHT, defaultValue = "0")
    private int height = 0;

    // 以下属性做为属性显示，不做DB持久化
    private int age = 0;// 年龄

    /**
     * firstFat is stored in the column named by C_BASIS_FAT, and basisWeight uses the JSON key
     * "lastWeight". The Java names, column constants and JSON keys therefore do not line up one to
     * one.
     */
    @DatabaseField(columnName = C_BASIS_FAT, defaultValue = "0.0")
    private float firstFat = 0.0f;

    @DatabaseField(columnName = C_BASIS_WEIGHT, defaultValue = "0.0")
    @JSONField(name = "lastWeight")
    private float basisWeight = 0.0f;

    @DatabaseField(columnName = C_FRIST_WEIGHT, defaultValue = "0.0")
    private float firstWeight = 0.0f;

    @DatabaseField(columnName = C_IS_SYNC_BLE)
    private boolean isSyncBle = false;// 用户是否同步数据成功

    @DatabaseField(columnName = C_IS_SYNC_CLOUD)
    private boolean isSyncCloud = false;// 是否向云端同步数据成功

    /**
     * A value of 0 makes isMainUser return true. Any other value, negative included, makes it
     * false.
     */
    @DatabaseField(columnName = C_PUID)
    private int PUId = 0;

    @DatabaseField(columnName = C_FAMILY_USE_NUM)
    private int familyUseNum;// 家庭使用次数

    @DatabaseField(columnName = C_RELEVANCENAME)
    private short relevanceName = 0;// 关联名称(与你的关系)

    @DatabaseField(columnName = C_INDEXIMAGEURL)
    private String indexImgUrl;// 大首页图片地址

    @DatabaseField(columnName = C_EXITDEVICE, canBeNull = false)
    private short exitDevice = 0;

    // 根据PUId,判断是否为多用户下的主用户
    public boolean isMainUser() {
        return PUId == 0;
    }

    public int getFamilyUseNum() {
        return familyUseNum;
    }

    public void setFamilyUseNum(int familyUseNum) {
        this.familyUseNum = familyUseNum;
    }

    /**
     * Raises the count in memory only. The stored column changes when the object is saved again,
     * and the count wraps to a negative number past Integer.MAX_VALUE.
     */
    public void addFamilyUseNum() {
        familyUseNum += 1;
    }

    public short getRelevanceName() {
        return relevanceName;
    }

    public void setRelevanceName(short relevanceName) {
        this.relevanceName = relevanceName;
    }

    /**
     * Not a column, so it holds a value only for the life of this object.
     */
    private String smsCode = "";// 短信验证码

    @DatabaseField(columnName = C_ACCESS_TOKEN)
    @JSONField(name = "accessToken")
    private String accessToken;// 登录令牌

    @DatabaseField(columnName = C_REFRESH_TOKEN)
    @JSONField(name = "refreshToken")
    private String refreshToken;// 用来刷新令牌

    @DatabaseField(columnName = C_RANDOM_KEY)
    private String randomKey;// 随机数

    @DatabaseField(columnName = C_BIND_INFO)
    private String bindInfo;// 绑定信息

    @DatabaseField(columnName = C_UPDATE_TIME)
    private long updateTime;// 更新时间

    /**
     * Not a column, unlike accessToken and refreshToken, so it is lost once the object is reloaded
     * from the table.
     */
    private String openAccessToken;// 第三方登录授权验证口令

    @DatabaseField(columnName = C_CREATE_TIME)
    private long createTime;// 用户创建时间

    /**
     * Prints the cached age field rather than calling getAge. It leaves out the sync flags,
     * familyUseNum, the tokens, randomKey, bindInfo and openAccessToken.
     */
    @Override
    public String toString() {
        return "UserBase [mModelId=" + mModelId + ", userId=" + userId + ", userName=" + userName + ", phoneNo="
                + phoneNo + ", password=" + password + ", status=" + status + ", registerType=" + registerType +
                ", realName=" + realName + ", avatarUrl=" + avatarUrl + ", birthday=" + birthday + ", sex=" + sex +
                ", unit=" + unit + ", height=" + height + " updateTime=" + updateTime +
                ",   basisWeight=" + basisWeight +
                ", firstFat=" + firstFat + ", fristWeight=" + firstWeight + ",relevanceName=" + relevanceName + ", age=" + age +
                ", puid=" + PUId + ", description=" + description + ", indexImgUrl=" + indexImgUrl + ", exitDevice=" + exitDevice + ", smsCode=" + smsCode + ", createTime=" + createTime + "]";
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public short getRegisterType() {
        return registerType;
    }

    public void setRegisterType(short registerType) {
        this.registerType = registerType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public short getSex() {
        return sex;
    }

    public void setSex(short sex) {
        this.sex = sex;
    }

    public short getUnit() {
        return unit;
    }

    public void setUnit(short unit) {
        this.unit = unit;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getBasisWeight() {
        return basisWeight;
    }

    public void setBasisWeight(float basisWeight) {
        this.basisWeight = basisWeight;
    }

    public float getFirstFat() {
        return firstFat;
    }

    public void setFirstFat(float firstFat) {
        this.firstFat = firstFat;
    }

    public float getFirstWeight() {
        return firstWeight;
    }

    public void setFirstWeight(float firstWeight) {
        this.firstWeight = firstWeight;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isSyncBle() {
        return isSyncBle;
    }

    public void setSyncBle(boolean syncBle) {
        isSyncBle = syncBle;
    }

    public boolean isSyncCloud() {
        return isSyncCloud;
    }

    public void setSyncCloud(boolean syncCloud) {
        isSyncCloud = syncCloud;
    }

    public int getPUId() {
        return PUId;
    }

    public void setPUId(int PUId) {
        this.PUId = PUId;
    }

    public String getIndexImgUrl() {
        return indexImgUrl;
    }

    public void setIndexImgUrl(String indexImgUrl) {
        this.indexImgUrl = indexImgUrl;
    }

    public short getExitDevice() {
        return exitDevice;
    }

    public void setExitDevice(short exitDevice) {
        this.exitDevice = exitDevice;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * Returns 0 only when every listed field matches, and 1 otherwise. It never returns a negative
     * value, so a.compareTo(b) and b.compareTo(a) both give 1 for differing users. mModelId,
     * phoneNo, password, tokens, sync flags, familyUseNum, age, smsCode, randomKey and bindInfo
     * are not compared, so two objects differing only there give 0. Floats are compared with ==,
     * so 72.0f and 72.00001f count as different.
     */
    @Override
    public int compareTo(@NonNull WatchUserBaseModel another) {
        if (this.userId == another.getUserId() &&
                isTwoStringEqual(this.userName, another.getUserName()) &&
                this.status == another.getStatus() &&
                this.registerType == another.getRegisterType() &&
                isTwoStringEqual(this.realName, another.getRealName()) &&
                this.birthday == another.getBirthday() &&
                this.sex == another.getSex() &&
                this.unit == another.getUnit() &&
                this.height == another.getHeight() &&
                this.firstFat == another.getFirstFat() &&
                this.basisWeight == another.getBasisWeight() &&
                this.firstWeight == another.getFirstWeight() &&
                this.PUId == another.getPUId() &&
                this.relevanceName == another.getRelevanceName() &&
                this.exitDevice == another.getExitDevice() &&
                this.updateTime == another.getUpdateTime() &&
                this.createTime == another.getCreateTime() &&
                isTwoStringEqual(this.avatarUrl, another.getAvatarUrl()) &&
                isTwoStringEqual(this.description, another.getDescription()) &&
                isTwoStringEqual(this.indexImgUrl, another.getIndexImgUrl())) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Compares any two strings despite the parameter names. Both null gives true, exactly one null
     * gives false, and otherwise String.equals decides. For example, (null, "a") gives false,
     * while ("a", "a") and (null, null) give true.
     */
    public boolean isTwoStringEqual(String avatarUrl, String avatarUrl1) {
        if (avatarUrl != null && avatarUrl1 != null && avatarUrl.equals(avatarUrl1)) {
            return true;
        }
        if (avatarUrl == null && avatarUrl1 == null) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new BleParams on every call, so changing the result does not affect this user.
     * getAge runs first and may update the cached age. The remaining values are copied as they
     * are: unit goes to mode, userId to index, basisWeight to scale, sex to level, isSyncBle to
     * enabled, and height to offset.
     */
    public BleParams getBleUserbase() {
        BleParams bleParams = new BleParams();
        bleParams.setInterval(getAge());
        bleParams.setMode(this.unit);
        bleParams.setIndex(this.userId);
        bleParams.setScale(this.basisWeight);
        bleParams.setLevel(this.sex);
        bleParams.setEnabled(isSyncBle);
        bleParams.setOffset(this.height);
        return bleParams;
    }

    public String getOpenAccessToken() {
        return openAccessToken;
    }

    public void setOpenAccessToken(String openAccessToken) {
        this.openAccessToken = openAccessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    public String getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(String bindInfo) {
        this.bindInfo = bindInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
