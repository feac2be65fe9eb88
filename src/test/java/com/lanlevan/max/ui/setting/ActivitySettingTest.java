/*
 * Tests the main settings screen against the camera provided by CameraScreenTestBase. It covers
 * the values shown from the camera, and their blanking on disconnect. It checks the screen each
 * row opens, and the result code from the AP screen that closes settings. It covers SD card format
 * and its refusal while recording, factory reset, and the app and firmware update rows driven by
 * cached files from stubs/web. It also checks that the low battery and card check dialogs appear
 * over this screen.
 */
package com.lanlevan.max.ui.setting;

import android.app.Activity;
import android.content.Intent;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.EnumLightFreq;
import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.ui.ActivityGuide;
import com.lanlevan.max.upgrade.app.AppUpdateInfo;
import com.lanlevan.max.upgrade.firmware.FirmwareUpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest extends CameraScreenTestBase {

    private static String read(String file) throws Exception {
        // Reads a file from the web tree as UTF-8, the same content the server would return, to
        // put into preferences.
        return new String(Files.readAllBytes(Paths.get("stubs/web/static/app", file)), StandardCharsets.UTF_8);
    }

    private static String started(ActivitySetting screen) {
        // Returns null when nothing was started, so a test can assert that a tap opened no screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void opensWithTheCameraValuesBlankedWhenItGoes() {
        ActivitySetting screen = open(ActivitySetting.class);
        // At open the rows show the camera's country, frequency and serial, plus the app version
        // and language.
        assertTrue(screen.findViewById(R.id.setting_sdcard_format).isEnabled());
        assertEquals("China", text(screen.findViewById(R.id.setting_wifi_country_code), R.id.tv_value));
        assertEquals("50Hz", text(screen.findViewById(R.id.setting_light_freq), R.id.tv_value));
        assertEquals("STANDIN01", text(screen.findViewById(R.id.setting_camera_serial), R.id.tv_value));
        assertEquals("1.0.0", text(screen.findViewById(R.id.setting_app_version), R.id.tv_value));
        assertEquals("English", text(screen.findViewById(R.id.setting_lauguage), R.id.tv_value));

        CameraManager.getInstance().disconnectCamera();
        // A short run of the main loop lets the disconnect reach the screen. Format is then
        // disabled and the serial shows an empty string.
        TestPhone.run(0.1);
        assertFalse(screen.findViewById(R.id.setting_sdcard_format).isEnabled());
        assertEquals("", text(screen.findViewById(R.id.setting_camera_serial), R.id.tv_value));
    }

    // The camera Wi-Fi row asks the camera's mode; in station mode it opens the AP screen, whose result 2000 closes settings
    @Test
    public void wifiRowOpensApScreenAndItsResultClosesSettings() {
        ActivitySetting screen = open(ActivitySetting.class);
        screen.findViewById(R.id.setting_wifi_setting).performClick();
        // The row first asks the camera for its Wi-Fi mode, so the test waits until a
        // start-for-result intent is queued.
        assertTrue(TestPhone.runUntil(5, () -> shadowOf(screen).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ActivitySettingWifiAp.class.getName(), next.intent.getComponent().getClassName());
        // A canceled result leaves settings open; only the result code 2000 makes it finish.
        shadowOf(screen).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        assertFalse(screen.isFinishing());
        shadowOf(screen).receiveResult(next.intent, 2000, null);
        assertTrue(screen.isFinishing());
    }

    // The rows open their screens; the guide only as a guide, the terms as the help page of the language
    @Test
    public void rowsOpenTheirScreens() {
        ActivitySetting screen = open(ActivitySetting.class);
        // The two arrays are parallel: each row id at index i must start the screen class at the
        // same index.
        int[] rows = {R.id.setting_wifi_country_code, R.id.setting_light_freq, R.id.setting_lauguage,
                R.id.setting_feedback, R.id.setting_about_detu, R.id.setting_service_support};
        Class<?>[] screens = {ActivitySettingCountryCode.class, ActivitySettingLightFreq.class, ActivitySettingLanguage.class,
                ActivitySettingFeedBack.class, ActivitySettingAbout.class, ActivitySettingServiceSupport.class};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes what it returns, so each pass reads only the intent
            // from its own click.
            assertEquals(screens[i].getName(), started(screen));
        }
        screen.findViewById(R.id.setting_guide_page).performClick();
        Intent guide = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityGuide.class.getName(), guide.getComponent().getClassName());
        // Defaults opposite to the expected values are passed, so a missing extra fails the
        // assertion.
        assertFalse(guide.getBooleanExtra("is_start_main", true));
        assertTrue(guide.getBooleanExtra("must_show_guide", false));
        screen.findViewById(R.id.setting_terms).performClick();
        Intent terms = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), terms.getComponent().getClassName());
        // The terms open in ActivityWebView at the English service page, because the app language
        // is English here.
        assertEquals("http://help-static.example/application/views/help/service_en.html", terms.getStringExtra("Url"));
    }

    // Formatting is refused while recording; otherwise, once confirmed, the camera formats the cards, and a cancel leaves the camera watched
    @Test
    public void formatIsRefusedWhileRecordingElseDoneAfterConfirm() {
        ActivitySetting screen = open(ActivitySetting.class);
        // In RECORDING mode, format only shows a tip telling the user to stop recording first.
        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORDING);
        screen.findViewById(R.id.setting_sdcard_format).performClick();
        assertEquals(screen.getString(R.string.preview_tip_stop_record_first), dialogTitle());
        tap(R.id.bt_tip_center);

        // RECORD mode is not recording, so format goes on to a confirmation dialog.
        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
        // Cancelled, the camera is still watched: its battery keeps being read
        screen.findViewById(R.id.setting_sdcard_format).performClick();
        tap(R.id.bt_cancel);
        camera.setBatteryCapacity(30);
        // The heartbeat is polled, with a limit of 40, until it reports the new battery value of
        // 30; this shows the camera is still read after the cancel.
        assertTrue(TestPhone.runUntil(40, () -> CameraManager.getInstance().getCameraHeartBeat().getBatteryValue() == 30));
        screen.findViewById(R.id.setting_sdcard_format).performClick();
        assertEquals(screen.getString(R.string.format_tip), text(dialog().getWindow().getDecorView(), R.id.message));
        tap(R.id.bt_ok);
        // After bt_ok the camera formats asynchronously, and the success toast is awaited.
        assertTrue(TestPhone.runUntil(5, () -> screen.getString(R.string.format_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    // After confirmation the camera is reset to factory settings and a notice says so
    @Test
    public void factoryResetAfterConfirm() {
        ActivitySetting screen = open(ActivitySetting.class);
        // The frequency is moved to 60Hz first, so that reading 50 after the reset shows the reset
        // took effect.
        MaxSdk.getInstance().setLightFreq(EnumLightFreq.FREQ_60HZ, null);
        screen.findViewById(R.id.setting_reset_factory).performClick();
        tap(R.id.bt_ok);
        // The reset is confirmed by a dialog whose title is the success tip, awaited after bt_ok.
        assertTrue(TestPhone.runUntil(5, () -> screen.getString(R.string.setting_camera_reset_success_tip).equals(dialogTitle())));
        assertEquals(50, camera.config().get("frequency_of_luminair").getAsInt());
    }

    // Only with a newer app version cached does the version row open the upgrade screen, as "new version"
    @Test
    public void appVersionRowOpensUpgradeWhenNewerVersionIsCached() throws Exception {
        ActivitySetting screen = open(ActivitySetting.class);
        // With no newer version cached, tapping the version row starts nothing.
        screen.findViewById(R.id.setting_app_version).performClick();
        assertNull(started(screen));

        // The cached release is read when a screen is created, so a new screen is opened after
        // caching it.
        AppUpdateInfo.setAppNetInfoToPreferences(read("android/app/release.xml"));
        ActivitySetting again = open(ActivitySetting.class);
        again.findViewById(R.id.setting_app_version).performClick();
        Intent upgrade = shadowOf(again).getNextStartedActivity();
        assertEquals(ActivitySettingAppUpgrade.class.getName(), upgrade.getComponent().getClassName());
        // The intent carries is_new_version = true, so the upgrade screen opens showing the cached
        // version.
        assertTrue(upgrade.getBooleanExtra("is_new_version", false));
    }

    // With newer firmware cached than the camera runs, the firmware row shows its notice in the app language
    @Test
    public void firmwareRowShowsNoticeOfNewerFirmware() throws Exception {
        // The cached firmware file is newer than the camera's firmware, so the row shows a dialog
        // with its notes.
        FirmwareUpdateInfo.setAppNetInfoToPreferences(read("firmware/max/version.json"));
        ActivitySetting screen = open(ActivitySetting.class);
        screen.findViewById(R.id.setting_firmware_version).performClick();
        assertEquals(screen.getString(R.string.firmware_new_version), dialogTitle());
        assertEquals("1. Better stitching\n2. Fixes known issues", text(dialog().getWindow().getDecorView(), R.id.message));
        tap(R.id.bt_tip_center);
        // Dismissing the notice shows a toast with firmware upgrade information.
        assertEquals(screen.getString(R.string.tip_fw_upgrade_info), ShadowToast.getTextOfLatestToast());
    }

    // A low camera battery, and the card check (progress, then its result), show on the screen on top
    @Test
    public void lowBatteryAndCardCheckTips() {
        ActivitySetting screen = open(ActivitySetting.class);
        camera.setBatteryCapacity(5);
        // After the camera's battery is set to 5, the heartbeat is polled until the dialog title
        // is tip_low_power filled in with "10%".
        assertTrue(TestPhone.runUntil(40, () -> String.format(screen.getString(R.string.tip_low_power), "10%").equals(dialogTitle())));
        tap(R.id.bt_tip_center);

        // The speed check is started through the SDK with an empty listener, not from the screen,
        // and the screen on top still shows its dialogs.
        MaxSdk.getInstance().checkSdcardSpeed(new CommandRequestListener<ResultWithStringParam>() {
        });
        // The progress dialog is awaited until its tv_message view exists, then its text tells the
        // user not to move the camera.
        assertTrue(TestPhone.runUntil(3, () -> dialog().findViewById(R.id.tv_message) != null));
        assertEquals(screen.getString(R.string.sdcard_check_not_move), text(dialog().getWindow().getDecorView(), R.id.tv_message));
        // The progress dialog is replaced by one titled with the passed result, awaited with a
        // limit of 15.
        assertTrue(TestPhone.runUntil(15, () -> screen.getString(R.string.sdcard_check_passed).equals(dialogTitle())));
    }
}
