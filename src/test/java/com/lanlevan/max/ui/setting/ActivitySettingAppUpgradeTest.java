/*
 * Drives the app upgrade screen through its states. It shows the installed version, or a newer
 * version read from stored preferences. It checks for updates, choosing by network type, and
 * downloads and tries to install the archive. WebStandIn serves the stubs/web tree for each test,
 * and the same release.xml is written into preferences when a test needs a stored check. The
 * network is set through the ConnectivityManager shadow, or through TestPhone.onWifi.
 */
package com.lanlevan.max.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;
import com.lanlevan.max.upgrade.app.AppUpdateInfo;
import com.lanlevan.max.utils.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.web.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingAppUpgradeTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test gets its own server over
     * stubs/web.
     */
    private WebStandIn web;

    @Before
    public void setUp() throws Exception {
        // Starting the server before any screen opens means a live check or download always has
        // something to reach.
        web = WebStandIn.start(new File("stubs/web"));
        FileUtil.getRootDir().mkdirs();
        // Deleting the 1.1.0 archive keeps a download from an earlier test from turning a later
        // screen straight to Install.
        new File(FileUtil.getRootDir(), "max_1.1.0.apk").delete();
    }

    @After
    public void tearDown() {
        // Stopped even when a test fails, so the next setUp can start it again.
        web.stop();
    }

    /**
     * Without the flag the screen is opened in its check-for-updates state. With it, the screen
     * shows the version already stored.
     */
    private static ActivitySettingAppUpgrade open(boolean newVersion) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySettingAppUpgrade.class);
        // The extra is added only when true, so open(false) tests the case where the key is
        // absent, not false.
        if (newVersion) intent.putExtra(ActivitySettingAppUpgrade.IS_NEW_VESION, true);
        return Robolectric.buildActivity(ActivitySettingAppUpgrade.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        // Works for any TextView id and returns its text as a plain String, which keeps the
        // assertions short.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The version info a check on the main screen has stored (the stand-in's release.xml). */
    private static void storedCheck() throws Exception {
        // The file read here is the one the server serves, so a stored check and a live check
        // describe the same 1.1.0 release.
        AppUpdateInfo.setAppNetInfoToPreferences(new String(Files.readAllBytes(
                Paths.get("stubs/web/static/app/android/app/release.xml")), StandardCharsets.UTF_8));
    }

    private static void network(NetworkInfo info) {
        // A null NetworkInfo means there is no active network at all; the other tests pass a
        // connected mobile network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    // S19: without the flag the screen shows the installed version and a check button; with it the stored newer version
    @Test
    public void showsInstalledVersionOrStoredNewVersion() throws Exception {
        ActivitySettingAppUpgrade a = open(false);
        // Without a stored check the version row shows the installed app's version, and the
        // release notes view is hidden.
        assertEquals("1.0.0", text(a, R.id.tv_version));
        assertEquals(a.getString(R.string.check_update), text(a, R.id.btn_download));
        assertEquals(View.GONE, a.findViewById(R.id.tv_content).getVisibility());

        // The stored version is read when the screen is created, so a new screen is opened after
        // writing preferences.
        storedCheck();
        a = open(true);
        assertEquals("1.1.0", text(a, R.id.tv_version));
        assertEquals("220 B", text(a, R.id.tv_size));
        assertEquals("1. Fixes known issues\n2. More stable camera connection", text(a, R.id.tv_content));
        assertEquals(a.getString(R.string.download), text(a, R.id.btn_download));
    }

    // Offline the check opens Wi-Fi settings; back on Wi-Fi it checks and shows the stand-in's newer version
    @Test
    public void checkOpensWifiSettingsOfflineThenShowsNewerVersion() {
        // With no active network, the first press of the check button sends the user to Wi-Fi
        // settings instead of checking.
        network(null);
        ActivitySettingAppUpgrade a = open(false);
        a.findViewById(R.id.btn_download).performClick();
        ShadowActivity.IntentForResult wifi = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, wifi.intent.getAction());

        TestPhone.onWifi("HomeWifi");
        // The result code is CANCELED, as when the user comes back from settings, yet the screen
        // still runs the check now that Wi-Fi is on.
        shadowOf(a).receiveResult(wifi.intent, Activity.RESULT_CANCELED, null);
        // The check goes over the network and finishes off the main thread, so the version text is
        // polled, with a limit of 10, until it becomes 1.1.0.
        assertTrue(TestPhone.runUntil(10, () -> text(a, R.id.tv_version).equals("1.1.0")));
        assertEquals("220 B", text(a, R.id.tv_size));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_content).getVisibility());
        assertEquals(a.getString(R.string.download), text(a, R.id.btn_download));
    }

    // Mobile data asks first, no network opens Wi-Fi settings
    @Test
    public void downloadAsksOnMobileDataAndOpensWifiSettingsOffline() throws Exception {
        storedCheck();
        // A connected TYPE_MOBILE network, so a download must ask before it uses mobile data.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ActivitySettingAppUpgrade a = open(true);
        a.findViewById(R.id.btn_download).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.tip_use_mobile_download), ((TextView) tip.findViewById(R.id.message)).getText().toString());

        tip.findViewById(R.id.bt_cancel).performClick(); // "Wi-Fi settings"
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        // Once the network is gone, the download button skips the mobile data prompt and goes
        // straight to Wi-Fi settings.
        network(null);
        a.findViewById(R.id.btn_download).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
    }

    // Download on Wi-Fi shows progress, blocks back, reaches Install; the unsigned stand-in archive is refused
    @Test
    public void downloadCompletesThenInstallRefusesUnsignedArchive() throws Exception {
        storedCheck();
        TestPhone.onWifi("HomeWifi");
        ActivitySettingAppUpgrade a = open(true);
        // On Wi-Fi the download starts without a prompt. The button turns into Cancel and the
        // progress view appears.
        a.findViewById(R.id.btn_download).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressView).getVisibility());
        assertEquals(a.getString(R.string.cancel), text(a, R.id.btn_download));
        // Back is refused while downloading: a toast is shown instead, and the screen stays open
        // for the next assertions.
        a.onBackPressed();
        assertEquals(a.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());

        // When the download ends, the button reads Install and the progress view is still visible.
        assertTrue(TestPhone.runUntil(10, () -> text(a, R.id.btn_download).equals(a.getString(R.string.install))));
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressView).getVisibility());

        a.findViewById(R.id.btn_download).performClick();
        // No installer intent is started. The failure toast is shown and the screen finishes.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
