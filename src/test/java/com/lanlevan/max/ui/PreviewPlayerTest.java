/*
 * Tests PreviewPlayer on its own, with no screen, against a TCP socket on 127.0.0.1. The player is
 * built on a PanoPlayerSurfaceView, and both listeners append every status they get to one events
 * list, so a test checks player and plugin statuses together, in order and count. Results are
 * delivered through the main looper, which tests either poll with runMainLooperUntil or advance
 * with idleFor.
 */
package com.lanlevan.max.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanlevan.android_panoplayer.renderer.PanoPlayerSurfaceView;
import com.lanlevan.f8sdk.type.EnumDimension;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPluginListener;
import com.player.panoplayer.enitity.PanoPlayerStatus;
import com.player.panoplayer.enitity.PanoPluginStatus;
import com.player.panoplayer.enitity.PanoViewMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PreviewPlayerTest {
    /**
     * JUnit builds a new instance per test method, so each test gets a fresh player and an empty
     * events list.
     */
    private final PreviewPlayer player = new PreviewPlayer(new PanoPlayerSurfaceView(RuntimeEnvironment.getApplication(), null));
    private final List<Object> events = new ArrayList<>();

    private final IPanoPlayerListener statusListener = new IPanoPlayerListener() {
        @Override
        public void onPanoPlayerStatusChanged(PanoPlayerStatus status, String message) {
            events.add(status);
        }

        @Override
        public void onPanoPlayerConfigLoaded(int i) {
        }
    };

    private final IPanoPluginListener pluginListener = new IPanoPluginListener() {
        @Override
        public void onPanoPluginStateChanged(PanoPluginStatus status, String message) {
            events.add(status);
        }

        @Override
        public void onPanoPluginProgressChanged(long cache, long duration, long progress) {
        }
    };

    private static ServerSocket localServer() throws Exception {
        return new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    }

    /**
     * The loop idles the main looper, then sleeps 10 ms, until done is true or 10 seconds pass. A
     * timeout returns quietly, so the caller's assertion reports the failure.
     */
    private static void runMainLooperUntil(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void playStreamReportsLoadedWhenTheStreamOpens() throws Exception {
        try (ServerSocket server = localServer()) {
            player.playStream("rtsp://127.0.0.1:" + server.getLocalPort() + "/host/preview/h264", EnumDimension.DIMENSION_2D, PanoViewMode.FLAT, statusListener, pluginListener, null);
            // Polling stops at the first event, and LOADED must be the only one received by the
            // time the socket closes.
            runMainLooperUntil(() -> !events.isEmpty());
        }
        assertEquals(Collections.<Object>singletonList(PanoPlayerStatus.LOADED), events);
    }

    @Test
    public void stopStreamCallsOnStopedOnceAfterStopping() throws Exception {
        final int[] stoped = {0};
        try (ServerSocket server = localServer()) {
            player.playStream("rtsp://127.0.0.1:" + server.getLocalPort() + "/host/preview/h264", EnumDimension.DIMENSION_2D, PanoViewMode.FLAT, statusListener, pluginListener, null);
            // stopStream is called right after playStream, and the int array lets the lambda count
            // onStoped calls.
            player.stopStream(() -> stoped[0]++);
            Thread.sleep(500);
            // After 1.9 s of looper time onStoped must not have run yet; after ten more seconds it
            // must have run exactly once, and no status at all reached the listeners.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertEquals(0, stoped[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        assertEquals(1, stoped[0]);
        assertTrue(events.isEmpty());
    }

    @Test
    public void pluginErrorsAreRetriedFiveTimesThenLoadTimesOut() throws Exception {
        // The socket is opened and closed only to learn a port that nothing listens on, so the
        // stream cannot connect.
        int closedPort;
        try (ServerSocket server = localServer()) {
            closedPort = server.getLocalPort();
        }
        final int[] timeouts = {0};
        // The status listener is null here, so events holds only plugin statuses, and the last
        // argument counts load timeouts.
        player.playStream("rtsp://127.0.0.1:" + closedPort + "/host/preview/h264", EnumDimension.DIMENSION_2D, PanoViewMode.FLAT, null, pluginListener, () -> timeouts[0]++);
        runMainLooperUntil(() -> timeouts[0] > 0);
        // A short sleep and one more idle give late callbacks a chance to arrive. That way the
        // checks show the timeout fires once and exactly five ERROR statuses are reported.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, timeouts[0]);
        assertEquals(Collections.nCopies(5, (Object) PanoPluginStatus.ERROR), events);
    }
}
