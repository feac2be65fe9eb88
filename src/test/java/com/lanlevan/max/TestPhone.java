package com.lanlevan.max;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.lanlevan.f8sdk.connection.SocketManager;
import com.lanlevan.max.camera.CameraManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The phone's part for tests and the start driver: its Wi-Fi, and time passing on it. */
public final class TestPhone {

    private TestPhone() {
    }

    /** Wi-Fi on and joined to the network with this SSID, as the system reports it. */
    public static void onWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        int id = wifi.addNetwork(config);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid); // the phone reports it quoted, as config.SSID
        shadowOf(info).setNetworkId(id);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(net).setExtraInfo(config.SSID);
        shadowOf(cm).setActiveNetworkInfo(net);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
    }

    /**
     * Robolectric keeps Wi-Fi state per WifiManager, and a screen's language context has its own:
     * the screen gets the phone's, as all screens share one Wi-Fi on a phone.
     */
    public static void shareWifi(Context screen) {
        WifiManager phone = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiManager own = (WifiManager) screen.getSystemService(Context.WIFI_SERVICE);
        own.setWifiEnabled(phone.isWifiEnabled());
        shadowOf(own).setConnectionInfo(phone.getConnectionInfo());
    }

    /** Lets the app run: the main looper's clock moves on while real threads (sockets) answer. */
    public static void run(double seconds) {
        runUntil(seconds, () -> false);
    }

    /** Runs until the condition holds, at most the given seconds; returns whether it held. */
    public static boolean runUntil(double seconds, BooleanSupplier condition) {
        for (long i = Math.max(1, Math.round(seconds * 10)); i > 0; i--) {
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** Connects the app's CameraManager to the camera stand-in on this machine, as ActivityConfigConnect does. */
    public static boolean connectCamera() {
        SocketManager.setPathCamera("127.0.0.1");
        CameraManager.getInstance().askToConnectCamera();
        return runUntil(10, () -> CameraManager.getInstance().getmCurConnectState() == CameraManager.CameraConnectState.INIT_COMPLETED);
    }
}
