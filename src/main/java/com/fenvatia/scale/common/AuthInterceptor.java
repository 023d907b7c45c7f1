/*
 * Adds common parameters, an access token header and an optional signature to outgoing requests.
 * When the server's JSON result code marks the token as expired, it refreshes the token and
 * retries. intercept passes requests that carry Request: Not_Default_Request through untouched,
 * sends POST to doPostWithRetry and every other method to doGetWithRetry. Both read the user id,
 * time token, tokens and signing secret through buildCommonParams on each attempt, so a token
 * stored by refreshAccessToken is used by the retried request. Requests to the token endpoint are
 * never altered, so the refresh call also passes through unchanged if it reaches this interceptor.
 */
package com.fenvatia.scale.common;

import android.content.Context;

import com.fenvatia.scale.common.baseurl.ConfigApiPathModel;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.lib.util.EnumDateFormatter;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.logic.config.ClientConfigJNI;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 描       述：请求签名的网络拦截器
 */

public class AuthInterceptor implements Interceptor {

    /**
     * 网络请求外接抽象接口
     */
    public interface ApiSession {

        Context getContext();

        OkHttpClient getHttpClient();

        String getSignSecret();

        String getAccessToken();

        String getRefreshToken();

        void setAccessToken(String accessToken);

        String getUserId();
    }

    // 带此header的请求跳过公共参数和签名
    public static final String NOT_DEFAULT_REQUEST_HEADER = "Request:Not_Default_Request";

    // 控制是否需要sign的header
    public static final String SIGN_HEADER = "Issign:open";
    public static final String SIGN_VERSION = "3";

    /**
     * Retries continue while the count is 0 to 10, so one request can be re-sent up to 11 times
     * after as many token refreshes.
     */
    public static final int MAX_RETRY_COUNT = 10;

    private static final String HEADER_REQUEST = "Request";
    private static final String HEADER_NOT_DEFAULT = "Not_Default_Request";
    private static final String HEADER_ISSIGN = "Issign";
    private static final String VALUE_OPEN = "open";

        private ApiSession apiSession;

    public AuthInterceptor(ApiSession apiSession) {
        this.apiSession = apiSession;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Headers headers = request.headers();
        boolean signInterceptor = true;
        int headerSize = headers.size();
        // Scans every header rather than using headers.get, so the marker is found even among
        // several Request headers.
        for (int i = 0; i < headerSize; i++) {
            String key = headers.name(i);
            String value = headers.value(i);
            if (HEADER_REQUEST.equals(key) && HEADER_NOT_DEFAULT.equals(value)) {
                signInterceptor = false;
            }
        }

        if (!signInterceptor) {
            return chain.proceed(request);
        }
        // Any method other than POST, such as PUT or DELETE, takes the query-parameter path.
        if ("POST".equals(request.method())) {
            return doPostWithRetry(request, chain, 0);
        }
        else {
            return doGetWithRetry(request, chain, 0);
        }
    }


    private Response doGetWithRetry(Request request, Interceptor.Chain chain, int retryCount) throws IOException {
        // 针对GET请求，只用在query里加上参数
        HttpUrl url = request.url();
        // The token endpoint goes out as is, with no common parameters or access token attached.
        if (isTokenUrl(url != null ? url.url() : null)) {
            return chain.proceed(request);
        }
        // Passing null makes buildCommonParams take the user id from the session.
        String[] params = buildCommonParams(null);
        Request.Builder newRequest = request.newBuilder();
        newRequest.headers(request.headers());
        // addQueryParameter appends, so a parameter the caller already set is sent twice rather
        // than replaced.
        HttpUrl.Builder httpUrl = request.url().newBuilder().addQueryParameter("code", params[1]).addQueryParameter("lang", "" + StringUtils.getDefaultCode())
            .addQueryParameter("signVersion", SIGN_VERSION);
        if (StringUtils.isNotNullString(params[0])) {
            httpUrl.addQueryParameter("userId", params[0]);
        }

        newRequest.url(httpUrl.build());
        // 没有凭证的接口不用传accessTocken
        if (StringUtils.isNotNullString(params[2])) {
            newRequest.header("accessToken", params[2]);
        }
        Response response = chain.proceed(newRequest.build());
        // A retry passes the original request, not the modified one, so parameters are rebuilt
        // with the new token instead of being added a second time. It happens only while
        // isNotNullString accepts the refresh token.
        if (isTokenExpired(response) && retryCount <= MAX_RETRY_COUNT) {
            if (StringUtils.isNotNullString(params[4])) {
                // The expired response is closed before retrying so its connection is released.
                response.close();
                // The returned token is ignored because the retry reads it back from the session.
                // If the refresh fails, the retry still goes out with the old token, bounded by
                // MAX_RETRY_COUNT.
                refreshAccessToken(params[4]);
                return doGetWithRetry(request, chain, ++retryCount);
            }
        }
        return response;
    }

