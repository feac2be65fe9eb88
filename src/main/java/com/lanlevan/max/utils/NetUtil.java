/*
 * Classifies the active connection into EnumNetworkState, picking out WiFi that belongs to the
 * camera by its SSID. isNetworkValid treats only OTHER_WIFI and MOBILE as usable internet, so
 * being joined to the camera's WiFi counts as offline for server requests such as the firmware
 * info fetch. Each query computes the state afresh, including an SSID lookup when on WiFi.
 */
package com.lanlevan.max.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;

/*********************************************************************************
 ** 网络工具类
 *********************************************************************************/
public class NetUtil {

    private static final String TAG = "NetUtil";

    //定义枚举
    public enum EnumNetworkState {
        UNKOWN,     // 未知
        CAMERA_WIFI,      //连接摄像头wifi后状态
        OTHER_WIFI,      //连接其它wifi后状态
        MOBILE,    //连接移动网络后状态
        VPN,       //vpn
        NO_NET     // 未登录或者断开后状态
    }

    /**
     * @return 获取当前网络连接的类型信息
     */

    @SuppressWarnings("deprecation")
    public static EnumNetworkState getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) F8Application.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which falls through to NO_NET.
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();

        if (activeNetworkInfo != null) {
            //wifi
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // The SSID arrives with its quotes stripped. It is empty when NetworkUtils does
                // not consider WiFi connected, and the camera check then decides on that empty
                // value.
                String SSID = NetworkUtils.getSSID(F8Application.getAppContext());
                if (CameraManager.checkCameraConnectedBySsid(SSID)) {
                    //连接到摄像头
                    Timber.i("CAMERA_WIFI");
                    return EnumNetworkState.CAMERA_WIFI;
                } else {
                    //连接其他wifi
                    Timber.i("OTHER_WIFI");
                    return EnumNetworkState.OTHER_WIFI;
                }
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                Timber.i("MOBILE");
                return EnumNetworkState.MOBILE;
            } else {
                // Any other transport, such as ethernet or bluetooth, lands here.
                Timber.i("UNKOWN");
                return EnumNetworkState.UNKOWN;
            }
        }
        Timber.i("WIFI_DISABLE");
        return EnumNetworkState.NO_NET;
    }

    /**
     * @return 返回是否有可用网络
     */
    public static boolean isNetworkValid() {
        // getNetworkType may run twice, and the state can change between the two calls.
        return (getNetworkType() == EnumNetworkState.OTHER_WIFI || getNetworkType() == EnumNetworkState.MOBILE);
    }

    /**
     * @return 返回是否是移动网络
     */
    public static boolean isMobile() {
        return (getNetworkType() == EnumNetworkState.MOBILE);
    }
}
