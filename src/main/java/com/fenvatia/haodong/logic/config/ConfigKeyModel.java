/*
 * Holds the public key returned by the key-configuration request; fastjson maps it from the JSON
 * field pubKey.
 */
package com.fenvatia.haodong.logic.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ConfigKeyModel implements Serializable {

    /**
     * 返回的公匙
     */
    @JSONField(name = "pubKey")
    private String mPubKey = null;

    public String getPubKey() {
        return mPubKey;
    }

    public void setPubKey(String pubKey) {
        mPubKey = pubKey;
    }
}
