package com.lanlevan.max.camera;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.api.NotificationListener;
import com.lanlevan.f8sdk.api.OnInitListener;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.enitity.ResultBatteryTemp;
import com.lanlevan.f8sdk.enitity.ResultCameraConfig;
import com.lanlevan.f8sdk.enitity.ResultCameraSimpleConfig;
import com.lanlevan.f8sdk.enitity.ResultCheckSdcardNotify;
import com.lanlevan.f8sdk.enitity.ResultRecordTime;
import com.lanlevan.f8sdk.enitity.ResultSdcardState;
import com.lanlevan.f8sdk.enitity.ResultSdcardStateCapacityNotify;
import com.lanlevan.f8sdk.enitity.ResultWithCaptureParam;
import com.lanlevan.f8sdk.enitity.ResultWithIntParam;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.EnumAEMode;
import com.lanlevan.f8sdk.type.EnumAudioType;
import com.lanlevan.f8sdk.type.EnumAwb;
import com.lanlevan.f8sdk.type.EnumBattery;
import com.lanlevan.f8sdk.type.EnumColorTemperature;
import com.lanlevan.f8sdk.type.EnumCountryCode;
import com.lanlevan.f8sdk.type.EnumDimension;
import com.lanlevan.f8sdk.type.EnumEv;
import com.lanlevan.f8sdk.type.EnumIso;
import com.lanlevan.f8sdk.type.EnumLightFreq;
import com.lanlevan.f8sdk.type.EnumPhotoResolution;
import com.lanlevan.f8sdk.type.EnumRecordEntype;
import com.lanlevan.f8sdk.type.EnumSdcardState;
import com.lanlevan.f8sdk.type.EnumSensorMode;
import com.lanlevan.f8sdk.type.EnumShutter;
import com.lanlevan.f8sdk.type.MsgId;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.type.RvalMsg;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.utils.NetworkUtils;
import com.lanlevan.max.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 相机管理类
 */
public final class CameraManager {
    private static final String TAG = "CameraManager";

    private static CameraManager instance;

    /**
     * 支持的camera ssid
     */
    public static final String prefixSsid[] = new String[]{"MAX", "F8", "Max"};

    public static final CameraMode DEFAULT_CAMERA_MODE = CameraMode.CAPTURE;

    public class CameraNotify {
        /**
         * This equals 0, which is also the what of a Message whose what was never set, as with a
         * repeated card status.
         */
        public static final int CM_CAMERA_DEFAULT = 0;

        /**
         * 应用 app 与相机的连接状态的变更：
         */
        public static final int CM_CAMERA_CONNECT_STATE_CHANGED = 1;

        /**
         * 相机 camera 工作模式的变更
         */
        public static final int CM_CAMERA_MODE_CHANGED = 2;

        /**
         * Sent after leaving standby and after resetVf finishes.
         */
        public static final int CM_CAMERA_RESET_VF = 3;

        /**
         * 相机电量变更
         */
        public static final int CM_CAMERA_BATTERY = 4;

        public static final int CM_CAMERA_LOW_BATTERY_LEVEL1 = 7;
        public static final int CM_CAMERA_LOW_BATTERY_LEVEL2 = 8;

        /**
         * 相机存储告警
         */
        public static final int CM_CAMERA_LOW_STORAGE_LEVEL1 = 9;
        public static final int CM_CAMERA_LOW_STORAGE_LEVEL2 = 10;


        public static final int CM_CAMERA_SETTING_CHANGED = 11;

        public static final int CM_CAMERA_COUNT_DOWN = 12;

        public static final int CM_CAMERA_START_CAPTURE = 13;

        public static final int CM_CAMERA_START_RECORD = 14;

        /**
         * 获取到设备信息
         */
        public static final int CM_CAMERA_DEVICE_INFO = 15;

        /**
         * 卡1 状态变更
         */
        public static final int CM_CAMERA_CARD1_OK = 16;

        public static final int CM_CAMERA_CARD1_FULL = 17;

        public static final int CM_CAMERA_CARD1_NOT_INSERT = 18;

        public static final int CM_CAMERA_CARD1_UNFORMATED = 19;

        public static final int CM_CAMERA_CARD1_REMOVE = 20;

        /**
         * 卡2 状态变更
         */
        public static final int CM_CAMERA_CARD2_OK = 21;

        public static final int CM_CAMERA_CARD2_FULL = 22;

        public static final int CM_CAMERA_CARD2_NOT_INSERT = 23;

        public static final int CM_CAMERA_CARD2_UNFORMATED = 24;

        public static final int CM_CAMERA_CARD2_REMOVE = 25;

        public static final int CM_CAMERA_TRACK_RESULT = 26;

        public static final int CM_CAMERA_RECORD_STATE = 27;

        public static final int CM_CAMERA_LIVE_RESULT = 28;
        public static final int CM_CAMERA_CAPTURE_STATE = 29;
        public static final int CM_CAMERA_RECORD_TIME = 30;
        public static final int CM_CAMERA_NOTIFY_RECORD_STATE = 31;

        public static final int CM_CAMERA_CARDS_SLOW = 32;
        public static final int CM_CAMERA_CARD1_SLOW = 33;
        public static final int CM_CAMERA_CARD2_SLOW = 34;
        public static final int CM_CAMERA_CARDS_UMARK = 35;
        public static final int CM_CAMERA_CARD1_UMARK = 36;
        public static final int CM_CAMERA_CARD2_UMARK = 37;

        /**
         * 开始检测 sdcard 速度
         */
        public static final int CM_CAMERA_CARD_CHECK_START = 38;

        /**
         * 检测 sdcard 速度出现未知错误
         */
        public static final int CM_CAMERA_CARD_CHECK_ERROR = 39;

        public static final int CM_CAMERA_CARD_CHECK_OK = 40;

        public static final int CM_CAMERA_CARDS_CHECK_SLOW = 41;
        public static final int CM_CAMERA_CARD1_CHECK_SLOW = 42;
        public static final int CM_CAMERA_CARD2_CHECK_SLOW = 43;

        public static final int CM_CAMERA_CARD_CHECK_PROGRESS = 44;

        public static final int CM_CAMERA_CARD_CHECK_COMPLETED = 45;

        public static final int CM_CAMERA_START_RECORD_TIP_CHECK_CARD_SPEED = 46;

        public static final int CM_CAMERA_MODE_CHANGE_WITH_CAPTURE_RECORD = 47;
        public static final int CM_CAMERA_START_STREAM = 48;

        public static final int CM_CAMERA_CONNECT_OTHERS = 49;
    }

    /**
     * camera 联网的可能状态
     */
    public enum CameraConnectState {
        /**
         *  无连接：初始状态
         */
        INIT_NONE,

        /**
         * 已连上相机 wifi 的 ssid
         */
        WIFI_CAMERA_CONNECTED,

        /**
         * 已连上非相机 wifi 的 ssid
         */
        WIFI_OTHER_CONNECTED,

        /**
         * 正在连接相机
         */
        CONNECTING,

        /**
         * 成功连接到相机
         */
        CONNECTED,

        /**
         * 获取到所有配置信息，可以开始任何操作
         */
        INIT_COMPLETED,

        /**
         * 相机失去连接
         */
        DISCONNECTED,
    }

    /**
     * Modes are grouped by isCaptureMode, isRecord, isRecording, isRecordPreparing and isLiveMode.
     * A new constant belongs to none of those groups unless it is added there.
     */
    public static enum CameraMode {
        /**
         * 拍照倒计时
         */
        CAPTURE_COUNTDOWN,

        /**
         * 拍照模式
         */
        CAPTURE,

        /**
         * 拍照中
         */
        CAPTURING,

        /**
         * 录像倒计时
         */
        RECORD_COUNTDOWN,
        /**
         * 录像模式
         */
        RECORD,

        /**
         * 录像准备中
         */
        RECORD_PREPARING,

        /**
         * 录像中
         */
        RECORDING,
        /**
         * 录像中准备中
         */
        RECORDING_PREPARING,

        /**
         * 快进录像
         */
        FAST_RECORD,

        /**
         * 快进录像中
         */
        FAST_RECORDING,

        /**
         * 慢放录像
         */
        SLOW_RECORD,

        /**
         * 慢放录像中
         */
        SLOW_RECORDING,

        /**
         * 直播模式
         */
        LIVE,
        /**
         * 直播中
         */
        LIVING,
    }

    /**
     * camera联网类型
     */
    public enum CameraWifiMode {

        /**
         * ap
         */
        AP,

        /**
         * station
         */
        STATION
    }

    /**
     * Cancelled and cleared on disconnect through stopCountDown.
     */
    private CountDownTimer countDownTimer;

    private EnumBattery batteryState;

    private int batteryValue;

    private boolean isVideo2D;
    private boolean isVideoSingle;
    private EnumDimension lastContentType;

    /**
     * Both cards start as uninserted until the first capacity notification arrives.
     */
    private EnumSdcardState sdcardState1 = EnumSdcardState.EnumSdcardUninserted;
    private EnumSdcardState sdcardState2 = EnumSdcardState.EnumSdcardUninserted;

    /**
     * Always true, so the heartbeat is started on every connect and stopped on every disconnect.
     */
    private final boolean isHeartOpen = true;

    /**
     * Upper bound for the retries in askToConnectCamera, which run 1.5 s apart.
     */
    private final int MAX_RECONNECT_COUNT = 10;

    /**
     * Every CameraNotify message goes to each live handler. References are weak, but callers
     * should still remove themselves.
     */
    private final List<WeakReference<Handler>> registeredHandlers = new ArrayList<>();

    private CameraConnectState mLastConnectState = CameraConnectState.INIT_NONE;

    /**
     * 相机连接状态
     */
    private CameraConnectState mCurConnectState = CameraConnectState.INIT_NONE;

    private CameraWifiMode mCameraWifiMode;

