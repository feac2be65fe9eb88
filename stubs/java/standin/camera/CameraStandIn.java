/*
 * Stand-in for the panoramic camera (a device): the app's f8sdk talks to it as to the camera.
 * - TCP 127.0.0.1:12006, the JSON command channel: START_SESSION 1001 gets a token > 0, or -1
 *   while another connection holds the session (which the SDK reports as RET_CONNECT_OTHRES); a
 *   session ends with STOP_SESSION 1002 or when its connection closes. Every other command gets one
 *   reply with its msgid and rval 0 (-1 when a param it needs is missing), plus the fields the
 *   app reads. Set commands change the kept settings, which the 1104 configuration and the get
 *   commands return.
 * - It pushes what the app waits for: 5031 card states at session start, 5037 around a snapshot,
 *   5038/5036 while recording, 5033 for live, 5043 for the card check.
 * - Each request (msgid, param, the rval answered) and each push is printed as a line on stdout.
 * - SET_WIFI_AP 8011 and SET_WIFI_STATION 8012 take the camera off the network it was on: a second
 *   after the reply, the app's connections (commands and preview) close. The Wi-Fi history and the
 *   new mode stay for the next connection.
 * - TCP 127.0.0.1:8554, the RTSP preview address, and 554, RTSP's default port (the app's preview
 *   address for a camera in AP mode at another address): connections are accepted and held; no video.
 * - UDP discovery (msgid 20000 on 37810) only when asked for, since it listens on every interface:
 *   run that part only inside a private network namespace.
 * Standalone: java -cp <classes>:gson.jar standin.camera.CameraStandIn [--discovery]
 */
