/*
 * Runs the camera preview screen: a panorama player surface shows the camera stream, and controls
 * let the user take photos, record video, switch the player's view mode, pick a region for smart
 * tracking in landscape full screen, and see battery, SD-card and 2D/3D status. State flows in
 * through mCameraInfoHandler, which CameraManager calls with numbered messages. The handler turns
 * them into view changes through modeUpdateUI, updateBattery and updateStorage1/2, and it starts
 * capture or recording when asked. User actions in onClick, onCheckedChanged and onMoreViewClicked
 * send MaxSdk commands, and their callbacks push the next mode back through
 * CameraManager.updateCameraMode. The fields lastCameraMode, isTrack, isFirstTrack and
 * isFirstComing carry state between these callbacks. initViews must register the handler before
 * any updates can arrive, and onDestroy unregisters it and releases the player.
 */
package com.lanlevan.max.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.android_panoplayer.renderer.PanoPlayerSurfaceView;
import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.connection.SocketManager;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.enitity.ResultWithCaptureParam;
import com.lanlevan.f8sdk.enitity.ResultWithIntParam;
import com.lanlevan.f8sdk.enitity.ResultWithParam;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.EnumBattery;
import com.lanlevan.f8sdk.type.EnumCameraMode;
import com.lanlevan.f8sdk.type.EnumDimension;
import com.lanlevan.f8sdk.type.EnumSdcardState;
import com.lanlevan.f8sdk.type.EnumSensorMode;
import com.lanlevan.f8sdk.type.MsgId;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.camera.CameraSettingState;
import com.lanlevan.max.utils.DisplayUtil;
import com.lanlevan.max.widget.DTBattery;
import com.lanlevan.max.widget.DTCutView;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTExposureSettingDialog;
import com.lanlevan.max.widget.DTParamsSettingDialog;
import com.lanlevan.max.widget.DTQualitySettingDialog;
import com.lanlevan.max.widget.DTScaleProgressView;
import com.lanlevan.max.widget.DTThirdChooseDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.max.widget.DTToast;
import com.lanlevan.max.widget.DetuChronometer;
import com.player.panoplayer.enitity.LiteDecor;
import com.player.panoplayer.enitity.PanoViewMode;
import com.player.panoplayer.view.DisplayType;
import com.player.panoplayer.view.LayoutParams;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as the toolbar-backed activity, the click listener for the preview controls, and the
 * listener for the capture/video/live radio group, so one instance routes all user input.
 */
