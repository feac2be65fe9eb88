/*
 * Caches the firmware info JSON text in a private SharedPreferences file and parses it back into a
 * FirmwareNetInfo on demand. Writes store the string as given, with no validation. Reads return
 * null when nothing is stored, when the text is empty or when the JSON is malformed, so callers
 * must check for null. No parsed object is kept, so every read loads and parses the text again.
 */
package com.lanlevan.max.upgrade.firmware;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.lanlevan.max.application.F8Application;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/*********************************************************************************
 ** 固件升级信息类
 *********************************************************************************/

public class FirmwareUpdateInfo {

    private static final String TAG = FirmwareUpdateInfo.class.getSimpleName();

    private static final String FwUpdateInfo = "FwUpgradeInfo";

    /**
     * Preference key under which the raw JSON string is stored. Readers and the writer must use
     * the same key.
     */
    private static String KEY_FW_NET_INFO = "fwNetInfo";


    private static SharedPreferences getPreferences() {
        return F8Application.getAppContext().getSharedPreferences(
                FwUpdateInfo, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    //保存固件信息
    public static void setAppNetInfoToPreferences(String netInfo) {
        // commit writes to disk synchronously on the calling thread. Its boolean result is
        // ignored, so a failed write passes silently.
        getEditor().putString(KEY_FW_NET_INFO, netInfo).commit();
    }

    //获取固件信息
    public static FirmwareNetInfo getFwNetInfoInPreferences() {
        // The empty default turns a missing key into the same null result as an empty stored
        // string.
        String appNetInfoStr = getPreferences().getString(KEY_FW_NET_INFO, "");
        if (TextUtils.isEmpty(appNetInfoStr)) {
            return null;
        }
        Log.i(TAG, appNetInfoStr);
        try {
            // Gson skips JSON keys that FirmwareNetInfo does not declare. Extra server fields
            // therefore do not cause a failure.
            return new Gson().fromJson(appNetInfoStr, FirmwareNetInfo.class);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "stored firmware info is not valid JSON", e);
            return null;
        }

    }
}
