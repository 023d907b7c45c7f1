/*
 * Rewrites outgoing OkHttp requests that carry a Domain-Name header so they go to a domain chosen
 * by that header instead of the shared base URL, and drops the header from the forwarded request.
 * When any domain is empty, the interceptor first reloads saved values from preferences, and if
 * gaps remain it fetches them synchronously from a config endpoint, updates the singleton and
 * saves them back.
 */
package com.fenvatia.scale.common.baseurl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.fenvatia.scale.common.ApiManager;
import com.fenvatia.scale.common.OkHttpManager;
import com.fenvatia.scale.common.lib.AppConstants;
import com.fenvatia.scale.lib.util.StringUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DomainInterceptor implements Interceptor {

    public static final String DOMAIN_NAME_HEADER = "Domain-Name";
    private Context context;
    public DomainInterceptor(Context context){
        this.context = context;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        int headersCount = headers.size();
        Headers.Builder newHeaders = new Headers.Builder();
        String value = null;
        // Strip the Domain-Name header and remember its value
        for (int i = 0; i < headersCount; i++) {
            String name = headers.name(i);

            if (DOMAIN_NAME_HEADER.equals(name)) {
                value = headers.value(i);

            } else {

                newHeaders.add(name, headers.value(i));
            }
        }
        if(StringUtils.isNullString(value)) {
            return chain.proceed(request);
        }
        Request.Builder requestBuilder = request.newBuilder();
        if(!hasAllDomains()) {
            fetchConfig();
        }
        // The header value is checked as a substring of each literal, first match winning; for
        // example DOMAIN_DATA is found only in the second literal and selects the data domain. A
        // value matching none of them is kept and used directly as the replacement.
        if("Domain-Name:DOMAIN_ACCOUNT".contains(value)){
            value = ConfigApiPathModel.getInstance().getAccountDomain();
        }else if("Domain-Name:DOMAIN_DATA".contains(value)){
            value = ConfigApiPathModel.getInstance().getDataDomain();
        }else if("Domain-Name:DOMAIN_WATCH".contains(value)){
            value = ConfigApiPathModel.getInstance().getWatchDomain();
        }else if("Domain-Name:DOMAIN_API".contains(value)){
            value = ConfigApiPathModel.getInstance().getApiDomain();
        }else if("Domain-Name:UPGRADE_API".contains(value)) {
            value = AppConstants.getUpgradeBaseUrl();
        }
        // The singleton getters never return null, so among the matched branches only the upgrade
        // URL can lead here.
        if (value == null) {
            throw new IOException("Domain not available");
        }
        // Replace the base URL with the domain chosen by the header
        String newPath = request.url().toString().replace(ApiManager.BASE_URL, value);

        // String.replace swaps every occurrence of BASE_URL in the URL text, so BASE_URL +
        // "user/info" becomes the chosen domain + "user/info"; the headers set here are the copy
        // without Domain-Name.
        requestBuilder.headers(newHeaders.build());
        requestBuilder.url(newPath);
        Request request2 = requestBuilder.build();
        Response  response = chain.proceed(request2);
        return response;
    }


    /**
     * Loads saved domains only when the data, account or watch domain is empty, yet returns true
     * only when all four, the API domain included, are non-empty afterwards.
     */
    private boolean hasAllDomains() {
        boolean need = false;
        if(StringUtils.isNotNullString(ConfigApiPathModel.getInstance().getDataDomain())) {
            if(StringUtils.isNotNullString(ConfigApiPathModel.getInstance().getAccountDomain())) {
                if(StringUtils.isNotNullString(ConfigApiPathModel.getInstance().getWatchDomain())) {
                    need = true;
                }
            }
        }
        if(!need) {
            //恢复domain
            ConfigUrlPrefs.restoreDomains(context);
        }
        return StringUtils.isNotNullString(ConfigApiPathModel.getInstance().getDataDomain())
                &&StringUtils.isNotNullString(ConfigApiPathModel.getInstance().getAccountDomain())
                &&StringUtils.isNotNullString(ConfigApiPathModel.getInstance().getWatchDomain())
                &&StringUtils.isNotNullString(ConfigApiPathModel.getInstance().getApiDomain());
    }

    /**
     * Failures are printed and swallowed, so intercept carries on with whatever the singleton
     * holds, possibly empty values. The request built here has no Domain-Name header, so if the
     * shared client runs it through this interceptor it passes straight on.
     */
    private void fetchConfig() {
        try {

            String configUrl = AppConstants.getApiBaseUrl() + "config/get.json";

            String url = configUrl;
            Request mRequest = new Request.Builder()
                    .url(url)
                    .get().build();
            Response response = OkHttpManager.getOkHttpClient().newCall(mRequest).execute();
            ResponseBody body;
            try {
                // Copies up to 1 MiB of the body before the response is closed, so it can still be
                // read after close.
                body = response.peekBody(1024 * 1024);
            } finally {
                response.close();
            }

            if(body != null) {
                String responseString = body.string();
                JSONObject resObject = JSON.parseObject(responseString);
                if (resObject != null && resObject.containsKey("data")) {

                    String data = resObject.getString("data");
                    // The data field must be a JSON object whose keys match the singleton's
                    // property names; each parsed value replaces the shared one before all four
                    // are persisted.
                    ConfigApiPathModel domainPathModel = JSON.parseObject(data, ConfigApiPathModel.class);
                    if(domainPathModel != null) {
                        ConfigApiPathModel.getInstance().setAccountDomain(domainPathModel.getAccountDomain());
                        ConfigApiPathModel.getInstance().setDataDomain(domainPathModel.getDataDomain());
                        ConfigApiPathModel.getInstance().setWatchDomain(domainPathModel.getWatchDomain());
                        ConfigApiPathModel.getInstance().setApiDomain(domainPathModel.getApiDomain());
                        //保存domain
                        ConfigUrlPrefs.saveDomains(context);
                    }
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }


    }






}
