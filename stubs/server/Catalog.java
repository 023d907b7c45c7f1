/*
 * Part of the stand-in for the product's HTTP API servers (see ReplacementServer): the browsable
 * catalogue (courses, discover groups, tags, banners, plan names, watch faces, firmware, guide
 * videos, cities) read from stubs/server/catalog.json, and the files and packages made from it
 * (course zips with their videos and voices, pictures, dial and firmware files, AGPS data).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Catalog {

    /** Where the data file is read from: this path under the working directory, else the class path. */
    static final String DATA_FILE = "stubs/server/catalog.json";

    final JSONObject data;
    private final String base;
    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    private Catalog(JSONObject data, String base) {
        this.data = data;
        this.base = base;
    }

    static Catalog load(String base) throws IOException {
        String path = System.getProperty("haodong.server.catalog", DATA_FILE);
        byte[] bytes;
        File file = new File(path);
        if (file.isFile()) {
            bytes = Files.readAllBytes(file.toPath());
        } else {
            InputStream in = Catalog.class.getResourceAsStream("/server/catalog.json");
            if (in == null) {
                throw new IOException("catalog not found: " + file.getAbsolutePath());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            bytes = out.toByteArray();
        }
        return new Catalog(JSON.parseObject(new String(bytes, StandardCharsets.UTF_8)), base);
    }

    // ---- courses ----

    List<JSONObject> courses() {
        return objects(data.getJSONArray("courses"));
    }

    JSONObject course(int id) {
        for (JSONObject c : courses()) {
            if (c.getIntValue("id") == id) {
                return c;
            }
        }
        return null;
    }

    String imageUrl(String key) {
        return base + "media/img/" + key + ".png";
    }

    String courseImage(JSONObject course) {
        return imageUrl("course_" + course.getIntValue("id"));
    }

    String zipUrl(JSONObject course) {
        return base + "media/course/" + zipName(course) + ".zip";
    }

    private static String zipName(JSONObject course) {
        return "course_" + course.getIntValue("id");
    }

    private String fileUrl(JSONObject course, String name) {
        return base + "media/course/" + course.getIntValue("id") + "/" + name;
    }

    /** Course length in seconds, timed the way the player times it (rests included). */
    int duration(JSONObject course) {
        long millis = 0;
        for (JSONObject step : objects(course.getJSONArray("steps"))) {
            for (JSONObject a : objects(step.getJSONArray("actions"))) {
                if (a.getIntValue("unit") == 1 && a.getIntValue("count") > 0) {
                    millis += (long) (a.getIntValue("videoTime") / (float) a.getIntValue("count") * a.getIntValue("quantity"));
                } else {
                    millis += a.getIntValue("quantity") * 1000L;
                }
            }
        }
        return (int) (millis / 1000);
    }

    /** The files a course package holds, by file name: each action's video and voice and its count voices. */
    Map<String, byte[]> courseFiles(JSONObject course) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (JSONObject step : objects(course.getJSONArray("steps"))) {
            for (JSONObject a : objects(step.getJSONArray("actions"))) {
                if (a.getIntValue("actionId") == 1) {
                    continue;
                }
                files.put(videoName(course, a), cached("mp4:" + a.getIntValue("videoTime"), () -> Media.mp4(a.getIntValue("videoTime"))));
                files.put(voiceName(course, a, -1), cached("mp3:1000", () -> Media.mp3(1000)));
                for (int position : positions(a)) {
                    files.put(voiceName(course, a, position), cached("mp3:600", () -> Media.mp3(600)));
                }
            }
        }
        return files;
    }

    byte[] courseZip(JSONObject course) {
        return cached("zip:" + course.getIntValue("id"), () -> Media.zip(zipName(course), courseFiles(course)));
    }

    List<String> fileNames(JSONObject course) {
        return new ArrayList<>(courseFiles(course).keySet());
    }

    private static String videoName(JSONObject course, JSONObject action) {
        return "c" + course.getIntValue("id") + "_" + action.getIntValue("id") + ".mp4";
    }

    private static String voiceName(JSONObject course, JSONObject action, int position) {
        return "c" + course.getIntValue("id") + "_" + action.getIntValue("id") + (position < 0 ? "" : "_" + position) + ".mp3";
    }

    private static List<Integer> positions(JSONObject action) {
        List<Integer> list = new ArrayList<>();
        JSONArray voices = action.getJSONArray("voices");
        if (voices != null) {
            for (int i = 0; i < voices.size(); i++) {
                list.add(voices.getIntValue(i));
            }
        }
        return list;
    }

    private JSONArray equipment(JSONObject course) {
        JSONArray list = new JSONArray();
        for (JSONObject e : objects(course.getJSONArray("equipment"))) {
            list.add(obj("id", e.getIntValue("id"), "name", e.getString("name")));
        }
        return list;
    }

    /** data.course of query-course-detail.json. */
    JSONObject detail(JSONObject course, boolean joined) {
        int id = course.getIntValue("id");
        JSONArray steps = new JSONArray();
        for (JSONObject step : objects(course.getJSONArray("steps"))) {
            JSONArray actions = new JSONArray();
            for (JSONObject a : objects(step.getJSONArray("actions"))) {
                boolean rest = a.getIntValue("actionId") == 1;
                JSONObject action = obj("id", a.getIntValue("id"), "actionId", a.getIntValue("actionId"),
                        "name", a.getString("name"), "imgUrl", imageUrl("action_" + a.getIntValue("actionId")),
                        "gifUrl", imageUrl("action_" + a.getIntValue("actionId")),
                        "quantity", a.getIntValue("quantity"), "count", a.getIntValue("count"), "unit", a.getIntValue("unit"),
                        "videoTime", a.getIntValue("videoTime"),
                        "bluetoothType", a.getString("bluetoothType") == null ? "0x00" : a.getString("bluetoothType"));
                JSONArray voices = new JSONArray();
                if (!rest) {
                    action.put("videoUrl", fileUrl(course, videoName(course, a)));
                    action.put("voiceUrl", fileUrl(course, voiceName(course, a, -1)));
                    int n = 0;
                    for (int position : positions(a)) {
                        voices.add(obj("id", a.getIntValue("id") * 10 + (++n), "position", position, "type", a.getIntValue("unit"),
                                "url", fileUrl(course, voiceName(course, a, position))));
                    }
                }
                action.put("actionVoiceList", voices);
                actions.add(action);
            }
            steps.add(obj("id", step.getIntValue("id"), "courseId", id, "name", step.getString("name"),
                    "type", step.getIntValue("type"), "courseStepsActionsList", actions));
        }
        return obj("id", id, "courseId", id, "name", course.getString("name"), "description", course.getString("description"),
                "difficulty", course.getString("difficulty"), "downloadUrl", zipUrl(course), "duration", duration(course),
                "size", courseZip(course).length, "imgUrl", courseImage(course), "suitableCrowd", course.getString("suitableCrowd"),
                "joinStatus", joined ? 1 : 0, "type", course.getIntValue("type"), "equipmentList", equipment(course),
                "courseStepsList", steps);
    }

    /** An item of list-course.json's courseList. */
    JSONObject listItem(JSONObject course, long joinTime) {
        int id = course.getIntValue("id");
        JSONArray steps = new JSONArray();
        for (JSONObject step : objects(course.getJSONArray("steps"))) {
            JSONArray actions = new JSONArray();
            for (JSONObject a : objects(step.getJSONArray("actions"))) {
                actions.add(obj("id", a.getIntValue("id"), "name", a.getString("name"),
                        "imgUrl", imageUrl("action_" + a.getIntValue("actionId")), "quantity", a.getIntValue("quantity"),
                        "unit", a.getIntValue("unit")));
            }
            steps.add(obj("id", step.getIntValue("id"), "courseId", id, "name", step.getString("name"),
                    "courseStepsActionsList", actions));
        }
        return obj("id", id, "name", course.getString("name"), "imgUrl", courseImage(course),
                "duration", String.valueOf(duration(course)), "description", course.getString("description"),
                "difficulty", course.getString("difficulty"), "joinStatus", joinTime > 0 ? 1 : 0,
                "suitableCrowd", course.getString("suitableCrowd"), "startData", joinTime, "type", course.getIntValue("type"),
                "equipmentList", equipment(course), "courseStepsList", steps);
    }

    /** An item of discover.json's courseVoList (numbers as text, as the app's model holds them). */
    JSONObject discoverItem(JSONObject course, long joinTime) {
        return obj("id", course.getIntValue("id"), "name", course.getString("name"), "imgUrl", courseImage(course),
                "duration", String.valueOf(duration(course)), "description", course.getString("description"),
                "joinStatus", joinTime > 0 ? "1" : "0", "startDate", joinTime > 0 ? String.valueOf(joinTime) : "",
                "suitableCrowd", course.getString("suitableCrowd"), "type", course.getIntValue("type"),
                "difficulty", course.getString("difficulty"), "size", String.valueOf(courseZip(course).length));
    }

    static boolean hasInt(JSONArray array, int value) {
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (array.getIntValue(i) == value) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- watch faces, firmware, AGPS ----

    List<JSONObject> dials() {
        return objects(data.getJSONArray("dials"));
    }

    byte[] dialFile(int dialId) {
        for (JSONObject d : dials()) {
            if (d.getIntValue("dialId") == dialId) {
                return cached("dial:" + dialId, () -> Media.blob("DIAL " + dialId + " " + d.getString("name"), 1024));
            }
        }
        return null;
    }

    String dialUrl(int dialId) {
        return base + "media/dial/" + dialId + ".bin";
    }

    JSONObject firmware() {
        return data.getJSONObject("firmware");
    }

    byte[] firmwareFile(String version) {
        JSONObject fw = firmware();
        if (!fw.getString("version").equals(version)) {
            return null;
        }
        return cached("fw:" + version, () -> Media.blob("FIRMWARE " + fw.getString("model") + " " + version, 2048));
    }

    String firmwareUrl() {
        return base + "media/firmware/" + firmware().getString("version") + ".bin";
    }

    /** AGPS data: new each day, as ephemeris data is. */
    byte[] agps() {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return cached("agps:" + day, () -> Media.blob("AGPS " + data.getString("agps") + " " + day, 1024));
    }

    // ---- files served under media/ ----

    /** The bytes for a media path (after the base URL), or null. */
    byte[] file(String path) {
        String[] p = path.split("/");
        if (p.length == 3 && p[0].equals("media") && p[1].equals("img") && p[2].endsWith(".png")) {
            return cached("png:" + p[2], () -> Media.png(p[2]));
        }
        if (p.length == 3 && p[0].equals("media") && p[1].equals("course") && p[2].startsWith("course_") && p[2].endsWith(".zip")) {
            JSONObject course = course(parse(p[2].substring(7, p[2].length() - 4)));
            return course == null ? null : courseZip(course);
        }
        if (p.length == 4 && p[0].equals("media") && p[1].equals("course")) {
            JSONObject course = course(parse(p[2]));
            return course == null ? null : courseFiles(course).get(p[3]);
        }
        if (p.length == 3 && p[0].equals("media") && p[1].equals("guide") && p[2].endsWith(".mp4")) {
            for (JSONObject group : objects(data.getJSONArray("guides"))) {
                for (JSONObject v : objects(group.getJSONArray("videos"))) {
                    if (p[2].equals(v.getString("video") + ".mp4")) {
                        return cached("mp4:2048", () -> Media.mp4(2048));
                    }
                }
            }
            return null;
        }
        if (p.length == 3 && p[0].equals("media") && p[1].equals("dial") && p[2].endsWith(".bin")) {
            return dialFile(parse(p[2].substring(0, p[2].length() - 4)));
        }
        if (p.length == 3 && p[0].equals("media") && p[1].equals("firmware") && p[2].endsWith(".bin")) {
            return firmwareFile(p[2].substring(0, p[2].length() - 4));
        }
        if (path.equals("GetOfflineData.ashx")) {
            return agps();
        }
        return null;
    }

    static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".zip")) {
            return "application/zip";
        } else if (path.endsWith(".mp4")) {
            return "video/mp4";
        } else if (path.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }

    // ---- helpers ----

    private interface Maker {
        byte[] make();
    }

    private byte[] cached(String key, Maker maker) {
        byte[] bytes = cache.get(key);
        if (bytes == null) {
            bytes = maker.make();
            cache.put(key, bytes);
        }
        return bytes;
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }

    /** A JSON object from alternating keys and values, keeping their order. */
    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }
}
