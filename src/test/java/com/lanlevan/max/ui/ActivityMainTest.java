package com.lanlevan.max.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.connection.SocketManager;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.camera.CameraSettingState;
import com.lanlevan.max.camera.CameraWifiListener;
import com.lanlevan.max.email.SubscriptionSp;
import com.lanlevan.max.ui.config_wifi.ActivityConfigConnect;
import com.lanlevan.max.ui.setting.ActivitySetting;
import com.lanlevan.max.ui.setting.ActivitySettingAppUpgrade;
import com.lanlevan.max.upgrade.firmware.FirmwareUpdateInfo;
import com.lanlevan.max.upgrade.firmware.FirmwareUpgradeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import standin.camera.CameraStandIn;
import standin.web.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    private final CameraStandIn camera = new CameraStandIn();
    private WebStandIn web;
    /**
     * Holds the currently open home screen so that `close` can take it through pause, stop and
     * destroy before another one is opened.
     */
    private ActivityController<ActivityMain> controller;

    @Before
    public void setUp() throws Exception {
        camera.start();
        SocketManager.setPathCamera("127.0.0.1");
        // "HomeWifi" is a network that is not the camera's, so the screen starts in the "configure
        // Wi-Fi" state.
        TestPhone.onWifi("HomeWifi");
    }

    @After
    public void tearDown() {
        // The screen is closed before the camera is disconnected, so its listeners do not react to
        // the teardown.
        close();
        CameraManager.getInstance().disconnectCamera();
        MaxSdk.getInstance().destroy();
        camera.stop();
        if (web != null) web.stop();
    }

    private void close() {
        // what a tap set going (a dialog's dismiss listener) runs before the screen goes
        shadowOf(Looper.getMainLooper()).idle();
        // Walking the lifecycle to destroy lets the activity unregister whatever it registered.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /** Opens the home screen: with or without the subscription prompt, with or without the online app check. */
    private ActivityMain open(boolean askSubscription, boolean checkApp) {
        close();
        // Marking the user as already subscribed suppresses the subscription prompt.
        if (!askSubscription) SubscriptionSp.getInstance().setSubscription(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class)
                .putExtra(ActivityGuide.IS_SHOW_GUIDE, !checkApp);
        controller = Robolectric.buildActivity(ActivityMain.class, intent);
        // The Wi-Fi state is shared with the activity before setup, so onCreate already sees the
        // current network.
        TestPhone.shareWifi(controller.get());
        return controller.setup().get();
    }

    private ActivityMain connected() {
        ActivityMain main = open(false, false);
        assertTrue(TestPhone.connectCamera());
        // iv_connect becomes visible only once the screen reflects the link, so this waits up to
        // 20 units of test time.
        assertTrue(TestPhone.runUntil(20, () -> shows(main, R.id.iv_connect)));
        return main;
    }

    private static boolean shows(ActivityMain main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(ActivityMain main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String next(ActivityMain main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static View menuItem(int position) {
        // Reads the child at a given position in the most recent popup, which is the tools menu
        // just opened; 0 is stitch calibration and 1 is the card speed test.
        return ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(position);
    }

    @Test
    public void opensWithTheLinkStateOnHomeWifi() {
        ActivityMain main = open(false, false);
        assertEquals(Seen.string(R.string.main_config_wifi), text(main, R.id.tv_connect));
        assertEquals(Seen.string(R.string.main_tip_state_not_connected), text(main, R.id.tv_connect_state));
        assertFalse(shows(main, R.id.iv_connect));
    }

    // On the camera's Wi-Fi the connect button links up, the camera's state shows, the preview opens
    @Test
    public void connectButtonOnCameraWifiLinksUpThenPreviewOpens() {
        // A name of the MAX_ form is what the test treats as the camera's Wi-Fi.
        TestPhone.onWifi("MAX_1234");
        ActivityMain main = open(false, false);
        assertEquals(Seen.string(R.string.main_camera_connection), text(main, R.id.tv_connect));
        main.findViewById(R.id.tv_connect).performClick();
        assertTrue(TestPhone.runUntil(20, () -> shows(main, R.id.iv_connect)));
        assertFalse(shows(main, R.id.tv_connect));
        assertTrue(shows(main, R.id.iv_tools));
        assertTrue(TestPhone.runUntil(20, () -> "80%".equals(text(main, R.id.tv_battery))));
        assertTrue(shows(main, R.id.rl_battery_sdcard));
        assertFalse(text(main, R.id.tv_storage_1).isEmpty());

        main.findViewById(R.id.iv_connect).performClick();
        assertEquals(ActivityPreview2.class.getName(), next(main));
    }

    // A phone that shows the app neither its saved networks nor the network's name in its reports still has the camera's Wi-Fi known
    @Test
    public void cameraWifiKnownFromTheConnectionAlone() {
        TestPhone.onWifi("MAX_1234");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Removing the saved network and clearing the network's extra info leaves the current
        // connection as the only source of the SSID.
        wifi.removeNetwork(wifi.getConnectionInfo().getNetworkId());
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net.getActiveNetworkInfo()).setExtraInfo(null);
        CameraWifiListener listener = new CameraWifiListener(RuntimeEnvironment.getApplication());
        listener.registerReceiver();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Half a unit of test time lets the broadcast reach the listener before it is
        // unregistered.
        TestPhone.run(0.5);
        listener.unregisterReceiver();
        assertEquals(CameraManager.CameraConnectState.WIFI_CAMERA_CONNECTED, CameraManager.getInstance().getmCurConnectState());
    }

    // Off the camera's Wi-Fi the button opens the connection guide, and once the link is lost the phone's Wi-Fi settings
    @Test
    public void connectButtonOffCameraWifi() {
        ActivityMain main = open(false, false);
        main.findViewById(R.id.tv_connect).performClick();
        assertEquals(ActivityConfigConnect.class.getName(), next(main));

        // A link is made and then dropped, so the button moves to its "lost link" state and points
        // to the phone's Wi-Fi settings.
        assertTrue(TestPhone.connectCamera());
        CameraManager.getInstance().disconnectCamera();
        TestPhone.run(0.5);
        assertEquals(Seen.string(R.string.main_setting_wifi), text(main, R.id.tv_connect));
        main.findViewById(R.id.tv_connect).performClick();
        ShadowActivity.IntentForResult wifi = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, wifi.intent.getAction());
        assertEquals(1000, wifi.requestCode);
    }

    // The settings button opens the settings
    @Test
    public void settingsButtonOpensSettings() {
        ActivityMain main = open(false, false);
        main.findViewById(R.id.iv_setting).performClick();
        assertEquals(ActivitySetting.class.getName(), next(main));
    }

    // The tools menu runs the stitch calibration once confirmed; while recording it refuses
    @Test
    public void toolsMenuRunsStitchCalibrationButNotWhileRecording() {
        ActivityMain main = connected();
        main.findViewById(R.id.iv_tools).performClick();
        assertEquals(Seen.string(R.string.main_stitching_calibration), ((TextView) menuItem(0)).getText().toString());
        menuItem(0).performClick();
        Seen.tap(R.string.main_stitching_calibration_dialog_tip, R.id.bt_ok);
        assertTrue(TestPhone.runUntil(20, () -> Seen.string(R.string.done).equals(ShadowToast.getTextOfLatestToast())));

        // An empty anonymous listener is enough because recording state is read from CameraManager
        // below.
        MaxSdk.getInstance().startRecord(new CommandRequestListener<ResultBase>() {
        });
        assertTrue(TestPhone.runUntil(20, () -> CameraManager.getInstance().isRecording()));
        main.findViewById(R.id.iv_tools).performClick();
        menuItem(1).performClick();
        assertEquals(Seen.string(R.string.preview_tip_stop_record_first), ShadowToast.getTextOfLatestToast());
        // A refused speed test must not open its confirmation dialog.
        assertNull(Seen.dialogWith(R.string.sdcard_check_low_check_tip));
    }

    // The card speed test shows "don't move" while the camera tests, then the result
    @Test
    public void toolsMenuRunsCardSpeedTest() {
        ActivityMain main = connected();
        // Makes the home screen the top task, which the test relies on for the speed test dialogs
        // to appear.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = main.getComponentName();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        main.findViewById(R.id.iv_tools).performClick();
        menuItem(1).performClick();
        Seen.tap(R.string.sdcard_check_low_check_tip, R.id.bt_ok);
        assertTrue(TestPhone.runUntil(20, () -> Seen.dialogWith(R.string.sdcard_check_not_move) != null));
        // The "don't move" dialog shows while the test runs and must be gone once the result
        // dialog appears.
        assertTrue(TestPhone.runUntil(20, () -> Seen.dialogWith(R.string.sdcard_check_passed) != null));
        assertNull(Seen.dialogWith(R.string.sdcard_check_not_move));
    }

    // "don't show again" keeps the subscription prompt away for this app version
    @Test
    public void subscriptionPromptDontShowAgainIsKept() {
        open(true, false);
        // tv_choose_3 in the subscription dialog is taken as "don't show again"; reopening checks
        // that the choice was saved.
        Seen.tap(R.string.main_subscription_title, R.id.tv_choose_3);
        assertNull(Seen.dialogWith(R.string.main_subscription_title));
        open(true, false);
        assertNull(Seen.dialogWith(R.string.main_subscription_title));
    }

    // Subscribing from the prompt checks and posts the address; then no more prompt
    @Test
    public void subscriptionPromptSubscribes() throws Exception {
        web = WebStandIn.start(new File("stubs/web"));
        open(true, false);
        Seen.tap(R.string.main_subscription_title, R.id.tv_choose_1);
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText email = form.findViewById(R.id.et_email);
        // "reader@" has no domain, so the form rejects it with a toast before anything is posted.
        email.setText("reader@");
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals(Seen.string(R.string.main_subscription_email_error), ShadowToast.getTextOfLatestToast());
        email.setText("reader@example.com");
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestPhone.runUntil(20, () -> Seen.string(R.string.done).equals(ShadowToast.getTextOfLatestToast())));
        // The form is closed so that the next `open` starts without a leftover dialog.
        form.findViewById(R.id.iv_close).performClick();

        open(true, false);
        assertNull(Seen.dialogWith(R.string.main_subscription_title));
    }

    // A newer app version is offered three times at most; after any answer the home screen follows the camera
    @Test
    public void appUpgradePromptThreeTimesAtMost() throws Exception {
        web = WebStandIn.start(new File("stubs/web"));
        ActivityMain main = open(false, true);
        assertTrue(TestPhone.runUntil(20, () -> Seen.dialogWith(R.string.app_new_version) != null));
        Seen.tap(R.string.app_new_version, R.id.bt_ok);
        ShadowActivity.IntentForResult view = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivitySettingAppUpgrade.class.getName(), view.intent.getComponent().getClassName());
        assertTrue(view.intent.getBooleanExtra("is_new_version", false));
        assertEquals(1001, view.requestCode);
        // The first prompt above counts as one, so runs 2 and 3 must prompt and run 4 must not;
        // for run 4 the wait is cut to 2 units because nothing is expected.
        for (int i = 2; i <= 4; i++) {
            main = open(false, true);
            boolean prompted = TestPhone.runUntil(i < 4 ? 20 : 2, () -> Seen.dialogWith(R.string.app_new_version) != null);
            assertEquals(i < 4, prompted);
            // Cancelling still counts as a showing, which is what moves the count towards its
            // limit.
            if (prompted) Seen.tap(R.string.app_new_version, R.id.bt_cancel);
        }
        // When the prompt is no longer shown, the "new" badge still marks the available upgrade.
        assertTrue(shows(main, R.id.iv_new));
        assertTrue(TestPhone.connectCamera());
        ActivityMain last = main;
        // After the prompts, connecting still updates the battery text, so the earlier answers did
        // not block camera handling.
        assertTrue(TestPhone.runUntil(20, () -> "80%".equals(text(last, R.id.tv_battery))));
    }

    // Firmware newer than the camera's is told three times at most per camera and version
    @Test
    public void firmwareNoticeThreeTimesAtMost() throws Exception {
        web = WebStandIn.start(new File("stubs/web"));
        // Fetching firmware info before the screen opens means the notice can be compared against
        // the camera's version on each connection.
        FirmwareUpgradeManager.getInstance().getNetInfo();
        assertTrue(TestPhone.runUntil(20, () -> FirmwareUpdateInfo.getFwNetInfoInPreferences() != null));
        ActivityMain main = open(false, false);
        for (int i = 1; i <= 4; i++) {
            assertTrue(TestPhone.connectCamera());
            // The notice must appear on connections 1 to 3 and not on the fourth, which only waits
            // 1 unit.
            boolean told = TestPhone.runUntil(i < 4 ? 20 : 1, () -> Seen.dialogWith(R.string.firmware_new_version) != null);
            assertEquals(i < 4, told);
            if (told) Seen.tap(R.string.firmware_new_version, R.id.bt_tip_center);
            CameraManager.getInstance().disconnectCamera();
        }
        assertTrue(shows(main, R.id.iv_new));
        // After the limit, a toast carries the firmware upgrade hint instead of the dialog.
        assertEquals(Seen.string(R.string.tip_fw_upgrade_info), ShadowToast.getTextOfLatestToast());
    }

    // Boards on different firmware: a notice that only closes the home screen
    @Test
    public void firmwareMismatchClosesTheHomeScreen() {
        ActivityMain main = connected();
        // Host and slave boards report different versions, which must raise the mismatch notice.
        CameraSettingState.getInstance().setSlaveFirmwareVersion("0.9.0");
        CameraSettingState.getInstance().setHostFirmwareVersion("1.0.0");
        TestPhone.run(0.5);
        Seen.tap(R.string.tip_fw_not_consis, R.id.bt_tip_center);
        assertTrue(main.isFinishing());
    }

    // A camera held by another phone: the user is told so, not that the link failed
    @Test
    public void cameraTakenByAnotherClientIsTold() {
        camera.setRefuseSession(true);
        TestPhone.onWifi("MAX_1234");
        ActivityMain main = open(false, false);
        main.findViewById(R.id.tv_connect).performClick();
        assertTrue(TestPhone.runUntil(20, () -> Seen.dialogWith(R.string.main_camera_connected_by_other) != null));
        assertNull(Seen.dialogWith(R.string.main_camera_connect_failed));
        // The button falls back to its "connect camera" label so the user can try again.
        assertEquals(Seen.string(R.string.main_camera_connection), text(main, R.id.tv_connect));
    }
}
