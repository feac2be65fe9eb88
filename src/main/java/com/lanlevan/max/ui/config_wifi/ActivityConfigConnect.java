/*
 * Lets the user link the phone to a camera in one of three ways: by typing an IP address, by
 * opening the system Wi‑Fi settings, or by a UDP broadcast scan through WifiScanner whose results
 * appear in a DTListDialog. A connection is requested by pointing SocketManager at an IP and then
 * calling CameraManager.askToConnectCamera. Progress comes back as messages on mCameraInfoHandler,
 * which is registered in initViews and removed in onDestroy. On INIT_COMPLETED the preview screen
 * opens and this one finishes. If the user is still in Wi‑Fi settings at that moment,
 * isConnectCameraSuccess defers that step to onActivityResult.
 */
package com.lanlevan.max.ui.config_wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.f8sdk.connection.SocketManager;
import com.lanlevan.f8sdk.connection.SocketRequest;
import com.lanlevan.f8sdk.enitity.ResultCameraAddrInfo;
import com.lanlevan.f8sdk.type.MsgId;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.ui.ActivityPreview2;
import com.lanlevan.max.ui.ActivityWithToolbar;
import com.lanlevan.max.widget.DTListDialog;
import com.lanlevan.max.widget.DTToast;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 相机与手机Wifi连接界面
 */
public class ActivityConfigConnect extends ActivityWithToolbar implements View.OnClickListener, TextWatcher {
    /**
     * Set to SCANNING by onScanning and back to READY by onScanningEmpty or onScanningSuccess;
     * only the two back handlers read it.
     */
    enum EnumScanState {
        READY,
        SCANNING
    }

    /**
     * onActivityResult compares against this to detect the return from the Wi‑Fi settings screen.
     */
    private final int REQUEST_WIFI_SETTING = 1000;//跳转系统Wifi设置切换到相机Wifi的请求码
    private ImageView ivScanning, ivScanWifi;
    private TextView tvScanResult, tvScanning;
    private EditText etCameraIp;
    private EnumScanState enumScanState = EnumScanState.READY;
    private AnimationDrawable scanAnimationDrawable;
    /**
     * True from launching Wi‑Fi settings until onActivityResult; while true, INIT_COMPLETED does
     * not open the preview.
     */
    private boolean isToSettingWifi = false;//是否要跳转到系统Wifi设置
    /**
     * Set on INIT_COMPLETED so that onActivityResult can still open the preview after the settings
     * screen closes.
     */
    private boolean isConnectCameraSuccess = false;//是否连接相机成功

