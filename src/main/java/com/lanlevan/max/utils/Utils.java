/*
 * Formats byte counts and millisecond durations into short display strings. Sizes below 1 GiB
 * round to whole B, K or M units. Gigabyte values are truncated instead: to an integer from 10 G
 * upward, and otherwise to one decimal place.
 */
package com.lanlevan.max.utils;

import com.lanlevan.f8sdk.utils.Timber;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/*********************************************************************************
 ** 工具类
 *********************************************************************************/

public class Utils {
    /**
     * 格式化字节数
     */
    public static String formatFileSize(long size) {
        // Size in GiB. The GB branch below uses it only once size is at least 1 GiB, so it is
        // always 1 or more there.
        double gba = size / (1024.0 * 1024 * 1024);
        Timber.i("formatFileSize : " + gba);
        // The "#" pattern rounds half-even. Example: 1536 bytes is 1.5, which becomes "2K", while
        // 2560 bytes is 2.5, which also becomes "2K".
        DecimalFormat decimalFormat = new DecimalFormat("#");
        String byteSize = null;
        // Zero and negative sizes give an empty string.
        if (size < 1) {
            byteSize = "";
        } else if (size < 1024) {
            byteSize = decimalFormat.format((double) size) + "B";
        } else if (size < (1024 * 1024)) {
            byteSize = decimalFormat.format((double) size / 1024) + "K";
        } else if (size < (1024 * 1024 * 1024)) {
            // The boundary 1024*1024*1024 fits in an int, so the comparison is exact.
            byteSize = decimalFormat.format((double) size / (1024 * 1024)) + "M";
        } else {
            if (gba >= 10) {
                // Locale.US fixes '.' as the decimal separator so that the indexOf search below
                // finds it.
                byteSize = new DecimalFormat("#.0000", DecimalFormatSymbols.getInstance(Locale.US)).format(gba) + "G";
                //去掉小数点
                if (byteSize.contains(".")) {
                    // Cuts the decimals and the trailing G, then adds G back. Example: "12.3456G"
                    // becomes "12G".
                    byteSize = byteSize.substring(0, byteSize.indexOf("."));
                    byteSize += "G";
                }
            } else {
                byteSize = new DecimalFormat("#.0000", DecimalFormatSymbols.getInstance(Locale.US)).format(gba) + "G";
                if (byteSize.contains(".")) {
                    // Keeps one decimal digit by truncating. Example: 5.5678 GiB gives "5.5678G",
                    // which becomes "5.5G".
                    byteSize = byteSize.substring(0, byteSize.indexOf(".") + 2);
                    byteSize += "G";
                }
            }
        }
        return byteSize;
    }

    //毫秒格式化为 HH:mm:ss
    public static String formatDuration(int aInitial) {
        int hours, minutes, seconds;
        // Example: 3725000 ms gives 1 hour, then 125000 ms left gives 2 minutes, then 5000 ms left
        // gives 5 seconds, shown as "01:02:05".
        hours = aInitial / 3600000;
        minutes = (aInitial - 3600000 * hours) / 60000;
        seconds = (aInitial - 3600000 * hours - 60000 * minutes) / 1000;
        // %02d pads to two digits but does not cap the value, so 100 or more hours prints in full,
        // and negative input gives negative fields.
        String sRes = String.format("%1$02d:%2$02d:%3$02d", hours, minutes, seconds);
        return sRes;
    }

}
