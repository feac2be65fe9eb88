/*
 * Exercises SocketManager, SocketCommandReceiver and SocketCommandSender over a real loopback
 * socket pair, with no MaxSdk involved. setUp opens a server socket on a free port, connects a
 * SocketChannel to it, and accepts the other end as the camera side. It then attaches a receiver
 * to the channel, so bytes written to camera arrive at the receiver as if they came from the
 * device. Listener callbacks land on the paused main looper, so tests collect them as strings in
 * events and call await to pump the looper until enough have arrived.
 */
package com.lanlevan.f8sdk.connection;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonObject;
import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.NotificationListener;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.enitity.ResultBatteryTemp;
import com.lanlevan.f8sdk.enitity.ResultCheckSdcardNotify;
import com.lanlevan.f8sdk.enitity.ResultRecordTime;
import com.lanlevan.f8sdk.enitity.ResultSdcardStateCapacityNotify;
import com.lanlevan.f8sdk.enitity.ResultWithCaptureParam;
import com.lanlevan.f8sdk.enitity.ResultWithIntParam;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.MsgId;
import com.lanlevan.f8sdk.type.RvalCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The SDK's wire rules: request JSON, framing and routing of incoming messages, reply parsing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkProtocolTest {

    /**
     * Each callback appends one line here, and the tests compare whole sequences, order included.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private ServerSocket server;
    private Socket camera;
    private SocketChannel channel;
    private SocketManager manager;
    private SocketCommandReceiver<?> receiver;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the backlog is 1 because only one client
        // connects, and the socket listens on loopback only.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        channel = SocketChannel.open(new InetSocketAddress("127.0.0.1", server.getLocalPort()));
        // The connection was already completed through the backlog by open, so this accept returns
        // at once.
        camera = server.accept();
        // Reads on the camera side give up after 5 s instead of hanging a test that never gets its
        // request.
        camera.setSoTimeout(5000);
        manager = new SocketManager();
        receiver = new SocketCommandReceiver<>(manager, channel);
    }

    @After
    public void tearDown() throws Exception {
        // The receiver is destroyed before its channel is closed.
        receiver.destroy();
        channel.close();
        camera.close();
        server.close();
    }

    @Test
    public void requestCarriesMsgidParamThenToken() {
        JsonObject live = new JsonObject();
        live.addProperty("url", "rtmp://127.0.0.1/live/1");
        // put adds fields in call order and the token comes last, so the expected order is msgid,
        // param, token.
        SocketRequest request = new SocketRequest(MsgId.START_LIVE).put("param", live);
        request.setToken(9);
        // The expected text has START_LIVE written as msgid 7020, with no spaces.
        assertEquals("{\"msgid\":7020,\"param\":{\"url\":\"rtmp://127.0.0.1/live/1\"},\"token\":9}", request.getJson());
    }

    @Test
    public void streamIsCutIntoBraceBalancedMessagesAndRouted() throws Exception {
        manager.registerNotificationListener(new Recorder());
        // A single write holds a leading CRLF, two messages with nothing between them and the
        // first part of a third. The receiver must split on balanced braces rather than on line
        // ends, and it must hold the unfinished 5031 until more bytes arrive.
        send("\r\n{\"msgid\":5037,\"rval\":0,\"param\":\"start\"}{\"msgid\":5036,\"param\":{\"time\":12}}\r\n"
                + "{\"msgid\":5031,\"param\":{\"host\":{\"status\":\"ok\",\"free\":30000},");
        // Only the two complete messages can be delivered so far.
        await(2);
        // the rest of 5031 comes in a later read; the pending command's reply goes to the sender
        manager.setCurrentMsgId(5014);
        String reply = "{\"msgid\":5014,\"rval\":0,\"param\":{\"battery\":{\"battery_state\":1,\"battery_capacity\":50}}}";
        // Completes 5031, then sends the pending reply, then a notification with no CRLF after it,
        // which must still be delivered once its braces close.
        send("\"slave\":{\"status\":\"full\",\"free\":0}}}\r\n" + reply + "{\"msgid\":5022,\"rval\":-1}");
        await(4);
        // Four events are expected: 5014 is missing because it was the reply, and 5022 arrives
        // through onReceive under its MsgId name with rval -1.
        assertEquals(Arrays.asList("5037 start", "5036 12", "5031 ok 30000 full", "NOTIFY_ENTER_USB_MSC -1"), events);
        // The reply is kept as the exact text that was received.
        assertEquals(reply, manager.getCommandLock().getResult());
        // The current id is reset to -1 once its reply has been stored.
        assertEquals(-1, manager.getCurrentMsgId());
    }

    @Test
    public void replyParsesIntoSuccessOrFailure() throws Exception {
        // handleMessage is called directly, with no socket; rval 0 with a string param leads to
        // onSuccess.
        assertEquals("ok sta", outcome(new Probe<ResultWithStringParam>() {}, "{\"msgid\":8010,\"rval\":0,\"param\":\"sta\"}"));
        // A known negative rval maps to its RvalCode, and onFailure gets the param text.
        assertEquals("RET_RECORDING recording", outcome(new Probe<ResultWithStringParam>() {}, "{\"msgid\":2301,\"rval\":-51,\"param\":\"recording\"}"));
        // An rval with no known code becomes RET_UNKNOWN_ERROR, and the second argument is null
        // because the message has no param.
        assertEquals("RET_UNKNOWN_ERROR null", outcome(new Probe<ResultBase>() {}, "{\"msgid\":2301,\"rval\":-7777}"));
        // a reply that does not fit the listener's type is read again for rval and param, and fails
        assertEquals("RET_OK low", outcome(new Probe<ResultBatteryTemp>() {}, "{\"msgid\":5014,\"rval\":0,\"param\":\"low\"}"));
        // Without an rval the reply is reported as JSON_PACK_INVALID.
        assertEquals("JSON_PACK_INVALID null", outcome(new Probe<ResultBatteryTemp>() {}, "{\"msgid\":5014,\"param\":{\"battery\":3}}"));
        // A null message, as when no reply came, becomes COMMAND_TIMEOUT.
        assertEquals("COMMAND_TIMEOUT null", outcome(new Probe<ResultBase>() {}, null));
    }

    @Test
    public void replyReadBeforeTheSenderWaitsIsStillItsReply() throws Exception {
        // The token set here, 7, is appended to the request, as the line read back shows.
        manager.setSessionToken(7);
        Probe<ResultWithStringParam> probe = new Probe<ResultWithStringParam>() {};
        BufferedReader requests = new BufferedReader(new InputStreamReader(camera.getInputStream(), StandardCharsets.UTF_8));
        // holding the lock keeps the sender between its write and its wait while the reply is read
        synchronized (manager.getCommandLock()) {
            new SocketCommandSender(manager, channel).sendJson(new SocketRequest(MsgId.GET_WIFI_MODE).setListener(probe), true);
            // The request is read on the camera side before the reply is written, so the reply
            // cannot come before the request.
            assertEquals("{\"msgid\":8010,\"token\":7}", requests.readLine());
            send("{\"msgid\":8010,\"rval\":0,\"param\":\"ap\"}");
            // The pause gives the receiver time to read and store the reply while the test still
            // holds the lock.
            Thread.sleep(300);
        }
        // After the lock is released, the stored reply must still reach the probe as a success,
        // not be lost and time out.
        await(1);
        assertEquals(Arrays.asList("ok ap"), events);
    }

    /**
     * Clears events first so that index 0 is this call's outcome; if nothing arrives within
     * await's limit, get(0) throws.
     */
    private String outcome(Probe<?> probe, String json) throws Exception {
        events.clear();
        probe.handleMessage(json);
        await(1);
        return events.get(0);
    }

    private void send(String text) throws Exception {
        camera.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
        camera.getOutputStream().flush();
    }

    /** Runs main-thread callbacks until n events have been recorded, for at most 5 s. */
    private void await(int n) throws InterruptedException {
        // 250 rounds of 20 ms, about 5 s. On timeout it returns quietly and leaves the assertion
        // to fail.
        for (int i = 0; i < 250 && events.size() < n; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Instantiated only as anonymous subclasses, which record T in the generic superclass for code
     * that reads the type at run time.
     */
    private abstract class Probe<T extends ResultBase> extends CommandRequestListener<T> {
        @Override
        public void onSuccess(T data) {
            // Every success case in these tests carries a string param, hence the cast.
            events.add("ok " + ((ResultWithStringParam) data).getParam());
        }

        @Override
        public void onFailure(RvalCode rvalCode, String jsonPack) {
            events.add(rvalCode + " " + jsonPack);
        }
    }

    /**
     * Each callback writes the msgid and the one field the assertions check.
     */
    private class Recorder implements NotificationListener {
        /**
         * Writes the MsgId name rather than its number, hence NOTIFY_ENTER_USB_MSC in the expected
         * list.
         */
        public void onReceive(MsgId msgId, int rval) { events.add(msgId + " " + rval); }
        public void onReceiveWithStringParam(ResultWithStringParam p) { events.add(p.getMsg_id() + " " + p.getParam()); }
        public void onReceiveWithIntParam(ResultWithIntParam p) { events.add(p.getMsg_id() + " " + p.getParam()); }
        public void onReceiveWithCaptureParam(ResultWithCaptureParam p) { events.add(p.getMsg_id() + ""); }
        public void onReceiveWithRecordTime(ResultRecordTime p) { events.add(p.getMsg_id() + " " + p.getParam().getTime()); }
        public void onReceiveWithSdcardStateCapacity(ResultSdcardStateCapacityNotify p) {
            events.add(p.getMsg_id() + " " + p.getParam().getHost().getStatus() + " " + p.getParam().getHost().getFree()
                    + " " + p.getParam().getSlave().getStatus());
        }
        public void onReceiveWithCheckSdcardSpeed(ResultCheckSdcardNotify p) { events.add(p.getMsg_id() + " " + p.getParam().getState()); }
        public void onReceiveWithBatteryTemperature(ResultBatteryTemp p) { events.add(p.getMsg_id() + " battery"); }
    }
}
