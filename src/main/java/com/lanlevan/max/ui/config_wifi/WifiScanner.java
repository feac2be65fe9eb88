/*
 * Finds cameras on the local network by UDP broadcast. startDiscovery builds a broadcast address
 * from the device's IPv4 address. A sender thread then transmits the message to port 37810 three
 * times, one second apart, while startReceive's thread parses JSON replies on the same socket into
 * a de-duplicated list. After the sends, the list goes to the listener on the main thread;
 * stopDiscovery ends both loops by clearing isRunning and closing the shared socket. Only one scan
 * runs at a time in this process-wide instance.
 */
package com.lanlevan.max.ui.config_wifi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanlevan.f8sdk.enitity.ResultCameraAddrInfo;
import com.lanlevan.f8sdk.utils.Timber;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 *
 * 功能描述：用于Wifi搜索、查询等操作
 */
public class WifiScanner {
    private static WifiScanner instance;
    /**
     * Shared by the send and receive threads; closing it in stopDiscovery makes the blocked
     * receive() throw, which ends the receive thread.
     */
    private DatagramSocket socket;
    /**
     * After this many sends (about three seconds of listening) the next loop pass reports results.
     */
    private final int MAX_SCAN_COUNT = 3;
    private boolean isRunning = false;
    private int scanCount = 0;
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared at each start and filled by the receive thread; the same instance is handed to
     * onScanSuccess.
     */
    private ArrayList<ResultCameraAddrInfo> cameraAddrInfos = new ArrayList<>();

    private WifiScanner() {
    }

    /**
     * wifi单例
     */
    public static WifiScanner getInstance() {
        // Created on first call and reused after that.
        if (instance == null) {
            instance = new WifiScanner();
        }
        return instance;
    }