public class ActivityPreview extends ActivityWithToolbar implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Hint animation on the track view in full screen. It is started 500 ms after entering full
     * screen, and is stopped and cleared when the user starts drawing or leaves full screen, so a
     * non-null value means it may still be running.
     */
    AnimationDrawable animationDrawable;
    private RelativeLayout rlExposure;
    private RelativeLayout rlQuality;
    private ImageView ivAlbum;
    private ImageView ivCapture;
    private ImageView ivPreviewMode;
    private DTScaleProgressView dtScaleProgressView;
    private RadioGroup rgMode;
    private RadioButton rbCapture;
    private RadioButton rbVideo;
    private RadioButton rbLive;
    private TextView tvBattery;
    private DTBattery dtBattery;
    private TextView tvSdcard1;
    private TextView tvSdcard2;
    private TextView tvDimension;
    /**
     * The mode most recently delivered by a camera-mode message (what == 2). stopSmartTrack pushes
     * it back to CameraManager once tracking ends.
     */
    private CameraManager.CameraMode mCameraMode = CameraManager.CameraMode.RECORD;
    private RelativeLayout rlSettingMenu;
    private RelativeLayout rlBottom;
    private LinearLayout loadingView;
    private RelativeLayout rlRecordTime;
    private ImageView ivDot;
    private DetuChronometer mRecordTimer;
    private DTCutView cutView;
    private RelativeLayout rlTipCutView;
    private ImageView ivTrackView;
    private TextView tvCancelRange;
    private ImageView ivLandscapeTrack;
    private TextView tvTracking;
    private ImageView ivLandscapeBack;
    private RelativeLayout rlLiving;
    private DTTipDialog mDTTipDialog;

    /**
     * Built once when the activity object is created, from whatever camera address SocketManager
     * reports at that moment. The 2D URL names port 8554 explicitly, while the 3D URL relies on
     * the scheme's default port.
     */
    private final String PREVIEW_2D_STREAM_URL = "rtsp://" + SocketManager.getPathCamera() + ":8554/host/preview/h264";
    private final String PREVIEW_3D_STREAM_URL = "rtsp://" + SocketManager.getPathCamera() + "/3d/preview/h264";

    /**
     * Icons indexed by ViewMode ordinal. The length must stay at five and in the same order as
     * ViewMode, because onClick wraps modeIndex with "% 5" and indexes this array directly.
     */
    private int[] modeResource = new int[]{R.mipmap.mode_normal, R.mipmap.mode_sphere, R.mipmap.mode_fish_eye, R.mipmap.mode_little_plant, R.mipmap.mode_plat};
    private PanoPlayerSurfaceView panoPlayerSurfaceView;
    private PreviewPlayer previewPlayer;
    /**
     * Ordinal of the current ViewMode. It is loaded from preferences in initViews, advanced by the
     * preview-mode button, and reused to restore the view after full screen forces FLAT.
     */
    private int modeIndex = 0;
    /**
     * While true, changeMode skips its progress dialog and toast, so switches the screen makes by
     * itself stay silent. Each changeMode command clears it in onFinish, and the track-stop
     * confirmations and the live branch set it back to true.
     */
    private boolean isFirstComing = true;
    /**
     * Content type the player was last loaded for. The content-type message compares against it
     * and reloads the player only when the camera's type actually changes.
     */
    private EnumDimension enumDimension = null;

    private DTQualitySettingDialog dtQualitySettingDialog;
    private DTExposureSettingDialog dtExposureSettingDialog;
    private DTParamsSettingDialog dtParamsSettingDialog;
    /**
     * Gates the one-time creation of the tracking overlay in the track message. stopSmartTrack
     * resets it only after a 1000 ms delay.
     */
    private boolean isFirstTrack = true;
    /**
     * True while the camera is tracking. It switches the toolbar "more" button from entering full
     * screen to stopping the track, and it makes mode changes ask for confirmation.
     */
    private boolean isTrack = false;

    /**
     * Placement of the tracking overlay, rebuilt for every track message. ath/atv and width/height
     * are derived from the camera's x, y, w, h values.
     */
    private LayoutParams layoutParams;
    /**
     * Tag that names the tracking overlay in the player. The same tag is used to add, update and
     * delete it, so all three calls must agree.
     */
    private String trackTAG = "smart";
    /**
     * Used both as the SharedPreferences file name and as the int key inside it.
     */
    private final String KEY_VIEW_MODE = "view_mode";
    private LiteDecor liteDecor;

    /**
     * Must be true for track messages to touch the player and for the toolbar "more" button to do
     * anything. releasePlayer sets it back to false.
     */
    private boolean isPlayerLoaded = false;
    /**
     * Spinner animations on the shutter button. They are kept in fields so a later modeUpdateUI
     * can cancel the one started while CAPTURING or while preparing to record.
     */
    private RotateAnimation captureRotate;
    private RotateAnimation recordRotate;

    /**
     * Mode shown before the current modeUpdateUI call. It decides which spinner to cancel, is
     * seeded in initViews, and is overwritten at the end of each modeUpdateUI.
     */
    private CameraManager.CameraMode lastCameraMode = CameraManager.CameraMode.RECORD;

    /**
     * Milliseconds added on top of the camera-reported record time when re-syncing the on-screen
     * timer.
     */
    private int NETWORK_DELAY_TIME = 500;

    /**
     * Puts the preview toolbar content in the middle slot with a gradient background, and returns
     * the inflated preview layout as the activity body.
     */
    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup parent, boolean isSaveInstanceState) {
        setToolbarMidView(inflater.inflate(R.layout.preview_toolbar_content, parent, false));
        setToolbarBackground(R.drawable.selector_toolbar_gradient);
        return inflater.inflate(R.layout.activity_preview, parent, false);
    }

    @Override
    protected boolean configIsShowBackView() {
        return true;
    }


    /**
     * Returning true asks the base class to overlay the toolbar on the content, so the preview
     * surface can fill the screen behind it.
     */
    @Override
    protected boolean configIsOverLying() {
        return true;
    }

    @Override
    protected boolean configIsShowStatusBar() {
        return false;
    }

    /**
     * Binds every view and listener first, because the status updates and modeUpdateUI below write
     * to these fields. It then seeds battery, storage and 2D/3D from CameraManager's cached
     * values, registers for live updates, creates the player, restores the saved view mode, and
     * finally brings the controls in line with the camera's current mode.
     */
    @Override
    public void initViews() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        rlExposure = (RelativeLayout) findViewById(R.id.rl_setting_exposure);
        rlQuality = (RelativeLayout) findViewById(R.id.rl_setting_quality);
        rlSettingMenu = (RelativeLayout) findViewById(R.id.rl_setting_menu);
        rlRecordTime = (RelativeLayout) findViewById(R.id.rl_record_time);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        ivAlbum = (ImageView) findViewById(R.id.iv_album);
        ivCapture = (ImageView) findViewById(R.id.iv_capture);

        ivPreviewMode = (ImageView) findViewById(R.id.iv_preview_mode);
        dtScaleProgressView = (DTScaleProgressView) findViewById(R.id.scale_capture);
        rgMode = (RadioGroup) findViewById(R.id.rg_mode);
        rbCapture = (RadioButton) findViewById(R.id.rb_capture);
        rbVideo = (RadioButton) findViewById(R.id.rb_video);
        rbLive = (RadioButton) findViewById(R.id.rb_live);

        tvBattery = (TextView) findViewById(R.id.tv_battery);
        dtBattery = (DTBattery) findViewById(R.id.dt_battery);
        tvSdcard1 = (TextView) findViewById(R.id.tv_storage);
        tvSdcard2 = (TextView) findViewById(R.id.tv_storage_2);
        tvDimension = (TextView) findViewById(R.id.tv_dimension);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        mRecordTimer = (DetuChronometer) findViewById(R.id.tv_record_timer);
        ivDot = (ImageView) findViewById(R.id.iv_dot);
        cutView = (DTCutView) findViewById(R.id.cut_view);
        rlTipCutView = (RelativeLayout) findViewById(R.id.rl_tip_cut_view);
        ivTrackView = (ImageView) findViewById(R.id.iv_track_view);
        tvCancelRange = (TextView) findViewById(R.id.tv_cancel_range);
        ivLandscapeTrack = (ImageView) findViewById(R.id.iv_landscape_track);
        ivLandscapeBack = (ImageView) findViewById(R.id.iv_landscape_back);
        tvTracking = (TextView) findViewById(R.id.tv_track_tip);
        rlLiving = (RelativeLayout) findViewById(R.id.rl_living);
        rlExposure.setOnClickListener(this);
        rlQuality.setOnClickListener(this);
        rlSettingMenu.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        ivCapture.setOnClickListener(this);
        ivPreviewMode.setOnClickListener(this);
        dtScaleProgressView.setOnClickListener(this);
        ivLandscapeTrack.setOnClickListener(this);
        ivLandscapeBack.setOnClickListener(this);
        rgMode.setOnCheckedChangeListener(this);
        // The view-mode button starts disabled. Nothing in this class enables it again.
        ivPreviewMode.setEnabled(false);
        // Shows the last heartbeat values right away, so the status bar is filled before the first
        // battery message arrives.
        updateBattery(CameraManager.getInstance().getCameraHeartBeat().getEnumBattery(), CameraManager.getInstance().getCameraHeartBeat().getBatteryValue());
        updateStorage1(CameraManager.getInstance().getSdcardState1(), CameraManager.getInstance().getStorage_1());
        updateStorage2(CameraManager.getInstance().getSdcardState2(), CameraManager.getInstance().getStorage_2());
        // Any content type other than DIMENSION_2D is shown as "3D".
        tvDimension.setText(CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_2D ? "2D" : "3D");
        // From here on CameraManager can deliver messages to mCameraInfoHandler. onDestroy must
        // remove it again.
        CameraManager.getInstance().addCameraInfoListener(mCameraInfoHandler);
        enumDimension = CameraSettingState.getInstance().getContentType();
        loadingView.setVisibility(View.VISIBLE);
        panoPlayerSurfaceView = (PanoPlayerSurfaceView) findViewById(R.id.pano_player);
        previewPlayer = new PreviewPlayer(panoPlayerSurfaceView);
        // Restores the persisted view mode; its ordinal picks the matching icon from modeResource.
        modeIndex = getViewMode().ordinal();
        ivPreviewMode.setImageResource(modeResource[modeIndex]);
        loadPlayer();
        // Seeded before modeUpdateUI runs, so its spinner-cancel checks compare against the mode
        // the camera is really in.
        lastCameraMode = CameraManager.getInstance().getCameraMode();

        // If the camera is already recording, the screen asks for the elapsed record time, so the
        // timer resumes from the right value instead of zero.
        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORDING) {
            MaxSdk.getInstance().getRecordTime(new CommandRequestListener<ResultWithIntParam>() {
                @Override
                public void onSuccess(ResultWithIntParam resultWithIntParam) {
                    super.onSuccess(resultWithIntParam);
                    // Maps the lens mode to the matching recording mode and passes the elapsed
                    // seconds with it. With any other lens mode nothing is updated.
                    if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORDING, resultWithIntParam.getParam());
                    } else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORDING, resultWithIntParam.getParam());
                    } else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORDING, resultWithIntParam.getParam());

                    }
                }

                @Override
                public void onFailure(RvalCode rvalCode, String error) {
                    super.onFailure(rvalCode, error);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURING) {
            // A capture still in progress is shown as plain CAPTURE, so the spinner is not started
            // again on entry.
            modeUpdateUI(CameraManager.CameraMode.CAPTURE, 0);
        } else {
            modeUpdateUI(CameraManager.getInstance().getCameraMode(), 0);
        }
    }

    /**
     * Three-way dialog shown when leaving while live streaming. Choice 1 leaves the stream
     * running, choice 2 stops it first, and choice 3 has an empty handler.
     */
    private void showExitLiveDialog() {
        DTThirdChooseDialog dtThirdChooseDialog = new DTThirdChooseDialog(this);
        dtThirdChooseDialog.setTitle(R.string.tip_living);
        dtThirdChooseDialog.setChooseText1(R.string.tip_exit_save);
        dtThirdChooseDialog.setChooseText2(R.string.tip_exit_stop);
        dtThirdChooseDialog.setChooseText3(R.string.cancel);
        dtThirdChooseDialog.setOnChoose1ClickListener(new DTThirdChooseDialog.OnClickListener() {
            @Override
            public void onClick(View v, DTDialog dialog) {
                // Finishes without sending any command, so the camera keeps streaming.
                finish();
            }
        });
        dtThirdChooseDialog.setOnChoose2ClickListener(new DTThirdChooseDialog.OnClickListener() {
            @Override
            public void onClick(View v, DTDialog dialog) {
                // The activity finishes only after the camera confirms the stop, and the mode goes
                // back to LIVE first. If the stop fails, the screen stays open.
                MaxSdk.getInstance().stopLive(new CommandRequestListener<ResultWithParam>() {
                    @Override
                    public void onSuccess(ResultWithParam resultWithParam) {
                        super.onSuccess(resultWithParam);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.LIVE);
                        finish();
                    }

                    @Override
                    public void onFailure(RvalCode rvalCode, String error) {
                        super.onFailure(rvalCode, error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        });
        dtThirdChooseDialog.setOnChoose3ClickListener(new DTThirdChooseDialog.OnClickListener() {
            @Override
            public void onClick(View v, DTDialog dialog) {

            }
        });
        dtThirdChooseDialog.show();
    }

    private void loadPlayer() {
    }

    /**
     * Translates the persisted ViewMode into the player's PanoViewMode. Anything unmatched falls
     * back to DEF.
     */
    private PanoViewMode getPanoViewMode(ViewMode viewMode) {
        switch (viewMode) {
            case Normal:
                return PanoViewMode.DEF;
            case Sphere:
                return PanoViewMode.SPHERE;
            case Fish_Eye:
                return PanoViewMode.FISHEYE;
            case Little_Plant:
                return PanoViewMode.LITTLEPLANET;
            case Flat:
                return PanoViewMode.FLAT;
        }
        return PanoViewMode.DEF;
    }

    /**
     * Ordinals are what gets persisted and what indexes modeResource. Reordering or inserting
     * constants changes the meaning of stored values.
     */
    public enum ViewMode {Normal, Sphere, Fish_Eye, Little_Plant, Flat}

    /**
     * The stored int is used directly as an index. A value outside 0..4 would throw
     * ArrayIndexOutOfBoundsException, and if nothing is stored, Normal (0) is used.
     */
    public ViewMode getViewMode() {
        return ViewMode.values()[getSharedPreferences(KEY_VIEW_MODE, Context.MODE_PRIVATE).getInt(KEY_VIEW_MODE, ViewMode.Normal.ordinal())];
    }

    public void setViewMode(ViewMode viewMode) {
        // commit() writes synchronously on the calling thread, so the value is on disk before the
        // method returns.
        getSharedPreferences(KEY_VIEW_MODE, Context.MODE_PRIVATE).edit().putInt(KEY_VIEW_MODE, viewMode.ordinal()).commit();
    }

    @Override
    protected void onBackViewClicked() {
        // While live streaming, back asks what to do with the stream through the three-way dialog.
        // In any other mode it just finishes.
        if (CameraManager.CameraMode.LIVING.equals(CameraManager.getInstance().getCameraMode())) {
            showExitLiveDialog();
        } else {
            finish();
        }
    }

    /**
     * Releases the player if one was created and marks it unloaded, so the track code stops
     * touching it.
     */
    private void releasePlayer() {
        if (previewPlayer != null) {
            previewPlayer.release();
        }
        isPlayerLoaded = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops CameraManager from sending messages to a destroyed activity. The
        // player is released after that.
        CameraManager.getInstance().removeCameraInfoListener(mCameraInfoHandler);
        releasePlayer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_capture:
                // The shutter button does what the current mode calls for. Modes not listed, such
                // as CAPTURING or the preparing states, fall through and do nothing.
                switch (CameraManager.getInstance().getCameraMode()) {
                    case CAPTURE:
                        CameraManager.getInstance().capture();
                        break;
                    case RECORD:
                    case FAST_RECORD:
                    case SLOW_RECORD:
                        CameraManager.getInstance().record();
                        break;
                    case RECORDING:
                    case FAST_RECORDING:
                    case SLOW_RECORDING:
                        stopRecord();
                        break;
                    case LIVE:
                        startLive();
                        break;
                    case LIVING:
                        stopLive();
                        break;
                }
                break;
            case R.id.iv_landscape_back:
            case R.id.iv_landscape_track:
                // Both landscape buttons simply leave full screen. Track selection itself is
                // started by dragging in cutView.
                toggleFullScreen(false);
                break;
            case R.id.iv_preview_mode:
                // Cycles through the five view modes. For example, modeIndex 4 (Flat) becomes 5,
                // then 5 % 5 gives 0 (Normal).
                modeIndex++;
                modeIndex %= 5;
                ivPreviewMode.setImageResource(modeResource[modeIndex]);
                ViewMode value = ViewMode.values()[modeIndex];
                // Persisted before the player is switched, so the choice survives even when the
                // player call fails.
                setViewMode(value);
                switch (value) {
                    case Normal:
                        previewPlayer.setModeView(PanoViewMode.DEF);
                        break;
                    case Sphere:
                        previewPlayer.setModeView(PanoViewMode.SPHERE);
                        break;
                    case Fish_Eye:
                        previewPlayer.setModeView(PanoViewMode.FISHEYE);
                        break;
                    case Little_Plant:
                        previewPlayer.setModeView(PanoViewMode.LITTLEPLANET);
                        break;
                    case Flat:
                        previewPlayer.setModeView(PanoViewMode.FLAT);
                        break;
                }
                break;
        }
    }

    private void startLive() {
    }

    /**
     * Asks the camera to stop streaming. Only success moves the mode back to LIVE, and a failure
     * leaves the mode untouched.
     */
    private void stopLive() {
        MaxSdk.getInstance().stopLive(new CommandRequestListener<ResultWithParam>() {
            @Override
            public void onSuccess(ResultWithParam resultWithParam) {
                super.onSuccess(resultWithParam);
                CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.LIVE);
            }

            @Override
            public void onFailure(RvalCode rvalCode, String error) {
                super.onFailure(rvalCode, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Splits whole seconds into zero-padded hh:mm:ss. For example, 3725 gives hour 1, leaving 125,
     * then minute 2 and seconds 5, so "01:02:05". Hours of 100 or more print without truncation.
     */
    private String formatTimer(long time) {
        long seconds = time;
        long hour = seconds / 3600;
        seconds = seconds - hour * 3600;
        long minute = seconds / 60;
        seconds = (seconds - minute * 60) / 1;
        return (hour < 10 ? "0" + hour : hour) + ":" +
                (minute < 10 ? "0" + minute : minute) + ":" +
                (seconds < 10 ? "0" + seconds : seconds);
    }

    /**
     * msg.obj must be a MsgId or null, or the cast throws. Null returns early, and the switch
     * currently has only a default branch.
     */
    private void handlerCameraDefaultMessage(Message msg) {
        final MsgId msgId = (MsgId) msg.obj;
        if (msgId == null)
            return;
        final int valueSection = msg.arg1;
        switch (msgId) {
            default:
                break;
        }
    }

    /**
     * BATTERY_ADAPTER and the fallback branch show the percentage. They differ only in the second
     * flag passed to DTBattery. ONLY_ADAPTER shows a dash and does not touch the text's
     * visibility.
     */
    private void updateBattery(EnumBattery battery, int percent) {
        if (battery == EnumBattery.BATTERY_ADAPTER) {
            tvBattery.setVisibility(View.VISIBLE);
            dtBattery.setBattery(percent, true, true);
            tvBattery.setText(percent + "%");
        } else if (battery == EnumBattery.ONLY_ADAPTER) {
            dtBattery.setBattery(percent, true, false);
            tvBattery.setText("——");
        } else {
            tvBattery.setVisibility(View.VISIBLE);
            dtBattery.setBattery(percent, false, true);
            tvBattery.setText(percent + "%");
        }
    }

    /**
     * Picks the card-1 icon by state. For OK and Full, a null or empty storage string keeps the
     * previous text. Any other state leaves the view unchanged.
     */
    private void updateStorage1(EnumSdcardState state, String storage) {
        if (state == EnumSdcardState.EnumSdcardUninserted || state == EnumSdcardState.EnumSdcardUnformated) {
            tvSdcard1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_empty), null, null, null);
            tvSdcard1.setText("——");
        } else if (state == EnumSdcardState.EnumSdcardOK) {
            tvSdcard1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_1), null, null, null);
            if (null != storage && !storage.isEmpty())
                tvSdcard1.setText(storage);
        } else if (state == EnumSdcardState.EnumSdcardFull) {
            tvSdcard1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_full), null, null, null);
            if (null != storage && !storage.isEmpty())
                tvSdcard1.setText(storage);
        }

    }

    /**
     * Same rules as updateStorage1, but for the second card view and with the card-2 icon in the
     * OK state.
     */
    private void updateStorage2(EnumSdcardState state, String storage) {
        if (state == EnumSdcardState.EnumSdcardUninserted || state == EnumSdcardState.EnumSdcardUnformated) {
            tvSdcard2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_empty), null, null, null);
            tvSdcard2.setText("——");
        } else if (state == EnumSdcardState.EnumSdcardOK) {
            tvSdcard2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_2), null, null, null);
            if (null != storage && !storage.isEmpty())
                tvSdcard2.setText(storage);
        } else if (state == EnumSdcardState.EnumSdcardFull) {
            tvSdcard2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_full), null, null, null);
            if (null != storage && !storage.isEmpty())
                tvSdcard2.setText(storage);
        }
    }

    // Receives camera state updates dispatched by CameraManager
    private Handler mCameraInfoHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the activity, the
        // main thread, so these branches can touch views directly.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // connect state
                    // The connect state is read from CameraManager, not from the message itself,
                    // so the newest state wins even when messages queue up.
                    final CameraManager.CameraConnectState connectState = CameraManager.getInstance().getmCurConnectState();
                    switch (connectState) {
                        case CONNECTING:
                            onCameraConnecting();
                            break;
                        case CONNECTED:
                            onCameraConnected();
                            break;
                        case DISCONNECTED:
                            // Losing the connection closes the screen with no further prompt.
                            finish();
                            break;
                    }
                    break;
                case 0: { // camera default message
                    handlerCameraDefaultMessage(msg);
                    break;
                }
                case 4: { // battery
                    // Battery message: arg1 holds the percentage and obj holds an EnumBattery.
                    final int batteryPercent = msg.arg1;
                    final EnumBattery battery = (EnumBattery) msg.obj;
                    updateBattery(battery, batteryPercent);
                    break;
                }
                case 16: { // storage 1
                    // Card-1 capacity text arrives in obj and is treated as a healthy card. Null
                    // or empty text keeps the old value, per updateStorage1.
                    final String storage1 = (String) msg.obj;
                    updateStorage1(EnumSdcardState.EnumSdcardOK, storage1);
                    break;
                }
                case 17: { // card 1 full
                    final String storage1 = (String) msg.obj;
                    updateStorage1(EnumSdcardState.EnumSdcardFull, storage1);
                    // The tip is shown after the icon switches to the full state.
                    tipWithIcon(false, R.string.tip_card_full, 0);
                    break;
                }
                case 18: { // card 1 not inserted
                    tipWithIcon(false, R.string.tip_card_not_inserted, 0);
                    // Passing null storage is fine here, because the uninserted branch writes a
                    // dash and never reads it.
                    updateStorage1(EnumSdcardState.EnumSdcardUninserted, null);
                    break;
                }
                case 19: { // card 1 unformatted
                    tipWithIcon(false, R.string.sdcard_check_format_error, 0);
                    updateStorage1(EnumSdcardState.EnumSdcardUnformated, null);
                    break;
                }
                case 20: { // card 1 removed
                    tipWithIcon(false, R.string.tip_card_removed, 0);
                    updateStorage1(EnumSdcardState.EnumSdcardUninserted, null);
                    break;
                }
                case 21: { // storage 2
                    // Card-2 messages mirror the card-1 block but feed updateStorage2.
                    final String storage1 = (String) msg.obj;
                    updateStorage2(EnumSdcardState.EnumSdcardOK, storage1);
                    break;
                }
                case 22: { // card 2 full
                    final String storage1 = (String) msg.obj;
                    updateStorage2(EnumSdcardState.EnumSdcardFull, storage1);
                    tipWithIcon(false, R.string.tip_card_full, 0);
                    break;
                }
                case 23: { // card 2 not inserted
                    tipWithIcon(false, R.string.tip_card_not_inserted, 0);
                    updateStorage2(EnumSdcardState.EnumSdcardUninserted, null);
                    break;
                }
                case 24: { // card 2 unformatted
                    tipWithIcon(false, R.string.sdcard_check_format_error, 0);
                    updateStorage2(EnumSdcardState.EnumSdcardUnformated, null);
                    break;
                }
                case 25: { // card 2 removed
                    tipWithIcon(false, R.string.tip_card_removed, 0);
                    updateStorage2(EnumSdcardState.EnumSdcardUninserted, null);
                    break;
                }
                case 11: // content type
                    // obj must be a non-null String, since a switch on a null String throws
                    // NullPointerException. Only "content_type" is acted on.
                    final String type = (String) msg.obj;
                    switch (type) {
                        case "content_type":
                            if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_2D) {
                                tvDimension.setText("2D");
                            } else if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D) {
                                tvDimension.setText("3D");
                            }
                            // The player is reloaded only when the dimension really changed, and
                            // the loading view covers it meanwhile. enumDimension is updated after
                            // the reload is started.
                            if (enumDimension != CameraSettingState.getInstance().getContentType()) {
                                loadingView.setVisibility(View.VISIBLE);
                                loadPlayer();
                                enumDimension = CameraSettingState.getInstance().getContentType();

                            }
                            break;
                    }
                    break;
                case 2: // camera mode
                    // Camera-mode message: obj is the new CameraMode and arg1 is the elapsed
                    // record time in seconds, which modeUpdateUI uses only for the recording
                    // states.
                    mCameraMode = (CameraManager.CameraMode) msg.obj;
                    int recordTime = msg.arg1;
                    modeUpdateUI(mCameraMode, recordTime);
                    break;
                case 13: // capture
                    // CameraManager asks this screen to carry out the photo command, so the
                    // handler calls capture() here.
                    capture();
                    break;
                case 14: { // record
                    // Starts recording in response to the record message; startRecord shows
                    // progress and sends the command.
                    startRecord();
                    break;
                }
                case 29: { // photo status
                    // Photo-progress strings from the camera. "start" pauses the heartbeat and
                    // enters CAPTURING. "ok" and each failure dismiss the progress, resume the
                    // heartbeat and return to CAPTURE. Once the value is neither "start" nor "ok",
                    // it must be non-null for the equals calls below.
                    final String taked = ((ResultWithStringParam) msg.obj).getParam();
                    if ("start".equals(taked)) {
                        showProgress();
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURING);
                    } else if ("ok".equals(taked)) {
                        // Records an analytics event for a successful photo before the UI is
                        // reset.
                        MobclickAgent.onEvent(ActivityPreview.this, "ClickPhotoButton", "成功");
                        dismissProgress();
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                        // The handler has no capture result object to pass, so null is given, and
                        // onCaptureSuccess ignores its argument.
                        onCaptureSuccess(null);
                    } else if (taked.equals("sd_uninserted")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.tip_card_not_inserted, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                    } else if (taked.equals("sd_full")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.tip_card_full, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                    } else if (taked.equals("slave_sd_uninserted")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.tip_card_not_inserted, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                    } else if (taked.equals("slave_sd_full")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.tip_card_full, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                    } else if (taked.equals("snap_failure")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.preview_capture_failure, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                    } else if (taked.equals("save_failure")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.preview_capture_failure, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                    }
                    break;
                }
                case 31: { // video status
                    // Video-progress strings. "start" only logs an analytics event, and "saving"
                    // shows progress and freezes the timer. "ok" and every failure listed end in
                    // onRecordSuccess, which shows its own tip, resumes the heartbeat and
                    // dismisses the progress.
                    final String taked = ((ResultWithStringParam) msg.obj).getParam();
                    if ("start".equals(taked)) {
                        MobclickAgent.onEvent(ActivityPreview.this, "ClickRecordButton", "成功");
                    } else if ("ok".equals(taked)) {
                        onRecordSuccess();
                    } else if (taked.equals("sd_uninserted")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.tip_card_not_inserted, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        onRecordSuccess();
                    } else if (taked.equals("sd_full")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.tip_card_full, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        onRecordSuccess();
                    } else if (taked.equals("slave_sd_uninserted")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.tip_card_not_inserted, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        onRecordSuccess();
                    } else if (taked.equals("slave_sd_full")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.tip_card_full, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        onRecordSuccess();
                    } else if (taked.equals("save_failure")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.preview_record_failure, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        onRecordSuccess();
                    } else if ("saving".equals(taked)) {
                        showProgress();
                        mRecordTimer.stop();
                    }
                    break;
                }
                case 26: { // track x*y*w*h
                    // The payload is four numbers joined by '*'. The asterisk is escaped because
                    // split() takes a regular expression.
                    final String taked = (String) ((ResultWithStringParam) msg.obj).getParam();
                    final String[] toks = taked.split("\\*");
                    // The overlay is added only on the first message after tracking starts, and
                    // only once the player is loaded. Later messages just move it.
                    if (isFirstTrack && isPlayerLoaded) {
                        if (toks.length == 4) {
                            // 只有第一次需要添加
                            final int x = Integer.valueOf(toks[0]);
                            final int y = Integer.valueOf(toks[1]);
                            final int w = Integer.valueOf(toks[2]);
                            final int h = Integer.valueOf(toks[3]);
                            liteDecor = new LiteDecor();
                            liteDecor.tag = trackTAG;
                            liteDecor.imageUrl = "/sdcard/track.png";
                            layoutParams = new LayoutParams();
                            layoutParams.displayType = DisplayType.GL_DISTORTED;
                            // The box centre is taken relative to 5000 and scaled. For example,
                            // x=7000, w=1000 gives a centre of 7500, so (2500/5000)*180 = 90. For
                            // atv, y=2500, h=1000 gives 3000, so (-2000/5000)*90 = -36.
                            layoutParams.ath = (float) ((x + w * 1.0 / 2.0 - 5000) * 1.0 / 5000 * 180);
                            layoutParams.atv = (float) ((y + h * 1.0 / 2.0 - 5000) * 1.0 / 5000 * 90);

                            // Width and height become fractions of 10000. For example, w=1000
                            // gives 0.1.
                            layoutParams.width = w * 1.0f / 10000f;
                            layoutParams.height = h * 1.0f / 10000f;
                            liteDecor.layoutParams = layoutParams;
                            previewPlayer.getPanoPlayer().addLiteDecor(liteDecor);
                        }
                        // Cleared even when the payload did not have four parts, so a malformed
                        // first message turns tracking on without an overlay.
                        isFirstTrack = false;
                        isTrack = true;
                        setMoreView(R.mipmap.ic_track_checked);
                        tvTracking.setVisibility(View.VISIBLE);
                    }
                    // Runs for every message, including the first one, so a newly added overlay is
                    // immediately placed by the same tag.
                    if (isPlayerLoaded) {
                        if (toks.length == 4) {
                            final int x = Integer.valueOf(toks[0]);
                            final int y = Integer.valueOf(toks[1]);
                            final int w = Integer.valueOf(toks[2]);
                            final int h = Integer.valueOf(toks[3]);
                            layoutParams = new LayoutParams();
                            layoutParams.displayType = DisplayType.GL_DISTORTED;
                            layoutParams.ath = (float) ((x + w * 1.0 / 2.0 - 5000) * 1.0 / 5000 * 180);
                            layoutParams.atv = (float) ((y + h * 1.0 / 2.0 - 5000) * 1.0 / 5000 * 90);
                            layoutParams.width = w * 1.0f / 10000f;
                            layoutParams.height = h * 1.0f / 10000f;
                            // Logs the raw box and the value w*2/h for each update.
                            Timber.i("track result :" + x + "," + y + "," + w + "," + h + "," + w * 2.0f / h);
                            previewPlayer.getPanoPlayer().updateLiteDecorLayoutParamsSect(trackTAG, layoutParams);
                        }
                    }
                    break;
                }
                case 30: { // record time
                    // obj must be a boxed Integer holding seconds. The cast throws on null or on
                    // any other type.
                    mRecordTime = (int) msg.obj;
                    Timber.i("app time :" + (SystemClock.elapsedRealtime() - mRecordTimer.getBase()) + "," + "camera time" + (mRecordTime * 1000));
                    // The timer is only moved forward, never back. For example, if the app shows
                    // 10 s and the camera reports 12, the base becomes now − 12000 − 500, so the
                    // timer reads 12.5 s.
                    if (mRecordTime * 1000 > (SystemClock.elapsedRealtime() - mRecordTimer.getBase())) {
                        mRecordTimer.setBase(SystemClock.elapsedRealtime() - mRecordTime * 1000 - NETWORK_DELAY_TIME, DetuChronometer.ChromometerMode.Normal, 0, 0);
                    }
                    break;
                }

            }
        }
    };

    /**
     * Resets the controls to the idle layout first, then applies only what differs for the given
     * mode. The previous mode, lastCameraMode, decides which spinner to cancel.
     */
    private void modeUpdateUI(CameraManager.CameraMode mode, int recordTime) {
        /***************重置初始化***********************************************/
        Timber.i("模式更新 :" + mode + " - " + recordTime);
        // These defaults must run first, because most cases below only hide or show the extra
        // views they need.
        ivDot.setVisibility(View.INVISIBLE);
        rgMode.setVisibility(View.VISIBLE);
        rlExposure.setVisibility(View.VISIBLE);
        rlQuality.setVisibility(View.VISIBLE);
        rlSettingMenu.setVisibility(View.VISIBLE);
        ivAlbum.setVisibility(View.GONE);
        rlRecordTime.setVisibility(View.GONE);
        rlLiving.setVisibility(View.GONE);
        toggleMoreView(false);

        switch (mode) {
            case CAPTURE:
                ivCapture.setImageResource(R.mipmap.ic_capture);
                rbCapture.setChecked(true);
                // The photo spinner is stopped only when leaving CAPTURING. A null check guards
                // the case where the screen opened in CAPTURE.
                if (lastCameraMode == CameraManager.CameraMode.CAPTURING && captureRotate != null) {
                    captureRotate.cancel();
                }
                break;
            case RECORD: {
                // Leaving RECORDING_PREPARING for RECORD stops the spinner started by that state.
                if (lastCameraMode == CameraManager.CameraMode.RECORDING_PREPARING && recordRotate != null) {
                    recordRotate.cancel();
                }

                ivCapture.setImageResource(R.mipmap.ic_record);
                rbVideo.setChecked(true);

            }
            // This statement belongs to the RECORD case only. It resumes the heartbeat that
            // capture or stopRecord paused.
            CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
            break;
            case FAST_RECORD: {
                if (lastCameraMode == CameraManager.CameraMode.RECORDING_PREPARING && recordRotate != null) {
                    recordRotate.cancel();
                }
                // The fast and slow variants also force the shutter visible and use lens-specific
                // icons.
                ivCapture.setVisibility(View.VISIBLE);
                ivCapture.setImageResource(R.mipmap.ic_capture_fast_len);
                rbVideo.setChecked(true);
            }
            break;
            case SLOW_RECORD: {
                if (lastCameraMode == CameraManager.CameraMode.RECORDING_PREPARING && recordRotate != null) {
                    recordRotate.cancel();
                }
                ivCapture.setVisibility(View.VISIBLE);
                ivCapture.setImageResource(R.mipmap.ic_capture_slow_len);
                rbVideo.setChecked(true);
            }
            break;
            case RECORDING:
                // Entering RECORDING from RECORD_PREPARING stops the waiting spinner.
                if (lastCameraMode == CameraManager.CameraMode.RECORD_PREPARING && recordRotate != null) {
                    recordRotate.cancel();
                }

                ivCapture.setImageResource(R.mipmap.ic_recording);
                rgMode.setVisibility(View.GONE);
                rlExposure.setVisibility(View.GONE);
                rlQuality.setVisibility(View.GONE);
                rlSettingMenu.setVisibility(View.GONE);
                ivAlbum.setVisibility(View.GONE);
                rlRecordTime.setVisibility(View.VISIBLE);
                ivDot.setVisibility(View.VISIBLE);
                // Backdating the base makes the timer show time already recorded. For example,
                // recordTime 65 sets the base 65000 ms in the past, so it reads 65 seconds.
                mRecordTimer.setBase(SystemClock.elapsedRealtime() - recordTime * 1000, DetuChronometer.ChromometerMode.Normal, 0, 0);
                mRecordTimer.start();
                // The blinking-dot animation list is set before getDrawable() is cast and started.
                // Setting it later would cast whatever drawable was there before.
                ivDot.setImageResource(R.drawable.anim_list_record_light);
                ((AnimationDrawable) ivDot.getDrawable()).start();
                break;
            case FAST_RECORDING:
                if (lastCameraMode == CameraManager.CameraMode.RECORD_PREPARING && recordRotate != null) {
                    recordRotate.cancel();
                }
                ivCapture.setImageResource(R.mipmap.ic_capturing_fast_len);
                rgMode.setVisibility(View.GONE);
                rlExposure.setVisibility(View.GONE);
                rlQuality.setVisibility(View.GONE);
                rlSettingMenu.setVisibility(View.GONE);
                ivAlbum.setVisibility(View.GONE);
                rlRecordTime.setVisibility(View.VISIBLE);
                ivDot.setVisibility(View.VISIBLE);
                // Same layout as RECORDING, but setBase gets 30 and 2 instead of 0 and 0, and the
                // icon is the fast-lens one.
                mRecordTimer.setBase(SystemClock.elapsedRealtime() - recordTime * 1000, DetuChronometer.ChromometerMode.Normal, 30, 2);
                mRecordTimer.start();
                ivDot.setImageResource(R.drawable.anim_list_record_light);
                ((AnimationDrawable) ivDot.getDrawable()).start();
                break;
            case SLOW_RECORDING:
                if (lastCameraMode == CameraManager.CameraMode.RECORD_PREPARING && recordRotate != null) {
                    recordRotate.cancel();
                }
                ivCapture.setImageResource(R.mipmap.ic_capturing_slow_len);
                rgMode.setVisibility(View.GONE);
                rlExposure.setVisibility(View.GONE);
                rlQuality.setVisibility(View.GONE);
                rlSettingMenu.setVisibility(View.GONE);
                ivAlbum.setVisibility(View.GONE);
                rlRecordTime.setVisibility(View.VISIBLE);
                ivDot.setVisibility(View.VISIBLE);
                // Slow-lens recording passes the same 30 and 2 to setBase as the fast variant and
                // differs only in its icon.
                mRecordTimer.setBase(SystemClock.elapsedRealtime() - recordTime * 1000, DetuChronometer.ChromometerMode.Normal, 30, 2);
                mRecordTimer.start();
                ivDot.setImageResource(R.drawable.anim_list_record_light);
                ((AnimationDrawable) ivDot.getDrawable()).start();
                break;
            case CAPTURING: {
                ivCapture.setImageResource(R.mipmap.ic_capture_waiting);
                // An endless 1000 ms linear spin around the button's centre. It is kept in
                // captureRotate so a later CAPTURE can cancel it.
                captureRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator interpolator = new LinearInterpolator();
                captureRotate.setInterpolator(interpolator);
                captureRotate.setDuration(1000);
                captureRotate.setRepeatCount(-1);
                ivCapture.setAnimation(captureRotate);
                rgMode.setVisibility(View.GONE);
                rlExposure.setVisibility(View.GONE);
                rlQuality.setVisibility(View.GONE);
                rlSettingMenu.setVisibility(View.GONE);
                ivAlbum.setVisibility(View.GONE);
            }
            break;
            // Preparing to record hides only the mode selector, so the settings stay visible while
            // the spinner runs.
            case RECORD_PREPARING: {
                ivCapture.setImageResource(R.mipmap.ic_capture_waiting);
                recordRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator interpolator = new LinearInterpolator();
                recordRotate.setInterpolator(interpolator);
                recordRotate.setDuration(1000);
                recordRotate.setRepeatCount(-1);
                ivCapture.setAnimation(recordRotate);
                rgMode.setVisibility(View.GONE);
            }
            break;
            // Preparing to stop shows the timer row with a static dot and spins the shutter until
            // RECORD arrives.
            case RECORDING_PREPARING: {
                ivCapture.setImageResource(R.mipmap.ic_capture_waiting);

                recordRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator interpolator = new LinearInterpolator();
                recordRotate.setInterpolator(interpolator);
                recordRotate.setDuration(1000);
                recordRotate.setRepeatCount(-1);
                ivCapture.setAnimation(recordRotate);
                rlRecordTime.setVisibility(View.VISIBLE);
                ivDot.setImageResource(R.drawable.dot_normal);
                ivDot.setVisibility(View.VISIBLE);
                rgMode.setVisibility(View.GONE);
            }
            break;
            case LIVE:
                ivCapture.setImageResource(R.mipmap.ic_live);
                // INVISIBLE keeps the settings' layout space, so other controls do not shift in
                // live mode.
                rlExposure.setVisibility(View.INVISIBLE);
                rlQuality.setVisibility(View.INVISIBLE);
                rbLive.setChecked(true);
                break;
            // While streaming, the settings, album and mode selector are hidden and the live
            // banner shows.
            case LIVING:
                ivCapture.setImageResource(R.mipmap.ic_recording);
                rgMode.setVisibility(View.GONE);
                rlLiving.setVisibility(View.VISIBLE);
                ivAlbum.setVisibility(View.GONE);
                rlExposure.setVisibility(View.GONE);
                rlQuality.setVisibility(View.GONE);
                rlSettingMenu.setVisibility(View.GONE);
                toggleMoreView(false);
                break;
        }
        // Recorded last, so every check above saw the mode that was on screen before this call.
        lastCameraMode = mode;

    }

    /**
     * Switches the UI to CAPTURING and pauses the heartbeat before sending the command. The
     * success callback does nothing here; the photo-status branch of the handler ends the capture.
     */
    private void capture() {
        showProgress();
        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURING);
        MaxSdk.getInstance().capture(new CommandRequestListener<ResultWithCaptureParam>() {
            @Override
            public void onSuccess(ResultWithCaptureParam resultWithCaptureParam) {
                super.onSuccess(resultWithCaptureParam);
            }

            @Override
            public void onFailure(RvalCode rvalCode, String error) {
                super.onFailure(rvalCode, error);
                // Only a timeout or an unknown error reverts to CAPTURE here. Other failure codes
                // leave the progress and CAPTURING in place for the photo-status message to
                // resolve.
                if (rvalCode == RvalCode.COMMAND_TIMEOUT || rvalCode == RvalCode.RET_UNKNOWN_ERROR) {
                    dismissProgress();
                    tipWithIcon(false, CameraManager.getErrorString(rvalCode), 0);
                    CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                    CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                    MobclickAgent.onEvent(ActivityPreview.this, "ClickPhotoButton", "失败 " + rvalCode);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Protected so a subclass can change the success feedback. The result argument is not read.
     */
    protected void onCaptureSuccess(ResultWithCaptureParam resultWithCaptureParam) {
        tipWithIcon(true, R.string.preview_capture_success, 0);
    }

    /**
     * Shows the waiting state through RECORD_PREPARING. On failure the mode drops back to RECORD,
     * and the progress is dismissed in onFinish for both outcomes.
     */
    private void startRecord() {
        showProgress();
        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD_PREPARING);
        MaxSdk.getInstance().startRecord(new CommandRequestListener<ResultBase>() {
            @Override
            public void onSuccess(ResultBase resultBase) {
                super.onSuccess(resultBase);
            }

            @Override
            public void onFailure(RvalCode rvalCode, String error) {
                super.onFailure(rvalCode, error);
                // The failure tip is shown before the mode reverts, and the analytics event
                // carries the failure code.
                tipWithIcon(false, CameraManager.getErrorString(rvalCode), 0);
                CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                MobclickAgent.onEvent(ActivityPreview.this, "ClickRecordButton", "失败 " + rvalCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });
    }

    /**
     * Elapsed time is measured from the chronometer base. For example, a base set 3000 ms ago
     * shows a toast and returns without sending any command.
     */
    private void stopRecord() {
        //如果记录时间不足5s，不停止
        if ((SystemClock.elapsedRealtime() - mRecordTimer.getBase() < 5000)) {
            DTToast.getInstance(ActivityPreview.this).longShow(R.string.tip_short_time);
            return;
        }
        showProgress();
        // The timer is frozen while the camera saves. If the stop fails, it restarts from its old
        // base, so the time spent waiting is counted.
        mRecordTimer.stop();
        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
        MaxSdk.getInstance().stopRecord(new CommandRequestListener<ResultBase>() {
            @Override
            public void onSuccess(ResultBase resultBase) {
                super.onSuccess(resultBase);
                dismissProgress();
            }

            @Override
            public void onFailure(RvalCode rvalCode, String error) {
                super.onFailure(rvalCode, error);
                tipWithIcon(false, CameraManager.getErrorString(rvalCode), 0);
                dismissProgress();
                // Re-applies the existing base in Normal mode with 0 and 0, then restarts the
                // timer so recording continues where it appeared to stop.
                mRecordTimer.setBase(mRecordTimer.getBase(), DetuChronometer.ChromometerMode.Normal, 0, 0);
                mRecordTimer.start();
                mRecordTimer.setVisibility(View.VISIBLE);
                CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Last elapsed record time in seconds reported by the camera, kept from the record-time
     * message.
     */
    private int mRecordTime = 0;

    /**
     * Common end of a recording attempt: shows the success tip, resumes the heartbeat, and
     * dismisses progress.
     */
    private void onRecordSuccess() {
        tipWithIcon(true, R.string.preview_record_success, 0);
        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
        dismissProgress();
    }

    /**
     * Ignored until the player is loaded. Without an active track it opens the full-screen region
     * picker; with one, it stops tracking.
     */
    @Override
    protected void onMoreViewClicked() {
        super.onMoreViewClicked();
        if (!isPlayerLoaded)
            return;
        if (!isTrack) {
            toggleFullScreen(true);
        } else {
            stopSmartTrack();
        }
    }

    /**
     * On success it clears the tracking UI and removes the overlay by trackTAG. isFirstTrack is
     * restored only after 1000 ms, so track messages still arriving in that second cannot re-add
     * the overlay. The last mode is pushed back afterwards.
     */
    private void stopSmartTrack() {
        showProgress();
        MaxSdk.getInstance().stopSmartTrack(new CommandRequestListener<ResultBase>() {
            @Override
            public void onSuccess(ResultBase resultBase) {
                super.onSuccess(resultBase);
                isTrack = false;
                tvTracking.setVisibility(View.GONE);
                DTToast.getInstance(ActivityPreview.this).shortShow(R.string.track_tip_closed, DTToast.EnumPosition.Top);
                setMoreView(R.mipmap.ic_track);
                previewPlayer.getPanoPlayer().deleteLiteDecor(trackTAG);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFirstTrack = true;
                    }
                }, 1000);

                CameraManager.getInstance().updateCameraMode(mCameraMode);
            }

            @Override
            public void onFailure(RvalCode rvalCode, String error) {
                super.onFailure(rvalCode, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });
    }

    /**
     * Landscape switches to a flat 2:1 player with the drawing overlay. Portrait restores the
     * toolbar, controls and the saved view mode. Both paths must leave the hint animation and
     * cutView in a consistent state.
     */
    private void toggleFullScreen(boolean isToFull) {
        if (isToFull) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            toggleToolbar(false);
            rlExposure.setVisibility(View.GONE);
            rlQuality.setVisibility(View.GONE);
            rlSettingMenu.setVisibility(View.GONE);
            rlBottom.setVisibility(View.GONE);
            if (previewPlayer != null) {
                // FLAT is forced without changing modeIndex, so leaving full screen can restore
                // the user's own mode.
                previewPlayer.setModeView(PanoViewMode.FLAT);
            }
            cutView.setVisibility(View.VISIBLE);
            ivLandscapeTrack.setVisibility(View.VISIBLE);
            ivLandscapeBack.setVisibility(View.VISIBLE);
            // Sizing runs after the views are made visible. It reads the current display metrics,
            // which may still report the old orientation at this point.
            adjustLandscapeScreen();
            rlTipCutView.setVisibility(View.VISIBLE);
            // onStartDrawTrack hides the hint, onStartTrack waits on the camera, and
            // onTrackSuccess leaves full screen and marks tracking active.
            cutView.setOnTrackSuccessListener(new DTCutView.TrackSuccessListener() {
                @Override
                public void onStartDrawTrack() {
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                        animationDrawable = null;
                    }
                    rlTipCutView.setVisibility(View.GONE);
                }

                @Override
                public void onStartTrack() {
                    showProgress();
                    DTToast.getInstance(ActivityPreview.this).shortShow(R.string.track_tip_run, DTToast.EnumPosition.Top);
                }

                @Override
                public void onTrackSuccess() {
                    dismissProgress();
                    toggleFullScreen(false);
                    setMoreView(R.mipmap.ic_track_checked);
                    tvTracking.setVisibility(View.VISIBLE);
                    isTrack = true;
                }

                @Override
                public void onTrackFailure() {
                    dismissProgress();
                    DTToast.getInstance(ActivityPreview.this).shortShow(R.string.track_tip_failure, DTToast.EnumPosition.Top);
                }
            });

            // Starts the hint animation 500 ms later on the main looper. The drawable list must be
            // set before getDrawable() is cast.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivTrackView.setImageResource(R.drawable.anim_list_track);
                    animationDrawable = (AnimationDrawable) ivTrackView.getDrawable();
                    animationDrawable.start();
                }
            }, 500);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toggleToolbar(true);
            rlExposure.setVisibility(View.VISIBLE);
            rlQuality.setVisibility(View.VISIBLE);
            rlSettingMenu.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.VISIBLE);
            if (previewPlayer != null) {
                // Re-applies the user's saved view mode from modeIndex and persists it again,
                // undoing the forced FLAT.
                ViewMode viewMode = ViewMode.values()[modeIndex];
                setViewMode(viewMode);
                switch (viewMode) {
                    case Normal:
                        previewPlayer.setModeView(PanoViewMode.DEF);
                        break;
                    case Sphere:
                        previewPlayer.setModeView(PanoViewMode.SPHERE);
                        break;
                    case Fish_Eye:
                        previewPlayer.setModeView(PanoViewMode.FISHEYE);
                        break;
                    case Little_Plant:
                        previewPlayer.setModeView(PanoViewMode.LITTLEPLANET);
                        break;
                    case Flat:
                        previewPlayer.setModeView(PanoViewMode.FLAT);
                        break;
                }
            }
            cutView.setVisibility(View.GONE);
            tvCancelRange.setVisibility(View.GONE);
            ivLandscapeTrack.setVisibility(View.GONE);
            ivLandscapeBack.setVisibility(View.GONE);
            // Stops the hint if it is still running and drops the reference, matching the check in
            // onStartDrawTrack.
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
                animationDrawable = null;
            }
            rlTipCutView.setVisibility(View.GONE);
            adjustPortraitScreen();
        }
    }

    /**
     * Fits the player to a 2:1 box below a 46 dp band and sets cutView's valid range as fractions
     * of 1920 and 1080. For example, 1920x1200 with a 138 px band gives viewHeight 1062; 2124 ≥
     * 1920, so the box is 1920x960 with a 102 px top margin and the range is (30, 26, 640, 320).
     */
    private void adjustLandscapeScreen() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        tvCancelRange.setVisibility(View.VISIBLE);
        int h = DisplayUtil.dip2px(46);
        int viewHeight = screenHeight - h;
        // Width-limited if twice the free height covers the width; otherwise the box is
        // height-limited and centred horizontally.
        if (viewHeight * 2 >= screenWidth) {
            Timber.i("横向可占满屏幕");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewPlayer.getPanoPlayerSurfaceView().getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth / 2;
            int marginTop = viewHeight - screenWidth / 2;
            params.setMargins(0, marginTop, 0, 0);
            previewPlayer.getPanoPlayerSurfaceView().setLayoutParams(params);
            RelativeLayout.LayoutParams paramsCutView = new RelativeLayout.LayoutParams(screenWidth, screenHeight - marginTop);
            paramsCutView.setMargins(0, marginTop, 0, 0);
            cutView.setLayoutParams(paramsCutView);
            int left = screenWidth * 30 / 1920;
            int top = screenWidth / 2 * 30 / 1080;
            int right = screenWidth * 640 / 1920;
            int bottom = screenWidth / 2 * 360 / 1080;
            cutView.setValidRange(left, top, right, bottom);
        } else {
            Timber.i("横向不能占满屏幕");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewPlayer.getPanoPlayerSurfaceView().getLayoutParams();
            // For example, 2000x1080 with a 138 px band gives viewHeight 942, a 1884x942 box with
            // 58 px side margins, and a range of (29, 26, 628, 314) after integer division.
            params.width = viewHeight * 2;
            params.height = viewHeight;
            int marginLeft = (screenWidth - viewHeight * 2) / 2;
            params.setMargins(marginLeft, 0, marginLeft, 0);
            previewPlayer.getPanoPlayerSurfaceView().setLayoutParams(params);
            RelativeLayout.LayoutParams paramsCutView = new RelativeLayout.LayoutParams(screenWidth - marginLeft * 2, screenHeight);
            paramsCutView.setMargins(marginLeft, 0, marginLeft, 0);
            cutView.setLayoutParams(paramsCutView);
            int left = viewHeight * 2 * 30 / 1920;
            int top = viewHeight * 30 / 1080;
            int right = viewHeight * 2 * 640 / 1920;
            int bottom = viewHeight * 360 / 1080;
            cutView.setValidRange(left, top, right, bottom);
        }
    }

    /**
     * Undoes the landscape sizing, so the player fills its parent again with no margins.
     */
    private void adjustPortraitScreen() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewPlayer.getPanoPlayerSurfaceView().getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.setMargins(0, 0, 0, 0);
        previewPlayer.getPanoPlayerSurfaceView().setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void onCameraConnected() {
        // Reconnection finished; removes the message progress shown while connecting.
        dismissMessageProgress();
    }

    private void onCameraConnecting() {
        // Shows a blocking progress with the reconnect text while CameraManager reports
        // CONNECTING.
        showMessageProgress(R.string.reconnect);
    }

    /**
     * Shows a high-priority dialog whose OK button closes the screen. An RvalCode uses its error
     * text. A MsgId is shown only if it maps to non-empty text. Null or any other type does
     * nothing.
     */
    private void onCameraDisConnected(Object o) {
        if (o != null && o instanceof RvalCode) {
            final RvalCode rvalCode = (RvalCode) o;
            // Any dialog already showing is dismissed first, so mDTTipDialog only ever refers to
            // the dialog on screen.
            dismissTipDialog();
            mDTTipDialog = new DTTipDialog(this);
            mDTTipDialog.setTitle(CameraManager.getErrorString(rvalCode));
            mDTTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                @Override
                public void onClick(View v, DTDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            mDTTipDialog.show(DTTipDialog.DialogGrade.XHIGH);

        } else if (o != null && o instanceof MsgId) {
            final MsgId msgId = (MsgId) o;
            final String error = CameraManager.getErrorStringWithMsgId(msgId);
            if (!TextUtils.isEmpty(error)) {
                dismissTipDialog();
                mDTTipDialog = new DTTipDialog(this);
                mDTTipDialog.setTitle(error);
                mDTTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View v, DTDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
                mDTTipDialog.show(DTTipDialog.DialogGrade.XHIGH);

            }
        }

    }

    /**
     * Dismisses only the dialog held in mDTTipDialog, and only while it is showing.
     */
    @Override
    protected void dismissTipDialog() {
        if (mDTTipDialog != null && mDTTipDialog.isShowing()) {
            mDTTipDialog.dismiss();
        }
    }


    /**
     * The photo and live branches ask for confirmation while tracking, because switching requires
     * stopping the track first. The final else covers the live button and any other id.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == rbCapture.getId()) {
            if (isTrack) {
                DTTipDialog dtTipDialog = new DTTipDialog(ActivityPreview.this);
                dtTipDialog.updataMessage(R.string.track_tip_close_when_track_opened);
                dtTipDialog.setPositiveButtonText(R.string.ok);
                dtTipDialog.setNegativeButtonText(R.string.cancel);
                dtTipDialog.setOnPositiveClickListener(new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View v, DTDialog dialog) {
                        // Tracking is stopped on the camera before the mode switch. isFirstComing
                        // is set so changeMode skips its own progress and toast, since this dialog
                        // already showed progress.
                        showProgress();
                        MaxSdk.getInstance().stopSmartTrack(new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase resultBase) {
                                super.onSuccess(resultBase);
                                isTrack = false;
                                tvTracking.setVisibility(View.GONE);
                                DTToast.getInstance(ActivityPreview.this).shortShow(R.string.track_tip_closed, DTToast.EnumPosition.Top);
                                setMoreView(R.mipmap.ic_track);
                                previewPlayer.getPanoPlayer().deleteLiteDecor(trackTAG);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isFirstTrack = true;
                                    }
                                }, 1000);
                                isFirstComing = true;
                                rbCapture.setChecked(true);
                                changeMode(CameraManager.CameraMode.CAPTURE);
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String error) {
                                super.onFailure(rvalCode, error);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }
                        });
                    }
                });
                dtTipDialog.setOnNegativeClickListener(new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View v, DTDialog dialog) {
                        // Cancel checks the video button, which calls this method again on the
                        // video branch. That branch returns early while tracking, so only the
                        // button styles change.
                        rbVideo.setChecked(true);
                    }
                });
                dtTipDialog.show();
            } else {
                changeMode(CameraManager.CameraMode.CAPTURE);
            }
        } else if (checkedId == rbVideo.getId()) {
            // Styles the buttons before the tracking check, so the video button looks selected
            // even when the early return skips the mode change.
            rbCapture.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_capture), null, null, null);
            rbCapture.setBackground(getResources().getDrawable(R.drawable.border_corner_transparent_15dp));
            rbVideo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_video_black), null, null, null);
            rbVideo.setBackground(getResources().getDrawable(R.drawable.border_corner_ffffff_15dp));
            rbLive.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_live), null, null, null);
            rbLive.setBackground(getResources().getDrawable(R.drawable.border_corner_transparent_15dp));
            if (isTrack) {
                return;
            }
            // Picks the record mode from the lens mode. With any other lens mode nothing is sent.
            if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {
                changeMode(CameraManager.CameraMode.RECORD);
            } else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {
                changeMode(CameraManager.CameraMode.SLOW_RECORD);
            } else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {
                changeMode(CameraManager.CameraMode.FAST_RECORD);
            }
        } else {
            if (isTrack) {
                DTTipDialog dtTipDialog = new DTTipDialog(ActivityPreview.this);
                dtTipDialog.updataMessage(R.string.track_tip_close_when_track_opened);
                dtTipDialog.setPositiveButtonText(R.string.ok);
                dtTipDialog.setNegativeButtonText(R.string.cancel);
                dtTipDialog.setOnPositiveClickListener(new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View v, DTDialog dialog) {
                        showProgress();
                        MaxSdk.getInstance().stopSmartTrack(new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase resultBase) {
                                super.onSuccess(resultBase);
                                isTrack = false;
                                tvTracking.setVisibility(View.GONE);
                                DTToast.getInstance(ActivityPreview.this).shortShow(R.string.track_tip_closed, DTToast.EnumPosition.Top);
                                setMoreView(R.mipmap.ic_track);
                                previewPlayer.getPanoPlayer().deleteLiteDecor(trackTAG);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isFirstTrack = true;
                                    }
                                }, 1000);
                                isFirstComing = true;
                                // Re-checks live after the track stops, then changeMode runs the
                                // live branch.
                                rbLive.setChecked(true);
                                changeMode(CameraManager.CameraMode.LIVE);
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String error) {
                                super.onFailure(rvalCode, error);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }
                        });
                    }
                });
                dtTipDialog.setOnNegativeClickListener(new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View v, DTDialog dialog) {
                        rbVideo.setChecked(true);
                    }
                });
                dtTipDialog.show();
                return;
            }
            changeMode(CameraManager.CameraMode.LIVE);
        }
    }

    /**
     * Restyles the selector, then asks the camera to switch. Success pushes the new mode to
     * CameraManager, and failure re-checks the button for the mode the camera is still in. Live
     * mode sends no command.
     */
    private void changeMode(CameraManager.CameraMode mode) {
        if (mode == CameraManager.CameraMode.CAPTURE) {
            rbCapture.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_capture_black), null, null, null);
            rbCapture.setBackground(getResources().getDrawable(R.drawable.border_corner_ffffff_15dp));
            rbVideo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_video), null, null, null);
            rbVideo.setBackground(getResources().getDrawable(R.drawable.border_corner_transparent_15dp));
            rbLive.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_live), null, null, null);
            rbLive.setBackground(getResources().getDrawable(R.drawable.border_corner_transparent_15dp));
            // Progress is skipped for the first switch the screen makes by itself.
            if (!isFirstComing) {
                showProgress();
            }
            MaxSdk.getInstance().changeMode(EnumCameraMode.PICTURE, new CommandRequestListener<ResultBase>() {
                @Override
                public void onSuccess(ResultBase resultBase) {
                    super.onSuccess(resultBase);
                    if (!isFirstComing) {
                        DTToast.getInstance(ActivityPreview.this).shortShow(getString(R.string.preview_mode_photo), DTToast.EnumPosition.Top);
                        dismissProgress();
                    }
                    // Unlike the video branch, CAPTURE is pushed even on the first, silent switch.
                    CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                }

                @Override
                public void onFailure(RvalCode rvalCode, String error) {
                    super.onFailure(rvalCode, error);
                    // Re-checking the old button calls onCheckedChanged again, which restyles the
                    // selector to match the camera.
                    if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD) {
                        rbVideo.setChecked(true);
                    } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE) {
                        rbLive.setChecked(true);
                    }
                    dismissProgress();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Cleared whether the command succeeded or failed, so later user switches show
                    // progress and a toast.
                    isFirstComing = false;
                }
            });
        } else if (mode == CameraManager.CameraMode.RECORD || mode == CameraManager.CameraMode.SLOW_RECORD || mode == CameraManager.CameraMode.FAST_RECORD) {
            rbCapture.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_capture), null, null, null);
            rbCapture.setBackground(getResources().getDrawable(R.drawable.border_corner_transparent_15dp));
            rbVideo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_video_black), null, null, null);
            rbVideo.setBackground(getResources().getDrawable(R.drawable.border_corner_ffffff_15dp));
            rbLive.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_live), null, null, null);
            rbLive.setBackground(getResources().getDrawable(R.drawable.border_corner_transparent_15dp));
            if (!isFirstComing) {
                showProgress();
            }
            MaxSdk.getInstance().changeMode(EnumCameraMode.VIDEO, new CommandRequestListener<ResultBase>() {
                @Override
                public void onSuccess(ResultBase resultBase) {
                    super.onSuccess(resultBase);
                    // The record mode is pushed to CameraManager only when isFirstComing is false,
                    // so a silent first switch leaves the mode unchanged.
                    if (!isFirstComing) {
                        DTToast.getInstance(ActivityPreview.this).shortShow(getString(R.string.preview_mode_video), DTToast.EnumPosition.Top);
                        dismissProgress();
                        if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                        } else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                        } else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST)
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                    }
                }

                @Override
                public void onFailure(RvalCode rvalCode, String error) {
                    super.onFailure(rvalCode, error);
                    // On failure the selector goes back to photo or live if the camera is still in
                    // that mode. The progress is then dismissed.
                    if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                        rbCapture.setChecked(true);
                    } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE) {
                        rbLive.setChecked(true);
                    }
                    dismissProgress();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isFirstComing = false;
                }
            });
        } else if (mode == CameraManager.CameraMode.LIVE) {
            // Live sends no command. It shows a fixed toast, sets isFirstComing, and re-checks
            // photo or video if the camera is in CAPTURE or RECORD, which re-enters
            // onCheckedChanged.
            DTToast.getInstance(this).shortShow("直播正在开发中...");
            isFirstComing = true;
            if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                rbCapture.setChecked(true);
            } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD) {
                rbVideo.setChecked(true);
            }
        }
    }

    /**
     * Shows a short toast at the top of the screen using this activity's DTToast instance.
     */
    private void shortShow(int resId) {
        DTToast.getInstance(ActivityPreview.this).shortShow(resId, DTToast.EnumPosition.Top);
    }

}
