package com.lanlevan.module.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions by group. Group 3 is storage (read and write external storage).
 */
public class DPermission {

    private static final int GROUP_STORAGE = 3;

    /**
     * True when every permission of the group is granted; always true before Android 6.
     */
    public static boolean isGranted(Context context, int permissionGroup) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        for (String permission : getPermissions(permissionGroup)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Asks for the group's permissions; the answer comes to the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void requestPermission(Activity activity, int permissionGroup, int requestCode) {
        ActivityCompat.requestPermissions(activity, getPermissions(permissionGroup), requestCode);
    }

    private static String[] getPermissions(int permissionGroup) {
        if (permissionGroup == GROUP_STORAGE)
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        return new String[0];
    }
}
