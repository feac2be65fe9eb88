/*
 * Capture modes keyed by the strings "normal30fps", "fast5fps" and "slow120fps". valueStringOf
 * returns NORMAL for an unknown string or null.
 */
package com.lanlevan.f8sdk.type;

public enum EnumSensorMode {

    NORMAL("normal30fps"),
    FAST("fast5fps"),
    SLOW("slow120fps");

    public String value;

    EnumSensorMode(String value) {
        this.value = value;
    }

    public static EnumSensorMode valueStringOf(String value) {
        for (EnumSensorMode enumSensorMode : values()) {
            if (enumSensorMode.value.equals(value)) {
                return enumSensorMode;
            }
        }
        return NORMAL;
    }

    public String paramToString() {

        // Compares String references, which holds here because each constant's value is the same
        // literal as NORMAL.value, SLOW.value or FAST.value. For each constant as declared, the
        // result equals its own value; the empty string is reached only if value has been
        // reassigned.
        if (this.value == NORMAL.value) {
            return "normal30fps";
        } else if (this.value == SLOW.value){
            return "slow120fps";
        } else if (this.value == FAST.value){
            return "fast5fps";
        }
        return "";
    }
}
