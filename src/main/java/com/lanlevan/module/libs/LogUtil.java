/*
 * Passes messages to android.util.Log at info, debug and error level, with the tag unchanged.
 */
package com.lanlevan.module.libs;

import android.util.Log;

/**
 * Tagged logging; a null message is logged as "null".
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable throwable) {
        // The throwable must not be null, since its message is read first; its stack trace is
        // logged as well.
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
