/*
 * Robolectric tests of the camera's access-point settings screen, built on CameraScreenTestBase,
 * which puts the phone on the camera's network and connects before each test. One test checks that
 * the SSID and address rows are filled from the camera. The other confirms a switch to AP mode,
 * expects result code 2000 after the notice, then reconnects and checks that the settings screen
 * starts the station list for a result.
 */
package com.lanlevan.max.ui.setting;

import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingWifiApTest extends CameraScreenTestBase {

    @Test
    public void opensWithCameraSsidAndAddress() {
        ActivitySettingWifiAp screen = open(ActivitySettingWifiAp.class);
        String ssid = screen.getString(R.string.setting_wifi_ap_ssid) + "MAX_STANDIN";
        // The rows fill in after the camera answers, so runUntil polls; the expected name is the
        // network the base joined with onWifi, after the screen's label.
        assertTrue(TestPhone.runUntil(5, () -> ssid.equals(text(screen.getWindow().getDecorView(), R.id.tv_ssid))));
        assertEquals(screen.getString(R.string.setting_wifi_ap_addr) + "127.0.0.1", text(screen.getWindow().getDecorView(), R.id.tv_ssid_addr));
    }

    // Once confirmed the camera goes to AP mode and the link ends; a notice closes the screen with 2000, and settings then offer the station list
    @Test
    public void switchToApModeEndsWith2000AndSettingsThenOfferStations() {
        ActivitySettingWifiAp screen = open(ActivitySettingWifiAp.class);
        screen.findViewById(R.id.tv_ap_mode).performClick();
        tap(R.id.bt_cancel); // labelled "OK"
        assertTrue(TestPhone.runUntil(10, () -> screen.getString(R.string.setting_wifi_station_success_tip).equals(dialogTitle())));
        tap(R.id.bt_tip_center);
        assertEquals(2000, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // Switching to AP mode dropped the link, so the app must connect again before the settings
        // screen can reach the camera.
        assertTrue(TestPhone.connectCamera());
        ActivitySetting setting = open(ActivitySetting.class);
        setting.findViewById(R.id.setting_wifi_setting).performClick();
        // The station screen is started after the click, so the test polls until an
        // intent-for-result is queued before taking it.
        assertTrue(TestPhone.runUntil(5, () -> shadowOf(setting).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult next = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(ActivitySettingWifiStation.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1001, next.requestCode);
    }
}
