/*
 * Video resolution choices with non-sequential codes 0, 8 and 7. valueOf needs an exact code and
 * returns VIDEO_RESOLUTION_3840X2160_30P for any other.
 */
package com.lanlevan.f8sdk.type;

public enum EnumVideoResolution {

    VIDEO_RESOLUTION_3840X2160_30P(0),
    /**
     * Declaration order and codes differ: this constant is second but carries 8, while the
     * 1920x1080 entry, declared third, carries 7, so ordinal() cannot stand in for value.
     */
    VIDEO_RESOLUTION_3456x2400_30P(8),
    VIDEO_RESOLUTION_1920x1080_30P(7);
    public int value;

    EnumVideoResolution(int value) {
        this.value = value;
    }

    public static EnumVideoResolution valueOf(int value) {
        for (EnumVideoResolution entResolu : values()) {
            if (entResolu.value == value) {
                return entResolu;
            }
        }
        return VIDEO_RESOLUTION_3840X2160_30P;
    }
}
