/*
 * Polls the camera for battery state every 5 seconds through the SDK, using each reply both as a
 * keep-alive check and as the source of battery notifications for CameraManager clients. Only one
 * request is in flight at a time: the timer task raises heartPause before sending, and the
 * request's onFinish lowers it again. Five consecutive failed polls end the heartbeat and move
 * CameraManager to a disconnected or other-Wi-Fi state, while fewer failures restart the timer.
 * reconnectSocket uses the Wi-Fi name recorded on the first successful poll to decide whether a
 * re-established link is still on the same network.
 */
package com.lanlevan.max.camera;

import android.os.Handler;
import android.os.Message;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.api.OnInitListener;
import com.lanlevan.f8sdk.connection.SocketManager;
import com.lanlevan.f8sdk.enitity.ResultBatteryTemp;
import com.lanlevan.f8sdk.type.EnumBattery;
import com.lanlevan.f8sdk.type.MsgId;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.utils.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CameraHeartBeat {
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Serves as both the in-flight guard and an external pause switch; while it is true, every
     * timer tick returns without sending a request.
     */
    private boolean heartPause = false;
    /**
     * Counts consecutive failed polls and is reset to zero by any accepted reply, so only an
     * unbroken run of failures counts toward the limit.
     */
    private int failCount = 0;
    /**
     * Counts failed attempts in the current reconnectSocket chain; it is separate from failCount,
     * although both use MAX_RECONNECT_COUNT.
     */
    private int connectCount = 0;
    /**
     * Set only once, from the first successful poll, and later compared against the current Wi-Fi
     * name in reconnectSocket.
     */
    private String lastSSID = null;
    private final int MAX_RECONNECT_COUNT = 5;

    public CameraHeartBeat() {
    }

    public void setHeartPaused(boolean pause) {
        this.heartPause = pause;
    }

    /**
     * The low-battery flags start true and are only ever cleared, so each warning is sent at most
     * once per object.
     */
    private boolean tipLowBattery10 = true;
    private boolean tipLowBattery20 = true;//电池电量20%的提示
    private EnumBattery batteryState = null;
    private int batteryValue = -1;

    //启动心跳
    public void startHeartBeat() {
        //清除心跳机
        stopHeartBeat();
        // stopHeartBeat leaves heartPause true, so it must be cleared here or the new task would
        // skip every tick.
        heartPause = false;

        //5秒来一次心跳
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (heartPause) { //停止检测心跳
                    return;
                }
                // Stops later ticks from sending an overlapping request until onFinish clears the
                // flag.
                heartPause = true;
                // Kept so that onFinish can tell whether this task is still the active one.
                final TimerTask task = this;

                MaxSdk.getInstance().getBatteryTemperature(new CommandRequestListener<ResultBatteryTemp>() {
                    @Override
                    public void onSuccess(ResultBatteryTemp result) {
                        super.onSuccess(result);
                        // A reply that arrives after the state has become DISCONNECTED is dropped,
                        // together with its battery cache update and its failCount reset.
                        if (CameraManager.getInstance().getmCurConnectState() == CameraManager.CameraConnectState.DISCONNECTED) {
                            return;
                        }
                        Message msg = new Message();
                        msg.what = CameraManager.CameraNotify.CM_CAMERA_BATTERY;

                        EnumBattery eb = EnumBattery.valueOf(result.getParam().getBattery().getBattery_state(), result.getParam().getBattery().getBattery_capacity());
                        msg.obj = eb;
                        int batteryVal = result.getParam().getBattery().getBattery_capacity();

                        //缓存起来，减少交互
                        CameraHeartBeat.this.batteryState = eb;
                        CameraHeartBeat.this.batteryValue = batteryVal;

                        msg.arg1 = batteryVal;
                        CameraManager.getInstance().notifyClient(msg);
                        //如果在电池供电并且电量小于10%，给出提示
                        if (eb == EnumBattery.ONLY_BATTERY && result.getParam().getBattery().getBattery_capacity() <= 10 && tipLowBattery10) {
                            // At 10% or less both flags are cleared, so a first reading of 8%
                            // sends only LEVEL1 and the LEVEL2 check below is skipped; a later 15%
                            // reading sends nothing more.
                            CameraManager.getInstance().notifyClientEmptyMessage(CameraManager.CameraNotify.CM_CAMERA_LOW_BATTERY_LEVEL1);
                            tipLowBattery10 = false;//只提示一次
                            tipLowBattery20 = false;//抛去20的提示
                        }
                        //如果在电池供电并且电量小于20%，给出提示
                        if (eb == EnumBattery.ONLY_BATTERY && result.getParam().getBattery().getBattery_capacity() <= 20 && tipLowBattery20) {
                            // A first on-battery reading of 15% sends only LEVEL2; a later drop to
                            // 9% still sends LEVEL1, because that flag is separate.
                            CameraManager.getInstance().notifyClientEmptyMessage(CameraManager.CameraNotify.CM_CAMERA_LOW_BATTERY_LEVEL2);
                            tipLowBattery20 = false;//只提示一次
                        }
                        if (lastSSID == null) {
                            lastSSID = NetworkUtils.getSSID(F8Application.getAppContext());
                        }
                        failCount = 0;
                    }

                    @Override
                    public void onFailure(RvalCode code, String desc) {
                        super.onFailure(code, desc);
                        // Example: four failures in a row each restart the timer, which fires at
                        // once because of its zero delay; the fifth failure reaches
                        // MAX_RECONNECT_COUNT and polling stays stopped until startHeartBeat is
                        // called again.
                        failCount++;
                        //失败达到5次，则判定丢失连接
                        if (failCount >= MAX_RECONNECT_COUNT) {
                            failCount = 0;
                            stopHeartBeat(); //不要重复执行了
                            // If the socket is not a Wi-Fi Direct link, the SDK is destroyed and
                            // the phone is treated as joined to another network; otherwise only a
                            // disconnect is reported.
                            if (!SocketManager.isWifiDirectConnect()) {
                                MaxSdk.getInstance().destroy();
                                CameraManager.getInstance().updateStateOtherWifiConnected();
                            }else{
                                CameraManager.getInstance().updateStateDisconnected(null);
                            }
                        } else {
                            //重连
                            stopHeartBeat();
                            // The restart replaces timerTask, so when this failed request
                            // finishes, its onFinish no longer matches and leaves the guard alone.
                            startHeartBeat();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // After stopHeartBeat, timerTask is null, so a request that finishes late
                        // cannot reopen the guard on a stopped heartbeat.
                        if (timerTask == task) {
                            heartPause = false;
                        }
                    }
                });
            }
        };

        timer = new Timer();
        timer.schedule(timerTask, 0, 5000);//5秒来一次心跳
    }

    /**
     * Tears down and reopens the SDK connection. On failure it retries every 3 seconds, up to
     * MAX_RECONNECT_COUNT times. connectCount is reset whenever a reconnect session ends.
     */
    public void reconnectSocket() {
        // Destroying first makes connect start from a fresh SDK session on every attempt,
        // including each delayed retry.
        MaxSdk.getInstance().destroy();
        MaxSdk.getInstance().connect(new OnInitListener() {
            @Override
            public void onInitialized() {
                Timber.e("socket重连成功");
                //重连之前，先判断是否是连接的之前的wifi
                if (!lastSSID.equals(NetworkUtils.getSSID(F8Application.getAppContext()))) {
                    // A link that comes back under a different Wi-Fi name is reported as a Wi-Fi
                    // disconnect rather than as a reconnect.
                    Timber.e("<connect>updateStateDisconnected6666");
                    connectCount = 0;
                    CameraManager.getInstance().updateStateDisconnected(MsgId.NOTIFY_WIFI_DISCONNECTED);
                    return;
                }

                connectCount = 0;
                //重连之后，需要重新查询服务器的状态
                CameraManager.getInstance().updateStateReConnected();
            }

            @Override
            public void onInitializeFailed(RvalCode err) {

                // Example: failed attempts 1 to 4 each schedule a retry 3 seconds later; the fifth
                // failure ends the chain and reports a Wi-Fi disconnect.
                connectCount++;
                if (connectCount >= MAX_RECONNECT_COUNT) { //重连失败达到5次，则判定丢失连接
                    Timber.e("<connect>updateStateDisconnected9999");
                    connectCount = 0;
                    CameraManager.getInstance().updateStateDisconnected(MsgId.NOTIFY_WIFI_DISCONNECTED);
                    Timber.e("socket重连失败");
                } else {
                    //3秒后检测一次
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String currentSSID = NetworkUtils.getSSID(F8Application.getAppContext());
                            Timber.e("socket重连 :" + connectCount + "," + lastSSID + "," + currentSSID);
                            // An unknown current name (null or empty) still counts as the same
                            // network and triggers a retry; only a different known name stops the
                            // chain.
                            if (currentSSID == null || currentSSID.isEmpty() || lastSSID.equals(currentSSID)) {
                                //则进行重连：
                                reconnectSocket();
                            } else {
                                //断开连接：
                                Timber.e("<connect>updateStateDisconnected0000");
                                connectCount = 0;
                                CameraManager.getInstance().updateStateDisconnected(MsgId.NOTIFY_WIFI_DISCONNECTED);
                            }
                        }
                    }, 3000);
                }
            }
        });
    }

    //停止心跳
    public void stopHeartBeat() {
        Timber.i("stopHeartBeat");
        // Raised before cancelling, so a tick that starts before the cancel takes effect returns
        // without sending.
        heartPause = true;
        if (timer != null) {
            // A cancelled java.util.Timer cannot be scheduled again, which is why startHeartBeat
            // always creates a new one.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Cached from the latest accepted poll; the state is null and the value is -1 until the first
     * poll arrives, unless they are set from outside.
     */
    public EnumBattery getEnumBattery() {
        return batteryState;
    }

    public void setEnumBattery(EnumBattery eb) {
        this.batteryState = eb;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public void setBatteryValue(int value) {
        batteryValue = value;
    }
}
