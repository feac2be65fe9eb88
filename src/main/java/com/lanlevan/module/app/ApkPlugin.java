package com.lanlevan.module.app;

/**
 * Optional libraries bundled with the app. Plugin 0 is the Umeng analytics SDK.
 */
public class ApkPlugin {

    private static final String[] PLUGIN_CLASSES = {"com.umeng.analytics.MobclickAgent"};

    /**
     * True when the plugin's library is in the app.
     */
    public static boolean containPlugin(int plugin) {
        if (plugin < 0 || plugin >= PLUGIN_CLASSES.length)
            return false;
        try {
            Class.forName(PLUGIN_CLASSES[plugin]);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
