/*
 * Tracks two flags, whether the phone has working internet and whether its Wi-Fi is joined to a
 * camera, using connectivity and supplicant broadcasts, and reports each combination to registered
 * listeners. A lazily created singleton owns the listener list, and the broadcast receiver only
 * runs between registerReceiver and unregisterReceiver. On a connectivity change the internet flag
 * is worked out again, asynchronously through NetworkChecker when Wi-Fi is up, and the stored
 * camera flag picks which callback fires. On a supplicant change, and only while the network type
 * is MOBILE, the camera flag is worked out again from the SSID, and the stored internet flag picks
 * the callback.
 */
package com.lanlevan.max.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.utils.NetUtil;
import com.lanlevan.max.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkAndCameraChecker {
    /**
     * Single instance, created together with the listener list on the first getInstance call.
     */
    private static NetworkAndCameraChecker mWifiCheck;
    /**
     * Listener list held statically but created only in getInstance; duplicates are allowed, and
     * each copy is called.
     */
    private static List<WifiListener>      listWifiListener;

    /**
     * Last known internet state: true for mobile data or for Wi-Fi that passed NetworkChecker;
     * false until a broadcast sets it.
     */
    private boolean isHasNet       = false;
    /**
     * Whether the joined Wi-Fi SSID was recognised as a camera; only supplicant events change it.
     */
    private boolean isHasCameraWifi = false;


    /**
     * Double-checked creation under the class lock, so the instance and its listener list are
     * built together exactly once.
     */
    public static NetworkAndCameraChecker getInstance() {
        if (mWifiCheck == null) {
            synchronized (NetworkAndCameraChecker.class) {
                if (mWifiCheck == null) {
                    mWifiCheck = new NetworkAndCameraChecker();
                    listWifiListener = new ArrayList<>();
                }
            }
        }
        return mWifiCheck;
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        F8Application.getAppContext().registerReceiver(networkListener, intentFilter);
    }

    /**
     * Must follow a registerReceiver call; Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    public void unregisterReceiver() {
        F8Application.getAppContext().unregisterReceiver(networkListener);
    }

    public void addListener(WifiListener listener) {
        listWifiListener.add(listener);
    }

    public void removeListener(WifiListener listener) {
        listWifiListener.remove(listener);
    }



    /**
     * Each on* method calls one callback on every listener, walking the list by index in the order
     * the listeners were added.
     */
    public void onHasMobileAndCameraWifi() {
        for (int i=0;i<listWifiListener.size();i++){
            listWifiListener.get(i).hasMobileAndCameraWifi();
        }
    }

    public void onHasMobileAndNoCameraWifi() {
        for (int i=0;i<listWifiListener.size();i++){
            listWifiListener.get(i).hasMobileAndNoCameraWifi();
        }
    }

    public void onNoMobileAndCameraWifi() {
        for (int i=0;i<listWifiListener.size();i++){
            listWifiListener.get(i).noMobileAndCameraWifi();
        }
    }

    public void onNoMobileAndNoCameraWifi() {
        for (int i=0;i<listWifiListener.size();i++){
            listWifiListener.get(i).noMobileAndNoCameraWifi();
        }
    }


    private BroadcastReceiver networkListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:

                    ConnectivityManager connectivityManager = (ConnectivityManager) F8Application.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Mobile info is null on devices with no mobile radio, so the mobile state
                    // falls back to DISCONNECTED.
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;
                    NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                    Timber.i("networkListener CONNECTIVITY_ACTION :," + wifi + "," + mobile);
                    // Both down reports no internet and no camera but leaves isHasCameraWifi as it
                    // was. Other combinations not matched below, such as Wi-Fi CONNECTING, fire no
                    // callback.
                    if (mobile == NetworkInfo.State.DISCONNECTED && wifi == NetworkInfo.State.DISCONNECTED) {
                        Timber.i("无网络");
                        isHasNet = false;
                        onNoMobileAndNoCameraWifi();

                    } else if (wifi == NetworkInfo.State.CONNECTED) {
                        // A connected Wi-Fi does not prove there is internet:
                        // NetUtil.isNetworkValid is a first test, then NetworkChecker.isValid
                        // reports its result later, and only onSuccess sets isHasNet to true.
                        if (NetUtil.isNetworkValid()) {
                            NetworkChecker.isValid(new NetworkChecker.NetworkStateListener() {
                                @Override
                                public void onSuccess() {
                                    Timber.i("有网络");
                                    isHasNet = true;
                                    // The camera flag kept from the last supplicant event chooses
                                    // between the two callbacks.
                                    if (isHasCameraWifi)
                                        onHasMobileAndCameraWifi();
                                    else
                                        onHasMobileAndNoCameraWifi();
                                }

                                @Override
                                public void onFailure() {
                                    Timber.i("wifi连接但无网络");
                                    isHasNet = false;
                                    if (isHasCameraWifi)
                                        onNoMobileAndCameraWifi();
                                    else
                                        onNoMobileAndNoCameraWifi();
                                }
                            });
                        } else {
                            Timber.i("无效网络");
                            isHasNet = false;
                            if (isHasCameraWifi)
                                onNoMobileAndCameraWifi();
                            else
                                onNoMobileAndNoCameraWifi();
                        }
                    } else if (mobile == NetworkInfo.State.CONNECTED && wifi == NetworkInfo.State.DISCONNECTED) {
                        // Mobile data alone counts as internet, and the no-camera callback fires
                        // whatever isHasCameraWifi holds.
                        isHasNet = true;
                        onHasMobileAndNoCameraWifi();
                    }
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    // Supplicant events are only handled while the active network type is MOBILE;
                    // for any other type they are ignored.
                    if (NetUtil.getNetworkType() == NetUtil.EnumNetworkState.MOBILE) {
                        SupplicantState nState = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                        Timber.i("CONNECTIVITY_ACTION2 " + nState);
                        switch (nState) {
                            // Once association completes, CameraManager matches the SSID; for
                            // example, a matching SSID while isHasNet is true fires
                            // onHasMobileAndCameraWifi.
                            case COMPLETED://检测wifi是否为相机
                                if (CameraManager.checkCameraConnectedBySsid(NetworkUtils.getSSID(F8Application.getAppContext()))) {
                                    isHasCameraWifi = true;
                                    if (isHasNet)
                                        onHasMobileAndCameraWifi();
                                    else
                                        onNoMobileAndCameraWifi();
                                } else {
                                    isHasCameraWifi = false;
                                    if (isHasNet)
                                        onHasMobileAndNoCameraWifi();
                                    else
                                        onNoMobileAndNoCameraWifi();
                                }
                                break;
                            // Losing Wi-Fi association clears the camera flag, while the internet
                            // flag keeps its last value.
                            case DISCONNECTED:
                                isHasCameraWifi = false;
                                if (isHasNet)
                                    onHasMobileAndNoCameraWifi();
                                else
                                    onNoMobileAndNoCameraWifi();
                                break;

                            // Intermediate states such as SCANNING or ASSOCIATING fire no
                            // callback.
                            default:
                                break;
                        }
                    }

                    break;
            }

        }
    };


    /**
     * For each event that is handled, one of four callbacks fires. The Mobile part of a name
     * follows isHasNet, meaning internet through mobile data or through checked Wi-Fi, and the
     * CameraWifi part follows isHasCameraWifi.
     */
    public interface WifiListener {
        public void hasMobileAndCameraWifi();

        public void hasMobileAndNoCameraWifi();

        public void noMobileAndCameraWifi();

        public void noMobileAndNoCameraWifi();

    }




}
