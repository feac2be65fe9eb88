/*
 * Checks the Wi-Fi country picker against the camera provided by CameraScreenTestBase. The row
 * matching the camera's country starts checked, and a tap writes the choice to the camera. When
 * the camera is disconnected, a notice dialog appears, and dismissing it ends the screen.
 */
package com.lanlevan.max.ui.setting;

import android.view.View;

import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;
import com.lanlevan.max.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingCountryCodeTest extends CameraScreenTestBase {

    @Test
    public void opensWithTheCamerasCountryChecked() {
        ActivitySettingCountryCode screen = open(ActivitySettingCountryCode.class);
        // The explanatory tip lives in the window's description view, not inside a row, so the
        // decor view is searched.
        assertEquals(screen.getString(R.string.setting_country_tip), text(screen.getWindow().getDecorView(), R.id.tv_description));
        // Row 6 is China and is checked at open. Unchecked rows keep their marker INVISIBLE, not
        // GONE.
        assertEquals("China", text(row(screen, 6), R.id.tv_title));
        assertEquals(View.VISIBLE, row(screen, 6).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.INVISIBLE, row(screen, 0).findViewById(R.id.iv_selected).getVisibility());
    }

    // The country picked is set on the camera; losing the camera ends the screen after a notice
    @Test
    public void pickedCountryIsSetOnCamera() {
        ActivitySettingCountryCode screen = open(ActivitySettingCountryCode.class);
        // Row 0 is stored on the camera as "us" under network_params.5G.value, once the done toast
        // confirms it.
        row(screen, 0).performClick();
        assertTrue(TestPhone.runUntil(5, () -> screen.getString(R.string.done).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals("us", camera.config().getAsJsonObject("network_params").getAsJsonObject("5G").get("value").getAsString());

        CameraManager.getInstance().disconnectCamera();
        // Disconnecting is followed by a short run of the main loop, so the screen's disconnect
        // handling has posted its dialog.
        TestPhone.run(0.1);
        assertEquals(screen.getString(R.string.disconnected_with_camera), dialogTitle());
        // The only button on the notice is bt_tip_center, and it closes the screen.
        tap(R.id.bt_tip_center);
        assertTrue(screen.isFinishing());
    }
}
