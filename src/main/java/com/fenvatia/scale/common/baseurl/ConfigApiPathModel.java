/*
 * Holds the four service domain strings as one process-wide instance, created lazily by the nested
 * holder class on the first getInstance call. Setters store values as given, null included, while
 * each getter turns a null field into an empty string, so callers never receive null.
 */
package com.fenvatia.scale.common.baseurl;

import java.io.Serializable;

public class ConfigApiPathModel  implements Serializable {
    private String accountDomain = null;
    private String dataDomain = null;
    private String watchDomain = null;
    private String apiDomain = null;


    private static class Holder {
        static ConfigApiPathModel instance = new ConfigApiPathModel();
    }


    private ConfigApiPathModel() {
    }

    public static ConfigApiPathModel getInstance() {
        return Holder.instance;
    }

    public String getAccountDomain() {

        if(accountDomain == null) {
            return "";
        }
        return accountDomain;
    }

    public void setAccountDomain(String accountDomain) {
        this.accountDomain = accountDomain;
    }

    public String getDataDomain() {
        if(dataDomain == null) {
            return "";
        }
        return dataDomain;
    }

    public void setDataDomain(String dataDomain) {
        this.dataDomain = dataDomain;
    }

    public String getWatchDomain() {
        if(watchDomain == null) {
            return "";
        }
        return watchDomain;
    }

    public void setWatchDomain(String watchDomain) {
        this.watchDomain = watchDomain;
    }

    public String getApiDomain() {
        if(apiDomain == null) {
            return "";
        }
        return apiDomain;
    }

    public void setApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }

    /**
     * Deserialization hands back the shared instance instead of the newly read copy, so only one
     * instance stays in use.
     */
    private Object readResolve() {
        return Holder.instance;
    }
}
