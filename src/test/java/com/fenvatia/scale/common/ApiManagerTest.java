/*
 * Checks that a Retrofit call made through ApiManager carries the common form parameters and the
 * token header, and that it unwraps the server's result envelope. One MockWebServer serves the
 * whole class. Its dispatcher answers config requests with every domain pointed back at itself and
 * answers any other request with loginAnswer, which each test sets before calling. A session for
 * user 7 and its token is installed before each test, and login blocks until the first response's
 * data arrives.
 */
package com.fenvatia.scale.common;

import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.httpmanager.account.AccountHttpService;
import com.fenvatia.haodong.logic.httpmanager.account.UserInfoModel;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    /** One server for the class: the app reads its address once. */
    private static final MockWebServer server = new MockWebServer();
    /**
     * Read by the dispatcher on the server's thread; each test assigns it before calling login, so
     * the reply matches that case.
     */
    private static String loginAnswer;

    @BeforeClass
    public static void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The account, data, watch and api domains all point at this server, so every
                // later call from the app comes back here.
                if (request.getPath().startsWith("/config/get.json")) {
                    String url = server.url("/").toString();
                    return new MockResponse().setBody("{\"result\":{\"code\":0},\"data\":{\"accountDomain\":\"" + url
                            + "\",\"dataDomain\":\"" + url + "\",\"watchDomain\":\"" + url + "\",\"apiDomain\":\"" + url + "\"}}");
                }
                return new MockResponse().setBody(loginAnswer);
            }
        });
        server.start();
        // The property must be set before the app first reads the base address, which is why the
        // server starts in BeforeClass.
        System.setProperty("haodong.api.baseUrl", server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void logIn() {
        // User 7 with token-7 is what the header and form assertions below expect.
        WatchUserBaseModel user = new WatchUserBaseModel();
        user.setUserId(7);
        user.setAccessToken("token-7");
        UserSession2.getInstance().setUserModel(user);
    }

    private UserInfoModel login() {
        return ApiManager.getInstance().getRetrofitService(AccountHttpService.class)
                .getNormalLogin("ann@example.com", "secret", 1, "1", "uuid", null, null, 2)
                .blockingFirst().getData();
    }

    @Test
    public void callCarriesTheCommonParametersAndReturnsTheData() throws Exception {
        loginAnswer = "{\"result\":{\"code\":0,\"msg\":\"\"},\"data\":{\"userinfo\":{\"id\":7,\"userName\":\"ann\"}}}";

        assertEquals(7, login().getUserinfo().getUserId());

        // takeRequest returns requests in arrival order, and config fetches may come before the
        // login, so those are skipped.
        RecordedRequest request = server.takeRequest();
        while (request.getPath().startsWith("/config/")) {
            request = server.takeRequest();
        }
        assertEquals("/api/android/watch/user/login.d", request.getPath());
        assertEquals("token-7", request.getHeader("accessToken"));
        String form = request.getBody().readUtf8();
        // The @ in the user name is form-encoded as %40.
        assertTrue(form, form.contains("userName=ann%40example.com"));
        assertTrue(form, form.contains("userId=7"));
        assertTrue(form, form.contains("lang=1"));
        assertTrue(form, form.contains("signVersion=3"));
        // Only the presence of the code parameter is checked, not its value.
        assertTrue(form, form.contains("code="));
    }

    @Test
    public void nonZeroResultFailsWithTheServersCodeAndMessage() {
        loginAnswer = "{\"result\":{\"code\":21,\"msg\":\"wrong password\"},\"data\":null}";
        try {
            // A non-zero result code surfaces from blockingFirst as HttpResultError, so fail() is
            // reached only when no error is thrown.
            login();
            fail();
        } catch (HttpResultError e) {
            assertEquals(21, e.getCode());
            assertEquals("wrong password", e.getMsg());
        }
    }
}
