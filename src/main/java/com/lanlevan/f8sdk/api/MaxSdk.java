/*
 * Gives an app one process-wide object for driving the camera over a socket. init stores the
 * Application, and connect finds the camera address and queues the socket connection on a single
 * worker thread. Each command method then builds a SocketRequest keyed by a MsgId, may add a
 * "param" value, attaches the caller's listener and hands the request to the shared SocketManager.
 * init must run before connect(OnInitListener), because that overload reaches the Wi-Fi service
 * through the stored Application. destroy closes an open session, queues the socket teardown on
 * the same worker and resets the camera path, and the notification methods forward listeners to
 * the same SocketManager.
 */
package com.lanlevan.f8sdk.api;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.lanlevan.f8sdk.connection.SocketManager;
import com.lanlevan.f8sdk.connection.SocketRequest;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.enitity.ResultBaseWithToken;
import com.lanlevan.f8sdk.enitity.ResultBatteryTemp;
import com.lanlevan.f8sdk.enitity.ResultCameraConfig;
import com.lanlevan.f8sdk.enitity.ResultCameraInformation;
import com.lanlevan.f8sdk.enitity.ResultCameraSimpleConfig;
import com.lanlevan.f8sdk.enitity.ResultQueryAllSetting;
import com.lanlevan.f8sdk.enitity.ResultSdcardState;
import com.lanlevan.f8sdk.enitity.ResultWifiHistroyRecord;
import com.lanlevan.f8sdk.enitity.ResultWithCaptureParam;
import com.lanlevan.f8sdk.enitity.ResultWithIntParam;
import com.lanlevan.f8sdk.enitity.ResultWithParam;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.EnumAEMode;
import com.lanlevan.f8sdk.type.EnumAudioType;
import com.lanlevan.f8sdk.type.EnumAutoSleepTime;
import com.lanlevan.f8sdk.type.EnumAwb;
import com.lanlevan.f8sdk.type.EnumCameraMode;
import com.lanlevan.f8sdk.type.EnumColorTemperature;
import com.lanlevan.f8sdk.type.EnumCountryCode;
import com.lanlevan.f8sdk.type.EnumDelayTime;
import com.lanlevan.f8sdk.type.EnumDimension;
import com.lanlevan.f8sdk.type.EnumEv;
import com.lanlevan.f8sdk.type.EnumIso;
import com.lanlevan.f8sdk.type.EnumLightFreq;
import com.lanlevan.f8sdk.type.EnumLiveAudioType;
import com.lanlevan.f8sdk.type.EnumLiveResolution;
import com.lanlevan.f8sdk.type.EnumPhotoResolution;
import com.lanlevan.f8sdk.type.EnumRecordEntype;
import com.lanlevan.f8sdk.type.EnumSensorMode;
import com.lanlevan.f8sdk.type.EnumShutter;
import com.lanlevan.f8sdk.type.EnumSwitch;
import com.lanlevan.f8sdk.type.MsgId;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.f8sdk.utils.Utils;
import com.google.gson.JsonObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton: the private constructor leaves getInstance as the only way to get an object. Every
 * command method funnels through the one socketManager field, so all requests from all callers
 * share the same SocketManager and its session token.
 */
public class MaxSdk {
    /**
     * Static and set only by init. It stays null until init runs, so connect(OnInitListener) would
     * throw NullPointerException at getSystemService if called first.
     */
    private static Application application;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to threads that read it without entering the synchronized block.
     */
    private static volatile MaxSdk instance;
    /**
     * Single-thread executor that runs connect and teardown work in submission order. It is
     * created lazily and replaced whenever it is null or shut down, by getExecutorService, connect
     * and clearWaitingTask.
     */
    private ExecutorService executorService;

    /**
     * Created together with the singleton and never reassigned, so session state and notification
     * registrations live in this one SocketManager for as long as the process keeps the instance.
     */
    private SocketManager socketManager = new SocketManager();

    /**
     * True only when an executor exists and is neither shut down nor terminated. A null field
     * counts as not running, so the answer is false before the first connect.
     */
    public boolean isThreadPoolRunning() {
        return !(executorService == null || executorService.isTerminated() || executorService.isShutdown());
    }

    public ExecutorService getExecutorService() {
        // Replaces a missing or shut-down executor with a fresh single-thread one before returning
        // it, so the returned pool was not shut down at the moment of the check and accepts new
        // submissions.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        return executorService;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private MaxSdk() {
    }

