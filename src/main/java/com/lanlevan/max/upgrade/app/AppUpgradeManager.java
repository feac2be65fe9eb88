/*
 * Checks for a newer app version, downloads the APK and opens the system installer. checkUpgrade
 * fetches the update XML, choosing the debug or release address by build flag. It caches that XML
 * through AppUpdateInfo and reports through AppUpgradeCheckListener; when offline or when the
 * request fails, it answers from the cached copy. downloadAndInstallApp reuses an already
 * downloaded file whose MD5 matches, and otherwise downloads the file, reporting through the
 * install listener. installApp starts the installer only if the APK's signatures match the
 * installed app. getInstance creates the single instance and the static HTTP client, while the
 * listener, progress and request handle are instance state used by the download callbacks.
 */
package com.lanlevan.max.upgrade.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.lanlevan.f8sdk.utils.MD5Util;
import com.lanlevan.f8sdk.utils.StringUtil;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.utils.FileUtil;
import com.lanlevan.max.utils.NetUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.DataAsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AppUpgradeManager {

    /**
     * Created lazily in getInstance. The static client is configured only on that first call.
     */
    private static AppUpgradeManager mAppUpgradeManager;

    private AppUpgradeInstallListener mAppUpgradeInstallListener = null;

    /**
     * The timeouts are in milliseconds.
     */
    private static final int RESPONSE_TIMEOUT = 5000;// 超时时间

    private static final int CONNECT_TIMEOUT = 3000;

    private static final String DEBUG_APP_INFO_PATH = "http://static.example/static/app/android/app/debug.xml";

    private static final String RELEASE_APP_INFO_PATH = "http://static.example/static/app/android/app/release.xml";

    private static AsyncHttpClient client = null;

    /**
     * Last reported percentage, so onProgress fires only when the whole-number percent changes.
     */
    private int mProgress = 0;

    /**
     * Handle of the latest download, used by cancelDownload; it stays null until a download
     * starts.
     */
    private RequestHandle requestHandle = null;

    /**
     * synchronized so that two first calls cannot each build a client and an instance.
     */
    public static synchronized AppUpgradeManager getInstance() {
        if (mAppUpgradeManager == null) {
            client = new AsyncHttpClient();
            client.setConnectTimeout(CONNECT_TIMEOUT);
            client.setResponseTimeout(RESPONSE_TIMEOUT);
            // Allows at most one retry.
            client.setMaxRetriesAndTimeout(1, CONNECT_TIMEOUT);//设置重试请求次数
            client.addHeader("User-Agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; QQDownload 1.7; .NET CLR 1.1.4322; CIBA; .NET CLR 2.0.50727)");
            client.setEnableRedirects(true);
            mAppUpgradeManager = new AppUpgradeManager();
        }

        return mAppUpgradeManager;
    }

    /**
     * 检测App版本号
     */
    public AppUpgradeManager checkUpgrade(final AppUpgradeCheckListener listener) {
        // Offline: answers from the cached XML without any request, and compareVersion decides
        // which callback runs.
        if (!NetUtil.isNetworkValid()) {//网络不可用
            if (listener != null) {
                if (compareVersion()) {
                    listener.hasNewVersion(AppUpdateInfo.getAppNetInfoInPreferences());
                } else {
                    listener.newestVersion();
                }
            }
            return this;
        }
        // Online: the result arrives later on an HTTP callback, and this method returns at once.
        getNetInfo(listener);

        return this;
    }


    public void getNetInfo(final AppUpgradeCheckListener listener) {


        client.get(F8Application.DEBUG ? DEBUG_APP_INFO_PATH : RELEASE_APP_INFO_PATH, new DataAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String response = new String(responseBody);
                Timber.i("获取APP版本信息成功 :" + response);
                // An empty body returns without calling the listener, so the caller gets no
                // callback.
                if (TextUtils.isEmpty(response)) {
                    return;
                }

                Serializer serializer = new Persister();
                try {
                    AppNetInfo netInfo = serializer.read(AppNetInfo.class, response);
                    if (netInfo != null) {
                        // The XML is cached before comparing because compareVersion reads from
                        // preferences, not from netInfo.
                        AppUpdateInfo.setAppNetInfoToPreferences(response);
                        if (compareVersion()) {//判断网络版本与当前app是否是同一个版本
                            if (listener != null) {
                                listener.hasNewVersion(netInfo);
                            }
                        } else if (listener != null) {
                            listener.newestVersion();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is reported as newestVersion and leaves the cache unchanged.
                    e.printStackTrace();
                    Timber.e("解析xml出错");
                    if (listener != null) {
                        listener.newestVersion();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Falls back to the cached info, the same as the offline branch.
                Timber.e("获取版本信息失败 :" + error);
                if (listener != null) {
                    if (compareVersion()) {
                        listener.hasNewVersion(AppUpdateInfo.getAppNetInfoInPreferences());
                    } else {
                        listener.newestVersion();
                    }
                }
            }
        });

    }


    /**
     * 缓存的网络版本信息是否比当前版本新
     */
    public boolean compareVersion() {
        // Parses the cached XML twice and returns false when nothing is cached. Otherwise it
        // returns StringUtil.compareVersion of the installed versionName against the cached
        // version.
        if (null != AppUpdateInfo.getAppNetInfoInPreferences()) {
            return StringUtil.compareVersion(F8Application.getPackageInfo().versionName, AppUpdateInfo.getAppNetInfoInPreferences().getNetVersion());
        }

        return false;

    }

    public AppUpgradeManager setAppUpgradeInstallListener(AppUpgradeInstallListener listener) {

        this.mAppUpgradeInstallListener = listener;
        return this;
    }

    /**
     * The file name is the text after the last "/", e.g. "dir/app.apk" gives "app.apk". A path
     * without "/" uses the default name. Returns null when FileUtil gives no path.
     */
    private File getAppFile(String path) {
        String fileName = "detuf8.apk";
        if (path.contains("/")) {
            fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
        }

        String downloadPath = FileUtil.getDownloadApkPath(fileName);
        if (downloadPath != null) {
            return new File(downloadPath);
        }

        return null;
    }

    public boolean isFileDownload(AppNetInfo netInfo) {
        if (null == netInfo) {
            Timber.e("APP升级信息为空");
            return false;
        }
        File downloadFile = getAppFile(netInfo.getDownloadUrl());
        // True only if the file exists, is a regular file and its MD5 matches case-insensitively.
        return downloadFile != null && downloadFile.exists() && downloadFile.isFile() && MD5Util.getMd5(downloadFile).equalsIgnoreCase(netInfo.getMd5());
    }

    public void downloadAndInstallApp(AppNetInfo netInfo) {
        if (null == netInfo) {
            Timber.e("APP升级信息为空");
            return;
        }
        File downloadFile = getAppFile(netInfo.getDownloadUrl());
        // On the same check, a match skips the download and goes straight to the signature check
        // and the installer.
        if (downloadFile != null && downloadFile.exists() && downloadFile.isFile() && MD5Util.getMd5(downloadFile).equalsIgnoreCase(netInfo.getMd5())) {
            installApp(downloadFile);
        } else {
            //开始下载
            startDownLoadApp(netInfo.getDownloadUrl());
        }
    }


    /**
     * 开始下载
     *
     * @param downloadPath
     */
    public void startDownLoadApp(String downloadPath) {
        if (TextUtils.isEmpty(downloadPath)) {
            Timber.e("APP下载地址为空");
            return;
        }

        // The substring starts at the last "/" itself, e.g. "dir/app.apk" gives "/app.apk".
        String fileName = downloadPath.substring(downloadPath.lastIndexOf("/"), downloadPath.length());
        String apkPath = FileUtil.getDownloadApkPath(fileName);
        if (apkPath == null) {
            Timber.e("APP下载路径为空");
            return;
        }
        final File mFile = new File(apkPath);
        if (mAppUpgradeInstallListener != null) {
            mAppUpgradeInstallListener.onStartDownload();
        }
        // The false argument means an existing file is overwritten rather than appended to.
        requestHandle = client.get(downloadPath, new FileAsyncHttpResponseHandler(mFile, false) {

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                Timber.e("文件下载失败");
                if (mAppUpgradeInstallListener != null) {
                    mAppUpgradeInstallListener.onFailure(throwable.getMessage());
                }
            }

            /**
             * 下载进度回调
             */
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // For example, 512 of 2048 bytes gives 0.25 × 100 = 25. The cast truncates, so
                // 99.9% reports 99.
                int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
                if (mProgress != count) {
                    Timber.i("app下载进度 :" + count);
                    if (mAppUpgradeInstallListener != null) {
                        mAppUpgradeInstallListener.onProgress(count);
                    }
                    mProgress = count;
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, File file) {
                Timber.i("APP文件下载成功");
                if (mAppUpgradeInstallListener != null) {
                    // Completion only hands the file to the listener; nothing here calls
                    // installApp.
                    mAppUpgradeInstallListener.onDownloadComplete(file);
                }
            }
        });
    }

    public void installApp(File file) {
        // An APK whose signatures differ from the installed app reports a failure and never
        // reaches the installer.
        if (!isSignedAsInstalledApp(file)) {
            Timber.e("APP安装包签名校验失败");
            if (mAppUpgradeInstallListener != null) {
                mAppUpgradeInstallListener.onFailure("APK signature mismatch");
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(F8Application.getAppContext(), "com.lanlevan.max.fileprovider", new File(file.getAbsolutePath()));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(file.getAbsolutePath())), "application/vnd.android.package-archive");
            // NEW_TASK is required because the activity is started from the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        F8Application.getAppContext().startActivity(intent);
    }


    /**
     * The archive must parse, have this app's package name and carry signatures. Any exception
     * counts as a mismatch.
     */
    private boolean isSignedAsInstalledApp(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        try {
            PackageManager pm = F8Application.getAppContext().getPackageManager();
            String packageName = F8Application.getAppContext().getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !packageName.equals(archive.packageName) || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compared as sets, so the order of signatures does not matter but every signature
            // must match.
            return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            Timber.e("读取安装包签名出错");
            return false;
        }
    }

    /**
     * cancel(true) may interrupt the running request. It does nothing before the first download.
     */
    public void cancelDownload() {
        if (requestHandle != null)
            requestHandle.cancel(true);
    }
}
