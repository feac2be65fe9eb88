/*
 * Picks one app root directory named ROOTNAME, on external storage when it is mounted or otherwise
 * in the app's internal files directory, and creates named files inside it. init must run before
 * getRootDir or getDownloadApkPath. Until then ROOTDIR is null, and new File(null, name) treats
 * the name as a path relative to the process working directory.
 */
package com.lanlevan.max.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/*********************************************************************************
 ** 文件工具类
 *********************************************************************************/
public class FileUtil {
    private static File ROOTDIR;
    public static final String ROOTNAME = "detu";

    /**
     * Only the first call has any effect. The context is used only when no external storage is
     * mounted.
     */
    public static void init(Context context) {
        if (ROOTDIR == null) {
            if (checkHaveSDcard()) {
                ROOTDIR = Environment.getExternalStorageDirectory();
            } else {
                ROOTDIR = getSysRootDir(context);
            }
            ROOTDIR = new File(ROOTDIR, ROOTNAME);

            if (!ROOTDIR.exists()) {
                // mkdir creates a single level, and its result is not checked.
                ROOTDIR.mkdir();
            }
        }
    }

    public static boolean checkHaveSDcard() {
        // Only MEDIA_MOUNTED counts. A read-only mount falls back to internal storage.
        boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(hasSDCard) return true;
        else
            return false;
    }

    public static File getSysRootDir(Context context){
        File file;
        file = context.getFilesDir();

        return file;
    }

    public static File getRootDir() {
        return ROOTDIR;
    }


    /**
     * 获取下载apk的路径
     *
     * @param saveName 保存名
     */
    public static String getDownloadApkPath(String saveName) {
        // Guarantees a plain file at this path. An existing file is returned as is and is not
        // emptied.
        File file = new File(getRootDir(), saveName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            } else {
                if (!file.isFile()) {
                    file.delete();
                    file.createNewFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null tells the caller that the file could not be created.
            return null;
        }
        return file.getAbsolutePath();
    }
}
