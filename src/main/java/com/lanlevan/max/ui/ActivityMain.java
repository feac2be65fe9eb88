/*
 * Runs the camera app's home screen: it shows a bundled panorama image in a pano player, mirrors
 * the camera's connection, recording mode, battery and two SD-card states, and opens the preview,
 * settings and Wi-Fi setup screens. Startup is a chain driven by dialogs: initViews calls
 * checkSubscription, which reaches checkAppUpgrade, then either checkAppVersion with its upgrade
 * prompt or initCamera directly, and only initCamera registers the Wi-Fi listener and
 * mCameraInfoHandler with CameraManager. From then on camera state reaches this screen only as
 * messages on that handler, which update views and the shared fields cameraConnectState,
 * cameraMode, mRecordTime and isConnectOther. A firmware version message triggers
 * checkFirmwareVersion, which compares the two board versions and may show an upgrade tip capped
 * by a per-key counter in a greenDAO database, as the app upgrade tip is. The tools menu starts
 * stitch calibration or a card speed check, and the camera heartbeat is paused while they run.
 */
package com.lanlevan.max.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.android_panoplayer.renderer.PanoPlayerSurfaceView;
import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.EnumBattery;
import com.lanlevan.f8sdk.type.EnumSdcardState;
import com.lanlevan.f8sdk.type.EnumSensorMode;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.camera.CameraManager.CameraConnectState;
import com.lanlevan.max.camera.CameraManager.CameraMode;
import com.lanlevan.max.camera.CameraSettingState;
import com.lanlevan.max.camera.CameraWifiListener;
import com.lanlevan.max.db.AppUpgradeCounter;
import com.lanlevan.max.db.AppUpgradeCounterDao;
import com.lanlevan.max.db.DaoMaster;
import com.lanlevan.max.db.FirmwareUpgradeCounter;
import com.lanlevan.max.db.FirmwareUpgradeCounterDao;
import com.lanlevan.max.email.EmailUtil;
import com.lanlevan.max.email.SubscriptionSp;
import com.lanlevan.max.ui.config_wifi.ActivityConfigConnect;
import com.lanlevan.max.ui.setting.ActivitySetting;
import com.lanlevan.max.ui.setting.ActivitySettingAppUpgrade;
import com.lanlevan.max.upgrade.app.AppNetInfo;
import com.lanlevan.max.upgrade.app.AppUpgradeCheckListener;
import com.lanlevan.max.upgrade.app.AppUpgradeManager;
import com.lanlevan.max.upgrade.firmware.FirmwareNetInfo;
import com.lanlevan.max.upgrade.firmware.FirmwareUpgradeCheckListener;
import com.lanlevan.max.upgrade.firmware.FirmwareUpgradeManager;
import com.lanlevan.max.utils.NetworkUtils;
import com.lanlevan.max.widget.DTBattery;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTMessageProgressDialog;
import com.lanlevan.max.widget.DTSubscriptionDialog;
import com.lanlevan.max.widget.DTThirdChooseDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.max.widget.DTToast;
import com.lanlevan.max.widget.popwindow.ActionItem;
import com.lanlevan.max.widget.popwindow.DTPopWindow;
import com.lanlevan.module.app.AppLanguageState;
import com.lanlevan.module.app.EnumLanguage;
import com.lanlevan.module.libs.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.database.Database;

/**
 * Acts as its own click listener for the connect, settings and tools views and as the item
 * listener of the tools pop-up, so clicks are dispatched by view id in onClick and by item
 * position in onItemClick.
 */
public class ActivityMain extends ActivityWithToolbar implements View.OnClickListener, DTPopWindow.OnItemOnClickListener{
	
	private TextView tvConnect;
	private ImageView ivConnect;
	private ImageView ivSetting;
	private PanoPlayerSurfaceView panoPlayerSurfaceView;
	/**
	 * Wraps the surface view found in loadPlayer; released in onDestroy.
	 */
	private PreviewPlayer previewPlayer;
	private TextView tvConnectState;
	private TextView tvCameraState;
	/**
	 * Panel for battery and card info; hidden on disconnects and on other networks, and shown
	 * again by the first battery message.
	 */
	private RelativeLayout rlBatterySdcardState;
	private DTBattery dtBattery;
	private TextView tvBattery;
	private TextView tvSdcard1; 
	private TextView tvSdcard2;
	private ImageView ivTools;
	
	private TextView tvTools;
	/**
	 * New-version badge, set in initViews and recomputed by checkFirmwareVersion.
	 */
	private ImageView ivNew;
	
	/**
	 * Created and registered only in initCamera and null until then, which is why onDestroy checks
	 * it before unregistering.
	 */
	private CameraWifiListener mCameraWifiListener;
	private DTPopWindow dtPopWindow;
	
	private DTSubscriptionDialog dtSubscriptionDialog;
	
	/**
	 * Request code passed with the system Wi-Fi settings screen; onActivityResult only hands
	 * results to the superclass.
	 */
	private final int REQUEST_WIFI_SETTING = 1000;
	
	/**
	 * Request code for the app upgrade screen opened from tipAppUpgradeDialog.
	 */
	private final int REQUEST_APP_UPGRADE = 1001;
	
	/**
	 * Asset names copied out by getLocalFileFromAssetsFile; the pano image is the one the player
	 * shows.
	 */
	private final String ASSET_PATH = "pano.jpeg";
	private final String ASSET_TRACK_PATH = "track_rect.png";
	
	/**
	 * Absolute targets for those copies. A file already present there is reused and not
	 * overwritten, so a changed asset does not replace a copy left by an earlier run.
	 */
	private final String LOCAL_PANO_PATH = "/sdcard/pano.jpeg";
	private final String LOCAL_TRACK_PATH = "/sdcard/track.png";
	
	/**
	 * Last connection state seen; written by updateUI and by handler message 1, and read by
	 * onClick and updateUICauseChangeLanguage to pick the connect button's action and label. It is
	 * null until the first updateUI in initViews.
	 */
	private CameraManager.CameraConnectState cameraConnectState;
	/**
	 * Last mode received in handler message 2; read by message 26 and by the language refresh.
	 */
	private CameraMode cameraMode = null;
	
	/**
	 * Progress dialog used only for the SD-card check, kept apart from the one behind
	 * showMessageProgress so each can be dismissed on its own.
	 */
	private DTMessageProgressDialog dtCheckMessageProgressDialog;
	/**
	 * Holds the last card-check result dialog so the start of a new check (message 38) can close
	 * it first.
	 */
	private DTTipDialog dtCheckSdcardDialog;
	
	//最多提示次数
	private final int MAX_TIP_APP_UPGRADE_COUNT = 3;
	/**
	 * Caps on how often each upgrade tip appears for the same key: a stored count must be below 3
	 * for the tip to show again, so a key is prompted at most three times.
	 */
	private final int MAX_TIP_FW_UPGRADE_COUNT = 3;
	/**
	 * Filled together from CameraSettingState when message 11 carries the firmware-version tag;
	 * checkFirmwareVersion does nothing until the serial is set and both versions are non-empty.
	 */
	private String hostFwVersion = null;
	private String slaveFwVersion = null;
	private String serialNumber = null;//相机序列号
	
	/**
	 * Upgrade data from the network checks. The tip dialogs read version text and release notes
	 * from these, so each must be set before its dialog is built.
	 */
	private AppNetInfo mAppNetInfo;
	private FirmwareNetInfo mFwNetInfo;
	
	//固件升级
	private final String FIRMWARE_DOWNLOAD_URL = "http://www.vendor.example";
	
	/**
	 * Recording time delivered by message 30 and passed on when message 31 reports 'saving'; stays
	 * 0 until the first message 30.
	 */
	private int mRecordTime = 0;
	
