/*
 * Stand-in for the product's HTTP API servers, which cannot be had: the account, data, watch and
 * api domains, the firmware upgrade host and the AGPS host. It listens on a free loopback port,
 * keeps its state in memory and answers the endpoints that the app's Retrofit services, its
 * interceptors and its downloaders call, in the envelope {result:{code,msg},data}. start() points
 * the app's settings (system properties haodong.api.baseUrl, haodong.upgrade.baseUrl,
 * haodong.agps.url) at it. The catalogue it serves is stubs/server/catalog.json (see Catalog).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import static server.Catalog.obj;
import static server.Catalog.objects;

public class ReplacementServer {

    public static final String API_BASE_URL = "haodong.api.baseUrl";
    public static final String UPGRADE_BASE_URL = "haodong.upgrade.baseUrl";
    public static final String AGPS_URL = "haodong.agps.url";

    /** Codes that AuthInterceptor answers with a token refresh. */
    static final int NOT_LOGGED_IN = 131;
    static final int TOKEN_EXPIRED = 1301;
    static final int TOKEN_INVALID = 1303;

    private static final long TOKEN_LIFETIME_MILLIS = 2 * 60 * 60 * 1000L;
    private static final int PAGE_SIZE = 2;
    private static final long DAY = 24 * 60 * 60;
    /** How fast files go out, in bytes a second; 0: at once. */
    private static volatile int fileBytesPerSecond;

    private static ReplacementServer shared;

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Catalog catalog;
    private final KeyPair keys;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();

    // State, guarded by this.
    private int nextId = 1;
    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, long[]> sessions = new HashMap<>();          // accessToken -> {userId, expiry}
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();              // address -> last code sent
    private final Map<Integer, List<JSONObject>> watches = new HashMap<>();
    private final Map<Integer, String> lengthUnits = new HashMap<>();
    private final Map<Integer, List<JSONObject>> schedules = new HashMap<>();
    private final Map<Integer, Map<String, List<JSONObject>>> records = new HashMap<>();
    private final Map<Integer, List<JSONObject>> joinedCourses = new HashMap<>();
    private final List<JSONObject> courseReports = new ArrayList<>();
    private final Map<Integer, JSONObject> previews = new HashMap<>();
    private final Map<Integer, List<JSONObject>> plans = new HashMap<>();
    private final List<JSONObject> errorLogs = new ArrayList<>();
    private final List<JSONObject> upgradeReports = new ArrayList<>();

    private ReplacementServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        catalog = Catalog.load(baseUrl);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        addRoutes();
    }

    /**
     * Starts a server on a free loopback port and points the app's settings at it. The server's
     * threads are daemon threads, so a JVM that only runs it ends when its other threads end.
     */
    public static ReplacementServer start() {
        try {
            ReplacementServer server = new ReplacementServer();
            // The dispatcher thread takes its daemon status from the thread that starts it.
            Thread starter = new Thread(server.http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty(API_BASE_URL, server.baseUrl);
            System.setProperty(UPGRADE_BASE_URL, server.baseUrl);
            System.setProperty(AGPS_URL, server.baseUrl + "GetOfflineData.ashx?gnss=gps,glo;period=1;resolution=1");
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("replacement server did not start", e);
        }
    }

    /**
     * One server for the whole JVM, started on first use. The app reads its base URL once into
     * statics (ApiManager.BASE_URL, ConfigApiPathModel), so tests that run in one JVM share it.
     */
    public static synchronized ReplacementServer shared() {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        synchronized (ReplacementServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ReplacementServer server = start();
        System.out.println(server.getBaseUrl());
        new CountDownLatch(1).await();
    }

    // ---- what tests read ----

    /** The verification code last sent to a phone number or e-mail address, or null. */
    public synchronized String getLastCode(String address) {
        return codes.get(address);
    }

    /** The stored users: id, userName, password (plain), profile fields. */
    public synchronized List<JSONObject> getUsers() {
        return new ArrayList<>(users.values());
    }

    public synchronized JSONObject getUser(String userName) {
        return findUser(userName);
    }

    /** Forgets every user and everything stored for them (the key pair and catalogue stay). */
    public synchronized void reset() {
        users.clear();
        sessions.clear();
        refreshTokens.clear();
        codes.clear();
        watches.clear();
        lengthUnits.clear();
        schedules.clear();
        records.clear();
        joinedCourses.clear();
        courseReports.clear();
        previews.clear();
        plans.clear();
        errorLogs.clear();
        upgradeReports.clear();
        fileBytesPerSecond = 0;
    }

    /** A slow line for the files (course packages, media) from now on, in bytes a second; 0 for none. */
    public void setFileRate(int bytesPerSecond) {
        fileBytesPerSecond = bytesPerSecond;
    }

    /** Makes every access token issued so far expired (the refresh tokens stay valid). */
    public synchronized void expireAccessTokens() {
        for (long[] session : sessions.values()) {
            session[1] = 0;
        }
    }

    public synchronized List<JSONObject> getWatches(int userId) {
        return new ArrayList<>(list(watches, userId));
    }

    public synchronized String getLengthUnit(int userId) {
        return lengthUnit(userId);
    }

    public synchronized List<JSONObject> getSchedules(int userId) {
        return new ArrayList<>(list(schedules, userId));
    }

    /** Uploaded watch records of one kind: normal, heartrate, sleep, daily or sport. */
    public synchronized List<JSONObject> getRecords(int userId, String kind) {
        return new ArrayList<>(records(userId, kind));
    }

    public synchronized List<JSONObject> getJoinedCourses(int userId) {
        return new ArrayList<>(list(joinedCourses, userId));
    }

    public synchronized List<JSONObject> getCourseReports(int userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : courseReports) {
            if (r.getIntValue("userId") == userId) {
                list.add(r);
            }
        }
        return list;
    }

    /** Saved training plans, each with its days, courses and feedback. */
    public synchronized List<JSONObject> getPlans(int userId) {
        return new ArrayList<>(list(plans, userId));
    }

    /** Course download errors reported through exercise/logRecord.d. */
    public synchronized List<JSONObject> getErrorLogs() {
        return new ArrayList<>(errorLogs);
    }

    /** Firmware download states reported to the upgrade host. */
    public synchronized List<JSONObject> getUpgradeReports() {
        return new ArrayList<>(upgradeReports);
    }

    // ---- HTTP plumbing ----

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply sent as it is, without the envelope. */
    private static final class Bare {
        final Object json;

        Bare(Object json) {
            this.json = json;
        }
    }

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String text) throws IOException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        String p(String name) {
            return params.get(name);
        }

        String need(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(100, "missing parameter " + name);
            }
            return v;
        }

        int i(String name) {
            try {
                return (int) Double.parseDouble(need(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(101, "bad parameter " + name);
            }
        }

        int i(String name, int fallback) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() ? fallback : i(name);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        try {
            Req r = new Req(ex);
            byte[] file = catalog.file(r.path);
            if (file != null) {
                sendFile(ex, r.path, file);
                return;
            }
            Handler handler = routes.get(r.path);
            if (handler == null) {
                status = 404;
                send(ex, 404, envelope(404, "no such endpoint: " + r.path, null));
                return;
            }
            Object data;
            try {
                synchronized (this) {
                    data = handler.handle(r);
                }
            } catch (ApiError e) {
                send(ex, 200, envelope(e.code, e.getMessage(), null));
                return;
            }
            if (data instanceof Bare) {
                send(ex, 200, JSON.toJSONString(((Bare) data).json));
            } else {
                send(ex, 200, envelope(0, "success", data));
            }
        } catch (Exception e) {
            status = 500;
            e.printStackTrace();
            send(ex, 500, envelope(500, String.valueOf(e), null));
        } finally {
            if (System.getProperty("haodong.server.log") != null) {
                System.err.println("server: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
            }
        }
    }

    private static String envelope(int code, String msg, Object data) {
        JSONObject out = obj("result", obj("code", code, "msg", msg));
        out.put("data", data);
        return JSON.toJSONString(out, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends a file, honouring a single "Range: bytes=a-b" as the downloader asks on a resume. */
    private static void sendFile(HttpExchange ex, String path, byte[] file) throws IOException {
        ex.getResponseHeaders().set("Content-Type", Catalog.contentType(path));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + Media.md5(file) + "\"");
        int from = 0;
        int to = file.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] ends = range.substring(6).split("-", -1);
            try {
                from = ends[0].isEmpty() ? file.length - Integer.parseInt(ends[1]) : Integer.parseInt(ends[0]);
                if (!ends[0].isEmpty() && !ends[1].isEmpty()) {
                    to = Math.min(to, Integer.parseInt(ends[1]));
                }
                if (from < 0 || from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                    ex.sendResponseHeaders(416, -1);
                    ex.close();
                    return;
                }
                status = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
            } catch (NumberFormatException e) {
                from = 0;
            }
        }
        int length = to - from + 1;
        ex.sendResponseHeaders(status, "HEAD".equals(ex.getRequestMethod()) ? -1 : length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!"HEAD".equals(ex.getRequestMethod())) {
                int rate = fileBytesPerSecond;
                int chunk = rate > 0 ? Math.max(1, rate / 10) : length;
                for (int at = from; at < from + length; at += chunk) {
                    out.write(file, at, Math.min(chunk, from + length - at));
                    out.flush();
                    if (rate > 0) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void addRoutes() {
        routes.put("config/get.json", r -> obj("accountDomain", baseUrl, "dataDomain", baseUrl, "watchDomain", baseUrl,
                "apiDomain", baseUrl));
        // accounts (DOMAIN_ACCOUNT, DOMAIN_API)
        routes.put("api/android/watch/user/prelogin.json", r -> obj("pubKey",
                Base64.getEncoder().encodeToString(keys.getPublic().getEncoded())));
        routes.put("api/android/watch/user/check-register.json", this::checkRegister);
        routes.put("api/android/verify/v3/code.d", this::sendCode);
        routes.put("api/android/verify/v3/check-code.d", this::checkCode);
        routes.put("api/android/watch/user/register.d", this::register);
        routes.put("api/android/watch/user/login.d", this::login);
        routes.put("api/android/watch/user/sms-login.d", this::smsLogin);
        routes.put("api/android/watch/user/update-password.d", this::updatePassword);
        routes.put("api/android/watch/user/edit.d", this::editUser);
        routes.put("api/android/auth/token.d", this::refreshToken);
        // watch, settings, reminders, guides, dials, weather (DOMAIN_WATCH)
        routes.put("api/android/device/bind.d", this::bindWatch);
        routes.put("api/android/device/update.d", this::updateWatch);
        routes.put("api/android/device/unbind.d", this::unbindWatch);
        routes.put("api/android/device/bind/list.json", r -> list(watches, user(r)));
        routes.put("api/android/setting/get.json", r -> obj("lenghtUnit", lengthUnit(user(r))));
        routes.put("api/android/setting/save.d", this::saveUnit);
        routes.put("api/android/event/list.json", this::listSchedules);
        routes.put("api/android/event/save.d", this::saveSchedule);
        routes.put("api/android/event/edit.d", this::editSchedule);
        routes.put("api/android/event/delete.d", this::deleteSchedule);
        routes.put("api/android/device/guide/list.json", this::guides);
        routes.put("api/android/device/dial/list.json", this::dials);
        routes.put("api/android/weather/get.json", this::weather);
        // upgrade host
        routes.put("api/iot/connect", this::checkFirmware);
        routes.put("api/iot/data", this::reportUpgrade);
        // courses
        routes.put("api/android/train/course/banner.json", this::banners);
        routes.put("api/android/train/course/discover.json", this::discover);
        routes.put("api/android/train/course/list-course.json", this::listCourses);
        routes.put("api/android/train/course/course-tags-list.json", this::tags);
        routes.put("api/android/train/course/query-course-detail.json", this::courseDetail);
        routes.put("api/android/train/course/join-course.d", this::joinCourse);
        routes.put("api/android/train/course/delete.d", this::deletePlanOrCourse);
        routes.put("exercise/logRecord.d", this::logRecord);
        routes.put("api/android/train/course/save-course-report.d", this::saveCourseReport);
        routes.put("api/android/train/course/get-course-report.json", this::getCourseReport);
        routes.put("api/android/train/course/list-course-report.json", this::listCourseReports);
        routes.put("api/android/train/course/today-train.json", this::todayTrain);
        routes.put("api/android/train/course/today-course.json", this::todayCourses);
        // plans
        routes.put("api/android/train/course/list-train-plan.json", this::listPlans);
        routes.put("api/android/train/course/generate-train.json", this::generatePlan);
        routes.put("api/android/train/course/save-train.d", this::savePlan);
        routes.put("api/android/train/course/get-train-plan.json", this::getPlan);
        routes.put("api/android/train/course/train-report.json", this::planReport);
        routes.put("api/android/train/course/save-train-report-feedback.d", this::planFeedback);
        // watch data (DOMAIN_DATA)
        routes.put("api/android/watch/normal/save.d", r -> upload(r, "normal", "dateNum"));
        routes.put("api/android/watch/heartrate/save.d", r -> upload(r, "heartrate", "dateNum"));
        routes.put("api/android/watch/sleep/save.d", r -> upload(r, "sleep", "dateNum"));
        routes.put("api/android/watch/daily/save.d", r -> upload(r, "daily", "dateNum"));
        routes.put("api/android/watch/sport/save.d", r -> upload(r, "sport", "startTime"));
        routes.put("api/android/watch/daily/list.json", this::dailyList);
        routes.put("api/android/watch/detail/list.json", this::detailList);
        routes.put("api/android/watch/sport/list.json", this::sportList);
        routes.put("api/android/watch/homepage/get.json", this::homepage);
    }

    // ---- accounts ----

    private int user(Req r) {
        Integer id = optionalUser(r);
        if (id == null) {
            throw new ApiError(NOT_LOGGED_IN, "please log in");
        }
        return id;
    }

    /** The caller's user id, null without a token; an unknown or expired token is an error. */
    private Integer optionalUser(Req r) {
        String token = r.header("accessToken");
        if (token == null || token.isEmpty()) {
            return null;
        }
        long[] session = sessions.get(token);
        if (session == null) {
            throw new ApiError(TOKEN_INVALID, "invalid access token");
        }
        if (session[1] < System.currentTimeMillis()) {
            throw new ApiError(TOKEN_EXPIRED, "access token expired");
        }
        return (int) session[0];
    }

    private JSONObject findUser(String userName) {
        for (JSONObject u : users.values()) {
            if (u.getString("userName").equals(userName)) {
                return u;
            }
        }
        return null;
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /** userName and the like arrive as Base64 (Android's DEFAULT flags: with line breaks). */
    private static String base64Text(Req r, String name) {
        try {
            return new String(Base64.getMimeDecoder().decode(r.need(name)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError(1106, "bad " + name);
        }
    }

    /** The password, RSA/ECB/PKCS1Padding-encrypted with the public key, then Base64. */
    private String password(Req r) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(r.need("password"))), StandardCharsets.UTF_8);
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            throw new ApiError(1105, "password cannot be read");
        }
    }

    private void checkCode(String address, String code) {
        if (code == null || !code.equals(codes.get(address))) {
            throw new ApiError(1104, "wrong verification code");
        }
    }

    /** The user object the login and register replies hold, with a new pair of tokens. */
    private JSONObject logIn(JSONObject user) {
        String access = token();
        String refresh = token();
        sessions.put(access, new long[]{user.getIntValue("id"), System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS});
        refreshTokens.put(refresh, user.getIntValue("id"));
        JSONObject info = new JSONObject(true);
        info.putAll(user);
        info.remove("password");
        info.put("accessToken", access);
        info.put("refreshToken", refresh);
        info.put("randomKey", token().substring(0, 16));
        return obj("userinfo", info);
    }

    private Object checkRegister(Req r) {
        if (findUser(r.need("userName")) != null) {
            throw new ApiError(1110, "account already registered");
        }
        return new JSONObject();
    }

    private Object sendCode(Req r) {
        String address = r.need("address");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(address, code);
        return obj("address", address, "type", r.i("type", 1));
    }

    private Object checkCode(Req r) {
        checkCode(r.need("address"), r.p("value"));
        return new JSONObject();
    }

    private Object register(Req r) {
        String userName = base64Text(r, "userName");
        String password = password(r);
        int type = r.i("registerType", 1);
        if (findUser(userName) != null) {
            throw new ApiError(1110, "account already registered");
        }
        // Phone, e-mail and user-name sign-ups need the code sent to the address; third-party ones don't.
        if (type <= 3) {
            checkCode(userName, r.p("smsCode"));
            codes.remove(userName);
        }
        long now = System.currentTimeMillis() / 1000;
        int id = nextId++;
        JSONObject user = obj("id", id, "userName", userName, "password", password,
                "phoneNo", type == 1 ? userName : "", "realName", r.p("realName") == null ? "" : r.p("realName"),
                "avatarUrl", r.p("avatarUrl") == null ? "" : r.p("avatarUrl"), "indexImgUrl", catalog.imageUrl("index_" + id),
                "birthday", 0, "sex", 1, "height", 0, "lastWeight", 0f, "unit", 1, "status", 1, "registerType", type,
                "description", "", "createTime", now, "updateTime", now, "bindInfo", "",
                "openUnionId", r.p("openUnionId") == null ? "" : r.p("openUnionId"));
        users.put(id, user);
        return logIn(user);
    }

    private Object login(Req r) {
        JSONObject user = findUser(base64Text(r, "userName"));
        String password = password(r);
        if (user == null) {
            throw new ApiError(107, "account not registered");
        }
        if (!user.getString("password").equals(password)) {
            throw new ApiError(21, "wrong password");
        }
        return logIn(user);
    }

    private Object smsLogin(Req r) {
        String userName = base64Text(r, "userName");
        checkCode(userName, r.p("smsCode"));
        JSONObject user = findUser(userName);
        if (user == null) {
            throw new ApiError(107, "account not registered");
        }
        codes.remove(userName);
        return logIn(user);
    }

    private Object updatePassword(Req r) {
        String userName = base64Text(r, "userName");
        String password = password(r);
        checkCode(userName, r.p("smsCode"));
        JSONObject user = findUser(userName);
        if (user == null) {
            throw new ApiError(107, "account not registered");
        }
        codes.remove(userName);
        user.put("password", password);
        user.put("updateTime", System.currentTimeMillis() / 1000);
        return new JSONObject();
    }

    private Object editUser(Req r) {
        JSONObject user = users.get(user(r));
        for (String key : new String[]{"sex", "height", "birthday"}) {
            if (r.p(key) != null) {
                user.put(key, r.i(key));
            }
        }
        if (r.p("lastWeight") != null) {
            user.put("lastWeight", Float.parseFloat(r.p("lastWeight")));
        }
        for (String key : new String[]{"realName", "avatarUrl"}) {
            if (r.p(key) != null) {
                user.put(key, r.p(key));
            }
        }
        user.put("updateTime", System.currentTimeMillis() / 1000);
        return new JSONObject();
    }

    private Object refreshToken(Req r) {
        Integer userId = refreshTokens.get(r.need("refreshToken"));
        if (userId == null) {
            throw new ApiError(1304, "invalid refresh token");
        }
        String access = token();
        sessions.put(access, new long[]{userId, System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS});
        return obj("accessToken", access, "refreshToken", r.p("refreshToken"));
    }

    // ---- watch, settings, reminders ----

    private static <T> List<T> list(Map<Integer, List<T>> map, int userId) {
        List<T> list = map.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            map.put(userId, list);
        }
        return list;
    }

    private Object bindWatch(Req r) {
        int userId = user(r);
        String mac = r.need("macNo");
        for (Map.Entry<Integer, List<JSONObject>> e : watches.entrySet()) {
            if (e.getKey() != userId && findWatch(e.getValue(), mac) != null) {
                throw new ApiError(1202, "this watch is bound to another account");
            }
        }
        List<JSONObject> mine = list(watches, userId);
        JSONObject watch = findWatch(mine, mac);
        if (watch == null) {
            watch = obj("id", nextId++, "userId", userId, "macNo", mac, "imageUrl", catalog.imageUrl(catalog.data.getString("watchImage")));
        }
        mine.remove(watch);
        mine.add(0, watch);
        watch.put("bindTime", System.currentTimeMillis() / 1000);
        fillWatch(watch, r);
        return mine;
    }

    private static JSONObject findWatch(List<JSONObject> list, String mac) {
        for (JSONObject w : list) {
            if (w.getString("macNo").equalsIgnoreCase(mac)) {
                return w;
            }
        }
        return null;
    }

    private static void fillWatch(JSONObject watch, Req r) {
        for (String key : new String[]{"deviceName", "imei", "battery", "cmd", "deviceNO", "proNO", "ver"}) {
            String v = r.p(key);
            if (v != null && (!v.isEmpty() || !watch.containsKey(key))) {
                watch.put(key, v);
            }
        }
        String digits = watch.getString("ver") == null ? "" : watch.getString("ver").replaceAll("[^0-9]", "");
        watch.put("deviceVersion", digits.isEmpty() || digits.length() > 9 ? 0 : Integer.parseInt(digits));
    }

    private Object updateWatch(Req r) {
        JSONObject watch = findWatch(list(watches, user(r)), r.need("macNo"));
        if (watch == null) {
            throw new ApiError(1203, "watch is not bound");
        }
        fillWatch(watch, r);
        return new JSONObject();
    }

    private Object unbindWatch(Req r) {
        int id = r.i("id");
        for (Iterator<JSONObject> it = list(watches, user(r)).iterator(); it.hasNext(); ) {
            if (it.next().getIntValue("id") == id) {
                it.remove();
                return new JSONObject();
            }
        }
        throw new ApiError(1203, "watch is not bound");
    }

    private String lengthUnit(int userId) {
        String unit = lengthUnits.get(userId);
        return unit == null ? "cm_km" : unit;
    }

    private Object saveUnit(Req r) {
        String unit = r.need("lengthUnit");
        if (!unit.equals("cm_km") && !unit.equals("feet_mile")) {
            throw new ApiError(1204, "unknown length unit");
        }
        lengthUnits.put(user(r), unit);
        return new JSONObject();
    }

    private Object listSchedules(Req r) {
        List<JSONObject> list = new ArrayList<>(list(schedules, user(r)));
        Collections.sort(list, (a, b) -> Long.compare(a.getLongValue("time"), b.getLongValue("time")));
        return list;
    }

    private Object saveSchedule(Req r) {
        int userId = user(r);
        int id = nextId++;
        list(schedules, userId).add(obj("id", id, "remarkId", id, "remark", r.need("remark"),
                "detail", r.p("detail") == null ? "" : r.p("detail"), "time", Long.parseLong(r.need("time"))));
        return String.valueOf(id);
    }

    private JSONObject schedule(Req r) {
        int id = r.i("id");
        for (JSONObject s : list(schedules, user(r))) {
            if (s.getIntValue("id") == id) {
                return s;
            }
        }
        throw new ApiError(1205, "no such reminder");
    }

    private Object editSchedule(Req r) {
        JSONObject s = schedule(r);
        s.put("remark", r.need("remark"));
        s.put("detail", r.p("detail") == null ? "" : r.p("detail"));
        s.put("time", Long.parseLong(r.need("time")));
        return new JSONObject();
    }

    private Object deleteSchedule(Req r) {
        list(schedules, user(r)).remove(schedule(r));
        return new JSONObject();
    }

    private Object guides(Req r) {
        optionalUser(r);
        JSONArray list = new JSONArray();
        for (JSONObject group : objects(catalog.data.getJSONArray("guides"))) {
            JSONArray videos = new JSONArray();
            for (JSONObject v : objects(group.getJSONArray("videos"))) {
                videos.add(obj("title", v.getString("title"), "detail", v.getString("detail"),
                        "url", baseUrl + "media/guide/" + v.getString("video") + ".mp4"));
            }
            list.add(obj("id", group.getIntValue("id"), "title", group.getString("title"), "videoList", videos));
        }
        return list;
    }

    private Object dials(Req r) {
        optionalUser(r);
        JSONArray list = new JSONArray();
        for (JSONObject d : catalog.dials()) {
            int id = d.getIntValue("dialId");
            list.add(obj("dialId", id, "name", d.getString("name"), "image", catalog.imageUrl("dial_" + id),
                    "downloadurl", catalog.dialUrl(id), "md5", Media.md5(catalog.dialFile(id))));
        }
        return list;
    }

    /** Forecast for today and the next two days at the city nearest to "lon,lat" (first city without a fix). */
    private Object weather(Req r) {
        optionalUser(r);
        List<JSONObject> cities = objects(catalog.data.getJSONArray("cities"));
        JSONObject city = cities.get(0);
        String location = r.p("location");
        if (location != null && location.contains(",")) {
            String[] lonLat = location.split(",");
            double lon = Double.parseDouble(lonLat[0].trim());
            double lat = Double.parseDouble(lonLat[1].trim());
            double best = Double.MAX_VALUE;
            for (JSONObject c : cities) {
                double d = Math.pow(c.getDoubleValue("lon") - lon, 2) + Math.pow(c.getDoubleValue("lat") - lat, 2);
                if (d < best) {
                    best = d;
                    city = c;
                }
            }
        }
        List<JSONObject> kinds = objects(catalog.data.getJSONArray("weather"));
        Calendar day = today();
        int cityIndex = cities.indexOf(city);
        JSONArray forecast = new JSONArray();
        for (int i = 0; i < 3; i++) {
            int dayOfYear = day.get(Calendar.DAY_OF_YEAR);
            JSONObject kind = kinds.get((dayOfYear + cityIndex) % kinds.size());
            int max = city.getIntValue("temperature") + (dayOfYear * 7 + cityIndex) % 5 - 2;
            forecast.add(obj("dayTime", (int) (day.getTimeInMillis() / 1000), "maxtemperature", max,
                    "mintemperature", max - 6 - dayOfYear % 3, "weatherCode", kind.getIntValue("code"),
                    "weatherDesc", kind.getString("desc"), "airquality", city.getString("aqi"),
                    "aqi", city.getIntValue("aqi")));
            day.add(Calendar.DATE, 1);
        }
        return obj("cityName", city.getString("name"), "aqi", city.getString("aqi"), "forecast", forecast);
    }

    /** Local midnight today, in this machine's time zone. */
    private static Calendar today() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    // ---- firmware (upgrade host; bare JSON in, bare JSON out for connect) ----

    private Object checkFirmware(Req r) {
        JSONObject request = JSON.parseObject(new String(r.body, StandardCharsets.UTF_8));
        JSONObject device = request.getJSONObject("device");
        String mac = device == null ? null : device.getString("sn");
        JSONObject fw = catalog.firmware();
        String current = request.getString("sv") == null ? "" : request.getString("sv").trim();
        if (mac == null || mac.isEmpty() || !fw.getString("model").equals(request.getString("m"))
                || fw.getString("version").equals(current)) {
            return new Bare(obj("tv", current));
        }
        byte[] file = catalog.firmwareFile(fw.getString("version"));
        return new Bare(obj("url", catalog.firmwareUrl(), "md5", Media.md5(file), "tv", fw.getString("version"),
                "did", mac.replace(":", ""), "ci", 1, "cid", "fw-" + fw.getString("version"), "wo", false,
                "mode", "full", "fp", false, "size", file.length, "rn", fw.getString("notes")));
    }

    private Object reportUpgrade(Req r) {
        JSONObject report = JSON.parseObject(new String(r.body, StandardCharsets.UTF_8));
        if (report == null || report.getJSONObject("$") == null || report.getJSONArray("up-date") == null) {
            throw new ApiError(100, "missing up-date or $");
        }
        upgradeReports.add(report);
        return new JSONObject();
    }

    // ---- courses ----

    private long joinTime(Integer userId, int courseId) {
        if (userId != null) {
            for (JSONObject j : list(joinedCourses, userId)) {
                if (j.getIntValue("courseId") == courseId) {
                    return j.getLongValue("joinTime");
                }
            }
        }
        return 0;
    }

    private Object banners(Req r) {
        optionalUser(r);
        int area = r.i("area", 1);
        JSONArray list = new JSONArray();
        for (JSONObject b : objects(catalog.data.getJSONArray("banners"))) {
            if (b.getIntValue("area") == area) {
                list.add(obj("id", b.getIntValue("id"), "type", b.getIntValue("type"), "area", area,
                        "redirect", b.getIntValue("redirect"), "redirectUrl", b.getString("redirectUrl"),
                        "showImgUrl", catalog.imageUrl(b.getString("image"))));
            }
        }
        return obj("banner", list);
    }

    private Object discover(Req r) {
        Integer userId = optionalUser(r);
        JSONArray groups = new JSONArray();
        for (JSONObject g : objects(catalog.data.getJSONArray("discover"))) {
            JSONArray courses = new JSONArray();
            for (JSONObject c : catalog.courses()) {
                if (Catalog.hasInt(c.getJSONArray("discover"), g.getIntValue("id"))) {
                    courses.add(catalog.discoverItem(c, joinTime(userId, c.getIntValue("id"))));
                }
            }
            groups.add(obj("id", g.getIntValue("id"), "name", g.getString("name"), "courseVoList", courses));
        }
        return obj("discover", groups);
    }

    /** By tagIds ("a,b,c", 0 = any; one per tag group) or by discoverId, a page of PAGE_SIZE from page 1. */
    private Object listCourses(Req r) {
        Integer userId = optionalUser(r);
        List<JSONObject> found = new ArrayList<>();
        String discoverId = r.p("discoverId");
        for (JSONObject c : catalog.courses()) {
            boolean match = true;
            if (discoverId != null && !discoverId.isEmpty()) {
                int group = Catalog.parse(discoverId);
                match = group < 0 || Catalog.hasInt(c.getJSONArray("discover"), group);
            } else if (r.p("tagIds") != null) {
                for (String tag : r.p("tagIds").split(",")) {
                    int id = Catalog.parse(tag);
                    if (id > 0 && !Catalog.hasInt(c.getJSONArray("tags"), id)) {
                        match = false;
                    }
                }
            }
            if (match) {
                found.add(catalog.listItem(c, joinTime(userId, c.getIntValue("id"))));
            }
        }
        int page = Math.max(1, r.i("page", 1));
        int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
        return obj("courseList", new ArrayList<>(found.subList(from, Math.min(found.size(), from + PAGE_SIZE))));
    }

    private Object tags(Req r) {
        optionalUser(r);
        JSONArray list = new JSONArray();
        for (JSONObject group : objects(catalog.data.getJSONArray("tags"))) {
            JSONArray children = new JSONArray();
            for (JSONObject t : objects(group.getJSONArray("children"))) {
                children.add(obj("id", t.getIntValue("id"), "name", t.getString("name"), "pid", group.getIntValue("id")));
            }
            list.add(obj("id", group.getIntValue("id"), "name", group.getString("name"), "pid", 0, "trainTagsList", children));
        }
        return obj("timestamp", System.currentTimeMillis() / 1000, "list", list);
    }

    private JSONObject needCourse(int id) {
        JSONObject course = catalog.course(id);
        if (course == null) {
            throw new ApiError(1401, "no such course");
        }
        return course;
    }

    private Object courseDetail(Req r) {
        Integer userId = optionalUser(r);
        JSONObject course = needCourse(r.i("courseId"));
        return obj("course", catalog.detail(course, joinTime(userId, course.getIntValue("id")) > 0));
    }

    private Object joinCourse(Req r) {
        int userId = user(r);
        int courseId = needCourse(r.i("courseId")).getIntValue("id");
        if (joinTime(userId, courseId) == 0) {
            list(joinedCourses, userId).add(obj("id", nextId++, "courseId", courseId, "joinTime", System.currentTimeMillis() / 1000));
        }
        return new JSONObject();
    }

    /** type 1: leave the joined course id; type 2: delete the plan userTrainId = id. */
    private Object deletePlanOrCourse(Req r) {
        int userId = user(r);
        int id = r.i("id");
        int type = r.i("type");
        Iterator<JSONObject> it = (type == 2 ? list(plans, userId) : list(joinedCourses, userId)).iterator();
        while (it.hasNext()) {
            JSONObject item = it.next();
            if (item.getIntValue(type == 2 ? "userTrainId" : "courseId") == id) {
                it.remove();
                return new JSONObject();
            }
        }
        throw new ApiError(type == 2 ? 1501 : 1402, type == 2 ? "no such plan" : "course not joined");
    }

    private Object logRecord(Req r) {
        Integer userId = optionalUser(r);
        JSONObject log = obj("id", nextId++, "userId", userId == null ? 0 : userId, "operator", r.i("operator"),
                "detail", r.p("detail"), "type", r.i("type", 0), "time", System.currentTimeMillis() / 1000);
        errorLogs.add(log);
        return obj("id", log.getIntValue("id"));
    }

    /**
     * Stores a finished workout (content = the CourseReportBean JSON) and answers its rank among all
     * reports of the course (by completion, then calories) and the user's count of exercise days.
     * A plan course (userTrainCourseId) is marked done.
     */
    private Object saveCourseReport(Req r) {
        int userId = user(r);
        JSONObject report = JSON.parseObject(r.need("content"));
        report.put("id", nextId++);
        report.put("userId", userId);
        report.put("type", r.i("type", 0));
        report.put("timeOffSet", r.i("timeOffSet", 0));
        report.put("saveTime", System.currentTimeMillis() / 1000);
        if (!report.containsKey("feedback")) {
            report.put("feedback", -1);
        }
        int rank = 1;
        Set<Integer> days = new HashSet<>();
        days.add(report.getIntValue("dateNum"));
        for (JSONObject other : courseReports) {
            if (other.getIntValue("courseId") == report.getIntValue("courseId")
                    && (other.getIntValue("totalFinishPercent") > report.getIntValue("totalFinishPercent")
                    || other.getIntValue("totalFinishPercent") == report.getIntValue("totalFinishPercent")
                    && other.getIntValue("calory") > report.getIntValue("calory"))) {
                rank++;
            }
            if (other.getIntValue("userId") == userId) {
                days.add(other.getIntValue("dateNum"));
            }
        }
        report.put("rank", rank);
        report.put("totalExerciseDay", days.size());
        int planCourseId = Catalog.parse(String.valueOf(report.getString("userTrainCourseId")));
        if (planCourseId > 0) {
            JSONObject planCourse = planCourse(userId, planCourseId);
            if (planCourse != null) {
                planCourse.put("status", 1);
                planCourse.put("reportId", report.getIntValue("id"));
            }
        }
        courseReports.add(report);
        return obj("rank", rank, "totalExerciseDay", days.size());
    }

    private Object getCourseReport(Req r) {
        int userId = user(r);
        int reportId = r.i("reportId", 0);
        int userCourseId = r.i("userCourseId", 0);
        for (int i = courseReports.size() - 1; i >= 0; i--) {
            JSONObject report = courseReports.get(i);
            if (report.getIntValue("userId") != userId) {
                continue;
            }
            if (reportId > 0 ? report.getIntValue("id") == reportId
                    : userCourseId > 0 && (Catalog.parse(String.valueOf(report.getString("userTrainCourseId"))) == userCourseId
                    || report.getIntValue("courseId") == joinedCourseId(userId, userCourseId))) {
                return obj("courseReport", report);
            }
        }
        throw new ApiError(1601, "no such report");
    }

    private int joinedCourseId(int userId, int userFreeCourseId) {
        for (JSONObject j : list(joinedCourses, userId)) {
            if (j.getIntValue("id") == userFreeCourseId) {
                return j.getIntValue("courseId");
            }
        }
        return -1;
    }

    /** Reports whose startTime lies strictly between startTime and endTime. */
    private Object listCourseReports(Req r) {
        int userId = user(r);
        long from = r.i("startTime");
        long to = r.i("endTime");
        JSONArray list = new JSONArray();
        for (JSONObject report : courseReports) {
            long start = report.getLongValue("startTime");
            if (report.getIntValue("userId") == userId && start > from && start < to) {
                list.add(obj("id", report.getIntValue("id"), "courseName", report.getString("courseName"),
                        "courseType", report.getIntValue("courseType"), "duration", report.getIntValue("duration"),
                        "totalFinishPercent", report.getIntValue("totalFinishPercent"), "calory", report.getIntValue("calory"),
                        "dateNum", report.getIntValue("dateNum")));
            }
        }
        return obj("courseReportList", list);
    }

    /** The joined courses with today's count: status 1 done today, 2 done before (streak broken), 3 never done. */
    private Object todayCourses(Req r) {
        int userId = user(r);
        long todayStart = today().getTimeInMillis() / 1000;
        JSONArray list = new JSONArray();
        for (JSONObject joined : list(joinedCourses, userId)) {
            JSONObject course = catalog.course(joined.getIntValue("courseId"));
            int count = 0;
            JSONObject last = null;
            for (JSONObject report : courseReports) {
                if (report.getIntValue("userId") == userId && report.getIntValue("courseId") == joined.getIntValue("courseId")
                        && Catalog.parse(String.valueOf(report.getString("userTrainCourseId"))) <= 0) {
                    last = report;
                    if (report.getLongValue("saveTime") >= todayStart) {
                        count++;
                    }
                }
            }
            list.add(obj("count", count, "courseId", joined.getIntValue("courseId"), "reportId", last == null ? 0 : last.getIntValue("id"),
                    "duration", catalog.duration(course), "updateTime", last == null ? 0 : last.getLongValue("saveTime"),
                    "courseName", course.getString("name"), "status", count > 0 ? 1 : last != null ? 2 : 3,
                    "userFreeCourseId", joined.getIntValue("id")));
        }
        return obj("todayCourse", list);
    }

    // ---- plans ----

    /**
     * A plan preview: period weeks from the start day, training days spread over each week (more
     * at a higher level, one more when the BMI is 24 or over), one course a training day from the
     * courses nearest the level. Days are day starts in the client's frame (startDate already
     * holds its time offset), as the client compares them.
     */
    private Object generatePlan(Req r) {
        int userId = user(r);
        int weeks = r.i("period");
        if (weeks < 1 || weeks > 52) {
            throw new ApiError(1502, "period must be 1 to 52 weeks");
        }
        int level = Math.max(1, Math.min(3, r.i("difficulty", 1)));
        int height = r.i("height", 0);
        int weight = r.i("weight", 0);
        boolean heavy = height > 0 && weight > 0 && weight / Math.pow(height / 100.0, 2) >= 24;
        long start = Math.floorDiv((long) r.i("startDate"), DAY) * DAY;
        int perWeek = Math.min(6, 2 + level + (heavy ? 1 : 0));
        List<JSONObject> courses = catalog.courses();
        Collections.sort(courses, (a, b) -> {
            int d = Math.abs(a.getIntValue("level") - level) - Math.abs(b.getIntValue("level") - level);
            return d != 0 ? d : a.getIntValue("id") - b.getIntValue("id");
        });
        int rotation = Math.min(2, courses.size());
        JSONArray days = new JSONArray();
        int minutes = 0;
        for (int week = 0; week < weeks; week++) {
            for (int j = 0; j < perWeek; j++) {
                JSONObject course = courses.get(days.size() % rotation);
                minutes += catalog.duration(course) / 60;
                JSONArray dayCourses = new JSONArray();
                dayCourses.add(obj("courseId", course.getIntValue("id")));
                days.add(obj("day", start + (week * 7 + j * 7 / perWeek) * DAY, "courses", dayCourses));
            }
        }
        int id = nextId++;
        JSONObject preview = obj("id", id, "userId", userId, "beginDate", start, "endDate", start + (weeks * 7 - 1) * DAY,
                "imgUrl", catalog.imageUrl("plan_" + level), "name", catalog.data.getJSONArray("plans").getString(level - 1),
                "period", weeks, "trainDays", days.size(), "averageDay", (long) (minutes / days.size()),
                "timeOffSet", r.i("timeOffSet", 0), "days", days);
        previews.put(id, preview);
        return obj("timestamp", System.currentTimeMillis() / 1000, "trainPreview", previewJson(preview));
    }

    private JSONObject previewJson(JSONObject preview) {
        JSONObject out = new JSONObject(true);
        out.putAll(preview);
        out.remove("days");
        out.remove("timeOffSet");
        JSONArray everyDay = new JSONArray();
        for (JSONObject day : objects(preview.getJSONArray("days"))) {
            JSONArray courses = new JSONArray();
            for (JSONObject c : objects(day.getJSONArray("courses"))) {
                JSONObject course = catalog.course(c.getIntValue("courseId"));
                courses.add(obj("id", course.getIntValue("id"), "duration", catalog.duration(course), "joinStatus", 0,
                        "name", course.getString("name"), "size", catalog.courseZip(course).length,
                        "startData", day.getLongValue("day")));
            }
            everyDay.add(obj("day", day.getLongValue("day"), "courseVoList", courses));
        }
        out.put("courseEveryDay", everyDay);
        return out;
    }

    /** Saves a preview as the user's plan; its userTrainId (and trainId) is the preview id. */
    private Object savePlan(Req r) {
        int userId = user(r);
        JSONObject preview = previews.get(r.i("trainPreviewId"));
        if (preview == null || preview.getIntValue("userId") != userId) {
            throw new ApiError(1501, "no such plan");
        }
        int id = preview.getIntValue("id");
        if (findPlan(userId, id) == null) {
            JSONArray days = new JSONArray();
            for (JSONObject day : objects(preview.getJSONArray("days"))) {
                JSONArray courses = new JSONArray();
                for (JSONObject c : objects(day.getJSONArray("courses"))) {
                    courses.add(obj("userTrainCourseId", nextId++, "courseId", c.getIntValue("courseId"), "status", 0, "reportId", 0));
                }
                days.add(obj("day", day.getLongValue("day"), "courses", courses));
            }
            list(plans, userId).add(obj("userTrainId", id, "trainId", id, "userId", userId, "trainName", preview.getString("name"),
                    "imgUrl", preview.getString("imgUrl"), "startDate", preview.getLongValue("beginDate"),
                    "endDate", preview.getLongValue("endDate"), "totalDay", preview.getIntValue("period") * 7,
                    "timeOffSet", r.i("timeOffSet", preview.getIntValue("timeOffSet")), "feedback", -1,
                    "createTime", System.currentTimeMillis() / 1000, "days", days));
        }
        return obj("timestamp", System.currentTimeMillis() / 1000, "trainPreview", previewJson(preview));
    }

    private JSONObject findPlan(int userId, int userTrainId) {
        for (JSONObject plan : list(plans, userId)) {
            if (plan.getIntValue("userTrainId") == userTrainId) {
                return plan;
            }
        }
        return null;
    }

    private JSONObject needPlan(int userId, int userTrainId) {
        JSONObject plan = findPlan(userId, userTrainId);
        if (plan == null) {
            throw new ApiError(1501, "no such plan");
        }
        return plan;
    }

    private JSONObject planCourse(int userId, int userTrainCourseId) {
        for (JSONObject plan : list(plans, userId)) {
            for (JSONObject day : objects(plan.getJSONArray("days"))) {
                for (JSONObject c : objects(day.getJSONArray("courses"))) {
                    if (c.getIntValue("userTrainCourseId") == userTrainCourseId) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    /** Today's start in the plan's frame (local time as seconds, as the client sent startDate). */
    private static long planToday(JSONObject plan) {
        return Math.floorDiv(System.currentTimeMillis() / 1000 + plan.getIntValue("timeOffSet"), DAY) * DAY;
    }

    /** 1 running, 2 finished, 3 not started yet. */
    private static int planStatus(JSONObject plan) {
        long today = planToday(plan);
        return today < plan.getLongValue("startDate") ? 3 : today > plan.getLongValue("endDate") ? 2 : 1;
    }

    /** Done courses in percent, and day n of the plan (0 before it starts). */
    private static int[] planProgress(JSONObject plan) {
        int total = 0;
        int done = 0;
        for (JSONObject day : objects(plan.getJSONArray("days"))) {
            for (JSONObject c : objects(day.getJSONArray("courses"))) {
                total++;
                done += c.getIntValue("status") == 1 ? 1 : 0;
            }
        }
        long dayOfTotal = (planToday(plan) - plan.getLongValue("startDate")) / DAY + 1;
        return new int[]{total == 0 ? 0 : done * 100 / total,
                (int) Math.max(0, Math.min(plan.getIntValue("totalDay"), dayOfTotal))};
    }

    private JSONObject planHeader(JSONObject plan) {
        int[] progress = planProgress(plan);
        return obj("trainId", plan.getIntValue("trainId"), "userTrainId", plan.getIntValue("userTrainId"),
                "trainName", plan.getString("trainName"), "imgUrl", plan.getString("imgUrl"), "status", planStatus(plan),
                "percent", progress[0], "dayOfTotal", progress[1], "totalDay", plan.getIntValue("totalDay"),
                "startDate", plan.getLongValue("startDate"), "endDate", plan.getLongValue("endDate"));
    }

    private Object listPlans(Req r) {
        int userId = user(r);
        JSONArray list = new JSONArray();
        for (JSONObject plan : list(plans, userId)) {
            JSONObject item = planHeader(plan);
            item.put("id", plan.getIntValue("userTrainId"));
            list.add(item);
        }
        return obj("id", userId, "trainPlanList", list);
    }

    private Object getPlan(Req r) {
        JSONObject plan = needPlan(user(r), r.i("userTrainId"));
        JSONObject out = planHeader(plan);
        JSONArray everyDay = new JSONArray();
        for (JSONObject day : objects(plan.getJSONArray("days"))) {
            JSONArray courses = new JSONArray();
            for (JSONObject c : objects(day.getJSONArray("courses"))) {
                JSONObject course = catalog.course(c.getIntValue("courseId"));
                courses.add(obj("id", c.getIntValue("userTrainCourseId"), "courseId", course.getIntValue("id"),
                        "userTrainCourseId", c.getIntValue("userTrainCourseId"), "name", course.getString("name"),
                        "description", course.getString("description"), "downloadUrl", catalog.zipUrl(course),
                        "duration", catalog.duration(course), "joinStatus", 1, "size", catalog.courseZip(course).length,
                        "startDate", day.getLongValue("day"), "suitableCrowd", course.getString("suitableCrowd"),
                        "imgUrl", catalog.courseImage(course), "status", c.getIntValue("status"), "type", course.getIntValue("type"),
                        "reportId", c.getIntValue("reportId"), "fileList", catalog.fileNames(course)));
            }
            everyDay.add(obj("day", day.getLongValue("day"), "courseVoList", courses));
        }
        out.put("courseEveryDay", everyDay);
        return obj("myTrainPlan", out);
    }

    /** The running plan, else the next one, else the last finished one; today's courses (status 2 done, 1 not). */
    private Object todayTrain(Req r) {
        int userId = user(r);
        JSONObject chosen = null;
        for (JSONObject plan : list(plans, userId)) {
            if (chosen == null || rank(plan) < rank(chosen) || rank(plan) == rank(chosen)
                    && (rank(plan) == 3 ? plan.getLongValue("startDate") < chosen.getLongValue("startDate")
                    : plan.getLongValue("createTime") >= chosen.getLongValue("createTime"))) {
                chosen = plan;
            }
        }
        if (chosen == null) {
            return obj("todayTrainPlan", null);
        }
        JSONObject out = planHeader(chosen);
        JSONArray courses = new JSONArray();
        long today = planToday(chosen);
        for (JSONObject day : objects(chosen.getJSONArray("days"))) {
            if (day.getLongValue("day") != today) {
                continue;
            }
            for (JSONObject c : objects(day.getJSONArray("courses"))) {
                JSONObject course = catalog.course(c.getIntValue("courseId"));
                courses.add(obj("id", c.getIntValue("userTrainCourseId"), "userFreeCourseId", c.getIntValue("userTrainCourseId"),
                        "name", course.getString("name"), "startDate", today, "duration", catalog.duration(course),
                        "imgUrl", catalog.courseImage(course), "status", c.getIntValue("status") == 1 ? 2 : 1,
                        "courseId", course.getIntValue("id"), "reportId", c.getIntValue("reportId"), "type", course.getIntValue("type")));
            }
        }
        out.put("courseVoList", courses);
        return obj("todayTrainPlan", out);
    }

    private static int rank(JSONObject plan) {
        int status = planStatus(plan);
        return status == 1 ? 1 : status == 3 ? 2 : 3;
    }

    /** Totals over the plan's course reports; the courses finished below 100 % with their steps. */
    private Object planReport(Req r) {
        int userId = user(r);
        JSONObject plan = needPlan(userId, r.i("userTrainId"));
        int total = 0;
        int complete = 0;
        int kcal = 0;
        int time = 0;
        int fat = 0;
        int cardio = 0;
        int peak = 0;
        int heartSum = 0;
        int heartCount = 0;
        int heartMax = 0;
        JSONArray notFinished = new JSONArray();
        for (JSONObject day : objects(plan.getJSONArray("days"))) {
            for (JSONObject c : objects(day.getJSONArray("courses"))) {
                total++;
                JSONObject report = null;
                for (JSONObject cr : courseReports) {
                    if (cr.getIntValue("id") == c.getIntValue("reportId")) {
                        report = cr;
                    }
                }
                if (report == null) {
                    continue;
                }
                kcal += report.getIntValue("calory");
                time += report.getIntValue("duration");
                fat += report.getIntValue("fatBurning");
                cardio += report.getIntValue("cardiopulmonaryExercise");
                peak += report.getIntValue("peakExercise");
                String heart = report.getString("heartRate");
                if (heart != null && heart.startsWith("[")) {
                    for (JSONObject sample : objects(JSON.parseArray(heart))) {
                        heartSum += sample.getIntValue("q");
                        heartCount++;
                        heartMax = Math.max(heartMax, sample.getIntValue("q"));
                    }
                }
                if (report.getIntValue("totalFinishPercent") >= 100) {
                    complete++;
                } else {
                    notFinished.add(obj("courseName", report.getString("courseName"), "startTime", report.getIntValue("startTime"),
                            "totalFinishPercent", report.getIntValue("totalFinishPercent"),
                            "courseStepsList", report.getJSONArray("courseStepsList")));
                }
            }
        }
        JSONObject out = planHeader(plan);
        // The report's trainId is what the app sends back as userTrainId with its feedback.
        out.put("trainId", plan.getIntValue("userTrainId"));
        out.put("kcal", kcal);
        out.put("exerciseTime", time);
        out.put("completeCourseCount", complete);
        out.put("notCompleteCourseCount", total - complete);
        out.put("avgHeartRate", heartCount == 0 ? 0 : heartSum / heartCount);
        out.put("maxHeartRate", heartMax);
        out.put("fatBurning", fat);
        out.put("cardiopulmonaryExercise", cardio);
        out.put("peakExercise", peak);
        out.put("time", time);
        out.put("feedback", plan.getIntValue("feedback"));
        out.put("notFinishCourseList", notFinished);
        return obj("trainReport", out);
    }

    private Object planFeedback(Req r) {
        JSONObject plan = needPlan(user(r), r.i("userTrainId"));
        plan.put("feedback", r.i("feedback"));
        return new JSONObject();
    }

    // ---- watch data ----

    private List<JSONObject> records(int userId, String kind) {
        Map<String, List<JSONObject>> byKind = records.get(userId);
        if (byKind == null) {
            byKind = new HashMap<>();
            records.put(userId, byKind);
        }
        List<JSONObject> list = byKind.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            byKind.put(kind, list);
        }
        return list;
    }

    /** Stores one uploaded record (form json), replacing the user's record with the same key. */
    private Object upload(Req r, String kind, String key) {
        int userId = user(r);
        JSONObject record;
        try {
            record = JSON.parseObject(r.need("json"));
        } catch (RuntimeException e) {
            throw new ApiError(101, "bad parameter json");
        }
        if (record == null || Catalog.parse(String.valueOf(record.get(key))) < 0) {
            throw new ApiError(101, "missing " + key);
        }
        record.put("macNo", r.p("macNo"));
        record.put("updateTime", System.currentTimeMillis() / 1000);
        List<JSONObject> list = records(userId, kind);
        for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getLongValue(key) == record.getLongValue(key)) {
                it.remove();
            }
        }
        list.add(record);
        return new JSONObject();
    }

    private JSONObject record(int userId, String kind, long dateNum) {
        for (JSONObject record : records(userId, kind)) {
            if (record.getLongValue("dateNum") == dateNum) {
                return record;
            }
        }
        return null;
    }

    /** The day summaries (daily + heart rate + sleep uploads) changed at or after startTime. */
    private Object dailyList(Req r) {
        int userId = user(r);
        long since = r.i("startTime", 0);
        TreeMap<Long, JSONObject> days = new TreeMap<>();
        String[][] fields = {
                {"daily", "step", "normalKcal", "sportKcal", "distance", "exerciseTime", "rhr"},
                {"heartrate", "avgHeartrate", "fatBurning", "cardiopulmonaryExercise", "peakExercise"},
                {"sleep", "sleepStartTime", "sleepTotalInSecond", "deepSleepInSecond", "lightSleepInSecond", "wakeInSecond"}};
        Map<Long, Long> changed = new HashMap<>();
        for (String[] kind : fields) {
            for (JSONObject record : records(userId, kind[0])) {
                long dateNum = record.getLongValue("dateNum");
                JSONObject day = days.get(dateNum);
                if (day == null) {
                    day = obj("dateNum", (int) dateNum, "step", 0, "normalKcal", 0f, "sportKcal", 0f, "distance", 0,
                            "exerciseTime", 0, "rhr", 0, "avgHeartrate", 0, "fatBurning", 0, "cardiopulmonaryExercise", 0,
                            "peakExercise", 0, "sleepStartTime", 0, "sleepTotalInSecond", 0, "deepSleepInSecond", 0,
                            "lightSleepInSecond", 0, "wakeInSecond", 0, "timeOffSet", 0);
                    days.put(dateNum, day);
                }
                for (int i = 1; i < kind.length; i++) {
                    if (kind[i].endsWith("Kcal")) {
                        day.put(kind[i], record.getFloatValue(kind[i]));
                    } else {
                        day.put(kind[i], (int) record.getDoubleValue(kind[i]));
                    }
                }
                day.put("timeOffSet", record.getIntValue("timeOffSet"));
                Long last = changed.get(dateNum);
                changed.put(dateNum, Math.max(last == null ? 0 : last, record.getLongValue("updateTime")));
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, JSONObject> day : days.entrySet()) {
            if (changed.get(day.getKey()) >= since) {
                list.add(day.getValue());
            }
        }
        return list;
    }

    /** Per-day detail: type 3 distance, kcal and steps; 1 heart rate; 2 sleep. */
    private Object detailList(Req r) {
        int userId = user(r);
        long dateNum = r.i("dateNum");
        String type = r.need("type");
        JSONObject out = new JSONObject(true);
        if (type.equals("3")) {
            JSONObject normal = record(userId, "normal", dateNum);
            out.put("distanceList", detail(normal, "distanceDetail"));
            out.put("kcalList", detail(normal, "kcalDetail"));
            out.put("stepList", detail(normal, "stepDetail"));
        } else if (type.equals("1")) {
            out.put("heartrateList", detail(record(userId, "heartrate", dateNum), "detail"));
        } else if (type.equals("2")) {
            out.put("sleepList", detail(record(userId, "sleep", dateNum), "detail"));
        } else {
            throw new ApiError(101, "bad parameter type");
        }
        return out;
    }

    private static JSONArray detail(JSONObject record, String key) {
        JSONArray list = record == null ? null : record.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    private Object sportList(Req r) {
        int userId = user(r);
        long dateNum = r.i("dateNum");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject record : records(userId, "sport")) {
            if (record.getLongValue("dateNum") == dateNum) {
                list.add(record);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(a.getLongValue("startTime"), b.getLongValue("startTime")));
        return list;
    }

    private Object homepage(Req r) {
        int userId = user(r);
        long dateNum = r.i("dateNum");
        JSONObject daily = record(userId, "daily", dateNum);
        JSONObject sleep = record(userId, "sleep", dateNum);
        return obj("id", (int) (userId * 100000L + dateNum / DAY % 100000), "dateNum", (int) dateNum,
                "distance", daily == null ? 0 : daily.getIntValue("distance"),
                "exerciseTime", daily == null ? 0 : daily.getIntValue("exerciseTime"),
                "totalKcal", daily == null ? 0 : (int) (daily.getFloatValue("normalKcal") + daily.getFloatValue("sportKcal")),
                "rhr", daily == null ? 0 : daily.getIntValue("rhr"),
                "sleepTotalInSecond", sleep == null ? 0 : sleep.getIntValue("sleepTotalInSecond"),
                "step", daily == null ? 0 : daily.getIntValue("step"), "userId", userId);
    }
}
