/*
 * Callbacks for APK download start, progress, failure and completion.
 */
package com.lanlevan.max.upgrade.app;

import java.io.File;

public interface AppUpgradeInstallListener {

    void onStartDownload();

    void onProgress(int progress);

    void onFailure(String message);

    void onDownloadComplete(File apkFile);

}
