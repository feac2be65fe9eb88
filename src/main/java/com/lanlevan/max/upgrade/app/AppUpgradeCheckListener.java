/*
 * Callbacks reporting whether a newer app version is available.
 */
package com.lanlevan.max.upgrade.app;

/**
 * @描述 APP版本检测回调
 */
public interface AppUpgradeCheckListener {

    void hasNewVersion(AppNetInfo appNetInfo);

    void newestVersion();
}
