/*
 * Holds the app update description that the Simple XML library reads from a document whose root
 * element is "dict". It carries the version string, release notes in several languages, an MD5
 * checksum, the size, a forced-update flag and the download URL. The upgrade code parses the
 * fetched XML into this class and caches the raw text, so the element names below must match the
 * server document.
 */
package com.lanlevan.max.upgrade.app;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dict")
public class AppNetInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Compared with the installed versionName to decide whether a newer version exists.
     */
    @Element(name = "key")
    private String netVersion;

    @Element(name = "string")
    private String upDateInfo;

    @Element(name = "string-en")
    private String updateInfo_en;

    @Element(name = "string-tw")
    private String updateInfo_tw;

    @Element(name = "string-fr")
    private String updateInfo_fr;

    /**
     * Compared case-insensitively with the MD5 of a downloaded APK to decide whether that file can
     * be reused.
     */
    @Element(name = "md5")
    private String md5;

    @Element(name = "size")
    private String size;

    /**
     * getMustUpdate treats only 1 as true, e.g. 0 or 2 both give false.
     */
    @Element(name = "must")
    private int mustUpdate;

    /**
     * The text after the last "/" names the local APK file.
     */
    @Element(name = "url")
    private String downloadUrl;

    public AppNetInfo() {
    }

    public String getNetVersion() {
        return netVersion;
    }

    public void setNetVersion(String netVersion) {
        this.netVersion = netVersion;
    }


    public String getUpDateInfo() {
        return upDateInfo;
    }

    public void setUpDateInfo(String upDateInfo) {
        this.upDateInfo = upDateInfo;
    }

    public String getUpdateInfo_en() {
        return updateInfo_en;
    }

    public void setUpdateInfo_en(String updateInfo_en) {
        this.updateInfo_en = updateInfo_en;
    }

    public String getUpdateInfo_tw() {
        return updateInfo_tw;
    }

    public void setUpdateInfo_tw(String updateInfo_tw) {
        this.updateInfo_tw = updateInfo_tw;
    }

    public String getUpdateInfo_fr() {
        return updateInfo_fr;
    }

    public void setUpdateInfo_fr(String updateInfo_fr) {
        this.updateInfo_fr = updateInfo_fr;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean getMustUpdate() {
        return mustUpdate == 1;
    }

    public void setMustUpdate(int mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
