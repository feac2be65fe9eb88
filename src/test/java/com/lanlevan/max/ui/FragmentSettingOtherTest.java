/*
 * Exercises the preview's Other settings tab: content type, saved files, resolution, RAW, lens
 * mode, codec, audio and the live-stream options. Each test picks selector items by index and then
 * checks three places: the groups the camera stores (snapshot_params, media_params, record_params,
 * live_params), CameraSettingState, and what the screen shows. Photo choices land in
 * snapshot_params, video choices land in record_params after toVideo, and live choices reach
 * live_params only once the shutter starts a broadcast. The selected helper reads the chosen item
 * back by its label.
 */
package com.lanlevan.max.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlevan.f8sdk.type.EnumAudioType;
import com.lanlevan.f8sdk.type.EnumDimension;
import com.lanlevan.f8sdk.type.EnumPhotoResolution;
import com.lanlevan.f8sdk.type.EnumRecordEntype;
import com.lanlevan.f8sdk.type.EnumSensorMode;
import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;
import com.lanlevan.max.camera.CameraSettingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentSettingOtherTest extends PreviewScreen {

    /**
     * The selector's first child is taken as the row of items, the same row choose taps. The
     * helper returns the text of the first item marked selected, or null when none is, so an
     * assertEquals on a label fails instead of throwing.
     */
    private String selected(int selectorId) {
        ViewGroup items = (ViewGroup) ((ViewGroup) view(selectorId)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i).isSelected()) return ((TextView) items.getChildAt(i)).getText().toString();
        }
        return null;
    }

    /**
     * One extra step after tapping video mode lets the mode switch apply, so the following choices
     * land in record_params.
     */
    private void toVideo() {
        tap(R.id.rb_video);
        TestPhone.run(1);
    }

    // S7: the "Other" tab shows the photo rows with the camera's values (2D can't save no file: source is chosen, which has no resolution)
    @Test
    public void opensWithThePhotoRows() {
        open();
        tap(R.id.tv_setting_other);
        // In photo mode with 2D content, the content-type, save-file and RAW rows show, while
        // resolution and lens mode stay hidden.
        for (int row : new int[]{R.id.rl_content_type, R.id.rl_setting_save_file, R.id.rl_setting_raw}) {
            assertEquals(View.VISIBLE, view(row).getVisibility());
        }
        assertEquals(View.GONE, view(R.id.rl_resolution).getVisibility());
        assertEquals(View.GONE, view(R.id.rl_setting_len_mode).getVisibility());
        assertEquals("2D", selected(R.id.content_type_mode_selector));
        assertEquals("Source files", selected(R.id.savefile_mode_selector));
        assertEquals("on", stored("snapshot_params").get("save_sourcefile").getAsString());
    }

    // 2D/3D content goes to the camera and the toolbar
    @Test
    public void contentTypeReachesTheCamera() {
        open();
        // Content-type item 1 is 3D, expected as capture_effect 1 in media_params, DIMENSION_3D in
        // the state and "3D" in the toolbar label.
        choose(R.id.content_type_mode_selector, 1);
        assertEquals(1, stored("media_params").get("capture_effect").getAsInt());
        assertEquals(EnumDimension.DIMENSION_3D, CameraSettingState.getInstance().getContentType());
        assertEquals("3D", ((TextView) view(R.id.tv_dimension)).getText().toString());
    }

    // Back to 2D in video mode with no file saved: the stream stops, source files are chosen, the stream comes back
    @Test
    public void backTo2dSavesSourceFiles() {
        open();
        toVideo();
        choose(R.id.content_type_mode_selector, 1);
        // In video mode with 3D content, save-file item 2 is expected to turn save_sourcefile off
        // in record_params; three steps are run before checking.
        choose(R.id.savefile_mode_selector, 2);
        TestPhone.run(3);
        assertEquals("off", stored("record_params").get("save_sourcefile").getAsString());
        // Back to 2D, four steps are run so the stream can stop, the file choice change and the
        // stream return. Afterwards loading_view must be hidden, source files on, 2D files off,
        // and "Source files" selected again.
        choose(R.id.content_type_mode_selector, 0);
        TestPhone.run(4);
        JsonObject record = stored("record_params");
        assertEquals(0, stored("media_params").get("capture_effect").getAsInt());
        assertEquals("on", record.get("save_sourcefile").getAsString());
        assertEquals("off", record.get("save_2dfile").getAsString());
        assertEquals("Source files", selected(R.id.savefile_mode_selector));
        assertEquals(View.GONE, view(R.id.loading_view).getVisibility());
    }

    // Photo files, resolution and RAW
    @Test
    public void photoSettingsReachTheCamera() {
        open();
        // Save-file item 1 in photo mode turns save_2dfile on and save_sourcefile off in
        // snapshot_params.
        choose(R.id.savefile_mode_selector, 1);
        JsonObject snapshot = stored("snapshot_params");
        assertEquals("off", snapshot.get("save_sourcefile").getAsString());
        assertEquals("on", snapshot.get("save_2dfile").getAsString());
        // Resolution item 1 is expected as enlarge_factor 2 and PHOTO_RESOLUTION_7680x3840; RAW
        // item 1 as save_rawfile on.
        choose(R.id.resolution_mode_selector, 1);
        choose(R.id.raw_mode_selector, 1);
        snapshot = stored("snapshot_params");
        assertEquals(2, snapshot.get("enlarge_factor").getAsInt());
        assertEquals("on", snapshot.get("save_rawfile").getAsString());
        assertEquals(EnumPhotoResolution.PHOTO_RESOLUTION_7680x3840, CameraSettingState.getInstance().getPictureResolution());
        assertTrue(CameraSettingState.getInstance().getPicSaveRawSource());
    }

    // Lens mode, codec and audio in video mode
    @Test
    public void videoSettingsReachTheCamera() {
        open();
        toVideo();
        // Lens item 1 is expected as record_mode fast5fps and EnumSensorMode.FAST, which also
        // swaps the shutter icon. Codec item 1 is H265, and audio item 1 turns save_audio off.
        choose(R.id.len_mode_selector, 1);
        choose(R.id.record_coder_mode_selector, 1);
        choose(R.id.audio_type_mode_selector, 1);
        JsonObject record = stored("record_params");
        assertEquals("fast5fps", record.get("record_mode").getAsString());
        assertEquals("H265", record.get("video_entype").getAsString());
        assertEquals(false, record.get("save_audio").getAsBoolean());
        assertEquals(EnumSensorMode.FAST, CameraSettingState.getInstance().getLenMode());
        assertEquals(R.mipmap.ic_capture_fast_len, shadowOf(((ImageView) view(R.id.iv_capture)).getDrawable()).getCreatedFromResId());
        assertEquals(EnumRecordEntype.H265, CameraSettingState.getInstance().getRecordEntype());
        assertEquals(EnumAudioType.NONE, CameraSettingState.getInstance().getAudioType());
    }

    // Live server, resolution, bitrate and audio stay on the phone and go out when the broadcast starts
    @Test
    public void liveSettingsGoOutWithTheBroadcast() {
        open();
        tap(R.id.rb_live);
        TestPhone.run(1);
        ((EditText) view(R.id.et_server_ip)).setText("rtmp://127.0.0.1/live/mine");
        choose(R.id.live_resolution_mode_selector, 1);
        choose(R.id.stream_bitrate_mode_selector, 2);
        choose(R.id.live_audio_type_mode_selector, 1);
        // Bitrate item 2 is labelled 45Mbps and goes out as quality 45. Live resolution item 1
        // goes out as 3840 by 1920, and live audio item 1 as "silence".
        assertEquals("45Mbps", selected(R.id.stream_bitrate_mode_selector));
        tap(R.id.iv_capture);
        JsonObject live = stored("live_params");
        assertEquals("rtmp://127.0.0.1/live/mine", live.get("url").getAsString());
        assertEquals(3840, live.get("width").getAsInt());
        assertEquals(1920, live.get("height").getAsInt());
        assertEquals(45, live.get("quality").getAsInt());
        assertEquals("silence", live.get("audioType").getAsString());
    }

    // S7: no setting changes while recording
    @Test
    public void refusedWhileRecording() {
        open();
        // Recording runs in video mode, so the refused codec change is checked in record_params
        // and on the selector, which both stay on H.264.
        startRecording();
        choose(R.id.record_coder_mode_selector, 1);
        assertTrue(shown(R.string.preview_tip_stop_record_first));
        assertEquals("H264", stored("record_params").get("video_entype").getAsString());
        assertEquals("H.264", selected(R.id.record_coder_mode_selector));
    }

    // Reset puts the camera's defaults back
    @Test
    public void resetRestoresTheCameraDefaults() {
        open();
        toVideo();
        choose(R.id.record_coder_mode_selector, 1);
        // Lens item 2 is chosen so the reset can be seen to bring record_mode back to normal30fps,
        // along with the H264 codec.
        choose(R.id.len_mode_selector, 2);
        assertEquals("H265", stored("record_params").get("video_entype").getAsString());
        tap(R.id.tv_reset);
        // Two steps are run after reset before the stored config and the selector are read.
        TestPhone.run(2);
        JsonObject record = stored("record_params");
        assertEquals("H264", record.get("video_entype").getAsString());
        assertEquals("normal30fps", record.get("record_mode").getAsString());
        assertEquals(EnumRecordEntype.H264, CameraSettingState.getInstance().getRecordEntype());
        assertEquals("H.264", selected(R.id.record_coder_mode_selector));
    }
}
