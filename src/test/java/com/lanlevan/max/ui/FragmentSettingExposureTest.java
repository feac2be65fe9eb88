package com.lanlevan.max.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlevan.f8sdk.type.EnumAEMode;
import com.lanlevan.f8sdk.type.EnumColorTemperature;
import com.lanlevan.f8sdk.type.EnumIso;
import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;
import com.lanlevan.max.camera.CameraSettingState;
import com.lanlevan.max.widget.HorizontalModeSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentSettingExposureTest extends PreviewScreen {

    private void openTab() {
        open();
        tap(R.id.tv_setting_exposure);
    }

    // S8: the "Exposure" tab shows auto exposure with EV, white balance and HDR
    @Test
    public void opensOnAutoExposure() {
        openTab();
        for (int row : new int[]{R.id.rl_setting_exposure, R.id.rl_setting_ev, R.id.rl_setting_wb, R.id.rl_setting_hdr}) {
            assertEquals(View.VISIBLE, view(row).getVisibility());
        }
        for (int row : new int[]{R.id.rl_setting_iso, R.id.rl_setting_shutter, R.id.rl_setting_temperature}) {
            assertEquals(View.GONE, view(row).getVisibility());
        }
        assertEquals("0", ((TextView) view(R.id.tv_hdr)).getText().toString());
    }

    // Manual exposure shows ISO and shutter; each choice reaches the camera's photo settings
    @Test
    public void exposureChoicesReachTheCamera() {
        openTab();
        choose(R.id.exposure_mode_selector, 1);
        assertEquals(View.VISIBLE, view(R.id.rl_setting_iso).getVisibility());
        assertEquals(View.GONE, view(R.id.rl_setting_ev).getVisibility());
        choose(R.id.iso_mode_selector, 2);
        choose(R.id.shutter_mode_selector, 3);
        JsonObject picture = stored("picture_params");
        assertEquals(1, picture.get("ae_mode").getAsInt());
        assertEquals(400, picture.get("iso").getAsInt());
        assertEquals(66.67, picture.get("shutter").getAsDouble(), 0.01);
        assertEquals(EnumIso.ISO_400, CameraSettingState.getInstance().getPicIso());
        choose(R.id.exposure_mode_selector, 0);
        choose(R.id.ev_mode_selector, 10);
        assertEquals(0.33, stored("picture_params").get("ev").getAsDouble(), 0.01);
    }

    // In video mode a white-balance preset and a manual temperature go to the camera's video settings
    @Test
    public void whiteBalanceInVideoMode() {
        open();
        tap(R.id.rb_video);
        TestPhone.run(1);
        tap(R.id.tv_setting_exposure);
        choose(R.id.wb_mode_selector, 1);
        assertEquals(2500, stored("video_params").get("ctlevel").getAsInt());
        assertEquals(View.GONE, view(R.id.rl_setting_temperature).getVisibility());
        choose(R.id.wb_mode_selector, 6);
        assertEquals(View.VISIBLE, view(R.id.rl_setting_temperature).getVisibility());
        choose(R.id.temperature_mode_selector, 2);
        JsonObject video = stored("video_params");
        assertEquals(1, video.get("awb_mode").getAsInt());
        assertEquals(3500, video.get("ctlevel").getAsInt());
        assertEquals(EnumColorTemperature.COLOR_TEMP_3500, CameraSettingState.getInstance().getVideoColorTemperature());
        assertEquals(0, stored("picture_params").get("awb_mode").getAsInt());
    }

    // Manual white balance, once the camera takes it, is what the tab shows when it opens again, in photo and video mode
    @Test
    public void manualWhiteBalanceShownAgain() {
        openTab();
        for (int mode = 0; mode < 2; mode++) {
            choose(R.id.wb_mode_selector, 6);
            tap(R.id.tv_setting_other);
            tap(R.id.tv_setting_exposure);
            assertEquals(6, ((HorizontalModeSelector) view(R.id.wb_mode_selector)).getSelectedIndex());
            assertEquals(View.VISIBLE, view(R.id.rl_setting_temperature).getVisibility());
            tap(R.id.rb_video);
            TestPhone.run(1);
            tap(R.id.tv_setting_exposure);
        }
    }

    // The HDR slider's value reaches the camera
    @Test
    public void hdrSlider() {
        openTab();
        slide(R.id.sb_hdr, 3);
        assertEquals(3, stored("picture_params").get("hdrlevel").getAsInt());
        assertEquals(3, CameraSettingState.getInstance().getPicHdr());
        assertEquals("3", ((TextView) view(R.id.tv_hdr)).getText().toString());
    }

    // S8: nothing changes while recording; the slider goes back
    @Test
    public void refusedWhileRecording() {
        open();
        startRecording();
        tap(R.id.tv_setting_exposure);
        choose(R.id.wb_mode_selector, 3);
        slide(R.id.sb_hdr, 3);
        assertTrue(shown(R.string.preview_tip_stop_record_first));
        assertEquals(0, stored("video_params").get("awb_mode").getAsInt());
        assertEquals(0, stored("video_params").get("hdrlevel").getAsInt());
        assertEquals("0", ((TextView) view(R.id.tv_hdr)).getText().toString());
    }

    // Reset puts auto exposure and auto white balance back, and the tab shows them
    @Test
    public void resetRestoresAutoExposure() {
        openTab();
        choose(R.id.exposure_mode_selector, 1);
        choose(R.id.iso_mode_selector, 2);
        choose(R.id.wb_mode_selector, 3);
        assertEquals(400, stored("picture_params").get("iso").getAsInt());
        tap(R.id.tv_reset);
        TestPhone.run(1);
        JsonObject picture = stored("picture_params");
        assertEquals(0, picture.get("ae_mode").getAsInt());
        assertEquals(100, picture.get("iso").getAsInt());
        assertEquals(0, picture.get("awb_mode").getAsInt());
        assertEquals(EnumAEMode.AUTO, CameraSettingState.getInstance().getPicExposureMode());
        assertEquals(View.GONE, view(R.id.rl_setting_iso).getVisibility());
    }
}
