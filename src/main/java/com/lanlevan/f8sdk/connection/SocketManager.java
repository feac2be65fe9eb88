/*
 * Keeps one TCP SocketChannel to the camera and runs the session over it. connect waits for Wi-Fi,
 * opens and connects the channel, attaches a receiver and a sender to it, then starts a session
 * through MaxSdk and reports the outcome to an OnInitListener on the main thread. A background
 * thread probes the channel every 3 seconds; when a probe fails it closes the channel, clears
 * socketJson and broadcasts SOCKET_IO_EXCEPTION. Outgoing requests go to the sender through
 * executeJsonTask, and pending requests wait in requestList until getRequest matches a reply by
 * MsgId. notifyNotifications turns camera event JSON into a typed result and passes it to every
 * registered listener, and destroy tears everything down.
 */
package com.lanlevan.f8sdk.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.api.NotificationListener;
import com.lanlevan.f8sdk.api.OnInitListener;
import com.lanlevan.f8sdk.enitity.ResultBaseWithToken;
import com.lanlevan.f8sdk.enitity.ResultBatteryTemp;
import com.lanlevan.f8sdk.enitity.ResultCheckSdcardNotify;
import com.lanlevan.f8sdk.enitity.ResultRecordTime;
import com.lanlevan.f8sdk.enitity.ResultSdcardStateCapacityNotify;
import com.lanlevan.f8sdk.enitity.ResultWithCaptureParam;
import com.lanlevan.f8sdk.enitity.ResultWithIntParam;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.MsgId;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.utils.Timber;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketManager {


    //带有wifi直连连接相机时，默认的IP地址
    public static final String wifiDirectPath = "192.168.88.1";

    /**
     * Camera host read by connectSocketCommand; static, so every SocketManager instance shares it
     * and setPathCamera changes it for all of them.
     */
    private static String pathCamera = wifiDirectPath;

    public static void setPathCamera(String pathCamera) {
        SocketManager.pathCamera = pathCamera;
    }

    public static String getPathCamera() {
        return pathCamera;
    }

    /**
     * True only when the current host equals the default direct-connection constant, compared with
     * equals.
     */
    public static boolean isWifiDirectConnect() {
        if (pathCamera.equals(wifiDirectPath)) {
            return true;
        } else return false;
    }


    //是否是网络问题连接关闭
    private boolean isSocketException = false;

    public boolean isSocketException() {
        return isSocketException;
    }

    public void setSocketException(boolean socketException) {
        isSocketException = socketException;
    }

    /**
     * Connect timeout in milliseconds, passed to Socket.connect in connectSocketCommand.
     */
    private static final int DEFAULT_SOCKET_CONNECT_TIME_OUT = 5000;
    /**
     * A read timeout of 0 makes socket reads block with no limit.
     */
    private static final int DEFAULT_SOCKET_READ_TIME_OUT = 0;


    /**
     * 连接命令Json socket
     */
    private SocketChannel socketJson;

    /**
     * 命令/sessionToken 同步锁
     */
    private CommandLock commandLock;

    /**
     * 上一次发送的命令 MsgId
     * 默认为 -1
     */
    private AtomicInteger currentMsgId;

    /**
     * 命令session token
     */
    private AtomicInteger sessionToken;

    /**
     * 用于接收Socket事件通知
     */
    private Set<NotificationListener> notificationListenerSet;



    /**
     * socket命令发送者
     */
    private SocketCommandSender socketCommandSender;

    /**
     * socket命令接收者
     */
    private SocketCommandReceiver socketCommandReceiver;

    /**
     * 请求表
     */
    private List<SocketRequest> requestList;

    /**
     * Starts at 0 in the constructor and destroy sets it back to 0.
     */
    public int getSessionToken() {
        return sessionToken.get();
    }

    public void setSessionToken(int sessionToken) {
        this.sessionToken.set(sessionToken);
    }

    /**
     * Starts at -1 in the constructor until a caller sets it.
     */
    public int getCurrentMsgId() {
        return currentMsgId.get();
    }

    public void setCurrentMsgId(int currentMsgId) {
        this.currentMsgId.set(currentMsgId);
    }

    /**
     * Synchronized on this manager, the same monitor notifyNotifications holds, so the set cannot
     * change while listeners are being iterated; because the set is a HashSet, registering the
     * same listener twice keeps one entry.
     */
    public synchronized void registerNotificationListener(NotificationListener notificationListener) {
        if (notificationListenerSet != null)
            notificationListenerSet.add(notificationListener);
    }

    public synchronized void unRegisterNotificationListener(NotificationListener notificationListener) {
        if (notificationListenerSet != null)
            notificationListenerSet.remove(notificationListener);
    }

    /**
     * Package-private, so only classes in this package reach the shared lock object.
     */
    CommandLock getCommandLock() {
        return commandLock;
    }

    public SocketChannel getSocketJson() {
        return socketJson;
    }

    public void setSocketJson(SocketChannel socketJson) {
        this.socketJson = socketJson;
    }

    /**
     * 建立socket连接
     * 该方法可以被多次调用，若socket已连接则直接重新初始化会话，一般用于恢复连接使用
     */
    public synchronized void connect(final OnInitListener outsideListener) {

        //如果没有网络连接则等待一下，最多等待15s。 （解决因为网络环境变化导致SOCKET创建失败的问题）
        try {
            // Checks Wi-Fi once per second for up to 15 tries. When Wi-Fi is up it still sleeps
            // one more second before leaving the loop. If Wi-Fi never comes up, the loop simply
            // ends after about 15 s and the connect attempt goes ahead anyway. Interruptions are
            // only printed.
            for (int i=0;i<15;i++) {
                if (isNetworkAvailable()) {
                    Timber.e("网络已可用");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            //socket已连接时避免重复建立连接。 造成资源浪费或socket不能正常使用的问题
            if(socketJson!=null&&socketJson.isConnected()){
                // A channel that is already connected is reused: only a new session is started,
                // and the receiver, sender and probe thread from the earlier connect stay as they
                // are.
                Timber.i("<connect> socketJson not null");
                initializeWithCamera(outsideListener);
                return;
            }

            Timber.i("<connect>start connect socket.");

            // A fresh channel is opened for each real connect. TcpNoDelay sends small JSON
            // commands without Nagle batching, and KeepAlive turns on TCP keepalive.
            socketJson = SocketChannel.open();
            socketJson.socket().setTcpNoDelay(true);
            socketJson.socket().setKeepAlive(true);

            //设置读取超时时间
            socketJson.socket().setSoTimeout(DEFAULT_SOCKET_READ_TIME_OUT);

            //连接命令socket
            connectSocketCommand();
            // The session starts only after connectSocketCommand returned normally; an IOException
            // there jumps to the catch, which closes and nulls the channel and reports
            // SOCKET_CONNECT_FAILED.
            initializeWithCamera(outsideListener);
            setSocketException(false);
            // Captured so the probe thread can tell whether socketJson still points at its own
            // channel; once a later connect or destroy replaces socketJson, the old thread's loop
            // condition fails and it stops.
            final SocketChannel channel = socketJson;
            //启动检测是否需要重连的线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs while this channel is still the current one and still connected,
                    // checking once every 3 seconds.
                    while (socketJson == channel && channel.isConnected()) {
                        try {
                            // Writes one urgent byte as a liveness probe; any exception from the
                            // write counts as a lost connection.
                            channel.socket().sendUrgentData(0xFF);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Timber.i("<connect> sendUrgentData Exception " + e);
                            // Takes the manager's monitor, the same one connect and destroy hold,
                            // so checking and clearing socketJson cannot interleave with them.
                            synchronized (SocketManager.this) {
                                try {
                                    channel.close();
                                } catch (IOException ce) {
                                    ce.printStackTrace();
                                }
                                // Only a thread whose channel is still current clears socketJson
                                // and broadcasts; a stale thread just closes its own channel.
                                if (socketJson == channel) {
                                    setSocketJson(null);
                                    //socket连接断开，通知app层进行重连
                                    notifyNotifications(MsgId.SOCKET_IO_EXCEPTION, RvalCode.RET_OK.rvalCode, "");
                                }
                            }
                        }
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        } catch (IOException e) {
            e.printStackTrace();
            Timber.i("<connect>相机通讯socket连接失败");
            // The channel can exist without being connected, for example after the 5000 ms connect
            // timeout; closing and nulling it makes the next connect open a new one.
            if (socketJson != null) {
                try {
                    socketJson.close();
                } catch (IOException ce) {
                    ce.printStackTrace();
                }
                socketJson = null;
            }
            initFailed(outsideListener, RvalCode.SOCKET_CONNECT_FAILED);
        }
    }
     /**
      * Only the Wi-Fi network type is checked, so a device on mobile data alone counts as having
      * no network here.
      */
     private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MaxSdk.getApplication().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkinfo == null || !networkinfo.isConnected()) {
            return false;
        }
        return true;
    }


    /**
     * 连接命令Json socket
     *
     * @throws IOException
     */
    private void connectSocketCommand() throws IOException {

        Timber.i("<connect>开始连接命令socket");

        // Blocks for up to DEFAULT_SOCKET_CONNECT_TIME_OUT. The receiver and sender below are
        // built only after this succeeds, and both are bound to this channel, replacing any
        // earlier pair.
        socketJson.socket().connect(new InetSocketAddress(getPathCamera(), 12006), DEFAULT_SOCKET_CONNECT_TIME_OUT);
        Timber.i("<connect>命令socket连接成功! :" + socketJson.isConnected());

        socketCommandReceiver = new SocketCommandReceiver(SocketManager.this, socketJson);
        socketCommandSender = new SocketCommandSender(SocketManager.this, socketJson);

    }

    /**
     * Before the first successful connectSocketCommand there is no sender, so the request is
     * dropped and its listener gets no callback.
     */
    public void executeJsonTask(SocketRequest socketRequest, boolean isHeartBeat) {
        if (socketCommandSender != null) {
            socketCommandSender.sendJson(socketRequest, isHeartBeat);
        }
    }

    /**
     * 通知监听者Socket事件通知
     *
     * @param msgId     通知类型
     * @param rvalCode  返回值
     * @param jsonParam json参数
     */
    synchronized void notifyNotifications(MsgId msgId, int rvalCode, String jsonParam) {

        // Runs on whichever thread calls it, such as the probe thread, while holding the manager's
        // lock; listener callbacks therefore run on that thread and not on the main thread.
        Iterator<NotificationListener> iterator = notificationListenerSet.iterator();

        ResultWithStringParam resultWithStringParam = null;
        ResultWithCaptureParam resultWithCaptureParam = null;
        ResultSdcardStateCapacityNotify sdcardStateCapacityNotify = null;
        ResultBatteryTemp resultBatteryTemp = null;
        ResultRecordTime resultRecordTime = null;
        ResultCheckSdcardNotify resultWithCheckSdcardSpeed = null;
        ResultWithIntParam resultWithIntParam = null;

        // The payload is parsed once, before the loop, so every listener receives the same object.
        // A MsgId outside these groups parses nothing: the probe thread's SOCKET_IO_EXCEPTION with
        // an empty string reaches listeners as onReceive(SOCKET_IO_EXCEPTION, RET_OK's code).
        if (MsgId.START_SNAPSHOT == msgId || MsgId.STOP_RECORD == msgId) {
            resultWithCaptureParam = new Gson().fromJson(jsonParam, ResultWithCaptureParam.class);
        } else if (MsgId.NOTIFY_TRACK_RESULT == msgId || MsgId.GET_RECORD_STATE == msgId || MsgId.NOTIFY_CAPTURE_STATE == msgId
                || MsgId.NOTIFY_RECORD_STATE == msgId || MsgId.NOTIFY_LIVE ==msgId) {
            resultWithStringParam = new Gson().fromJson(jsonParam, ResultWithStringParam.class);
        } else if (MsgId.NOTIFY_SDCARD_STATE == msgId) {
            sdcardStateCapacityNotify = new Gson().fromJson(jsonParam, ResultSdcardStateCapacityNotify.class);
        } else if (MsgId.GET_BATTERY_TEMPERATURE == msgId) {
            resultBatteryTemp = new Gson().fromJson(jsonParam, ResultBatteryTemp.class);
        } else if (MsgId.NOTIFY_RECORD_TIME == msgId) {
            resultRecordTime = new Gson().fromJson(jsonParam, ResultRecordTime.class);
        } else if (MsgId.NOTIFY_SDCARD_SPEED == msgId) {
            resultWithCheckSdcardSpeed = new Gson().fromJson(jsonParam, ResultCheckSdcardNotify.class);
        } else if (MsgId.NOTIFY_SDCARD_PROGRESS == msgId || MsgId.NOTIFY_MODE_CHANGED == msgId) {
            resultWithIntParam = new Gson().fromJson(jsonParam, ResultWithIntParam.class);
        }

        // Each branch calls iterator.next() exactly once, so every listener gets exactly one
        // callback; the branch conditions must stay identical to the parsing conditions above, or
        // a listener would receive a null result.
        while (iterator.hasNext()) {
            if (MsgId.START_SNAPSHOT == msgId || MsgId.STOP_RECORD == msgId) {
                iterator.next().onReceiveWithCaptureParam(resultWithCaptureParam);
            } else if (MsgId.NOTIFY_TRACK_RESULT == msgId || MsgId.GET_RECORD_STATE == msgId || MsgId.NOTIFY_CAPTURE_STATE == msgId
                    || MsgId.NOTIFY_RECORD_STATE == msgId || MsgId.NOTIFY_LIVE ==msgId) {
                iterator.next().onReceiveWithStringParam(resultWithStringParam);
            } else if (MsgId.NOTIFY_SDCARD_STATE == msgId) {
                iterator.next().onReceiveWithSdcardStateCapacity(sdcardStateCapacityNotify);
            } else if (MsgId.GET_BATTERY_TEMPERATURE == msgId) {
                iterator.next().onReceiveWithBatteryTemperature(resultBatteryTemp);
            } else if (MsgId.NOTIFY_RECORD_TIME == msgId) {
                iterator.next().onReceiveWithRecordTime(resultRecordTime);
            } else if (MsgId.NOTIFY_SDCARD_SPEED == msgId) {
                iterator.next().onReceiveWithCheckSdcardSpeed(resultWithCheckSdcardSpeed);
            }
            else if (MsgId.NOTIFY_SDCARD_PROGRESS == msgId||MsgId.NOTIFY_MODE_CHANGED==msgId) {
                iterator.next().onReceiveWithIntParam(resultWithIntParam);
            }
            else {
                iterator.next().onReceive(msgId, rvalCode);
            }
        }

    }

    /**
     * 与相机建立会话，并将结果回调给监听者
     */
    void initializeWithCamera(final OnInitListener outsideListener) {

        // startSession reports through a callback; the outcome reaches outsideListener only
        // through initSuccess or initFailed.
        MaxSdk.getInstance().startSession(new CommandRequestListener<ResultBaseWithToken>() {

            @Override
            public void onSuccess(ResultBaseWithToken resultBaseWithToken) {
                super.onSuccess(resultBaseWithToken);
                Timber.i("startSession :" + resultBaseWithToken.getToken());
                //SessionId 为-1 视为连接已被其他设备占用
                if (resultBaseWithToken.getToken() == -1) {
                    initFailed(outsideListener,RvalCode.RET_CONNECT_OTHRES);
                } else {
                    // Any token other than -1 counts as success, including 0.
                    initSuccess(outsideListener);
                }
            }

            @Override
            public void onFailure(RvalCode rvalCode, String jsonResult) {
                super.onFailure(rvalCode, jsonResult);
                // The failure code from the session request is passed to the caller unchanged.
                initFailed(outsideListener, rvalCode);
            }
        });
    }

    private void initSuccess(final OnInitListener outsideListener) {
        // Posts to the main looper, so OnInitListener callbacks always run on the UI thread
        // whichever thread reached here; a null outsideListener would throw inside the posted
        // runnable.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                outsideListener.onInitialized();
            }
        });
    }

    private void initFailed(final OnInitListener outsideListener, final RvalCode rvalCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                outsideListener.onInitializeFailed(rvalCode);
            }
        });
    }


    /**
     * 将请求放到链表当中，方便管理
     *
     * @param request
     */
    public void putRequest(SocketRequest request) {
        // Appended in arrival order; several requests with the same MsgId may be queued at once.
        requestList.add(request);
    }

    /**
     * 获取请求
     *
     * @param msgId
     * @return
     */
    public SocketRequest getRequest(MsgId msgId) {
        // Returns the earliest queued request with this MsgId and removes it, returning right
        // after the removal. With two queued requests of one MsgId, the first call gets the older
        // one and the second call gets the newer one. A null msgId or no match returns null.
        for (SocketRequest socketRequest : requestList) {
            if (msgId != null && msgId.equals(socketRequest.getMsgId())) {
                requestList.remove(socketRequest);
                return socketRequest;
            }
        }
        return null;
    }

    /**
     * 释放socket连接
     */
    public synchronized boolean destroy() {

        //关闭读取线程
        if (socketCommandReceiver != null)
            socketCommandReceiver.destroy();

        // Reset after the receiver is stopped, so any later request starts from token 0 until a
        // new session sets it.
        sessionToken.set(0);

        //关闭命令发送socket并释放资源
        if (socketJson != null && socketJson.isConnected()) {
            try {
                socketJson.close();
                Timber.i("<connect>socket json close success.");

            } catch (IOException e) {
                Timber.i("<connect>socket json close failed." + e.getMessage());
                e.printStackTrace();
            }
        }

        //清空请求表
        requestList.clear();
        //释放socket资源
        socketJson = null;
        // Because socketJson is now null, any probe thread fails its socketJson == channel check
        // on its next pass and exits. The method returns true even when close threw.
        return true;
    }


    /**
     * 命令/sessionToken 同步锁
     */
    class CommandLock {

        /**
         * 返回的结果
         */
        String result;

        /**
         * Holds only a result string that other package classes read and write through
         * getCommandLock.
         */
        public CommandLock() {

        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

    /**
     * Starting state: token 0, currentMsgId -1, an empty synchronized listener set and an empty
     * request list; no channel exists until connect.
     */
    public SocketManager() {
        this.isSocketException = false;
        this.sessionToken = new AtomicInteger(0);
        this.commandLock = new CommandLock();
        this.currentMsgId = new AtomicInteger(-1);
        this.notificationListenerSet = Collections.synchronizedSet(new HashSet<NotificationListener>());
        this.requestList = new ArrayList<>();
    }

}
