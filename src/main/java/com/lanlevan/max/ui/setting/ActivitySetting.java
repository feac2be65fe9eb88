/*
 * Settings screen for a camera and for the app. initViews finds each menu row, sets the rows'
 * click listeners, fills or clears the camera rows to match the current connection, and registers
 * mCameraInfoHandler with CameraManager; onDestroy removes that handler. The handler reacts to
 * connection changes, light-frequency updates, low-power warnings and SD card check results.
 * onClick either opens a sub-screen or sends a camera command through MaxSdk (Wi-Fi mode query,
 * factory reset, SD card format). When either Wi-Fi sub-screen returns result code 2000,
 * onActivityResult closes this screen.
 */
package com.lanlevan.max.ui.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.camera.CameraSettingState;
import com.lanlevan.max.ui.ActivityGuide;
import com.lanlevan.max.ui.ActivityWithToolbar;
import com.lanlevan.max.upgrade.app.AppUpgradeManager;
import com.lanlevan.max.upgrade.firmware.FirmwareNetInfo;
import com.lanlevan.max.upgrade.firmware.FirmwareUpdateInfo;
import com.lanlevan.max.upgrade.firmware.FirmwareUpgradeManager;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.max.widget.DTToast;
import com.lanlevan.max.widget.SetMenuView;
import com.lanlevan.max.widget.swichbutton.SwitchButton;
import com.lanlevan.module.app.AppLanguageState;
import com.lanlevan.module.app.EnumLanguage;

import java.util.Locale;

/**
 * Rows that use this activity as their listener are routed through onClick by view id. Some rows
 * get their own anonymous listener instead, which replaces this one.
 */
public class ActivitySetting extends ActivityWithToolbar implements View.OnClickListener {

    /**
     * These fields are assigned in initViews and used by the later methods. Any method that
     * touches a row must run after initViews.
     */
    private SetMenuView smVideoCodecType, smWifiCountryCode,
            smLightFreq, smFormatSdcard, smResetFactory, smAppVersion, smFirmwareVersion, smLanguage, smCameraSerial,
            smHelp, smFeedback, smAbout, smTerms, smPolicy, smWifiSetting, smGuide;


    /**
     * groupCameraSetting holds the camera-dependent rows. onCameraConnected and
     * onCameraDisconnected enable or disable it as a whole.
     */
    private ViewGroup groupCameraSetting, groupAbout, groupMore;

