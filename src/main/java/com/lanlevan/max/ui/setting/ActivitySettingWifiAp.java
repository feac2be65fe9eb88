/*
 * Shows the camera's Wi-Fi name and address and lets the user switch the camera into access-point
 * mode. initViews fills the SSID asynchronously from the SDK and falls back to the phone's own
 * SSID, then wires the AP button to a confirm dialog. Confirming sends setWifiApMode, shows a
 * progress indicator and starts a 5000 ms timer that marks the camera disconnected unless the
 * command failed. cameraInfoHandler receives CameraManager messages between registration in
 * initViews and removal in onDestroy. A disconnected state there leads to onSuccessReturnMain,
 * which finishes the activity with result 2000, while the other codes raise low-battery and
 * SD-card dialogs.
 */
package com.lanlevan.max.ui.setting;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.connection.SocketManager;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.ui.ActivityWithToolbar;
import com.lanlevan.max.utils.NetworkUtils;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTTipDialog;

/**
 * 界面名称：摄像机设置 Wifi 设置
 */
public class ActivitySettingWifiAp extends ActivityWithToolbar {
    /**
     * tvSettingAP is both a label and the AP-mode button; its background shows whether a switch is
     * pending (grey border) or idle (yellow border).
     */
    private TextView tvSettingAP, tvSSID, tvSSIDAddr;
    /**
     * Holds the most recent SD-card result dialog; each of cases 39 to 43 assigns a fresh instance
     * here, and its OK listener dismisses through this field.
     */
    private DTTipDialog dtTipDialog;
    /**
     * Value 2000 differs from the framework's Activity.RESULT_OK of -1, so the caller must compare
     * the returned code against 2000 to detect a completed switch.
     */
    public final int RESULT_OK = 2000;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // The toolbar colour is set before the content view is inflated and returned to the base
        // class.
        setToolbarBackgroundColor(Color.parseColor("#262626"));
        return inflater.inflate(R.layout.activity_setting_wifi_ap, parent, attachToRoot);
    }

    @Override
    public void initViews() {
        setTitle(R.string.setting_camera_wifi);
        toggleToolLightMode(false);
        tvSettingAP = findViewById(R.id.tv_ap_mode);
        tvSSID = findViewById(R.id.tv_ssid);
        tvSSIDAddr = findViewById(R.id.tv_ssid_addr);

        // The SSID request completes asynchronously; until onSuccess runs, tvSSID keeps whatever
        // text the layout gives it.
        MaxSdk.getInstance().getWifiSSID(new CommandRequestListener<ResultWithStringParam>() {
            @Override
            public void onSuccess(ResultWithStringParam resultWithStringParam) {
                super.onSuccess(resultWithStringParam);

                // A null or empty parameter falls back to the SSID the phone reports, so the label
                // gets the prefix plus a value in both branches.
                if (resultWithStringParam.getParam() != null && !resultWithStringParam.getParam().isEmpty()) {
                    tvSSID.setText(F8Application.getAppContext().getString(R.string.setting_wifi_ap_ssid) + resultWithStringParam.getParam());
                } else {
                    tvSSID.setText(F8Application.getAppContext().getString(R.string.setting_wifi_ap_ssid) + NetworkUtils.getSSID(ActivitySettingWifiAp.this));
                }
            }

            // A failed SSID request changes nothing here; the label keeps its layout text.
            @Override
            public void onFailure(RvalCode rvalCode, String errorMsg) {
                super.onFailure(rvalCode, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

        // The address is read once at view setup and is not refreshed if the camera path changes
        // later.
        tvSSIDAddr.setText(F8Application.getAppContext().getString(R.string.setting_wifi_ap_addr) + SocketManager.getPathCamera());

        tvSettingAP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grey border marks the switch as in progress while the confirm dialog is open.
                tvSettingAP.setBackground(getResources().getDrawable(R.drawable.border_corner_797979_22dp));

                final DTTipDialog apDialog = new DTTipDialog(ActivitySettingWifiAp.this);
                apDialog.setTitle(F8Application.getAppContext().getString(R.string.setting_wifi_ap_dialog_tip));
                apDialog.setPositiveButtonText(F8Application.getAppContext().getString(R.string.cancel));
                // The positive button carries the cancel text; it only closes the dialog and
                // restores the yellow idle border, sending no command.
                apDialog.setOnPositiveClickListener(new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, DTDialog dialog) {
                        apDialog.dismiss();
                        tvSettingAP.setBackground(getResources().getDrawable(R.drawable.border_corner_ffd500_22dp));
                    }
                });

                // The negative button carries the OK text and is the one that actually starts the
                // AP switch.
                apDialog.setNegativeButtonText(F8Application.getAppContext().getString(R.string.ok));
                apDialog.setOnNegativeClickListener(new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, DTDialog dialog) {
                        // This progress is dismissed by the 5000 ms timer below or by
                        // onSuccessReturnMain, whichever runs first.
                        showProgress();
                        // A one-element array lets the anonymous listener set the flag, because
                        // captured locals must be effectively final; the delayed Runnable reads
                        // the same array.
                        final boolean[] apFailed = new boolean[1];
                        MaxSdk.getInstance().setWifiApMode(new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase resultBase) {
                                // Success is not acted on here; the activity reacts to the camera
                                // dropping the connection instead.
                                super.onSuccess(resultBase);
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String errorMsg) {
                                super.onFailure(rvalCode, errorMsg);
                                apFailed[0] = true;
                                // On failure the border returns to yellow so the user can try
                                // again.
                                tvSettingAP.setBackground(getResources().getDrawable(R.drawable.border_corner_ffd500_22dp));
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });

                        // The camera drops the connection while switching mode; treat it as disconnected after a delay
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                // The timer is posted whatever the command's outcome. The progress
                                // is dismissed 5000 ms after OK is pressed, and the camera is
                                // marked disconnected only if onFailure has not run.
                                if (!apFailed[0]) {
                                    // Passing null follows the SDK call's signature; the case 1
                                    // handler below shows the success dialog when the current
                                    // state is DISCONNECTED.
                                    CameraManager.getInstance().updateStateDisconnected(null);
                                }
                            }
                        }, 5000);
                    }
                });

                // The dialog is built anew on every click, so each tap gets its own listeners.
                apDialog.show();
            }
        });

        // Registration here must stay paired with removeCameraInfoListener in onDestroy, or the
        // manager keeps delivering messages to a destroyed activity.
        CameraManager.getInstance().addCameraInfoListener(cameraInfoHandler);
    }

    /**
     * Created during construction, so messages are handled on the looper of the thread that built
     * the activity, which lets the cases touch views directly.
     */
    private Handler cameraInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // camera connection state changed
                case 1: {
                    // The state is read from CameraManager, not from the message; states other
                    // than DISCONNECTED fall through and do nothing.
                    CameraManager.CameraConnectState connectState = CameraManager.getInstance().getmCurConnectState();

                    switch (connectState) {
                        case DISCONNECTED: {
                            onSuccessReturnMain();
                        }
                        break;
                    }
                }
                break;

                // battery at 10%
                case 7: {
                    // The isActivityTop guard keeps these tips from appearing while another screen
                    // is in front; the message is then simply dropped.
                    if (isActivityTop()) {
                        // The format fills the percentage into the low-power text, giving for
                        // example the 10% variant here and 20% in case 8.
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "10%"));
                    }
                }
                break;

                // battery at 20%
                case 8: {
                    if (isActivityTop()) {
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "20%"));
                    }
                }
                break;

                // SD card check started
                case 38: {
                    if (isActivityTop()) {
                        showMessageProgress(F8Application.getAppContext().getString(R.string.sdcard_check_not_move));
                        // Heartbeat is paused when the check starts; each of the five result
                        // cases, 39 to 43, resumes it before showing its outcome.
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                    }
                }
                break;

                // SD card check failed
                case 39: {
                    if (isActivityTop()) {
                        // Cases 39 to 43 follow the same steps: resume the heartbeat, dismiss the
                        // check progress, then show a single-button dialog that differs only in
                        // its title string.
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        dtTipDialog = new DTTipDialog(ActivitySettingWifiAp.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_error));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dtTipDialog.dismiss();
                            }
                        });

                        dtTipDialog.show();
                    }
                }
                break;

                // SD card check passed
                case 40: {
                    if (isActivityTop()) {
                        // Same sequence as case 39, with the passed-check title.
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        dtTipDialog = new DTTipDialog(ActivitySettingWifiAp.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_passed));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dtTipDialog.dismiss();
                            }
                        });

                        dtTipDialog.show();
                    }
                }
                break;

                // total SD card space too low
                case 41: {
                    if (isActivityTop()) {
                        // Same sequence, titled for low total space.
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        dtTipDialog = new DTTipDialog(ActivitySettingWifiAp.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_total_low));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dtTipDialog.dismiss();
                            }
                        });

                        dtTipDialog.show();
                    }
                }
                break;

                // SD card 1 space too low
                case 42: {
                    if (isActivityTop()) {
                        // Same sequence, titled for low space on card 1.
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        dtTipDialog = new DTTipDialog(ActivitySettingWifiAp.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_1_low));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dtTipDialog.dismiss();
                            }
                        });

                        dtTipDialog.show();
                    }
                }
                break;

                // SD card 2 space too low
                case 43: {
                    if (isActivityTop()) {
                        // Same sequence, titled for low space on card 2.
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        dtTipDialog = new DTTipDialog(ActivitySettingWifiAp.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_2_low));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dtTipDialog.dismiss();
                            }
                        });

                        dtTipDialog.show();
                    }
                }
                break;
            }
        }
    };

    @Override
    protected boolean configIsShowToolbar() {
        // These config overrides tell the base class to show the toolbar, its bottom line, title,
        // back view and status bar, with content not drawn under the toolbar.
        return true;
    }

    @Override
    protected boolean configIsShowToolbarBottomLine() {
        return true;
    }

    @Override
    protected boolean configIsShowTitle() {
        return true;
    }

    @Override
    protected boolean configIsShowBackView() {
        return true;
    }

    @Override
    protected boolean configIsOverLying() {
        return false;
    }

    @Override
    protected boolean configIsShowStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the handler set up in initViews; super.onDestroy runs first, so a message
        // already queued could still arrive before this line.
        CameraManager.getInstance().removeCameraInfoListener(cameraInfoHandler);
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
    }

    private void onSuccessReturnMain() {
        // Clears the AP-switch progress in case the disconnect arrives before the 5000 ms timer
        // fires.
        dismissProgress();

        final DTTipDialog disconnectDialog = new DTTipDialog(ActivitySettingWifiAp.this);
        disconnectDialog.setTitle(F8Application.getAppContext().getString(R.string.setting_wifi_station_success_tip));
        disconnectDialog.setCenterButtonText(F8Application.getAppContext().getString(R.string.ok));
        disconnectDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dialog) {
                disconnectDialog.dismiss();
                // Only the OK button of this dialog returns 2000 and closes the screen; the dialog
                // is shown each time a DISCONNECTED state is reported.
                setResult(RESULT_OK);
                finish();
            }
        });
        disconnectDialog.show();
    }
}