    private Response doPostWithRetry(Request request, Interceptor.Chain chain, int retryCount) throws IOException {
        Request.Builder newRequest = request.newBuilder();
        HttpUrl oldUrl = request.url();
        Headers headers = request.headers();
        newRequest.headers(headers);

        if (isTokenUrl(oldUrl != null ? oldUrl.url() : null)) {
            return chain.proceed(request);
        }


        // Only form bodies are extended, so other POST bodies go out without common parameters,
        // token header or signature.
        if (!(request.body() instanceof FormBody)) {
            return chain.proceed(request);
        }

        // 拼装新FormBody
        FormBody.Builder formBuilder = new FormBody.Builder();
        FormBody oldFormBody = (FormBody) request.body();
        int paramsLength = oldFormBody.size();
        // Copies the caller's fields first, so the common parameters follow them in the body.
        for (int i = 0; i < paramsLength; i++) {
            formBuilder.add(oldFormBody.name(i), oldFormBody.value(i));
        }

        String[] params = buildCommonParams(null);
        if (StringUtils.isNotNullString(params[0])) {
            formBuilder.add("userId", params[0]);
        }
        formBuilder.add("lang", "" + StringUtils.getDefaultCode()).add("code", params[1]).add("signVersion", SIGN_VERSION);

        // 获取请求头Issign，判断是否需要对参数进行签名
        if (headers != null) {
            String issign = headers.get(HEADER_ISSIGN);
            if (issign != null && issign.equals(VALUE_OPEN)) {
                // The signature covers the caller's fields plus userId, lang, code and
                // signVersion, but not the sign field added after it.
                String sign = signParams(formBuilder.build(), params[3]);
                formBuilder.add("sign", sign);
            }
        }

        // 没有凭证的接口不用传accessTocken
        if (StringUtils.isNotNullString(params[2])) {
            newRequest.header("accessToken", params[2]);
        }
        newRequest.post(formBuilder.build());
        newRequest.url(oldUrl);
        Response response = chain.proceed(newRequest.build());
        if (isTokenExpired(response) && retryCount <= MAX_RETRY_COUNT) {
            if (StringUtils.isNotNullString(params[4])) {
                response.close();
                refreshAccessToken(params[4]);
                return doPostWithRetry(request, chain, ++retryCount);
            }
        }
        return response;
    }

    /**
     * 判断请求URL是否换取凭证的URL
     * @param originalUrl 请求原始URL
     * @return 是否换取凭证的URL.
     */
    private boolean isTokenUrl(URL originalUrl) {
        if (originalUrl != null && originalUrl.toString().contains("android/auth/token.d")) {
            return true;
        }
        return false;
    }

    // 对提交的body中的参数进行签名，返回签名字符串
    private String signParams(FormBody formBody, String signSecret) {
        // The HashMap keeps only the last value of a repeated field name, and the TreeMap then
        // orders keys alphabetically for the native signer. With no secret set, the literal test
        // is passed instead.
        Map<String, String> params = new HashMap<String, String>();
        int paramsLength = formBody.size();
        for (int i = 0; i < paramsLength; i++) {
            params.put(formBody.name(i), formBody.value(i));
        }

        String sign = ClientConfigJNI.getSignValue(apiSession.getContext(), new TreeMap<String, String>(params), signSecret == null ? "test" : signSecret);
        return sign;
    }

