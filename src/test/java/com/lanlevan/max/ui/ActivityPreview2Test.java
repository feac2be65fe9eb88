package com.lanlevan.max.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanlevan.android_panoplayer.renderer.PanoPlayerSurfaceView;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.connection.SocketManager;
import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;
import com.player.panoplayer.enitity.PanoViewMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActivityPreview2Test extends PreviewScreen {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private PanoViewMode playerMode() {
        return ((PanoPlayerSurfaceView) view(R.id.pano_player)).getRender().getCurrentPanoViewMode();
    }

    // The screen opens on the camera's stream (rtsp://127.0.0.1:8554), with its battery and cards
    @Test
    public void opensOnTheCameraStream() {
        open();
        assertEquals(View.GONE, view(R.id.loading_view).getVisibility());
        assertEquals(View.GONE, view(R.id.rl_player_error).getVisibility());
        assertTrue(view(R.id.iv_preview_mode).isEnabled());
        assertTrue(((RadioButton) view(R.id.rb_capture)).isChecked());
        assertEquals("2D", text(R.id.tv_dimension));
        assertEquals("80%", text(R.id.tv_battery));
        assertEquals("29G", text(R.id.tv_storage));
        // a card change the camera pushes (here after formatting) shows at once
        MaxSdk.getInstance().formatSdCard(null);
        TestPhone.run(1);
        assertEquals("31G", text(R.id.tv_storage));
        assertEquals("31G", text(R.id.tv_storage_2));
    }

    // When the stream can't open, the error view shows and a tap reloads
    @Test
    public void streamErrorShowsAndTapReloads() {
        // the preview's address is one where nothing serves a stream
        SocketManager.setPathCamera("127.0.0.2");
        open();
        assertTrue(TestPhone.runUntil(10, () -> view(R.id.rl_player_error).getVisibility() == View.VISIBLE));
        view(R.id.rl_player_error).performClick();
        assertEquals(View.VISIBLE, view(R.id.loading_view).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_player_error_tip).getVisibility());
    }

    // The view-mode button cycles normal, sphere, fish-eye, little planet, flat
    @Test
    public void viewModeCycles() {
        open();
        List<PanoViewMode> seen = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            tap(R.id.iv_preview_mode);
            seen.add(playerMode());
        }
        assertEquals(Arrays.asList(PanoViewMode.DEF, PanoViewMode.SPHERE, PanoViewMode.FISHEYE, PanoViewMode.LITTLEPLANET, PanoViewMode.FLAT), seen);
    }

    // On a 3D stream the VR button turns landscape VR on; back leaves VR first
    @Test
    public void vrModeAndBack() {
        open();
        choose(R.id.content_type_mode_selector, 1);
        tap(R.id.rb_video);
        TestPhone.run(3);
        assertEquals(View.VISIBLE, view(R.id.iv_vr).getVisibility());
        tap(R.id.iv_vr);
        assertEquals(PanoViewMode.VR_HORIZONTAL, playerMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, preview.get().getRequestedOrientation());
        assertEquals(View.GONE, view(R.id.rl_bottom).getVisibility());
        preview.get().onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.get().getRequestedOrientation());
        assertEquals(View.VISIBLE, view(R.id.rl_bottom).getVisibility());
        assertFalse(preview.get().isFinishing());
    }

    // Photo / video / live switch the camera's mode (live and video share its video mode)
    @Test
    public void modeSwitchesReachTheCamera() {
        open();
        tap(R.id.rb_video);
        TestPhone.run(1);
        assertEquals(View.VISIBLE, view(R.id.rl_setting_len_mode).getVisibility());
        tap(R.id.rb_capture);
        TestPhone.run(1);
        assertEquals(1, stored("media_params").get("capture_mode").getAsInt());
        assertTrue(shown(R.string.preview_mode_photo));
        tap(R.id.rb_live);
        TestPhone.run(1);
        assertEquals(0, stored("media_params").get("capture_mode").getAsInt());
        assertEquals(View.VISIBLE, view(R.id.rl_setting_server_ip).getVisibility());
    }

    // With 3D content and no source files saved, leaving live for photo waits for the stream to switch
    @Test
    public void liveToPhotoIn3dWaitsForTheStream() throws InterruptedException {
        open();
        choose(R.id.content_type_mode_selector, 1);
        tap(R.id.rb_live);
        assertTrue(TestPhone.runUntil(5, () -> shown(R.string.preview_mode_live)));
        TestPhone.run(2); // mode changes are 1.5 s apart
        view(R.id.rb_capture).performClick();
        // the stream stops, then the mode changes; the app's clock moves in short steps until the camera answers
        for (int i = 0; i < 500 && !shown(R.string.preview_mode_photo); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestPhone.run(0.2);
        assertFalse(progress.isShowing());
    }

    // The shutter takes a photo: "Photo saved", and the stream comes back
    @Test
    public void takesAPhoto() {
        open();
        tap(R.id.iv_capture);
        assertTrue(TestPhone.runUntil(10, () -> shown(R.string.preview_capture_success)));
        TestPhone.run(2);
        assertEquals(View.VISIBLE, view(R.id.rg_mode).getVisibility());
        assertEquals(View.GONE, view(R.id.loading_view).getVisibility());
    }

    // Recording starts, can't stop before 5 s, then stops and is saved
    @Test
    public void recordsAtLeastFiveSeconds() throws InterruptedException {
        open();
        tap(R.id.rb_video);
        TestPhone.run(1);
        tap(R.id.iv_capture);
        assertTrue(TestPhone.runUntil(5, () -> view(R.id.rl_record_time).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, view(R.id.rg_mode).getVisibility());
        tap(R.id.iv_capture);
        assertTrue(shown(R.string.tip_short_time));
        // the screen's timer follows the camera's clock, which runs in real time: 2 s of it, then 6 s more
        Thread.sleep(2000);
        TestPhone.run(6);
        tap(R.id.iv_capture);
        assertTrue(TestPhone.runUntil(5, () -> shown(R.string.preview_record_success)));
        assertEquals(View.VISIBLE, view(R.id.rg_mode).getVisibility());
    }

    private void toLive(String address) {
        tap(R.id.rb_live);
        TestPhone.run(1);
        ((EditText) view(R.id.et_server_ip)).setText(address);
    }

    // Live with no address only asks for one; with one the camera starts and stops the broadcast
    @Test
    public void liveNeedsAnAddressThenStarts() {
        open();
        toLive("");
        tap(R.id.iv_capture);
        assertTrue(shown(R.string.tip_input_correct_live_address));
        assertEquals("rtmp://127.0.0.1/live/1", stored("live_params").get("url").getAsString());
        ((EditText) view(R.id.et_server_ip)).setText("rtmp://127.0.0.1/live/test");
        tap(R.id.iv_capture);
        assertEquals("rtmp://127.0.0.1/live/test", stored("live_params").get("url").getAsString());
        assertTrue(TestPhone.runUntil(3, () -> shown(R.string.preview_live_success)));
        assertEquals(View.VISIBLE, view(R.id.rl_living).getVisibility());
        tap(R.id.iv_capture);
        assertTrue(TestPhone.runUntil(3, () -> view(R.id.rl_living).getVisibility() == View.GONE));
    }

    // Leaving while living asks; cancel stays, "stop" stops the broadcast and then closes
    @Test
    public void leavingWhileLivingAsks() {
        open();
        toLive("rtmp://127.0.0.1/live/test");
        tap(R.id.iv_capture);
        assertTrue(TestPhone.runUntil(3, () -> view(R.id.rl_living).getVisibility() == View.VISIBLE));
        tap(R.id.tv_back);
        dialogWith(R.string.tip_dialog_living).findViewById(R.id.tv_choose_3).performClick();
        assertFalse(preview.get().isFinishing());
        tap(R.id.tv_back);
        dialogWith(R.string.tip_dialog_living).findViewById(R.id.tv_choose_2).performClick();
        assertTrue(TestPhone.runUntil(3, () -> preview.get().isFinishing()));
    }

    // Each settings tab replaces the fragment under it and marks its title
    @Test
    public void settingTabsSwitch() {
        open();
        tap(R.id.tv_setting_exposure);
        assertTrue(preview.get().getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof FragmentSettingExposure);
        assertEquals(View.VISIBLE, view(R.id.view_exposure_line).getVisibility());
        tap(R.id.tv_setting_quality);
        assertTrue(preview.get().getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof FragmentSettingQuality);
        assertEquals(View.GONE, view(R.id.view_exposure_line).getVisibility());
        tap(R.id.tv_setting_other);
        assertTrue(preview.get().getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof FragmentSettingOther);
        assertEquals(View.VISIBLE, view(R.id.view_other_line).getVisibility());
    }
}
