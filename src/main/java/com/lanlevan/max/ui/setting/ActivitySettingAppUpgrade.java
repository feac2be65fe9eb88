/*
 * Shows the installed app version or, when a newer release is known, that release's version, size
 * and localized notes, and drives its download, cancel and install. initViews sets the starting
 * DownloadState from two things: whether the stored release file is already downloaded, and
 * whether a newer version was passed in. The single button's click handler then branches on that
 * state. The install listener set in startDownload moves the state to DOWNLOADING and then to
 * COMPLETE or back to NO_DOWNLOAD, and check() moves CHECK to NO_DOWNLOAD when a newer version
 * arrives. Wi-Fi settings are opened for a result, and onActivityResult retries the interrupted
 * download or check.
 */
package com.lanlevan.max.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.ui.ActivityWithToolbar;
import com.lanlevan.max.upgrade.app.AppNetInfo;
import com.lanlevan.max.upgrade.app.AppUpdateInfo;
import com.lanlevan.max.upgrade.app.AppUpgradeCheckListener;
import com.lanlevan.max.upgrade.app.AppUpgradeInstallListener;
import com.lanlevan.max.upgrade.app.AppUpgradeManager;
import com.lanlevan.max.utils.NetUtil;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTRectProgressView;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.max.widget.DTToast;
import com.lanlevan.module.app.AppLanguageState;
import com.lanlevan.module.app.EnumLanguage;

import java.io.File;
import java.util.Locale;

/**
 * 手机应用升级界面
 */

public class ActivitySettingAppUpgrade extends ActivityWithToolbar {

    /**
     * One button whose label and action follow downloadState: download, cancel, install or check
     * for an update.
     */
    private TextView btnDownload;

    /* 当前进度的状态 */
    enum DownloadState {
        /**
         * Each constant selects what a click on btnDownload does in the switch inside initViews,
         * and DOWNLOADING also blocks both back actions and triggers cancellation in onDestroy.
         */
        NO_DOWNLOAD,//未下载
        DOWNLOADING,//正在下载
        COMPLETE,//下载完成
        CHECK//检查更新
    }

    /**
     * Intent extra key read in initViews; when it is absent or false, only the installed version
     * and a check button are shown.
     */
    public final static String IS_NEW_VESION = "is_new_version";

    /* 设置网络的请求码 */
    private final int REQUEST_WIFI_SETTING = 2000;

    /* 重新检查有没有网络的请求码 */
    private final int REQUEST_CHECK_WIFI_SETTING = 2001;

    /**
     * Shown in place of ivIcon while a download runs, and hidden again on cancel or failure.
     */
    private DTRectProgressView mProgressView;
    private TextView tvVersionTitle;
    private TextView tvVersion;
    private TextView tvSizeTitle;
    private TextView tvSize;
    private TextView tvContentTitle;
    private TextView tvContent;
    private ImageView ivIcon;

    /**
     * Read only in initViews, as the first of three conditions for showing the full release
     * details.
     */
    private boolean isNewVersion = false;//之前有没有获取到最新的应用版本信息

    /* 当前下载状态 */
    private DownloadState downloadState = DownloadState.NO_DOWNLOAD;

    @Override
    protected boolean configIsShowTitle() {
        return true;
    }

    @Override
    protected boolean configIsShowStatusBar() {
        return true;
    }

    @Override
    protected boolean configIsShowBackView() {
        return true;
    }

    @Override
    protected boolean configIsShowToolbarBottomLine() {
        return true;
    }

    /**
     * The toolbar colour is set before the content is inflated, and the layout is always inflated
     * unattached, whatever attachToRoot says.
     */
    @Override
    public View getViewContent(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToRoot) {
        setToolbarBackgroundColor(Color.parseColor("#262626"));
        return layoutInflater.inflate(R.layout.activity_app_upgrade, parent, false);
    }