    /**
     * 重新换取新的凭证
     * @param currentRefreshToken 当前凭证
     */
    private String refreshAccessToken(String currentRefreshToken) {
        try {
            // 生成调用换取新凭证
            Map<String, String> params = new HashMap<String, String>();
            // The URL travels in the map for the request line and is skipped when the form body is
            // built.
            params.put("url", ConfigApiPathModel.getInstance().getAccountDomain() + "api/android/auth/token.d");
            params.put("refreshToken", currentRefreshToken);

            params.put("code", "" + System.currentTimeMillis());
            params.put("signVersion", SIGN_VERSION);
            params.put("regionId", "3");

            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey().equals("url")) {
                    continue;
                }
                body.add(entry.getKey(), entry.getValue());
            }

            FormBody formBody = body.build();
            Request request = new Request.Builder().url(params.get("url")).post(formBody).build();
            // Runs synchronously on the session's client, outside the current chain.
            Response refreshResponse = apiSession.getHttpClient().newCall(request).execute();
            ResponseBody response;
            try {
                // peekBody copies up to 1 MiB into memory, so the copy stays readable after the
                // response is closed in the finally block.
                response = refreshResponse.peekBody(1024 * 1024 * 1);
            } finally {
                refreshResponse.close();
            }
            // Yields the new token only when the body is JSON with data.accessToken. Non-JSON
            // text, a missing field or an I/O failure returns null and leaves the session token
            // unchanged.
            if (response != null) {
                JSONObject jsonBody = new JSONObject(response.string());
                if (jsonBody.has("data")) {
                    JSONObject data = jsonBody.optJSONObject("data");
                    if (data != null && data.has("accessToken")) {
                        String accessToken = data.optString("accessToken");
                        apiSession.setAccessToken(accessToken);
                        return accessToken;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断Token是否过期，result code为131、1303或1301时返回true
     * @return true:Token过期，false：Token有效
     */
    private boolean isTokenExpired(Response response) {
        // Only 2xx responses are inspected; any other status is handed back without a retry.
        if (response != null && response.isSuccessful()) {
            if (response.body() != null) {
                try {
                    // peekBody reads a copy, so the caller can still consume the body of a
                    // response that is returned.
                    String body = response.peekBody(1024 * 1024 * 1).string();
                    JSONObject jsonBody = new JSONObject(body);
                    if (jsonBody.has("result")) {
                        // A result that is not a JSON object makes getJSONObject throw, which is
                        // caught and treated as not expired.
                        JSONObject result = jsonBody.getJSONObject("result");
                        if (result.has("code")) {
                            int resultCode = result.optInt("code");
                            if (resultCode == 131 || resultCode == 1303 || resultCode == 1301) {
                                return true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }



    /**
     * 构建通用参数，包括userId, code, accessToken, signSecret, refreshToken
     * @param userId userId
     */
    public String[] buildCommonParams(String userId) {
        // Callers read the array by position: 0 user id, 1 time token, 2 access token, 3 signing
        // secret, 4 refresh token.
        String[] params = new String[5];
        // String concatenation turns a null session user id into the text null.
        String loginUserId = userId == null ? "" + apiSession.getUserId() : userId;
        String currUserId = getTimeToken();
        String accessToken = apiSession.getAccessToken();
        String signSecret = apiSession.getSignSecret();
        String refreshToken = apiSession.getRefreshToken();
        params[0] = loginUserId;
        params[1] = currUserId;
        params[2] = accessToken;
        params[3] = signSecret;
        params[4] = refreshToken;
        return params;
    }

    public static String getTimeToken() {
        Date now = new Date();
        // Formatting to minutes drops the seconds before the value is parsed back through
        // DateFormatUtils.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = formatter.format(now);
        Date fromatDate = DateFormatUtils.parseDate(dateString, EnumDateFormatter.DATE_TIME_MM_STR);
        // Integer arithmetic turns milliseconds into seconds rounded down to a multiple of 100.
        // For example, 123,456,789,000 ms becomes 1,234,567 after dividing by 100000, then
        // 123,456,700.
        long time = fromatDate.getTime() / 100000 * 100;
        return "" + time;
    }
}
