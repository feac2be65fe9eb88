/*
 * Checks the light frequency picker against the camera provided by CameraScreenTestBase. The row
 * matching the camera's frequency starts checked, and a tap writes the choice to the camera's
 * config.
 */
package com.lanlevan.max.ui.setting;

import android.view.View;

import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingLightFreqTest extends CameraScreenTestBase {

    @Test
    public void opensWithTheCamerasFrequencyChecked() {
        ActivitySettingLightFreq screen = open(ActivitySettingLightFreq.class);
        // Row 1 is 60Hz. At open row 0 is checked and row 1's marker is INVISIBLE.
        assertEquals("60Hz", text(row(screen, 1), R.id.tv_title));
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.INVISIBLE, row(screen, 1).findViewById(R.id.iv_selected).getVisibility());
    }

    // The frequency picked is set on the camera
    @Test
    public void pickedFrequencyIsSetOnCamera() {
        ActivitySettingLightFreq screen = open(ActivitySettingLightFreq.class);
        row(screen, 1).performClick();
        // The done toast marks the camera's reply, and only after it are the check mark and the
        // config read.
        assertTrue(TestPhone.runUntil(5, () -> screen.getString(R.string.done).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.iv_selected).getVisibility());
        // The camera keeps the frequency as the number 60 under frequency_of_luminair.
        assertEquals(60, camera.config().get("frequency_of_luminair").getAsInt());
    }
}
