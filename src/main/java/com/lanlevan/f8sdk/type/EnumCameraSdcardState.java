/*
 * Card states reported as integer codes from -1 to 5, plus 0x7f for a card type the camera does
 * not manage.
 */
package com.lanlevan.f8sdk.type;

public enum EnumCameraSdcardState {

    SD_CARD_NOTYPE(0x7f), //camera未管理sdcard类型
    SD_CARD_UNKNOWN(-1),	/**unmounted，未知状态*/
    SD_CARD_INSERTED(0),    /**mounted，正常状态*/
    SD_CARD_REMOVED(1),	    /**removed，卡被拔出 */
    SD_CARD_LOW_SPEED(2),	/**低速卡*/
    SD_CARD_FULL(3),	    /**卡容量小于1G时认为已满卡*/
    SD_CARD_ERROR(4),	    /**卡读写错误 */
    SD_CARD_MAX_STATE(5);       /** max state */

    /**
     * Unlike most enums here, the code is private and read through value().
     */
    private int value;

    EnumCameraSdcardState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static EnumCameraSdcardState valueOf(int value) {
        for (EnumCameraSdcardState v: values()) {
            if (v.value == value) {
                return v;
            }
        }
        // Unknown codes fall back to SD_CARD_UNKNOWN, the same constant as code -1. This covers
        // anything outside -1..5 other than 0x7f.
        return SD_CARD_UNKNOWN;
    }
}