    @Override
    public void initViews() {
        // A missing extra defaults to false, which sends initViews into the reduced branch below.
        isNewVersion = getIntent().getBooleanExtra(IS_NEW_VESION, false);
        setTitle(R.string.setting_app_version);
        toggleToolLightMode(false);
        btnDownload = (TextView) findViewById(R.id.btn_download);
        tvVersionTitle = (TextView) findViewById(R.id.tv_version_title);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvSizeTitle = (TextView) findViewById(R.id.tv_size_title);
        tvSize = (TextView) findViewById(R.id.tv_size);
        tvContentTitle = (TextView) findViewById(R.id.tv_content_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        mProgressView = (DTRectProgressView) findViewById(R.id.progressView);

        // Asks the manager whether the file described by the stored release info is already on
        // disk; if so, the button starts as Install.
        boolean isDownLoad = AppUpgradeManager.getInstance().isFileDownload(AppUpdateInfo.getAppNetInfoInPreferences());

        // This state can still be replaced by CHECK in the else branch below, so the install
        // shortcut only survives when the full release details are displayed.
        downloadState = isDownLoad ? DownloadState.COMPLETE : DownloadState.NO_DOWNLOAD;
        btnDownload.setText(getString(isDownLoad ? R.string.install : R.string.download));
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap is interpreted by the current state alone, so every path that changes
                // the button's label must also update downloadState to keep them in step.
                switch (downloadState) {
                    case NO_DOWNLOAD:
                        download();
                        break;
                    case DOWNLOADING:
                        // Cancelling resets the progress, stops the manager's download and
                        // restores the download look, then finish() closes the screen anyway.
                        mProgressView.setProgress(0);
                        AppUpgradeManager.getInstance().cancelDownload();
                        downloadState = DownloadState.NO_DOWNLOAD;
                        btnDownload.setText(R.string.download);
                        DTToast.getInstance(ActivitySettingAppUpgrade.this).shortShow(R.string.download_canceled);
                        mProgressView.setVisibility(View.GONE);
                        ivIcon.setVisibility(View.VISIBLE);
                        btnDownload.setBackground(getResources().getDrawable(R.drawable.shape_button_corner_yellow));
                        finish();
                        break;
                    case COMPLETE:
                        // Install passes the same stored release info that initViews used for the
                        // isFileDownload check.
                        AppUpgradeManager.getInstance().downloadAndInstallApp(AppUpdateInfo.getAppNetInfoInPreferences());//开始安装
                        break;
                    case CHECK:
                        check();
                        break;
                }
            }
        });
        tvVersionTitle.setText(getString(R.string.version_name) + "：");
        // Full details need all three to hold: the caller reported a new version, stored release
        // info exists, and compareVersion() returns true; otherwise the else branch hides the size
        // and notes rows.
        if (isNewVersion && AppUpdateInfo.getAppNetInfoInPreferences() != null && AppUpgradeManager.getInstance().compareVersion()) {
            tvVersion.setText(AppUpdateInfo.getAppNetInfoInPreferences().getNetVersion());
            tvSizeTitle.setText(getString(R.string.file_size) + "：");
            tvSize.setText(AppUpdateInfo.getAppNetInfoInPreferences().getSize());
            tvContentTitle.setText(getString(R.string.upgrade_content) + "：");
            // Release notes are chosen by the app's language setting, with tabs stripped from the
            // chosen text; a language value outside the five handled here leaves tvContent with
            // its layout text. Example in AUTO: a zh_SG device fails the simplified test because
            // its country is SG, not empty or CN, and is not TW, HK, MO or FR, so it gets the
            // English notes.
            if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.AUTO) {
                Locale locale = Locale.getDefault();
                // In AUTO mode the text is chosen by the device's country code, not its language,
                // except that Chinese with no country counts as simplified Chinese.
                // A French-speaking device outside France gets the English text, and HK and MO are
                // compared ignoring case.
                if ((locale.getLanguage().equals(Locale.CHINESE.getLanguage()) && locale.getCountry().equals(Locale.CHINESE.getCountry())) || locale.getCountry().equals(Locale.CHINA.getCountry())) {
                    //中文简体
                    tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpDateInfo().replaceAll("\t", ""));
                } else if (locale.getCountry().equals(Locale.TAIWAN.getCountry()) || locale.getCountry().equalsIgnoreCase("hk") || locale.getCountry().equalsIgnoreCase("mo")) {
                    //中文繁体
                    tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpdateInfo_tw().replaceAll("\t", ""));
                } else if (locale.getCountry().equals(Locale.FRANCE.getCountry())) {
                    //法文
                    tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpdateInfo_fr().replaceAll("\t", ""));
                } else {
                    //英文
                    tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpdateInfo_en().replaceAll("\t", ""));
                }
            } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.ENGLISH) {
                //英文
                tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpdateInfo_en().replaceAll("\t", ""));
            } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.FRANCE) {
                //法文
                tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpdateInfo_fr().replaceAll("\t", ""));
            } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.CHINESE) {
                //中文简体
                tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpDateInfo().replaceAll("\t", ""));
            } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.TAIWAN) {
                //中文繁体
                tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpdateInfo_tw().replaceAll("\t", ""));
            }
        } else {
            // With no newer release to show, the installed package's own version name is displayed
            // instead.
            tvVersion.setText(F8Application.getPackageInfo().versionName);
            tvSizeTitle.setVisibility(View.GONE);
            tvSize.setVisibility(View.GONE);
            findViewById(R.id.content_line).setVisibility(View.GONE);
            tvContentTitle.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            findViewById(R.id.bottom_line).setVisibility(View.GONE);
            // The button becomes a manual check, and the CHECK state below overrides the COMPLETE
            // state set earlier even when a downloaded file exists.
            btnDownload.setText(R.string.check_update);
            ivIcon.setImageResource(R.mipmap.ic_camera);
            downloadState = DownloadState.CHECK;
        }

        // This only warns; download() and check() each test the network again when they run.
        if (!NetUtil.isNetworkValid()) {
            DTToast.getInstance(this).shortShow(R.string.no_network);
        }
        // Registered here and removed in onDestroy, so camera messages reach mCameraInfoHandler
        // only while this screen exists.
        CameraManager.getInstance().addCameraInfoListener(mCameraInfoHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from Wi-Fi settings, the download is retried only if a non-mobile connection
        // is now up; otherwise nothing happens and the user must tap again.
        if (requestCode == REQUEST_WIFI_SETTING) {
            if (NetUtil.isNetworkValid() && !NetUtil.isMobile()) {
                download();
            }
        } else if (requestCode == REQUEST_CHECK_WIFI_SETTING) {
            // Unlike download, a check accepts any valid network, mobile included.
            if (NetUtil.isNetworkValid()) {
                check();
            }
        }
    }

    /**
     * 下载应用
     */
    private void download() {
        // A download starts at once only on a valid non-mobile connection. On mobile data the user
        // must confirm in a dialog, and with no network at all the Wi-Fi settings screen opens.
        if (NetUtil.isNetworkValid() && !NetUtil.isMobile()) {
            startDownload();
        } else {
            if (NetUtil.isMobile()) {
                DTTipDialog tipDialog = new DTTipDialog(this);
                tipDialog.updataMessage(R.string.tip_use_mobile_download);
                // Not cancelable, so the user has to choose either downloading over mobile data or
                // going to the Wi-Fi settings.
                tipDialog.setCancelable(false);
                tipDialog.setPositiveButtonText(R.string.download);
                tipDialog.setOnPositiveClickListener(new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, DTDialog dialog) {
                        startDownload();
                    }
                });
                tipDialog.setNegativeButtonText(R.string.main_setting_wifi);
                tipDialog.setOnNegativeClickListener(new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, DTDialog dialog) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                        // The result returns through onActivityResult under REQUEST_WIFI_SETTING,
                        // which retries only on a non-mobile connection.
                        startActivityForResult(intent, REQUEST_WIFI_SETTING);
                    }
                });
                tipDialog.show();
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, REQUEST_WIFI_SETTING);
            }
        }
    }

    /**
     * 执行下载
     */
    private void startDownload() {
        // The listener is set on the singleton manager before startDownLoadApp runs in the same
        // chained call. The download URL is read from the stored release info, and each callback
        // updates this activity's views and downloadState directly.
        AppUpgradeManager.getInstance().setAppUpgradeInstallListener(new AppUpgradeInstallListener() {
            @Override
            public void onStartDownload() {
                // Entering DOWNLOADING is what makes the button a cancel action and makes the back
                // handlers and onDestroy react.
                mProgressView.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.GONE);
                btnDownload.setText(R.string.cancel);
                btnDownload.setBackground(getResources().getDrawable(R.drawable.shape_button_corner_yellow));
                mProgressView.setProgress(0);
                downloadState = DownloadState.DOWNLOADING;
            }

            @Override
            public void onProgress(int progress) {
                // The value is passed straight to the progress view; its range is whatever
                // DTRectProgressView and the manager agree on.
                mProgressView.setProgress(progress);
            }

            @Override
            public void onDownloadComplete(File localFile) {
                // COMPLETE makes the next tap call downloadAndInstallApp. The progress view stays
                // visible with a finished title, and ivIcon gets its image but remains hidden.
                btnDownload.setText(R.string.install);
                btnDownload.setBackground(getResources().getDrawable(R.drawable.shape_button_corner_yellow));
                mProgressView.setTitle(getString(R.string.complete));
                ivIcon.setImageResource(R.mipmap.ic_camera);
                downloadState = DownloadState.COMPLETE;
            }

            @Override
            public void onFailure(String info) {
                // The failure text passed in is not shown; the UI is reset to the download look
                // and the screen closes.
                DTToast.getInstance(ActivitySettingAppUpgrade.this).shortShow(R.string.download_fail);
                downloadState = DownloadState.NO_DOWNLOAD;
                btnDownload.setText(R.string.download);
                btnDownload.setBackground(getResources().getDrawable(R.drawable.shape_button_corner_yellow));
                mProgressView.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
                finish();
            }
        }).startDownLoadApp(AppUpdateInfo.getAppNetInfoInPreferences().getDownloadUrl());
    }

    /**
     * 手动检查是否有新的app更新版本
     */
    private void check() {
        // With no network, the Wi-Fi settings screen opens, and onActivityResult calls check()
        // again once any network is valid.
        if (NetUtil.isNetworkValid()) {
            AppUpgradeManager.getInstance().checkUpgrade(new AppUpgradeCheckListener() {
                @Override
                public void newestVersion() {
                    // The state stays CHECK, so another tap runs another check.
                    DTToast.getInstance(ActivitySettingAppUpgrade.this).longShow(R.string.already_latest_version);
                }

                @Override
                public void hasNewVersion(AppNetInfo info) {
                    tvVersionTitle.setText(getString(R.string.version_name) + "：");
                    tvVersion.setText(info.getNetVersion());
                    tvSizeTitle.setText(getString(R.string.file_size) + "：");
                    tvSize.setText(info.getSize());
                    tvContentTitle.setText(getString(R.string.upgrade_content) + "：");
                    if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.AUTO) {
                        Locale locale = Locale.getDefault();
                        if ((locale.getLanguage().equals(Locale.CHINESE.getLanguage()) && locale.getCountry().equals(Locale.CHINESE.getCountry())) || locale.getCountry().equals(Locale.CHINA.getCountry())) {
                            //中文简体
                            tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpDateInfo().replaceAll("\t", ""));
                        } else if (locale.getCountry().equals(Locale.TAIWAN.getCountry()) || locale.getCountry().equalsIgnoreCase("hk") || locale.getCountry().equalsIgnoreCase("mo")) {
                            //中文繁体
                            tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpdateInfo_tw().replaceAll("\t", ""));
                        } else if (locale.getCountry().equals(Locale.FRANCE.getCountry())) {
                            //法文
                            tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpdateInfo_fr().replaceAll("\t", ""));
                        } else {
                            //英文
                            tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpdateInfo_en().replaceAll("\t", ""));
                        }
                    } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.ENGLISH) {
                        //英文
                        tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpdateInfo_en().replaceAll("\t", ""));
                    } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.FRANCE) {
                        //法文
                        tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpdateInfo_fr().replaceAll("\t", ""));
                    } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.CHINESE) {
                        //中文简体
                        tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpDateInfo().replaceAll("\t", ""));
                    } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.TAIWAN) {
                        //中文繁体
                        tvContent.setText(AppUpdateInfo.getAppNetInfoInPreferences().getUpdateInfo_tw().replaceAll("\t", ""));
                    }
                    // Makes visible the rows that the reduced branch of initViews hid.
                    tvVersionTitle.setVisibility(View.VISIBLE);
                    tvVersion.setVisibility(View.VISIBLE);
                    tvSizeTitle.setVisibility(View.VISIBLE);
                    tvSize.setVisibility(View.VISIBLE);
                    tvContentTitle.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.VISIBLE);
                    findViewById(R.id.content_line).setVisibility(View.VISIBLE);
                    findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                    ivIcon.setImageResource(R.mipmap.ic_camera);
                    btnDownload.setText(R.string.download);
                    // The next tap goes through download(), which takes the URL from the stored
                    // release info.
                    downloadState = DownloadState.NO_DOWNLOAD;
                }
            });
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_WIFI_SETTINGS);
            startActivityForResult(intent, REQUEST_CHECK_WIFI_SETTING);
        }
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * activity, and CameraManager delivers camera events to it as messages.
     */
    private Handler mCameraInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only codes 7 and 8 are handled, and all other codes are ignored. The percentage is
            // filled into the low-power text, and the tip appears only while isActivityTop()
            // returns true.
            switch (message.what) {
                case 7:// 相机电量低于10%
                    if (isActivityTop()) {
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "10%"));
                    }
                    break;
                case 8:// 相机电量低于20%
                    if (isActivityTop()) {
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "20%"));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen mid-download cancels it. After COMPLETE or in any other state,
        // nothing is cancelled.
        if (downloadState == DownloadState.DOWNLOADING) {
            AppUpgradeManager.getInstance().cancelDownload();
            DTToast.getInstance(this).shortShow(R.string.download_canceled);
        }
        // Unregisters the handler added in initViews so the manager stops sending messages to a
        // destroyed screen.
        CameraManager.getInstance().removeCameraInfoListener(mCameraInfoHandler);
    }

    @Override
    protected void onBackViewClicked() {
        // While downloading, the toolbar back action is refused with a toast; the cancel button,
        // which also finishes the screen, is the way out.
        if (downloadState == DownloadState.DOWNLOADING) {
            DTToast.getInstance(this).shortShow(R.string.downloading);
        } else {
            super.onBackViewClicked();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule for the system back key, so a running download cannot be left by either back
        // action.
        if (downloadState == DownloadState.DOWNLOADING) {
            DTToast.getInstance(this).shortShow(R.string.downloading);
        } else {
            super.onBackPressed();
        }
    }
}
