package com.lanlevan.f8sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * The phone's current local time as "yyyy-MM-dd HH:mm:ss", sent to set the camera clock.
     */
    public static String dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
