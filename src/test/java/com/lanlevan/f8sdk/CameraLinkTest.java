package com.lanlevan.f8sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.google.gson.JsonParser;
import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.api.NotificationListener;
import com.lanlevan.f8sdk.api.OnInitListener;
import com.lanlevan.f8sdk.connection.SocketManager;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.enitity.ResultBatteryTemp;
import com.lanlevan.f8sdk.enitity.ResultCameraSimpleConfig;
import com.lanlevan.f8sdk.enitity.ResultCheckSdcardNotify;
import com.lanlevan.f8sdk.enitity.ResultRecordTime;
import com.lanlevan.f8sdk.enitity.ResultSdcardStateCapacityNotify;
import com.lanlevan.f8sdk.enitity.ResultWithCaptureParam;
import com.lanlevan.f8sdk.enitity.ResultWithIntParam;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.EnumIso;
import com.lanlevan.f8sdk.type.MsgId;
import com.lanlevan.f8sdk.type.RvalCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.camera.CameraStandIn;

/** The command link to the camera (the stand-in on 127.0.0.1), driven as the app drives MaxSdk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraLinkTest {

    /**
     * A new server is created for each test; its port must match the port the second test dials
     * directly.
     */
    private CameraStandIn camera;
    /**
     * Holds Boolean.TRUE on success or the RvalCode of a refusal; null means no answer yet, which
     * is what connect() waits on.
     */
    private final AtomicReference<Object> initResult = new AtomicReference<>();
    private final AtomicReference<ResultSdcardStateCapacityNotify> cards = new AtomicReference<>();
    /**
     * Set only for SOCKET_IO_EXCEPTION, the message the SDK sends when it finds its link gone.
     */
    private final AtomicReference<MsgId> linkLost = new AtomicReference<>();
    /**
     * Extends the no-op Notifications base, so only the two callbacks these tests check need
     * overriding.
     */
    private final NotificationListener notifications = new Notifications() {
        @Override
        public void onReceive(MsgId msgId, int rval) {
            if (msgId == MsgId.SOCKET_IO_EXCEPTION) linkLost.set(msgId);
        }

        @Override
        public void onReceiveWithSdcardStateCapacity(ResultSdcardStateCapacityNotify param) {
            cards.set(param);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The command port is 12006, the same port the refusal test opens its own socket to.
        camera = new CameraStandIn(12006, 0, -1);
        camera.start();
        Context app = RuntimeEnvironment.getApplication();
        // the phone is on Wi-Fi, as when it has joined the camera's network
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        MaxSdk.init(RuntimeEnvironment.getApplication());
        // Pointing the socket manager at loopback after init makes connect() reach the server
        // started above.
        SocketManager.setPathCamera("127.0.0.1");
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one that never registered this listener.
        MaxSdk.getInstance().unRegisterNotificationListener(notifications);
        MaxSdk.getInstance().destroy();
        camera.stop();
    }

    @Test
    public void sessionCommandsAndNotifications() {
        MaxSdk.getInstance().registerNotificationListener(notifications);
        connect();
        // TRUE means onInitialized ran; a refusal would have stored an RvalCode here instead.
        assertEquals(Boolean.TRUE, initResult.get());
        // the card states the camera pushes after the session starts reach the listener
        await(() -> cards.get() != null);
        // The server pushes the card state without being asked once the session starts, and the
        // host card is expected to report "ok".
        assertEquals("ok", cards.get().getParam().getHost().getStatus());

        // a command only goes out with the session token, and its reply comes back parsed
        final AtomicReference<ResultBatteryTemp> battery = new AtomicReference<>();
        // Only onSuccess is overridden, so a failure leaves battery null; await then gives up
        // after about 20 s and the next assertion fails.
        MaxSdk.getInstance().getBatteryTemperature(new CommandRequestListener<ResultBatteryTemp>() {
            @Override
            public void onSuccess(ResultBatteryTemp data) {
                battery.set(data);
            }
        });
        await(() -> battery.get() != null);
        // 80 is the battery capacity the camera server is expected to report.
        assertEquals(80, battery.get().getParam().getBattery().getBattery_capacity());

        // a setting made through the SDK is what the configuration then reports
        final AtomicReference<Object> set = new AtomicReference<>();
        final AtomicReference<ResultCameraSimpleConfig> config = new AtomicReference<>();
        // The two commands go out back to back and only the configuration read is awaited, so the
        // test expects the ISO reply to be in by the time config arrives.
        MaxSdk.getInstance().setPictureISO(EnumIso.ISO_400, new CommandRequestListener<ResultBase>() {
            @Override
            public void onSuccess(ResultBase data) {
                set.set(data);
            }
        });
        MaxSdk.getInstance().getAppUserConfigure(new CommandRequestListener<ResultCameraSimpleConfig>() {
            @Override
            public void onSuccess(ResultCameraSimpleConfig data) {
                config.set(data);
            }
        });
        await(() -> config.get() != null);
        assertTrue(set.get() != null);
        // ISO_400 must come back as the integer 400 in the picture parameters.
        assertEquals(400, config.get().getParam().getPicture_params().getIso());
    }

    @Test
    public void cameraHeldByAnotherClientIsRefusedUntilItsSessionStops() throws Exception {
        // A second client dials the camera directly, without the SDK, and is closed when the block
        // ends.
        try (Socket other = new Socket("127.0.0.1", 12006)) {
            // another phone holds the camera's session
            other.getOutputStream().write("{\"msgid\":1001,\"token\":0}\r\n".getBytes(StandardCharsets.UTF_8));
            BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
            // The token in the reply is what this client must send back to end its session.
            int token = JsonParser.parseString(in.readLine()).getAsJsonObject().get("token").getAsInt();
            assertTrue(token > 0);
            connect();
            // While the other session is open, the SDK's connect must fail with
            // RET_CONNECT_OTHRES.
            assertEquals(RvalCode.RET_CONNECT_OTHRES, initResult.get());

            // it stops its session; the app drops its link as on the refusal, and connecting again gets a session
            other.getOutputStream().write(("{\"msgid\":1002,\"token\":" + token + "}\r\n").getBytes(StandardCharsets.UTF_8));
            // Destroys the SDK's refused link and sets the address again, as setUp did, before a
            // fresh connect.
            MaxSdk.getInstance().destroy();
            SocketManager.setPathCamera("127.0.0.1");
            // connect() waits for a non-null value, so the old refusal code would end the wait at
            // once if it were left here.
            initResult.set(null);
            connect();
            assertEquals(Boolean.TRUE, initResult.get());
        }
    }

    @Test
    public void cameraSentToARouterDropsTheLink() {
        MaxSdk.getInstance().registerNotificationListener(notifications);
        connect();
        assertEquals(Boolean.TRUE, initResult.get());
        // Asks the camera to join another network; the listener overrides nothing, so the reply is
        // ignored.
        MaxSdk.getInstance().connectWifiStation("HomeRouter", "secret123", new CommandRequestListener<ResultWithStringParam>() {
        });
        // the camera leaves the network it was on: the SDK's link check finds the link gone and says so
        await(() -> linkLost.get() != null);
        assertEquals(MsgId.SOCKET_IO_EXCEPTION, linkLost.get());
    }

    /**
     * Starts an SDK connect and waits until either callback stores its outcome; if the wait runs
     * out, initResult stays null and the caller's assertion fails.
     */
    private void connect() {
        MaxSdk.getInstance().connect(new OnInitListener() {
            @Override
            public void onInitialized() {
                initResult.set(Boolean.TRUE);
            }

            @Override
            public void onInitializeFailed(RvalCode state) {
                initResult.set(state);
            }
        });
        await(() -> initResult.get() != null);
    }

    /** Replies come on socket threads and are posted to the paused main looper; the SDK checks its link every 3 s. */
    private static void await(BooleanSupplier done) {
        // Up to 400 rounds of an idle pass and a 50 ms sleep, about 20 s, which covers several of
        // the SDK's 3 s link checks.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            // Runs the callbacks queued on the paused main looper; without this no listener would
            // fire.
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being lost.
                throw new AssertionError(e);
            }
        }
        // One more pass after the loop runs any callbacks posted during the last sleep.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A no-op version of every NotificationListener method, so each test listener overrides only
     * what it checks.
     */
    private static class Notifications implements NotificationListener {
        public void onReceive(MsgId msgId, int rval) {}
        public void onReceiveWithStringParam(ResultWithStringParam param) {}
        public void onReceiveWithIntParam(ResultWithIntParam param) {}
        public void onReceiveWithCaptureParam(ResultWithCaptureParam param) {}
        public void onReceiveWithRecordTime(ResultRecordTime param) {}
        public void onReceiveWithSdcardStateCapacity(ResultSdcardStateCapacityNotify param) {}
        public void onReceiveWithCheckSdcardSpeed(ResultCheckSdcardNotify param) {}
        public void onReceiveWithBatteryTemperature(ResultBatteryTemp param) {}
    }
}