    private NotificationListener notificationListener = new NotificationListener() {
        @Override
        public void onReceiveWithRecordTime(ResultRecordTime obj) {
            if (obj != null) {
                Message message = new Message();
                message.what = CameraNotify.CM_CAMERA_RECORD_TIME;
                // The latest elapsed time is cached for getRecordTime before it is forwarded.
                recordTime = Integer.valueOf(obj.getParam().getTime());
                message.obj = recordTime;
                notifyClient(message);
            }
        }

        @Override
        public void onReceiveWithCaptureParam(ResultWithCaptureParam obj) {
            if (obj != null) {
                Message message = new Message();
                // The camera's own msg_id is used directly as what. These messages therefore share
                // the what range with the CameraNotify constants, and handlers tell them apart
                // only by that value.
                message.what = obj.getMsg_id();
                message.obj = obj;
                notifyClient(message);
            }
        }

        @Override
        public void onReceiveWithStringParam(ResultWithStringParam obj) {
            // Unlike the other callbacks, obj is not null-checked here, so it must not be null.
            // Message ids not listed in this chain are dropped.
            if (obj.getMsg_id() == MsgId.NOTIFY_TRACK_RESULT.msgId) {
                Message message = new Message();
                message.what = CameraNotify.CM_CAMERA_TRACK_RESULT;
                message.obj = obj;
                notifyClient(message);
            } else if (obj.getMsg_id() == MsgId.GET_RECORD_STATE.msgId) {
                // 录像状态查询结果不做处理
            } else if (obj.getMsg_id() == MsgId.NOTIFY_LIVE.msgId) {
                Message message = new Message();
                message.what = CameraNotify.CM_CAMERA_LIVE_RESULT;
                message.obj = obj;
                notifyClient(message);
            } else if (obj.getMsg_id() == MsgId.NOTIFY_CAPTURE_STATE.msgId) {
                Message message = new Message();
                message.what = CameraNotify.CM_CAMERA_CAPTURE_STATE;
                message.obj = obj;
                notifyClient(message);
            } else if (obj.getMsg_id() == MsgId.NOTIFY_RECORD_STATE.msgId) {
                Message message = new Message();
                message.what = CameraNotify.CM_CAMERA_NOTIFY_RECORD_STATE;
                message.obj = obj;
                notifyClient(message);
            }
        }

        @Override
        public void onReceiveWithBatteryTemperature(ResultBatteryTemp obj) {
            if (obj != null) {
                Timber.i("onReceiveWithBatteryTemperature");
                Message message = new Message();
                message.what = CameraNotify.CM_CAMERA_BATTERY;
                // This path only notifies clients. The cached batteryState and batteryValue and
                // the heartbeat values are set only in getBatteryTemperature.
                EnumBattery battery = EnumBattery.valueOf(obj.getParam().getBattery().getBattery_state(), obj.getParam().getBattery().getBattery_capacity());
                message.obj = battery;
                message.arg1 = obj.getParam().getBattery().getBattery_capacity();
                CameraManager.getInstance().notifyClient(message);
                // The 10% check runs before the 20% check and clears both flags. A first reading
                // of 8% on battery alone therefore shows only LEVEL1, and LEVEL2 never follows.
                // Nothing in this class sets the flags back to true after the constructor, so each
                // warning is shown at most once per CameraManager.
                if (battery == EnumBattery.ONLY_BATTERY && obj.getParam().getBattery().getBattery_capacity() <= 10 && tipLowBattery10) {
                    CameraManager.getInstance().notifyClientEmptyMessage(CameraNotify.CM_CAMERA_LOW_BATTERY_LEVEL1);
                    tipLowBattery10 = false;
                    tipLowBattery20 = false;
                }

                // A reading of 15% shows LEVEL2 once. A later reading of 9% still shows LEVEL1,
                // because tipLowBattery10 is still true.
                if (battery == EnumBattery.ONLY_BATTERY && obj.getParam().getBattery().getBattery_capacity() <= 20 && tipLowBattery20) {
                    CameraManager.getInstance().notifyClientEmptyMessage(CameraNotify.CM_CAMERA_LOW_BATTERY_LEVEL2);
                    tipLowBattery20 = false;
                }
            }
        }

        @Override
        public void onReceiveWithSdcardStateCapacity(ResultSdcardStateCapacityNotify obj) {

            if (obj != null && obj.getParam() != null) {
                // One Message is used for card 1 and is sent whatever branch runs. When the status
                // repeats (for example "full" twice) or is not one of the four known strings, what
                // stays 0. Clients then receive CM_CAMERA_DEFAULT with a null obj.
                Message message = new Message();
                // Only the param is null-checked. The host object and its status must be present,
                // since equals is called on the status.
                if (obj.getParam().getHost().getStatus().equals("ok")) {
                    // A null or unrecognised grade on an "ok" card is treated the same as "sd_ok".
                    if (obj.getParam().getHost().getGrade() != null && obj.getParam().getHost().getGrade().equals("sd_ok")) {
                        setSdcardState1(EnumSdcardState.EnumSdcardOK);
                        message.what = CameraNotify.CM_CAMERA_CARD1_OK;
                        // The free value is scaled by 1024 × 1024 before formatting. The L suffix
                        // keeps the product in long, so a free value of 4096 gives 4294967296
                        // instead of overflowing int.
                        message.obj = Utils.formatFileSize(obj.getParam().getHost().getFree() * 1024L * 1024L);
                        storage_1 = (String) message.obj;
                    } else if (obj.getParam().getHost().getGrade() != null && obj.getParam().getHost().getGrade().equals("sd_slow")) {
                        message.what = CameraNotify.CM_CAMERA_CARD1_SLOW;
                        setSdcardState1(EnumSdcardState.EnumSdcardSlow);
                        message.obj = Utils.formatFileSize(obj.getParam().getHost().getFree() * 1024L * 1024L);
                        storage_1 = (String) message.obj;
                    } else if (obj.getParam().getHost().getGrade() != null && obj.getParam().getHost().getGrade().equals("sd_unmark")) {
                        message.what = CameraNotify.CM_CAMERA_CARD1_UMARK;
                        setSdcardState1(EnumSdcardState.EnumSdcardUmark);
                        message.obj = Utils.formatFileSize(obj.getParam().getHost().getFree() * 1024L * 1024L);
                        storage_1 = (String) message.obj;
                    } else {
                        setSdcardState1(EnumSdcardState.EnumSdcardOK);
                        message.what = CameraNotify.CM_CAMERA_CARD1_OK;
                        message.obj = Utils.formatFileSize(obj.getParam().getHost().getFree() * 1024L * 1024L);
                        storage_1 = (String) message.obj;
                    }
                } else if (obj.getParam().getHost().getStatus().equals("uninserted")) {
                    // Removal is reported only on a change. The first "uninserted" after start-up
                    // stays silent, because sdcardState1 already starts as EnumSdcardUninserted.
                    if (sdcardState1 != EnumSdcardState.EnumSdcardUninserted) {
                        message.what = CameraNotify.CM_CAMERA_CARD1_REMOVE;
                        setSdcardState1(EnumSdcardState.EnumSdcardUninserted);
                        message.obj = null;
                        storage_1 = null;
                    }
                } else if (obj.getParam().getHost().getStatus().equals("unformated")) {
                    // Unformatted and full cards likewise notify only on a transition. The "ok"
                    // grades notify on every report.
                    if (sdcardState1 != EnumSdcardState.EnumSdcardUnformated) {
                        message.what = CameraNotify.CM_CAMERA_CARD1_UNFORMATED;
                        setSdcardState1(EnumSdcardState.EnumSdcardUnformated);
                        message.obj = null;
                        storage_1 = null;
                    }
                } else if (obj.getParam().getHost().getStatus().equals("full")) {
                    if (sdcardState1 != EnumSdcardState.EnumSdcardFull) {
                        setSdcardState1(EnumSdcardState.EnumSdcardFull);
                        message.what = CameraNotify.CM_CAMERA_CARD1_FULL;
                        message.obj = Utils.formatFileSize(obj.getParam().getHost().getFree() * 1024L * 1024L);
                        storage_1 = (String) message.obj;
                    }
                }
                // Card 1 is always reported before card 2.
                notifyClient(message);
                Message message1 = new Message();
                // Card 2 follows the same rules as card 1 with its own Message, so a repeated
                // status again yields a CM_CAMERA_DEFAULT message.
                if (obj.getParam().getSlave().getStatus().equals("ok")) {
                    if (obj.getParam().getSlave().getGrade() != null && obj.getParam().getSlave().getGrade().equals("sd_ok")) {
                        message1.what = CameraNotify.CM_CAMERA_CARD2_OK;
                        setSdcardState2(EnumSdcardState.EnumSdcardOK);
                        message1.obj = Utils.formatFileSize(obj.getParam().getSlave().getFree() * 1024L * 1024L);
                        storage_2 = (String) message1.obj;
                    } else if (obj.getParam().getSlave().getGrade() != null && obj.getParam().getSlave().getGrade().equals("sd_slow")) {
                        message1.what = CameraNotify.CM_CAMERA_CARD2_SLOW;
                        setSdcardState2(EnumSdcardState.EnumSdcardSlow);
                        message1.obj = Utils.formatFileSize(obj.getParam().getSlave().getFree() * 1024L * 1024L);
                        storage_2 = (String) message1.obj;
                    } else if (obj.getParam().getSlave().getGrade() != null && obj.getParam().getSlave().getGrade().equals("sd_unmark")) {
                        message1.what = CameraNotify.CM_CAMERA_CARD2_UMARK;
                        setSdcardState2(EnumSdcardState.EnumSdcardUmark);
                        message1.obj = Utils.formatFileSize(obj.getParam().getSlave().getFree() * 1024L * 1024L);
                        storage_2 = (String) message1.obj;
                    } else {
                        message1.what = CameraNotify.CM_CAMERA_CARD2_OK;
                        setSdcardState2(EnumSdcardState.EnumSdcardOK);
                        message1.obj = Utils.formatFileSize(obj.getParam().getSlave().getFree() * 1024L * 1024L);
                        storage_2 = (String) message1.obj;
                    }

                } else if (obj.getParam().getSlave().getStatus().equals("uninserted")) {
                    if (sdcardState2 != EnumSdcardState.EnumSdcardUninserted) {
                        message1.what = CameraNotify.CM_CAMERA_CARD2_REMOVE;
                        setSdcardState2(EnumSdcardState.EnumSdcardUninserted);
                        message1.obj = null;
                        storage_2 = null;
                    }
                } else if (obj.getParam().getSlave().getStatus().equals("unformated")) {
                    if (sdcardState2 != EnumSdcardState.EnumSdcardUnformated) {
                        message1.what = CameraNotify.CM_CAMERA_CARD2_UNFORMATED;
                        setSdcardState2(EnumSdcardState.EnumSdcardUnformated);
                        message1.obj = null;
                        storage_2 = null;
                    }
                } else if (obj.getParam().getSlave().getStatus().equals("full")) {
                    if (sdcardState2 != EnumSdcardState.EnumSdcardFull) {
                        message1.what = CameraNotify.CM_CAMERA_CARD2_FULL;
                        setSdcardState2(EnumSdcardState.EnumSdcardFull);
                        message1.obj = Utils.formatFileSize(obj.getParam().getSlave().getFree() * 1024L * 1024L);
                        storage_2 = (String) message1.obj;
                    }
                }
                Timber.i("sdcard message :" + message.what + "," + message1.what);
                notifyClient(message1);
            }
        }

        @Override
        public void onReceiveWithCheckSdcardSpeed(ResultCheckSdcardNotify result) {
            Message message = new Message();
            Message message1 = new Message();
            if (result != null) {

                // Only "ok" and "unknow_error" end with CM_CAMERA_CARD_CHECK_COMPLETED, sent after
                // the result message. "start" sends only CHECK_START, and any other state sends
                // nothing. The grade host and slave strings must be non-null on "ok".
                if (result.getParam().getState().equals("ok")) {
                    if (result.getParam().getGrade().getHost().equals("sd_slow") && result.getParam().getGrade().getSlave().equals("sd_slow")) {
                        setSdcardState1(EnumSdcardState.EnumSdcardSlow);
                        setSdcardState2(EnumSdcardState.EnumSdcardSlow);
                        message.what = CameraNotify.CM_CAMERA_CARDS_CHECK_SLOW;
                        notifyClient(message);
                    } else if (result.getParam().getGrade().getHost().equals("sd_slow") && result.getParam().getGrade().getSlave().equals("sd_ok")) {
                        setSdcardState1(EnumSdcardState.EnumSdcardSlow);
                        setSdcardState2(EnumSdcardState.EnumSdcardOK);
                        message.what = CameraNotify.CM_CAMERA_CARD1_CHECK_SLOW;
                        notifyClient(message);
                    } else if (result.getParam().getGrade().getHost().equals("sd_ok") && result.getParam().getGrade().getSlave().equals("sd_slow")) {
                        setSdcardState1(EnumSdcardState.EnumSdcardOK);
                        setSdcardState2(EnumSdcardState.EnumSdcardSlow);
                        message.what = CameraNotify.CM_CAMERA_CARD2_CHECK_SLOW;
                        notifyClient(message);
                    } else {
                        setSdcardState1(EnumSdcardState.EnumSdcardOK);
                        setSdcardState2(EnumSdcardState.EnumSdcardOK);
                        message.what = CameraNotify.CM_CAMERA_CARD_CHECK_OK;
                        notifyClient(message);
                    }
                    message1.what = CameraNotify.CM_CAMERA_CARD_CHECK_COMPLETED;
                    notifyClient(message1);
                } else if (result.getParam().getState().equals("start")) {
                    message.what = CameraNotify.CM_CAMERA_CARD_CHECK_START;
                    notifyClient(message);
                } else if (result.getParam().getState().equals("unknow_error")) {
                    message.what = CameraNotify.CM_CAMERA_CARD_CHECK_ERROR;
                    notifyClient(message);
                    message1.what = CameraNotify.CM_CAMERA_CARD_CHECK_COMPLETED;
                    notifyClient(message1);
                }

            }
        }

        @Override
        public void onReceiveWithIntParam(ResultWithIntParam obj) {
            if (obj != null) {
                if (obj.getMsg_id() == MsgId.NOTIFY_SDCARD_PROGRESS.msgId) {
                    Message message = new Message();
                    message.what = CameraNotify.CM_CAMERA_CARD_CHECK_PROGRESS;
                    message.obj = obj.getParam();
                    notifyClient(message);
                } else if (obj.getMsg_id() == MsgId.NOTIFY_MODE_CHANGED.msgId) {
                    // Param 0 switches to RECORD_COUNTDOWN only when both cards are fully OK.
                    // Param 1 switches to CAPTURE_COUNTDOWN when each card is OK, slow or
                    // unmarked. Otherwise the mode is left unchanged and no message is sent.
                    if (obj.getParam() == 0) {
                        if (getSdcardState1() == EnumSdcardState.EnumSdcardOK && getSdcardState2() == EnumSdcardState.EnumSdcardOK) {
                            changeCameraMode(CameraMode.RECORD_COUNTDOWN);
                        }
                    } else if (obj.getParam() == 1) {
                        if ((getSdcardState1() == EnumSdcardState.EnumSdcardOK || getSdcardState1() == EnumSdcardState.EnumSdcardUmark || getSdcardState1() == EnumSdcardState.EnumSdcardSlow) && (getSdcardState2() == EnumSdcardState.EnumSdcardOK || getSdcardState2() == EnumSdcardState.EnumSdcardUmark || getSdcardState2() == EnumSdcardState.EnumSdcardSlow)) {
                            changeCameraMode(CameraMode.CAPTURE_COUNTDOWN);
                        }
                    }
                }
            }
        }

        @Override
        public void onReceive(MsgId msgId, int value) {
            Timber.i("onReceive :" + msgId + ",rval :" + value);
            Message message = new Message();
            switch (msgId) {
                // The message id itself goes to clients as obj of the disconnect message.
                case NOTIFY_ENTER_USB_MSC:
                    Timber.e("<connect>updateStateDisconnected5555");
                    updateStateDisconnected(msgId);
                    break;

                case SOCKET_IO_EXCEPTION:
                    Timber.i("askToConnectCamera111");
                    // A socket error starts a new connection attempt rather than reporting a
                    // disconnect.
                    askToConnectCamera();
                    break;
                case NOTIFY_ENTER_STANDBY:
                    break;
                case NOTIFY_EXIT_STANDBY:
                    // Leaving standby always sets RECORD, whatever mode was active before, and
                    // then asks clients to reset the view.
                    updateCameraMode(CameraMode.RECORD);

                    Message message1 = new Message();
                    message1.what = CameraNotify.CM_CAMERA_RESET_VF;
                    notifyClient(message1);

                    break;
                default:
                    // Unhandled ids reach clients as CM_CAMERA_DEFAULT, with the MsgId in obj and
                    // the raw value in arg1.
                    message.what = CameraNotify.CM_CAMERA_DEFAULT;
                    message.obj = msgId;
                    message.arg1 = value;
                    notifyClient(message);
            }


        }
    };

