/*
 * Reads screen facts from a context's current resources, so results follow that context's
 * configuration, such as the present orientation.
 */
package com.lanlevan.module.libs;

import android.content.Context;
import android.content.res.Configuration;

public class DTUtils {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
