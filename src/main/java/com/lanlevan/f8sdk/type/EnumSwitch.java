/*
 * On/off switch keyed by the strings "off" and "on". switchOf returns OFF for an unknown string or
 * null.
 */
package com.lanlevan.f8sdk.type;

public enum EnumSwitch {

    OFF("off"),
    ON("on");

    public String value;

    EnumSwitch(String value) {
        this.value = value;
    }

    /**
     * Matches on declaration position, not a stored code: 0 gives OFF and 1 gives ON, so
     * reordering the constants changes this mapping. Any other number gives OFF.
     */
    public static EnumSwitch valueOf(int value){
        for(EnumSwitch v: values()){
            if (v.ordinal() == value) {
                return v;
            }
        }
        return OFF;
    }

    public static EnumSwitch switchOf(String value) {
        for (EnumSwitch v : values()) {
            if (v.value.equals(value)) {
                return v;
            }
        }
        return OFF;
    }
}