    public int getSettingPageIndex() {
        return settingPageIndex;
    }

    public void setSettingPageIndex(int settingPageIndex) {
        this.settingPageIndex = settingPageIndex;
    }

    private int settingPageIndex = 0;

    public CameraWifiMode getmCameraWifiMode() {
        return mCameraWifiMode;
    }

    /**
     * Last elapsed recording time from the camera notification.
     */
    private int recordTime = 0;
    /**
     * Armed in the constructor and cleared once the matching low-battery warning has been sent.
     */
    private boolean tipLowBattery10;
    private boolean tipLowBattery20;
    private int delayCaptureTime;
    private int delayTime;
    /**
     * Formatted free space for each card. It is null after removal or when unformatted, and kept
     * when the card is full.
     */
    private String storage_1;
    private String storage_2;

    public CameraHeartBeat getCameraHeartBeat() {
        return cameraHeartBeat;
    }

    private CameraHeartBeat cameraHeartBeat;

    /**
     * 相机单例
     *
     * @return CameraManager
     */
    public static CameraManager getInstance() {
        // Creation is not guarded, so the first call must not race another thread.
        if (instance == null)
            instance = new CameraManager();
        return instance;
    }

    private CameraManager() {
        // Both low-battery warnings start armed, and the Wi-Fi mode is taken as AP until
        // getCameraWifiMode answers.
        tipLowBattery10 = true;
        tipLowBattery20 = true;
        mCameraWifiMode = CameraWifiMode.AP;
        cameraHeartBeat = new CameraHeartBeat();
    }

    private int reconnectCount = 0;

