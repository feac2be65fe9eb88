/*
 * Caches the latest update XML as raw text in private SharedPreferences and parses it back into an
 * AppNetInfo when asked. The upgrade manager writes the cache after a successful fetch. It reads
 * the cache when offline, when a request fails, and whenever it compares versions.
 */
package com.lanlevan.max.upgrade.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.application.F8Application;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AppUpdateInfo {

    private static final String TAG = AppUpdateInfo.class.getSimpleName();

    private static final String APPUpdateInfo = "AppUpgradeInfo";

    private static String KEY_APP_NET_INFO = "appNetInfo";

    private static SharedPreferences getPreferences() {
        return F8Application.getAppContext().getSharedPreferences(APPUpdateInfo, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public static void setAppNetInfoToPreferences(String appNetInfo) {
        // commit writes synchronously, so a read right after this sees the new value.
        getEditor().putString(KEY_APP_NET_INFO, appNetInfo).commit();
    }

    /**
     * Returns null when nothing is cached or the stored XML fails to parse. Every call parses the
     * text again.
     */
    public static AppNetInfo getAppNetInfoInPreferences() {
        // A missing key reads as "", which counts as no cache.
        String appNetInfoXML = getPreferences().getString(KEY_APP_NET_INFO, "");
        if (TextUtils.isEmpty(appNetInfoXML)) {
            return null;
        }

        Log.i(TAG,appNetInfoXML);
        AppNetInfo appNetInfo = null;
        Serializer serializer = new Persister();
        try {
            appNetInfo = serializer.read(AppNetInfo.class, appNetInfoXML);
        }catch (Exception e){
            e.printStackTrace();
            Timber.e(TAG, e);

        }
        return appNetInfo;

    }


}
