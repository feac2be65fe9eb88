/*
 * Holds a count tied to a firmware version and serial, with a long id that
 * FirmwareUpgradeCounterDao uses as the row key of FIRMWARE_UPGRADE_COUNTER.
 */
package com.lanlevan.max.db;

public class FirmwareUpgradeCounter {
    /**
     * Primitive, so a new instance has id 0 until the DAO writes the inserted row id back through
     * setId.
     */
    private long id;
    private String fwVersion;
    private String fwSerial;
    private int count;

    public FirmwareUpgradeCounter(long id, String fwVersion, String fwSerial, int count) {
        this.id = id;
        this.fwVersion = fwVersion;
        this.fwSerial = fwSerial;
        this.count = count;
    }

    public FirmwareUpgradeCounter() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFwVersion() {
        return this.fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getFwSerial() {
        return this.fwSerial;
    }

    public void setFwSerial(String fwSerial) {
        this.fwSerial = fwSerial;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
