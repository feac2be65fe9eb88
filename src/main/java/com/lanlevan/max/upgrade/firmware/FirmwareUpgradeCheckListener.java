/*
 * Callback for FirmwareUpgradeManager.checkUpgrade. Exactly one of its methods runs per check, on
 * the caller's thread.
 */
package com.lanlevan.max.upgrade.firmware;

/*********************************************************************************
 ** 固件升级回调接口
 *********************************************************************************/

public interface FirmwareUpgradeCheckListener {

    void hasNewVersion(FirmwareNetInfo netInfo);

    void newestVersion();

}
