/*
 * Stands in for the watch itself (a "YM-W1801" watch behind the MediaTek wearable SDK, itself
 * stood in by com.mediatek.wearable.WearableManager and com.mediatek.ctrl.fota.common.FotaOperator).
 * The stand-in WearableManager finds it when scanning, connects to it and hands it every message
 * the app sends; it answers each frame in the app's format (0D, command, length of the bytes after
 * 0D, 13, payload, XOR of the bytes after 0D) from the data a test or the start command gives it
 * with the setters below, cutting a long answer into a 0D packet and 0E packets. It keeps the
 * notifications the phone sends it through the stand-in NotificationController.
 *
 * Times are epoch seconds; a day is local midnight to midnight. It keeps the last seven days.
 */
package watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.mediatek.ctrl.fota.common.FotaOperator;
import com.mediatek.wearable.WearableManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SimulatedWatch {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int DAYS_KEPT = 7;
    private static final int SLOTS = 96;

    private static SimulatedWatch sInstance = new SimulatedWatch();

    /** The watch next to the phone. */
    public static synchronized SimulatedWatch get() {
        return sInstance;
    }

    /** A new watch with no data next to the phone (a test class starts with one). */
    public static synchronized SimulatedWatch reset() {
        sInstance = new SimulatedWatch();
        return sInstance;
    }

    // ---- what it is ----
    private String name = "YM-W1801-0001";
    private String address = "C0:11:18:01:00:01";
    private boolean near = true;
    private int battery = 80;
    private String version = "V1.0.0";
    private String imei = "860000000018001";
    private String deviceNo = "W1801000001";
    private String productNo = "W266YM";
    private int packetSize = 200;

    // ---- what it holds ----
    private final TreeMap<Integer, int[][]> steps = new TreeMap<Integer, int[][]>();
    private final TreeMap<Integer, List<int[]>> heartRates = new TreeMap<Integer, List<int[]>>();
    private final TreeMap<Integer, int[]> heartZones = new TreeMap<Integer, int[]>();
    private final TreeMap<Integer, int[]> sleeps = new TreeMap<Integer, int[]>();
    private final TreeMap<Integer, int[]> dailyTotals = new TreeMap<Integer, int[]>();
    private final LinkedList<int[]> workouts = new LinkedList<int[]>();
    private int currentDial = 1;
    private final List<Integer> shownDials = new ArrayList<Integer>(Arrays.asList(1, 2, 3));
    private final List<Integer> sentDials = new ArrayList<Integer>();

    // ---- what the app told it ----
    private int boundUserId;
    private int clockTime;
    private int height;
    private int weight;
    private int age;
    private int sex;
    private int callState;
    private String callNumberTail = "";
    private String callName = "";
    private int fileType;
    private String fileMd5;
    private String newVersion;
    private boolean installed;
    private final List<String[]> notifications = new ArrayList<String[]>();
    private final Map<Integer, List<byte[]>> frames = new HashMap<Integer, List<byte[]>>();

    // ================= setters for a test or the start command =================

    public synchronized void setName(String name) {
        this.name = name;
    }

    public synchronized String getName() {
        return name;
    }

    /** Upper-case "AA:BB:CC:DD:EE:FF". */
    public synchronized void setAddress(String address) {
        this.address = address;
    }

    public synchronized String getAddress() {
        return address;
    }

    /** Near the phone (found by a scan, can connect) or out of reach (a connection is lost). */
    public void setNear(boolean near) {
        synchronized (this) {
            this.near = near;
        }
        if (near) {
            WearableManager.getInstance().advertise();
        } else {
            WearableManager.getInstance().linkLost();
        }
    }

    public synchronized boolean isNear() {
        return near;
    }

    public synchronized void setBattery(int percent) {
        this.battery = percent;
    }

    public synchronized void setVersion(String version) {
        this.version = version;
    }

    public synchronized String getVersion() {
        return version;
    }

    public synchronized void setImei(String imei) {
        this.imei = imei;
    }

    /** Bytes per packet of a long answer (the first 0D packet and each 0E packet). */
    public synchronized void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    /** Steps, metres and kcal counted in the 15-minute slot that holds time. */
    public synchronized void addSteps(int time, int count, int metres, int kcal) {
        int day = dayStart(time);
        int[][] slots = steps.get(day);
        if (slots == null) {
            slots = new int[SLOTS][3];
            steps.put(day, slots);
        }
        int slot = Math.min(SLOTS - 1, (time - day) / (15 * 60));
        slots[slot][0] += count;
        slots[slot][1] += metres;
        slots[slot][2] += kcal;
    }

    /** A heart-rate reading (beats per minute) at time. */
    public synchronized void addHeartRate(int time, int bpm) {
        int day = dayStart(time);
        List<int[]> list = heartRates.get(day);
        if (list == null) {
            list = new ArrayList<int[]>();
            heartRates.put(day, list);
        }
        list.add(new int[]{time, bpm});
    }

    /** Minutes spent in the fat-burning, cardio and peak heart-rate zones on the day of time. */
    public synchronized void setHeartZones(int time, int fatBurning, int cardio, int peak) {
        heartZones.put(dayStart(time), new int[]{fatBurning, cardio, peak});
    }

    /**
     * A night: it starts at start and lasts total seconds, wake seconds of which awake; deep and
     * light hold pairs of start and end, in seconds from start, of the deep and the light phases.
     */
    public synchronized void addSleep(int start, int total, int wake, int[] deep, int[] light) {
        int[] night = new int[3 + 1 + deep.length + 1 + light.length];
        night[0] = total;
        night[1] = wake;
        night[3] = deep.length;
        System.arraycopy(deep, 0, night, 4, deep.length);
        night[4 + deep.length] = light.length;
        System.arraycopy(light, 0, night, 5 + deep.length, light.length);
        for (int i = 0; i + 1 < deep.length; i += 2) {
            night[2] += deep[i + 1] - deep[i];
        }
        sleeps.put(start, night);
    }

    /** The totals of the day of time: steps, kcal (normal and in sport), metres, resting heart rate, sleep and exercise minutes. */
    public synchronized void setDailyTotal(int time, int steps, int normalKcal, int sportKcal, int metres,
                                           int restingHeartRate, int sleepMinutes, int exerciseMinutes) {
        dailyTotals.put(dayStart(time), new int[]{steps, normalKcal, sportKcal, metres, restingHeartRate,
                sleepMinutes, exerciseMinutes});
    }

    /** A workout not yet sent to the phone: its type, start, duration in seconds, count (steps), metres and kcal. */
    public synchronized void addWorkout(int type, int start, int seconds, int count, int metres, int kcal) {
        workouts.add(new int[]{type, start, seconds, count, metres, kcal});
    }

    /** The face shown and the faces on the watch (built in or sent). */
    public synchronized void setDials(int current, int... shown) {
        currentDial = current;
        shownDials.clear();
        for (int id : shown) {
            shownDials.add(id);
        }
    }

    public synchronized int getCurrentDial() {
        return currentDial;
    }

    /** The faces the phone has sent. */
    public synchronized List<Integer> getSentDials() {
        return new ArrayList<Integer>(sentDials);
    }

    // ================= what the app told it =================

    /** The user the watch is bound to, 0 if none. */
    public synchronized int getBoundUserId() {
        return boundUserId;
    }

    /** The time the phone last set (epoch seconds). */
    public synchronized int getClockTime() {
        return clockTime;
    }

    /** The wearer: height cm, weight in 1/100 kg, age, sex. */
    public synchronized int[] getProfile() {
        return new int[]{height, weight, age, sex};
    }

    /** The last call state the phone sent: 1 ringing, 2 hung up, 3 answered, 4 missed; 0 none. */
    public synchronized int getCallState() {
        return callState;
    }

    /** The last four characters of the caller's number and the caller's name as the watch shows them. */
    public synchronized String getCallNumberTail() {
        return callNumberTail;
    }

    public synchronized String getCallName() {
        return callName;
    }

    /** The last frame the phone sent with this command byte, or null. */
    public synchronized byte[] getLastFrame(int cmd) {
        List<byte[]> list = frames.get(cmd);
        return list == null ? null : list.get(list.size() - 1);
    }

    /** How many frames with this command byte the phone sent. */
    public synchronized int getFrameCount(int cmd) {
        List<byte[]> list = frames.get(cmd);
        return list == null ? 0 : list.size();
    }

    /** The notifications the phone sent, oldest first: each its app (a package or an AppList id), title and text. */
    public synchronized List<String[]> getNotifications() {
        return new ArrayList<String[]>(notifications);
    }

    public boolean isConnected() {
        return WearableManager.getInstance().getConnectState() == WearableManager.STATE_CONNECTED
                && WearableManager.getInstance().getRemoteDevice() != null
                && address.equals(WearableManager.getInstance().getRemoteDevice().getAddress());
    }

    // ================= what the wearer does =================

    /** The wearer hangs up the ringing call on the watch (0x36, state 2). */
    public void hangUp() {
        sendFrame(0x36, new byte[]{2});
    }

    /** The watch asks for fresh satellite data (0x0F). */
    public void requestAgps() {
        sendFrame(0x0F, new byte[]{1});
    }

    /** Any frame the watch sends by itself (course buttons 0x52, live data 0x53, ...). */
    public void sendFrame(int cmd, byte[] payload) {
        send(frame(cmd, payload));
    }

    // ================= the link (called by the stand-in SDK) =================

    /** The Bluetooth device the phone sees, named as the watch advertises. */
    public synchronized BluetoothDevice getDevice() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        advertiseName(device);
        return device;
    }

    /** A message from the phone: "<sender> <receiver> 0 0 <length> " + a frame, or + a notification. */
    public void onMessage(String header, byte[] data) {
        String[] fields = header.trim().split(" ");
        if (fields.length > 1 && "notification_receiver".equals(fields[1]) && data != null) {
            synchronized (this) {
                notifications.add(new String(data, UTF_8).split("\u0000", -1));
            }
            return;
        }
        if (fields.length < 2 || !"gt_receiver".equals(fields[1]) || data == null || data.length < 2
                || data[0] != 0x0D) {
            return;
        }
        byte[] answer;
        boolean install;
        synchronized (this) {
            int cmd = data[1] & 0xFF;
            List<byte[]> list = frames.get(cmd);
            if (list == null) {
                list = new ArrayList<byte[]>();
                frames.put(cmd, list);
            }
            list.add(data);
            answer = answer(cmd, data);
            install = installed;
            installed = false;
        }
        if (answer != null) {
            send(answer);
        }
        if (install) {
            FotaOperator.getInstance(null).reportStatus(3);
        }
    }

    /** A file the phone sent with FotaOperator (5 firmware, 6 AGPS data or a face); returns the status: 2 taken, -1 broken. */
    public synchronized int onFile(int type, byte[] content) {
        if (fileMd5 != null && !fileMd5.equalsIgnoreCase(md5(content))) {
            return -1;
        }
        String label = new String(content, 0, indexOf(content, (byte) '\n'), UTF_8);
        String[] words = label.split(" ");
        if (type == 5) {
            newVersion = words.length > 2 && words[0].equals("FIRMWARE") ? words[2] : version;
        } else if (fileType == 3 && words.length > 1 && words[0].equals("DIAL")) {
            int id = Integer.parseInt(words[1]);
            if (!sentDials.contains(id)) {
                sentDials.add(id);
            }
        }
        fileMd5 = null;
        return 2;
    }

    // ================= answers =================

    private byte[] answer(int cmd, byte[] data) {
        switch (cmd) {
            case 0x01: // time
                clockTime = readInt(data, 5);
                return code(cmd, 0);
            case 0x02: // wearer
                height = data[5] & 0xFF;
                weight = ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);
                age = data[8] & 0xFF;
                sex = data[9] & 0xFF;
                return code(cmd, 0);
            case 0x03:
                return heartRateDays(readInt(data, 5));
            case 0x05:
                return dailyRecords(readInt(data, 5));
            case 0x06:
                return stepDays(readInt(data, 5));
            case 0x07:
                return nights(readInt(data, 5));
            case 0x08: // faces sent
                return frame(cmd, dialList(sentDials, false));
            case 0x0A:
                return deviceInfo();
            case 0x0D: // faces shown
                return frame(cmd, dialList(shownDials, true));
            case 0x0E: { // show a face
                int id = readInt(data, 5);
                if (id < 256 || shownDials.contains(id) || sentDials.contains(id)) {
                    currentDial = id;
                    int n = data[9] & 0xFF;
                    shownDials.clear();
                    for (int i = 0; i < n && 10 + i * 4 + 4 <= data.length; i++) {
                        shownDials.add(readInt(data, 10 + i * 4));
                    }
                }
                return frame(cmd, dialList(shownDials, true));
            }
            case 0x10: // a file comes: type and its md5
                fileType = data[5] & 0xFF;
                fileMd5 = new String(data, 6, 32, UTF_8).trim();
                if (fileMd5.isEmpty()) {
                    fileMd5 = null;
                }
                return code(cmd, 0);
            case 0x11: // install the firmware sent
                if (newVersion != null) {
                    version = newVersion;
                    newVersion = null;
                    installed = true;
                }
                return code(cmd, 0);
            case 0x21:
                return workout();
            case 0x23: // bind
                boundUserId = readInt(data, 5);
                return code(cmd, 0);
            case 0x24: // unbind
                boundUserId = 0;
                return code(cmd, 0);
            case 0x35: // a call: state, the number's last 4 bytes, the name
                callState = data[5] & 0xFF;
                callNumberTail = new String(data, 6, 4, UTF_8).replace("\u0000", "");
                callName = new String(data, 11, data[10] & 0xFF, UTF_8);
                return null;
            case 0x32: // units
            case 0x34: // schedules
            case 0x0F: // answers to the watch's own frames
            case 0x36:
            case 0x52:
            case 0x53:
            case 0x54:
            case 0x56:
                return null;
            default:
                return code(cmd, 0);
        }
    }

    private byte[] deviceInfo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(battery);
        ascii(out, address, 17);
        ascii(out, version, 16);
        ascii(out, imei, 15);
        ascii(out, deviceNo, 16);
        ascii(out, productNo, 16);
        return frame(0x0A, out.toByteArray());
    }

    /** One message per day from the day of start to today: the zones, then time and rate of each reading. */
    private byte[] heartRateDays(int start) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int day : days(start)) {
            List<int[]> list = heartRates.containsKey(day) ? heartRates.get(day) : new ArrayList<int[]>();
            int[] zones = heartZones.containsKey(day) ? heartZones.get(day) : new int[3];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int32(out, day);
            int16(out, zones[0]);
            int16(out, zones[1]);
            int16(out, zones[2]);
            out.write(Math.min(255, list.size()));
            for (int[] reading : list) {
                int32(out, reading[0]);
                out.write(reading[1]);
            }
            write(all, frame(0x03, out.toByteArray()));
        }
        return all.toByteArray();
    }

    /** One message per day from the day of start to today: 96 slots of steps, then of metres, then of kcal. */
    private byte[] stepDays(int start) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int day : days(start)) {
            int[][] slots = steps.containsKey(day) ? steps.get(day) : new int[SLOTS][3];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(SLOTS);
            int32(out, day);
            for (int field = 0; field < 3; field++) {
                for (int slot = 0; slot < SLOTS; slot++) {
                    int16(out, slots[slot][field]);
                }
            }
            write(all, frame(0x06, out.toByteArray()));
        }
        return all.toByteArray();
    }

    /**
     * One message per night that ends after start, then, unless the last ends today, today's: a
     * night of no length with no phases (a day without sleep).
     */
    private byte[] nights(int start) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        int from = days(start).get(0);
        int today = dayStart((int) (System.currentTimeMillis() / 1000));
        boolean endsToday = false;
        for (Map.Entry<Integer, int[]> entry : sleeps.entrySet()) {
            int begin = entry.getKey();
            int[] night = entry.getValue();
            if (begin + night[0] < from) {
                continue;
            }
            write(all, night(begin, night));
            endsToday = begin + night[0] >= today;
        }
        if (!endsToday) {
            write(all, night(today, new int[5]));
        }
        return all.toByteArray();
    }

    /** A night as addSleep keeps it: start, total, deep and wake seconds, the deep phases, a 0 byte, the light phases. */
    private static byte[] night(int begin, int[] night) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int32(out, begin);
        int32(out, night[0]);
        int32(out, night[2]);
        int32(out, night[1]);
        int deepLength = night[3];
        out.write(deepLength / 2);
        for (int i = 0; i < deepLength; i++) {
            int32(out, night[4 + i]);
        }
        out.write(0);
        int lightLength = night[4 + deepLength];
        for (int i = 0; i < lightLength; i++) {
            int32(out, night[5 + deepLength + i]);
        }
        return frame(0x07, out.toByteArray());
    }

    /** One message: the count, then 27 bytes a day from the day of start on. */
    private byte[] dailyRecords(int start) {
        List<Integer> days = days(start);
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        int count = 0;
        for (int day : days) {
            int[] total = dailyTotals.get(day);
            if (total == null) {
                continue;
            }
            count++;
            int32(records, day);
            int32(records, total[0]);
            int32(records, total[1]);
            int32(records, total[2]);
            int32(records, total[3]);
            records.write(total[4]);
            int16(records, total[5]);
            int32(records, total[6]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(count);
        write(out, records.toByteArray());
        return frame(0x05, out.toByteArray());
    }

    /** The oldest workout not yet sent (and it counts as sent), or a short answer when none is left. */
    private byte[] workout() {
        int[] w = workouts.poll();
        if (w == null) {
            return code(0x21, 0);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(w[0]);
        int32(out, w[1]);
        int32(out, w[2]);
        int32(out, w[3]);
        int32(out, w[4]);
        int32(out, w[5]);
        int16(out, 0); // climb
        write(out, new byte[20]); // targets: kcal, distance, time, steps, speed
        int16(out, 0); // heart-rate zones
        int16(out, 0);
        int16(out, 0);
        write(out, new byte[10]); // no cadence, stride, heart-rate, speed or GPS points
        return frame(0x21, out.toByteArray());
    }

    private byte[] dialList(List<Integer> ids, boolean withCurrent) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (withCurrent) {
            int32(out, currentDial);
        }
        out.write(ids.size());
        for (int id : ids) {
            int32(out, id);
        }
        return out.toByteArray();
    }

    // ================= frames =================

    private static byte[] code(int cmd, int code) {
        return frame(cmd, new byte[]{(byte) code});
    }

    /** 0D, cmd, length (bytes after 0D), 13, payload, XOR of the bytes after 0D. */
    static byte[] frame(int cmd, byte[] payload) {
        byte[] frame = new byte[payload.length + 6];
        frame[0] = 0x0D;
        frame[1] = (byte) cmd;
        frame[2] = (byte) ((frame.length - 1) >> 8);
        frame[3] = (byte) (frame.length - 1);
        frame[4] = 0x13;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        byte xor = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            xor ^= frame[i];
        }
        frame[frame.length - 1] = xor;
        return frame;
    }

    /** Sends the frames one after another, each as a 0D packet and, if longer than a packet, 0E packets. */
    private void send(byte[] frames) {
        int packet;
        synchronized (this) {
            packet = packetSize;
        }
        int at = 0;
        while (at + 4 <= frames.length) {
            int length = (((frames[at + 2] & 0xFF) << 8) | (frames[at + 3] & 0xFF)) + 1;
            int end = Math.min(frames.length, at + length);
            int part = Math.min(end, at + packet);
            message(Arrays.copyOfRange(frames, at, part));
            while (part < end) {
                int next = Math.min(end, part + packet - 1);
                byte[] continuation = new byte[next - part + 1];
                continuation[0] = 0x0E;
                System.arraycopy(frames, part, continuation, 1, next - part);
                message(continuation);
                part = next;
            }
            at = end;
        }
    }

    private static void message(byte[] packet) {
        byte[] header = ("gt_sender gt_receiver 0 " + packet.length + " ").getBytes(UTF_8);
        byte[] message = new byte[header.length + packet.length];
        System.arraycopy(header, 0, message, 0, header.length);
        System.arraycopy(packet, 0, message, header.length, packet.length);
        WearableManager.getInstance().deliver(message);
    }

    // ================= helpers =================

    /** The day starts from the day of start (at most a week back) to today. */
    private static List<Integer> days(int start) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(dayStart((int) (System.currentTimeMillis() / 1000)) * 1000L);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(today.getTimeInMillis());
        day.add(Calendar.DATE, 1 - DAYS_KEPT);
        if (start * 1000L > day.getTimeInMillis()) {
            day.setTimeInMillis(dayStart(start) * 1000L);
        }
        List<Integer> days = new ArrayList<Integer>();
        while (!day.after(today)) {
            days.add((int) (day.getTimeInMillis() / 1000));
            day.add(Calendar.DATE, 1);
        }
        if (days.isEmpty()) {
            days.add((int) (today.getTimeInMillis() / 1000));
        }
        return days;
    }

    private static int dayStart(int time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time * 1000L);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return (int) (cal.getTimeInMillis() / 1000);
    }

    private static int readInt(byte[] data, int at) {
        if (at + 4 > data.length) {
            return 0;
        }
        return ((data[at] & 0xFF) << 24) | ((data[at + 1] & 0xFF) << 16) | ((data[at + 2] & 0xFF) << 8)
                | (data[at + 3] & 0xFF);
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void int16(ByteArrayOutputStream out, int v) {
        out.write(v >>> 8);
        out.write(v);
    }

    /** The text's ASCII bytes in a field of this width, padded with zero bytes. */
    private static void ascii(ByteArrayOutputStream out, String text, int width) {
        byte[] field = new byte[width];
        byte[] bytes = text.getBytes(UTF_8);
        System.arraycopy(bytes, 0, field, 0, Math.min(width, bytes.length));
        write(out, field);
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    private static int indexOf(byte[] content, byte b) {
        for (int i = 0; i < content.length; i++) {
            if (content[i] == b) {
                return i;
            }
        }
        return content.length;
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Under Robolectric the phone learns the advertised name through its shadow of the device. */
    private void advertiseName(BluetoothDevice device) {
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, device);
            shadow.getClass().getMethod("setName", String.class).invoke(shadow, name);
        } catch (Exception ignored) {
            // not under Robolectric: the platform names the device
        }
    }
}
