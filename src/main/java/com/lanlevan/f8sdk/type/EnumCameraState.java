/*
 * Camera states with non-contiguous codes: start-up states 0 to 6, photo states from 10, recording
 * states from 20, live at 29 and an abnormal state at 50. Because of the gaps, ordinal() and value
 * differ from F4PRO_PRE_CAPTURE on (position 7, code 10), so conversions have to go through value
 * and valueOf.
 */
package com.lanlevan.f8sdk.type;

public enum EnumCameraState {

    F4PRO_START(0),              /* 初始化 */
    F4PRO_CREATED(1),                 /* APP已创建 */
    F4PRO_WAIT_A12_BOOT(2),            /* 初始化 */
    F4PRO_A12_BOOT_FAILED(3),         /* 初始化 */
    F4PRO_SYNC_SETTING(4),            /* 初始化 */
    F4PRO_SYNC_SETTING_FAILED(5),     /* 初始化 */
    F4PRO_NORMAL_WORK(6),              /* normal */
    F4PRO_PRE_CAPTURE(10),             /* 准备拍照/延时拍照 */
    F4PRO_TAKING_PHOTO(11),            /* 拍照 */
    F4PRO_DELAY_TAKING_PHOTO(12),      /*延时拍照*/
    F4PRO_PRE_RECORD(20),        /* 预录像 */
    F4PRO_START_RECORD(21),      /* 开始录像 */
    F4PRO_RECORDING_TIME_LESS(22),/*可用录像时间少于30秒*/
    F4PRO_RECORDING(23),              /* 录像中 */
    F4PRO_STOP_RECORD(24),       /* 停止录像 */
    F4PRO_DELAY_RECORDING(25),    /* 延时录像 */
    F4PRO_RECORD_ABORTING(26),    /* 打开录像设置项中的异步接口，当相机处在F4PRO_RECORDING_TIME_LESS状态时一直调这个接口*/

    F4PRO_LIVE(29),    /*LIVE */

    F4PRO_ABNORMAL(50);             /*相机启动过程中出现异常跳转到的状态*/

    public int value;

    EnumCameraState(int value) {
        this.value = value;
    }

    /**
     * Linear scan for an exact code match.
     */
    public static EnumCameraState valueOf(int value) {
        for (EnumCameraState v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        // An unrecognised code, e.g. 7 or 30, maps to F4PRO_NORMAL_WORK rather than to
        // F4PRO_ABNORMAL, so unknown states read as normal work.
        return F4PRO_NORMAL_WORK;
    }
}
