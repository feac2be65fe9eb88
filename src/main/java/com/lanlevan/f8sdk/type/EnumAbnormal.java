/*
 * Camera start-up and working states, numbered 0 to 10 in declaration order, each keeping its
 * integer code in value.
 */
package com.lanlevan.f8sdk.type;

public enum EnumAbnormal {

    F4Pro_Start(0),              /* 初始化 */
    F4Pro_created(1),                 /* APP已创建 */
    F4Pro_waitA12_boot(2),            /* 初始化 */
    F4Pro_A12_boot_failed(3),         /* 初始化 */
    F4Pro_Sync_setting(4),            /* 初始化 */
    F4Pro_Sync_setting_failed(5),     /* 初始化 */
    F4Pro_normalwork(6),              /* normal */
    F4Pro_taking_photo(7),            /* 拍照 */
    F4Pro_recording(8),              /* 录像中 */
    F4Pro_delay_taking_photo(9),     /* 延时拍照 */
    F4Pro_delay_recording(10);        /* 延时录像 */

    public int value;

    EnumAbnormal(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in order and returns the first whose code matches. An unknown code, such
     * as 42 or -1, yields F4Pro_Start rather than null or an exception.
     */
    public static EnumAbnormal valueOf(int value) {
        for (EnumAbnormal v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return F4Pro_Start;
    }
}
