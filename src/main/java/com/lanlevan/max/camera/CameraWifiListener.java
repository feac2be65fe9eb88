/*
 * Listens for system Wi-Fi broadcasts and turns them into connection-state updates on the
 * CameraManager singleton. registerReceiver subscribes one receiver to supplicant-state, Wi-Fi
 * on/off and connectivity broadcasts, and a flag makes repeated register or unregister calls do
 * nothing. When the supplicant reaches COMPLETED, the current SSID decides between a camera-Wi-Fi
 * and an other-Wi-Fi update. The last supplicant state is kept in a field, so a connectivity
 * broadcast only reports a Wi-Fi connection when the supplicant path has not already done so.
 */
package com.lanlevan.max.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

import com.lanlevan.f8sdk.type.MsgId;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.utils.NetworkUtils;

public class CameraWifiListener {

    private Context context;

    /**
     * Starts as DISCONNECTED, is overwritten by each supplicant broadcast and reset when Wi-Fi is
     * disabled; read only by the connectivity branch.
     */
    private SupplicantState mSupplicantState = SupplicantState.DISCONNECTED;
    /**
     * Guards both calls, since Context.unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private boolean isRegister = false;

    public CameraWifiListener(Context context) {
        this.context = context;
    }

    /**
     * 注册WIFI状态改变的监听器
     */
    public void registerReceiver() {
        if (isRegister)
            return;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the context passed to the constructor; without a Handler argument,
        // onReceive runs on that process's main thread.
        context.registerReceiver(networkListener, intentFilter);
        isRegister = true;
    }

    /**
     * 反注册WIFI状态改变的监听器
     */
    public void unregisterReceiver() {
        if (!isRegister)
            return;

        // Must use the same context as registerReceiver, which holds because both use the stored
        // field.
        context.unregisterReceiver(networkListener);
        isRegister = false;
    }
    private BroadcastReceiver networkListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    Timber.i("<wifi> Wifi State :" + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
                    // Only WIFI_STATE_DISABLED changes any state; the other Wi-Fi states are
                    // logged and ignored.
                    switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                        case WifiManager.WIFI_STATE_UNKNOWN:
                            Timber.i("<wifi> wifi状态未知");
                            break;
                        case WifiManager.WIFI_STATE_ENABLING:
                            Timber.i("<wifi> wifi正在打开");
                            break;
                        case WifiManager.WIFI_STATE_ENABLED:
                            Timber.i("<wifi> wifi已打开");
                            break;
                        case WifiManager.WIFI_STATE_DISABLING:
                            Timber.i("<wifi> wifi正在关闭");
                            break;
                        case WifiManager.WIFI_STATE_DISABLED:
                            Timber.i("<wifi> wifi已关闭");
                            Timber.e("<connect>updateStateDisconnected7777");
                            // Turning Wi-Fi off reports a disconnect whatever the current
                            // connection state is, unlike the supplicant DISCONNECTED branch
                            // below.
                            CameraManager.getInstance().updateStateDisconnected(MsgId.NOTIFY_WIFI_DISCONNECTED);
                            // Clears a stale COMPLETED so that a later connectivity broadcast is
                            // not skipped by the check in the connectivity branch.
                            mSupplicantState = SupplicantState.DISCONNECTED;
                            break;
                    }
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:

                    // Saved before the switch so the connectivity branch sees the latest
                    // supplicant state, including states handled only by the default case.
                    SupplicantState newState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    mSupplicantState = newState;
                    Timber.i("<wifi> Wifi State :" + newState);

                    switch (newState) {
                        case COMPLETED:
                            // The SSID is read at the moment of COMPLETED and decides whether the
                            // camera or another network is reported as connected.
                            boolean isCameraWifi = CameraManager.checkCameraConnectedBySsid(NetworkUtils.getSSID(context));
                            Timber.i("<wifi> Wifi check connect camera :" + isCameraWifi);
                            if (isCameraWifi)
                                CameraManager.getInstance().updateStateCameraWifiConnected();
                            else
                                CameraManager.getInstance().updateStateOtherWifiConnected();
                            break;
                        // mSupplicantState has already been set to DISCONNECTED above, so this
                        // branch only decides whether to report a disconnect.
                        case DISCONNECTED:
                            Timber.i("<wifi> wifi已关闭");
                            //如果连接的是其他wifi,不发wifi断开消息
                            if(CameraManager.getInstance().getmCurConnectState()!= CameraManager.CameraConnectState.WIFI_OTHER_CONNECTED){
                                Timber.e("<connect>updateStateDisconnected8888 :"+CameraManager.getInstance().getmCurConnectState());
                                CameraManager.getInstance().updateStateDisconnected(MsgId.NOTIFY_WIFI_DISCONNECTED);
                            }
                            break;
                        // The group handshake is ignored without logging; every other unlisted
                        // state goes to the default log line.
                        case GROUP_HANDSHAKE:
                            break;
                        default:
                            Timber.i("<wifi> wifi已断开,state = " + newState);
                    }
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // Uses the application context's connectivity service rather than the
                    // receiver's context parameter.
                    ConnectivityManager connectivityManager = (ConnectivityManager) F8Application.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    Timber.i("<wifi> CONNECTIVITY_ACTION :" + activeNetInfo + "," + String.valueOf(mSupplicantState));
                    // Acts only for a connected Wi-Fi active network while the supplicant has not
                    // reported COMPLETED, which covers a connectivity broadcast arriving without
                    // or before that state and avoids repeating the update the COMPLETED case
                    // already made.
                    if (activeNetInfo != null && activeNetInfo.isConnected() && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI && (mSupplicantState != SupplicantState.COMPLETED)) {
                        // The extra info holds the SSID wrapped in double quotes. The quotes are
                        // stripped before the check, so a quoted abc becomes abc. When it is
                        // missing, the current SSID is used instead.
                        String extraInfo = activeNetInfo.getExtraInfo();
                        boolean isCameraWifi = CameraManager.checkCameraConnectedBySsid(extraInfo != null ? extraInfo.replace("\"", "") : NetworkUtils.getSSID(context));
                        // Same camera-or-other decision as the supplicant COMPLETED case, but
                        // based on the network info's SSID when it is present.
                        if (isCameraWifi)
                            CameraManager.getInstance().updateStateCameraWifiConnected();
                        else
                            CameraManager.getInstance().updateStateOtherWifiConnected();
                    }
                    break;
            }
        }
    };


}
