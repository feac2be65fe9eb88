/*
 * Tests the connect screen, which links the phone to the camera through the phone's Wi-Fi
 * settings, a network scan or a typed address. setUp starts CameraStandIn and points SocketManager
 * at an address that does not answer, so a link happens only once a test supplies 127.0.0.1. Once
 * linked, the screen is expected to start ActivityPreview2 for a result and finish. tearDown
 * destroys every opened screen, stops discovery, disconnects and destroys the SDK before stopping
 * the camera; screen texts and dialogs are read through Seen.
 */
package com.lanlevan.max.ui.config_wifi;

import android.app.Activity;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.connection.SocketManager;
import com.lanlevan.f8sdk.enitity.ResultCameraAddrInfo;
import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.ui.ActivityPreview2;
import com.lanlevan.max.ui.Seen;
import com.lanlevan.max.widget.DTListDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.camera.CameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityConfigConnectTest {

    private final CameraStandIn camera = new CameraStandIn();
    /**
     * Every screen built by open is kept here so tearDown can close each one, including the second
     * screen opened in typedAddressIsCheckedLinkedAndKept.
     */
    private final List<ActivityController<ActivityConfigConnect>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        camera.start();
        // a camera address that does not answer, so only the address the screen sets is linked to
        SocketManager.setPathCamera("127.0.0.2");
        TestPhone.onWifi("HomeWifi");
    }

    @After
    public void tearDown() {
        for (ActivityController<ActivityConfigConnect> c : opened) c.pause().stop().destroy();
        WifiScanner.getInstance().stopDiscovery();
        CameraManager.getInstance().disconnectCamera();
        MaxSdk.getInstance().destroy();
        camera.stop();
    }

    private ActivityConfigConnect open() {
        opened.add(Robolectric.buildActivity(ActivityConfigConnect.class).setup());
        // The list keeps build order, so its last element is the screen just set up.
        return opened.get(opened.size() - 1).get();
    }

    /** Once the camera is linked the screen opens the preview and closes. */
    private static void assertPreviewOpens(ActivityConfigConnect config) {
        // The screen is polled through TestPhone.runUntil with a limit of 20 until it finishes;
        // the next started activity must then be ActivityPreview2.
        assertTrue(TestPhone.runUntil(20, config::isFinishing));
        assertEquals(ActivityPreview2.class.getName(), shadowOf(config).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void opensWithTheWaysToConnect() {
        ActivityConfigConnect config = open();
        assertTrue(Seen.texts(config.getWindow().getDecorView()).contains(Seen.string(R.string.main_setting_wifi)));
        assertEquals(View.VISIBLE, config.findViewById(R.id.iv_scan_wifi).getVisibility());
        assertEquals(View.VISIBLE, config.findViewById(R.id.et_connect_ip).getVisibility());
    }

    // Back from the phone's Wi-Fi settings with the camera linked meanwhile, the preview opens
    @Test
    public void backFromWifiSettingsOpensThePreview() {
        ActivityConfigConnect config = open();
        config.findViewById(R.id.tv_setting_wifi).performClick();
        // Tapping the Wi-Fi settings row must launch the system Wi-Fi settings for a result.
        ShadowActivity.IntentForResult settings = shadowOf(config).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.intent.getAction());

        // The link is made while the settings screen is away, yet half a step later the screen has
        // not finished; it goes on to the preview only after receiving the cancelled result.
        SocketManager.setPathCamera("127.0.0.1");
        assertTrue(TestPhone.connectCamera());
        TestPhone.run(0.5);
        assertFalse(config.isFinishing());
        shadowOf(config).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertPreviewOpens(config);
    }

    // While a scan runs the other ways wait; back stops the scan and leaves
    @Test
    public void scanShowsProgressAndBackStopsIt() throws Exception {
        // The scanner is taken as busy with a scan, so this test sends no broadcast on the network.
        Field running = WifiScanner.class.getDeclaredField("isRunning");
        // setAccessible lets the reflected flag be written regardless of its access modifier.
        running.setAccessible(true);
        running.set(WifiScanner.getInstance(), true);
        ActivityConfigConnect config = open();
        config.findViewById(R.id.iv_scan_wifi).performClick();
        assertTrue(Seen.texts(config.getWindow().getDecorView()).contains(Seen.string(R.string.config_wifi_scanning)));
        // While a scan runs, the typed-address button is disabled.
        assertFalse(config.findViewById(R.id.iv_connect_ip).isEnabled());

        config.onBackPressed();
        // Back must clear the running flag set above and finish the screen.
        assertFalse(WifiScanner.getInstance().isRunning());
        assertTrue(config.isFinishing());
    }

    // A camera found by the scan is picked from the list and linked to
    @Test
    public void cameraPickedFromTheListIsLinked() {
        ActivityConfigConnect config = open();
        ArrayList<ResultCameraAddrInfo> found = new ArrayList<>();
        // One found camera is parsed from JSON. The list must show the count tip formatted with 1
        // and a row labelled with the serial number and address.
        found.add(new Gson().fromJson("{\"param\":{\"ip\":\"127.0.0.1\",\"mac\":\"00:11:22:33:44:55\",\"serialnumber\":\"standin01\"}}",
                ResultCameraAddrInfo.class));
        DTListDialog list = new DTListDialog(config);
        list.setCameraAddrList(found);
        list.show();
        // The short run lets the dialog lay out its RecyclerView, so
        // findViewHolderForAdapterPosition(0) has a row to return.
        TestPhone.run(0.2);
        assertTrue(Seen.texts(list.getContentView()).contains(String.format(Seen.string(R.string.config_wifi_scan_success_tip), 1)));
        View row = ((RecyclerView) list.getContentView().findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Seen.texts(row).contains("MAX+standin01(127.0.0.1)"));

        row.findViewById(R.id.iv_go).performClick();
        assertFalse(list.isShowing());
        assertPreviewOpens(config);
    }

    // A typed address is checked, linked to, and offered again next time
    @Test
    public void typedAddressIsCheckedLinkedAndKept() {
        ActivityConfigConnect config = open();
        EditText ip = config.findViewById(R.id.et_connect_ip);
        config.findViewById(R.id.iv_connect_ip).performClick();
        assertEquals(Seen.string(R.string.config_wifi_ip_not_empty), ShadowToast.getTextOfLatestToast());
        ip.setText("127.0.0.300");
        config.findViewById(R.id.iv_connect_ip).performClick();
        assertEquals(Seen.string(R.string.config_wifi_ip_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(config).getNextStartedActivity());

        ip.setText("127.0.0.1");
        config.findViewById(R.id.iv_connect_ip).performClick();
        assertPreviewOpens(config);
        // A second screen is opened, and its address field is expected to hold the address last
        // linked to.
        assertEquals("127.0.0.1", ((EditText) open().findViewById(R.id.et_connect_ip)).getText().toString());
    }
}
