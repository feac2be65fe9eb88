/*
 * Holds one upgrade-tip count for one app version string; AppUpgradeCounterDao stores each
 * instance as a row of APP_UPGRADE_COUNTER keyed by that version. The no-argument constructor
 * leaves the version null and the count 0.
 */
package com.lanlevan.max.db;

public class AppUpgradeCounter {
    private String appVersion;
    private int tipUpgradeCount;

    public AppUpgradeCounter(String appVersion, int count) {
        this.appVersion = appVersion;
        this.tipUpgradeCount = count;
    }

    public AppUpgradeCounter() {
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getTipUpgradeCount() {
        return this.tipUpgradeCount;
    }

    public void setTipUpgradeCount(int count) {
        this.tipUpgradeCount = count;
    }
}
