/*
 * Codec choices whose string value equals the constant name. valueStringOf is case-sensitive, so
 * "h265" or null returns H264.
 */
package com.lanlevan.f8sdk.type;

public enum EnumRecordEntype {

    H264("H264"),
    H265("H265");

    public String value;

    EnumRecordEntype(String value) {
        this.value = value;
    }

    public static EnumRecordEntype valueStringOf(String value) {
        EnumRecordEntype[] values = EnumRecordEntype.values();
        for(EnumRecordEntype v: values){
            if (v.value.equals(value)) {
                return v;
            }
        }
        return H264;
    }
}
