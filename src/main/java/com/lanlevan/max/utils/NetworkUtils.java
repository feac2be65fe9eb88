/*
 * Reads WiFi state from WifiManager: whether the radio is on and association has completed, and
 * the SSID of the current network. getSSID first checks isWiFiConnected. On API 27 and later it
 * matches the connection's networkId against the configured networks, falling back to
 * WifiInfo.getSSID when there is no match. Older releases read WifiInfo directly. The result
 * always passes through subSYSSSIDStartAndEndDot, because Android reports UTF-8 SSIDs wrapped in
 * double quotes.
 */
package com.lanlevan.max.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.lanlevan.f8sdk.utils.Timber;

import java.util.List;

/*********************************************************************************
 ** WiFi工具类
 *********************************************************************************/

public final class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    /**
     * @return WiFi名称
     */
    public static String getSSID(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Starting empty means the disconnected path returns "", since the quote stripper returns
        // empty input unchanged.
        String ssid = "";
        if (isWiFiConnected(context)) {
            if (Build.VERSION.SDK_INT >= 27) {
                List<WifiConfiguration> wifiConfigurationList = wifiMgr.getConfiguredNetworks();
                // The configured-network list can be null, in which case only the WifiInfo
                // fallback supplies the SSID.
                if (wifiConfigurationList != null) {
                    for (WifiConfiguration configuration : wifiConfigurationList) {
                        // The current connection info is re-read on each iteration to get the
                        // network id to match.
                        if (configuration.networkId == wifiMgr.getConnectionInfo().getNetworkId()) {
                            ssid = configuration.SSID;
                            break;
                        }
                    }
                }
                // Used when no configured network matched, or when the list was null.
                if (TextUtils.isEmpty(ssid) && wifiMgr.getConnectionInfo() != null) {
                    ssid = wifiMgr.getConnectionInfo().getSSID();
                }
            } else {
                ssid = wifiMgr.getConnectionInfo() == null ? "" : wifiMgr.getConnectionInfo().getSSID();
                Timber.i("ssid :" + ssid);
            }
        } else {
            Timber.e("没有连接上");
        }
        // Example: "\"Home\"" becomes "Home".
        String newSSID = subSYSSSIDStartAndEndDot(ssid);
        return newSSID;
    }

    /**
     * @return 当前移动网络是否连接
     */
    public boolean isMobileNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device reports no mobile network, which yields false.
        NetworkInfo mNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mNetworkInfo != null) {
            return NetworkInfo.State.CONNECTED.equals(mNetworkInfo.getState());
        } else {
            return false;
        }
    }

    /**
     * @return 当前WIFI是否连接
     */
    public static boolean isWiFiConnected(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A disabled radio returns false before any connection info is read.
        if (!wifiManager.isWifiEnabled()) {
            return false;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            // Only the COMPLETED supplicant state counts. Scanning, associating or authenticating
            // all yield false.
            return SupplicantState.COMPLETED.equals(wifiInfo.getSupplicantState());
        }
        return false;
    }

    /**
     * 去掉字符串头尾的双引号
     */
    public static String subSYSSSIDStartAndEndDot(String text) {
        String str = text;
        // Null and "" are returned unchanged.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Strings without any quote character are returned untouched.
        if (str.length() >= 1 && str.contains("\"")) {
            // Each end is checked on its own. Example: "\"abc" becomes "abc", and "a\"b" is
            // unchanged because neither end is a quote.
            if (str.substring(0, 1).equals("\"")) {
                str = str.substring(1, str.length());
            }
            if (str.subSequence(str.length() - 1, str.length()).equals("\"")) {
                str = str.substring(0, str.length() - 1);
            }
            return str;
        } else {
            return text;
        }
    }
}