package standin.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CameraStandIn {

    public static final String HOST = "127.0.0.1";

    /** The port of an rtsp:// address that names none. */
    private static final int RTSP_DEFAULT_PORT = 554;

    /** A camera pushes the state a command brings once it has carried the command out, after its reply. */
    private static final long PUSH_DELAY_MS = 100;

    private static final String DEFAULT_CONFIG = "{\"chip\":\"standin\",\"frequency_of_luminair\":50,"
            + "\"live_params\":{\"width\":1920,\"height\":960,\"audioType\":\"mic_1\",\"url\":\"rtmp://127.0.0.1/live/1\",\"quality\":5},"
            + "\"system\":{\"cameraserial\":\"STANDIN01\",\"hostSoftversion\":\"1.0.0\",\"slaveSoftversion\":\"1.0.0\"},"
            + "\"record_params\":{\"delay_time\":0,\"save_2dfile\":\"off\",\"record_mode\":\"normal30fps\",\"video_entype\":\"H264\",\"save_audio\":true,\"save_sourcefile\":\"off\"},"
            + "\"media_params\":{\"capture_effect\":0,\"sensor\":0,\"capture_mode\":0},"
            + "\"picture_params\":" + "%1$s" + ",\"video_params\":" + "%1$s" + ","
            + "\"snapshot_params\":{\"chn\":\"all\",\"delay_time\":0,\"enlarge_factor\":1,\"save_2dfile\":\"off\",\"save_rawfile\":\"off\",\"snapshot_mode\":\"normal\",\"save_sourcefile\":\"off\",\"original_res\":[3840,1920]},"
            + "\"network_params\":{\"type\":{\"value\":0,\"range\":[0,1]},\"2G\":{\"value\":6,\"range\":[1,13]},\"5G\":{\"value\":\"cn\",\"range\":[]},\"apssid\":\"MAX_STANDIN\"}}";

    private static final String DEFAULT_ISP = "{\"ae_mode\":0,\"ev\":0.0,\"iso\":100,\"shutter\":100.0,\"awb_mode\":0,\"ctlevel\":5000,"
            + "\"brightnesslevel\":0,\"contrastlevel\":0,\"hdrlevel\":0,\"saturationlevel\":0,\"sharpnesslevel\":0}";

    /** Picture (21xx) and video (22xx) settings: set = 2n+1, get = 2n+2, in this order. */
    private static final String[] ISP_FIELDS = {"ae_mode", "ev", "iso", "shutter", "awb_mode", "ctlevel",
            "brightnesslevel", "contrastlevel", "hdrlevel", "saturationlevel", "sharpnesslevel"};
    /** RESET_*_AE, RESET_*_AWB, RESET_*_QUALITY (x123, x124, x125). */
    private static final String[][] ISP_RESETS = {{"ae_mode", "ev", "iso", "shutter", "hdrlevel"},
            {"awb_mode", "ctlevel"}, {"brightnesslevel", "contrastlevel", "saturationlevel", "sharpnesslevel"}};

    /** Plain set commands: msgid -> {group in the configuration (null = top level), key}. */
    private static final Map<Integer, String[]> SETTINGS = new HashMap<>();

    static {
        SETTINGS.put(1107, new String[]{"media_params", "capture_effect"});
        SETTINGS.put(1113, new String[]{"media_params", "capture_mode"});
        SETTINGS.put(2009, new String[]{"snapshot_params", "save_2dfile"});
        SETTINGS.put(2011, new String[]{"snapshot_params", "save_sourcefile"});
        SETTINGS.put(2015, new String[]{"snapshot_params", "save_rawfile"});
        SETTINGS.put(2099, new String[]{null, "frequency_of_luminair"});
        SETTINGS.put(2305, new String[]{"record_params", "record_mode"});
        SETTINGS.put(2307, new String[]{"record_params", "save_2dfile"});
        SETTINGS.put(2309, new String[]{"record_params", "save_sourcefile"});
        SETTINGS.put(2311, new String[]{"record_params", "video_entype"});
    }

    private final int jsonPort;
    private final int rtspPort;
    private final int discoveryPort;

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "camera-timer"));
    private final List<java.io.Closeable> openSockets = new CopyOnWriteArrayList<>();
    private final List<Thread> acceptors = new CopyOnWriteArrayList<>();

    private boolean refuseSession;
    private int batteryCapacity = 80;
    private int lastToken;
    private JsonObject config = defaultConfig();
    private final JsonArray wifiHistory = new JsonArray();
    private String wifiMode = "sta";
    private int cardFreeMb = 30000;
    private String cardGrade = "sd_ok";
    private String state = "running";
    private int recordSeconds;
    private ScheduledFuture<?> recordTicker;
    /** The connection holding the session (null: none); record time goes there, as to the app now holding the camera. */
    private OutputStream sessionOut;

    public CameraStandIn() {
        this(12006, 8554, -1);
    }

    /** @param discoveryPort UDP discovery port, or -1 for none */
    public CameraStandIn(int jsonPort, int rtspPort, int discoveryPort) {
        this.jsonPort = jsonPort;
        this.rtspPort = rtspPort;
        this.discoveryPort = discoveryPort;
    }

    /** When true, START_SESSION is always answered with token -1, as if another client held the camera. */
    public synchronized void setRefuseSession(boolean refuseSession) {
        this.refuseSession = refuseSession;
    }

    /** The settings as the camera now keeps them (the 1104 configuration). */
    public synchronized JsonObject config() {
        return config.deepCopy();
    }

    /** The battery level (percent, on battery power) that GET_BATTERY_TEMPERATURE reports. */
    public synchronized void setBatteryCapacity(int batteryCapacity) {
        this.batteryCapacity = batteryCapacity;
    }

    public void start() throws IOException {
        final ServerSocket json = listen(jsonPort);
        acceptors.add(daemon(() -> accept(json, true), "camera-json"));
        for (int port : new int[]{rtspPort, RTSP_DEFAULT_PORT}) {
            final ServerSocket rtsp = listen(port);
            acceptors.add(daemon(() -> accept(rtsp, false), "camera-rtsp"));
        }
        for (Thread acceptor : acceptors) acceptor.start();
        if (discoveryPort > 0) {
            final DatagramSocket udp = new DatagramSocket(discoveryPort);
            openSockets.add(udp);
            daemon(() -> answerDiscovery(udp), "camera-discovery").start();
        }
    }

    public void stop() {
        timer.shutdownNow();
        for (java.io.Closeable c : openSockets) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        openSockets.clear();
        // the ports are free again once the acceptors have left accept()
        for (Thread acceptor : acceptors) {
            try {
                acceptor.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        acceptors.clear();
    }

    public static void main(String[] args) throws Exception {
        boolean discovery = args.length > 0 && "--discovery".equals(args[0]);
        new CameraStandIn(12006, 8554, discovery ? 37810 : -1).start();
        System.out.println("camera stand-in on " + HOST + ":12006 (json), :8554 and :554 (rtsp)" + (discovery ? ", udp 37810" : ""));
        Thread.currentThread().join();
    }

    private ServerSocket listen(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(HOST), port));
        openSockets.add(server);
        return server;
    }

    private void accept(ServerSocket server, boolean commands) {
        try {
            while (true) {
                final Socket socket = server.accept();
                openSockets.add(socket);
                daemon(() -> {
                    if (commands) serve(socket);
                    else drain(socket);
                }, "camera-client").start();
            }
        } catch (IOException closed) {
            // stop() closed the server
        }
    }

    /** RTSP: the connection is held open and what the player sends is read and dropped. */
    private void drain(Socket socket) {
        try (InputStream in = socket.getInputStream()) {
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1) {
                // no video
            }
        } catch (IOException ignored) {
        }
    }

    /** One JSON command a line ("\r\n"); bytes before '{' (e.g. the SDK's 0xFF keepalive) are skipped. */
    private void serve(Socket socket) {
        OutputStream out = null;
        try (Socket client = socket) { // closed when the client has closed its side
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            out = client.getOutputStream();
            String line;
            while ((line = reader.readLine()) != null) {
                int brace = line.indexOf('{');
                if (brace < 0) continue;
                JsonObject request;
                try {
                    request = JsonParser.parseString(line.substring(brace)).getAsJsonObject();
                } catch (RuntimeException e) {
                    continue;
                }
                JsonObject reply;
                try {
                    reply = handle(request, out);
                } catch (RuntimeException badRequest) {
                    // a command without the param it needs: RET_PARAM_ERROR
                    reply = message(request.has("msgid") ? request.get("msgid").getAsInt() : 0, null);
                    reply.addProperty("rval", -1);
                    send(out, reply, 0);
                }
                System.out.println("camera: " + request.get("msgid") + (request.has("param") ? " param=" + request.get("param") : "")
                        + " -> " + (reply == null ? "no reply" : "rval " + reply.get("rval") + (reply.has("token") ? " token " + reply.get("token") : "")));
            }
        } catch (IOException ignored) {
        }
        endSession(out); // the session ends when its connection closes
    }

    /** @return the reply answered, or null for none */
    private synchronized JsonObject handle(JsonObject request, OutputStream out) {
        int msgid = request.get("msgid").getAsInt();
        JsonElement param = request.get("param");
        JsonObject reply = message(msgid, null);
        switch (msgid) {
            case 1001: // START_SESSION: one connection at a time holds the session
                boolean held = refuseSession || sessionOut != null && sessionOut != out;
                reply.addProperty("token", held ? -1 : ++lastToken);
                if (!held) sessionOut = out;
                send(out, reply, 0);
                if (!held) push(out, message(5031, cards()), PUSH_DELAY_MS);
                return reply;
            case 1002: // STOP_SESSION: no reply
                endSession(out);
                return null;
            case 1021: // RESET_FACTORY
                config = defaultConfig();
                break;
            case 1104: // GET_USER_CONFIG (param 1: the app's form)
                if (param != null) reply.add("param", config.deepCopy());
                break;
            case 1106: // GET_DEFAULT_CONFIG
                if (param != null) reply.add("param", defaultConfig());
                break;
            case 2001: // START_SNAPSHOT
                state = "shooting";
                send(out, reply, 0);
                push(out, message(5037, new JsonPrimitive("start")), PUSH_DELAY_MS);
                later(1000, () -> {
                    state = "running";
                    push(out, message(5037, new JsonPrimitive("ok")), 0);
                });
                return reply;
            case 2007: // SET_SNAPSHOT_RESOLUTION "3840*1920*<factor>"
                String resolution = param.getAsString();
                group("snapshot_params").addProperty("enlarge_factor",
                        Integer.parseInt(resolution.substring(resolution.lastIndexOf('*') + 1)));
                break;
            case 2301: // START_RECORD
                state = "recording";
                recordSeconds = 0;
                send(out, reply, 0);
                push(out, message(5038, new JsonPrimitive("start")), PUSH_DELAY_MS);
                stopRecordTicker();
                recordTicker = timer.scheduleAtFixedRate(() -> {
                    JsonObject time = new JsonObject();
                    synchronized (this) {
                        time.addProperty("time", ++recordSeconds);
                        if (sessionOut != null) push(sessionOut, message(5036, time), 0);
                    }
                }, 1000, 1000, TimeUnit.MILLISECONDS);
                return reply;
            case 2302: // STOP_RECORD
                stopRecordTicker();
                state = "running";
                send(out, reply, 0);
                push(out, message(5038, new JsonPrimitive("saving")), PUSH_DELAY_MS);
                push(out, message(5038, new JsonPrimitive("ok")), 500);
                return reply;
            case 2314: // GET_RECORD_STATE
                reply.addProperty("param", "recording".equals(state) ? "start" : "stop");
                break;
            case 2316: // GET_RECORD_TIME
                reply.addProperty("param", recordSeconds);
                break;
            case 2317: // SET_AUDIO_TYPE {"audio_type":"common"|"none"|"pano"}
                group("record_params").addProperty("save_audio",
                        !"none".equals(param.getAsJsonObject().get("audio_type").getAsString()));
                break;
            case 2401: // GET_SDCARD_STATE_CAPACITY
                reply.add("param", cards());
                break;
            case 2402: // CHECK_SDCARD_SPEED
                state = "check_sdcard_speed";
                send(out, reply, 0);
                JsonObject started = new JsonObject();
                started.addProperty("state", "start");
                push(out, message(5043, started), PUSH_DELAY_MS);
                later(1000, () -> {
                    state = "running";
                    JsonObject grade = new JsonObject();
                    grade.addProperty("host", cardGrade);
                    grade.addProperty("slave", cardGrade);
                    JsonObject done = new JsonObject();
                    done.addProperty("state", "ok");
                    done.add("grade", grade);
                    push(out, message(5043, done), 0);
                });
                return reply;
            case 5012: // camera state
                reply.addProperty("param", state);
                break;
            case 5014: // GET_BATTERY_TEMPERATURE
                JsonObject battery = new JsonObject();
                battery.addProperty("battery_state", 0);
                battery.addProperty("battery_capacity", batteryCapacity);
                JsonObject power = new JsonObject();
                power.add("battery", battery);
                reply.add("param", power);
                break;
            case 5032: // format the cards
                cardFreeMb = 32000;
                send(out, reply, 0);
                push(out, message(5031, cards()), PUSH_DELAY_MS);
                return reply;
            case 7020: // START_LIVE {width,height,quality,audioType,url[,videoType]}
                for (Map.Entry<String, JsonElement> e : param.getAsJsonObject().entrySet()) {
                    group("live_params").add(e.getKey(), e.getValue());
                }
                state = "living";
                send(out, reply, 0);
                push(out, message(5033, new JsonPrimitive("start")), PUSH_DELAY_MS);
                return reply;
            case 7021: // STOP_LIVE
                state = "running";
                send(out, reply, 0);
                push(out, message(5033, new JsonPrimitive("stop")), PUSH_DELAY_MS);
                return reply;
            case 8010: // GET_WIFI_MODE
                reply.addProperty("param", wifiMode);
                break;
            case 8011: // SET_WIFI_AP
                wifiMode = "ap";
                leaveNetwork();
                break;
            case 8012: // SET_WIFI_STATION {isAutoConnect,ssid,psk}
                keepWifi(param.getAsJsonObject());
                wifiMode = "sta";
                leaveNetwork();
                break;
            case 8016: // GET_WIFI_HISTROY_RECORD
                reply.add("param", wifiHistory.deepCopy());
                break;
            case 8017: // MODIFY_WIFI_HISTROY_RECORD: {ssid,psk} modifies, {ssid} deletes
                keepWifi(param.getAsJsonObject());
                break;
            case 8018: // GET_WIFI_SSID
                reply.add("param", group("network_params").get("apssid"));
                break;
            case 9919: // CAMERA_SET_COUNTRY_CODE
                group("network_params").getAsJsonObject("5G").add("value", param);
                break;
            default:
                int isp = msgid % 100;
                if ((msgid / 100 == 21 || msgid / 100 == 22) && isp >= 1 && isp <= 25) {
                    JsonObject params = group(msgid / 100 == 21 ? "picture_params" : "video_params");
                    if (isp >= 23) {
                        JsonObject defaults = defaultConfig().getAsJsonObject("picture_params");
                        for (String key : ISP_RESETS[isp - 23]) params.add(key, defaults.get(key));
                    } else {
                        String key = ISP_FIELDS[(isp - 1) / 2];
                        if (isp % 2 == 1 && param != null) params.add(key, param);
                        reply.add("param", params.get(key));
                    }
                } else if (SETTINGS.containsKey(msgid) && param != null) {
                    String[] where = SETTINGS.get(msgid);
                    (where[0] == null ? config : group(where[0])).add(where[1], param);
                }
        }
        send(out, reply, 0);
        return reply;
    }

    private synchronized void endSession(OutputStream out) {
        if (sessionOut == out) sessionOut = null;
    }

    /** The camera goes to its hotspot or a router: about a second after its reply, the app's connections close. */
    private void leaveNetwork() {
        later(1000, () -> {
            System.out.println("camera: Wi-Fi mode " + wifiMode + ": the connections close");
            for (java.io.Closeable c : openSockets) {
                if (!(c instanceof Socket)) continue; // the servers stay
                openSockets.remove(c);
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        });
    }

    private void keepWifi(JsonObject entry) {
        String ssid = entry.get("ssid").getAsString();
        for (int i = wifiHistory.size() - 1; i >= 0; i--) {
            if (ssid.equals(wifiHistory.get(i).getAsJsonObject().get("ssid").getAsString())) wifiHistory.remove(i);
        }
        if (entry.has("psk")) {
            JsonObject kept = new JsonObject();
            kept.addProperty("ssid", ssid);
            kept.add("psk", entry.get("psk"));
            wifiHistory.add(kept);
        }
    }

    private JsonObject cards() {
        JsonObject cards = new JsonObject();
        for (String name : new String[]{"host", "slave"}) {
            JsonObject card = new JsonObject();
            card.addProperty("status", "ok");
            card.addProperty("grade", cardGrade);
            card.addProperty("free", cardFreeMb);
            cards.add(name, card);
        }
        return cards;
    }

    private void stopRecordTicker() {
        if (recordTicker != null) recordTicker.cancel(false);
        recordTicker = null;
    }

    private JsonObject group(String name) {
        return config.getAsJsonObject(name);
    }

    private static JsonObject message(int msgid, JsonElement param) {
        JsonObject message = new JsonObject();
        message.addProperty("msgid", msgid);
        message.addProperty("rval", 0);
        if (param != null) message.add("param", param);
        return message;
    }

    private static JsonObject defaultConfig() {
        return JsonParser.parseString(String.format(DEFAULT_CONFIG, DEFAULT_ISP)).getAsJsonObject();
    }

    private void later(long delayMs, Runnable task) {
        timer.schedule(() -> {
            synchronized (this) {
                task.run();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private void push(OutputStream out, JsonObject message, long delayMs) {
        send(out, message, delayMs, "camera: push " + message.get("msgid") + " param=" + message.get("param"));
    }

    private void send(OutputStream out, JsonObject message, long delayMs) {
        send(out, message, delayMs, null);
    }

    /** Replies and pushes go out on the timer thread, in the order they were asked for; a push's line is printed then. */
    private void send(OutputStream out, JsonObject message, long delayMs, String line) {
        final byte[] bytes = (message.toString() + "\r\n").getBytes(StandardCharsets.UTF_8);
        try {
            timer.schedule(() -> {
                if (line != null) System.out.println(line);
                try {
                    synchronized (out) {
                        out.write(bytes);
                        out.flush();
                    }
                } catch (IOException ignored) {
                    // the app went away
                }
            }, delayMs, TimeUnit.MILLISECONDS);
        } catch (java.util.concurrent.RejectedExecutionException stopped) {
            // stop() was called
        }
    }

    /** Discovery: {"msgid":20000,...} is answered to its sender with this camera's address. */
    private void answerDiscovery(DatagramSocket udp) {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                int brace = text.indexOf('{');
                try {
                    if (brace < 0 || JsonParser.parseString(text.substring(brace).trim()).getAsJsonObject().get("msgid").getAsInt() != 20000) continue;
                } catch (RuntimeException notJson) {
                    continue;
                }
                JsonObject address = new JsonObject();
                address.addProperty("ip", HOST);
                address.addProperty("mac", "02:00:00:00:00:01");
                synchronized (this) {
                    address.add("serialnumber", group("system").get("cameraserial"));
                }
                byte[] reply = message(20000, address).toString().getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            }
        } catch (IOException closed) {
            // stop() closed the socket
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread thread = new Thread(r, name);
        thread.setDaemon(true);
        return thread;
    }
}
