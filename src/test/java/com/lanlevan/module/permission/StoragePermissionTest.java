/*
 * Robolectric tests of the launch screen's storage permission step. Without grants, it requests
 * read and write storage with request code 1000 and finishes when the result denies either one.
 * With both granted beforehand, it requests nothing and starts the main screen after a delay.
 */
package com.lanlevan.module.permission;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.lanlevan.max.ui.ActivityLaunch;
import com.lanlevan.max.ui.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch screen needs permission group 3 (storage) before the app goes on. */
@RunWith(RobolectricTestRunner.class)
public class StoragePermissionTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void launchAsksForStorageAndClosesWhenOnlyPartlyGranted() {
        ActivityLaunch launch = Robolectric.buildActivity(ActivityLaunch.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertArrayEquals(new String[]{READ, WRITE}, request.requestedPermissions);

        // Read is granted in the application to match the result passed next; write stays denied,
        // so the launch screen finishes.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(READ);
        launch.onRequestPermissionsResult(1000, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(launch.isFinishing());
    }

    @Test
    public void launchGoesOnToMainWhenStorageIsGranted() {
        // The grants are made before the activity is built, so its permission check in setup
        // already sees them.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        ActivityLaunch launch = Robolectric.buildActivity(ActivityLaunch.class).setup().get();
        assertNull(shadowOf(launch).getLastRequestedPermission());
        // The main screen is started after a delay, so the main looper clock is advanced 3 seconds
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ActivityMain.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }
}
