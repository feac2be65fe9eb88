package com.lanlevan.max.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;
import com.lanlevan.max.camera.CameraSettingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentSettingQualityTest extends PreviewScreen {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    // S9: the "Quality" tab shows the camera's four values, each in the middle of its slider
    @Test
    public void opensWithTheCameraValues() {
        open();
        tap(R.id.tv_setting_quality);
        for (int id : new int[]{R.id.tv_brightness, R.id.tv_contrast, R.id.tv_sharpness, R.id.tv_saturation}) {
            assertEquals("0", text(id));
        }
        assertEquals(100, ((SeekBar) view(R.id.sb_brightness)).getProgress());
    }

    // A slider sends its position less 100, to the photo or the video settings by mode
    @Test
    public void slidersReachTheCamera() {
        open();
        tap(R.id.tv_setting_quality);
        slide(R.id.sb_brightness, 130);
        assertEquals(30, stored("picture_params").get("brightnesslevel").getAsInt());
        assertEquals(30, CameraSettingState.getInstance().getPicBrightness());
        assertEquals("30", text(R.id.tv_brightness));
        tap(R.id.rb_video);
        TestPhone.run(1);
        tap(R.id.tv_setting_quality);
        slide(R.id.sb_sharpness, 80);
        assertEquals(-20, stored("video_params").get("sharpnesslevel").getAsInt());
        assertEquals(0, stored("picture_params").get("sharpnesslevel").getAsInt());
    }

    // S9: nothing changes while recording; the slider goes back
    @Test
    public void refusedWhileRecording() {
        open();
        startRecording();
        tap(R.id.tv_setting_quality);
        slide(R.id.sb_contrast, 150);
        assertTrue(shown(R.string.preview_tip_stop_record_first));
        assertEquals(0, stored("video_params").get("contrastlevel").getAsInt());
        assertEquals("0", text(R.id.tv_contrast));
    }

    // Reset puts the camera's quality back and the tab shows it
    @Test
    public void resetRestoresQuality() {
        open();
        tap(R.id.tv_setting_quality);
        slide(R.id.sb_saturation, 150);
        assertEquals(50, stored("picture_params").get("saturationlevel").getAsInt());
        tap(R.id.tv_reset);
        TestPhone.run(1);
        assertEquals(0, stored("picture_params").get("saturationlevel").getAsInt());
        assertEquals(0, CameraSettingState.getInstance().getPicSaturation());
        assertEquals("0", text(R.id.tv_saturation));
    }
}
