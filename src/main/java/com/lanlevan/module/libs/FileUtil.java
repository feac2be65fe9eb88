package com.lanlevan.module.libs;

import android.content.Context;

import com.lanlevan.module.app.DTBaseApplication;

import java.io.File;

public class FileUtil {

    /**
     * The app's cache folder, made if missing: on external storage when there is one (no
     * permission needed), else internal.
     */
    public static File getCacheDir() {
        Context context = DTBaseApplication.getAppContext();
        File dir = context.getExternalCacheDir();
        if (dir == null)
            dir = context.getCacheDir();
        dir.mkdirs();
        return dir;
    }
}