	@Override
	public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
		// Paints the status bar before inflating; the layout is inflated without attaching, with
		// the container only supplying layout params.
		setStatusbarBackgroundColor(Color.parseColor("#262626"));
		return inflater.inflate(R.layout.activity_main,container, false);
	}
	
	@Override
	protected boolean configIsShowTitle() {
		// Configuration hooks read by the ActivityWithToolbar base; of these, this screen returns
		// true only for the status bar.
		return false;
	}

	@Override
	protected boolean configIsShowStatusBar() {
		return true;
	}

	@Override
	protected boolean configIsShowToolbar() {
		return false;
	}

	@Override
	protected boolean configIsRecreateActivity() {
		return false;
	}

	@Override
	protected boolean configIsShowToolbarBottomLine() {
		return false;
	}
	
	
	
	
	@Override
	public void initViews() {
		tvConnect = (TextView) findViewById(R.id.tv_connect);
		ivConnect = (ImageView) findViewById(R.id.iv_connect);
		ivSetting = (ImageView) findViewById(R.id.iv_setting);
		tvConnectState = (TextView) findViewById(R.id.tv_connect_state);
		
		tvCameraState = (TextView) findViewById(R.id.tv_camera_state);
		
		rlBatterySdcardState = (RelativeLayout) findViewById(R.id.rl_battery_sdcard);
		
		dtBattery = (DTBattery) findViewById(R.id.dt_battery);
		tvBattery = (TextView) findViewById(R.id.tv_battery);
		tvSdcard1 = (TextView) findViewById(R.id.tv_storage_1);
		tvSdcard2 = (TextView) findViewById(R.id.tv_storage_2);
		ivTools = (ImageView) findViewById(R.id.iv_tools);
		tvTools = (TextView) findViewById(R.id.tv_tools);
		ivNew = (ImageView) findViewById(R.id.iv_new);
		
		tvConnect.setOnClickListener(this);
		ivConnect.setOnClickListener(this);
		ivSetting.setOnClickListener(this); 
		ivTools.setOnClickListener(this);
		tvTools.setOnClickListener(this);
		
		//检查相机当前连接状态
		updateUI(CameraManager.checkCameraConnectedBySsid(NetworkUtils.getSSID(this)) ? CameraManager.CameraConnectState.WIFI_CAMERA_CONNECTED : CameraManager.CameraConnectState.WIFI_OTHER_CONNECTED);
		
	
		//获取邮件订阅状态
		checkSubscription();
		
		//检查APP升级是否有新版本
		if(AppUpgradeManager.getInstance().compareVersion()){
			// The badge is set from the local version comparison here; checkFirmwareVersion later
			// recomputes it and may hide it.
			ivNew.setVisibility(View.VISIBLE);
		}
		
		//播放资源文件
		loadPlayer();
		
		// Built here so a tv_tools click has a window ready; iv_tools clicks rebuild it.
		initPopWindow();
	}
	
	@Override
	public void updateUICauseChangeLanguage() {
		super.updateUICauseChangeLanguage();
		if (cameraConnectState == CameraManager.CameraConnectState.WIFI_CAMERA_CONNECTED) {
			tvConnect.setText(F8Application.getAppContext().getString(R.string.main_camera_connection));
			tvConnectState.setText(F8Application.getAppContext().getString(R.string.main_tip_state_connecting));
		}else if(cameraConnectState == CameraManager.CameraConnectState.DISCONNECTED){
			tvConnect.setText(F8Application.getAppContext().getString(R.string.main_setting_wifi));
			tvConnectState.setText(F8Application.getAppContext().getString(R.string.main_tip_state_not_connected));
		}else if(cameraConnectState == CameraManager.CameraConnectState.WIFI_OTHER_CONNECTED){
			tvConnect.setText(F8Application.getAppContext().getString(R.string.main_config_wifi));
			tvConnectState.setText(F8Application.getAppContext().getString(R.string.main_tip_state_not_connected));
		}else if(cameraConnectState == CameraManager.CameraConnectState.CONNECTING){
			tvConnect.setText(F8Application.getAppContext().getString(R.string.main_tip_state_connecting));
			tvConnectState.setText(F8Application.getAppContext().getString(R.string.main_tip_state_connecting));
		}
		
		if (cameraMode == CameraMode.RECORDING
				|| cameraMode == CameraMode.SLOW_RECORDING
				|| cameraMode == CameraMode.FAST_RECORDING) {
			tvCameraState.setText(F8Application.getAppContext()
					.getString(R.string.main_state_recording));
		} else if (cameraMode == CameraMode.LIVING) {
			tvCameraState.setText(F8Application.getAppContext().getString(R.string.tip_living));
		}
	}
	
	private void loadPlayer(){
		// Both assets are copied to storage before playing, because playPicture takes a file path;
		// zoom is turned off before the image is shown.
		panoPlayerSurfaceView = (PanoPlayerSurfaceView) findViewById(R.id.pano_player);
		previewPlayer = new PreviewPlayer(panoPlayerSurfaceView);
		
		getLocalFileFromAssetsFile(LOCAL_PANO_PATH, ASSET_PATH);
		getLocalFileFromAssetsFile(LOCAL_TRACK_PATH, ASSET_TRACK_PATH);
		
		panoPlayerSurfaceView.setZoomEnable(false);
		
		previewPlayer.playPicture(LOCAL_PANO_PATH);
	}
	
	 /**
	  * Copies one asset to path unless a file already exists there. Each pass writes exactly len
	  * bytes, since read may fill less than the 1024-byte buffer; a 2500-byte asset could go out
	  * as 1024, 1024 and 452. On an IOException the partial file is deleted, so the exists check
	  * does not keep a truncated copy and the next call tries again.
	  */
	 private void getLocalFileFromAssetsFile(String path, String name) {
	        if ((new File(path)).exists()) {
	            return;
	        }

	        AssetManager assetManager = getResources().getAssets();
	        try (InputStream inputStream = assetManager.open(name);
	             FileOutputStream fileOutputStream = new FileOutputStream(path)) {
	            int len;
	            byte[] buffer = new byte[1024];

	            while ((len = inputStream.read(buffer)) > 0) {
	                fileOutputStream.write(buffer, 0, len);
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	            new File(path).delete();
	        }
	    }
	
	private void initCamera(){
		// End of the startup chain: registers the Wi-Fi listener and subscribes
		// mCameraInfoHandler, after which CameraManager messages reach this screen; onDestroy
		// undoes both.
		Timber.i("<main> initCamera");
		//监听网络
		mCameraWifiListener = new CameraWifiListener(ActivityMain.this);
		mCameraWifiListener.registerReceiver();
		
		CameraManager.getInstance().addCameraInfoListener(mCameraInfoHandler);
	};
	
	private void updateUI(CameraConnectState cameraConnectState){
		// Stores the state, then switches between the icon button (INIT_COMPLETED, with the tools
		// icon) and the text button, whose label matches the action onClick takes for that state.
		// Only WIFI_OTHER_CONNECTED also writes the status line and hides the battery and card
		// panel; CONNECTED, CONNECTING and null only update the field.
		this.cameraConnectState = cameraConnectState;
		if (cameraConnectState == CameraConnectState.INIT_COMPLETED) {
			ivConnect.setVisibility(View.VISIBLE);
			tvConnect.setVisibility(View.GONE);
			ivTools.setVisibility(View.VISIBLE);
		}else if(cameraConnectState == CameraManager.CameraConnectState.WIFI_CAMERA_CONNECTED){
			ivConnect.setVisibility(View.GONE);
			tvConnect.setVisibility(View.VISIBLE);
			tvConnect.setText(F8Application.getAppContext().getString(R.string.main_camera_connection));  
			ivTools.setVisibility(View.GONE);
		}else if (cameraConnectState == CameraConnectState.DISCONNECTED) {
			ivConnect.setVisibility(View.GONE);
			tvConnect.setVisibility(View.VISIBLE);
			tvConnect.setText(F8Application.getAppContext().getString(R.string.main_setting_wifi));
			ivTools.setVisibility(View.GONE);
		}else if (cameraConnectState == CameraManager.CameraConnectState.WIFI_OTHER_CONNECTED) {
			ivConnect.setVisibility(View.GONE);
			tvConnect.setVisibility(View.VISIBLE);
			tvConnect.setText(F8Application.getAppContext().getString(R.string.main_config_wifi));
			ivTools.setVisibility(View.GONE);
			
			tvConnectState.setText(F8Application.getAppContext().getString(R.string.main_tip_state_not_connected));
			tvConnectState.setVisibility(View.VISIBLE);
			rlBatterySdcardState.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// iv_connect becomes visible only in the INIT_COMPLETED branch of updateUI, so the preview
		// can be opened only after the camera reports that state.
		switch (v.getId()) {
		case R.id.iv_connect:
			//启动预览界面
			startPreviewActivity();
			break;

		case R.id.iv_setting://跳转设置页面
			startSettingActivity();
			break;
		case R.id.iv_tools:
			// Rebuilding reads the item labels again, so they follow a language change made after
			// initViews; tv_tools reuses the window built in initViews.
			initPopWindow();
			dtPopWindow.show(ivTools);
			break;
		case R.id.tv_connect:
			// The text button's action follows the stored state: it retries the camera link when
			// already on the camera's Wi-Fi, opens the system Wi-Fi settings when disconnected,
			// and opens the connection guide on another network. Any other state does nothing.
			if (cameraConnectState == CameraConnectState.WIFI_CAMERA_CONNECTED) {
				CameraManager.getInstance().updateStateCameraWifiConnected();
			}else if (cameraConnectState == CameraConnectState.DISCONNECTED) {
				Intent intent = new Intent();
				/**系统默认wifi设置界面*/
				intent.setAction(Settings.ACTION_WIFI_SETTINGS);
				ActivityMain.this.startActivityForResult(intent, REQUEST_WIFI_SETTING);
			}else if (cameraConnectState == CameraConnectState.WIFI_OTHER_CONNECTED) {
				//跳转引导页面
				startConfigConnectActivity();
			}
			break;
		case R.id.tv_tools:
			dtPopWindow.show(tvTools);
			break;
		default:
			break;
		}
	}
	
	private void initPopWindow(){
		// Item order sets the positions onItemClick switches on: 0 is stitch calibration and 1 is
		// the card speed check.
		dtPopWindow = new DTPopWindow(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dtPopWindow.setItemOnClickListener(this);
		dtPopWindow.addAction(new ActionItem(this, F8Application.getAppContext().getString(R.string.main_stitching_calibration), R.mipmap.stitch_check));
		dtPopWindow.addAction(new ActionItem(this,F8Application.getAppContext().getString(R.string.sdcard_check_test), R.mipmap.sdcard_check));
	}

	private void startPreviewActivity(){
		Intent intent = new Intent(this, ActivityPreview2.class);
		startActivity(intent);
	}
	
	private void startSettingActivity(){
		Intent intent = new Intent(this, ActivitySetting.class);
		startActivity(intent);
	}
	
	private void startConfigConnectActivity(){
		Intent intent = new Intent(this, ActivityConfigConnect.class);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for REQUEST_WIFI_SETTING and REQUEST_APP_UPGRADE go only to the superclass;
		// nothing here reacts to them.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it binds to the
	 * main thread's Looper and every case may touch views. CameraManager posts to it once
	 * initCamera has added it: msg.what picks the case, and msg.obj or arg1 carry the payload that
	 * each case casts.
	 */
	private Handler mCameraInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Ignores the payload and re-reads the current state from CameraManager, storing
				// it in cameraConnectState before branching on it.
				cameraConnectState = CameraManager.getInstance().getmCurConnectState();
				switch (cameraConnectState) {
				//相机连接到wifi
				case WIFI_CAMERA_CONNECTED:
					Timber.i("WIFI_CAMERA_CONNECTED");
					//显示加载
					showMessageProgress(F8Application.getAppContext().getString(R.string.main_camera_connecting));
					//隐藏电池和内存信息
					rlBatterySdcardState.setVisibility(View.GONE);
					tvConnectState.setVisibility(View.VISIBLE);
					tvConnectState.setText(F8Application.getAppContext().getString(R.string.main_tip_state_not_connected));

					updateUI(CameraManager.CameraConnectState.WIFI_CAMERA_CONNECTED);

					// askToConnectCamera runs on a new thread, so the main thread, which delivers
					// these messages, is not held during the connection attempt.
					new Thread(new Runnable() {
						public void run() {
							Timber.i("askToConnectCamera222");
							CameraManager.getInstance().askToConnectCamera();
						}
					}).start();
					break;
				case DISCONNECTED:
					Timber.i("DISCONNECTED");
					tvConnectState.setVisibility(View.VISIBLE);
					rlBatterySdcardState.setVisibility(View.GONE);
					tvConnectState.setText(F8Application.getAppContext().getString(R.string.main_tip_state_not_connected));
					// If the phone is still on the camera's Wi-Fi, the link to the camera failed:
					// the button stays in retry mode and a failure tip is shown. When message 49
					// set isConnectOther first, this pass clears the flag instead, so only the
					// 'connected by another user' tip appears, and the flag covers just one
					// DISCONNECTED.
					if (CameraManager.checkCameraConnectedBySsid(NetworkUtils.getSSID(ActivityMain.this))) {
						updateUI(CameraManager.CameraConnectState.WIFI_CAMERA_CONNECTED);
						//弹出提示
						if (!isConnectOther) {
							tipWithIcon(false, F8Application.getAppContext().getString(R.string.main_camera_connect_failed), 0);
						}else {
							isConnectOther = false;
						}
					}else {
						// Off the camera's network the button switches to opening the system Wi-Fi
						// settings.
						updateUI(CameraManager.CameraConnectState.DISCONNECTED);
					}
					
					//隐藏加载
					dismissMessageProgress();
					tvCameraState.setVisibility(View.GONE);
					break;
				case CONNECTED:
					Timber.i("CONNECTED");
					tvConnectState.setVisibility(View.GONE);
					break;
				case CONNECTING:
					Timber.i("CONNECTING");
					tvConnectState.setText(F8Application.getAppContext().getString(R.string.main_tip_state_connecting));
					break;
				case INIT_COMPLETED:
					Timber.i("INIT_COMPLETED");
					dismissMessageProgress();
					updateUI(CameraManager.CameraConnectState.INIT_COMPLETED);
					
					// Card icons and sizes are read from CameraManager once here; later changes
					// come through the card messages below.
					updateStorage1(CameraManager.getInstance().getSdcardState1(), CameraManager.getInstance().getStorage_1());
					updateStorage2(CameraManager.getInstance().getSdcardState2(), CameraManager.getInstance().getStorage_2());
					break;
				case WIFI_OTHER_CONNECTED://wifi连接上别的热点
					Timber.i("WIFI_OTHER_CONNECTED");
					updateUI(CameraManager.CameraConnectState.WIFI_OTHER_CONNECTED);
					break;

				default:
					break;
				}
				break;
				// 拍摄模式更新
			case 2:
				// The preparing modes also show the recording label, and any other mode, null
				// included, hides the indicator.
				cameraMode = (CameraMode) msg.obj;
				Timber.i("模式更新 :" + String.valueOf(cameraMode));
				if (cameraMode == CameraMode.RECORDING
						|| cameraMode == CameraMode.SLOW_RECORDING
						|| cameraMode == CameraMode.FAST_RECORDING 
						|| cameraMode == CameraMode.RECORDING_PREPARING 
						|| cameraMode == CameraMode.RECORD_PREPARING) {
					tvCameraState.setVisibility(View.VISIBLE);
					tvCameraState.setText(F8Application.getAppContext().getString(R.string.main_state_recording));
				}else if (cameraMode == CameraMode.LIVING) {
					tvCameraState.setVisibility(View.VISIBLE);
					tvCameraState.setText(F8Application.getAppContext().getString(R.string.tip_living));
				}else {
					tvCameraState.setVisibility(View.GONE);
				}
				break;
				// 电池信息更新
			case 4:
				// The panel is shown on every battery report. arg1 is the level and obj the
				// EnumBattery state; with an adapter the percentage text is cleared and the
				// battery is drawn charging, otherwise a negative level is clamped, so -1 shows as
				// 0%.
				rlBatterySdcardState.setVisibility(View.VISIBLE);
				int elec = msg.arg1;
				EnumBattery batteryState = (EnumBattery) msg.obj;
				if (batteryState == EnumBattery.BATTERY_ADAPTER) {
					Timber.i("有电池 适配器插入");
					tvBattery.setText("");
					dtBattery.setBattery(elec, true, false);
				}else if(batteryState == EnumBattery.ONLY_ADAPTER){
					Timber.i("无电池 适配器插入");
					tvBattery.setText("");
					dtBattery.setBattery(elec, true, false);
				}else {
					Timber.i("有电池 无适配器 :" + elec);
					if (elec < 0) {
						elec = 0;
					}
					tvBattery.setVisibility(View.VISIBLE);
					dtBattery.setBattery(elec,false, true);
					tvBattery.setText(elec + "%");
				}
				break;
			case 7: //低电量提示 10%
				// Low-power tips show only while this activity is on top; otherwise the message is
				// dropped, not kept for later.
				if (isActivityTop()) {
					tipWithCenterButton(String.format(getString(R.string.tip_low_power), "10%"));
				}
				break;
			case 8://低电量提示 20%
				if (isActivityTop()) {
					tipWithCenterButton(String.format(getString(R.string.tip_low_power), "20%"));
				}
				break;
			case 11:
				// obj is a tag string, and only the firmware version tag is handled. It refreshes
				// the serial and both board versions from CameraSettingState before
				// checkFirmwareVersion, which returns early if any of them is missing.
				String tag = (String) msg.obj;
				switch (tag) {
				//主版和副版固件版本
				case "host_firmware_version":
					serialNumber = CameraSettingState.getInstance().getSerialNum();
					hostFwVersion = CameraSettingState.getInstance().getHostFirmwareVersion();
					slaveFwVersion = CameraSettingState.getInstance().getSlaveFirmwareVersion();
					//主版和副版都获取了，进行应用的固件检查
					checkFirmwareVersion();
					break;

				default:
					break;
				}
				
				break;
			// Cards 1 and 2 are handled alike: the OK, full, slow and marked states carry size
			// text in obj, while the uninserted and unformatted states pass null and show a dash.
			case 16:
				//1号卡状态更新
				updateStorage1(EnumSdcardState.EnumSdcardOK, (String) msg.obj);
				break;
				// 1号卡满
			case 17:
				updateStorage1(EnumSdcardState.EnumSdcardFull,(String) msg.obj);
				break;
				// 1号卡未插入
			case 18:
				updateStorage1(EnumSdcardState.EnumSdcardUninserted, null);
				break;
				// 1号卡未格式化
			case 19:
				updateStorage1(EnumSdcardState.EnumSdcardUnformated, null);
				break;
			case 20:// 1号卡存储异常
				// A storage error during recording first moves the mode back to the idle record
				// mode of the current lens mode (NORMAL to RECORD, SLOW to SLOW_RECORD, FAST to
				// FAST_RECORD), then shows the card as not inserted; card 2's error case does the
				// same.
				if (CameraManager.getInstance().isRecording()) {
					if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {
						CameraManager.getInstance().updateCameraMode(CameraMode.RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {
						CameraManager.getInstance().updateCameraMode(CameraMode.SLOW_RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {
						CameraManager.getInstance().updateCameraMode(CameraMode.FAST_RECORD);
					}
				}
				updateStorage1(EnumSdcardState.EnumSdcardUninserted, null);
				break;
			case 21:
				updateStorage2(EnumSdcardState.EnumSdcardOK, (String) msg.obj);
				break;
				// 2号卡满
			case 22:
				updateStorage2(EnumSdcardState.EnumSdcardFull, (String) msg.obj);
				break;
			case 23: // 2号卡未插入
				updateStorage2(EnumSdcardState.EnumSdcardUninserted, null);
				break;
			case 24:// 2号卡未格式化
				updateStorage2(EnumSdcardState.EnumSdcardUnformated, null);
				break;
			case 25:// 2号卡存储异常
				if (CameraManager.getInstance().isRecording()) {
					if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {
						CameraManager.getInstance().updateCameraMode(CameraMode.RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {
						CameraManager.getInstance().updateCameraMode(CameraMode.SLOW_RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {
						CameraManager.getInstance().updateCameraMode(CameraMode.FAST_RECORD);
					}
				}
				updateStorage2(EnumSdcardState.EnumSdcardUninserted, null);
				break;
				// 跟踪提示
			case 26:
				// Shows a tracking label, with the recording variant only for plain RECORDING;
				// slow and fast recording get the plain tracking text.
				if (cameraMode == CameraMode.RECORDING) {
					tvCameraState.setVisibility(View.VISIBLE);
					tvCameraState.setText(F8Application.getAppContext().getString(R.string.main_tip_tracking_recording));
				}else {
					tvCameraState.setVisibility(View.VISIBLE);
					tvCameraState.setText(F8Application.getAppContext().getString(R.string.track_tip));
				}
				break;
				
			case 28://直播结果
				// obj is a ResultWithStringParam; only 'start' and 'stop' are acted on.
				ResultWithStringParam resultWithStringParam = (ResultWithStringParam) msg.obj;
				String str = resultWithStringParam.getParam();
				int rval = resultWithStringParam.getRval();
				if ("start".equals(str)) {
					dismissMessageProgress();
					Timber.i("<直播>开始");
					CameraManager.getInstance().updateCameraMode(CameraMode.LIVING);
				}else if ("stop".equals(str)) {
					Timber.i("<直播>服务器连接或者读写失败");
					// For rval -114 or -115 the mode is left unchanged and a progress message
					// shows tip_live_change_mic; any other rval on stop returns the mode to LIVE.
					if (rval == -114 || rval == -115) {
						showMessageProgress(F8Application.getAppContext().getString(R.string.tip_live_change_mic));
					}else {
						CameraManager.getInstance().updateCameraMode(CameraMode.LIVE);
					}
				}
				break;
			case 29:// 拍照结果
				ResultWithStringParam result = (ResultWithStringParam) msg.obj;
				String param = result.getParam();
				// Only the start of a capture changes the mode; other params are ignored here.
				if (param.equals("start")) {// 开始拍照
					CameraManager.getInstance().updateCameraMode(CameraMode.CAPTURING);
				}
				
				break;
			//更新开始录像时间
			case 30:
				// Saved so that a later 'saving' result in message 31 can pass it on.
				mRecordTime = (Integer) msg.obj;
				Timber.i("mRecordTime :" + mRecordTime);
				break;
			case 31:// 录像结果
				// Maps the record result to a mode using the lens mode from CameraSettingState.
				// 'start' enters the matching recording mode with time 0; 'saving' enters
				// RECORDING_PREPARING with mRecordTime for every lens mode; each other listed
				// result returns to the matching idle record mode, and 'sd_slow' also shows a tip.
				// A lens mode outside the three, or an unlisted param, changes nothing.
				ResultWithStringParam recordResult = (ResultWithStringParam) msg.obj;
				String recordParam = recordResult.getParam();
				if ("start".equals(recordParam)) {
					// 开始录像
					if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {
						CameraManager.getInstance().updateCameraMode(CameraMode.RECORDING,0);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {
						CameraManager.getInstance().updateCameraMode(CameraMode.SLOW_RECORDING,0);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {
						CameraManager.getInstance().updateCameraMode(CameraMode.FAST_RECORDING,0);
					}
					
				} else if ("ok".equals(recordParam)) {//此状态为停止录像状态
					if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {
						CameraManager.getInstance().updateCameraMode(CameraMode.RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {
						CameraManager.getInstance().updateCameraMode(CameraMode.SLOW_RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {
						CameraManager.getInstance().updateCameraMode(CameraMode.FAST_RECORD);
					}
				} else if ("sd_uninserted".equals(recordParam)) {// 未插入TF
					if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {//普通
						CameraManager.getInstance().updateCameraMode(CameraMode.RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {//慢动作
						CameraManager.getInstance().updateCameraMode(CameraMode.SLOW_RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {//快动作
						CameraManager.getInstance().updateCameraMode(CameraMode.FAST_RECORD);
					}
				} else if ("sd_full".equals(recordParam)) {// 内存满
					if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {//普通
						CameraManager.getInstance().updateCameraMode(CameraMode.RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {//慢动作
						CameraManager.getInstance().updateCameraMode(CameraMode.SLOW_RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {//快动作
						CameraManager.getInstance().updateCameraMode(CameraMode.FAST_RECORD);
					}
				} else if("save_failure".equals(recordParam)){
					if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {//普通
						CameraManager.getInstance().updateCameraMode(CameraMode.RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {//慢动作
						CameraManager.getInstance().updateCameraMode(CameraMode.SLOW_RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {//快动作
						CameraManager.getInstance().updateCameraMode(CameraMode.FAST_RECORD);
					}
				} else if("saving".equals(recordParam)){
					if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {//普通
						CameraManager.getInstance().updateCameraMode(CameraMode.RECORDING_PREPARING, mRecordTime);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {//慢动作
						CameraManager.getInstance().updateCameraMode(CameraMode.RECORDING_PREPARING, mRecordTime);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {//快动作
						CameraManager.getInstance().updateCameraMode(CameraMode.RECORDING_PREPARING, mRecordTime);
					}
				}else if ("sd_slow".equals(recordParam)) {
					if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {
						CameraManager.getInstance().updateCameraMode(CameraMode.RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {
						CameraManager.getInstance().updateCameraMode(CameraMode.SLOW_RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {
						CameraManager.getInstance().updateCameraMode(CameraMode.FAST_RECORD);
					}
					tipWithIcon(false, F8Application.getAppContext().getString(R.string.tip_card_low_speed), 0);
				} else if ("battery_low".equals(recordParam)) {
					if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {
						CameraManager.getInstance().updateCameraMode(CameraMode.RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {
						CameraManager.getInstance().updateCameraMode(CameraMode.SLOW_RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {
						CameraManager.getInstance().updateCameraMode(CameraMode.FAST_RECORD);
					}
				} else if ("sd_unformat".equals(recordParam)) {
					if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {
						CameraManager.getInstance().updateCameraMode(CameraMode.RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {
						CameraManager.getInstance().updateCameraMode(CameraMode.SLOW_RECORD);
					}else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {
						CameraManager.getInstance().updateCameraMode(CameraMode.FAST_RECORD);
					}
				}
				break;
				// 卡慢速
			case 32:
				// Slow states reuse the size text in obj and show the failure icon, as the marked
				// states do.
				updateStorage1(EnumSdcardState.EnumSdcardSlow,(String) msg.obj);
				updateStorage2(EnumSdcardState.EnumSdcardSlow,(String) msg.obj);
				break;
			case 33:
				Timber.i("CM_CAMERA_CARD1_SLOW :" + msg.obj);
				updateStorage1(EnumSdcardState.EnumSdcardSlow,(String) msg.obj);
				break;
			case 34:
				updateStorage2(EnumSdcardState.EnumSdcardSlow,(String) msg.obj);
				break;
			// 1号卡标记
			case 36:
				updateStorage1(EnumSdcardState.EnumSdcardUmark, (String) msg.obj);
				break;
			case 37:// 2号卡标记
				updateStorage2(EnumSdcardState.EnumSdcardUmark, (String) msg.obj);
				break;
			case 38:
				// Start of a card check, acted on only while on top: it closes a result dialog
				// left from an earlier check, swaps the general progress for the check progress
				// and pauses the heartbeat. The matching resume is in messages 39 to 43.
				Timber.i("CM_CAMERA_CARD_CHECK_START");
				if (isActivityTop()) {
					if (dtCheckSdcardDialog != null && dtCheckSdcardDialog.isShowing()) {
						dtCheckSdcardDialog.dismiss();
					}
					
					dismissMessageProgress();
					showCheckMessageProgress(F8Application.getAppContext().getString(R.string.sdcard_check_not_move));
					//暂停心跳
					CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
				}
				break;
			case 39://TF卡检测错误
				// Check failed: the heartbeat resumes, and the check progress is replaced by an
				// error dialog kept in dtCheckSdcardDialog so message 38 can close it.
				if (isActivityTop()) {
					//恢复心跳
					CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
					
					dismissCheckMessageProgress();
					dtCheckSdcardDialog = new DTTipDialog(ActivityMain.this);
					dtCheckSdcardDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_error));
					dtCheckSdcardDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
						
						@Override
						public void onClick(View view, DTDialog dialog) {
							dtCheckSdcardDialog.dismiss();
						}
					});
					dtCheckSdcardDialog.show();
				}
				break;
			case 40:
				//卡全部好
				updateStorage1(EnumSdcardState.EnumSdcardOK, null);
				updateStorage2(EnumSdcardState.EnumSdcardOK, null);
				
				if (isActivityTop()) {
					//恢复心跳
					CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);

					dismissCheckMessageProgress();
					dtCheckSdcardDialog = new DTTipDialog(ActivityMain.this);
					dtCheckSdcardDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_passed));
					dtCheckSdcardDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {

						@Override
						public void onClick(View view, DTDialog dialog) {
							dtCheckSdcardDialog.dismiss();
						}
					});
					dtCheckSdcardDialog.show();
				}
				
				break;
			case 41:
				//都慢
				updateStorage1(EnumSdcardState.EnumSdcardSlow, null);
				updateStorage2(EnumSdcardState.EnumSdcardSlow, null);
				if (isActivityTop()) {
					//恢复心跳
					CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
					
					dismissCheckMessageProgress();
					dtCheckSdcardDialog = new DTTipDialog(ActivityMain.this);
					dtCheckSdcardDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_total_low));
					dtCheckSdcardDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {

						@Override
						public void onClick(View view, DTDialog dialog) {
							dtCheckSdcardDialog.dismiss();
						}
					});
					dtCheckSdcardDialog.show();
				}
				break;
			case 42://1号卡慢
				updateStorage1(EnumSdcardState.EnumSdcardSlow, null);
				updateStorage2(EnumSdcardState.EnumSdcardOK, null);
				if (isActivityTop()) {
					//恢复心跳
					CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
					
					dismissCheckMessageProgress();
					dtCheckSdcardDialog = new DTTipDialog(ActivityMain.this);
					dtCheckSdcardDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_1_low));
					dtCheckSdcardDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {

						@Override
						public void onClick(View view, DTDialog dialog) {
							dtCheckSdcardDialog.dismiss();
						}
					});
					dtCheckSdcardDialog.show();
				}
				break;
			case 43://2号卡慢
				updateStorage1(EnumSdcardState.EnumSdcardOK, null);
				updateStorage2(EnumSdcardState.EnumSdcardSlow, null);
				if (isActivityTop()) {
					//恢复心跳
					CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
					
					dismissCheckMessageProgress();
					dtCheckSdcardDialog = new DTTipDialog(ActivityMain.this);
					dtCheckSdcardDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_2_low));
					dtCheckSdcardDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {

						@Override
						public void onClick(View view, DTDialog dialog) {
							dtCheckSdcardDialog.dismiss();
						}
					});
					dtCheckSdcardDialog.show();
				}
				break;
			case 49://其他连接拿走
				// isConnectOther is set before CameraManager is asked for the disconnected state,
				// so a following DISCONNECTED pass can skip its own failure tip.
				dismissMessageProgress();
				// 相机已经被其他用户连接
				isConnectOther = true;
				CameraManager.getInstance().updateStateDisconnected(RvalCode.RET_CONNECT_OTHRES);
				tipWithIcon(false, F8Application.getAppContext().getString(R.string.main_camera_connected_by_other), 0);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Set by message 49 and cleared by the next DISCONNECTED seen while still on the camera's
	 * Wi-Fi.
	 */
	private boolean isConnectOther = false;
	
	private void updateStorage1(EnumSdcardState state, String totalSize){
		// Picks card 1's icon from the state. Uninserted and unformatted show a dash; OK, full,
		// slow and marked replace the text only when totalSize is non-empty, so a call with null,
		// as from message 40, changes the icon but keeps the size shown before. Any other state
		// changes nothing.
		Timber.i("updateStorage1 :" + state + "," + totalSize);
		if (state == EnumSdcardState.EnumSdcardUninserted || state == EnumSdcardState.EnumSdcardUnformated) {
			 tvSdcard1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_empty), null, null, null);
			 tvSdcard1.setText("——");
		}else if (state == EnumSdcardState.EnumSdcardOK) {
			tvSdcard1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_1), null, null, null);
			if (totalSize == null || totalSize.isEmpty()) {
			}else {
				tvSdcard1.setText(totalSize);
			}
		}else if(state == EnumSdcardState.EnumSdcardFull){
			tvSdcard1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_full), null, null, null);
			if (totalSize == null || totalSize.isEmpty()) {
			}else {
				tvSdcard1.setText(totalSize);
			}
		}else if (state == EnumSdcardState.EnumSdcardSlow || state == EnumSdcardState.EnumSdcardUmark) {
			tvSdcard1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_failure), null, null, null);
			if (totalSize == null || totalSize.isEmpty()) {
			}else {
				tvSdcard1.setText(totalSize);
			}
		}
		
	}

	private void updateStorage2(EnumSdcardState state, String totalSize){
		// Same rules as updateStorage1, applied to card 2's view with its own icon for the OK
		// state.
		Timber.i("updateStorage2 :" + state + "," + totalSize);
		if (state == EnumSdcardState.EnumSdcardUninserted || state == EnumSdcardState.EnumSdcardUnformated) {
			tvSdcard2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_empty), null, null, null);
			tvSdcard2.setText("——");
		}else if (state == EnumSdcardState.EnumSdcardOK) {
			tvSdcard2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_2), null, null, null);
			if (totalSize == null || totalSize.isEmpty()) {
			}else {
				tvSdcard2.setText(totalSize);
			}
		}else if(state == EnumSdcardState.EnumSdcardFull){
			tvSdcard2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_full), null, null, null);
			if (totalSize == null || totalSize.isEmpty()) {
			}else {
				tvSdcard2.setText(totalSize);
			}
		}else if (state == EnumSdcardState.EnumSdcardSlow || state == EnumSdcardState.EnumSdcardUmark) {
			tvSdcard2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_failure), null, null, null);
			if (totalSize == null || totalSize.isEmpty()) {
			}else {
				tvSdcard2.setText(totalSize);
			}
		}
		
	}
	
	public void registerReceiver(){
		// No-argument overloads that hook networkListener to supplicant state and connectivity
		// broadcasts; inside them, the two-argument Context methods are the ones called.
		// networkListener's onReceive has an empty body.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkListener, filter);
	}
	
	public void unregisterReceiver(){
		unregisterReceiver(networkListener);
	}
	
	private BroadcastReceiver networkListener = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {}
	};

	@Override
	protected void onDestroy() {
		// Releases the player and undoes initCamera: the Wi-Fi receiver is unregistered only if
		// initCamera ran, and the handler is removed before disconnectCamera runs.
		super.onDestroy();
		if (previewPlayer != null) {
			previewPlayer.release();
		}
		
		if (mCameraWifiListener != null) {
			mCameraWifiListener.unregisterReceiver();
		}
		CameraManager.getInstance().removeCameraInfoListener(mCameraInfoHandler);
		CameraManager.getInstance().disconnectCamera();
	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		// Both tools are refused with a toast while recording; otherwise a confirm dialog runs the
		// tool only from its positive button, and the negative button does nothing.
		switch (position) {
		//拼接校准
		case 0:
			if (CameraManager.getInstance().isRecording()) {
				DTToast.getInstance(this).shortShow(F8Application.getAppContext().getString(R.string.preview_tip_stop_record_first));
				return;
			}
			final DTTipDialog dialog = new DTTipDialog(this);
			dialog.setTitle(F8Application.getAppContext().getString(R.string.main_stitching_calibration_dialog_tip));
			dialog.setPositiveButtonText(F8Application.getAppContext().getString(R.string.ok));
			dialog.setNegativeButtonText(F8Application.getAppContext().getString(R.string.cancel));
			dialog.setOnPositiveClickListener(new DTTipDialog.OnClickListener() {
				
				@Override
				public void onClick(View view, DTDialog dialog) {
					stitchCalibration();
				}
			});
			dialog.setOnNegativeClickListener(new DTTipDialog.OnClickListener() {
				
				@Override
				public void onClick(View view, DTDialog dialog) {
				}
			});
			
			dialog.show();
			
			break;
			//卡速检测
		case 1:
			if (CameraManager.getInstance().isRecording()) {
				DTToast.getInstance(this).shortShow(F8Application.getAppContext().getString(R.string.preview_tip_stop_record_first));
				return;
			}
			DTTipDialog isCheckSdcardDialog = new DTTipDialog(this);
			isCheckSdcardDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_low_check_tip));
			isCheckSdcardDialog.setPositiveButtonText(F8Application.getAppContext().getString(R.string.ok));
			isCheckSdcardDialog.setNegativeButtonText(F8Application.getAppContext().getString(R.string.cancel));
			isCheckSdcardDialog.setOnPositiveClickListener(new DTTipDialog.OnClickListener() {
				
				@Override
				public void onClick(View view, DTDialog dialog) {
					//卡速检测
					checkCardsSpeed();
				}
			});
			isCheckSdcardDialog.setOnNegativeClickListener(new DTTipDialog.OnClickListener() {
				
				@Override
				public void onClick(View view, DTDialog dialog) {

				}
			});
			
			isCheckSdcardDialog.show();
			break;

		default:
			break;
		}
	}
	
	/**拼接校准*/
	private void stitchCalibration(){
		// Shows progress and pauses the heartbeat before the request; onFinish undoes both, while
		// onSuccess and onFailure only report the outcome.
		showMessageProgress(F8Application.getAppContext().getString(R.string.main_stitching_calibration_tip));
		CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
		MaxSdk.getInstance().stitchCalibration(new CommandRequestListener<ResultBase>() {
			@Override
			public void onSuccess(ResultBase result) {
				super.onSuccess(result);
				DTToast.getInstance(ActivityMain.this).shortShow(F8Application.getAppContext().getString(R.string.done));
			}
			
			@Override
			public void onFailure(RvalCode rvalCode, final String msg) {
				super.onFailure(rvalCode, msg);
				final DTTipDialog dtStitchFailDialog = new DTTipDialog(ActivityMain.this);
				dtStitchFailDialog.setTitle(F8Application.getAppContext().getString(R.string.main_stitching_calibration_failed_tip));
				dtStitchFailDialog.setCenterButtonText(F8Application.getAppContext().getString(R.string.ok));
				dtStitchFailDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
					
					@Override
					public void onClick(View view, DTDialog dialog) {
						dtStitchFailDialog.dismiss();
					}
				});
				
				dtStitchFailDialog.show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				dismissMessageProgress();
				CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
			}
		});
	}
	
	/**检查卡速*/
	private void checkCardsSpeed(){
		// Only immediate outcomes are handled here: a success whose param is 'sd_uninserted' gives
		// a tip, and a RET_SD_FULL or RET_SD_UNINSERTED failure each gives a dialog, while other
		// failures show nothing. The progress and result dialogs of a check are shown from handler
		// messages 38 to 43.
		MaxSdk.getInstance().checkSdcardSpeed(new CommandRequestListener<ResultWithStringParam>() {
			@Override
			public void onSuccess(ResultWithStringParam result) {
				super.onSuccess(result);
				if (result.getParam() != null) {
					if (result.getParam().equals("sd_uninserted")) {
						//卡没有插入
						tipWithIcon(false, R.string.tip_card_not_inserted, 0);
					}
				}
				
			}
			
			@Override
			public void onFailure(RvalCode rvalCode, String msg) {
				super.onFailure(rvalCode, msg);
				
				if (rvalCode == RvalCode.RET_SD_FULL) {
					//卡已满
					DTTipDialog dtFullTipDialog = new DTTipDialog(ActivityMain.this);
					dtFullTipDialog.setTitle(F8Application.getAppContext().getString(R.string.tip_card_full));
					dtFullTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
						
						@Override
						public void onClick(View view, DTDialog dialog) {
							dtFullTipDialog.dismiss();
						}
					});
					dtFullTipDialog.show();
				}else if (rvalCode == RvalCode.RET_SD_UNINSERTED) {
					DTTipDialog dtFullTipDialog = new DTTipDialog(ActivityMain.this);
					dtFullTipDialog.setTitle(F8Application.getAppContext().getString(R.string.tip_card_not_inserted));
					dtFullTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
						
						@Override
						public void onClick(View view, DTDialog dialog) {
							dtFullTipDialog.dismiss();
						}
					});
					dtFullTipDialog.show();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * 检查固件版本
	 * App进行固件版本检查
	 */
	private synchronized void checkFirmwareVersion() {
		
		// Reached from message 11 and from the runnables tipAppUpgradeDialog posts one second
		// after either button, so it can run more than once; each run re-reads the stored fields.
		Timber.i("checkFirmwareVersion :" + hostFwVersion + "," + slaveFwVersion + "," + serialNumber);
		// Nothing happens until both board versions are non-empty and the serial is set; a run
		// from the upgrade dialog before message 11 arrives returns here.
		if (hostFwVersion == null || slaveFwVersion == null || hostFwVersion.isEmpty() || slaveFwVersion.isEmpty()) {
			return;
		}

		if (serialNumber == null) {
			return;
		}
		
		//检查应用是否有新版本
		if(AppUpgradeManager.getInstance().compareVersion()){
			ivNew.setVisibility(View.VISIBLE);
		}else {
			//检查固件是否有新版本
			if (!CameraSettingState.getInstance().getHostFirmwareVersion().isEmpty() && FirmwareUpgradeManager.getInstance().compareVersion(CameraSettingState.getInstance().getHostFirmwareVersion())) {
				ivNew.setVisibility(View.VISIBLE);
			}else {
				ivNew.setVisibility(View.GONE);
			}
		}
		
		//前提：主控和副版都获得了
		if (hostFwVersion.isEmpty() || slaveFwVersion.isEmpty()) {
			return;
		}

		//不一致
		if (!hostFwVersion.equals(slaveFwVersion)) {
			tipFirmwareVersionNotConsis();
			return;
		}

		//检查
		FirmwareUpgradeManager.getInstance().checkUpgrade(hostFwVersion, new FirmwareUpgradeCheckListener() {

			//已经是最新版本
			@Override
			public void newestVersion() {
				Timber.i("固件已是最新版本");
			}

			@Override
			public void hasNewVersion(FirmwareNetInfo info) {
				mFwNetInfo = info;
				showFirmwareUpgrade(hostFwVersion, serialNumber);
			}
		});
	}
	/**
	 * 显示固件升级提示
	 * @param fwVersion 固件版本号
	 * @param fwSerial 固件序列号
	 */
	private void showFirmwareUpgrade(String fwVersion, String fwSerial) {
		// Counts prompts per firmware version and serial. The first time, a row is inserted with
		// count 1 and an id equal to the current row count; later calls show the tip and add one
		// while the count is below MAX_TIP_FW_UPGRADE_COUNT. With the cap of 3, the tip shows on
		// the first three calls (counts 1, 2, 3) and not on the fourth. Only the first matching
		// row is read.
		if (mFwNetInfo == null)return;
		DaoMaster.DevOpenHelper fwHelper = new DaoMaster.DevOpenHelper(getApplication(), "FIRMWARE_UPGRADE_COUNTER", null);
		Database db = fwHelper.getWritableDb();
		FirmwareUpgradeCounterDao firmwareUpgradeNetInfoDao = new DaoMaster(db).newSession().getFirmwareUpgradeCounterDao();
		//查询本地序列号和版本号
		List<FirmwareUpgradeCounter> list = firmwareUpgradeNetInfoDao.queryBuilder().where(FirmwareUpgradeCounterDao.Properties.FwVersion.eq(fwVersion)).where(FirmwareUpgradeCounterDao.Properties.FwSerial.eq(fwSerial)).list();
		if (list == null || list.size() == 0) {
			Timber.i("提示固件升级次数 : 1");
			tipFirmwareUpgradeDialog();
			firmwareUpgradeNetInfoDao.insertOrReplace(new FirmwareUpgradeCounter(firmwareUpgradeNetInfoDao.count(), fwVersion, fwSerial, 1));
		} else {
			long id = list.get(0).getId();
			int count = list.get(0).getCount();
			Timber.i("提示固件升级次数:" + count);
			if (count < MAX_TIP_FW_UPGRADE_COUNT) {
				tipFirmwareUpgradeDialog();
				firmwareUpgradeNetInfoDao.update(new FirmwareUpgradeCounter(id, fwVersion, fwSerial, count + 1));
			}
		}
		// A new helper is opened on every call and closed here after the insert or update.
		fwHelper.close();
	}

	/**
	 * 显示固件升级提示
	 */
	private void tipFirmwareUpgradeDialog() {
		// Builds a tip that is set non-cancelable, with the release notes from mFwNetInfo chosen
		// by language; its button closes it and shows a toast.
		DTTipDialog dtTipDialog = new DTTipDialog(this);
		dtTipDialog.setCancelable(false);
		dtTipDialog.setTextGravity(Gravity.LEFT);
		dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.firmware_new_version));
		//跟随系统语言
		if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.AUTO) {
			// With AUTO, the locale's country is compared, and the language only when the country
			// is empty. Chinese with no country, or China, gets the Chinese notes, while Taiwan,
			// HK and MO (any case) get the traditional ones. France gets the French notes and every
			// other country the English ones. If the app language is none of the listed values, no
			// message is set.
			Locale locale = Locale.getDefault();
			//中文
			if ((locale.getLanguage().equals(Locale.CHINESE.getLanguage()) && locale.getCountry().equals(Locale.CHINESE.getCountry())) || locale.getCountry().equals(Locale.CHINA.getCountry())) {
				dtTipDialog.updataMessage(mFwNetInfo.getUpdate_info());
				//繁体(台湾,香港,澳门)
			} else if (locale.getCountry().equals(Locale.TAIWAN.getCountry()) || locale.getCountry().equalsIgnoreCase("hk") || locale.getCountry().equalsIgnoreCase("mo")) {
				dtTipDialog.updataMessage(mFwNetInfo.getUpdate_info_tw());
				//法国
			} else if (locale.getCountry().equals(Locale.FRANCE.getCountry())) {
				dtTipDialog.updataMessage(mFwNetInfo.getUpdate_info_fr());
				//英文
			} else {
				dtTipDialog.updataMessage(mFwNetInfo.getUpdate_info_en());
			}
		} else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.ENGLISH) {
			dtTipDialog.updataMessage(mFwNetInfo.getUpdate_info_en());
		} else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.FRANCE) {
			dtTipDialog.updataMessage(mFwNetInfo.getUpdate_info_fr());
		} else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.CHINESE) {
			dtTipDialog.updataMessage(mFwNetInfo.getUpdate_info());
		} else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.TAIWAN) {
			dtTipDialog.updataMessage(mFwNetInfo.getUpdate_info_tw());
		}

		dtTipDialog.setCenterButtonText(F8Application.getAppContext().getString(R.string.to_know));
		dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {

			@Override
			public void onClick(View view, DTDialog dialog) {
				dtTipDialog.dismiss();
				DTToast.getInstance(ActivityMain.this).shortShow(F8Application.getAppContext().getString(R.string.tip_fw_upgrade_info));
			}
		});
		dtTipDialog.show();
	}
	
	/**提示主副版固件版本不一致*/
	private void tipFirmwareVersionNotConsis(){
		// Set non-cancelable, with its single button finishing this activity, so the main screen
		// closes once the user confirms.
		DTTipDialog dtTipDialog = new DTTipDialog(this);
		dtTipDialog.setCancelable(false);
		dtTipDialog.setTextGravity(Gravity.CENTER);
		dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.tip_fw_not_consis));
		dtTipDialog.updataMessage(F8Application.getAppContext().getString(R.string.tip_fw_not_consis_message));
		dtTipDialog.setCenterButtonText(F8Application.getAppContext().getString(R.string.to_know));
		dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
			
			@Override
			public void onClick(View view, DTDialog dialog) {
				finish();
			}
		});
		dtTipDialog.show();
	}
	
	private void checkAppVersion(){
		//检查网络版本更新是否有新版本
		AppUpgradeManager.getInstance().checkUpgrade(new AppUpgradeCheckListener() {

			@Override
			public void newestVersion() {
				Timber.i("APP已经是最新");
				initCamera();
			}

			@Override
			public void hasNewVersion(AppNetInfo info) {
				Timber.i("APP需要更新");
				mAppNetInfo = info;
				showAppUpgrade();
			}
		});
	}
	
	/**显示App升级提提示*/
	private void showAppUpgrade(){
		// Keyed by the installed app version, not the network one. The first call inserts count 1
		// and shows the tip; later calls show it and add one while the count is below 3. Once
		// capped, the helper is closed and initCamera runs at once; when the tip shows, initCamera
		// waits for the dialog's dismiss listener. A null mAppNetInfo goes straight to initCamera.
		if (mAppNetInfo != null) {
			DaoMaster.DevOpenHelper appHelper = new DaoMaster.DevOpenHelper(getApplication(), "APP_UPGRADE_COUNTER", null);
			Database db = appHelper.getWritableDb();
			AppUpgradeCounterDao dao = new DaoMaster(db).newSession().getAppUpgradeCounterDao();
			List<AppUpgradeCounter> list = dao.queryBuilder().where(AppUpgradeCounterDao.Properties.AppVersion.eq(F8Application.getAppVersion())).list();
			if (list == null || list.size() == 0) {
				Timber.i("提示APP升级次数 : 1");
				tipAppUpgradeDialog();
				dao.insertOrReplace(new AppUpgradeCounter(F8Application.getAppVersion(), 1));
			} else {
				int tipCount = list.get(0).getTipUpgradeCount();
				Timber.i("提示APP升级次数:" + tipCount);
				//如果提示次数达到阈值,不提示
				if (tipCount < MAX_TIP_APP_UPGRADE_COUNT) {
					tipAppUpgradeDialog();
					dao.update(new AppUpgradeCounter(F8Application.getAppVersion(), tipCount + 1));
				} else {
					appHelper.close();
					//进行相机相关初始化
					initCamera();
					return;
				}
			}
			appHelper.close();
		} else {
			//初始化相机
			initCamera();
		}
	}
	
	private void tipAppUpgradeDialog(){
		// The message is the version label, the network version, a blank line, the contents label
		// and the release notes for the language, with tabs stripped, so notes 'fix\tone' appear
		// as 'fixone'.
		DTTipDialog dtTipDialog = new DTTipDialog(this);
		dtTipDialog.setCancelable(false);
		dtTipDialog.setTextGravity(Gravity.LEFT);
		dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.app_new_version));
		//跟随系统语言
		if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.AUTO) {
			Locale locale = Locale.getDefault();
			//中文
			if ((locale.getLanguage().equals(Locale.CHINESE.getLanguage()) && locale.getCountry().equals(Locale.CHINESE.getCountry())) || locale.getCountry().equals(Locale.CHINA.getCountry())) {
				// The locale rules match tipFirmwareUpgradeDialog; only the note getters differ.
				dtTipDialog.updataMessage(F8Application.getAppContext().getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + F8Application.getAppContext().getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpDateInfo().replaceAll("\t", ""));
				//繁体(台湾,香港,澳门)
			} else if (locale.getCountry().equals(Locale.TAIWAN.getCountry()) || locale.getCountry().equalsIgnoreCase("hk") || locale.getCountry().equalsIgnoreCase("mo")) {
				dtTipDialog.updataMessage(F8Application.getAppContext().getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + F8Application.getAppContext().getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpdateInfo_tw().replaceAll("\t", ""));
				//法国
			} else if (locale.getCountry().equals(Locale.FRANCE.getCountry())) {
				dtTipDialog.updataMessage(F8Application.getAppContext().getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + F8Application.getAppContext().getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpdateInfo_fr().replaceAll("\t", ""));
				//英文
			} else {
				dtTipDialog.updataMessage(F8Application.getAppContext().getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + F8Application.getAppContext().getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpdateInfo_en().replaceAll("\t", ""));
			}
		} else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.ENGLISH) {
			dtTipDialog.updataMessage(F8Application.getAppContext().getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + F8Application.getAppContext().getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpdateInfo_en().replaceAll("\t", ""));
		} else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.FRANCE) {
			dtTipDialog.updataMessage(F8Application.getAppContext().getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + F8Application.getAppContext().getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpdateInfo_fr().replaceAll("\t", ""));
		} else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.CHINESE) {
			dtTipDialog.updataMessage(F8Application.getAppContext().getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + F8Application.getAppContext().getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpDateInfo().replaceAll("\t", ""));
		} else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.TAIWAN) {
			dtTipDialog.updataMessage(F8Application.getAppContext().getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + F8Application.getAppContext().getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpdateInfo_tw().replaceAll("\t", ""));
		}
		
		// Both buttons schedule checkFirmwareVersion one second later on the main looper, so the
		// firmware check follows the app tip; this button also opens the upgrade screen with
		// is_new_version set.
		dtTipDialog.setPositiveButtonText(F8Application.getAppContext().getString(R.string.to_view));
		dtTipDialog.setOnPositiveClickListener(new DTTipDialog.OnClickListener() {

			@Override
			public void onClick(View view, DTDialog dialog) {
				//跳转App升级页面
				Intent intent = new Intent(ActivityMain.this, ActivitySettingAppUpgrade.class);
				intent.putExtra("is_new_version", true);
				ActivityMain.this.startActivityForResult(intent, REQUEST_APP_UPGRADE);
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						checkFirmwareVersion();
					}
				}, 1000);
			}
		});
		dtTipDialog.setNegativeButtonText(F8Application.getAppContext().getString(R.string.later));
		dtTipDialog.setOnNegativeClickListener(new DTTipDialog.OnClickListener() {

			@Override
			public void onClick(View view, DTDialog dialog) {
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						checkFirmwareVersion();
					}
				}, 1000);
			}
		});
		// initCamera is tied to dismissal rather than to a button, so it runs however the dialog
		// closes.
		dtTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface know) {
				//进行相机相关初始化
				initCamera();
			}
		});
		dtTipDialog.show();
	}
	
	/**
	 * Decides whether the subscription prompt appears before the upgrade check. Subscribed users
	 * skip it. A user who clicked subscribe and has a non-empty stored email that passes
	 * checkEmail has it posted again and also skips it. Otherwise the prompt is skipped only if
	 * not-show-again is set and the stored version equals the current one: set at version X, an
	 * update to Y brings the prompt back.
	 */
	private void checkSubscription(){
		//未订阅
		if (!SubscriptionSp.getInstance().getSubscription()) {
			//已点击订阅
			if (SubscriptionSp.getInstance().getClickSubscription()) {
				if (!SubscriptionSp.getInstance().getEmail().isEmpty() && StringUtil.checkEmail(SubscriptionSp.getInstance().getEmail())) {
					//http提交邮箱地址
					EmailUtil.getInstance().initHttpClient();
					// The post is given a null callback, and checkAppUpgrade runs right after it
					// without waiting for a result.
					EmailUtil.getInstance().postEmail(SubscriptionSp.getInstance().getEmail(), null);
					checkAppUpgrade();
					return;
				}else {
					//已选择不再提示且版本未变
					if (SubscriptionSp.getInstance().getNotShowAgain()
							&& SubscriptionSp.getInstance().getAPPVersion().equals(F8Application.getAppVersion())) {
						checkAppUpgrade();
					}else {
						//提示订阅窗口
						tipSubscriptionDialog();
					}
				}
			}else{
				//已选择不再提示且版本未变
				if (SubscriptionSp.getInstance().getNotShowAgain()
						&& SubscriptionSp.getInstance().getAPPVersion().equals(F8Application.getAppVersion())) {
					checkAppUpgrade();
				}else {
					//提示订阅窗口
					tipSubscriptionDialog();
				}
			}
		} else {
			checkAppUpgrade();
		}
	}
	
	/**检查App是否更新*/
	private void checkAppUpgrade(){
		// When the launching intent carries is_show_guide as true, the network version check is
		// skipped and the camera is initialised at once; a missing extra counts as false.
		if (!getIntent().getBooleanExtra("is_show_guide", false)) {
			//检查App更新
			checkAppVersion();
		}else {
			//初始化相机
			initCamera();
		}
	}
	
	/**提示订阅弹窗*/
	private void tipSubscriptionDialog(){
		// Each of the three choices continues the chain with checkAppUpgrade: subscribe only after
		// the subscription dialog is dismissed, 'later' at once, and not-show-again after saving
		// the current version and the flag that checkSubscription reads.
		final DTThirdChooseDialog dialog = new DTThirdChooseDialog(ActivityMain.this);
		dialog.updataMessage(F8Application.getAppContext().getString(R.string.main_subscription_title));
		
		dialog.setChooseText1(F8Application.getAppContext().getString(R.string.main_subscription));
		dialog.setChooseText2(F8Application.getAppContext().getString(R.string.later));
		dialog.setChooseText3(F8Application.getAppContext().getString(R.string.main_subscription_not_show));
		
		dialog.setOnChoose1ClickListener(new DTThirdChooseDialog.OnClickListener() {
			
			@Override
			public void onClick(View view, DTDialog dialog) {
				//邮件订阅
				
				DTSubscriptionDialog subscriptionDialog = new DTSubscriptionDialog(ActivityMain.this);
				subscriptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						checkAppUpgrade();
					}
				});
				subscriptionDialog.show();
			}
		});
		
		dialog.setOnChoose2ClickListener(new DTThirdChooseDialog.OnClickListener() {
			
			@Override
			public void onClick(View view, DTDialog dialog) {
				//稍后
				checkAppUpgrade();
			}
		});
		
		dialog.setOnChoose3ClickListener(new DTThirdChooseDialog.OnClickListener() {
			
			@Override
			public void onClick(View view, DTDialog dialog) {
				//不再提示
				SubscriptionSp.getInstance().setAPPVersion(F8Application.getAppVersion());
				SubscriptionSp.getInstance().setNotShowAgain(true);
				checkAppUpgrade();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * 显示加载中
	 * @param resId
	 */
	protected void showCheckMessageProgress(int resId){
		// Resolves the resource and defers to the String overload.
		showCheckMessageProgress(getString(resId));
	}
	
	
	protected void showCheckMessageProgress(String msg){
		// Created lazily. If the dialog is already showing, the call is ignored, so a second call
		// does not replace the text.
		if (dtCheckMessageProgressDialog == null) {
			dtCheckMessageProgressDialog = new DTMessageProgressDialog(this);
		}
		if (!dtCheckMessageProgressDialog.isShowing()) {
			dtCheckMessageProgressDialog.setText(msg).show();
		}
	}
	
	/**
	 * 隐藏加载中
	 */
	protected void dismissCheckMessageProgress(){
		// Clears the reference even when nothing was showing, so the next show builds a new
		// dialog.
		if (dtCheckMessageProgressDialog != null) {
			if (dtCheckMessageProgressDialog.isShowing()) {
				dtCheckMessageProgressDialog.dismiss();
			}
		}
		dtCheckMessageProgressDialog = null;
	}
}
