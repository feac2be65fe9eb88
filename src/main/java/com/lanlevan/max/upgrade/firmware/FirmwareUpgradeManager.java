/*
 * Fetches the firmware info JSON over HTTP, caches it through FirmwareUpdateInfo, and answers
 * upgrade checks from that cache. Fetching and checking are decoupled: getNetInfo runs
 * asynchronously and only overwrites the cached text. checkUpgrade reads whatever was cached last,
 * so a check made before any successful fetch reports newestVersion. getInstance must be called
 * before getNetInfo, because it also creates the static HTTP client that getNetInfo uses.
 */
package com.lanlevan.max.upgrade.firmware;

import android.text.TextUtils;

import com.lanlevan.f8sdk.utils.StringUtil;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.utils.NetUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.DataAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class FirmwareUpgradeManager {

    /**
     * Both timeouts are in milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 3000;
    private static final int RESPONSE_TIMEOUT = 5000;
    private static final String DEBUG_FW_INFO_PATH = "http://firmware-static.example/static/app/firmware/max/debug.json";
    private static final String RELEASE_FW_INFO_PATH = "http://firmware-static.example/static/app/firmware/max/version.json";

    private static FirmwareUpgradeManager mFwUpgradeManager;
    /**
     * Stays null until the first getInstance call builds and configures it.
     */
    private static AsyncHttpClient client;

    public static synchronized FirmwareUpgradeManager getInstance() {
        if (mFwUpgradeManager == null) {
            client = new AsyncHttpClient();
            client.setConnectTimeout(CONNECT_TIMEOUT);
            client.setResponseTimeout(RESPONSE_TIMEOUT);
            // Allows one retry, with a pause of CONNECT_TIMEOUT milliseconds before it.
            client.setMaxRetriesAndTimeout(1, CONNECT_TIMEOUT);
            client.addHeader("User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; QQDownload 1.7; .NET CLR 1.1.4322; CIBA; .NET CLR 2.0.50727)");
            client.setEnableRedirects(true);

            mFwUpgradeManager = new FirmwareUpgradeManager();
        }
        return mFwUpgradeManager;
    }

    /**
     * @param version  当前版本
     */
    public FirmwareUpgradeManager checkUpgrade(String version, FirmwareUpgradeCheckListener listener) {
        if (listener != null) {
            // compareVersion parses the cache once, and hasNewVersion gets a fresh parse of the
            // same stored text.
            if (compareVersion(version)) {
                listener.hasNewVersion(FirmwareUpdateInfo.getFwNetInfoInPreferences());
            } else {
                listener.newestVersion();
            }
        }
        return this;
    }

    /**
     * 获取网络上固件信息
     */
    public void getNetInfo() {
        // Only OTHER_WIFI and MOBILE count as valid, so no request is made while joined to the
        // camera's WiFi.
        if (NetUtil.isNetworkValid()) {
            String url = "";
            if (F8Application.DEBUG) {
                url = DEBUG_FW_INFO_PATH;
            } else {
                url = RELEASE_FW_INFO_PATH;
            }
            client.get(url, new DataAsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Decodes with the platform default charset.
                    String result = new String(responseBody);
                    Timber.i("获取固件版本信息成功 :" + result);
                    // An empty body returns early and keeps the previously cached info.
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    // Stored without validation. Malformed JSON only shows up later, as a null
                    // from getFwNetInfoInPreferences.
                    FirmwareUpdateInfo.setAppNetInfoToPreferences(result);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure the cache is left untouched, so later checks use the last good
                    // data.
                    Timber.e("获取版本信息失败 :" + error);
                }
            });
        }
    }

    /**
     * @param version 当前版本
     * @return true   当前版本低于服务端版本，可以升级
     * false  当前版本为最新版本
     */
    public boolean compareVersion(String version) {
        // A missing cache or a null current version is reported as no upgrade available.
        if (FirmwareUpdateInfo.getFwNetInfoInPreferences() == null || version == null) {
            return false;
        }
        Timber.i("compareVersion :" + version + "," + FirmwareUpdateInfo.getFwNetInfoInPreferences().getVersion());
        // Passes the local version first and the cached server version second. Each
        // getFwNetInfoInPreferences call here parses the stored JSON again.
        return StringUtil.compareVersion(version, FirmwareUpdateInfo.getFwNetInfoInPreferences().getVersion());
    }
}