    /**
     * 向相机发送连接请求：连接失败且仍连着相机 wifi 时自动重连
     */
    public void askToConnectCamera() {
        // Settings from any earlier connection are cleared first, so values after a reconnect come
        // only from the new queries.
        CameraSettingState.getInstance().clearAll();
        // updateStateConnecting returns early when the state is already CONNECTING, so retries do
        // not re-notify clients.
        updateStateConnecting();
        MaxSdk.getInstance().connect(new OnInitListener() {

            /**
             * 连接成功
             */
            @Override
            public void onInitialized() {
                updateStateConnected();
                // A successful connection resets the retry budget for the next series of failures.
                reconnectCount = 0;
            }

            /**
             * 连接失败
             *
             * @param rvalCode 失败原因
             */
            @Override
            public void onInitializeFailed(RvalCode rvalCode) {
                Timber.i("onInitializeFailed :" + rvalCode);
                // When the camera reports another client, clients are told and no retry is made.
                // The state stays CONNECTING.
                if (rvalCode == RvalCode.RET_CONNECT_OTHRES) {
                    notifyConnectOthers();
                } else {
                    // Retries happen only while the phone is still on a camera SSID with Wi-Fi up.
                    // Otherwise the state is left as it is, still CONNECTING.
                    if (CameraManager.checkCameraConnectedBySsid(NetworkUtils.getSSID(F8Application.getAppContext())) && NetworkUtils.isWiFiConnected(F8Application.getAppContext())) {
                        // Once reconnectCount reaches MAX_RECONNECT_COUNT, DISCONNECTED is
                        // reported with the last RvalCode. At 1.5 s per retry, that is at least 15
                        // s of retrying.
                        if (reconnectCount >= MAX_RECONNECT_COUNT) {
                            // 连接失败
                            Timber.e("<connect>updateStateDisconnected1111 ");
                            reconnectCount = 0;
                            updateStateDisconnected(rvalCode);
                        } else {
                            // 延时后重新连接
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Timber.e("<connect>reconnect count :" + reconnectCount);
                                    Timber.i("askToConnectCamera333");
                                    askToConnectCamera();
                                    // The count is raised only after askToConnectCamera returns,
                                    // so a failure reported during that call still sees the old
                                    // count.
                                    reconnectCount++;
                                }
                            }, 1500);
                        }
                    } else {
                        Timber.e("<connect>updateStateDisconnected1111 - not updateStateDisconnected");
                    }
                }
            }
        });
    }

    /**
     * 检查是否已连接到相机的 wifi
     *
     * @return
     */
    public static boolean checkCameraConnectedBySsid(String cameraSsid) {
        boolean isExist = false;
        if (TextUtils.isEmpty(cameraSsid))
            return isExist;
        // Matching is a case-insensitive prefix test. "max_01" and "MAX_01" both match, and the
        // "MAX" and "Max" entries behave alike. A null or empty SSID gives false.
        for (String ssidPrefix : prefixSsid) {
            if (cameraSsid.toLowerCase().startsWith(ssidPrefix.toLowerCase())) {
                return true;
            }
        }
        return isExist;
    }

    public void initCamera() {
        // updateCameraTime is sent with no listener, so its result is not observed.
        MaxSdk.getInstance().updateCameraTime(null);
        getSdcardCapacity();
        getCameraState();
        getCameraWifiMode();
        // Of these requests, only the settings query moves the connection state: success leads to
        // INIT_COMPLETED, failure to DISCONNECTED.
        queryAllAppCurrentSetting(null);
    }

    /**
     * 查询相机当前电量状态
     */
    private void getBatteryTemperature() {
        // The reading is cached in batteryState, batteryValue and the heartbeat before clients are
        // told. A failure only logs and leaves the connection state unchanged.
        MaxSdk.getInstance().getBatteryTemperature(new CommandRequestListener<ResultBatteryTemp>() {
            @Override
            public void onSuccess(ResultBatteryTemp obj) {
                super.onSuccess(obj);
                if (obj != null) {
                    Message message = new Message();
                    message.what = CameraNotify.CM_CAMERA_BATTERY;
                    EnumBattery battery = EnumBattery.valueOf(obj.getParam().getBattery().getBattery_state(), obj.getParam().getBattery().getBattery_capacity());
                    message.obj = battery;
                    int batteryValue = obj.getParam().getBattery().getBattery_capacity();

                    CameraManager.this.batteryState = battery;
                    CameraManager.this.batteryValue = batteryValue;

                    cameraHeartBeat.setEnumBattery(battery);
                    cameraHeartBeat.setBatteryValue(batteryValue);
                    message.arg1 = batteryValue;
                    CameraManager.getInstance().notifyClient(message);
                    // This follows the same once-only rule as the notification path. The 10% check
                    // clears both flags, so it wins when the first low reading is already at or
                    // below 10.
                    if (battery == EnumBattery.ONLY_BATTERY && obj.getParam().getBattery().getBattery_capacity() <= 10 && tipLowBattery10) {
                        CameraManager.getInstance().notifyClientEmptyMessage(CameraNotify.CM_CAMERA_LOW_BATTERY_LEVEL1);
                        tipLowBattery10 = false;
                        tipLowBattery20 = false;
                    }

                    if (battery == EnumBattery.ONLY_BATTERY && obj.getParam().getBattery().getBattery_capacity() <= 20 && tipLowBattery20) {
                        CameraManager.getInstance().notifyClientEmptyMessage(CameraNotify.CM_CAMERA_LOW_BATTERY_LEVEL2);
                        tipLowBattery20 = false;
                    }
                }
            }

            @Override
            public void onFailure(RvalCode rvalCode, String msg) {
                super.onFailure(rvalCode, msg);
                Timber.e("<connect>updateStateDisconnected - battery");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 获取相机当前发射wifi模式
     */
    public void getCameraWifiMode() {
        MaxSdk.getInstance().getWifiMode(new CommandRequestListener<ResultWithStringParam>() {
            @Override
            public void onSuccess(ResultWithStringParam obj) {
                super.onSuccess(obj);
                if (obj != null) {
                    // Any value other than "sta" or "ap" keeps the previous mode, which is AP from
                    // the constructor.
                    if (obj.getParam().equals("sta")) {
                        mCameraWifiMode = CameraWifiMode.STATION;
                    } else if (obj.getParam().equals("ap")) {
                        mCameraWifiMode = CameraWifiMode.AP;
                    }
                }
            }

            @Override
            public void onFailure(RvalCode rvalCode, String msg) {
                super.onFailure(rvalCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 查询相机当前工作状态
     */
    public void getCameraState() {
        MaxSdk.getInstance().getCameraState(new CommandRequestListener<ResultWithStringParam>() {
            @Override
            public void onSuccess(ResultWithStringParam obj) {
                super.onSuccess(obj);
                // "recording" and "running" are mapped through the lens mode. If that mode is not
                // NORMAL, SLOW or FAST, the camera mode is left as it is.
                if (obj != null && obj.getParam() != null) {
                    if ("shooting".equals(obj.getParam())) {
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURING);
                    } else if ("recording".equals(obj.getParam())) {
                        if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL)
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORDING);
                        else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW)
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORDING);
                        else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST)
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORDING);
                    } else if ("living".equals(obj.getParam())) {
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.LIVING);
                    } else if ("running".equals(obj.getParam())) {

                        // 不需要修改拍照状态和直播状态
                        if (cameraMode != CameraManager.CameraMode.CAPTURE &&
                                cameraMode != CameraManager.CameraMode.CAPTURING &&
                                cameraMode != CameraManager.CameraMode.LIVE &&
                                cameraMode != CameraManager.CameraMode.LIVING) {
                            if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL)
                                CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                            else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW)
                                CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                            else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST)
                                CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                        }
                    } else if ("check_sdcard_speed".equals(obj.getParam())) {
                        // A speed check already running on the camera is reported as
                        // CM_CAMERA_CARD_CHECK_START, so clients show the check.
                        Message message = new Message();
                        message.what = CameraNotify.CM_CAMERA_CARD_CHECK_START;
                        notifyClient(message);
                    }
                }


            }

            @Override
            public void onFailure(RvalCode rvalCode, String msg) {
                // A failed state query is only logged; the connection state is not changed.
                super.onFailure(rvalCode, msg);
                Timber.e("<connect>updateStateDisconnected - state");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * 查询相机当前所有执行参数
     *
     * @param commandRequestListener
     */
    public void queryAllCurrentSetting(final CommandRequestListener<ResultCameraConfig> commandRequestListener) {
        MaxSdk.getInstance().getUserConfigure(new CommandRequestListener<ResultCameraConfig>() {
            @Override
            public void onSuccess(ResultCameraConfig param) {
                // Nested fields are read without null checks, so the configuration must be
                // complete. A missing part throws inside the callback.
                super.onSuccess(param);
                Timber.i("queryAllCurrentSetting :" + param.getParam().getNetwork().getWifi().getApAttr().getType().getValue() +
                        "," + param.getParam().getNetwork().getWifi().getApAttr().get_$5G().getValue());
                ResultCameraConfig.ParamBean.ISPBean.PicBean pic = param.getParam().getISP().getPic();
                CameraSettingState.getInstance().setPicExposureMode(EnumAEMode.valueOf(pic.getAE().getValue().getAe_mode()));
                CameraSettingState.getInstance().setPicIso(EnumIso.valueOf(pic.getAE().getValue().getIso()));
                CameraSettingState.getInstance().setPicShutter(EnumShutter.valueOf(pic.getAE().getValue().getShutter()));
                CameraSettingState.getInstance().setPicWb(EnumAwb.valueOf(pic.getAWB().getValue().getAwb_mode()));
                CameraSettingState.getInstance().setPicColorTemperature(EnumColorTemperature.valueOf(pic.getAWB().getValue().getCtlevel()));
                CameraSettingState.getInstance().setPicEv(EnumEv.valueOf(pic.getAE().getValue().getEv()));
                CameraSettingState.getInstance().setPicHdr(pic.getHDR().getValue().getHdrlevel());
                CameraSettingState.getInstance().setPicBrightness(pic.getBRIGHTNESS().getValue().getBrightnesslevel());
                CameraSettingState.getInstance().setPicContrast(pic.getCONTRAST().getValue().getContrastlevel());
                CameraSettingState.getInstance().setPicSharpness(pic.getSHARPNESS().getValue().getSharpnesslevel());
                CameraSettingState.getInstance().setPicSaturation(pic.getSATURATION().getValue().getSaturationlevel());
                ResultCameraConfig.ParamBean.ISPBean.VidBean vid = param.getParam().getISP().getVid();
                CameraSettingState.getInstance().setVideoWb(EnumAwb.valueOf(vid.getAWB().getValue().getAwb_mode()));
                CameraSettingState.getInstance().setVideoColorTemperature(EnumColorTemperature.valueOf(vid.getAWB().getValue().getCtlevel()));
                CameraSettingState.getInstance().setVideoEv(EnumEv.valueOf(vid.getAE().getValue().getEv()));
                CameraSettingState.getInstance().setVideoHdr(vid.getHDR().getValue().getHdrlevel());
                CameraSettingState.getInstance().setVideoBrightness(vid.getBRIGHTNESS().getValue().getBrightnesslevel());
                CameraSettingState.getInstance().setVideoContrast(vid.getCONTRAST().getValue().getContrastlevel());
                CameraSettingState.getInstance().setVideoSharpness(vid.getSHARPNESS().getValue().getSharpnesslevel());
                CameraSettingState.getInstance().setVideoSaturation(vid.getSATURATION().getValue().getSaturationlevel());

                CameraSettingState.getInstance().setContentType(EnumDimension.valueOf(param.getParam().getMedia().getCapture_effect().getValue()));
                CameraSettingState.getInstance().setPictureResolution(EnumPhotoResolution.valueOf(param.getParam().getSnapshot().getResolution().getValue().getEnlarge_factor()));
                CameraSettingState.getInstance().setLenMode(EnumSensorMode.valueStringOf(param.getParam().getRecord().getRecord_mode().getValue()));

                // A preview mode of 0 selects RECORD and any other value selects CAPTURE. Clients
                // receive this as CM_CAMERA_MODE_CHANGED.
                if (param.getParam().getMedia().getPreview_mode().getValue() == 0) {
                    updateCameraMode(CameraMode.RECORD);
                } else {
                    updateCameraMode(CameraMode.CAPTURE);
                }

                // Values other than "on" or "off" leave the stored flag unchanged, as in the
                // checks below.
                if (param.getParam().getSnapshot().getSave_rawSourcefile() != null) {
                    if ("on".equals(param.getParam().getSnapshot().getSave_rawSourcefile().getValue())) {
                        CameraSettingState.getInstance().setPicSaveSingleSource(true);
                    } else if ("off".equals(param.getParam().getSnapshot().getSave_rawSourcefile().getValue())) {
                        CameraSettingState.getInstance().setPicSaveSingleSource(false);
                    }
                }

                if (param.getParam().getSnapshot().getSave_sourcefile() != null) {
                    if ("on".equals(param.getParam().getSnapshot().getSave_sourcefile().getValue())) {
                        CameraSettingState.getInstance().setPicSave2dSource(true);
                    } else if ("off".equals(param.getParam().getSnapshot().getSave_sourcefile().getValue())) {
                        CameraSettingState.getInstance().setPicSave2dSource(false);
                    }
                }

                if (param.getParam().getRecord().getSave_sourcefile() != null) {
                    if ("on".equals(param.getParam().getRecord().getSave_sourcefile().getValue())) {
                        CameraSettingState.getInstance().setVideoSave2dSource(true);
                    } else if ("off".equals(param.getParam().getRecord().getSave_sourcefile().getValue())) {
                        CameraSettingState.getInstance().setVideoSave2dSource(false);
                    }
                }

                CameraSettingState.getInstance().setVideoType(param.getParam().getRecord().getVideo_entype().getValue());

                CameraSettingState.getInstance().setCountryCode(EnumCountryCode.countryOf(param.getParam().getNetwork().getWifi().getApAttr().get_$5G().getValue()));

                CameraSettingState.getInstance().setSerialNum(param.getParam().getSettings().getSN().getValue());

                // This query does not move the connection state to INIT_COMPLETED; only
                // queryAllAppCurrentSetting does.
                if (commandRequestListener != null) {
                    commandRequestListener.onSuccess(param);
                }

            }

            @Override
            public void onFailure(RvalCode rvalCode, String msg) {
                super.onFailure(rvalCode, msg);
                Timber.e("<connect>updateStateDisconnected4444");
                // Any failure of this query drops the connection before the caller is told.
                updateStateDisconnected(rvalCode);
                if (commandRequestListener != null) {
                    commandRequestListener.onFailure(rvalCode, msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (commandRequestListener != null) {
                    commandRequestListener.onFinish();
                }
            }
        });
    }

    /**
     * App查询相机当前所有执行参数
     *
     * @param commandRequestListener
     */
    public void queryAllAppCurrentSetting(final CommandRequestListener<ResultCameraSimpleConfig> commandRequestListener) {
        MaxSdk.getInstance().getAppUserConfigure(new CommandRequestListener<ResultCameraSimpleConfig>() {
            @Override
            public void onSuccess(ResultCameraSimpleConfig param) {
                super.onSuccess(param);
                Timber.tag("MaxSdk").i("get Current Config Success");
                ResultCameraSimpleConfig.ParamBean.PictureParamsBean pic = param.getParam().getPicture_params();
                CameraSettingState.getInstance().setPicExposureMode(EnumAEMode.valueOf(pic.getAe_mode()));
                CameraSettingState.getInstance().setPicIso(EnumIso.valueOf(pic.getIso()));
                CameraSettingState.getInstance().setPicShutter(EnumShutter.valueOf(pic.getShutter()));
                CameraSettingState.getInstance().setPicWb(EnumAwb.valueOf(pic.getAwb_mode()));
                CameraSettingState.getInstance().setPicColorTemperature(EnumColorTemperature.valueOf(pic.getCtlevel()));
                CameraSettingState.getInstance().setPicEv(EnumEv.valueOf(pic.getEv()));
                CameraSettingState.getInstance().setPicHdr(pic.getHdrlevel());
                CameraSettingState.getInstance().setPicBrightness(pic.getBrightnesslevel());
                CameraSettingState.getInstance().setPicContrast(pic.getContrastlevel());
                CameraSettingState.getInstance().setPicSharpness(pic.getSharpnesslevel());
                CameraSettingState.getInstance().setPicSaturation(pic.getSaturationlevel());
                ResultCameraSimpleConfig.ParamBean.VideoParamsBean vid = param.getParam().getVideo_params();
                CameraSettingState.getInstance().setVideoWb(EnumAwb.valueOf(vid.getAwb_mode()));
                CameraSettingState.getInstance().setVideoColorTemperature(EnumColorTemperature.valueOf(vid.getCtlevel()));
                CameraSettingState.getInstance().setVideoEv(EnumEv.valueOf(vid.getEv()));
                CameraSettingState.getInstance().setVideoHdr(vid.getHdrlevel());
                CameraSettingState.getInstance().setVideoBrightness(vid.getBrightnesslevel());
                CameraSettingState.getInstance().setVideoContrast(vid.getContrastlevel());
                CameraSettingState.getInstance().setVideoSharpness(vid.getSharpnesslevel());
                CameraSettingState.getInstance().setVideoSaturation(vid.getSaturationlevel());
                CameraSettingState.getInstance().setLightFreq(EnumLightFreq.lightFreqOf(param.getParam().getFrequency_of_luminair()));
                CameraSettingState.getInstance().setContentType(EnumDimension.valueOf(param.getParam().getMedia_params().getCapture_effect()));
                CameraSettingState.getInstance().setPictureResolution(EnumPhotoResolution.valueOf(param.getParam().getSnapshot_params().getEnlarge_factor()));
                CameraSettingState.getInstance().setLenMode(EnumSensorMode.valueStringOf(param.getParam().getRecord_params().getRecord_mode()));
                CameraSettingState.getInstance().setRecordEntype(EnumRecordEntype.valueStringOf(param.getParam().getRecord_params().getVideo_entype()));

                if (param.getParam().getSnapshot_params().getSave_sourcefile() != null) {
                    if ("on".equals(param.getParam().getSnapshot_params().getSave_sourcefile())) {
                        CameraSettingState.getInstance().setPicSaveSingleSource(true);
                    } else if ("off".equals(param.getParam().getSnapshot_params().getSave_sourcefile())) {
                        CameraSettingState.getInstance().setPicSaveSingleSource(false);
                    }
                }

                if (param.getParam().getSnapshot_params().getSave_2dfile() != null) {
                    if ("on".equals(param.getParam().getSnapshot_params().getSave_2dfile())) {
                        CameraSettingState.getInstance().setPicSave2dSource(true);
                    } else if ("off".equals(param.getParam().getSnapshot_params().getSave_2dfile())) {
                        CameraSettingState.getInstance().setPicSave2dSource(false);
                    }
                }

                if (param.getParam().getRecord_params().getSave_sourcefile() != null) {
                    if ("on".equals(param.getParam().getRecord_params().getSave_sourcefile())) {
                        CameraSettingState.getInstance().setVideoSaveSingleSource(true);
                    } else if ("off".equals(param.getParam().getRecord_params().getSave_sourcefile())) {
                        CameraSettingState.getInstance().setVideoSaveSingleSource(false);
                    }
                }

                if (param.getParam().getRecord_params().getSave_2dfile() != null) {
                    if ("on".equals(param.getParam().getRecord_params().getSave_2dfile())) {
                        CameraSettingState.getInstance().setVideoSave2dSource(true);
                    } else if ("off".equals(param.getParam().getRecord_params().getSave_2dfile())) {
                        CameraSettingState.getInstance().setVideoSave2dSource(false);
                    }
                }

                // These are read after the save flags above are applied. isVideoSingle and
                // isVideo2D therefore reflect this response, or the earlier values when the camera
                // sent neither "on" nor "off".
                lastContentType = EnumDimension.valueOf(param.getParam().getMedia_params().getCapture_effect());
                isVideoSingle = CameraSettingState.getInstance().getVideoSaveSingleSource();
                isVideo2D = CameraSettingState.getInstance().getVideoSave2dSource();

                if (param.getParam().getSnapshot_params().getSave_rawfile() != null) {
                    if ("on".equals(param.getParam().getSnapshot_params().getSave_rawfile())) {
                        CameraSettingState.getInstance().setPicSaveRawSource(true);
                    } else if ("off".equals(param.getParam().getSnapshot_params().getSave_rawfile())) {
                        CameraSettingState.getInstance().setPicSaveRawSource(false);
                    }
                }

                CameraSettingState.getInstance().setLiveAddress(param.getParam().getLive_params().getUrl());

                // Audio is NORMAL when the camera saves audio, otherwise NONE.
                CameraSettingState.getInstance().setAudioType(param.getParam().getRecord_params().isSave_audio() ? EnumAudioType.NORMAL : EnumAudioType.NONE);
                CameraSettingState.getInstance().setVideoType(param.getParam().getRecord_params().getVideo_entype());

                // Network parameters are optional in this response; without them the country code
                // is left unchanged.
                if (param.getParam().getNetwork_params() != null)
                    CameraSettingState.getInstance().setCountryCode(EnumCountryCode.countryOf(param.getParam().getNetwork_params().get_$5G().getValue()));

                CameraSettingState.getInstance().setHostFirmwareVersion(param.getParam().getSystem().getHostSoftversion());
                CameraSettingState.getInstance().setSlaveFirmwareVersion(param.getParam().getSystem().getSlaveSoftversion());

                CameraSettingState.getInstance().setSerialNum(param.getParam().getSystem().getCameraserial());

                // The caller's onSuccess runs before INIT_COMPLETED is set, so isCameraConnected
                // still returns false inside it.
                if (commandRequestListener != null) {
                    commandRequestListener.onSuccess(param);
                }
                // INIT_COMPLETED is set last, after every setting from this response has been
                // stored.
                updateStateInitCompleted();
            }

            @Override
            public void onFailure(RvalCode rvalCode, String msg) {
                super.onFailure(rvalCode, msg);
                Timber.e("<connect>updateStateDisconnected - config");
                // A failed settings query ends the connection attempt, and the RvalCode becomes
                // obj of the state-change message.
                updateStateDisconnected(rvalCode);
                if (commandRequestListener != null) {
                    commandRequestListener.onFailure(rvalCode, msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (commandRequestListener != null) {
                    commandRequestListener.onFinish();
                }
            }
        });
    }


    public void getSdcardCapacity() {
        MaxSdk.getInstance().getSdcardCapacity(new CommandRequestListener<ResultSdcardState>() {
            @Override
            public void onSuccess(ResultSdcardState obj) {
                // The response is ignored. This class sets card states only from the notification
                // listener and the setters.
                super.onSuccess(obj);


            }

            @Override
            public void onFailure(RvalCode rvalCode, String msg) {
                super.onFailure(rvalCode, msg);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void getRecordStatus() {
        MaxSdk.getInstance().getRecordStatus(new CommandRequestListener<ResultWithStringParam>() {
            @Override
            public void onSuccess(ResultWithStringParam obj) {
                super.onSuccess(obj);

                // The param must not be null. "start" maps to the recording mode for the current
                // lens mode. Anything else sets an idle record mode, unless a capture or live mode
                // is active.
                if (obj.getParam().equals("start")) {
                    if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL)
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORDING);
                    else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW)
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORDING);
                    else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST)
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORDING);
                } else {
                    // 不需要修改拍照状态和直播状态
                    if (cameraMode != CameraManager.CameraMode.CAPTURE &&
                            cameraMode != CameraManager.CameraMode.CAPTURING &&
                            cameraMode != CameraManager.CameraMode.LIVE &&
                            cameraMode != CameraManager.CameraMode.LIVING) {
                        if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL)
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                        else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW)
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                        else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST)
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                    }
                }
            }

            @Override
            public void onFailure(RvalCode rvalCode, String msg) {
                super.onFailure(rvalCode, msg);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void resetVf() {
        MaxSdk.getInstance().resetVf(new CommandRequestListener<ResultBase>() {
            @Override
            public void onFinish() {
                // RESET_VF is sent from onFinish rather than onSuccess, so clients reset the view
                // whatever the command's outcome.
                super.onFinish();
                Message message = new Message();
                message.what = CameraNotify.CM_CAMERA_RESET_VF;
                notifyClient(message);

            }
        });
    }

    /**
     * 添加消息接收器（如UI相关的状态变更）
     */
    public void addCameraInfoListener(Handler handler) {
        // Only a weak reference is kept, so a registered Handler does not keep its owner alive.
        // Entries whose handler was collected stay in the list and are skipped by notifyClient.
        // Adding the same handler twice makes it receive every message twice.
        registeredHandlers.add(new WeakReference<>(handler));
    }

    /**
     * 移除消息接收器
     *
     * @param handler
     */
    public void removeCameraInfoListener(Handler handler) {

        // 在副本上遍历，移除指向该 handler 的引用
        List<WeakReference<Handler>> tmp = new ArrayList<>();
        // Iterating over a copy lets entries be removed from registeredHandlers without a
        // ConcurrentModificationException. Every entry that points at the handler is removed, so a
        // handler added twice is fully detached. The argument must not be null, since equals is
        // called on it.
        tmp.addAll(registeredHandlers);
        for (WeakReference<Handler> h : tmp) {
            if (handler.equals(h.get())) {
                registeredHandlers.remove(h);
            }
        }
        tmp.clear();
    }

    /**
     * 发送不带参数的通知消息
     *
     * @param what
     */
    void notifyClientEmptyMessage(int what) {
        Message message = new Message();
        message.what = what;
        notifyClient(message);
    }

    /**
     * 将消息通知给所有已注册的 handler
     */
    void notifyClient(Message msg) {
        // The same Message object cannot be queued twice, so each handler after the first gets a
        // copy made with Message.obtain(msg), which carries what, arg1, arg2 and obj. No copy is
        // made after the last entry, and nothing is sent when the list is empty.
        for (int i = 0; i < registeredHandlers.size(); i++) {
            Handler handler = registeredHandlers.get(i).get();
            if (handler != null) {
                handler.sendMessage(msg);
            }

            // The copy is taken even when this entry's handler has been collected, so the next
            // live handler still gets a message of its own.
            if (i != registeredHandlers.size() - 1) {
                msg = Message.obtain(msg);
            }
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            // Nulling the timer makes repeated calls no-ops.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void capture() {
        // Two fully OK cards start at once. Otherwise card 1 problems are reported before card 2,
        // and slow or unmarked cards are accepted last. A state outside these cases sends nothing.
        if (getSdcardState1() == EnumSdcardState.EnumSdcardOK && getSdcardState2() == EnumSdcardState.EnumSdcardOK) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_START_CAPTURE);
        } else if (getSdcardState1() == EnumSdcardState.EnumSdcardUninserted) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CARD1_NOT_INSERT);
        } else if (getSdcardState1() == EnumSdcardState.EnumSdcardUnformated) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CARD1_UNFORMATED);
        } else if (getSdcardState1() == EnumSdcardState.EnumSdcardFull) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CARD1_FULL);
        } else if (getSdcardState2() == EnumSdcardState.EnumSdcardUninserted) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CARD2_NOT_INSERT);
        } else if (getSdcardState2() == EnumSdcardState.EnumSdcardUnformated) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CARD2_UNFORMATED);
        } else if (getSdcardState2() == EnumSdcardState.EnumSdcardFull) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CARD2_FULL);
        } else if ((getSdcardState1() == EnumSdcardState.EnumSdcardOK || getSdcardState1() == EnumSdcardState.EnumSdcardUmark || getSdcardState1() == EnumSdcardState.EnumSdcardSlow)
                && (getSdcardState2() == EnumSdcardState.EnumSdcardOK || getSdcardState2() == EnumSdcardState.EnumSdcardUmark || getSdcardState2() == EnumSdcardState.EnumSdcardSlow)) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_START_CAPTURE);
        }
    }

    public void record() {

        if (getSdcardState1() == EnumSdcardState.EnumSdcardOK && getSdcardState2() == EnumSdcardState.EnumSdcardOK) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_START_RECORD);
        } else if (getSdcardState1() == EnumSdcardState.EnumSdcardUninserted) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CARD1_NOT_INSERT);
        } else if (getSdcardState1() == EnumSdcardState.EnumSdcardUnformated) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CARD1_UNFORMATED);
        } else if (getSdcardState1() == EnumSdcardState.EnumSdcardFull) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CARD1_FULL);
        } else if (getSdcardState2() == EnumSdcardState.EnumSdcardUninserted) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CARD2_NOT_INSERT);
        } else if (getSdcardState2() == EnumSdcardState.EnumSdcardUnformated) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CARD2_UNFORMATED);
        } else if (getSdcardState2() == EnumSdcardState.EnumSdcardFull) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CARD2_FULL);
        } else if (getSdcardState1() == EnumSdcardState.EnumSdcardUmark || getSdcardState1() == EnumSdcardState.EnumSdcardSlow || getSdcardState2() == EnumSdcardState.EnumSdcardUmark || getSdcardState2() == EnumSdcardState.EnumSdcardSlow) {
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_START_RECORD);
        }

    }

    /**
     * 判断当前相机连接状态
     *
     * @return
     */
    public boolean isCameraConnected() {
        // CONNECTED returns false. The state reaches INIT_COMPLETED only after the App settings
        // query succeeds.
        return CameraConnectState.INIT_COMPLETED.equals(mCurConnectState);
    }

    /**
     * 获取当前相机连接状态
     *
     * @return
     */
    public CameraConnectState getmCurConnectState() {
        return mCurConnectState;
    }

    /**
     * 检测到并连接到了相机的 ssid 网络
     */
    public synchronized void updateStateCameraWifiConnected() {
        Timber.i("<connect>updateStateCameraWifiConnected :" + mCurConnectState);
        // This is ignored once the state is WIFI_CAMERA_CONNECTED or INIT_COMPLETED, so a Wi-Fi
        // recheck after initialisation does not knock the state back. From CONNECTING or CONNECTED
        // it does overwrite the state.
        synchronized (CameraManager.class) {
            if (CameraConnectState.WIFI_CAMERA_CONNECTED.equals(mCurConnectState)
                    || CameraConnectState.INIT_COMPLETED.equals(mCurConnectState)) {
                return;
            }

            // connectCount is only logged.
            connectCount++;
            Timber.i("<connect>updateStateCameraWifiConnected :" + connectCount);
            mCurConnectState = CameraConnectState.WIFI_CAMERA_CONNECTED;
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CONNECT_STATE_CHANGED);
        }
    }

    public void updateStateOtherWifiConnected() {
        synchronized (CameraManager.class) {

            // Any other state, including INIT_COMPLETED, is replaced.
            if (CameraConnectState.WIFI_OTHER_CONNECTED.equals(mCurConnectState)) {
                return;
            }
            Timber.e("<connect>updateStateOtherWifiConnected");
            mCurConnectState = CameraConnectState.WIFI_OTHER_CONNECTED;
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CONNECT_STATE_CHANGED);
        }
    }

    /**
     * 已连接到相机状态：
     * 连接相机成功后启动心跳、初始化相机并注册通知
     */
    void updateStateConnected() {
        synchronized (CameraManager.class) {
            // The early return keeps a repeated success from starting a second heartbeat, init
            // sequence or listener registration.
            if (CameraConnectState.CONNECTED.equals(mCurConnectState)) {
                return;
            }
            mCurConnectState = CameraConnectState.CONNECTED;
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CONNECT_STATE_CHANGED);
            if (isHeartOpen) {
                cameraHeartBeat.startHeartBeat();
                Timber.e("连接启动startHeartBeat");
            }
            // The notification listener is registered after the init requests have been issued.
            initCamera();
            MaxSdk.getInstance().registerNotificationListener(notificationListener);
        }
    }

    void updateStateInitCompleted() {
        synchronized (CameraManager.class) {
            Timber.e("<connect>updateStateInitCompleted :" + mCurConnectState);
            if (CameraConnectState.INIT_COMPLETED.equals(mCurConnectState)) {
                return;
            }
            mCurConnectState = CameraConnectState.INIT_COMPLETED;
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CONNECT_STATE_CHANGED);
        }
    }


    void updateStateReConnected() {
        synchronized (CameraManager.class) {
            Timber.e("<connect>updateStateReConnected :" + mCurConnectState);

            // Unlike updateStateConnected, this neither notifies clients nor re-runs initCamera.
            // It always re-registers the listener and restarts the heartbeat, even when the state
            // is already CONNECTED.
            mCurConnectState = CameraConnectState.CONNECTED;
            MaxSdk.getInstance().registerNotificationListener(notificationListener);
            if (isHeartOpen) {
                cameraHeartBeat.startHeartBeat();
                Timber.e("重连启动startHeartBeat");
            }
        }

    }

    void updateStateConnecting() {
        synchronized (CameraManager.class) {
            Timber.e("<connect>updateStateConnecting :" + mCurConnectState);
            if (CameraConnectState.CONNECTING.equals(mCurConnectState)) {
                return;
            }
            mCurConnectState = CameraConnectState.CONNECTING;
            notifyClientEmptyMessage(CameraNotify.CM_CAMERA_CONNECT_STATE_CHANGED);
        }

    }

    /**
     * 进入失去连接状态：
     * 释放 sdk、停止倒计时和心跳，并通知外界
     */
    public void updateStateDisconnected(Object obj) {
        synchronized (CameraManager.class) {
            // The guard makes repeated disconnect reports harmless. Destroy, heartbeat stop and
            // notification happen once, until another state is entered.
            if (CameraConnectState.DISCONNECTED.equals(mCurConnectState)) {
                return;
            }
            disconnectCount++;

            Timber.e("<connect>updateStateDisconnected :" + disconnectCount);
            mCurConnectState = CameraConnectState.DISCONNECTED;
            MaxSdk.getInstance().destroy();
            stopCountDown();

            if (isHeartOpen) {
                cameraHeartBeat.stopHeartBeat();
            }
            // 当状态为失去连接时，通知外界
            Message message = new Message();
            message.what = CameraNotify.CM_CAMERA_CONNECT_STATE_CHANGED;
            // obj is the RvalCode or MsgId that caused the loss, or null when disconnectCamera was
            // called.
            message.obj = obj;
            notifyClient(message);
            // The listener is unregistered only after clients have been notified.
            MaxSdk.getInstance().unRegisterNotificationListener(notificationListener);
        }
    }

    public void notifyConnectOthers() {
        Message message = new Message();
        message.what = CameraNotify.CM_CAMERA_CONNECT_OTHERS;
        notifyClient(message);
    }

    /**
     * 主动断开连接相机
     */
    public void disconnectCamera() {
        Timber.e("<connect>updateStateDisconnected2222");
        // The null obj lets clients tell a requested disconnect from a lost connection.
        updateStateDisconnected(null);
    }

    /**
     * 获取相机当前模式
     *
     * @return CameraMode
     */
    public CameraMode getCameraMode() {
        return cameraMode;
    }

    public CameraMode getLastCameraMode() {
        return lastCameraMode;
    }

    public boolean isRecord() {
        return cameraMode == CameraMode.RECORD
                || cameraMode == CameraMode.SLOW_RECORD
                || cameraMode == CameraMode.FAST_RECORD;
    }

    public boolean isRecording() {
        return cameraMode == CameraMode.RECORDING
                || cameraMode == CameraMode.SLOW_RECORDING
                || cameraMode == CameraMode.FAST_RECORDING;
    }

    public boolean isRecordPreparing() {
        // The countdown before recording counts as preparing, and so as record mode.
        return cameraMode == CameraMode.RECORDING_PREPARING
                || cameraMode == CameraMode.RECORD_PREPARING
                || cameraMode == CameraMode.RECORD_COUNTDOWN;
    }

    public boolean isRecordMode() {
        return isRecord() || isRecording() || isRecordPreparing();
    }

    public boolean isLiveMode() {
        return cameraMode == CameraMode.LIVE
                || cameraMode == CameraMode.LIVING;
    }

    public boolean isCaptureMode() {
        // CAPTURE_COUNTDOWN counts as capture mode.
        return cameraMode == CameraMode.CAPTURE
                || cameraMode == CameraMode.CAPTURING
                || cameraMode == CameraMode.CAPTURE_COUNTDOWN;
    }

    public boolean isLastRecord() {
        return lastCameraMode == CameraMode.RECORD
                || lastCameraMode == CameraMode.SLOW_RECORD
                || lastCameraMode == CameraMode.FAST_RECORD;
    }

    public boolean isLastRecording() {
        return lastCameraMode == CameraMode.RECORDING
                || lastCameraMode == CameraMode.SLOW_RECORDING
                || lastCameraMode == CameraMode.FAST_RECORDING;
    }

    public boolean isLastRecordPreparing() {
        return lastCameraMode == CameraMode.RECORDING_PREPARING
                || lastCameraMode == CameraMode.RECORD_PREPARING
                || lastCameraMode == CameraMode.RECORD_COUNTDOWN;
    }

    public boolean isLastRecordMode() {
        return isLastRecord() || isLastRecording() || isLastRecordPreparing();
    }

    public boolean isLastLiveMode() {
        return lastCameraMode == CameraMode.LIVE
                || lastCameraMode == CameraMode.LIVING;
    }

    public boolean isLastCaptureMode() {
        return lastCameraMode == CameraMode.CAPTURE
                || lastCameraMode == CameraMode.CAPTURING
                || lastCameraMode == CameraMode.CAPTURE_COUNTDOWN;
    }

    /**
     * Both start as CAPTURE, so isLastCaptureMode is true before any mode change.
     */
    private CameraMode cameraMode = DEFAULT_CAMERA_MODE;
    private CameraMode lastCameraMode = DEFAULT_CAMERA_MODE;

    private int connectCount = 0;
    private int disconnectCount = 0;

    /**
     * 更新相机模式
     *
     * @param cameraMode
     */
    public void updateCameraMode(CameraMode cameraMode) {
        updateCameraMode(cameraMode, 0);
    }

    public void updateCameraMode(CameraMode cameraMode, int param) {
        // lastCameraMode always takes the previous value, even when the new mode is the same.
        // RECORD → CAPTURE → CAPTURE leaves both at CAPTURE, which changes the answers of the
        // isLast* checks and of isChangeStreamWithChangeMode.
        this.lastCameraMode = this.cameraMode;
        this.cameraMode = cameraMode;
        Message message = new Message();
        message.what = CameraNotify.CM_CAMERA_MODE_CHANGED;
        message.obj = cameraMode;
        message.arg1 = param;
        notifyClient(message);
    }

    /**
     * 接受到相机的切换模式 Notify 时，检查是否切流
     *
     * @return
     */
    public boolean isChangeStreamWithChangeMode() {
        // This applies only to 3D content with neither single nor 2D video sources saved; every
        // other configuration returns false.
        if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D &&
                !CameraSettingState.getInstance().getVideoSaveSingleSource() &&
                !CameraSettingState.getInstance().getVideoSave2dSource()) {
            Timber.i("isLastCaptureMode :" + CameraManager.getInstance().isLastCaptureMode() + CameraManager.getInstance().isRecordMode());
            // True when a capture mode follows an idle record mode (RECORD, SLOW_RECORD or
            // FAST_RECORD) or a live mode, or when any record or live mode follows a capture mode.
            // RECORDING → CAPTURE returns false.
            if (CameraManager.getInstance().isCaptureMode() &&
                    (CameraManager.getInstance().isLastRecord() || CameraManager.getInstance().isLastLiveMode())) {
                // RECORD -> CAPTURE
                Timber.i("<player> 流切换时延 RECORD -> CAPTURE");
                return true;
            } else if ((CameraManager.getInstance().isRecordMode() || CameraManager.getInstance().isLiveMode())
                    && CameraManager.getInstance().isLastCaptureMode()) {
                // CAPTURE -> RECORD
                Timber.i("<player> 流切换时延 CAPTURE -> RECORD");
                return true;
            }
        }

        return false;
    }

    /**
     * 接受到相机的切换全景、单眼等参数 Notify 时，检查是否切流
     *
     * @return
     */
    public boolean isChangeStreamWithChangeParam() {
        // True when either the previous or the current video settings have both single and 2D
        // sources off, including when both do. Content type is not checked here.
        if (!CameraSettingState.getInstance().getLastVideoSave2dSource() &&
                !CameraSettingState.getInstance().getLastVideoSaveSingleSource()) {
            // 3D 360 -> !360
            Timber.i("<player> 流切换时延3D 360-> !360");
            return true;
        } else if (!CameraSettingState.getInstance().getVideoSaveSingleSource() && !CameraSettingState.getInstance().getVideoSave2dSource()) {
            // !360 -> 3D 360
            Timber.i("<player> 流切换时延 !360-> 3D 360");
            return true;
        }

        return false;
    }

    public void startStream() {
        // START_STREAM
        Timber.i("<player> startStream");
        Message message = new Message();
        message.what = CameraNotify.CM_CAMERA_START_STREAM;
        notifyClient(message);
    }

    public void changeCameraMode(CameraMode cameraMode) {
        // The bookkeeping is the same as in updateCameraMode. Clients receive
        // CM_CAMERA_MODE_CHANGE_WITH_CAPTURE_RECORD instead of CM_CAMERA_MODE_CHANGED, with no
        // arg1.
        lastCameraMode = this.cameraMode;
        this.cameraMode = cameraMode;
        Message message = new Message();
        message.what = CameraNotify.CM_CAMERA_MODE_CHANGE_WITH_CAPTURE_RECORD;
        message.obj = cameraMode;
        notifyClient(message);
    }

    /**
     * 检查当前相机工作模式是否一致
     *
     * @param cameraMode
     * @return
     */
    public boolean isMode(CameraMode cameraMode) {
        // A null mode returns false.
        return (cameraMode != null && cameraMode.equals(this.cameraMode));
    }

    /**
     * 获取错误信息
     *
     * @param rval 返回码
     * @return errorString
     */
    public static String getErrorString(int rval) {
        return getErrorString(RvalCode.valueOf(rval));
    }

    /**
     * 获取错误信息
     *
     * @param rvalCode 返回码
     * @return errorString
     */
    public static String getErrorString(RvalCode rvalCode) {
        Timber.e("getErrorString :" + rvalCode);
        String error = F8Application.getAppContext().getString(R.string.tip_unknowed_error);
        // A null code, or one without its own case, gives the generic unknown-error text.
        if (rvalCode != null) {
            switch (rvalCode) {
                case RET_PARAM_ERROR:
                    error = F8Application.getAppContext().getString(R.string.tip_param_error);
                    break;
                case RET_NOT_SUPPORT:
                    error = F8Application.getAppContext().getString(R.string.tip_unsupport_error);
                    break;
                case RET_NET_ERROR:
                    error = F8Application.getAppContext().getString(R.string.tip_network_error);
                    break;
                case RET_FORMAT_ERROR:
                    error = F8Application.getAppContext().getString(R.string.tip_format_failed);
                    break;
                case RET_UNKNOW_ERROR:
                    error = F8Application.getAppContext().getString(R.string.tip_unknowed_error);
                    break;
                case RET_LIVING:
                    error = F8Application.getAppContext().getString(R.string.tip_living_already);
                    break;
                case RET_RECORDING:
                    error = F8Application.getAppContext().getString(R.string.tip_recoring_already);
                    break;
                case RET_SHOOTING:
                    error = F8Application.getAppContext().getString(R.string.tip_capturing_already);
                    break;
                case RET_PANOOPT_FAILED:
                    error = F8Application.getAppContext().getString(R.string.tip_panoopt_failed);
                    break;
                case RET_PANOOPT_REPEAT:
                    error = F8Application.getAppContext().getString(R.string.tip_panoopt_repeat);
                    break;
                case RET_SD_UNINSERTED:
                    error = F8Application.getAppContext().getString(R.string.tip_card_not_inserted);
                    break;
                case RET_SD_FULL:
                    error = F8Application.getAppContext().getString(R.string.tip_card_full);
                    break;
                case RET_SD_UNFORMAT:
                    error = F8Application.getAppContext().getString(R.string.sdcard_check_format_error);
                    break;
                case RET_AUDIO_CHN_START_ERROR:
                    error = F8Application.getAppContext().getString(R.string.tip_audio_start_error);
                    break;
                case RET_AUDIO_CHN_GET_STREAM_ERROR:
                    error = F8Application.getAppContext().getString(R.string.tip_audio_get_stream_error);
                    break;
                case RET_VIDEO_CHN_START_ERROR:
                    error = F8Application.getAppContext().getString(R.string.tip_video_start_error);
                    break;
                case RET_VIDEO_CHN_GET_STREAM_ERROR:
                    error = F8Application.getAppContext().getString(R.string.tip_video_get_stream_error);
                    break;
                case SOCKET_CONNECT_FAILED:
                    error = F8Application.getAppContext().getString(R.string.tip_socket_error);
                    break;
                case SOCKET_IO_EXCEPTION:
                    error = F8Application.getAppContext().getString(R.string.disconnected_with_camera);
                    break;
                case JSON_PACK_INVALID:
                    error = F8Application.getAppContext().getString(R.string.tip_json_format_error);
                    break;
                case COMMAND_TIMEOUT:
                    error = F8Application.getAppContext().getString(R.string.tip_command_timeout);
                    break;
                case RET_INVALID_TOKEN:
                    error = F8Application.getAppContext().getString(R.string.tip_invalid_token);
                    break;
                case RET_UNKNOWN_ERROR:
                    error = F8Application.getAppContext().getString(R.string.tip_unknowed_error);
                    break;
                default:
                    break;
            }
        }

        return error;
    }

    /**
     * 获取错误信息
     *
     * @param msg 返回信息
     * @return errorString
     */
    public static String getErrorString(String msg) {
        String error = F8Application.getAppContext().getString(R.string.tip_unknowed_error);

        // msg must not be null, since equals is called on it. Unmatched text gives the generic
        // unknown-error string.
        if (msg.equals(RvalMsg.TIP_FORMAT_ERROR.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_format_failed);
        } else if (msg.equals(RvalMsg.TIP_LIVING.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_living_already);
        } else if (msg.equals(RvalMsg.TIP_NET_ERROR.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_network_error);
        } else if (msg.equals(RvalMsg.TIP_NOT_SUPPORT.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_unsupport_error);
        } else if (msg.equals(RvalMsg.TIP_PARAM_ERROR.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_param_error);
        } else if (msg.equals(RvalMsg.TIP_RECORDING.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_recoring_already);
        } else if (msg.equals(RvalMsg.TIP_SHOOTING.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_capturing_already);
        } else if (msg.equals(RvalMsg.TIP_UNKNOW_ERROR.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_unknowed_error);
        } else if (msg.equals(RvalMsg.TIP_PANOOPT_FAILED.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_panoopt_failed);
        } else if (msg.equals(RvalMsg.TIP_PANOOPT_REPEAT.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_panoopt_repeat);
        } else if (msg.equals(RvalMsg.TIP_SD_FULL.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_card_full);
        } else if (msg.equals(RvalMsg.TIP_SD_UNFORMAT.value)) {
            error = F8Application.getAppContext().getString(R.string.sdcard_check_format_error);
        } else if (msg.equals(RvalMsg.TIP_SD_UNINSERTED.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_card_not_inserted);
        } else if (msg.equals(RvalMsg.TIP_AUDIO_CHN_START_ERROR.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_audio_start_error);
        } else if (msg.equals(RvalMsg.TIP_AUDIO_CHN_GET_STREAM_ERROR.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_audio_get_stream_error);
        } else if (msg.equals(RvalMsg.TIP_VIDEO_CHN_START_ERROR.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_video_start_error);
        } else if (msg.equals(RvalMsg.TIP_VIDEO_CHN_GET_STREAM_ERROR.value)) {
            error = F8Application.getAppContext().getString(R.string.tip_video_get_stream_error);
        }
        return error;
    }

    /**
     * 获取错误信息
     *
     * @param msgId 消息 id
     * @return errorString
     */
    public static String getErrorStringWithMsgId(MsgId msgId) {
        Timber.e("getErrorStringWithMsgId :" + msgId);
        String error = F8Application.getAppContext().getString(R.string.tip_unknowed_error);
        // Only SD full and Wi-Fi loss have their own text; other ids get the generic one.
        if (msgId != null) {
            switch (msgId) {
                case NOTIFY_SD_FULL:
                    error = F8Application.getAppContext().getString(R.string.tip_card_full);
                    break;
                case NOTIFY_WIFI_DISCONNECTED:
                    error = F8Application.getAppContext().getString(R.string.disconnected_with_camera);
                    break;
                default:
                    break;
            }
        }

        return error;
    }

    public String getStorage_1() {
        return storage_1;
    }

    public void setStorage_1(String storage_1) {
        this.storage_1 = storage_1;
    }

    public String getStorage_2() {
        return storage_2;
    }

    public void setStorage_2(String storage_2) {
        this.storage_2 = storage_2;
    }

    public EnumSdcardState getSdcardState1() {
        return sdcardState1;
    }

    public void setSdcardState1(EnumSdcardState sdcardState1) {
        this.sdcardState1 = sdcardState1;
    }

    public EnumSdcardState getSdcardState2() {
        return sdcardState2;
    }

    public void setSdcardState2(EnumSdcardState sdcardState2) {
        this.sdcardState2 = sdcardState2;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }
}