    private SwitchButton sbSaveSingleSource, sbSave2dSource;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        // The colour is opaque ARGB and is set before the content view is inflated.
        setToolbarBackgroundColor(0xFF262626);
        return inflater.inflate(R.layout.activity_setting, container, false);
    }

    /**
     * Each config hook returns a constant. Together they ask the base activity for a title, a
     * toolbar with a bottom line, a back view and a status bar, with no overlying content.
     */
    @Override
    protected boolean configIsShowTitle() {
        return true;
    }

    @Override
    protected boolean configIsShowToolbar() {
        return true;
    }

    @Override
    protected boolean configIsOverLying() {
        return false;
    }

    @Override
    protected boolean configIsShowToolbarBottomLine() {
        return true;
    }

    @Override
    protected boolean configIsShowBackView() {
        return true;
    }

    @Override
    protected boolean configIsShowStatusBar() {
        return true;
    }

    @Override
    public void initViews() {

        toggleToolLightMode(false);

        setTitle(R.string.setting);

        groupCameraSetting = (ViewGroup) findViewById(R.id.group_camera_setting);
        smVideoCodecType = (SetMenuView) findViewById(R.id.setting_video_codec_type);

        smWifiCountryCode = (SetMenuView) findViewById(R.id.setting_wifi_country_code);

        smLightFreq = (SetMenuView) findViewById(R.id.setting_light_freq);

        smFormatSdcard = (SetMenuView) findViewById(R.id.setting_sdcard_format);

        smWifiSetting = (SetMenuView) findViewById(R.id.setting_wifi_setting);

        smResetFactory = (SetMenuView) findViewById(R.id.setting_reset_factory);

        smFirmwareVersion = (SetMenuView) findViewById(R.id.setting_firmware_version);
        smCameraSerial = (SetMenuView) findViewById(R.id.setting_camera_serial);
        smAppVersion = (SetMenuView) findViewById(R.id.setting_app_version);
        smLanguage = (SetMenuView) findViewById(R.id.setting_lauguage);

        smHelp = (SetMenuView) findViewById(R.id.setting_help);
        smFeedback = (SetMenuView) findViewById(R.id.setting_feedback);
        smAbout = (SetMenuView) findViewById(R.id.setting_about_detu);
        smGuide = (SetMenuView) findViewById(R.id.setting_guide_page);

        smTerms = (SetMenuView) findViewById(R.id.setting_terms);
        smPolicy = (SetMenuView) findViewById(R.id.setting_service_support);

        smWifiCountryCode.setOnClickListener(this);
        smLightFreq.setOnClickListener(this);
        smFormatSdcard.setOnClickListener(this);
        smResetFactory.setOnClickListener(this);
        smWifiSetting.setOnClickListener(this);
        smAppVersion.setOnClickListener(this);
        // The app version is filled in at once because it does not depend on the camera.
        smAppVersion.updateValue(F8Application.getAppVersion());
        smLanguage.setOnClickListener(this);

        smFeedback.setOnClickListener(this);
        smAbout.setOnClickListener(this);
        smGuide.setOnClickListener(this);
        smTerms.setOnClickListener(this);
        smPolicy.setOnClickListener(this);


        // The current connection state is applied first. The handler is registered after that, so
        // later state changes arrive as messages instead of being read here.
        if (CameraManager.getInstance().isCameraConnected()) {
            onCameraConnected();
        } else {
            onCameraDisconnected();
        }

        CameraManager.getInstance().addCameraInfoListener(mCameraInfoHandler);

        // APP版本
        if (AppUpgradeManager.getInstance().compareVersion()) {
            smAppVersion.toggleNewVisibility(true);
            smAppVersion.toggleMenuGoVisibility(true);
            smAppVersion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivitySetting.this, ActivitySettingAppUpgrade.class);
                    intent.putExtra("is_new_version", true);
                    startActivity(intent);
                }
            });
        } else {
            smAppVersion.toggleNewVisibility(false);
            smAppVersion.toggleMenuGoVisibility(false);

        }

        // 固件版本
        if (CameraManager.getInstance().isCameraConnected()) {
            // The isEmpty test comes first and && short-circuits, so compareVersion only ever
            // receives a non-empty version string.
            if (!CameraSettingState.getInstance().getHostFirmwareVersion().isEmpty() && FirmwareUpgradeManager.getInstance().compareVersion(CameraSettingState.getInstance().getHostFirmwareVersion())) {
                smFirmwareVersion.toggleNewVisibility(true);
                smFirmwareVersion.toggleMenuGoVisibility(true);
                smFirmwareVersion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The firmware info is read from preferences at tap time, not at setup.
                        // tipFirmwareUpgradeDialog shows nothing if that info is null.
                        tipFirmwareUpgradeDialog(FirmwareUpdateInfo.getFwNetInfoInPreferences());
                    }
                });
            } else {
                smFirmwareVersion.toggleMenuGoVisibility(false);
                smFirmwareVersion.toggleNewVisibility(false);
            }
        }

    }

    @Override
    public void updateUICauseChangeLanguage() {
        super.updateUICauseChangeLanguage();

        smVideoCodecType.updateTitle(F8Application.getAppContext().getString(R.string.menu_setting_record_entype));
        smWifiCountryCode.updateTitle(F8Application.getAppContext().getString(R.string.setting_wifi_country_code));
        smLightFreq.updateTitle(F8Application.getAppContext().getString(R.string.setting_light_freq));
        smFormatSdcard.updateTitle(F8Application.getAppContext().getString(R.string.setting_sdcard_format));
        smResetFactory.updateTitle(F8Application.getAppContext().getString(R.string.setting_camera_reset));
        smFirmwareVersion.updateTitle(F8Application.getAppContext().getString(R.string.setting_firmware_version));
        smCameraSerial.updateTitle(F8Application.getAppContext().getString(R.string.setting_camera_serial));
        smAppVersion.updateTitle(F8Application.getAppContext().getString(R.string.setting_app_version));
        smLanguage.updateTitle(F8Application.getAppContext().getString(R.string.setting_lauguage));
        smHelp.updateTitle(F8Application.getAppContext().getString(R.string.setting_help));
        smFeedback.updateTitle(F8Application.getAppContext().getString(R.string.setting_feedback));
        smAbout.updateTitle(F8Application.getAppContext().getString(R.string.setting_about_detu));
        smTerms.updateTitle(F8Application.getAppContext().getString(R.string.setting_terms));
        smPolicy.updateTitle(F8Application.getAppContext().getString(R.string.setting_service_support));


        // Values that come from string arrays are only re-read while connected, because
        // disconnected rows hold empty strings. Each array is indexed by enum ordinal, so its
        // entries must follow the enum's declaration order. For example, a light frequency with
        // ordinal 1 shows the second entry of setting_light_freq.
        if (CameraManager.getInstance().isCameraConnected()) {
            smWifiCountryCode.updateValue(F8Application.getAppContext().getResources().getStringArray(R.array.setting_country_code)[CameraSettingState.getInstance().getCountryCode().ordinal()]);
            smLightFreq.updateValue(F8Application.getAppContext().getResources().getStringArray(R.array.setting_light_freq)[CameraSettingState.getInstance().getLightFreq().ordinal()]);
            smFirmwareVersion.updateValue(CameraSettingState.getInstance().getHostFirmwareVersion());
            smCameraSerial.updateValue(CameraSettingState.getInstance().getSerialNum());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        String[] languages = getResources().getStringArray(R.array.setting_language);
        smLanguage.updateValue(languages[AppLanguageState.getInstance().getLanguage().value]);
    }

    /**
     * Only the group and its direct children change; grandchildren are left as they are. For
     * example, views nested inside a SetMenuView child keep their own enabled state.
     */
    public static void setChildrenEnabled(ViewGroup viewGroup, boolean flag) {
        viewGroup.setEnabled(flag);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            // 处理ViewGroup的子View
            viewGroup.getChildAt(i).setEnabled(flag);
        }
    }

    /**
     * The values come from CameraSettingState, which must already hold the camera's settings when
     * this runs. Both the initial setup and the handler's connected case call this method.
     */
    private void onCameraConnected() {
        setChildrenEnabled(groupCameraSetting, true);
        smWifiCountryCode.updateValue(F8Application.getAppContext().getResources().getStringArray(R.array.setting_country_code)[CameraSettingState.getInstance().getCountryCode().ordinal()]);
        smLightFreq.updateValue(F8Application.getAppContext().getResources().getStringArray(R.array.setting_light_freq)[CameraSettingState.getInstance().getLightFreq().ordinal()]);
        smFirmwareVersion.updateValue(CameraSettingState.getInstance().getHostFirmwareVersion());
        smCameraSerial.updateValue(CameraSettingState.getInstance().getSerialNum());

        // The same rule as in initViews applies: the new-version marker, the arrow and the dialog
        // listener appear only for a non-empty host firmware version that compareVersion accepts.
        if (!CameraSettingState.getInstance().getHostFirmwareVersion().isEmpty() && FirmwareUpgradeManager.getInstance().compareVersion(CameraSettingState.getInstance().getHostFirmwareVersion())) {
            smFirmwareVersion.toggleNewVisibility(true);
            smFirmwareVersion.toggleMenuGoVisibility(true);
            smFirmwareVersion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipFirmwareUpgradeDialog(FirmwareUpdateInfo.getFwNetInfoInPreferences());
                }
            });
        } else {
            smFirmwareVersion.toggleMenuGoVisibility(false);
            smFirmwareVersion.toggleNewVisibility(false);
        }


    }

    /**
     * The rows are cleared with empty strings instead of being hidden. The firmware markers are
     * turned off so no upgrade hint appears without a camera.
     */
    private void onCameraDisconnected() {
        setChildrenEnabled(groupCameraSetting, false);
        smWifiCountryCode.updateValue("");
        smLightFreq.updateValue("");
        smFirmwareVersion.updateValue("");
        smCameraSerial.updateValue("");
        smFirmwareVersion.toggleMenuGoVisibility(false);
        smFirmwareVersion.toggleNewVisibility(false);

    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs it. For an
     * activity field that is the main thread, so handleMessage may touch views directly.
     */
    private Handler mCameraInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The what codes are matched literally. Codes not listed here are ignored.
            switch (msg.what) {
                case 1: {
                    // The state is read from CameraManager at handling time instead of from the
                    // message. Both DISCONNECTED and WIFI_OTHER_CONNECTED clear the rows. Any
                    // other state leaves the rows as they were.
                    CameraManager.CameraConnectState curConnectState = CameraManager.getInstance().getmCurConnectState();
                    switch (curConnectState) {
                        case INIT_COMPLETED:
                            onCameraConnected();
                            break;
                        case DISCONNECTED://断开连接
                            onCameraDisconnected();
                            break;

                        case WIFI_OTHER_CONNECTED:
                            onCameraDisconnected();
                            break;

                        default:
                            break;
                    }
                }
                break;
                case 2: {
                    CameraManager.CameraMode curMode = (CameraManager.CameraMode) msg.obj;
                }
                break;

                case 11: {
                    // msg.obj must be a non-null String, because a switch on a null String throws
                    // NullPointerException. Keys other than the two listed do nothing.
                    String dataType = (String) msg.obj;
                    switch (dataType) {
                        case "audio_type": {

                        }
                        break;

                        case "light_freq": {
                            String lightFreqs[] = getResources().getStringArray(R.array.setting_light_freq);
                            // The new value is re-read from CameraSettingState rather than from
                            // the message. The array is indexed by ordinal, as in
                            // updateUICauseChangeLanguage.
                            smLightFreq.updateValue(lightFreqs[CameraSettingState.getInstance().getLightFreq().ordinal()]);
                        }
                        break;
                    }
                }
                break;
                case 7: {
                    // Warnings are shown only while this activity is on top. The literal
                    // percentage fills the format slot in tip_low_power.
                    if (isActivityTop()) {
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "10%"));
                        // 10%
                    }
                }
                break;
                case 8: {
                    if (isActivityTop()) {
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "20%"));
                        // 20%
                    }
                }
                break;
                case 38: {
                    if (isActivityTop()) {
                        // The progress dialog and the heartbeat pause started here are undone by
                        // whichever of cases 39 to 43 arrives next. Each of those resumes the
                        // heartbeat and dismisses the progress before showing its own result
                        // dialog.
                        showMessageProgress(F8Application.getAppContext().getString(R.string.sdcard_check_not_move));
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                    }
                }
                break;
                case 39: {
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();
                        // Each result dialog has one centre button that only dismisses it. Cases
                        // 40 to 43 repeat this pattern and differ only in the title string.
                        final DTTipDialog dtTipDialog = new DTTipDialog(ActivitySetting.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_error));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View v, DTDialog dialog) {
                                dtTipDialog.dismiss();
                            }
                        });
                        dtTipDialog.show();
                    }
                }
                break;
                case 40: {
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();
                        final DTTipDialog dtOkTipDialog = new DTTipDialog(ActivitySetting.this);
                        dtOkTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_passed));
                        dtOkTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View v, DTDialog dialog) {
                                dtOkTipDialog.dismiss();
                            }
                        });
                        dtOkTipDialog.show();
                    }
                }
                break;

                case 41: {

                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();
                        final DTTipDialog dtShowCardsDialog = new DTTipDialog(ActivitySetting.this);
                        dtShowCardsDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_total_low));
                        dtShowCardsDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View v, DTDialog dialog) {
                                dtShowCardsDialog.dismiss();
                            }
                        });
                        dtShowCardsDialog.show();
                    }

                }
                break;

                case 42: {

                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();
                        final DTTipDialog dtShowCard1Dialog = new DTTipDialog(ActivitySetting.this);
                        dtShowCard1Dialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_1_low));
                        dtShowCard1Dialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View v, DTDialog dialog) {
                                dtShowCard1Dialog.dismiss();
                            }
                        });
                        dtShowCard1Dialog.show();
                    }

                }
                break;
                case 43: {

                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();
                        final DTTipDialog dtShowCard2Dialog = new DTTipDialog(ActivitySetting.this);
                        dtShowCard2Dialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_2_low));
                        dtShowCard2Dialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View v, DTDialog dialog) {
                                dtShowCard2Dialog.dismiss();
                            }
                        });
                        dtShowCard2Dialog.show();
                    }

                }
                break;

            }

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

        CameraManager.getInstance().removeCameraInfoListener(mCameraInfoHandler);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.setting_wifi_setting:
                // 1. 查询wifi mode
                MaxSdk.getInstance().getWifiMode(new CommandRequestListener<ResultWithStringParam>() {
                    @Override
                    public void onSuccess(ResultWithStringParam requestWifiData) {
                        super.onSuccess(requestWifiData);
                        if (requestWifiData == null || requestWifiData.getParam() == null) {
                            return;
                        }

                        if (requestWifiData.getParam().equals("sta")) {// 已经是station 显示ap设置
                            Intent intent = new Intent(ActivitySetting.this, ActivitySettingWifiAp.class);
                            // These screens are started for a result so that onActivityResult can
                            // close this screen when they report 2000.
                            startActivityForResult(intent, REQUEST_AP);
                        } else if (requestWifiData.getParam().equals("ap")) {// ap显示station设置
                            Intent intent = new Intent(ActivitySetting.this, ActivitySettingWifiStation.class);
                            startActivityForResult(intent, REQUEST_STATION);
                        }

                    }

                    @Override
                    public void onFailure(RvalCode errorEnum, String s) {
                        super.onFailure(errorEnum, s);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

                break;
            case R.id.setting_feedback:
                Intent intentFeedback = new Intent(ActivitySetting.this, ActivitySettingFeedBack.class);
                startActivity(intentFeedback);
                break;

            case R.id.setting_about_detu:
                Intent intentAbout = new Intent(ActivitySetting.this, ActivitySettingAbout.class);
                startActivity(intentAbout);
                break;

            case R.id.setting_audio_type:
                Intent intentAudio = new Intent(ActivitySetting.this, ActivitySettingAudioType.class);
                startActivity(intentAudio);
                break;

            case R.id.setting_reset_factory:

                // A confirmation dialog runs first, and the reset is sent only from its confirm
                // button.
                tipWithCancelButton("", getString(R.string.setting_camera_reset_tip), R.string.setting_camera_reset_restore, R.string.cancel, new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View v, DTDialog dialog) {
                        dialog.dismiss();
                        showProgress();
                        MaxSdk.getInstance().recoverFactorySetting(new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase resultBase) {
                                super.onSuccess(resultBase);
                                // 恢复出厂设置
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        final DTTipDialog dtTipDialog = new DTTipDialog(ActivitySetting.this);
                                        dtTipDialog.setCenterButtonText(F8Application.getAppContext().getString(R.string.ok));
                                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.setting_camera_reset_success_tip));
                                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                                            @Override
                                            public void onClick(View v, DTDialog dialog) {
                                                dtTipDialog.dismiss();
                                            }
                                        });

                                        dtTipDialog.show();
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onFailure(RvalCode errorEnum, String s) {
                                super.onFailure(errorEnum, s);
                                // On failure, the progress is dismissed at once and a failure tip
                                // replaces the success dialog. Nothing is delayed.
                                dismissProgress();
                                tipWithCenterButton(R.string.setting_camera_reset_failed);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();

                            }
                        });

                    }
                });


                break;

            case R.id.setting_sdcard_format:


                // Formatting is refused in any of the three recording modes. The return leaves
                // onClick entirely, and formatSdcard is not called.
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORDING) {
                    tipWithCenterButton(R.string.preview_tip_stop_record_first);
                    return;
                }
                formatSdcard();
                break;

            case R.id.setting_lauguage:
                Intent intentLauguage = new Intent(ActivitySetting.this, ActivitySettingLanguage.class);
                startActivity(intentLauguage);
                break;

            case R.id.setting_service_support:
                Intent intentService = new Intent(ActivitySetting.this, ActivitySettingServiceSupport.class);
                startActivity(intentService);
                break;

            case R.id.setting_light_freq:

                Intent intentLightfreq = new Intent(ActivitySetting.this, ActivitySettingLightFreq.class);
                startActivity(intentLightfreq);

                break;

            case R.id.setting_wifi_country_code:
                Intent intentCountry = new Intent(ActivitySetting.this, ActivitySettingCountryCode.class);
                startActivity(intentCountry);
                break;


            case R.id.setting_guide_page:

                // Both extras are passed with the literal values shown. Their effect is decided by
                // ActivityGuide.
                Intent guideIntent = new Intent(ActivitySetting.this, ActivityGuide.class);
                guideIntent.putExtra("is_start_main", false);
                guideIntent.putExtra("must_show_guide", true);
                startActivity(guideIntent);
                break;

            case R.id.setting_terms:
                // The URL depends on the app language at tap time. It is logged before the web
                // view opens.
                Timber.i("UrlService :" + getUrlService());

                ActivityWebView.startWebViewActivity(ActivitySetting.this, getUrlService(), "");
                break;


        }
    }


    /**
     * The two request codes tell the Wi-Fi sub-screens apart. RESULT_OK here is this class's own
     * field with value 2000, and that value is what onActivityResult compares against.
     */
    public final int REQUEST_AP = 1000;
    public final int REQUEST_STATION = 1001;
    public final int RESULT_OK = 2000;

    public String getUrlService() {
        // Only the suffix in the page name changes. ENGLISH gives "_en" and TAIWAN gives "_zh-tw".
        // CHINESE and every other language, including AUTO, get an empty suffix. For example,
        // TAIWAN yields a page ending in service_zh-tw.html.
        EnumLanguage lauguage = AppLanguageState.getInstance().getLanguage();
        if (lauguage == EnumLanguage.ENGLISH) {
            return String.format("http://help-static.example/application/views/help/service%s.html", "_en");
        } else if (lauguage == EnumLanguage.TAIWAN) {
            return String.format("http://help-static.example/application/views/help/service%s.html", "_zh-tw");
        } else if (lauguage == EnumLanguage.CHINESE) {
            return String.format("http://help-static.example/application/views/help/service%s.html", "");
        } else {
            return String.format("http://help-static.example/application/views/help/service%s.html", "");
        }
    }


    /**
     * The heartbeat is paused once the format is confirmed. It is resumed in onFinish of
     * the format request.
     */
    private void formatSdcard() {
        tipWithCancelButton("", getString(R.string.format_tip), R.string.ok,
                R.string.cancel, new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View v, DTDialog dialog) {
                        // The confirmation dialog is dismissed before the progress is shown, so
                        // the two never appear together.
                        dialog.dismiss();
                        showProgress();
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                        // onSuccess and onFailure only report the outcome, a long toast or a
                        // failure tip. Progress cleanup is left to onFinish, which runs for both
                        // outcomes.
                        MaxSdk.getInstance().formatSdCard(new CommandRequestListener<ResultWithStringParam>() {
                            @Override
                            public void onSuccess(ResultWithStringParam resultWithStringParam) {
                                super.onSuccess(resultWithStringParam);
                                DTToast.getInstance(ActivitySetting.this).longShow(R.string.format_success);
                            }

                            @Override
                            public void onFailure(RvalCode errorEnum, String s) {
                                super.onFailure(errorEnum, s);
                                tipWithCenterButton(R.string.tip_format_failed);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                                CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                            }
                        });
                    }
                });
    }


    private void tipFirmwareUpgradeDialog(FirmwareNetInfo fwNetInfoInPreferences) {
        // A null info shows nothing, so a firmware row with no stored info does nothing when
        // tapped.
        if (fwNetInfoInPreferences != null) {
            final DTTipDialog dtTipDialog = new DTTipDialog(ActivitySetting.this);
            // The dialog cannot be dismissed with back. Left gravity keeps multi-line release
            // notes readable.
            dtTipDialog.setCancelable(false);
            dtTipDialog.setTextGravity(Gravity.LEFT);
            dtTipDialog.setTitle(R.string.firmware_new_version);
            // In AUTO mode, the notes are chosen from the system locale's country. For example,
            // zh_HK matches "hk" case-insensitively and gets update_info_tw, fr_FR gets
            // update_info_fr, and fr_CA or de_DE fall through to update_info_en.
            if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.AUTO) {
                Locale locale = Locale.getDefault();
                // Locale.CHINESE has an empty country, so a default locale with no country matches
                // here only when its language is Chinese, and then gets update_info.
                if ((locale.getCountry().equals(Locale.CHINESE.getCountry()) && locale.getLanguage().equals(Locale.CHINESE.getLanguage())) || locale.getCountry().equals(Locale.CHINA.getCountry())) {
                    dtTipDialog.updataMessage(fwNetInfoInPreferences.getUpdate_info());
                } else if (locale.getCountry().equals(Locale.TAIWAN.getCountry()) || locale.getCountry().equalsIgnoreCase("hk") || locale.getCountry().equalsIgnoreCase("mo")) {
                    dtTipDialog.updataMessage(fwNetInfoInPreferences.getUpdate_info_tw());
                } else if (locale.getCountry().equals(Locale.FRANCE.getCountry())) {
                    dtTipDialog.updataMessage(fwNetInfoInPreferences.getUpdate_info_fr());
                } else {
                    dtTipDialog.updataMessage(fwNetInfoInPreferences.getUpdate_info_en());
                }

            } else {
                // With an explicit language, each of the four listed languages picks its matching
                // field. Any other language sets no message, so only the title is shown.
                if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.ENGLISH) {
                    dtTipDialog.updataMessage(fwNetInfoInPreferences.getUpdate_info_en());
                } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.FRANCE) {
                    dtTipDialog.updataMessage(fwNetInfoInPreferences.getUpdate_info_fr());
                } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.CHINESE) {
                    dtTipDialog.updataMessage(fwNetInfoInPreferences.getUpdate_info());
                } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.TAIWAN) {
                    dtTipDialog.updataMessage(fwNetInfoInPreferences.getUpdate_info_tw());
                }
            }
            // The centre button only dismisses the dialog and shows a short toast. This dialog
            // starts no upgrade.
            dtTipDialog.setCenterButtonText(R.string.to_know);
            dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                @Override
                public void onClick(View v, DTDialog dialog) {
                    dtTipDialog.dismiss();
                    DTToast.getInstance(ActivitySetting.this).shortShow(getString(R.string.tip_fw_upgrade_info));
                }
            });
            dtTipDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only for the two Wi-Fi request codes with result code 2000. Any other
        // code, including a cancel, keeps it open.
        if ((requestCode == REQUEST_AP || requestCode == REQUEST_STATION) && resultCode == RESULT_OK) {
            finish();
        }
    }
}
