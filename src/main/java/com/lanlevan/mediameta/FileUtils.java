/*
 * Provides two static file helpers: copyFile streams the bytes of one path into another through a
 * 1024-byte buffer and reports success as a boolean, and delDir removes the entries directly
 * inside a directory.
 */
package com.lanlevan.mediameta;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * copy file
     */
    public static boolean copyFile(String fromFile, String toFile) {
        if (toFile == null || fromFile == null) {
            return false;
        }

        // Empty paths are rejected before any stream is opened.
        if (TextUtils.isEmpty(fromFile) || TextUtils.isEmpty(toFile)) {
            return false;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(fromFile);
            // FileOutputStream creates or truncates the target, so an existing file is
            // overwritten.
            fos = new FileOutputStream(toFile);

            byte[] buf = new byte[1024];
            int i;
            // read returns -1 at end of stream, which ends the loop; a 2500-byte file is written
            // as 1024, 1024 and 452 bytes.
            while ((i = fis.read(buf)) > 0) {
                fos.write(buf, 0, i);
            }
            fos.flush();
            // The finally block still closes both streams after this return.
            return true;
        } catch (Exception e) {
            // A failure while opening, reading or writing lands here; the trace is printed and the
            // method falls through to return false.
            e.printStackTrace();
        } finally {
            try {
                if (null != fis)
                    fis.close();
                if (null != fos)
                    fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * delete all files under the dir
     */
    public static void delDir(String dirPath) {
        if (dirPath == null || TextUtils.isEmpty(dirPath)) return;

        File f = new File(dirPath);
        if (!f.exists()) return;

        // listFiles returns null for a path that is not a directory or cannot be read, and then
        // nothing is deleted.
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only direct entries go and the directory itself stays; each delete result is
                // ignored, so a non-empty subdirectory remains.
                file.delete();
            }
        }
    }
}
