/*
 * Checks that the launch screen opens and shows the app name.
 */
package com.lanlevan.max.ui;

import android.Manifest;

import com.lanlevan.max.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityLaunchTest {

    @Test
    public void opensOnTheSplash() {
        // Storage permissions are granted first, so no permission prompt blocks the splash from
        // drawing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityLaunch launch = Robolectric.buildActivity(ActivityLaunch.class).setup().get();
        assertTrue(Seen.texts(launch.getWindow().getDecorView()).contains(Seen.string(R.string.app_name)));
    }
}