    private TextView tvSettingWifi;
    private RelativeLayout rlConnectIp;
    private ImageView ivConnectIP;
    /**
     * Holds the latest EditText text, refreshed by onTextChanged.
     */
    private String connectIp;
    /**
     * Set by CONNECTING, so that a later DISCONNECTED is reported as a failed attempt; a
     * DISCONNECTED with no CONNECTING before it shows nothing.
     */
    private boolean isCameraConnected = false;
    /**
     * Dialog built from the most recent non-empty scan result.
     */
    private DTListDialog dtListDialog;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean inflateToParent) {
        // The view is returned unattached whatever inflateToParent says.
        return inflater.inflate(R.layout.activity_config_connect, container, false);
    }

    @Override
    public void initViews() {
        toggleToolLightMode(false);
        setTitle("");
        rlConnectIp = (RelativeLayout) findViewById(R.id.rl_connect_ip);
        tvSettingWifi = (TextView) findViewById(R.id.tv_setting_wifi);
        ivConnectIP = (ImageView) findViewById(R.id.iv_connect_ip);
        ivScanWifi = (ImageView) findViewById(R.id.iv_scan_wifi);
        tvScanResult = (TextView) findViewById(R.id.tv_scan_result);
        etCameraIp = (EditText) findViewById(R.id.et_connect_ip);
        ivScanning = (ImageView) findViewById(R.id.iv_scanning);
        tvScanning = (TextView) findViewById(R.id.tv_scanning);

        tvSettingWifi.setOnClickListener(this);
        ivConnectIP.setOnClickListener(this);
        ivScanWifi.setOnClickListener(this);
        tvScanResult.setOnClickListener(this);

        // The listener is added before setText, so onTextChanged fires for the saved IP and
        // connectIp starts with that value.
        etCameraIp.addTextChangedListener(this);
        etCameraIp.setText(getDefaultIp());
        // Puts the cursor after the restored IP so the user can edit its end directly.
        etCameraIp.setSelection(etCameraIp.getText().length());
        etCameraIp.setInputType(InputType.TYPE_CLASS_PHONE);
        // Touching the outer layout hides the soft keyboard; returning false lets the touch carry
        // on to other handlers.
        findViewById(R.id.ll_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etCameraIp.getWindowToken(), 0);
                return false;
            }
        });
        // Paired with removeCameraInfoListener in onDestroy; without the removal the CameraManager
        // singleton would keep posting to a destroyed activity.
        CameraManager.getInstance().addCameraInfoListener(mCameraInfoHandler);
    }

    /**
     * Set by message 49 so that the DISCONNECTED that follows skips the generic failure tip,
     * because the "connected by other" tip has already been shown; that DISCONNECTED branch clears
     * it again.
     */
    private boolean isConnectOther = false;
    /**
     * Created with no explicit Looper during field initialisation, so it runs on the activity's
     * main thread. The message code 1 means the state changed, and the new state is read from
     * CameraManager rather than from the message; code 49 means another device already holds the
     * camera.
     */
    private Handler mCameraInfoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1: // 相机连接状态变化
                    CameraManager.CameraConnectState cameraConnectState = CameraManager.getInstance().getmCurConnectState();
                    switch (cameraConnectState){
                        case DISCONNECTED:
                            Timber.i("DISCONNECTED");
                            // Hides progress, then reports a failure only when a CONNECTING was
                            // seen first, and clears isCameraConnected so each attempt is reported
                            // at most once.
                            dismissMessageProgress();
                            // 判断是否相机连接失败
                            if (isCameraConnected) {
                                if (!isConnectOther) {
                                    tipWithIcon(false, F8Application.getAppContext().getString(R.string.main_camera_connect_failed), 0);
                                } else {
                                    isConnectOther = false;
                                }
                                isCameraConnected = false;
                            }
                            break;

                        case CONNECTING:
                            Timber.i("CONNECTING");
                            isCameraConnected = true;
                            showMessageProgress(F8Application.getAppContext().getString(R.string.main_camera_connecting));
                            break;

                        case WIFI_CAMERA_CONNECTED:
                            Timber.i("WIFI_CAMERA_CONNECTED");
                            break;

                        case INIT_COMPLETED:
                            Timber.i("INIT_COMPLETED");
                            dismissMessageProgress();
                            // While the user is in Wi‑Fi settings the activity stays open;
                            // onActivityResult later uses isConnectCameraSuccess to open the
                            // preview.
                            if(!isToSettingWifi){
                                startPreviewActivity();
                                finish();
                            }
                            isConnectCameraSuccess = true;
                            break;

                        default:
                            break;
                    }
                    break;

                case 49: // 相机已被其他设备连接
                    dismissMessageProgress();
                    isConnectOther = true;
                    // Marks the connection as dropped with the "connected by others" code.
                    CameraManager.getInstance().updateStateDisconnected(RvalCode.RET_CONNECT_OTHRES);
                    tipWithIcon(false, F8Application.getAppContext().getString(R.string.main_camera_connected_by_other), 0);
                    break;

                default:
                    break;
            }
        }
    };

    private void startPreviewActivity() {
        startActivity(new Intent(this, ActivityPreview2.class));
    }

    /**
     * Sends the SCAN_WIFI request as JSON ending in CRLF, with token 0, as the broadcast payload.
     * WifiScanner posts its callbacks to the main looper, so the UI changes here run on the UI
     * thread. An empty or null list shows the failure text; a non-empty list shows the picker
     * dialog.
     */
    private void scanWifi() {
        onScanning();
        SocketRequest request = new SocketRequest(MsgId.SCAN_WIFI);
        request.setToken(0);

        WifiScanner.getInstance().startDiscovery(request.getJson() + "\r\n", new WifiScanner.GetIpListener() {
            @Override
            public void onScanSuccess(final ArrayList<ResultCameraAddrInfo> cameraAddrList) {
                if (cameraAddrList == null || cameraAddrList.size() == 0) {
                    onScanningEmpty();
                    return;
                }
                for (ResultCameraAddrInfo resultCameraAddrInfo : cameraAddrList) {
                    Timber.i("搜索到的相机 IP:" + resultCameraAddrInfo.getParam().getIp() + ",mac:" + resultCameraAddrInfo.getParam().getMac()
                            + ",serialNumber :" + resultCameraAddrInfo.getParam().getSerialnumber());
                }
                onScanningSuccess();
                dtListDialog = new DTListDialog(ActivityConfigConnect.this);
                dtListDialog.setCameraAddrList(cameraAddrList);
                dtListDialog.show();
            }

            @Override
            public void onScanFailure() {
                Timber.i("搜索失败");
                dismissProgress();
                onScanningEmpty();
            }

            @Override
            public void onScanCanceled() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // In each branch the connect request is only an ask; the result arrives later through
        // mCameraInfoHandler.
        switch (v.getId()) {
            case R.id.tv_setting_wifi: // 系统Wifi设置切换到相机wifi
                Intent wifiSettingsIntent = new Intent();
                wifiSettingsIntent.setAction(Settings.ACTION_WIFI_SETTINGS);   //直接进入手机中的wifi网络设置界面
                startActivityForResult(wifiSettingsIntent, REQUEST_WIFI_SETTING);
                // Raised after launching settings, so an INIT_COMPLETED that arrives while
                // settings is showing leaves this activity in place.
                isToSettingWifi = true;
                break;

            case R.id.iv_scan_wifi: // wifi扫描设备
                scanWifi();
                break;

            case R.id.tv_scan_result:
                break;

            // Rejects empty text first, then anything isIPAddress refuses. The IP is saved as the
            // default only after the connect request has been sent, whether or not the connection
            // later succeeds.
            case R.id.iv_connect_ip:
                Timber.i("连接相机IP地址:" + etCameraIp.getText().toString());
                String ip = etCameraIp.getText().toString();
                if (ip.isEmpty()) {
                    DTToast.getInstance(this).shortShow(R.string.config_wifi_ip_not_empty);
                    return;
                }
                if (!isIPAddress(ip)) {
                    DTToast.getInstance(this).shortShow(R.string.config_wifi_ip_unavailable);
                    return;
                }
                SocketManager.setPathCamera(etCameraIp.getText().toString());
                CameraManager.getInstance().askToConnectCamera();
                setDefaultIp(ip);
                break;
        }
    }

    /**
     * Reads key "ip" from the private "config_ip" preferences, giving an empty string if nothing
     * has been saved.
     */
    public String getDefaultIp() {
        return getSharedPreferences("config_ip", Context.MODE_PRIVATE).getString("ip", "");
    }

    /**
     * commit writes synchronously, here on the UI thread, so the value is on disk before the
     * method returns.
     */
    public void setDefaultIp(String ip) {
        getSharedPreferences("config_ip", Context.MODE_PRIVATE).edit().putString("ip", ip).commit();
    }

    /**
     * 搜索Wifi中
     */
    private void onScanning() {
        // Locks the manual controls and greys their borders so no connection can be started during
        // a scan, and swaps the scan button for the animation.
        enumScanState = EnumScanState.SCANNING;
        tvSettingWifi.setEnabled(false);
        ivConnectIP.setEnabled(false);
        etCameraIp.setEnabled(false);
        tvSettingWifi.setBackground(getResources().getDrawable(R.drawable.border_corner_979797_15dp));
        rlConnectIp.setBackground(getResources().getDrawable(R.drawable.border_corner_979797_3dp));
        ivConnectIP.setBackground(getResources().getDrawable(R.drawable.border_corner_a6a6a6_right_3dp));
        ivScanWifi.setVisibility(View.GONE);
        tvScanResult.setVisibility(View.GONE);
        ivScanning.setVisibility(View.VISIBLE);
        tvScanning.setVisibility(View.VISIBLE);
        // The ImageView's drawable must be an AnimationDrawable or the cast throws. Both
        // onScanningEmpty and onScanningSuccess stop this stored instance, so they rely on
        // onScanning having run first.
        scanAnimationDrawable = (AnimationDrawable) ivScanning.getDrawable();
        scanAnimationDrawable.start();
    }

    /**
     * 搜索扫描Wifi为空
     */
    private void onScanningEmpty() {
        // Undoes everything onScanning did and shows the failure text; it differs from
        // onScanningSuccess only in that text.
        enumScanState = EnumScanState.READY;
        tvSettingWifi.setEnabled(true);
        ivConnectIP.setEnabled(true);
        etCameraIp.setEnabled(true);
        tvSettingWifi.setBackground(getResources().getDrawable(R.drawable.border_corner_ffffff_15dp));
        rlConnectIp.setBackground(getResources().getDrawable(R.drawable.border_corner_ffffff_3dp));
        ivConnectIP.setBackground(getResources().getDrawable(R.drawable.border_corner_ffd500_right_3dp));
        ivScanWifi.setVisibility(View.VISIBLE);
        tvScanResult.setVisibility(View.VISIBLE);
        ivScanning.setVisibility(View.GONE);
        tvScanning.setVisibility(View.GONE);
        scanAnimationDrawable.stop();
        tvScanResult.setText(R.string.config_wifi_scan_failure);
    }

    /**
     * 搜索扫描Wifi成功
     */
    private void onScanningSuccess() {
        // Same restore as onScanningEmpty, but the result line shows the auto-scan text.
        enumScanState = EnumScanState.READY;
        tvSettingWifi.setEnabled(true);
        ivConnectIP.setEnabled(true);
        etCameraIp.setEnabled(true);
        tvSettingWifi.setBackground(getResources().getDrawable(R.drawable.border_corner_ffffff_15dp));
        rlConnectIp.setBackground(getResources().getDrawable(R.drawable.border_corner_ffffff_3dp));
        ivConnectIP.setBackground(getResources().getDrawable(R.drawable.border_corner_ffd500_right_3dp));
        ivScanWifi.setVisibility(View.VISIBLE);
        tvScanResult.setVisibility(View.VISIBLE);
        ivScanning.setVisibility(View.GONE);
        tvScanning.setVisibility(View.GONE);
        scanAnimationDrawable.stop();
        tvScanResult.setText(R.string.config_wifi_scan_auto);
    }

    @Override
    protected void onBackViewClicked() {
        // During a scan, discovery is stopped before finishing so that the broadcast and receive
        // loops end with the screen. Otherwise the base class handles the back action.
        if (enumScanState == EnumScanState.SCANNING) {
            WifiScanner.getInstance().stopDiscovery();
            finish();
        } else {
            super.onBackViewClicked();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as onBackViewClicked, for the hardware back key.
        if (enumScanState == EnumScanState.SCANNING) {
            WifiScanner.getInstance().stopDiscovery();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so any return from settings clears the flag. If
        // INIT_COMPLETED arrived meanwhile, the preview opens now.
        if (requestCode == REQUEST_WIFI_SETTING) {
            isToSettingWifi = false;
            if (isConnectCameraSuccess) {
                startPreviewActivity();
                finish();
            }
        }
    }

    public static boolean isIPAddress(String ipAddr) {
        String ADDRESS_PATTERN = "\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";
        Pattern pattern = Pattern.compile(ADDRESS_PATTERN);

        return pattern.matcher(ipAddr).matches();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only this callback does work; the other two TextWatcher methods are empty.
        connectIp = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraManager.getInstance().removeCameraInfoListener(mCameraInfoHandler);
    }

    /**
     * These overrides configure the base toolbar: shown, with back view and title, no bottom line,
     * status bar shown, and content not overlaid.
     */
    @Override
    protected boolean configIsOverLying() {
        return false;
    }

    @Override
    protected boolean configIsShowBackView() {
        return true;
    }

    @Override
    protected boolean configIsShowTitle() {
        return true;
    }

    @Override
    protected boolean configIsShowToolbar() {
        return true;
    }

    @Override
    protected boolean configIsShowToolbarBottomLine() {
        return false;
    }

    @Override
    protected boolean configIsShowStatusBar() {
        return true;
    }
}