    public static MaxSdk getInstance() {
        // The outer check skips the class lock once the instance exists. The inner check, made
        // under the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MaxSdk.class) {
                if (instance == null) {
                    instance = new MaxSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化SDK
     *
     * @param application 调用SDK的Application
     */
    public static void init(Application application) {
        // Stored statically rather than on the instance, so it can be set before getInstance is
        // ever called and is seen by every caller.
        MaxSdk.application = application;
    }

    /**
     * Returns null until init has run.
     */
    public static Application getApplication() {
        return application;
    }


    /**
     * 连接相机
     */
    public void connect(final OnInitListener listener) {
        // The Wi-Fi system service gives the DHCP details of the network the phone is joined to.
        // The DHCP server address on that network is used as the camera address.
        WifiManager wifiMgr = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
        String ip = Formatter.formatIpAddress(dhcpInfo.serverAddress);

        // Delegates to the address overload, so both entry points share the executor setup and the
        // queued connect.
        connect(ip, listener);
    }

    public void connect(final String cameraIP, final OnInitListener listener) {
        // Same lazy creation as in getExecutorService. A null or shut-down executor is replaced
        // before the submit, so the first connect, or one after a shutdown, still has a live
        // worker.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // Logs the camera path that SocketManager currently holds.
        Timber.i("Camera ip is " + SocketManager.getPathCamera());
        // Runs SocketManager.connect on the single worker thread, so the caller returns at once.
        // The connect is ordered with other work on that executor, such as the teardown queued by
        // destroy. The Future returned by submit is discarded, so an exception thrown inside run
        // is held in it and never reaches the caller.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                socketManager.connect(listener);
            }
        });
    }

    public void clearWaitingTask() {
        // Acts only on a live executor. shutdownNow interrupts the running task and drops
        // everything still queued; the list of pending tasks it returns is discarded. A new, empty
        // single-thread executor then takes its place. shutdownNow does not wait, so an
        // interrupted task may still be finishing while the new executor starts work. A null or
        // already shut-down executor is left for getExecutorService or connect to recreate.
        if (null != executorService && !executorService.isShutdown()) {
            executorService.shutdownNow();
            executorService = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * 清理资源
     */
    public void destroy() {
        Timber.tag("MaxSdk").i("begin destroy()");
        // Only a positive token from SocketManager triggers stopSession; with zero or a negative
        // token no stop request is issued. null is passed as the listener because destroy reports
        // nothing back.
        if (socketManager.getSessionToken() > 0) {
            Timber.i("stopSession");
            stopSession(null);
        }
        // The teardown goes through getExecutorService, which recreates a shut-down executor
        // first. It therefore runs on the worker thread after any connect task already queued
        // there, and the caller does not wait for it.
        getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                socketManager.destroy();
            }
        });
        // Runs on the caller thread straight after the submit, so the camera path is back at its
        // fixed default possibly before the queued teardown has run. A later connect logs this
        // default path until something else changes it.
        SocketManager.setPathCamera("192.168.88.1");
    }

    /**
     * 获取SESSION
     */
    public void startSession(CommandRequestListener<ResultBaseWithToken> listener) {
        // The only session call whose listener expects ResultBaseWithToken. The other session
        // calls use ResultBase.
        SocketRequest socketRequest = new SocketRequest(MsgId.START_SESSION);
        socketRequest.setListener(listener);
        // Every command in this class passes true as the second argument to executeJsonTask,
        // except stopSession.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 注销SESSION
     */
    public void stopSession(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.STOP_SESSION);
        socketRequest.setListener(listener);
        // The only request here that passes false to executeJsonTask. destroy also calls this
        // method, with a null listener, whenever the session token is positive.
        socketManager.executeJsonTask(socketRequest, false);
    }

    /**
     * 重启SESSION
     */
    public void restartSession(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.RESTART_SESSION);
        socketRequest.setListener(listener);
        // Sends only the message id, like the other session calls except startSession's
        // token-typed result.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 抢占SESSION
     */
    public void forceCatchSession(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.FORCE_CATCH_SESSION);
        socketRequest.setListener(listener);
        // Sends only FORCE_CATCH_SESSION; nothing in the request names a session or a client.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 发送心跳
     */
    public void sendHeartbeat(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.HEARTBEAT);
        socketRequest.setListener(listener);
        // Each call sends exactly one heartbeat. Nothing in this class repeats it, so any periodic
        // sending has to be driven by the caller.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置相机的模式为拍照、录像等模式
     */
    public void setCameraMode(final EnumCameraMode captureDimension, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_CAMERA_MODE);
        socketRequest.setListener(listener);
        // Sends the enum's value field, not its name, so the value on the wire is whatever
        // EnumCameraMode assigns to that constant.
        socketRequest.put("param", captureDimension.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取当前相机模式
     */
    public void getCameraMode(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_CAMERA_MODE);
        socketRequest.setListener(listener);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置相机配置文件
     */
    public void setUserConfigure(String config, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_USER_CONFIG);
        socketRequest.setListener(listener);
        // The config string is put into the request unchanged; no parsing or validation happens
        // here.
        socketRequest.put("param", config);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机配置文件(简化版,用于APP)
     */
    public void getAppUserConfigure(CommandRequestListener<ResultCameraSimpleConfig> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_USER_CONFIG);
        socketRequest.setListener(listener);
        // Shares GET_USER_CONFIG with getUserConfigure. The param value 1 is the only difference
        // in the request, and the listener type ResultCameraSimpleConfig picks the reduced result.
        socketRequest.put("param", 1);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机配置
     */
    public void getUserConfigure(CommandRequestListener<ResultCameraConfig> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_USER_CONFIG);
        socketRequest.setListener(listener);
        // Same message id as getAppUserConfigure but with no param; the listener expects the full
        // ResultCameraConfig.
        socketManager.executeJsonTask(socketRequest, true);
    }


    /**
     * 设置相机默认配置
     */
    public void setDefaultConfigure(String config, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_DEFAULT_CONFIG);
        socketRequest.setListener(listener);
        // Mirrors setUserConfigure under SET_DEFAULT_CONFIG: the string is forwarded as given.
        socketRequest.put("param", config);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机的默认配置
     */
    public void getDefaultConfigure(CommandRequestListener<ResultCameraConfig> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_DEFAULT_CONFIG);
        socketRequest.setListener(listener);
        // Full default-config read: no param, and the listener is typed ResultCameraConfig.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机的默认配置(简化版,APP)
     */
    public void getAppDefaultConfigure(CommandRequestListener<ResultCameraSimpleConfig> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_DEFAULT_CONFIG);
        socketRequest.setListener(listener);
        // Paired with getDefaultConfigure in the same way as the user-config getters: same
        // GET_DEFAULT_CONFIG id, with param 1 marking the app variant.
        socketRequest.put("param", 1);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍摄方式(2D、3D)
     *
     * @param captureEffect Dimension 2D:全景拍摄，3D:Vr拍摄
     */
    public void setCaptureEffect(final EnumDimension captureEffect, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_CAPTURE_EFFECT);
        socketRequest.setListener(listener);
        // Sends EnumDimension.value. The same enum also sets the param of getCaptureMode and
        // decides the frame size and videoType key in startLive.
        socketRequest.put("param", captureEffect.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍摄方式
     */
    public void getCaptureEffect(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_CAPTURE_EFFECT);
        socketRequest.setListener(listener);
        // Getter: only the message id is sent, and the listener is the caller's only handle on the
        // reply, since the method returns nothing.
        socketManager.executeJsonTask(socketRequest, true);
    }


    /**
     * 设置相机拍摄类型(拼接图、双鱼眼等)
     *
     * @param sensorMode 拍摄类型
     */
    public void setCaptureMode(EnumSensorMode sensorMode, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_CAPTURE_MODE);
        socketRequest.setListener(listener);
        // Unlike setSensorMode and setRecordMode, which send sensorMode.value, this request sends
        // the text from paramToString() for the same enum type.
        socketRequest.put("param", sensorMode.paramToString());
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照拼接图类型
     *
     * @param captureDimension 拍摄方式 2D\3D
     */
    public void getCaptureMode(EnumDimension captureDimension, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_CAPTURE_MODE);
        socketRequest.setListener(listener);
        // This getter carries a param. The requested dimension is sent as EnumDimension.value, so
        // reading the mode for 2D and for 3D takes two separate requests.
        socketRequest.put("param", captureDimension.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置相机类型(全景/双鱼眼 等)
     *
     * @param sensorMode 相机类型
     */
    public void setSensorMode(EnumSensorMode sensorMode, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_SENSOR_MODE);
        socketRequest.setListener(listener);
        // Sends the raw value field of EnumSensorMode, where setCaptureMode sends paramToString()
        // instead.
        socketRequest.put("param", sensorMode.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机类型(全景/双鱼眼 等)
     */
    public void getSensorMode(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_SENSOR_MODE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 切换相机模式
     *
     * @param cameraMode CameraMode 相机模式 拍照、录像等
     */
    public void changeMode(final EnumCameraMode cameraMode, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.CHANGE_MODE);
        socketRequest.setListener(listener);
        // Sends the same EnumCameraMode.value that setCameraMode sends. The two requests differ
        // only in message id, CHANGE_MODE here and SET_CAMERA_MODE there.
        socketRequest.put("param", cameraMode.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 开始智能跟踪
     *
     * @param x 选框左上角的x轴坐标
     * @param y 选框左上角的y轴坐标
     * @param w 选框的宽度
     * @param h 选框的高度
     */
    public void startSmartTrack(int x, int y, int w, int h, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.START_SMART_TRACK);
        socketRequest.setListener(listener);
        // Builds a comma-separated "x,y,w,h" string; for example, x=10, y=20, w=300, h=200 gives
        // "10,20,300,200". No range checks are made, so negative or oversized values are sent
        // unchanged, for example "-5,0,300,200".
        StringBuilder param = new StringBuilder();
        param.append(String.valueOf(x)).append(",").append(String.valueOf(y)).append(",").append(String.valueOf(w)).append(",")
                .append(String.valueOf(h));
        // The box goes out as one string param, not as four separate JSON fields.
        socketRequest.put("param", param.toString());
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 关闭智能跟踪
     */
    public void stopSmartTrack(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.STOP_SMART_TRACK);
        socketRequest.setListener(listener);
        // Needs no coordinates; only STOP_SMART_TRACK is sent.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 启动拼接校正
     */
    public void stitchCalibration(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.STITCH_CALIBRATION);
        socketRequest.setListener(listener);
        // param is the string "true", not a JSON boolean, because put receives a String literal.
        socketRequest.put("param", "true");
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机时间
     */
    public void getCameraTime(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_SYSTEM_TIME);
        socketRequest.setListener(listener);
        // Reads the camera's clock; the result type is plain ResultBase.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 修改相机时间
     */
    public void updateCameraTime(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_SYSTEM_TIME);
        socketRequest.setListener(listener);
        // The time is taken from the phone and formatted by Utils.dateFormat() when this method
        // runs, so the value is fixed at call time, not when the request goes out.
        socketRequest.put("param", Utils.dateFormat());
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍照曝光模式
     *
     * @param value 曝光模式
     */
    public void setPictureAeMode(EnumAEMode value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PICTURE_AE_MODE);
        socketRequest.setListener(listener);
        // Picture and video exposure use separate message ids but the same enum types.
        // setVideoAeMode, for example, sends the same EnumAEMode.value under SET_VIDEO_AE_MODE.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照曝光模式
     */
    public void getPictureAeMode(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PICTURE_AE_MODE);
        socketRequest.setListener(listener);
        // Plain getter; the current picture AE mode comes back through the listener.
        socketManager.executeJsonTask(socketRequest, true);
    }


    /**
     * 设置拍照e值
     */
    public void setPictureEv(EnumEv value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PICTURE_E_VALUE);
        socketRequest.setListener(listener);
        // EnumEv.value is the exposure value that is sent; the video counterpart is setVideoEv.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照e值
     */
    public void getPictureEv(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PICTURE_E_VALUE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍照ISO
     *
     * @param value ISO
     */
    public void setPictureISO(EnumIso value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PICTURE_ISO);
        socketRequest.setListener(listener);
        // Sends EnumIso.value; no check here ties the ISO to the current AE mode.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照ISO
     */
    public void getPictureISO(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PICTURE_ISO);
        socketRequest.setListener(listener);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍照快门
     */
    public void setPictureShutter(EnumShutter value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PICTURE_SHUTTER);
        socketRequest.setListener(listener);
        // Sends EnumShutter.value for picture mode.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照快门
     */
    public void getPictureShutter(EnumShutter value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PICTURE_SHUTTER);
        socketRequest.setListener(listener);
        // Unlike the other getters, this one carries a param: the value of the EnumShutter passed
        // in is sent under GET_PICTURE_SHUTTER.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍照自动白平衡模式
     */
    public void setPictureAWB(EnumAwb value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PICTURE_AWB_MODE);
        socketRequest.setListener(listener);
        // White-balance mode goes as EnumAwb.value. Colour temperature is set by its own request,
        // setPictureColorTemperature.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照自动白平衡模式
     */
    public void getPictureAWB(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PICTURE_AWB_MODE);
        socketRequest.setListener(listener);
        // Plain getter for the picture AWB mode.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍照色温
     */
    public void setPictureColorTemperature(EnumColorTemperature value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PICTURE_COLOR_TEMPERATURE);
        socketRequest.setListener(listener);
        // Sends EnumColorTemperature.value, separate from the AWB mode request.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照色温
     */
    public void getPictureColorTemperature(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PICTURE_COLOR_TEMPERATURE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍照亮度
     *
     * @param value 亮度
     */
    public void setPictureBrightness(int value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PICTURE_BRIGHTNESS);
        socketRequest.setListener(listener);
        // A plain int with no range check; any int passed in is sent as given.
        socketRequest.put("param", value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照亮度
     */
    public void getPictureBrightness(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PICTURE_BRIGHTNESS);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍照的对比度
     *
     * @param value 对比度
     */
    public void setPictureContrast(int value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PICTURE_CONTRAST);
        socketRequest.setListener(listener);
        // Same unchecked int pattern as setPictureBrightness.
        socketRequest.put("param", value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照的对比度
     */
    public void getPictureContrast(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PICTURE_CONTRAST);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍照的hdr
     *
     * @param value hdr
     */
    public void setPictureHDR(int value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PICTURE_HDR);
        socketRequest.setListener(listener);
        // HDR takes an int rather than EnumSwitch, and whatever int is passed goes out unchanged.
        socketRequest.put("param", value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照的HDR
     */
    public void getPictureHDR(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PICTURE_HDR);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍照的饱和度
     *
     * @param value 饱和度
     */
    public void setPictureSaturation(int value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PICTURE_SATURATION);
        socketRequest.setListener(listener);
        // Saturation follows the same unchecked int pattern as brightness and contrast.
        socketRequest.put("param", value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照的饱和度
     */
    public void getPictureSaturation(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PICTURE_SATURATION);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍照的锐度(USM)
     *
     * @param value USM
     */
    public void setPictureSharpness(int value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PICTURE_SHARPNESS);
        socketRequest.setListener(listener);
        // Sharpness is sent as a raw int with no range check.
        socketRequest.put("param", value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照的锐度
     */
    public void getPictureSharpness(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PICTURE_SHARPNESS);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }


    /**
     * 恢复拍照ae到默认值
     */
    public void resetPictureAE(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.RESET_PIC_AE);
        socketRequest.setListener(listener);
        // Reset requests carry only their message id; there is no param naming which values to
        // restore.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 恢复拍照白平衡到默认值
     */
    public void resetPictureAWB(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.RESET_PIC_AWB);
        socketRequest.setListener(listener);
        // Reset by message id alone, like resetPictureAE.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 恢复拍照画面质量(亮度 对比度 饱和度等)到默认值
     */
    public void resetPictureQuality(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.RESET_PIC_QUALITY);
        socketRequest.setListener(listener);
        // Reset by message id alone. The request itself does not list the quality fields that are
        // reset.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像AE模式
     */
    public void setVideoAeMode(EnumAEMode value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_VIDEO_AE_MODE);
        socketRequest.setListener(listener);
        // Video counterpart of setPictureAeMode: same enum field, different message id.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像AE模式
     */
    public void getVideoAeMode(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_VIDEO_AE_MODE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像E值
     */
    public void setVideoEv(EnumEv value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_VIDEO_E_VALUE);
        socketRequest.setListener(listener);
        // Sends EnumEv.value under the video message id.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像E值
     */
    public void getVideoEv(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_VIDEO_E_VALUE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像ISO
     */
    public void setVideoISO(EnumIso value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_VIDEO_ISO);
        socketRequest.setListener(listener);
        // Sends EnumIso.value under the video message id.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像ISO
     */
    public void getVideoISO(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_VIDEO_ISO);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像快门
     */
    public void setVideoShutter(EnumShutter value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_VIDEO_SHUTTER);
        socketRequest.setListener(listener);
        // Sends EnumShutter.value under the video message id.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像快门
     */
    public void getVideoShutter(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_VIDEO_SHUTTER);
        socketRequest.setListener(listener);
        // Unlike getPictureShutter, this getter takes no shutter value and sends no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像自动白平衡模式
     */
    public void setVideoAWB(EnumAwb value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_VIDEO_AWB_MODE);
        socketRequest.setListener(listener);
        // Sends EnumAwb.value for video.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像自动白平衡模式
     */
    public void getVideoAWB(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_VIDEO_AWB_MODE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像色温
     */
    public void setVideoColorTemperature(EnumColorTemperature value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_VIDEO_COLOR_TEMPERATURE);
        socketRequest.setListener(listener);
        // Sends EnumColorTemperature.value for video.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像色温
     */
    public void getVideoColorTemperature(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_VIDEO_COLOR_TEMPERATURE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像亮度
     *
     * @param value 亮度
     */
    public void setVideoBrightness(int value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_VIDEO_BRIGHTNESS);
        socketRequest.setListener(listener);
        // Unchecked int, as in the picture variant.
        socketRequest.put("param", value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像亮度
     */
    public void getVideoBrightness(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_VIDEO_BRIGHTNESS);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像的对比度
     *
     * @param value 对比度
     */
    public void setVideoContrast(int value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_VIDEO_CONTRAST);
        socketRequest.setListener(listener);
        // Unchecked int contrast for video.
        socketRequest.put("param", value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像的对比度
     */
    public void getVideoContrast(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_VIDEO_CONTRAST);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像的hdr
     *
     * @param value hdr
     */
    public void setVideoHDR(int value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_VIDEO_HDR);
        socketRequest.setListener(listener);
        // HDR for video is a raw int as well, not EnumSwitch.
        socketRequest.put("param", value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像的HDR
     */
    public void getVideoHDR(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_VIDEO_HDR);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像的饱和度
     *
     * @param value 饱和度
     */
    public void setVideoSaturation(int value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_VIDEO_SATURATION);
        socketRequest.setListener(listener);
        // Unchecked int saturation for video.
        socketRequest.put("param", value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像的饱和度
     */
    public void getVideoSaturation(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_VIDEO_SATURATION);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像的锐度(USM)
     *
     * @param value USM
     */
    public void setVideoSharpness(int value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_VIDEO_SHARPNESS);
        socketRequest.setListener(listener);
        // Unchecked int sharpness for video.
        socketRequest.put("param", value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像的锐度
     */
    public void getVideoSharpness(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_VIDEO_SHARPNESS);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 恢复录像ae到默认值
     */
    public void resetVideoAE(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.RESET_VIDEO_AE);
        socketRequest.setListener(listener);
        // Video reset, message id only.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 恢复录像白平衡到默认值
     */
    public void resetVideoAWB(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.RESET_VIDEO_AWB);
        socketRequest.setListener(listener);
        // Video reset, message id only.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 恢复录像画面质量(亮度 对比度等)到默认值
     */
    public void resetVideoQuality(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.RESET_VIDEO_QUALITY);
        socketRequest.setListener(listener);
        // Video reset, message id only.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 拍照
     */
    public void capture(CommandRequestListener<ResultWithCaptureParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.START_SNAPSHOT);
        socketRequest.setListener(listener);
        // Both capture and stopCapture use a ResultWithCaptureParam listener and send only their
        // message id.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 停止拍照
     */
    public void stopCapture(CommandRequestListener<ResultWithCaptureParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.STOP_SNAPSHOT);
        socketRequest.setListener(listener);
        // Stop request with no param; the listener type matches capture.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍摄通道
     *
     * @param enableChannel 拍摄通道
     */
    public void setSnapshotChannel(String enableChannel, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_SNAPSHOT_CHANNEL);
        socketRequest.setListener(listener);
        // enableChannel is forwarded unchanged as param; its format is not checked here.
        socketRequest.put("param", enableChannel);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍摄通道
     */
    public void getSnapshotChannel(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_SNAPSHOT_CHANNEL);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍摄延迟时间
     *
     * @param value 延迟时间
     */
    public void setPictureDelayTime(EnumDelayTime value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_SNAPSHOT_DELAYTIME);
        socketRequest.setListener(listener);
        // Sends EnumDelayTime.value; the recording counterpart is setVideoDelayTime.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照的延迟时间
     */
    public void getPictureDelayTime(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_SNAPSHOT_DELAYTIME);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍摄分辨率
     *
     * @param value 分辨率
     */
    public void setPictureResolution(EnumPhotoResolution value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_SNAPSHOT_RESOLUTION);
        socketRequest.setListener(listener);
        // Width and height are fixed at 3840*1920, and only the third field comes from the enum:
        // for an enum whose value is v, the param is "3840*1920*v", built by string concatenation.
        socketRequest.put("param", "3840*1920*" + value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍摄分辨率
     */
    public void getPictureResolution(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_SNAPSHOT_RESOLUTION);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 2D拍摄是否保存
     */
    public void setPictureIsSave2D(EnumSwitch value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_SNAPSHOT_SAVE_2D);
        socketRequest.setListener(listener);
        // EnumSwitch.value carries the on/off state; the same enum drives the save-source and
        // save-raw requests.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照的2D是否保存
     */
    public void getPictureIsSave2D(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_SNAPSHOT_SAVE_2D);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍照是否保存原片
     */
    public void setPictureIsSaveSource(EnumSwitch value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_SNAPSHOT_SAVE_SOURCE);
        socketRequest.setListener(listener);
        // Same EnumSwitch pattern as setPictureIsSave2D.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍照是否保存原片
     */
    public void getPictureIsSaveSource(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_SNAPSHOT_SAVE_SOURCE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍攝模式
     */
    public void setPictureMode(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_SNAPSHOT_MODE);
        socketRequest.setListener(listener);
        // Sends only SET_SNAPSHOT_MODE, with no param, so the request itself carries no mode
        // value.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍攝模式
     */
    public void getPictureMode(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_SNAPSHOT_MODE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置拍摄是否保留RAW文件
     */
    public void setPictureSaveRaw(EnumSwitch value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_SNAPSHOT_SAVE_RAW_FILE);
        socketRequest.setListener(listener);
        // Same EnumSwitch pattern as the other save flags.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取拍摄是否保留RAW文件
     */
    public void getPictureSaveRaw(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_SNAPSHOT_SAVE_RAW_FILE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }


    /**
     * 开启录像
     */
    public void startRecord(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.START_RECORD);
        socketRequest.setListener(listener);
        // Recording starts and stops by message id alone. getRecordTime and getRecordStatus read
        // progress and state.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 停止录像
     */
    public void stopRecord(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.STOP_RECORD);
        socketRequest.setListener(listener);
        // Message id only, like startRecord.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像延迟时间
     *
     * @param value delayTime
     */
    public void setVideoDelayTime(EnumDelayTime value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_RECORD_DELAY_TIME);
        socketRequest.setListener(listener);
        // Sends EnumDelayTime.value under the record message id.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像延迟时间
     */
    public void getVideoDelayTime(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_RECORD_DELAY_TIME);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像是否保存2D
     */
    public void setVideoIsSave2D(EnumSwitch value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_RECORD_SAVE_2D);
        socketRequest.setListener(listener);
        // EnumSwitch flag for saving the 2D recording.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像是否保存2D片
     */
    public void getVideoIsSave2D(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_RECORD_SAVE_2D);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像是否保存原片
     */
    public void setVideoIsSaveSource(EnumSwitch value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_RECORD_SAVE_SOURCE);
        socketRequest.setListener(listener);
        // EnumSwitch flag for saving the source recording.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像是否保存原片
     */
    public void getVideoIsSaveSource(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_RECORD_SAVE_SOURCE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像拼接图类型
     */
    public void setRecordMode(EnumSensorMode value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_RECORD_MODE);
        socketRequest.setListener(listener);
        // Sends EnumSensorMode.value, the field setSensorMode uses, not paramToString() as
        // setCaptureMode does.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像拼接图类型
     */
    public void getRecordMode(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_RECORD_MODE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像码流类型
     */
    public void setRecordStreamEntype(EnumRecordEntype value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_RECORD_STREAM_TYPE);
        socketRequest.setListener(listener);
        // Sends EnumRecordEntype.value as the stream type.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像码流类型
     */
    public void getRecordStreamEntype(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_RECORD_STREAM_TYPE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像状态
     */
    public void setRecordStatus(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_RECORD_STATE);
        socketRequest.setListener(listener);
        // Sends only SET_RECORD_STATE, with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取录像状态
     */
    public void getRecordStatus(CommandRequestListener<ResultWithStringParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_RECORD_STATE);
        socketRequest.setListener(listener);
        // The listener is ResultWithStringParam, so the state arrives as text.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置录像时间
     */
    public void setRecordTime(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_RECORD_TIME);
        socketRequest.setListener(listener);
        // Sends only SET_RECORD_TIME, with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 录像已经录制时间
     */
    public void getRecordTime(CommandRequestListener<ResultWithIntParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_RECORD_TIME);
        socketRequest.setListener(listener);
        // The listener is ResultWithIntParam, so the elapsed recording time arrives as an int.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机电池和板子温度
     */
    public void getBatteryTemperature(CommandRequestListener<ResultBatteryTemp> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_BATTERY_TEMPERATURE);
        socketRequest.setListener(listener);
        // One request returns both readings through a ResultBatteryTemp listener. getBatteryLevel
        // and getBoardTemperature ask separately.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机SD卡目前的剩余容量信息
     */
    public void getSdcardCapacity(CommandRequestListener<ResultSdcardState> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_SDCARD_STATE_CAPACITY);
        socketRequest.setListener(listener);
        // Capacity comes back as ResultSdcardState; getSdCardState uses a different id and result
        // type.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 相机检测SD卡读写速度
     */
    public void checkSdcardSpeed(CommandRequestListener<ResultWithStringParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.CHECK_SDCARD_SPEED);
        socketRequest.setListener(listener);
        // The check result arrives as a string through ResultWithStringParam.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 恢复VF
     */
    public void resetVf(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.RESET_VF);
        socketRequest.setListener(listener);
        // Message id only.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 停止VF
     */
    public void stopVf(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.STOP_VF);
        socketRequest.setListener(listener);
        // Message id only.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置预览分辨率
     *
     * @param previewSize 预览分辨率组成
     */
    public void setPreviewSize(String previewSize, CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PREVIEW_SIZE);
        socketRequest.setListener(listener);
        // The size string is forwarded as given; this method does not split it or validate it.
        socketRequest.put("param", previewSize);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * getPreviewSize 获取预览大小
     */
    public void getPreviewSize(CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PREVIEW_SIZE);
        socketRequest.setListener(listener);
        // Plain getter; the reply type is ResultWithParam.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 修改码率
     *
     * @param previewBitrate 码率
     */
    public void setPreviewBitrate(String previewBitrate, CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PREVIEW_BITRATE);
        socketRequest.setListener(listener);
        // The bitrate is passed as a String and forwarded as text, not converted to a number.
        socketRequest.put("param", previewBitrate);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 码率
     */
    public void getPreviewBitrate(CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PREVIEW_BITRATE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置预览帧率
     *
     * @param fps 预览每秒帧数
     */
    public void setPreviewFps(String fps, CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PREVIEW_FPS);
        socketRequest.setListener(listener);
        // The frame rate is a String, for example "30", and is sent as text.
        socketRequest.put("param", fps);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取帧率
     */
    public void getPreviewFps(CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PREVIEW_FPS);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置预览是否开启音频
     *
     * @param isOpen 音频开启
     */
    public void setPreviewAudio(boolean isOpen, CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_PREVIEW_AUDIO);
        socketRequest.setListener(listener);
        // The boolean becomes the text "on" or "off": true gives "on", false gives "off".
        socketRequest.put("param", isOpen ? "on" : "off");
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取是否开启音频
     */
    public void getPreviewAudio(CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_PREVIEW_AUDIO);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 开启直播流
     *
     * @param dimension  EnumDimension 视频类型3D、2D
     * @param rtmpUrl    推流地址
     * @param resolution EnumLiveResolution 分辨率枚举
     * @param audioType  EnumLiveAudioType 音频编码模式
     * @param quality    直播质量
     */
    public void startLive(final EnumDimension dimension, String rtmpUrl, final EnumLiveResolution resolution, EnumLiveAudioType audioType, int quality, CommandRequestListener<ResultWithStringParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.START_LIVE);
        JsonObject json = new JsonObject();
        // The frame size comes from resolution and dimension. LiveResolution2K always gives
        // 1920x960. LiveResolution4K gives 3840x1920 for DIMENSION_2D and 3840x3840 for any other
        // dimension. Any other resolution leaves width and height out of the object.
        if (resolution == EnumLiveResolution.LiveResolution2K) {
            json.addProperty("width", 1920);
            json.addProperty("height", 960);
        } else if (resolution == EnumLiveResolution.LiveResolution4K) {
            // For 4K, the non-2D frame is square, twice the 2D height: 3840x3840 against
            // 3840x1920.
            if (dimension == EnumDimension.DIMENSION_2D) {
                json.addProperty("width", 3840);
                json.addProperty("height", 1920);
            } else {
                json.addProperty("width", 3840);
                json.addProperty("height", 3840);
            }
        }
        // quality, audioType.value and url are always added; the URL and the quality range are not
        // checked here.
        json.addProperty("quality", quality);
        json.addProperty("audioType", audioType.value);
        json.addProperty("url", rtmpUrl);
        // videoType is set to "3d" only for DIMENSION_3D. For 2D the key is simply absent rather
        // than set to another value.
        if (dimension == EnumDimension.DIMENSION_3D) {
            json.addProperty("videoType", "3d");
        }
        // The whole JsonObject becomes param, so the request carries a nested object rather than a
        // string.
        socketRequest.put("param", json);
        socketRequest.setListener(listener);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 关闭直播流
     */
    public void stopLive(CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.STOP_LIVE);
        socketRequest.setListener(listener);
        // Message id only; the listener type is ResultWithParam.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置WIFI模式
     *
     * @param wifiModel AP STATION
     */
    public void setWifiSystem(String wifiModel, CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_WIFI_SYSTEM);
        socketRequest.setListener(listener);
        // The mode string is forwarded as given; there is no check that it is one of the
        // documented modes.
        socketRequest.put("param", wifiModel);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 修改wifi密码
     */
    public void modifyWifiPassword(String newPassword, CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.MODIFY_WIFI_PASSWORD);
        socketRequest.setListener(listener);
        // The new password is sent as the param string, unchanged.
        socketRequest.put("param", newPassword);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取WIFI当前模式
     */
    public void getWifiMode(CommandRequestListener<ResultWithStringParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_WIFI_MODE);
        socketRequest.setListener(listener);
        // The mode arrives as text through ResultWithStringParam.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 切换到AP模式
     */
    public void setWifiApMode(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_WIFI_AP);
        socketRequest.setListener(listener);
        // Message id only; no network details are needed.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 连接到wifi热点
     * ssid 热点名称
     * psk 密码
     */
    public void connectWifiStation(String ssid, String psk, CommandRequestListener<ResultWithStringParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_WIFI_STATION);
        socketRequest.setListener(listener);
        // param is a JSON object with isAutoConnect always true, plus ssid and psk, for example
        // {"isAutoConnect":true,"ssid":"Lab","psk":"abc12345"}.
        JsonObject json = new JsonObject();
        json.addProperty("isAutoConnect", true);
        json.addProperty("ssid", ssid);
        json.addProperty("psk", psk);
        socketRequest.put("param", json);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取已连接WiFI历史记录
     */
    public void getWifiHistroyRecord(CommandRequestListener<ResultWifiHistroyRecord> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_WIFI_HISTROY_RECORD);
        socketRequest.setListener(listener);
        // Plain getter; the list comes back as ResultWifiHistroyRecord.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 修改连接WiFI历史记录
     */
    public void modifyWifiHistroyRecord(String ssid, String newPassword, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.MODIFY_WIFI_HISTROY_RECORD);
        socketRequest.setListener(listener);
        // The JSON object carries ssid and the new psk.
        JsonObject json = new JsonObject();
        json.addProperty("ssid", ssid);
        json.addProperty("psk", newPassword);
        socketRequest.put("param", json);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 删除连接WiFI历史记录
     */
    public void deleteWifiHistroyRecord(String deleteSsid, CommandRequestListener<ResultBase> listener) {
        // Uses the same MODIFY_WIFI_HISTROY_RECORD id as modifyWifiHistroyRecord. On the wire the
        // only difference is that the JSON object carries ssid and no psk key.
        SocketRequest socketRequest = new SocketRequest(MsgId.MODIFY_WIFI_HISTROY_RECORD);
        socketRequest.setListener(listener);
        JsonObject json = new JsonObject();
        json.addProperty("ssid", deleteSsid);
        socketRequest.put("param", json);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取wifi的ssid
     */
    public void getWifiSSID(CommandRequestListener<ResultWithStringParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_WIFI_SSID);
        socketRequest.setListener(listener);
        // The SSID arrives as text through ResultWithStringParam.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 相机关机
     */
    public void powerOff(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.CAMERA_POWER_OFF);
        socketRequest.setListener(listener);
        // Message id only.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 相机自动关机
     */
    public void autoPowerOff(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.CAMERA_AUTO_POWER_OFF);
        socketRequest.setListener(listener);
        // No timeout value is sent, unlike setAutoSleepTime, which carries an EnumAutoSleepTime.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 相机恢复出厂设置
     */
    public void recoverFactorySetting(CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.RESET_FACTORY);
        socketRequest.setListener(listener);
        // Message id only; nothing on the phone side asks for confirmation before it is sent.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取设备信息
     */
    public void getCameraInformation(CommandRequestListener<ResultCameraInformation> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_DEVICE_INFO);
        socketRequest.setListener(listener);
        // Plain getter; the reply type is ResultCameraInformation.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机当前所有设置
     */
    public void queryAllCurrentSetting(CommandRequestListener<ResultQueryAllSetting> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.QUERY_CUR_SETTINGS);
        socketRequest.setListener(listener);
        // One request for every current setting, returned as ResultQueryAllSetting.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机当前状态（拍照，录像等）
     */
    public void getCurrentRunStatus(CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.QUERY_CUR_STATUS);
        socketRequest.setListener(listener);
        // Sends QUERY_CUR_STATUS; the reply type is ResultWithParam.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取SdCard状态
     */
    public void getSdCardState(CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.GET_SD_CARD_STATE);
        socketRequest.setListener(listener);
        // Uses GET_SD_CARD_STATE, a different id from getSdcardCapacity, and returns
        // ResultWithParam.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 格式化SD卡
     */
    public void formatSdCard(CommandRequestListener<ResultWithStringParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.NOTIFY_FORMAT_SDCARD);
        socketRequest.setListener(listener);
        // Message id only. The listener expects ResultWithStringParam, the same type
        // checkSdcardSpeed uses.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 相机设置自动休眠时间设置
     *
     * @param value 相机休眠时间枚举值
     */
    public void setAutoSleepTime(EnumAutoSleepTime value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_AUTO_SLEEP_TIME);
        socketRequest.setListener(listener);
        // Sends EnumAutoSleepTime.value; there is no matching getter in this class.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机剩余电池电量
     */
    public void getBatteryLevel(CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.CAMERA_GET_BATTERY);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机主板温度接口
     */
    public void getBoardTemperature(CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.CAMERA_GET_BOARD_TMP);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机是否有USB设备插入
     */
    public void getUsbInsertedState(CommandRequestListener<ResultWithParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.CAMERA_GET_USB_INSERTED_STATE);
        socketRequest.setListener(listener);
        // Plain getter with no param.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置相机音频类型
     *
     * @param value 音频类型枚举
     */
    public void setAudioType(EnumAudioType value, CommandRequestListener<ResultWithStringParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.SET_AUDIO_TYPE);
        socketRequest.setListener(listener);
        // Unlike setCountryCode and setLightFreq, which send value.value directly, the audio type
        // is wrapped in a JSON object under the key audio_type.
        JsonObject json = new JsonObject();
        json.addProperty("audio_type", value.value);
        socketRequest.put("param", json);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机音频类型
     */
    public void getAudioType(CommandRequestListener<ResultWithIntParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.CAMERA_GET_COUNTRY_CODE);
        socketRequest.setListener(listener);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置相机国家区域
     *
     * @param value 区域枚举
     */
    public void setCountryCode(EnumCountryCode value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.CAMERA_SET_COUNTRY_CODE);
        socketRequest.setListener(listener);
        // Sends EnumCountryCode.value directly as param.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机所在国家区域码
     */
    public void getCountryCode(CommandRequestListener<ResultWithIntParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.CAMERA_GET_COUNTRY_CODE);
        socketRequest.setListener(listener);
        // The region code comes back as an int through ResultWithIntParam.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 设置相机国家区域对应的灯源频率
     *
     * @param value 灯源频率枚举
     */
    public void setLightFreq(EnumLightFreq value, CommandRequestListener<ResultBase> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.CAMERA_SET_LIGHT_FREQ);
        socketRequest.setListener(listener);
        // Sends EnumLightFreq.value directly as param.
        socketRequest.put("param", value.value);
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机当前的灯光频率
     */
    public void getLightFreq(CommandRequestListener<ResultWithIntParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.CAMERA_GET_LIGHT_FREQ);
        socketRequest.setListener(listener);
        // Plain getter; the frequency arrives as an int.
        socketManager.executeJsonTask(socketRequest, true);
    }

    /**
     * 获取相机当前运行模式
     */
    public void getCameraState(CommandRequestListener<ResultWithStringParam> listener) {
        SocketRequest socketRequest = new SocketRequest(MsgId.NOTIFY_CAMERA_MODE);
        socketRequest.setListener(listener);
        // Sends NOTIFY_CAMERA_MODE as a request, and the reply arrives as text through
        // ResultWithStringParam.
        socketManager.executeJsonTask(socketRequest, true);
    }


    //======================================通知===================================================

    /**
     * 注册通知监听
     */
    public void registerNotificationListener(NotificationListener listener) {
        // Registration is held by the shared SocketManager; this class keeps no list of its own.
        socketManager.registerNotificationListener(listener);
    }

    /**
     * 注销通知监听
     */
    public void unRegisterNotificationListener(NotificationListener listener) {
        // Pass the same listener object that was registered, since removal is delegated to
        // SocketManager.
        socketManager.unRegisterNotificationListener(listener);
    }
}
