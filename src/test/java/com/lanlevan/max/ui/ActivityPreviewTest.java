package com.lanlevan.max.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older preview: nothing in the app starts it, so it is opened directly. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPreviewTest extends PreviewScreen {

    // It opens with the camera's state and the view mode kept from last time
    @Test
    public void opensWithCameraStateAndKeptViewMode() {
        RuntimeEnvironment.getApplication().getSharedPreferences("view_mode", Context.MODE_PRIVATE).edit().putInt("view_mode", 2).commit();
        open(ActivityPreview.class, null);
        assertEquals("80%", ((TextView) view(R.id.tv_battery)).getText().toString());
        assertEquals("29G", ((TextView) view(R.id.tv_storage)).getText().toString());
        assertEquals("2D", ((TextView) view(R.id.tv_dimension)).getText().toString());
        assertEquals(R.mipmap.mode_fish_eye, shadowOf(((ImageView) view(R.id.iv_preview_mode)).getDrawable()).getCreatedFromResId());
    }

    // The shutter takes a photo
    @Test
    public void takesAPhoto() {
        open(ActivityPreview.class, null);
        tap(R.id.iv_capture);
        assertTrue(TestPhone.runUntil(5, () -> shown(R.string.preview_capture_success)));
    }
}
