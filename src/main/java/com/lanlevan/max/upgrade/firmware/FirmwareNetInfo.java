/*
 * Holds one firmware release record that Gson fills from the cached JSON text: a version string, a
 * download url and four release-note strings. The @SerializedName annotations bind the update_info
 * fields to JSON keys that differ from the field names. Renaming a Java field is therefore
 * harmless, but changing an annotation value stops those notes from being read. Any key absent
 * from the JSON leaves its field null.
 */
package com.lanlevan.max.upgrade.firmware;

import com.google.gson.annotations.SerializedName;

public class FirmwareNetInfo {
    /**
     * FirmwareUpgradeManager.compareVersion compares this value with the device's current version.
     */
    private String version;
    private String url;
    /**
     * Only a JSON key spelled exactly like this annotation value fills update_info. A key named
     * after the field itself is ignored.
     */
    @SerializedName("update_info_简体")
    private String update_info;
    @SerializedName("update_info_繁体")
    private String update_info_tw;
    @SerializedName("update_info_英文")
    private String update_info_en;
    @SerializedName("update_info_法文")
    private String update_info_fr;


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    public String getUpdate_info_tw() {
        return update_info_tw;
    }

    public void setUpdate_info_tw(String update_info_tw) {
        this.update_info_tw = update_info_tw;
    }

    public String getUpdate_info_en() {
        return update_info_en;
    }

    public void setUpdate_info_en(String update_info_en) {
        this.update_info_en = update_info_en;
    }

    public String getUpdate_info_fr() {
        return update_info_fr;
    }

    public void setUpdate_info_fr(String update_info_fr) {
        this.update_info_fr = update_info_fr;
    }
}
