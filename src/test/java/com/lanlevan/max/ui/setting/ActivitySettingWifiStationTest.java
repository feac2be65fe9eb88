package com.lanlevan.max.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;
import com.lanlevan.max.camera.CameraWifiListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingWifiStationTest extends CameraScreenTestBase {

    /** The camera keeps a router in its list, as one it was once put on (set through the list, so the camera stays on the network). */
    private static void cameraKnows(String ssid, String psk) {
        AtomicBoolean done = new AtomicBoolean();
        MaxSdk.getInstance().modifyWifiHistroyRecord(ssid, psk, new CommandRequestListener<ResultBase>() {
            @Override
            public void onFinish() {
                done.set(true);
            }
        });
        assertTrue(TestPhone.runUntil(5, done::get));
    }

    private static boolean toastIs(String text) {
        return TestPhone.runUntil(5, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void opensWithEmptyListWhenCameraKnowsNoRouter() {
        ActivitySettingWifiStation screen = open(ActivitySettingWifiStation.class);
        assertTrue(TestPhone.runUntil(5, () -> screen.findViewById(R.id.tv_list_empty).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_create).getVisibility());
    }

    // The camera's routers are listed; an edited password (quotes and backslash included) and a deleted router are kept by the camera
    @Test
    public void routersListedEditedAndDeleted() {
        cameraKnows("HomeNet", "old-secret");
        cameraKnows("Office", "");
        ActivitySettingWifiStation screen = open(ActivitySettingWifiStation.class);
        assertEquals("Office", text(row(screen, 1), R.id.tv_value));
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.iv_password_state).getVisibility());
        assertEquals(View.GONE, row(screen, 1).findViewById(R.id.iv_password_state).getVisibility());

        row(screen, 0).findViewById(R.id.iv_edit).performClick();
        Dialog edit = dialog();
        assertEquals("old-secret", ((EditText) edit.findViewById(R.id.et_password)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_password)).setText("new \"secret\" \\ 2");
        tap(R.id.bt_cancel); // labelled "OK"
        assertTrue(toastIs(screen.getString(R.string.done)));
        ShadowToast.reset();
        row(screen, 1).findViewById(R.id.iv_delete).performClick();
        tap(R.id.bt_cancel);
        assertTrue(toastIs(screen.getString(R.string.done)));

        ActivitySettingWifiStation again = open(ActivitySettingWifiStation.class);
        row(again, 0).findViewById(R.id.iv_edit).performClick();
        assertEquals("new \"secret\" \\ 2", ((EditText) dialog().findViewById(R.id.et_password)).getText().toString());
        assertEquals(1, ((android.support.v7.widget.RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    // A second tap on delete while the deleted row is still going away does nothing
    @Test
    public void deleteTappedAgainWhileRowGoesAway() {
        cameraKnows("HomeNet", "");
        cameraKnows("Office", "");
        ActivitySettingWifiStation screen = open(ActivitySettingWifiStation.class);
        View delete = row(screen, 1).findViewById(R.id.iv_delete);
        delete.performClick();
        tap(R.id.bt_cancel); // labelled "OK"
        assertTrue(toastIs(screen.getString(R.string.done)));
        delete.performClick();
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    // Routers with Chinese names come through whole, however the camera's long list is cut into reads
    @Test
    public void chineseRouterNamesListedWhole() {
        for (int i = 0; i < 24; i++) {
            cameraKnows("家里的无线路由器" + (char) ('A' + i), "");
        }
        ActivitySettingWifiStation screen = open(ActivitySettingWifiStation.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        for (int i = 0; i < 24; i++) {
            list.scrollToPosition(i);
            assertEquals("家里的无线路由器" + (char) ('A' + i), text(row(screen, i), R.id.tv_value));
        }
    }

    // A tapped router, or a new one with a valid name, is sent to the camera; when the camera leaves the phone's Wi-Fi a notice closes the screen with 2000
    @Test
    public void routerSentToCameraAndScreenEndsWhenCameraLeaves() {
        cameraKnows("Office", "");
        ActivitySettingWifiStation screen = open(ActivitySettingWifiStation.class);
        row(screen, 0).performClick();
        tap(R.id.bt_cancel); // labelled "Connect"
        // The camera leaves for the router: its own network, and the phone's Wi-Fi with it, goes away.
        CameraWifiListener wifi = new CameraWifiListener(RuntimeEnvironment.getApplication());
        wifi.registerReceiver();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.DISCONNECTED));
        TestPhone.run(0.5);
        wifi.unregisterReceiver();
        assertEquals(screen.getString(R.string.setting_wifi_station_success_tip), dialogTitle());
        tap(R.id.bt_tip_center);
        assertEquals(2000, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        assertTrue(TestPhone.connectCamera());
        ActivitySettingWifiStation next = open(ActivitySettingWifiStation.class);
        next.findViewById(R.id.tv_create).performClick();
        Dialog create = dialog();
        ((EditText) create.findViewById(R.id.et_ssid)).setText("_Home");
        tap(R.id.bt_cancel);
        assertEquals(screen.getString(R.string.setting_wifi_station_ssid_regular), ShadowToast.getTextOfLatestToast());
        assertTrue(create.isShowing());
        ((EditText) create.findViewById(R.id.et_ssid)).setText("Home Net 2.4");
        ((EditText) create.findViewById(R.id.et_password)).setText("secret");
        tap(R.id.bt_cancel);
        assertEquals("Home Net 2.4", text(row(open(ActivitySettingWifiStation.class), 1), R.id.tv_value));
    }
}