    /**
     * 获取扫描的状态（是否正在扫描）
     *
     * @return 是否正在扫描
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 开始扫描
     *
     * @param sendMsg 扫描的字符串
     */
    public void startDiscovery(final String sendMsg, final GetIpListener getIpListener) {
        // A call made while a scan is running returns at once, and its listener is never called.
        if (isRunning) {
            return;
        }
        isRunning = true;
        scanCount = 0;
        cameraAddrInfos.clear();//每次扫描前都要把原来扫描出来的情况给去掉。
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] datas = sendMsg.getBytes();
                    final DatagramSocket sendSocket = new DatagramSocket();
                    // Published to the field before startReceive, because the receive thread reads
                    // socket directly.
                    socket = sendSocket;
                    sendSocket.setBroadcast(true);
                    String ip = determineHostAddress();
                    if (TextUtils.isEmpty(ip)) {
                        // Routing an empty address through IOException sends it down the same
                        // failure path as a send error.
                        throw new IOException("no IPv4 broadcast address");
                    }
                    DatagramPacket datagramPacket = new DatagramPacket(datas, datas.length, InetAddress.getByName(ip), 37810);
                    startReceive(getIpListener);
                    while (isRunning) {
                        scanCount++;
                        // Trace: passes 1–3 send and sleep one second each; pass 4 posts the
                        // collected list and stops.
                        if (scanCount <= MAX_SCAN_COUNT) {
                            Timber.i("send " + sendMsg + " to --- " + ip);
                            sendSocket.send(datagramPacket);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Posted to the main looper so that the listener can touch views.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getIpListener != null) {
                                        getIpListener.onScanSuccess(cameraAddrInfos);
                                    }
                                }
                            });
                            stopDiscovery();
                            break;
                        }
                    }
                } catch (IOException e) {
                    // Any IOException ends the scan with onScanFailure. This includes a missing
                    // address, a failed send, or the socket being closed mid-send.
                    e.printStackTrace();
                    Timber.i("send exception");
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getIpListener != null) {
                                getIpListener.onScanFailure();
                            }
                        }
                    });
                    stopDiscovery();
                }
            }
        }).start();
    }

    /**
     * 接收扫描信息
     * @param listener 获取扫描信息的监听器
     */
    private void startReceive(final GetIpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isRunning) {
                        // Each reply is read into 1024 bytes. The text is lowercased before
                        // parsing, so the stored MAC and serial values are lowercase.
                        byte[] datas = new byte[1024];
                        DatagramPacket datagramPacket = new DatagramPacket(datas, datas.length);
                        socket.receive(datagramPacket);
                        String sendInfo = new String(datagramPacket.getData(), 0, datagramPacket.getLength()).toLowerCase();
                        if (!TextUtils.isEmpty(sendInfo)) {
                            try {
                                int end = validateJson(sendInfo);
                                // Keeps the text from the first "{" through the end of its
                                // balanced braces. If no "{" is found, the substring throws, and
                                // the RuntimeException catch skips the packet, just as it does for
                                // Gson parse errors.
                                sendInfo = sendInfo.substring(sendInfo.indexOf("{"), end);
                                Timber.i("receive " + sendInfo);
                                ResultCameraAddrInfo cameraAddr = new Gson().fromJson(sendInfo, ResultCameraAddrInfo.class);
                                // A reply to each of the three broadcasts is added only once.
                                if(!isInfoExist(cameraAddr)){
                                    cameraAddrInfos.add(cameraAddr);
                                }
                            } catch (RuntimeException e) {
                                Timber.i("invalid reply skipped");
                            }
                        }
                    }
                } catch (Exception e) {
                    // This is also the normal exit: a receive() on the socket closed by
                    // stopDiscovery throws here. The repeat stopDiscovery finds socket already
                    // null and only clears the flag.
                    e.printStackTrace();
                    Timber.i("receive exception");
                    stopDiscovery();
                }
                Timber.i("receive over");
            }
        }).start();
    }

    /**
     * Counts "{" and "}" as they appear and returns the index just past the first point where the
     * counts are equal and non-zero, or 0 if that never happens. Example: for x{"a":{}}y it
     * returns 9. Braces inside string values are counted too.
     */
    public int validateJson(String sendInfo) {
        char[] chars = sendInfo.toCharArray();
        int j = 0, k = 0;
        for (int i = 0; i < chars.length; i++) {
            char aChar = chars[i];
            if ('{' == aChar) {
                j++;
            } else if ('}' == aChar) {
                k++;
            }
            if (j > 0 && j == k) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * A reply is a duplicate only if MAC, IP and serial number all equal those of a stored entry.
     */
    private boolean isInfoExist(ResultCameraAddrInfo cameraAddr){
        for(ResultCameraAddrInfo resultCameraAddrInfo : cameraAddrInfos){
            if(cameraAddr.getParam().getMac().equals(resultCameraAddrInfo.getParam().getMac())
                    && cameraAddr.getParam().getIp().equals(resultCameraAddrInfo.getParam().getIp())
                    && cameraAddr.getParam().getSerialnumber().equals(resultCameraAddrInfo.getParam().getSerialnumber())){
                return true;
            }
        }
        return false;
    }

    /**
     * 停止扫描
     */
    public void stopDiscovery() {
        // Called from the UI thread (back handlers) and from both worker threads.
        isRunning = false;
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /**
     * Skips loopback, virtual, down, point-to-point and hardware-less interfaces, and takes the
     * first IPv4 address of each remaining interface. The outer loop keeps going after that, so
     * the last qualifying interface wins.
     */
    private String determineHostAddress() {
        String hostAddress = "";
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                if (networkInterface.isLoopback() || networkInterface.isVirtual() || !networkInterface.isUp() || networkInterface.isPointToPoint() || networkInterface.getHardwareAddress() == null)
                    continue;
                Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
                while (inetAddressEnumeration.hasMoreElements()) {
                    InetAddress inetAddress = inetAddressEnumeration.nextElement();
                    if (inetAddress.getAddress().length != 4) continue;
                    hostAddress = inetAddress.getHostAddress();
                    hostAddress = hostAddress.substring(0, hostAddress.lastIndexOf('.')) + ".255";
                    break;
                }
            }
        } catch (Exception e) {
        }
        // Any exception while listing interfaces leaves whatever was found so far, possibly the
        // empty string that startDiscovery treats as a failure.
        return hostAddress;
    }

    /**
     * Callbacks from startDiscovery, delivered on the main thread; onScanCanceled is part of the
     * contract too.
     */
    public interface GetIpListener {
        void onScanSuccess(ArrayList<ResultCameraAddrInfo> cameraAddrList);

        void onScanFailure();

        void onScanCanceled();
    }
}
