/*
 * Drives the camera's preview screen. It plays the camera's RTSP preview in a panorama surface,
 * switches the camera between photo, video and live modes, and shows battery, SD card, recording
 * time and smart-tracking state. Camera events arrive as Messages on mCameraInfoHandler, which is
 * registered with CameraManager in initViews and removed in onDestroy; many branches update
 * widgets and, when the stream type must change, stop the stream and call loadPlayer again after a
 * short delay. User actions enter through onClick, onCheckedChanged and the setting tabs, and mode
 * requests pass through changeMode, which throttles them before a MaxSdk command. Shared flags
 * such as isOnlyUpdateUI, isFirstComing, isNeedStopStream, isTrack and isVRMode link these paths,
 * so they must be set before the calls that read them.
 */
package com.lanlevan.max.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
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
import com.lanlevan.f8sdk.enitity.ResultWithParam;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.EnumBattery;
import com.lanlevan.f8sdk.type.EnumCameraMode;
import com.lanlevan.f8sdk.type.EnumDimension;
import com.lanlevan.f8sdk.type.EnumLiveResolution;
import com.lanlevan.f8sdk.type.EnumSdcardState;
import com.lanlevan.f8sdk.type.EnumSensorMode;
import com.lanlevan.f8sdk.type.MsgId;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.type.RvalMsg;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.camera.CameraSettingCustomState;
import com.lanlevan.max.camera.CameraSettingState;
import com.lanlevan.max.utils.DisplayUtil;
import com.lanlevan.max.widget.DTBattery;
import com.lanlevan.max.widget.DTCutView;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTMessageProgressDialog;
import com.lanlevan.max.widget.DTScaleProgressView;
import com.lanlevan.max.widget.DTThirdChooseDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.max.widget.DTToast;
import com.lanlevan.max.widget.DetuChronometer;
import com.lanlevan.max.widget.viewpager.DTFragmentPagerAdapter;
import com.lanlevan.max.widget.viewpager.DTViewPager;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPluginListener;
import com.player.panoplayer.enitity.LiteDecor;
import com.player.panoplayer.enitity.PanoPlayerStatus;
import com.player.panoplayer.enitity.PanoPluginStatus;
import com.player.panoplayer.enitity.PanoViewMode;
import com.player.panoplayer.view.DisplayType;
import com.player.panoplayer.view.LayoutParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 预览界面
 */
public class ActivityPreview2 extends ActivityWithToolbar implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private final boolean TEST_1 = false;
    private final boolean TEST_2 = false;
    private final int CAPTURE_INTERVAL = 8000;//单位ms
    private final int RECORD_INTERVAL = 5000;//录像时间间隔，单位ms
    private final int PLAYER_LOADED_CHANGE_MODE = 3000;
    private RelativeLayout rlBottom;//底部设置项布局
    private RadioButton rbCapture;//拍照模式按钮
    private RadioButton rbVideo;//录像模式按钮
    private RadioButton rbLive;//直播模式按钮
    private ImageView ivPreviewMode;//预览界面模式（比如：常规、小行星、水晶球、鱼眼）
    private ImageView ivAlbum;//相册
    private ImageView ivCapture;//拍照按钮
    private ImageView ivVR;//VR按钮
    private ImageView ivLeftRight;
    private ImageView ivDot;//录像时的红点
    private ImageView ivLandscapeTrack;//横屏的追踪按钮
    private ImageView ivLandscapeBack;//横屏的返回按钮
    private ImageView ivTrackView;//智能追踪手势动画View
    AnimationDrawable animationDrawable;//智能追踪手势动画
    private boolean isTest2start = false;
    private RadioGroup rgMode;//模式组合
    private TextView tvBattery;//电量
    private TextView tvTracking;//智能跟踪中
    private TextView tvSdcard1;//内存卡1
    private TextView tvSdcard2;//内存卡2
    private TextView tvDimension;//2D/3D
    private TextView tvPlayerError;//播放器加载失败提示
    private TextView tvRecordRandom;
    private TextView tvCancelRange;//重置框选按钮
    private DetuChronometer mRecordTimer;//录像计时器
    private RelativeLayout rlRecordTime;//显示录制时长的布局，上面有一个圆点和时间
    private RelativeLayout rlLiving;//显示直播中的提示
    private RelativeLayout rlSettingHider;//隐藏底部的设置view
    private EnumDimension lastEnumDimension = EnumDimension.DIMENSION_2D;
    /**
     * Updated from the obj of mode-change messages (what 2 and 47). stopSmartTrack passes it back
     * to CameraManager.updateCameraMode once tracking has been stopped.
     */
    private CameraManager.CameraMode mCameraMode = CameraManager.CameraMode.RECORD;
    private DTBattery dtBattery;//电池
    private LinearLayout loadingView;//Player加载过程中的加载视图
    private PanoPlayerSurfaceView panoPlayerSurfaceView;//播放器
    private PreviewPlayer previewPlayer;//预览播放器操作类
    private LinearLayout llsetting;//底部配置布局
    private LinearLayout llSettingTitle;//配置标题（包括其它、曝光和质量）
    private ImageView ivSettingHider;//悬停底部配置的箭头
    private TextView tvSettingOther;
    private TextView tvSettingExposure;
    private TextView tvSettingQuality;
    private View settingOtherLine;//下划线
    private View settingExposureLine;//下划线
    private View settingQualityLine;//下划线
    private DTViewPager mViewPager;//ViewPager控件
    private DTFragmentPagerAdapter dtFragmentPagerAdapter;
    private FragmentSettingOther fragmentSettingOther;//底部设置界面
    private FragmentSettingExposure fragmentSettingExposure;//底部设置界面
    private FragmentSettingQuality fragmentSettingQuality;//底部设置界面
    /**
     * loadPlayer rewrites this on every call, choosing from the H264 constants below by dimension
     * and connection type, and logs it before playStream.
     */
    private String streamUrl;
    /**
     * Each URL is built once, when the activity instance is constructed, from
     * SocketManager.getPathCamera(). A later change of camera address is not picked up by this
     * instance. The _WITHOUT_PORT variants leave out the explicit port, and loadPlayer uses them
     * only when the link is neither Wi-Fi direct nor station mode.
     */
    private final String PREVIEW_SOURCE_STREAM_H264 = "rtsp://" + SocketManager.getPathCamera() + ":8554/host/preview/h264";//预览2D源视频h264码流
    private final String PREVIEW_3D_STREAM_H264 = "rtsp://" + SocketManager.getPathCamera() + ":8554/3dPreview/h264";//预览3D码流h264
    private final String PREVIEW_SOURCE_STREAM_H264_WITHOUT_PORT = "rtsp://" + SocketManager.getPathCamera() + "/host/preview/h264";//预览2D源视频h264码流
    private final String PREVIEW_3D_STREAM_H264_WITHOUT_PORT = "rtsp://" + SocketManager.getPathCamera() + "/3dPreview/h264";//预览3D码流h264
    private final String PREVIEW_SOURCE_STREAM_H265 = "rtsp://" + SocketManager.getPathCamera() + ":8554/host/preview/h265";//预览源视频h265码流
    private final String PREVIEW_3D_STREAM_H265 = "rtsp://" + SocketManager.getPathCamera() + "/3dPreview/h265";//预览3D码流
    private final String PREVIEW_SOURCE_STREAM_H265_WITHOUT_PORT = "rtsp://" + SocketManager.getPathCamera() + "/host/preview/h264";

    private RelativeLayout rlPlayerError;
    /**
     * Touch points of a drag on rlSettingHider: mPosX/mPosY hold the ACTION_DOWN point and
     * mCurPosX/mCurPosY the latest ACTION_MOVE point. They are compared on ACTION_UP to detect an
     * upward swipe.
     */
    private float mCurPosX;
    private float mCurPosY;
    private float mPosY;
    private float mPosX;
    /**
     * Preview-mode icons indexed by ViewMode.ordinal(). The order must match the enum (Normal,
     * Sphere, Fish_Eye, Little_Plant, Flat), because onClick, the swipe handler and initViews
     * index this array with modeIndex.
     */
    private int[] modeResource = {R.mipmap.mode_normal, R.mipmap.mode_sphere, R.mipmap.mode_fish_eye,
            R.mipmap.mode_little_plant, R.mipmap.mode_plat};
    /**
     * Ordinal of the current ViewMode. initViews sets it to Flat before the first load, onClick
     * advances it modulo the enum size, and toggleFullScreen and toggleVRMode read it to restore
     * the view after leaving landscape.
     */
    private int modeIndex = ViewMode.Normal.ordinal();
    /**
     * While true, changeMode neither shows the mode progress dialog nor flags a stream stop, and
     * the change*Mode success callbacks skip the toast, the stored-mode update and the fragment
     * refresh. The onFinish of a MaxSdk mode change clears it; initViews clears it when it has to
     * check a radio button to match the camera; the stop-tracking paths in onCheckedChanged set it
     * again.
     */
    private boolean isFirstComing = true;//是否第一次进入界面
    private float toYDelta;
    /**
     * Dimension of the stream that loadPlayer last chose; the content_type branch of the handler
     * also overwrites it with the camera setting.
     */
    private EnumDimension enumDimension = null;
    /**
     * The first track result that arrives after the player has loaded creates the overlay decor
     * and clears this flag; later results only move the decor. It is set again 1 s after tracking
     * is stopped.
     */
    private boolean isFirstTrack = true;//是否第一次启动追踪
    /**
     * True while the camera is tracking. It makes the toolbar "more" button stop tracking instead
     * of opening the selection screen, and it makes onCheckedChanged ask before leaving video
     * mode.
     */
    private boolean isTrack = false;//当前是否处于追踪状态
    private DTCutView cutView;
    private RelativeLayout rlTipCutView;
    private DTTipDialog dtCheckSdcardDialog;
    private DTTipDialog mDTTipDialog;//强提示对话框
    private LiteDecor liteDecor;
    private LayoutParams layoutParams;
    /**
     * Tag under which the tracking overlay is added, moved and deleted in the pano player; all
     * three calls must use the same tag.
     */
    private String trackTAG = "smart";
    private final String KEY_VIEW_MODE = "view_mode";
    /**
     * Set when the player reports LOADED and cleared by releasePlayer. Track results and the track
     * button do nothing while it is false.
     */
    private boolean isPlayerLoaded = false;
    /**
     * Recording seconds reported by the camera in message 30. It stays 0 until the first report,
     * and both initViews' 2 s check and the RECORDING_PREPARING branch use that 0 to tell that no
     * report has come yet.
     */
    private int mRecordTime = 0;//拍摄时间戳，单位s
    /**
     * Lets only the first record-time message move CameraManager to the recording mode that
     * matches the lens mode and dismiss the progress. Nothing in this class sets it back to true.
     */
    private boolean isFirstUpdateTime = true;
    /**
     * Added when the chronometer is re-based on a camera time report, so the display runs this far
     * ahead of the reported seconds.
     */
    private int NETWORK_DELAY_TIME = 500;//网络延时时间，单位ms
    /**
     * Photo watchdog: a "start" capture result creates a new Timer and schedules captureTimerTask
     * 60 s ahead, and any other capture result cancels both. onDestroy also cancels the timer.
     */
    private Timer timer;
    private TimerTask captureTimerTask;
    private DTScaleProgressView dtScaleProgressView;
    /**
     * Snapshot of the two save-source settings. The vid_save_2d_source branch compares the new
     * setting values against it to decide whether the stream must change, and then refreshes it.
     */
    private boolean isVideoSourceSaveFile = false;
    private boolean isVideo2DSaveFile = false;
    /**
     * Set by the "stop" choice of the exit-live dialog. When the next live-stop message arrives
     * the activity finishes and the flag is cleared.
     */
    private boolean isExit = false;
    private DTMessageProgressDialog readyMessageProgressDialog;//倒计时/拍摄前准备提示
    private DTMessageProgressDialog checkMessageProgressDialog;//内存卡速度检测时的提示
    private final int MAX_RECORD_TIME = 61;
    private int recordTimeRandom = 5;
    private boolean isAlreadyStop = false;
    private boolean isRecycle = true;//按下音量下键时置为false
    private int photoSuccessCount = 0;
    /**
     * One-shot flag. When it is set, the next changeMode call only restyles the radio buttons,
     * clears the flag and returns before any camera command. Callers set it just before a
     * programmatic setChecked, so the resulting onCheckedChanged does not send a mode change back
     * to the camera.
     */
    private boolean isOnlyUpdateUI = false;//在changeMode中，只更新UI
    /**
     * Set by a player error or a load timeout and cleared by the first tap on rlPlayerError, so
     * several quick taps start only one reload.
     */
    private boolean canClickLoadPlayer = false;//是否可以点击加载Player
    /**
     * True while the landscape VR view is shown. onBackPressed and the card-check and photo-return
     * paths read it to leave VR first.
     */
    private boolean isVRMode = false;//是否VR模式
    private boolean isPlay3DStream = false;//是否是3D流在播放
    /**
     * Mode seen by the previous mode-change message; both mode-change branches update it at the
     * end.
     */
    private CameraManager.CameraMode lastCameraMode = mCameraMode;
    /**
     * Set when a live-stop result carries one of the two specific rval codes tested in the
     * handler. The next live-start message then reloads the player and clears it.
     */
    private boolean isLiveMicChanged = false;//客户端内部：音频源是否改变了
    private final int CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME = 100;//改变配置参数加载Player延时时间，比如：拍照/录像->直播，单位ms
    /**
     * View mode passed to playStream on every load, so a reload keeps the view the user picked.
     * onClick and the upward swipe update it.
     */
    private PanoViewMode panoViewMode = PanoViewMode.FLAT;
    /**
     * Created without a Looper argument while the activity is being constructed, so it is bound to
     * the main thread and handleMessage runs on the UI thread. msg.what selects the event; obj and
     * arg1 carry a payload whose type depends on the code, and the casts below assume that type.
     */
    private Handler mCameraInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://默认消息
                    handlerCameraDefaultMessage(msg);
                    break;
                case 1://连接状态改变
                    // The new connection state is read from CameraManager rather than from the
                    // message; the message only signals that it changed.
                    CameraManager.CameraConnectState state = CameraManager.getInstance().getmCurConnectState();
                    switch (state) {
                        case CONNECTED:
                            onCameraConnected();
                            break;
                        case CONNECTING:
                            onCameraConnecting();
                            break;
                        // Losing the connection, or the phone joining another Wi-Fi network,
                        // closes the preview at once.
                        case DISCONNECTED:
                            finish();
                            break;
                        case WIFI_OTHER_CONNECTED:
                            finish();
                            break;
                        default:
                            break;
                    }
                    break;
                case 2://相机模式改变
                    // For this code obj holds the new CameraMode and arg1 the recorded seconds
                    // passed on to modeUpdateUI.
                    mCameraMode = (CameraManager.CameraMode) msg.obj;
                    int recordTime = msg.arg1;
                    /**修改模式*/
                    modeUpdateUI(mCameraMode, recordTime);

                    /**判断是否需要重新加载码流*/
                    if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D && CameraSettingState.getInstance().getVideoSaveSingleSource() == false && CameraSettingState.getInstance().getVideoSave2dSource() == false) {

                        // With 3D content and neither save-source option on, loadPlayer plays the
                        // 3D stream for record and live but the source stream for photo. So only a
                        // switch that crosses into or out of photo mode needs a reload. Example:
                        // CAPTURE to RECORD matches this first test, and the player reloads 100 ms
                        // later without stopping the old stream first.
                        if (CameraManager.getInstance().isLastCaptureMode() && (CameraManager.getInstance().isRecordMode() || CameraManager.getInstance().isLiveMode())) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.VISIBLE);
                                    loadPlayer();
                                }
                            }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                        } else if ((CameraManager.getInstance().isLastLiveMode() || CameraManager.getInstance().isLastRecordMode()) && CameraManager.getInstance().isCaptureMode()) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.VISIBLE);
                                    loadPlayer();
                                }
                            }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                        }
                    } else if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D) {
                        // With 3D content and a save-source option on, only live mode uses the 3D
                        // stream, so only switches into or out of live reload. Here the old stream
                        // is stopped first, with progress shown, and loadPlayer runs 100 ms after
                        // the stop callback. Without the stop, frames from the previous stream
                        // would keep arriving after the mode switch.
                        if (CameraManager.getInstance().isLastLiveMode() && (CameraManager.getInstance().isRecordMode() || CameraManager.getInstance().isCaptureMode())) {
                            //直播->拍照/录像必须停了之前的流，否则切换模式后还可以收到直播中的播放帧
                            showProgress();
                            previewPlayer.stopStream(new PreviewPlayer.StopStreamListener() {
                                @Override
                                public void onStoped() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.setVisibility(View.VISIBLE);
                                            loadPlayer();
                                            dismissProgress();
                                        }
                                    }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                                }
                            });
                        } else if ((CameraManager.getInstance().isLastCaptureMode() || CameraManager.getInstance().isLastRecordMode()) && CameraManager.getInstance().isLiveMode()) {
                            showProgress();
                            previewPlayer.stopStream(new PreviewPlayer.StopStreamListener() {
                                @Override
                                public void onStoped() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.setVisibility(View.VISIBLE);
                                            loadPlayer();
                                            dismissProgress();
                                        }
                                    }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                                }
                            });
                        }
                    }
                    // Recorded after the reload decision, so the next mode message compares
                    // against this mode.
                    lastCameraMode = mCameraMode;
                    break;
                case 4://电量改变
                    // obj carries the power source state and arg1 the percentage.
                    EnumBattery enumBattery = (EnumBattery) msg.obj;
                    int battery = msg.arg1;
                    updateBattery(enumBattery, battery);
                    break;
                case 7://电量低于10%
                    // The low-power tip is shown only when isActivityTop() returns true; otherwise
                    // the event is dropped and not queued.
                    if (isActivityTop()) {
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "10%"));
                    }
                    break;
                case 8://电量低于20%
                    if (isActivityTop()) {
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "20%"));
                    }
                    break;
                case 11://配置项改变
                    // For this code obj is the key of the setting that changed; keys not listed
                    // below are ignored.
                    String settingKey = (String) msg.obj;
                    switch (settingKey) {
                        case "content_type":
                            if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_2D) {
                                tvDimension.setText("2D");
                            } else if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D) {
                                tvDimension.setText("3D");
                            }
                            // Only live mode restarts the stream on a content-type change here,
                            // because loadPlayer always plays the 3D stream for 3D live. Other
                            // modes keep their current stream until their next reload.
                            if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE) {
                                showProgress();
                                previewPlayer.stopStream(new PreviewPlayer.StopStreamListener() {
                                    @Override
                                    public void onStoped() {
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingView.setVisibility(View.VISIBLE);
                                                loadPlayer();
                                                dismissProgress();
                                            }
                                        }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                                    }
                                });
                            }
                            // Refreshed after the stream restart is scheduled; loadPlayer
                            // overwrites it again when the delayed load runs.
                            enumDimension = CameraSettingState.getInstance().getContentType();
                            break;
                        case "vid_save_2d_source":
                            // A reload happens only when "any save-source option on" flips
                            // compared with the snapshot. In 3D that decides whether record mode
                            // gets the 3D stream or the source stream. Example: both snapshot
                            // values are false and single-source turns true, so the first branch
                            // reloads; if single-source turns false while 2D-source stays true,
                            // nothing changes and no reload runs.
                            if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D) {
                                if (isVideoSourceSaveFile == false && isVideo2DSaveFile == false && (CameraSettingState.getInstance().getVideoSaveSingleSource() || CameraSettingState.getInstance().getVideoSave2dSource())) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.setVisibility(View.VISIBLE);
                                            loadPlayer();
                                        }
                                    }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                                } else if (CameraSettingState.getInstance().getVideoSaveSingleSource() == false && CameraSettingState.getInstance().getVideoSave2dSource() == false && (isVideoSourceSaveFile || isVideo2DSaveFile)) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.setVisibility(View.VISIBLE);
                                            loadPlayer();
                                        }
                                    }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                                }
                            }
                            // The snapshot is refreshed after the comparison, so the next change
                            // is judged against these values.
                            isVideoSourceSaveFile = CameraSettingState.getInstance().getVideoSaveSingleSource();
                            isVideo2DSaveFile = CameraSettingState.getInstance().getVideoSave2dSource();
                            break;
                        // Known key that needs no UI work; listing it keeps it apart from unknown
                        // keys, which fall through the switch.
                        case "record_entype":
                            break;
                    }
                    break;
                case 13://拍照
                    // Shutter event from the camera side: runs the same photo flow as a tap.
                    capture();
                    break;
                case 14://开始录像
                    startRecord();
                    break;
                // Codes 16 to 20 handle card 1 and 21 to 25 the same states for card 2. obj
                // carries the status text only for the OK and full codes; the others pass null,
                // and updateStorage then shows "——" for the empty and unformatted states.
                case 16:
                    updateStorage1(EnumSdcardState.EnumSdcardOK, (String) msg.obj);
                    break;
                case 17:
                    updateStorage1(EnumSdcardState.EnumSdcardFull, (String) msg.obj);
                    tipWithIcon(false, R.string.tip_card_full, 0);
                    break;
                case 18:
                    tipWithIcon(false, R.string.tip_card_not_inserted, 0);
                    updateStorage1(EnumSdcardState.EnumSdcardUninserted, null);
                    break;
                case 19:
                    tipWithIcon(false, R.string.sdcard_check_format_error, 0);
                    updateStorage1(EnumSdcardState.EnumSdcardUnformated, null);
                    break;
                case 20:
                    tipWithIcon(false, R.string.tip_card_removed, 0);
                    updateStorage1(EnumSdcardState.EnumSdcardUninserted, null);
                    break;
                case 21:
                    updateStorage2(EnumSdcardState.EnumSdcardOK, (String) msg.obj);
                    break;
                case 22:
                    updateStorage2(EnumSdcardState.EnumSdcardFull, (String) msg.obj);
                    tipWithIcon(false, R.string.tip_card_full, 0);
                    break;
                case 23:
                    tipWithIcon(false, R.string.tip_card_not_inserted, 0);
                    updateStorage2(EnumSdcardState.EnumSdcardUninserted, null);
                    break;
                case 24:
                    tipWithIcon(false, R.string.sdcard_check_format_error, 0);
                    updateStorage2(EnumSdcardState.EnumSdcardUnformated, null);
                    break;
                case 25:
                    tipWithIcon(false, R.string.tip_card_removed, 0);
                    updateStorage2(EnumSdcardState.EnumSdcardUninserted, null);
                    break;
                case 26://智能追踪结果
                    // The param is four integers joined by '*' (x, y, width, height); the '*' is
                    // escaped because split takes a regular expression. Integer.valueOf throws
                    // NumberFormatException if a part is not an integer.
                    String[] strTrack = ((ResultWithStringParam) msg.obj).getParam().split("\\*");
                    // The first result after tracking starts creates the overlay once. Because
                    // this block does not break, the same result then also reaches the update
                    // block below and positions the overlay.
                    if (isFirstTrack && isPlayerLoaded) {
                        if (strTrack.length == 4) {
                            int startX = Integer.valueOf(strTrack[0]);
                            int startY = Integer.valueOf(strTrack[1]);
                            int width = Integer.valueOf(strTrack[2]);
                            int height = Integer.valueOf(strTrack[3]);
                            liteDecor = new LiteDecor();
                            liteDecor.tag = trackTAG;
                            liteDecor.imageUrl = "/sdcard/track.png";
                            layoutParams = new LayoutParams();
                            layoutParams.displayType = DisplayType.GL_DISTORTED;
                            // The box centre is mapped to angles. Example: startX 2000 and width
                            // 1000 give centre 2500, and (2500 − 5000) / 5000 × 180 = −90. startY
                            // 4000 and height 2000 give centre 5000, so atv = 0.
                            layoutParams.ath = (float) ((startX + width * 1.0 / 2 - 5000) * 1.0 / 5000 * 180);
                            layoutParams.atv = (float) ((startY + height * 1.0 / 2 - 5000) * 1.0 / 5000 * 90);
                            // Size as a fraction of 10000; example: width 1000 gives 0.1.
                            layoutParams.width = width * 1.0f / 10000;
                            layoutParams.height = height * 1.0f / 10000;
                            liteDecor.layoutParams = layoutParams;
                            previewPlayer.getPanoPlayer().addLiteDecor(liteDecor);
                        }

                        // The tracking state is entered even when the param does not split into
                        // four parts; in that case no overlay is created.
                        isFirstTrack = false;
                        isTrack = true;
                        setMoreView(R.mipmap.ic_track_checked);
                        tvTracking.setVisibility(View.VISIBLE);
                    }

                    // Every well-formed result while the player is loaded moves the overlay tagged
                    // trackTAG. Until the overlay exists, the first-result block above has to
                    // create it.
                    if (isPlayerLoaded && strTrack.length == 4) {
                        int startX = Integer.valueOf(strTrack[0]);
                        int startY = Integer.valueOf(strTrack[1]);
                        int width = Integer.valueOf(strTrack[2]);
                        int height = Integer.valueOf(strTrack[3]);
                        layoutParams = new LayoutParams();
                        layoutParams.displayType = DisplayType.GL_DISTORTED;
                        layoutParams.ath = (float) ((startX + width * 1.0 / 2 - 5000) * 1.0 / 5000 * 180);
                        layoutParams.atv = (float) ((startY + height * 1.0 / 2 - 5000) * 1.0 / 5000 * 90);
                        layoutParams.width = width * 1.0f / 10000;
                        layoutParams.height = height * 1.0f / 10000;
                        Timber.i("track result :" + startX + "," + startY + "," + width + "," + height + "," + width * 2.0f / height);
                        previewPlayer.getPanoPlayer().updateLiteDecorLayoutParamsSect(trackTAG, layoutParams);
                    }

                    break;
                case 28://直播开始/停止
                    ResultWithStringParam resultWithStringParam = (ResultWithStringParam) msg.obj;
                    String param = resultWithStringParam.getParam();
                    int rval = resultWithStringParam.getRval();
                    // For this code obj is the live start or stop result: param is "start" or
                    // "stop" and rval is the camera's return code.
                    if ("stop".equals(param)) {
                        if (isExit) {
                            finish();
                            isExit = false;
                        }
                        // These two codes do not raise the failure tip. Instead they put the
                        // shutter into the waiting animation and show the microphone-change
                        // message, and the matching "start" later reloads the player. Any other
                        // negative code shows the live failure tip.
                        if (rval == -114 || rval == -115) {
                            isLiveMicChanged = true;
                            //禁用事件
                            ivCapture.setImageResource(R.drawable.anim_capturing_waiting);
                            capturingAnimationDrawable = (AnimationDrawable) ivCapture.getDrawable();
                            capturingAnimationDrawable.start();
                            showMessageProgress(F8Application.getAppContext().getString(R.string.tip_live_change_mic));
                        } else if (rval < 0) {
                            tipWithIcon(false, R.string.preview_live_failed, 0);
                        }
                    } else if ("start".equals(param)) {
                        // A successful start ends the waiting animation set by startLive or by the
                        // microphone branch above.
                        if (capturingAnimationDrawable != null)
                            capturingAnimationDrawable.stop();
                        dismissMessageProgress();
                        tipWithIcon(true, R.string.preview_live_success, 0);
                        if (isLiveMicChanged) {
                            tvPlayerError.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            loadPlayer();
                            isLiveMicChanged = false;
                        }
                    }
                    // Dismissed for both start and stop; the progress was shown by startLive or
                    // stopLive.
                    dismissProgress();
                    break;
                case 29://拍照结果
                    String result = ((ResultWithStringParam) msg.obj).getParam();
                    if (result.equals("start")) {
                        // "start" arms a 60 s watchdog with a new Timer for each photo. Every
                        // other result cancels the current timer and task, so CheckTimerTask fires
                        // only when no result arrives within that time.
                        timer = new Timer();
                        captureTimerTask = new CheckTimerTask();
                        timer.schedule(captureTimerTask, 60000l);
                    } else {
                        if (timer != null) {
                            timer.cancel();
                        }

                        if (captureTimerTask != null) {
                            captureTimerTask.cancel();
                        }
                    }
                    if (result.equals("start")) {//开始拍照
                        // The heartbeat stays paused from the capture start until one of the
                        // results below resumes it.
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                    } else if (result.equals("ok")) {//处理拍照成功的消息
                        // capture() stopped the preview stream before shooting, so every result
                        // except battery_low reloads the player, sets the mode back to CAPTURE and
                        // resumes the heartbeat.
                        loadPlayer();
                        MobclickAgent.onEvent(ActivityPreview2.this, "ClickPhotoButton", "成功");
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                        onCaptureSuccess(null);
                        dismissMessageProgress();
                    } else if (result.equals("sd_uninserted")) {
                        loadPlayer();
                        dismissMessageProgress();
                        tipWithIcon(false, R.string.tip_card_not_inserted, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                    } else if (result.equals("sd_full")) {
                        loadPlayer();
                        dismissMessageProgress();
                        tipWithIcon(false, R.string.tip_card_full, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                    } else if (result.equals("slave_sd_uninserted")) {
                        loadPlayer();
                        dismissMessageProgress();
                        tipWithIcon(false, R.string.tip_card_not_inserted, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                    } else if (result.equals("slave_sd_full")) {
                        loadPlayer();
                        dismissMessageProgress();
                        tipWithIcon(false, R.string.tip_card_full, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                    } else if (result.equals("snap_failure")) {
                        loadPlayer();
                        dismissMessageProgress();
                        tipWithIcon(false, R.string.preview_capture_failure, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                    } else if (result.equals("save_failure")) {
                        loadPlayer();
                        dismissMessageProgress();
                        tipWithIcon(false, R.string.preview_capture_failure, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                    } else if (result.equals("battery_low")) {
                        dismissMessageProgress();
                        tipWithIcon(false, R.string.tip_battery_low, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                    }

                    break;
                case 30://录像时间
                    // For this code obj is the recorded seconds as an Integer.
                    mRecordTime = (Integer) msg.obj;
                    Timber.i("app time :" + (SystemClock.elapsedRealtime() - mRecordTimer.getBase()) + ",camera time" + mRecordTime * 1000);
                    // On the first report the app's recording mode follows the lens mode: NORMAL
                    // gives RECORDING, SLOW gives SLOW_RECORDING, FAST gives FAST_RECORDING, each
                    // carrying the reported seconds.
                    if (isFirstUpdateTime) {
                        if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORDING, mRecordTime);
                        } else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORDING, mRecordTime);
                        } else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORDING, mRecordTime);
                        }
                        dismissProgress();
                        isFirstUpdateTime = false;
                    }

                    // This only moves the chronometer forward. If the camera's count is ahead of
                    // the shown time, the base moves back so the display equals the camera seconds
                    // plus 500 ms. Example: the camera reports 12 s while the app shows 11.2 s;
                    // 12000 > 11200, so base = now − 12500 and the display reads 12.5 s. If the
                    // app is ahead, nothing changes.
                    if (mRecordTime * 1000 > SystemClock.elapsedRealtime() - mRecordTimer.getBase()) {
                        mRecordTimer.setBase(SystemClock.elapsedRealtime() - mRecordTime * 1000 - NETWORK_DELAY_TIME, DetuChronometer.ChromometerMode.Normal, 0, 0);
                    }

                    break;
                case 31://录像结果
                    // For this code obj is the record result; param is one of the status words
                    // checked below.
                    ResultWithStringParam resultWithStringParam2 = (ResultWithStringParam) msg.obj;
                    String param2 = resultWithStringParam2.getParam();
                    if ("start".equals(param2)) {//开始录像
                        MobclickAgent.onEvent(ActivityPreview2.this, "ClickRecordButton", "成功");
                    } else if ("ok".equals(param2)) {//录像成功
                        onRecordSuccess();
                    } else if (param2.equals("sd_uninserted")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.tip_card_not_inserted, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                    } else if (param2.equals("sd_full")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.tip_card_full, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        onRecordSuccess();
                    } else if (param2.equals("slave_sd_uninserted")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.tip_card_not_inserted, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                    } else if (param2.equals("slave_sd_full")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.tip_card_full, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                    } else if (param2.equals("save_failure")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.preview_record_failure, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                    } else if ("saving".equals(param2)) {//停止录像，显示保存中
                        mRecordTimer.stop();
                    } else if (param2.equals("sd_slow")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.tip_card_low_speed, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                    } else if (param2.equals("battery_low")) {
                        dismissProgress();
                        tipWithIcon(false, R.string.tip_battery_low, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                    } else if (param2.equals("sd_unformat")) {
                        dismissMessageProgress();
                        tipWithIcon(false, R.string.tip_card_unformated, 0);
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                    }
                    break;
                // Codes 32 to 34 mark one or both cards slow, and 36 and 37 mark a card with the
                // Umark state; both states use the failure icon in updateStorage.
                case 32:
                    updateStorage1(EnumSdcardState.EnumSdcardSlow, (String) msg.obj);
                    updateStorage2(EnumSdcardState.EnumSdcardSlow, (String) msg.obj);
                    break;
                case 33:
                    updateStorage1(EnumSdcardState.EnumSdcardSlow, (String) msg.obj);
                    break;
                case 34:
                    updateStorage2(EnumSdcardState.EnumSdcardSlow, (String) msg.obj);
                    break;
                case 36:
                    updateStorage1(EnumSdcardState.EnumSdcardUmark, (String) msg.obj);
                    break;
                case 37:
                    updateStorage2(EnumSdcardState.EnumSdcardUmark, (String) msg.obj);
                    break;
                // Card speed check started: any earlier check dialog is closed and VR is left. The
                // progress, heartbeat pause and stream stop happen only while the screen is on
                // top, and stopStream gets no listener because no reload follows here.
                case 38://内存卡速度检测中
                    if (isActivityTop()) {
                        if (dtCheckSdcardDialog != null && dtCheckSdcardDialog.isShowing()) {
                            dtCheckSdcardDialog.dismiss();
                        }
                        if (isVRMode) {
                            toggleVRMode(false);
                            isVRMode = false;
                        }
                        showCheckMessageProgress(F8Application.getAppContext().getString(R.string.sdcard_check_not_move));
                        //暂停心跳包，关闭当前码流
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                        previewPlayer.stopStream(null);
                    }
                    break;
                // Each check outcome (39 to 43) resumes the heartbeat, closes the check progress
                // and shows a one-button dialog. The dialog is stored in dtCheckSdcardDialog so
                // that case 38 can close the most recent one.
                case 39:
                    /**检测速度冲突*/
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissCheckMessageProgress();
                        dtCheckSdcardDialog = new DTTipDialog(ActivityPreview2.this);
                        dtCheckSdcardDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_error));
                        dtCheckSdcardDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dtDialog) {
                                dtCheckSdcardDialog.dismiss();
                            }
                        });
                        dtCheckSdcardDialog.show();
                    }
                    break;
                // Codes 40 to 43 update both card widgets before the isActivityTop test, so the
                // widgets change even when the dialog is not shown; the null text keeps the
                // current label.
                case 40://两张卡检测通过
                    updateStorage1(EnumSdcardState.EnumSdcardOK, null);
                    updateStorage2(EnumSdcardState.EnumSdcardOK, null);
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);//恢复心跳包
                        dismissCheckMessageProgress();
                        dtCheckSdcardDialog = new DTTipDialog(ActivityPreview2.this);
                        dtCheckSdcardDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_passed));
                        dtCheckSdcardDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dtDialog) {
                                dtCheckSdcardDialog.dismiss();
                            }
                        });
                        dtCheckSdcardDialog.show();
                    }
                    break;
                case 41://两张卡速度都慢
                    updateStorage1(EnumSdcardState.EnumSdcardSlow, null);
                    updateStorage2(EnumSdcardState.EnumSdcardSlow, null);
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);//恢复心跳包
                        dismissCheckMessageProgress();
                        dtCheckSdcardDialog = new DTTipDialog(ActivityPreview2.this);
                        dtCheckSdcardDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_total_low));
                        dtCheckSdcardDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dtDialog) {
                                dtCheckSdcardDialog.dismiss();
                            }
                        });
                        dtCheckSdcardDialog.show();
                    }
                    break;
                case 42://卡1速度慢
                    updateStorage1(EnumSdcardState.EnumSdcardSlow, null);
                    updateStorage2(EnumSdcardState.EnumSdcardOK, null);
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);//恢复心跳包
                        dismissCheckMessageProgress();
                        dtCheckSdcardDialog = new DTTipDialog(ActivityPreview2.this);
                        dtCheckSdcardDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_1_low));
                        dtCheckSdcardDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dtDialog) {
                                dtCheckSdcardDialog.dismiss();
                            }
                        });
                        dtCheckSdcardDialog.show();
                    }
                    break;
                case 43://卡2速度慢
                    updateStorage1(EnumSdcardState.EnumSdcardOK, null);
                    updateStorage2(EnumSdcardState.EnumSdcardSlow, null);
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);//恢复心跳包
                        dismissCheckMessageProgress();
                        dtCheckSdcardDialog = new DTTipDialog(ActivityPreview2.this);
                        dtCheckSdcardDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_2_low));
                        dtCheckSdcardDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dtDialog) {
                                dtCheckSdcardDialog.dismiss();
                            }
                        });
                        dtCheckSdcardDialog.show();
                    }
                    break;
                // Camera-requested reload; codes 45 and 48 do the same thing.
                case 45://重新加载Player
                    loadingView.setVisibility(View.VISIBLE);
                    loadPlayer();
                    break;
                // Asks whether to run the speed check for a slow card that has not been tested;
                // see tipLowSpeedCard.
                case 46://未检测速度的低速卡
                    tipLowSpeedCard();
                    break;
                case 47://拍照/录像引起的模式改变
                    // For this code obj is the mode the camera moved to after a photo or
                    // recording; the radio group must follow it.
                    mCameraMode = (CameraManager.CameraMode) msg.obj;
                    /**修改模式*/
                    modeUpdateUI(mCameraMode, 0);
                    // This mode change came from a capture or record action, not from the radio
                    // group. The flag makes the resulting onCheckedChanged only restyle the
                    // buttons. It is cleared again after the sync, in case no check change fired.
                    isOnlyUpdateUI = true;
                    refreshFragmentSetting();
                    if (CameraManager.getInstance().isCaptureMode()) {
                        if (!rbCapture.isChecked()) {
                            rbCapture.setChecked(true);
                        }
                    } else if (CameraManager.getInstance().isRecordMode()) {
                        if (!rbVideo.isChecked()) {
                            rbVideo.setChecked(true);
                        }
                    } else if (CameraManager.getInstance().isLiveMode()) {
                        if (!rbLive.isChecked()) {
                            rbLive.setChecked(true);
                        }
                    }
                    isOnlyUpdateUI = false;
                    // Uses the same stream rules as the what 2 branch, but here the old stream is
                    // always stopped before the delayed reload, and no progress is shown first.
                    if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D && CameraSettingState.getInstance().getVideoSaveSingleSource() == false && CameraSettingState.getInstance().getVideoSave2dSource() == false) {
                        Timber.i("CM_CAMERA_MODE_CHANGE_WITH_CAPTURE_RECORD :" + CameraManager.getInstance().isLastLiveMode() + "," + CameraManager.getInstance().isLastRecordMode() + "," + CameraManager.getInstance().isCaptureMode());
                        if (CameraManager.getInstance().isLastCaptureMode() && (CameraManager.getInstance().isRecordMode() || CameraManager.getInstance().isLiveMode())) {
                            previewPlayer.stopStream(new PreviewPlayer.StopStreamListener() {
                                @Override
                                public void onStoped() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.setVisibility(View.VISIBLE);
                                            loadPlayer();
                                            dismissProgress();
                                        }
                                    }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                                }
                            });
                        } else if ((CameraManager.getInstance().isLastLiveMode() || CameraManager.getInstance().isLastRecordMode()) && CameraManager.getInstance().isCaptureMode()) {
                            // Returning to photo plays the source stream, which loadPlayer shows
                            // without the VR button, so VR is left before the stream stops.
                            if (isVRMode) {
                                toggleVRMode(false);
                                isVRMode = false;
                            }
                            previewPlayer.stopStream(new PreviewPlayer.StopStreamListener() {
                                @Override
                                public void onStoped() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.setVisibility(View.VISIBLE);
                                            loadPlayer();
                                            dismissProgress();
                                        }
                                    }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                                }
                            });
                        }
                    } else if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D) {
                        if (CameraManager.getInstance().isLastLiveMode() && (CameraManager.getInstance().isRecordMode() || CameraManager.getInstance().isCaptureMode())) {
                            previewPlayer.stopStream(new PreviewPlayer.StopStreamListener() {
                                @Override
                                public void onStoped() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.setVisibility(View.VISIBLE);
                                            loadPlayer();
                                        }
                                    }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                                }
                            });
                        } else if ((CameraManager.getInstance().isLastCaptureMode() || CameraManager.getInstance().isLastRecordMode()) && CameraManager.getInstance().isLiveMode()) {
                            previewPlayer.stopStream(new PreviewPlayer.StopStreamListener() {
                                @Override
                                public void onStoped() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.setVisibility(View.VISIBLE);
                                            loadPlayer();
                                        }
                                    }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                                }
                            });
                        }
                    }
                    // Stored last, as in the what 2 branch, so the next mode message compares
                    // against this mode.
                    lastCameraMode = mCameraMode;
                    break;
                case 48://重新加载Player
                    loadingView.setVisibility(View.VISIBLE);
                    loadPlayer();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Waiting animation on the shutter button. startLive, the microphone-change branch and the
     * CAPTURING, RECORD_PREPARING and RECORDING_PREPARING UI states start it; modeUpdateUI and the
     * live-start result stop it.
     */
    private AnimationDrawable capturingAnimationDrawable = null;
    /**
     * Created in initViews, acquired in onResume and released in onPause; each acquire has a
     * matching release.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Time the last MaxSdk mode change finished. It starts at construction, so a mode request less
     * than 1.5 s after the activity is created is delayed until that gap has passed.
     */
    private long changeModeTime = System.currentTimeMillis();//模式选择时间
    private long CHANGE_MODE_TIME_GAP = 1500;//单位ms
    /**
     * Set by changeMode when a 3D, no-save-source switch crosses photo mode. The delayed mode
     * change then stops the stream first and clears the flag in the stop callback.
     */
    private boolean isNeedStopStream = false;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Keeps the screen on while this window is shown, in addition to the wake lock held
        // between onResume and onPause.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The toolbar's middle part (battery, cards, dimension) comes from its own layout; the
        // returned view is the screen body.
        View public_content_toolbar = inflater.inflate(R.layout.preview_toolbar_content, container, false);
        setToolbarMidView(public_content_toolbar);
        setToolbarBackground(R.drawable.selector_toolbar_gradient);
        return inflater.inflate(R.layout.activity_preview2, container, false);
    }

    /**
     * Configuration hooks of ActivityWithToolbar: this screen returns true for overlying and for
     * showing the back view, and false for showing the status bar.
     */
    @Override
    protected boolean configIsOverLying() {
        return true;
    }

    @Override
    protected boolean configIsShowBackView() {
        return true;
    }

    @Override
    protected boolean configIsShowStatusBar() {
        return false;
    }

    /**
     * Binds views, registers for camera events, starts the first stream load, and then makes the
     * radio group and shutter UI match the camera's current mode. previewPlayer must exist before
     * loadPlayer runs. Each programmatic setChecked is preceded by isOnlyUpdateUI = true, so the
     * resulting onCheckedChanged only restyles and sends no mode command. The player's height is
     * set last, to half the screen width.
     */
    @Override
    public void initViews() {
        Timber.i("initViews");
        /**初始化界面*/
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is only created here; onResume acquires it and onPause releases it.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        mViewPager = (DTViewPager) findViewById(R.id.view_pager);
        llsetting = (LinearLayout) findViewById(R.id.ll_setting);
        llSettingTitle = (LinearLayout) findViewById(R.id.ll_setting_title);
        rlSettingHider = (RelativeLayout) findViewById(R.id.rl_setting_hider);
        ivSettingHider = (ImageView) findViewById(R.id.iv_setting_hider);
        tvSettingOther = (TextView) findViewById(R.id.tv_setting_other);
        tvSettingExposure = (TextView) findViewById(R.id.tv_setting_exposure);
        tvSettingQuality = (TextView) findViewById(R.id.tv_setting_quality);
        /**设置手势监听*/
        setSettingHiderGestureListener();
        settingOtherLine = findViewById(R.id.view_other_line);
        settingExposureLine = findViewById(R.id.view_exposure_line);
        settingQualityLine = findViewById(R.id.view_quality_line);
        // Marks the Other tab as selected before any tab is tapped; onClickOther below also loads
        // its fragment.
        tvSettingOther.setTextColor(getResources().getColor(R.color.preview_setting_title_selected));
        settingOtherLine.setVisibility(View.VISIBLE);
        settingExposureLine.setVisibility(View.GONE);
        settingQualityLine.setVisibility(View.GONE);
        tvSettingOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickOther();
            }
        });
        tvSettingExposure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickExposure();
            }
        });
        tvSettingQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickQuality();
            }
        });
        // Loads the Other settings fragment as the initial page.
        onClickOther();
        /**
         * 加载控件
         */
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
        tvRecordRandom = (TextView) findViewById(R.id.tv_record_random);
        tvPlayerError = (TextView) findViewById(R.id.tv_player_error_tip);
        /**设置点击事件监听*/
        ivAlbum.setOnClickListener(this);
        ivCapture.setOnClickListener(this);
        ivPreviewMode.setOnClickListener(this);
        dtScaleProgressView.setOnClickListener(this);
        ivLandscapeTrack.setOnClickListener(this);
        ivLandscapeBack.setOnClickListener(this);
        rgMode.setOnCheckedChangeListener(this);
        // The preview-mode button stays disabled until the player reports LOADED, because
        // setModeView needs a loaded player.
        ivPreviewMode.setEnabled(false);
        /**初始化数据*/
        updateBattery(CameraManager.getInstance().getCameraHeartBeat().getEnumBattery(), CameraManager.getInstance().getCameraHeartBeat().getBatteryValue());
        updateStorage1(CameraManager.getInstance().getSdcardState1(), CameraManager.getInstance().getStorage_1());
        updateStorage2(CameraManager.getInstance().getSdcardState2(), CameraManager.getInstance().getStorage_2());

        tvDimension.setText(CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_2D ? "2D" : "3D");
        // After this call CameraManager can deliver messages to mCameraInfoHandler; onDestroy
        // removes it again.
        CameraManager.getInstance().addCameraInfoListener(mCameraInfoHandler);

        this.enumDimension = CameraSettingState.getInstance().getContentType();
        loadingView.setVisibility(View.VISIBLE);
        /**初始化Player*/
        panoPlayerSurfaceView = (PanoPlayerSurfaceView) findViewById(R.id.pano_player);
        // The wrapper must exist before loadPlayer, since every load goes through
        // previewPlayer.playStream.
        previewPlayer = new PreviewPlayer(panoPlayerSurfaceView);
        rlPlayerError = (RelativeLayout) findViewById(R.id.rl_player_error);
        ivVR = (ImageView) findViewById(R.id.iv_vr);
        ivLeftRight = (ImageView) findViewById(R.id.iv_left_right);
        // VR stays disabled until 1 s after LOADED; loadPlayer disables it again on each reload.
        ivVR.setEnabled(false);
        ivVR.setOnClickListener(this);
        ivLeftRight.setOnClickListener(this);

        // 错误提示界面，点击重新加载播放器
        rlPlayerError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canClickLoadPlayer) {
                    canClickLoadPlayer = false;
                    loadingView.setVisibility(View.VISIBLE);
                    tvPlayerError.setVisibility(View.GONE);
                    loadPlayer();
                }

            }
        });

        /**开启播放*/
        modeIndex = ViewMode.Flat.ordinal();
        // Shows the Flat icon to match panoViewMode's initial FLAT value, which the first
        // playStream uses.
        ivPreviewMode.setImageResource(modeResource[modeIndex]);
        loadPlayer();
        //保存2D源音源配置和2D源视频配置信息
        isVideoSourceSaveFile = CameraSettingState.getInstance().getVideoSaveSingleSource();
        isVideo2DSaveFile = CameraSettingState.getInstance().getVideoSave2dSource();

        // Taken before the radio sync, so the first mode message compares against the camera's
        // mode at entry.
        lastCameraMode = CameraManager.getInstance().getCameraMode();
        // The camera is already recording when the screen opens. The video button is checked with
        // isOnlyUpdateUI so no command is sent, and 2 s later, if no record-time message has
        // arrived, the UI falls back to RECORDING_PREPARING.
        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORDING) {
            if (!rbVideo.isChecked()) {
                // isFirstComing is cleared as well, so later user mode changes show the progress
                // dialog and flag stream stops.
                isFirstComing = false;
                isOnlyUpdateUI = true;
                rbVideo.setChecked(true);
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // mRecordTime still 0 means no camera time came within the 2 s, and the timer
                    // cannot be set yet.
                    if (mRecordTime == 0) {
                        modeUpdateUI(CameraManager.CameraMode.RECORDING_PREPARING, 0);
                    }
                }
            }, 2000);
        } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING_PREPARING) {
            if (!rbVideo.isChecked()) {
                isFirstComing = false;
                isOnlyUpdateUI = true;
                rbVideo.setChecked(true);
            }
            // RECORDING_PREPARING starts the timer from the record time CameraManager already
            // holds.
            modeUpdateUI(CameraManager.getInstance().getCameraMode(), CameraManager.getInstance().getRecordTime());
        } else {
            if (CameraManager.getInstance().isCaptureMode()) {
                if (!rbCapture.isChecked()) {
                    isFirstComing = false;
                    isOnlyUpdateUI = true;
                    rbCapture.setChecked(true);
                }
            } else if (CameraManager.getInstance().isRecordMode()) {
                if (!rbVideo.isChecked()) {
                    isFirstComing = false;
                    isOnlyUpdateUI = true;
                    rbVideo.setChecked(true);
                }
            } else if (CameraManager.getInstance().isLiveMode()) {
                if (!rbLive.isChecked()) {
                    isFirstComing = false;
                    isOnlyUpdateUI = true;
                    rbLive.setChecked(true);
                }
            }
            // Other modes get their shutter UI with zero recorded time.
            modeUpdateUI(CameraManager.getInstance().getCameraMode(), 0);
        }

        // The player is sized to a 2:1 box across the screen width; example: 1080 px wide gives
        // 1080 × 540.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panoPlayerSurfaceView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth / 2;
        panoPlayerSurfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Shows the Other fragment and highlights its tab; the other two tab methods mirror this with
     * their own index.
     */
    private void onClickOther() {
        showFragmentSettingOther();
        tvSettingOther.setTextColor(getResources().getColor(R.color.preview_setting_title_selected));
        tvSettingExposure.setTextColor(getResources().getColor(R.color.preview_setting_title_unselected));
        tvSettingQuality.setTextColor(getResources().getColor(R.color.preview_setting_title_unselected));
        settingOtherLine.setVisibility(View.VISIBLE);
        settingExposureLine.setVisibility(View.GONE);
        settingQualityLine.setVisibility(View.GONE);
    }

    private void onClickExposure() {
        showFragmentSettingExposure();
        tvSettingOther.setTextColor(getResources().getColor(R.color.preview_setting_title_unselected));
        tvSettingExposure.setTextColor(getResources().getColor(R.color.preview_setting_title_selected));
        tvSettingQuality.setTextColor(getResources().getColor(R.color.preview_setting_title_unselected));
        settingOtherLine.setVisibility(View.GONE);
        settingExposureLine.setVisibility(View.VISIBLE);
        settingQualityLine.setVisibility(View.GONE);

    }

    private void onClickQuality() {
        showFragmentSettingQuality();
        tvSettingOther.setTextColor(getResources().getColor(R.color.preview_setting_title_unselected));
        tvSettingExposure.setTextColor(getResources().getColor(R.color.preview_setting_title_unselected));
        tvSettingQuality.setTextColor(getResources().getColor(R.color.preview_setting_title_selected));
        settingOtherLine.setVisibility(View.GONE);
        settingExposureLine.setVisibility(View.GONE);
        settingQualityLine.setVisibility(View.VISIBLE);
    }

    /**
     * Each tab tap creates a new fragment and replaces the one in frame_layout, so the old
     * instance is dropped. commitAllowingStateLoss lets the call go through even after the
     * activity state has been saved. refreshFragmentSetting checks isVisible, so only the shown
     * fragment is refreshed.
     */
    private void showFragmentSettingOther() {
        fragmentSettingOther = null;
        fragmentSettingOther = new FragmentSettingOther();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragmentSettingOther).commitAllowingStateLoss();
    }

    private void showFragmentSettingExposure() {
        fragmentSettingExposure = null;
        fragmentSettingExposure = new FragmentSettingExposure();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragmentSettingExposure).commitAllowingStateLoss();
    }

    private void showFragmentSettingQuality() {
        fragmentSettingQuality = null;
        fragmentSettingQuality = new FragmentSettingQuality();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragmentSettingQuality).commitAllowingStateLoss();
    }

    /**
     * Exit dialog while live. Choice 1 finishes the screen and leaves the stream running on the
     * camera. Choice 2 sets isExit and sends stopLive, and the activity finishes only when the
     * live-stop message arrives. Choice 3's listener does nothing here.
     */
    private void showExitLiveDialog() {
        DTThirdChooseDialog dialog = new DTThirdChooseDialog(this);
        dialog.setTitle(R.string.tip_dialog_living);
        dialog.setChooseText1(R.string.tip_exit_save);
        dialog.setChooseText2(R.string.tip_exit_stop);
        dialog.setChooseText3(R.string.cancel);
        dialog.setOnChoose1ClickListener(new DTThirdChooseDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dialog) {
                finish();
            }
        });
        dialog.setOnChoose2ClickListener(new DTThirdChooseDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dialog) {
                isExit = true;
                MaxSdk.getInstance().stopLive(new CommandRequestListener<ResultWithParam>() {
                    @Override
                    public void onSuccess(ResultWithParam data) {
                        super.onSuccess(data);
                    }

                    @Override
                    public void onFailure(RvalCode rval, String msg) {
                        super.onFailure(rval, msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        });
        dialog.setOnChoose3ClickListener(new DTThirdChooseDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Order must match modeResource, because both are indexed with modeIndex.
     */
    public enum ViewMode {
        Normal, Sphere, Fish_Eye, Little_Plant, Flat;

    }

    /**
     * Maps the app's view mode to the player's; any value not matched falls back to DEF.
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
     * Chooses a stream URL for the current settings and plays it with the current panoViewMode.
     * Status callbacks update the loading view, the error panel, the VR button and isPlayerLoaded.
     * Each call disables VR until the new stream has loaded for 1 s.
     */
    private void loadPlayer() {
        ivVR.setEnabled(false);
        // The 3D stream is played for 3D record or live with neither save-source option on, and
        // for 3D live in every case. Examples: 3D record with single-source saving on plays the
        // source stream; 3D live with it on plays 3D; any 2D mode plays the source stream.
        if ((CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D && CameraSettingState.getInstance().getVideoSaveSingleSource() == false &&
                CameraSettingState.getInstance().getVideoSave2dSource() == false &&
                (CameraManager.getInstance().isRecordMode() || CameraManager.getInstance().isLiveMode())) ||
                (CameraManager.getInstance().isLiveMode() && CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D)) {
            //3D录像/直播时播放3D码流
            if (SocketManager.isWifiDirectConnect()) {
                // Wi-Fi direct and station mode both use the URL with the explicit port; any other
                // Wi-Fi mode uses the portless URL. The source-stream branch below makes the same
                // choice.
                streamUrl = PREVIEW_3D_STREAM_H264;
            } else {
                if (CameraManager.getInstance().getmCameraWifiMode() == CameraManager.CameraWifiMode.STATION) {
                    streamUrl = PREVIEW_3D_STREAM_H264;
                } else {
                    streamUrl = PREVIEW_3D_STREAM_H264_WITHOUT_PORT;
                }
            }
            // The VR button is shown only for the 3D stream; the left/right button stays hidden in
            // both branches.
            enumDimension = EnumDimension.DIMENSION_3D;
            ivVR.setVisibility(View.VISIBLE);
            ivLeftRight.setVisibility(View.GONE);
            isPlay3DStream = true;
        } else {
            //其余情况播放源视频码流
            if (SocketManager.isWifiDirectConnect()) {
                streamUrl = PREVIEW_SOURCE_STREAM_H264;
            } else {
                if (CameraManager.getInstance().getmCameraWifiMode() == CameraManager.CameraWifiMode.STATION) {
                    streamUrl = PREVIEW_SOURCE_STREAM_H264;
                } else {
                    streamUrl = PREVIEW_SOURCE_STREAM_H264_WITHOUT_PORT;
                }
            }
            enumDimension = EnumDimension.DIMENSION_2D;
            ivVR.setVisibility(View.GONE);
            ivLeftRight.setVisibility(View.GONE);
            isPlay3DStream = false;
        }
        Timber.i("<player> 加载流URL :" + streamUrl + "," + panoViewMode);
        // Passing panoViewMode keeps the user's chosen view across reloads. The three listeners
        // report player status, plugin status and a load timeout.
        previewPlayer.playStream(streamUrl, enumDimension, panoViewMode, new IPanoPlayerListener() {
            @Override
            public void onPanoPlayerStatusChanged(PanoPlayerStatus panoPlayerStatus, String errorMessage) {
                // This function will be called if the playing status is changed.
                if (panoPlayerStatus == PanoPlayerStatus.LOADED) {//加载成功后即开始播放
                    // The UI update for LOADED is run through runOnUiThread. The loading view is
                    // hidden, and VR enabled, 1 s later, while the error panel hides and the mode
                    // button enables at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rlPlayerError.setVisibility(View.GONE);
                            ivPreviewMode.setEnabled(true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.GONE);
                                    ivVR.setEnabled(true);
                                }
                            }, 1000);

                            // From here on track results and the track button are accepted.
                            isPlayerLoaded = true;
                        }
                    });


                } else if (panoPlayerStatus == PanoPlayerStatus.ERROR) {
                    // On ERROR the error panel appears and one tap on it may retry.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                            rlPlayerError.setVisibility(View.VISIBLE);
                            tvPlayerError.setVisibility(View.VISIBLE);
                            canClickLoadPlayer = true;
                        }
                    });
                }
            }

            @Override
            public void onPanoPlayerConfigLoaded(int i) {
            }
        }, new IPanoPluginListener() {
            @Override
            public void onPanoPluginStateChanged(PanoPluginStatus panoPluginStatus, String errorMessage) {
                // A plugin error, stop or finish only shows the loading view; it does not start a
                // reload. A reload comes from a message or from a tap on the error panel.
                if (panoPluginStatus == PanoPluginStatus.ERROR || panoPluginStatus == PanoPluginStatus.STOP || panoPluginStatus == PanoPluginStatus.FINISH) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPanoPluginProgressChanged(long currentTime, long bufferTime, long allTime) {
            }
        }, new PreviewPlayer.CustomPlayerListener() {
            @Override
            public void loadTimeout() {
                // Same result as a player ERROR: the loading view hides, the error panel shows and
                // a retry is armed.
                loadingView.setVisibility(View.GONE);
                rlPlayerError.setVisibility(View.VISIBLE);
                tvPlayerError.setVisibility(View.VISIBLE);
                canClickLoadPlayer = true;
            }
        });
    }

    @Override
    protected void onBackViewClicked() {
        // While live, the back view asks what to do with the stream; in every other mode it closes
        // the screen.
        if (CameraManager.CameraMode.LIVING.equals(CameraManager.getInstance().getCameraMode())) {
            showExitLiveDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves VR and stays on the screen; only a second back reaches the default
        // handling.
        if (isVRMode) {
            toggleVRMode(false);
            isVRMode = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears isPlayerLoaded, so track results and the track button are ignored after release.
     */
    private void releasePlayer() {
        if (previewPlayer != null) {
            previewPlayer.release();
        }
        isPlayerLoaded = false;
    }

    /**
     * The handler is removed so no camera events reach this screen after destruction. The photo
     * watchdog timer is cancelled and the player released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraManager.getInstance().removeCameraInfoListener(mCameraInfoHandler);
        if (timer != null) {
            timer.cancel();
        }
        releasePlayer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_capture:
                // The shutter acts by camera mode: photo, start record, stop record, start live or
                // stop live. Any other mode, such as CAPTURING or the countdowns, falls through
                // and the tap does nothing.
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
            // Both landscape buttons leave the tracking selection screen.
            case R.id.iv_landscape_track: {
                toggleFullScreen(false);
                break;
            }

            case R.id.iv_preview_mode:
                // Cycles through the view modes; example: Flat (ordinal 4) + 1 = 5, and 5 % 5 = 0
                // gives Normal.
                modeIndex++;
                modeIndex = modeIndex % ViewMode.values().length;
                ivPreviewMode.setImageResource(modeResource[modeIndex]);
                ViewMode viewMode = ViewMode.values()[modeIndex];
                switch (viewMode) {
                    case Normal:
                        // Normal enlarges the player and tucks the settings away, and Flat shrinks
                        // it back; Sphere, Fish_Eye and Little_Plant keep whatever size is
                        // current. Only Flat turns pinch-zoom off.
                        adjustPlayerSizeByMode(true);
                        previewPlayer.setModeView(PanoViewMode.DEF);
                        panoPlayerSurfaceView.setZoomEnable(true);
                        panoViewMode = PanoViewMode.DEF;
                        break;
                    case Sphere:
                        previewPlayer.setModeView(PanoViewMode.SPHERE);
                        panoPlayerSurfaceView.setZoomEnable(true);
                        panoViewMode = PanoViewMode.SPHERE;
                        break;
                    case Fish_Eye:
                        previewPlayer.setModeView(PanoViewMode.FISHEYE);
                        panoPlayerSurfaceView.setZoomEnable(true);
                        panoViewMode = PanoViewMode.FISHEYE;
                        break;
                    case Little_Plant:
                        previewPlayer.setModeView(PanoViewMode.LITTLEPLANET);
                        panoPlayerSurfaceView.setZoomEnable(true);
                        panoViewMode = PanoViewMode.LITTLEPLANET;
                        break;
                    case Flat:
                        adjustPlayerSizeByMode(false);
                        previewPlayer.setModeView(PanoViewMode.FLAT);
                        panoPlayerSurfaceView.setZoomEnable(false);
                        panoViewMode = PanoViewMode.FLAT;
                        break;
                }

                break;

            case R.id.iv_vr:
                // The flag is flipped before toggleVRMode so it already holds the state being
                // entered.
                isVRMode = !isVRMode;
                toggleVRMode(isVRMode);
                break;
            default:
                break;
        }
    }

    /**
     * Starts live streaming. An empty live address stops with a toast. 3D content always sends 4K
     * with the 4K bitrate; 2D sends the chosen resolution with the bitrate that matches it, and
     * only 2K and 4K are handled. Success and other failures arrive through handler code 28, which
     * ends the progress; only the TIP_LIVING failure is shown here.
     */
    private void startLive() {
        if (CameraSettingState.getInstance().getLiveAddress().isEmpty()) {
            DTToast.getInstance(this).shortShow(R.string.tip_input_correct_live_address);
            return;
        }
        ivCapture.setImageResource(R.drawable.anim_capturing_waiting);
        capturingAnimationDrawable = (AnimationDrawable) ivCapture.getDrawable();
        capturingAnimationDrawable.start();
        showProgress();
        if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D) {
            /**3D直播*/
            MaxSdk.getInstance().startLive(EnumDimension.DIMENSION_3D, CameraSettingState.getInstance().getLiveAddress(),
                    EnumLiveResolution.LiveResolution4K, CameraSettingCustomState.getInstance().getLiveAudioType(), CameraSettingCustomState.getInstance().getLiveBitrate4K().value, new CommandRequestListener<ResultWithStringParam>() {

                        @Override
                        public void onSuccess(ResultWithStringParam data) {
                            super.onSuccess(data);
                        }

                        @Override
                        public void onFailure(RvalCode rval, String msg) {
                            super.onFailure(rval, msg);
                            // Only the TIP_LIVING failure message is shown here and ends the
                            // progress; the progress for other failures is left to the handler's
                            // live result.
                            if (msg != null && msg.equals(RvalMsg.TIP_LIVING.value)) {
                                tipWithIcon(false, CameraManager.getErrorString(msg), 0);
                                dismissProgress();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            /**2D直播*/
            if (CameraSettingCustomState.getInstance().getLiveResolution() == EnumLiveResolution.LiveResolution2K) {
                MaxSdk.getInstance().startLive(EnumDimension.DIMENSION_2D, CameraSettingState.getInstance().getLiveAddress(),
                        CameraSettingCustomState.getInstance().getLiveResolution(), CameraSettingCustomState.getInstance().getLiveAudioType(), CameraSettingCustomState.getInstance().getLiveBitrate2K().value, new CommandRequestListener<ResultWithStringParam>() {
                            @Override
                            public void onSuccess(ResultWithStringParam data) {
                                super.onSuccess(data);
                            }

                            @Override
                            public void onFailure(RvalCode rval, String msg) {
                                super.onFailure(rval, msg);
                                if (msg != null && msg.equals(RvalMsg.TIP_LIVING.value)) {
                                    tipWithIcon(false, CameraManager.getErrorString(msg), 0);
                                    dismissProgress();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
            } else if (CameraSettingCustomState.getInstance().getLiveResolution() == EnumLiveResolution.LiveResolution4K) {
                MaxSdk.getInstance().startLive(EnumDimension.DIMENSION_2D, CameraSettingState.getInstance().getLiveAddress(),
                        CameraSettingCustomState.getInstance().getLiveResolution(), CameraSettingCustomState.getInstance().getLiveAudioType(), CameraSettingCustomState.getInstance().getLiveBitrate4K().value, new CommandRequestListener<ResultWithStringParam>() {
                            @Override
                            public void onSuccess(ResultWithStringParam data) {
                                super.onSuccess(data);
                            }

                            @Override
                            public void onFailure(RvalCode rval, String msg) {
                                super.onFailure(rval, msg);
                                if (msg != null && msg.equals(RvalMsg.TIP_LIVING.value)) {
                                    tipWithIcon(false, CameraManager.getErrorString(msg), 0);
                                    dismissProgress();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
            }
        }
    }

    /**
     * The result of stopping arrives through handler code 28, which dismisses the progress shown
     * here and, if isExit is set, closes the screen.
     */
    private void stopLive() {
        showProgress();
        MaxSdk.getInstance().stopLive(new CommandRequestListener<ResultWithParam>() {

            @Override
            public void onSuccess(ResultWithParam data) {
                super.onSuccess(data);
            }

            @Override
            public void onFailure(RvalCode rval, String msg) {
                super.onFailure(rval, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * Offers the speed check for a card that has not been tested; OK starts checkCardsSpeed, and
     * Cancel does nothing here.
     */
    private void tipLowSpeedCard() {
        DTTipDialog dialog = new DTTipDialog(this);
        dialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_no_check_tip));
        dialog.setPositiveButtonText(F8Application.getAppContext().getString(R.string.ok));
        dialog.setNegativeButtonText(F8Application.getAppContext().getString(R.string.cancel));
        dialog.setOnPositiveClickListener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dtDialog) {
                checkCardsSpeed();
            }
        });
        dialog.setOnNegativeClickListener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dtDialog) {
            }
        });
        dialog.show();
    }

    /**
     * Only the immediate reply is handled here: a missing card or a full card. The check's
     * progress and outcome arrive later through handler codes 38 to 43.
     */
    private void checkCardsSpeed() {
        MaxSdk.getInstance().checkSdcardSpeed(new CommandRequestListener<ResultWithStringParam>() {
            @Override
            public void onSuccess(ResultWithStringParam data) {
                super.onSuccess(data);
                if (data.getParam() != null && data.getParam().equals("sd_uninserted")) {
                    tipWithIcon(false, R.string.tip_card_not_inserted, 0);
                }
            }

            @Override
            public void onFailure(RvalCode rval, String msg) {
                super.onFailure(rval, msg);
                if (rval == RvalCode.RET_SD_FULL) {
                    final DTTipDialog dtFullTipDialog = new DTTipDialog(ActivityPreview2.this);
                    dtFullTipDialog.setTitle(F8Application.getAppContext().getString(R.string.tip_card_full));
                    dtFullTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                        @Override
                        public void onClick(View view, DTDialog dtDialog) {
                            dtFullTipDialog.dismiss();
                        }
                    });
                    dtFullTipDialog.show();
                } else if (rval == RvalCode.RET_SD_UNINSERTED) {
                    final DTTipDialog dtFullTipDialog = new DTTipDialog(ActivityPreview2.this);
                    dtFullTipDialog.setTitle(F8Application.getAppContext().getString(R.string.tip_card_not_inserted));
                    dtFullTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                        @Override
                        public void onClick(View view, DTDialog dtDialog) {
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
     * Formats seconds as hh:mm:ss with each part zero-padded to two digits. Example: 3725 gives hh
     * 1, mm 2 and ss 5, so "01:02:05". Hours from 100 up print with three or more digits.
     */
    private String formatTimer(long time) {
        String hour, minute, second;
        long hh = time / 60 / 60;
        long mm = time / 60 % 60;
        long ss = time % 60;
        if (hh < 10) {
            hour = "0" + hh;
        } else {
            hour = hh + "";
        }
        if (mm < 10) {
            minute = "0" + mm;
        } else {
            minute = mm + "";
        }
        if (ss < 10) {
            second = "0" + ss;
        } else {
            second = ss + "";
        }
        return hour + ":" + minute + ":" + second;
    }


    /**
     * Reads the MsgId carried in obj and returns at once when there is none.
     */
    private void handlerCameraDefaultMessage(Message msg) {
        MsgId msgId = (MsgId) msg.obj;
        if (msgId == null) {
            return;
        }
        int arg1 = msg.arg1;
        switch (msgId) {
            default:
                break;
        }
    }

    /**
     * With an adapter (with or without a battery) the icon shows a charging state and the text is
     * emptied. On battery a negative value is clamped to 0 and shown as a percentage, e.g. −1
     * becomes "0%".
     */
    private void updateBattery(EnumBattery enumBattery, int batteryvalue) {
        if (enumBattery == EnumBattery.BATTERY_ADAPTER) {
            this.dtBattery.setBattery(batteryvalue, true, false);
            this.tvBattery.setText("");
        } else if (enumBattery == EnumBattery.ONLY_ADAPTER) {
            this.dtBattery.setBattery(batteryvalue, true, false);
            this.tvBattery.setText("");
        } else {
            if (batteryvalue < 0) batteryvalue = 0;
            this.tvBattery.setVisibility(View.VISIBLE);
            this.dtBattery.setBattery(batteryvalue, false, true);
            this.tvBattery.setText(batteryvalue + "%");
        }
    }

    /**
     * Only the empty and unformatted states overwrite the text, with "——". The other states change
     * the icon and replace the text only when a non-empty status is given; example: code 40 passes
     * null, so the icon turns OK and the old text stays. States not listed leave the widget
     * unchanged.
     */
    private void updateStorage1(EnumSdcardState storage_state, String strStatus) {
        if (storage_state == EnumSdcardState.EnumSdcardUninserted || storage_state == EnumSdcardState.EnumSdcardUnformated) {
            tvSdcard1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_empty), null, null, null);
            tvSdcard1.setText("——");
        } else if (storage_state == EnumSdcardState.EnumSdcardOK) {
            tvSdcard1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_1), null, null, null);
            if (strStatus != null && !strStatus.isEmpty()) {
                tvSdcard1.setText(strStatus);
            }
        } else if (storage_state == EnumSdcardState.EnumSdcardFull) {
            tvSdcard1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_full), null, null, null);
            if (strStatus != null && !strStatus.isEmpty()) {
                tvSdcard1.setText(strStatus);
            }
        } else if (storage_state == EnumSdcardState.EnumSdcardSlow || storage_state == EnumSdcardState.EnumSdcardUmark) {
            tvSdcard1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_failure), null, null, null);
            if (strStatus != null && !strStatus.isEmpty()) {
                tvSdcard1.setText(strStatus);
            }
        }

    }

    /**
     * Card 2 twin of updateStorage1; only the OK icon differs, ic_sdcard_2.
     */
    private void updateStorage2(EnumSdcardState storage_state, String strStatus) {
        if (storage_state == EnumSdcardState.EnumSdcardUninserted || storage_state == EnumSdcardState.EnumSdcardUnformated) {
            tvSdcard2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_empty), null, null, null);
            tvSdcard2.setText("——");
        } else if (storage_state == EnumSdcardState.EnumSdcardOK) {
            tvSdcard2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_2), null, null, null);
            if (strStatus != null && !strStatus.isEmpty()) {
                tvSdcard2.setText(strStatus);
            }
        } else if (storage_state == EnumSdcardState.EnumSdcardFull) {
            tvSdcard2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_full), null, null, null);
            if (strStatus != null && !strStatus.isEmpty()) {
                tvSdcard2.setText(strStatus);
            }
        } else if (storage_state == EnumSdcardState.EnumSdcardSlow || storage_state == EnumSdcardState.EnumSdcardUmark) {
            tvSdcard2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_sdcard_failure), null, null, null);
            if (strStatus != null && !strStatus.isEmpty()) {
                tvSdcard2.setText(strStatus);
            }
        }
    }

    /**
     * First resets the shared widgets (dot hidden, radio group shown, album and record time
     * hidden, more view off, waiting animation stopped), then applies the look of the given mode.
     * Modes not listed keep only the reset state. It must run on the UI thread; the handler and
     * initViews call it from there.
     */
    private void modeUpdateUI(CameraManager.CameraMode cameraMode, int recordTime) {
        Timber.i("<Mode> modeUpdateUI :" + cameraMode);
        Timber.i("模式更新 :" + cameraMode + " - " + recordTime);
        if (capturingAnimationDrawable != null) {
            capturingAnimationDrawable.stop();
        }
        ivDot.setVisibility(View.INVISIBLE);
        rgMode.setVisibility(View.VISIBLE);
        ivAlbum.setVisibility(View.GONE);
        rlRecordTime.setVisibility(View.GONE);
        toggleMoreView(false);
        switch (cameraMode) {
            case CAPTURE:
                ivCapture.setImageResource(R.mipmap.ic_capture);
                break;
            case RECORD:
                ivCapture.setImageResource(R.mipmap.ic_record);
                // Entering plain RECORD resumes the heartbeat that photo or stop-record paths
                // paused.
                CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                break;
            case FAST_RECORD:
                ivCapture.setVisibility(View.VISIBLE);
                ivCapture.setImageResource(R.mipmap.ic_capture_fast_len);
                break;
            case SLOW_RECORD:
                ivCapture.setVisibility(View.VISIBLE);
                ivCapture.setImageResource(R.mipmap.ic_capture_slow_len);
                break;
            case RECORDING:
                dismissReadyMessageProgress();
                refreshFragmentSetting();
                ivCapture.setImageResource(R.mipmap.ic_recording);
                rgMode.setVisibility(View.GONE);
                ivAlbum.setVisibility(View.GONE);
                rlRecordTime.setVisibility(View.VISIBLE);
                ivDot.setVisibility(View.VISIBLE);
                // Base = now − recorded time, so the chronometer starts at the recorded seconds.
                // Example: recordTime 30 makes it read 00:30 immediately.
                mRecordTimer.setBase(SystemClock.elapsedRealtime() - recordTime * 1000, DetuChronometer.ChromometerMode.Normal, 0, 0);
                mRecordTimer.start();
                ivDot.setImageResource(R.drawable.anim_list_record_light);
                ((AnimationDrawable) ivDot.getDrawable()).start();
                break;
            case FAST_RECORDING:
                dismissReadyMessageProgress();
                refreshFragmentSetting();
                ivCapture.setImageResource(R.mipmap.ic_capturing_fast_len);
                rgMode.setVisibility(View.GONE);
                ivAlbum.setVisibility(View.GONE);
                rlRecordTime.setVisibility(View.VISIBLE);
                ivDot.setVisibility(View.VISIBLE);
                mRecordTimer.setBase(SystemClock.elapsedRealtime() - recordTime * 1000, DetuChronometer.ChromometerMode.Normal, 30, 2);
                mRecordTimer.start();
                ivDot.setImageResource(R.drawable.anim_list_record_light);
                ((AnimationDrawable) ivDot.getDrawable()).start();
                break;
            case SLOW_RECORDING:
                dismissReadyMessageProgress();
                refreshFragmentSetting();
                ivCapture.setImageResource(R.mipmap.ic_capturing_slow_len);
                rgMode.setVisibility(View.GONE);
                ivAlbum.setVisibility(View.GONE);
                rlRecordTime.setVisibility(View.VISIBLE);
                ivDot.setVisibility(View.VISIBLE);
                mRecordTimer.setBase(SystemClock.elapsedRealtime() - recordTime * 1000, DetuChronometer.ChromometerMode.Normal, 30, 2);
                mRecordTimer.start();
                ivDot.setImageResource(R.drawable.anim_list_record_light);
                ((AnimationDrawable) ivDot.getDrawable()).start();
                break;
            case LIVE:
                ivCapture.setImageResource(R.mipmap.ic_live);
                // Leaving LIVING back to LIVE hides the "living" banner; LIVING below shows it and
                // hides the mode buttons.
                rgMode.setVisibility(View.VISIBLE);
                rlLiving.setVisibility(View.GONE);
                break;
            case LIVING:
                ivCapture.setImageResource(R.mipmap.ic_recording);
                rgMode.setVisibility(View.GONE);
                rlLiving.setVisibility(View.VISIBLE);
                ivAlbum.setVisibility(View.GONE);
                toggleMoreView(false);
                break;
            // Photo countdown: the ready dialog stays up until CAPTURING dismisses it.
            case CAPTURE_COUNTDOWN:
                ivCapture.setImageResource(R.mipmap.ic_capture);
                showReadyMessageProgress(F8Application.getAppContext().getString(R.string.preview_ready_capture));
                break;
            // The shot is running: the waiting animation replaces the shutter, and the mode
            // buttons and album are hidden so no mode change can start meanwhile.
            case CAPTURING:
                dismissReadyMessageProgress();
                showMessageProgress(R.string.tip_capturing_already);
                ivCapture.setImageResource(R.drawable.anim_capturing_waiting);
                capturingAnimationDrawable = (AnimationDrawable) ivCapture.getDrawable();
                capturingAnimationDrawable.start();
                rgMode.setVisibility(View.GONE);
                ivAlbum.setVisibility(View.GONE);
                break;
            case RECORD_COUNTDOWN:
                showReadyMessageProgress(F8Application.getAppContext().getString(R.string.preview_ready_record));
                break;
            case RECORD_PREPARING:
                ivCapture.setImageResource(R.drawable.anim_capturing_waiting);
                capturingAnimationDrawable = (AnimationDrawable) ivCapture.getDrawable();
                capturingAnimationDrawable.start();
                rgMode.setVisibility(View.GONE);
                break;
            // Recording is stopping and saving. The timer base is set here only when no camera
            // time has arrived yet (mRecordTime 0); otherwise the frozen value stays.
            case RECORDING_PREPARING:
                showMessageProgress(R.string.preview_capture_saving);
                ivCapture.setImageResource(R.drawable.anim_capturing_waiting);
                capturingAnimationDrawable = (AnimationDrawable) ivCapture.getDrawable();
                capturingAnimationDrawable.start();
                rlRecordTime.setVisibility(View.VISIBLE);
                ivDot.setImageResource(R.drawable.dot_normal);
                ivDot.setVisibility(View.VISIBLE);
                if (mRecordTime == 0) {
                    mRecordTimer.setBase(SystemClock.elapsedRealtime() - recordTime * 1000, DetuChronometer.ChromometerMode.Normal, 30, 2);
                }
                rgMode.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Enables or disables all three mode buttons together.
     */
    private void setModeButtonEnable(boolean enable) {
        Timber.i("setModeButtonEnable :" + enable);
        if (enable) {
            rbCapture.setEnabled(true);
            rbVideo.setEnabled(true);
            rbLive.setEnabled(true);
        } else {
            rbCapture.setEnabled(false);
            rbVideo.setEnabled(false);
            rbLive.setEnabled(false);
        }
    }

    //拍照
    private void capture() {
        // Photo flow: shows progress, pauses the heartbeat, marks the mode CAPTURING, then stops
        // the preview stream, and only in the stop callback sends the capture command. A reported
        // result comes through handler code 29, which reloads the player. On a command failure
        // this callback restores CAPTURE, resumes the heartbeat, logs an analytics event and
        // reloads the stream itself.
        showMessageProgress(R.string.tip_capturing_already);
        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURING);
        previewPlayer.stopStream(new PreviewPlayer.StopStreamListener() {
            @Override
            public void onStoped() {
                MaxSdk.getInstance().capture(new CommandRequestListener<ResultWithCaptureParam>() {
                    @Override
                    public void onSuccess(ResultWithCaptureParam data) {
                        super.onSuccess(data);
                    }

                    @Override
                    public void onFailure(RvalCode rval, String msg) {
                        super.onFailure(rval, msg);
                        Timber.i("capture onFailure :" + rval);
                        dismissMessageProgress();
                        // The three failure branches differ only in how the error string is
                        // chosen: from msg for a parameter error, otherwise from the rval code.
                        if (rval == RvalCode.RET_PARAM_ERROR && msg != null) {
                            tipWithIcon(false, CameraManager.getErrorString(msg), 0);
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                            CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                            MobclickAgent.onEvent(ActivityPreview2.this, "ClickPhotoButton", "失败 " + rval);
                        } else if (rval == RvalCode.JSON_PACK_INVALID) {
                            tipWithIcon(false, CameraManager.getErrorString(rval), 0);
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                            CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                            MobclickAgent.onEvent(ActivityPreview2.this, "ClickPhotoButton", "失败 " + rval);
                        } else {
                            tipWithIcon(false, CameraManager.getErrorString(rval), 0);
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                            CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                            MobclickAgent.onEvent(ActivityPreview2.this, "ClickPhotoButton", "失败 " + rval);
                        }
                        loadPlayer();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        });
    }

    //处理拍照成功消息
    protected void onCaptureSuccess(ResultWithCaptureParam data) {
        // The data argument is not read; the handler passes null.
        tipWithIcon(true, R.string.preview_capture_success, 0);
    }

    //开始录像
    private void startRecord() {
        // Marks RECORD_PREPARING before the command. The actual start is confirmed by handler
        // codes 30 and 31, so success needs no work here. On failure the mode returns to whichever
        // record variant was last in use, or becomes RECORDING if the camera reports it is already
        // recording.
        showProgress();
        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD_PREPARING);
        MaxSdk.getInstance().startRecord(new CommandRequestListener<ResultBase>() {
            @Override
            public void onSuccess(ResultBase data) {
                super.onSuccess(data);
            }

            @Override
            public void onFailure(RvalCode rval, String msg) {
                super.onFailure(rval, msg);
                dismissProgress();
                // A parameter error with a message shows that message and restores the last record
                // variant: SLOW_RECORD and FAST_RECORD are kept, anything else becomes RECORD.
                if (rval == RvalCode.RET_PARAM_ERROR && msg != null) {
                    tipWithIcon(false, CameraManager.getErrorString(msg), 0);
                    if (CameraManager.getInstance().getLastCameraMode() == CameraManager.CameraMode.SLOW_RECORD) {
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                    } else if (CameraManager.getInstance().getLastCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                    } else {
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                    }
                    MobclickAgent.onEvent(ActivityPreview2.this, "ClickRecordButton", "失败 " + rval);
                } else {
                    // The camera is already recording, so the app moves to RECORDING instead of
                    // going back.
                    if (rval == RvalCode.RET_RECORDING) {
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORDING);
                    } else if (rval == RvalCode.RET_SD_SLOW) {
                        if (CameraManager.getInstance().getLastCameraMode() == CameraManager.CameraMode.SLOW_RECORD) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                        } else if (CameraManager.getInstance().getLastCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                        } else {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                        }
                        tipLowSpeedCard();
                    } else if (rval == RvalCode.RET_SD_UNMARK) {
                        if (CameraManager.getInstance().getLastCameraMode() == CameraManager.CameraMode.SLOW_RECORD) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                        } else if (CameraManager.getInstance().getLastCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                        } else {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                        }
                        tipLowSpeedCard();
                    } else if (rval == RvalCode.RET_SD_UNFORMAT) {
                        if (CameraManager.getInstance().getLastCameraMode() == CameraManager.CameraMode.SLOW_RECORD) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                        } else if (CameraManager.getInstance().getLastCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                        } else {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                        }
                        tipLowSpeedCard();
                    } else if (rval != RvalCode.JSON_PACK_INVALID) {
                        tipWithIcon(false, CameraManager.getErrorString(rval), 0);
                        if (CameraManager.getInstance().getLastCameraMode() == CameraManager.CameraMode.SLOW_RECORD) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                        } else if (CameraManager.getInstance().getLastCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                        } else {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                        }
                        MobclickAgent.onEvent(ActivityPreview2.this, "ClickRecordButton", "失败 " + rval);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Progress is dismissed here whatever the outcome, after onSuccess or onFailure.
                dismissProgress();
            }
        });
    }

    //停止录像
    private void stopRecord() {
        // Recordings shorter than 5 s cannot be stopped; example: 3.2 s on the timer shows the
        // short-time toast and the recording goes on.
        if (SystemClock.elapsedRealtime() - mRecordTimer.getBase() < 5000) {
            DTToast.getInstance(this).longShow(R.string.tip_short_time);
            return;
        }
        showMessageProgress(R.string.preview_capture_saving);
        // The timer is frozen and the heartbeat paused before the command; onRecordSuccess or a
        // failure path resumes the heartbeat.
        mRecordTimer.stop();
        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
        MaxSdk.getInstance().stopRecord(new CommandRequestListener<ResultBase>() {
            @Override
            public void onSuccess(ResultBase data) {
                // Success only closes the saving message; the "ok" record result in handler code
                // 31 resumes the heartbeat and shows the success tip.
                super.onSuccess(data);
                dismissMessageProgress();
            }

            @Override
            public void onFailure(RvalCode rval, String msg) {
                super.onFailure(rval, msg);
                // A JSON_PACK_INVALID failure leaves the saving message, the mode and the paused
                // heartbeat as they are.
                if (rval != RvalCode.JSON_PACK_INVALID) {
                    tipWithIcon(false, CameraManager.getErrorString(rval), 0);
                    dismissMessageProgress();
                    CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                    CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Resumes the heartbeat paused by stopRecord and closes the saving message.
     */
    private void onRecordSuccess() {
        tipWithIcon(true, R.string.preview_record_success, 0);
        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
        dismissMessageProgress();
    }

    //右上角智能追踪按钮：未追踪时进入框选界面，追踪中则停止追踪
    @Override
    protected void onMoreViewClicked() {
        // Ignored until the player has loaded. Otherwise it opens the selection screen when not
        // tracking and stops tracking when tracking.
        super.onMoreViewClicked();
        if (!isPlayerLoaded) {
            return;
        }
        if (!isTrack) {
            toggleFullScreen(true);
        } else {
            stopSmartTrack();
        }
    }

    /**
     * 停止智能追踪
     */
    private void stopSmartTrack() {
        // On success the overlay is deleted, the track icon reset and the previous mode restored.
        // isFirstTrack is re-armed only 1 s later, so a track result arriving within that second
        // skips the creation branch and does not recreate the overlay. Progress ends in onFinish
        // whatever the outcome.
        showProgress();
        MaxSdk.getInstance().stopSmartTrack(new CommandRequestListener<ResultBase>() {
            @Override
            public void onSuccess(ResultBase data) {
                super.onSuccess(data);
                isTrack = false;
                tvTracking.setVisibility(View.GONE);
                DTToast.getInstance(ActivityPreview2.this).shortShow(R.string.track_tip_closed, DTToast.EnumPosition.Top);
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
            public void onFailure(RvalCode rval, String msg) {
                super.onFailure(rval, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });
    }

    /**
     * true enters the landscape selection screen: toolbar and bottom bar hidden, flat view, cut
     * view sized by adjustTrackLandscapeScreen, and callbacks that drive progress and tracking
     * state. false returns to portrait, restores the view from modeIndex and hides the tracking
     * widgets.
     */
    private void toggleFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            toggleToolbar(false);
            rlBottom.setVisibility(View.GONE);
            if (previewPlayer != null)
                previewPlayer.setModeView(PanoViewMode.FLAT);
            cutView.setVisibility(View.VISIBLE);
            ivLandscapeTrack.setVisibility(View.VISIBLE);
            ivLandscapeBack.setVisibility(View.VISIBLE);
            adjustTrackLandscapeScreen();
            rlTipCutView.setVisibility(View.VISIBLE);
            cutView.setOnTrackSuccessListener(new DTCutView.TrackSuccessListener() {
                @Override
                public void onStartDrawTrack() {
                    // As soon as the user starts drawing, the hint animation stops and its tip
                    // layer hides.
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                        animationDrawable = null;
                    }
                    rlTipCutView.setVisibility(View.GONE);
                }

                @Override
                public void onStartTrack() {
                    showProgress();
                    DTToast.getInstance(ActivityPreview2.this).shortShow(R.string.track_tip_run, DTToast.EnumPosition.Top);
                }

                // A successful start closes the selection screen and marks tracking on; the
                // overlay itself appears with the first track result message.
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
                    DTToast.getInstance(ActivityPreview2.this).shortShow(R.string.track_tip_failure, DTToast.EnumPosition.Top);
                }
            });
            // The gesture hint starts 500 ms after entering.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivTrackView.setImageResource(R.drawable.anim_list_track);
                    animationDrawable = (AnimationDrawable) ivTrackView.getDrawable();
                    animationDrawable.start();
                }
            }, 500);
        } else {
            // Leaving restores portrait and the view mode from modeIndex, so a Flat view forced
            // for selection does not stick.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toggleToolbar(true);
            rlBottom.setVisibility(View.VISIBLE);
            if (previewPlayer != null) {
                ViewMode viewMode = ViewMode.values()[modeIndex];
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
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
                animationDrawable = null;
            }
            rlTipCutView.setVisibility(View.GONE);
            // The player goes back to MATCH_PARENT with no margins.
            adjustPortraitScreen();
        }
    }

    /**
     * Fits a 2:1 player into the landscape area below the toolbar and sets the cut view's valid
     * box to fixed fractions of the player: left 30/1920 and width 640/1920 of the player width,
     * top 30/1080 and height 360/1080 of its height.
     */
    private void adjustTrackLandscapeScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int toolbarHeight = DisplayUtil.dip2px(46f);
        int contentHeight = screenHeight - toolbarHeight;
        tvCancelRange.setVisibility(View.VISIBLE);
        int tempWidth;
        // Full width when twice the content height reaches the screen width. Example: screen 1600
        // × 1080 and toolbar height 138 give content 942 and 1884 ≥ 1600, so the player is 1600 ×
        // 800 pushed down 142. Otherwise the width is limited by height: with screen 1920 × 1080,
        // 1884 < 1920, so the player is 1884 × 942 with side margins of 18.
        if ((tempWidth = contentHeight * 2) >= screenWidth) {
            Timber.i("横向可占满屏幕");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewPlayer.getPanoPlayerSurfaceView().getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth / 2;
            int margin = (contentHeight - layoutParams.height);
            layoutParams.setMargins(0, margin, 0, 0);
            previewPlayer.getPanoPlayerSurfaceView().setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(screenWidth, screenHeight - margin);
            rlp.setMargins(0, margin, 0, 0);
            cutView.setLayoutParams(rlp);
            // Integer division truncates; example: width 1600 gives left 25 and validWidth 533,
            // and height 800 gives top 22 and validHeight 266.
            int left = screenWidth * 30 / 1920;
            int top = layoutParams.height * 30 / 1080;
            int validWidth = screenWidth * 640 / 1920;
            int validHeight = layoutParams.height * 360 / 1080;
            cutView.setValidRange(left, top, validWidth, validHeight);
        } else {
            Timber.i("横向不能占满屏幕");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewPlayer.getPanoPlayerSurfaceView().getLayoutParams();
            layoutParams.width = tempWidth;
            layoutParams.height = contentHeight;
            int margin = (screenWidth - tempWidth) / 2;
            layoutParams.setMargins(margin, 0, margin, 0);
            previewPlayer.getPanoPlayerSurfaceView().setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(screenWidth - 2 * margin, screenHeight);
            rlp.setMargins(margin, 0, margin, 0);
            cutView.setLayoutParams(rlp);
            // Example: tempWidth 1884 and height 942 give left 29, top 26, validWidth 628 and
            // validHeight 314.
            int left = tempWidth * 30 / 1920;
            int top = layoutParams.height * 30 / 1080;
            int validWidth = tempWidth * 640 / 1920;
            int validHeight = layoutParams.height * 360 / 1080;
            cutView.setValidRange(left, top, validWidth, validHeight);
        }
    }

    /**
     * Restores the player to fill its parent with no margins after landscape selection.
     */
    private void adjustPortraitScreen() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewPlayer.getPanoPlayerSurfaceView().getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.setMargins(0, 0, 0, 0);
        previewPlayer.getPanoPlayerSurfaceView().setLayoutParams(layoutParams);
    }

    /**
     * true forces landscape, collapses the settings, hides toolbar and bottom bar and switches the
     * player to horizontal VR at full size. false returns to portrait and restores the view mode
     * from modeIndex. Callers set isVRMode themselves.
     */
    private void toggleVRMode(boolean isFullScreen) {
        Timber.i("toggleVRMode :" + isFullScreen);
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            adjustPlayerSizeByMode(false);
            toggleToolbar(false);
            rlBottom.setVisibility(View.GONE);
            if (previewPlayer != null)
                previewPlayer.setModeView(PanoViewMode.VR_HORIZONTAL);
            ivLeftRight.setVisibility(View.GONE);
            rlSettingHider.setVisibility(View.GONE);
            ivVR.setImageDrawable(getResources().getDrawable(R.mipmap.mode_vr_pressed));
            // The VR button sits at the corner with zero margins in VR; adjustPlayerSizeByMode
            // sets it again when leaving.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivVR.getLayoutParams();
            layoutParams.setMargins(DisplayUtil.dip2px(0f), 0, 0, DisplayUtil.dip2px(0f));
            ivVR.setLayoutParams(layoutParams);
            adjustVRLandscapeScreen();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toggleToolbar(true);
            rlBottom.setVisibility(View.VISIBLE);
            ivLeftRight.setVisibility(View.GONE);
            ivVR.setImageDrawable(getResources().getDrawable(R.mipmap.mode_vr_normal));
            if (previewPlayer != null) {
                // On leaving VR, every non-flat mode enlarges the player again and Flat shrinks
                // it, so the layout matches modeIndex.
                ViewMode viewMode = ViewMode.values()[modeIndex];
                Timber.i("viewMode:" + viewMode);
                switch (viewMode) {
                    case Normal:
                        adjustPlayerSizeByMode(true);
                        previewPlayer.setModeView(PanoViewMode.DEF);
                        panoPlayerSurfaceView.setZoomEnable(true);
                        break;
                    case Sphere:
                        adjustPlayerSizeByMode(true);
                        previewPlayer.setModeView(PanoViewMode.SPHERE);
                        panoPlayerSurfaceView.setZoomEnable(true);
                        break;
                    case Fish_Eye:
                        adjustPlayerSizeByMode(true);
                        previewPlayer.setModeView(PanoViewMode.FISHEYE);
                        panoPlayerSurfaceView.setZoomEnable(true);
                        break;
                    case Little_Plant:
                        adjustPlayerSizeByMode(true);
                        previewPlayer.setModeView(PanoViewMode.LITTLEPLANET);
                        panoPlayerSurfaceView.setZoomEnable(true);
                        break;
                    case Flat:
                        adjustPlayerSizeByMode(false);
                        previewPlayer.setModeView(PanoViewMode.FLAT);
                        panoPlayerSurfaceView.setZoomEnable(false);
                        break;
                }
            }
        }
    }

    /**
     * In VR the player fills its parent with no margins.
     */
    private void adjustVRLandscapeScreen() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewPlayer.getPanoPlayerSurfaceView().getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.setMargins(0, 0, 0, 0);
        previewPlayer.getPanoPlayerSurfaceView().setLayoutParams(layoutParams);
    }

    /**
     * true tucks the settings 100 px down, shows the swipe handle and makes the player tall. false
     * brings the settings back and shrinks the player to half the short side, below a 45 dp top
     * margin, in Flat mode. The short and long side are taken so the result does not depend on the
     * current orientation.
     */
    private void adjustPlayerSizeByMode(boolean isOpen) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int screenShortSide, screenLongSide;
        screenShortSide = screenWidth < screenHeight ? screenWidth : screenHeight;
        screenLongSide = screenHeight <= screenWidth ? screenWidth : screenHeight;
        if (isOpen) {
            //底部设置向下收起，播放器放大
            TranslateAnimation toDown = new TranslateAnimation(0, 0, 0, 100);
            toDown.setDuration(200);
            toDown.setFillAfter(true);
            llsetting.setAnimation(toDown);
            llsetting.startAnimation(toDown);
            rlSettingHider.setVisibility(View.VISIBLE);
            ((AnimationDrawable) ivSettingHider.getDrawable()).start();
            int deltaHeight = 20;
            // Height = long side − bottom bar height + 20; example: 2160 − 600 + 20 = 1580 px. The
            // bottom bar must already be measured, or getMeasuredHeight returns 0.
            int height = (screenLongSide - rlBottom.getMeasuredHeight() + deltaHeight);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panoPlayerSurfaceView.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
            layoutParams.setMargins(0, 0, 0, 0);
            panoPlayerSurfaceView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivVR.getLayoutParams();
            layoutParams1.setMargins(DisplayUtil.dip2px(0f), 0, 0, DisplayUtil.dip2px(40f));
            ivVR.setLayoutParams(layoutParams1);
            ivLeftRight.setVisibility(View.GONE);
        } else {
            // No fillAfter here, so the settings end at their laid-out position.
            TranslateAnimation toDown = new TranslateAnimation(0, 0, 100, 0);
            toDown.setDuration(200);
            llsetting.setAnimation(toDown);
            llsetting.startAnimation(toDown);
            rlSettingHider.setVisibility(View.GONE);
            ((AnimationDrawable) ivSettingHider.getDrawable()).stop();
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) panoPlayerSurfaceView.getLayoutParams();
            rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Example: short side 1080 gives a 540 px tall player.
            rlp.height = screenShortSide / 2;
            rlp.setMargins(0, DisplayUtil.dip2px(45f), 0, 0);
            panoPlayerSurfaceView.setLayoutParams(rlp);
            // This method itself switches the player to Flat; callers that want another view set
            // it afterwards.
            previewPlayer.setModeView(PanoViewMode.FLAT);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivVR.getLayoutParams();
            layoutParams1.setMargins(DisplayUtil.dip2px(0f), 0, 0, DisplayUtil.dip2px(0f));
            ivVR.setLayoutParams(layoutParams1);
        }
    }

    /**
     * An upward drag on the handle of more than 50 px returns to Flat and shrinks the player; a
     * downward drag is ignored.
     */
    private void setSettingHiderGestureListener() {
        rlSettingHider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: down at y 300 and up at 220 gives −80, beyond 50 upward, so the
                        // view switches to Flat unless it already is Flat.
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > 50)) {
                            //向下滑动，不处理
                        } else if (mCurPosY - mPosY < 0
                                && (Math.abs(mCurPosY - mPosY) > 50)) {
                            //向上滑动
                            if (modeIndex != ViewMode.Flat.ordinal()) {
                                adjustPlayerSizeByMode(false);
                                modeIndex = ViewMode.Flat.ordinal();
                                ivPreviewMode.setImageResource(modeResource[modeIndex]);
                                panoViewMode = PanoViewMode.FLAT;
                            }
                        }
                        break;
                }
                // Returning true consumes every touch on the handle, including taps.
                return true;
            }
        });
    }


    /**
     * Only the superclass runs; layout changes on rotation are applied by the toggle methods, not
     * here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void onCameraConnected() {
        dismissMessageProgress();
    }

    /**
     * Reconnecting shows a blocking message; onCameraConnected above dismisses it.
     */
    private void onCameraConnecting() {
        showMessageProgress(R.string.reconnect);
    }

    /**
     * An RvalCode always shows a high-grade dialog whose button finishes the screen. A MsgId does
     * so only when it maps to a non-empty error string; any other object does nothing.
     */
    private void onCameraDisConnected(Object object) {
        if (object != null && object instanceof RvalCode) {
            dismissTipDialog();
            RvalCode code = (RvalCode) object;
            mDTTipDialog = new DTTipDialog(this);
            mDTTipDialog.setTitle(CameraManager.getErrorString(code));
            mDTTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                @Override
                public void onClick(View view, DTDialog dtDialog) {
                    dtDialog.dismiss();
                    finish();
                }
            });
            mDTTipDialog.show(DTTipDialog.DialogGrade.XHIGH);
        } else if (object != null && object instanceof MsgId) {
            String errorString = CameraManager.getErrorStringWithMsgId((MsgId) object);
            if (!TextUtils.isEmpty(errorString)) {
                dismissTipDialog();
                mDTTipDialog = new DTTipDialog(this);
                mDTTipDialog.setTitle(errorString);
                mDTTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, DTDialog dtDialog) {
                        dtDialog.dismiss();
                        finish();
                    }
                });
                mDTTipDialog.show(DTTipDialog.DialogGrade.XHIGH);
            }
        }
    }

    /**
     * Only dismisses the dialog when it is showing, so it can be called before any dialog exists.
     */
    @Override
    protected void dismissTipDialog() {
        if (mDTTipDialog != null && mDTTipDialog.isShowing()) {
            mDTTipDialog.dismiss();
        }
    }

    /**
     * Photo or live while tracking first asks to stop tracking. OK stops it and then changes mode
     * with isFirstComing set; Cancel re-checks video. Video while tracking returns early, so
     * re-checking video after Cancel sends no command. Without tracking, each button maps to
     * changeMode, video using the lens mode.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (id == rbCapture.getId()) {
            if (isTrack) {
                DTTipDialog dialog = new DTTipDialog(this);
                dialog.updataMessage(R.string.track_tip_close_when_track_opened);
                dialog.setPositiveButtonText(R.string.ok);
                dialog.setNegativeButtonText(R.string.cancel);
                dialog.setOnPositiveClickListener(new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, DTDialog dtDialog) {
                        showProgress();
                        MaxSdk.getInstance().stopSmartTrack(new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase data) {
                                super.onSuccess(data);
                                isTrack = false;
                                tvTracking.setVisibility(View.GONE);
                                DTToast.getInstance(ActivityPreview2.this).shortShow(R.string.track_tip_closed, DTToast.EnumPosition.Top);
                                setMoreView(R.mipmap.ic_track);
                                previewPlayer.getPanoPlayer().deleteLiteDecor(trackTAG);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isFirstTrack = true;
                                    }
                                }, 1000);
                                // Set before changeMode, so this change shows no progress dialog
                                // and flags no stream stop.
                                isFirstComing = true;
                                changeMode(CameraManager.CameraMode.CAPTURE);
                            }

                            @Override
                            public void onFailure(RvalCode rval, String msg) {
                                super.onFailure(rval, msg);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }
                        });
                    }
                });
                dialog.setOnNegativeClickListener(new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, DTDialog dtDialog) {
                        // Re-checking video fires onCheckedChanged again, which returns at once
                        // because isTrack is still true.
                        rbVideo.setChecked(true);
                    }
                });
                dialog.show();
            } else {
                changeMode(CameraManager.CameraMode.CAPTURE);
            }

        } else if (id == rbVideo.getId()) {
            if (isTrack) {
                return;
            }
            if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {
                changeMode(CameraManager.CameraMode.RECORD);
            } else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {
                changeMode(CameraManager.CameraMode.SLOW_RECORD);
            } else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {
                changeMode(CameraManager.CameraMode.FAST_RECORD);
            }
        } else {
            if (isTrack) {
                DTTipDialog dialog = new DTTipDialog(this);
                dialog.updataMessage(R.string.track_tip_close_when_track_opened);
                dialog.setPositiveButtonText(R.string.ok);
                dialog.setNegativeButtonText(R.string.cancel);
                dialog.setOnPositiveClickListener(new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, DTDialog dtDialog) {
                        showProgress();
                        MaxSdk.getInstance().stopSmartTrack(new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase data) {
                                super.onSuccess(data);
                                isTrack = false;
                                tvTracking.setVisibility(View.GONE);
                                DTToast.getInstance(ActivityPreview2.this).shortShow(R.string.track_tip_closed, DTToast.EnumPosition.Top);
                                setMoreView(R.mipmap.ic_track);
                                previewPlayer.getPanoPlayer().deleteLiteDecor(trackTAG);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isFirstTrack = true;
                                    }
                                }, 1000);
                                isFirstComing = true;
                                changeMode(CameraManager.CameraMode.LIVE);
                            }

                            @Override
                            public void onFailure(RvalCode rval, String msg) {
                                super.onFailure(rval, msg);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }
                        });
                    }
                });
                dialog.setOnNegativeClickListener(new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, DTDialog dtDialog) {
                        rbVideo.setChecked(true);
                    }
                });
                dialog.show();
                return;
            }
            changeMode(CameraManager.CameraMode.LIVE);
        }
    }

    /**
     * Refreshes only the settings fragments that are currently visible.
     */
    private void refreshFragmentSetting() {
        if (fragmentSettingOther != null && fragmentSettingOther.isVisible()) {
            fragmentSettingOther.refresh();
        }
        if (fragmentSettingExposure != null && fragmentSettingExposure.isVisible()) {
            fragmentSettingExposure.refresh();
        }
        if (fragmentSettingQuality != null && fragmentSettingQuality.isVisible()) {
            fragmentSettingQuality.refresh();
        }
    }

    /**
     * Restyles the radio buttons for the target mode, then sends the mode change. Calls closer
     * together than CHANGE_MODE_TIME_GAP after the previous finished change are delayed by the
     * remainder. With isOnlyUpdateUI set it only restyles.
     */
    private void changeMode(CameraManager.CameraMode mode) {
        Timber.i("<Mode> changeMode :" + mode + isOnlyUpdateUI + isFirstComing);
        // With 3D and no save-source option, leaving or entering photo switches between source and
        // 3D streams, so the stream is stopped first. Example: photo to video sets the flag; video
        // to live does not.
        if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D && CameraSettingState.getInstance().getVideoSaveSingleSource() == false && CameraSettingState.getInstance().getVideoSave2dSource() == false) {
            if (!isFirstComing) {
                if (CameraManager.getInstance().isCaptureMode()) {
                    Timber.i("拍照 -> 录像");
                    isNeedStopStream = true;
                } else if (mode == CameraManager.CameraMode.CAPTURE) {
                    Timber.i("录像 -> 拍照");
                    isNeedStopStream = true;
                }
            }
        }
        if (mode == CameraManager.CameraMode.CAPTURE) {
            rbCapture.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_capture_black), null, null, null);
            rbCapture.setBackground(getResources().getDrawable(R.drawable.border_corner_ffffff_15dp));
            rbVideo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_video), null, null, null);
            rbVideo.setBackground(getResources().getDrawable(R.drawable.border_corner_transparent_15dp));
            rbLive.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_live), null, null, null);
            rbLive.setBackground(getResources().getDrawable(R.drawable.border_corner_transparent_15dp));
            Timber.i("isOnlyUpdateUI :" + isOnlyUpdateUI);
            // Restyle only: clear the flag and send nothing, because the camera is already in this
            // mode.
            if (isOnlyUpdateUI) {
                isOnlyUpdateUI = false;
                return;
            }
            if (!isFirstComing) {
                showModeProgress();
            }

            // Example: 600 ms since the last change gives a delay of 1500 − 600 = 900 ms; 1500 ms
            // or more runs at once.
            long diffTime = System.currentTimeMillis() - changeModeTime;
            if (diffTime >= CHANGE_MODE_TIME_GAP) {
                if (isNeedStopStream) {
                    previewPlayer.stopStream(new PreviewPlayer.StopStreamListener() {
                        @Override
                        public void onStoped() {
                            isNeedStopStream = false;
                            changeCaptureMode();
                        }
                    });
                } else {
                    changeCaptureMode();
                }
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isNeedStopStream) {
                            previewPlayer.stopStream(new PreviewPlayer.StopStreamListener() {
                                @Override
                                public void onStoped() {
                                    isNeedStopStream = false;
                                    changeCaptureMode();
                                }
                            });
                        } else {
                            changeCaptureMode();
                        }
                    }
                }, CHANGE_MODE_TIME_GAP - diffTime);
            }
        } else if (mode == CameraManager.CameraMode.RECORD || mode == CameraManager.CameraMode.SLOW_RECORD || mode == CameraManager.CameraMode.FAST_RECORD) {
            rbCapture.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_capture), null, null, null);
            rbCapture.setBackground(getResources().getDrawable(R.drawable.border_corner_transparent_15dp));
            rbVideo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_video_black), null, null, null);
            rbVideo.setBackground(getResources().getDrawable(R.drawable.border_corner_ffffff_15dp));
            rbLive.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_live), null, null, null);
            rbLive.setBackground(getResources().getDrawable(R.drawable.border_corner_transparent_15dp));
            Timber.i("isOnlyUpdateUI :" + isOnlyUpdateUI);
            if (isOnlyUpdateUI) {
                isOnlyUpdateUI = false;
                return;
            }
            if (!isFirstComing) {
                showModeProgress();
            }
            long diffTime = System.currentTimeMillis() - changeModeTime;
            if (diffTime >= CHANGE_MODE_TIME_GAP) {
                if (isNeedStopStream) {
                    previewPlayer.stopStream(new PreviewPlayer.StopStreamListener() {
                        @Override
                        public void onStoped() {
                            isNeedStopStream = false;
                            changeVideoMode();
                        }
                    });
                } else {
                    changeVideoMode();
                }
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isNeedStopStream) {
                            previewPlayer.stopStream(new PreviewPlayer.StopStreamListener() {
                                @Override
                                public void onStoped() {
                                    isNeedStopStream = false;
                                    changeVideoMode();
                                }
                            });
                        } else {
                            changeVideoMode();
                        }
                    }
                }, CHANGE_MODE_TIME_GAP - diffTime);
            }
        } else if (mode == CameraManager.CameraMode.LIVE) {
            rbCapture.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_capture), null, null, null);
            rbCapture.setBackground(getResources().getDrawable(R.drawable.border_corner_transparent_15dp));
            rbVideo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_video), null, null, null);
            rbVideo.setBackground(getResources().getDrawable(R.drawable.border_corner_transparent_15dp));
            rbLive.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.mode_live_black), null, null, null);
            rbLive.setBackground(getResources().getDrawable(R.drawable.border_corner_ffffff_15dp));
            Timber.i("isOnlyUpdateUI :" + isOnlyUpdateUI);
            if (isOnlyUpdateUI) {
                isOnlyUpdateUI = false;
                return;
            }
            if (!isFirstComing) {
                showModeProgress();
            }
            long diffTime = System.currentTimeMillis() - changeModeTime;
            if (diffTime >= CHANGE_MODE_TIME_GAP) {
                if (isNeedStopStream) {
                    previewPlayer.stopStream(new PreviewPlayer.StopStreamListener() {
                        @Override
                        public void onStoped() {
                            isNeedStopStream = false;
                            changeLiveMode();
                        }
                    });
                } else {
                    changeLiveMode();
                }
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isNeedStopStream) {
                            previewPlayer.stopStream(new PreviewPlayer.StopStreamListener() {
                                @Override
                                public void onStoped() {
                                    isNeedStopStream = false;
                                    changeLiveMode();
                                }
                            });
                        } else {
                            changeLiveMode();
                        }
                    }
                }, CHANGE_MODE_TIME_GAP - diffTime);
            }
        }
    }

    /**
     * The other two mode buttons are disabled while the command runs. onFinish re-enables them,
     * clears isFirstComing and stamps changeModeTime for the next throttle.
     */
    private void changeCaptureMode() {
        Timber.i("<Mode> changeCaptureMode");
        rbVideo.setEnabled(false);
        rbLive.setEnabled(false);
        MaxSdk.getInstance().changeMode(EnumCameraMode.PICTURE, new CommandRequestListener<ResultBase>() {
            @Override
            public void onSuccess(ResultBase data) {
                super.onSuccess(data);
                CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
                if (!isFirstComing) {
                    DTToast.getInstance(ActivityPreview2.this).shortShow(getString(R.string.preview_mode_photo), DTToast.EnumPosition.Top);
                    // When the camera changes the stream along with the mode, the progress stays
                    // 100 ms longer.
                    if (CameraManager.getInstance().isChangeStreamWithChangeMode()) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissModeProgress();
                            }
                        }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                    } else {
                        dismissModeProgress();
                    }
                    refreshFragmentSetting();
                }
            }

            @Override
            public void onFailure(RvalCode rval, String msg) {
                super.onFailure(rval, msg);
                // On failure the radio button that matches the camera's actual mode is re-checked
                // with isOnlyUpdateUI set, so no new command is sent.
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    isOnlyUpdateUI = true;
                    rbVideo.setChecked(true);
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE) {
                    isOnlyUpdateUI = true;
                    rbLive.setChecked(true);
                }
                dismissModeProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isFirstComing = false;
                rbVideo.setEnabled(true);
                rbLive.setEnabled(true);
                changeModeTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * A command is sent only when leaving photo. If the camera is not in photo mode the switch is
     * local: after 200 ms the mode is set from the lens mode and the buttons re-enabled, without
     * touching changeModeTime or isFirstComing.
     */
    private void changeVideoMode() {
        Timber.i("<Mode> changeVideoMode");
        rbCapture.setEnabled(false);
        rbLive.setEnabled(false);
        if (CameraManager.getInstance().isCaptureMode()) {
            MaxSdk.getInstance().changeMode(EnumCameraMode.VIDEO, new CommandRequestListener<ResultBase>() {
                @Override
                public void onSuccess(ResultBase data) {
                    // While isFirstComing is still true, success changes neither the stored mode
                    // nor the UI here.
                    super.onSuccess(data);
                    if (!isFirstComing) {
                        DTToast.getInstance(ActivityPreview2.this).shortShow(getString(R.string.preview_mode_video), DTToast.EnumPosition.Top);
                        if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                        } else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                        } else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                        }
                        if (CameraManager.getInstance().isChangeStreamWithChangeMode()) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissModeProgress();
                                }
                            }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                        } else {
                            dismissModeProgress();
                        }
                        refreshFragmentSetting();
                    }
                }

                @Override
                public void onFailure(RvalCode rval, String msg) {
                    super.onFailure(rval, msg);
                    if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                        isOnlyUpdateUI = true;
                        rbCapture.setChecked(true);
                    } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE) {
                        isOnlyUpdateUI = true;
                        rbLive.setChecked(true);
                    }
                    dismissModeProgress();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isFirstComing = false;
                    rbCapture.setEnabled(true);
                    rbLive.setEnabled(true);
                    changeModeTime = System.currentTimeMillis();
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissModeProgress();
                    DTToast.getInstance(ActivityPreview2.this).shortShow(getString(R.string.preview_mode_video), DTToast.EnumPosition.Top);
                    if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.NORMAL) {
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                    } else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.SLOW) {
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                    } else if (CameraSettingState.getInstance().getLenMode() == EnumSensorMode.FAST) {
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                    }
                    refreshFragmentSetting();
                    rbCapture.setEnabled(true);
                    rbLive.setEnabled(true);
                }
            }, 200);
        }
    }

    /**
     * Live also uses the camera's VIDEO mode, so a command goes out only when leaving photo. From
     * record the switch is local after 200 ms.
     */
    private void changeLiveMode() {
        Timber.i("<Mode> changeLiveMode");
        rbCapture.setEnabled(false);
        rbVideo.setEnabled(false);
        if (CameraManager.getInstance().isCaptureMode()) {
            MaxSdk.getInstance().changeMode(EnumCameraMode.VIDEO, new CommandRequestListener<ResultBase>() {
                @Override
                public void onSuccess(ResultBase data) {
                    super.onSuccess(data);
                    if (!isFirstComing) {
                        DTToast.getInstance(ActivityPreview2.this).shortShow(getString(R.string.preview_mode_live), DTToast.EnumPosition.Top);
                        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.LIVE);
                        if (CameraManager.getInstance().isChangeStreamWithChangeMode()) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissModeProgress();
                                }
                            }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                        } else {
                            dismissModeProgress();
                        }
                        refreshFragmentSetting();
                    }
                }

                @Override
                public void onFailure(RvalCode rval, String msg) {
                    super.onFailure(rval, msg);
                    if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                        isOnlyUpdateUI = true;
                        rbCapture.setChecked(true);
                    } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                        isOnlyUpdateUI = true;
                        rbVideo.setChecked(true);
                    }
                    dismissModeProgress();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isFirstComing = false;
                    rbCapture.setEnabled(true);
                    rbVideo.setEnabled(true);
                    changeModeTime = System.currentTimeMillis();
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissModeProgress();
                    DTToast.getInstance(ActivityPreview2.this).shortShow(getString(R.string.preview_mode_live), DTToast.EnumPosition.Top);
                    CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.LIVE);
                    refreshFragmentSetting();
                    rbCapture.setEnabled(true);
                    rbVideo.setEnabled(true);
                }
            }, 200);
        }
    }

    /**
     * Top-positioned short toast for a string resource.
     */
    private void shortShow(int msgId) {
        DTToast.getInstance(this).shortShow(msgId, DTToast.EnumPosition.Top);
    }

    /**
     * Volume-down clears isRecycle; the key is still passed to super, so normal volume handling
     * still applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                isRecycle = false;
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Runs on the Timer's own thread 60 s after a capture start with no result. It puts the mode
     * back to CAPTURE and shows the timeout error.
     */
    private class CheckTimerTask extends TimerTask {
        @Override
        public void run() {
            Timber.i("拍照start超时重置");
            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
            tipWithIcon(false, CameraManager.getErrorString(RvalCode.COMMAND_TIMEOUT), 0);
            dismissMessageProgress();
        }
    }

    /**
     * Holding the dim wake lock only while resumed keeps acquire and release paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mWakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();
    }

    /**
     * 倒计时提示
     *
     * @param message
     */
    protected void showReadyMessageProgress(String message) {
        // The dialog is created on first use. A call while it is already showing keeps the old
        // text, so a new message shows only after a dismiss.
        if (readyMessageProgressDialog == null) {
            readyMessageProgressDialog = new DTMessageProgressDialog(this);
        }
        if (!readyMessageProgressDialog.isShowing()) {
            readyMessageProgressDialog.setText(message).show();
        }
    }

    /**
     * 倒计时提示
     */
    protected void dismissReadyMessageProgress() {
        // Nulled after dismiss, so the next show builds a fresh dialog.
        if (readyMessageProgressDialog != null && readyMessageProgressDialog.isShowing()) {
            readyMessageProgressDialog.dismiss();
        }
        readyMessageProgressDialog = null;
    }

    /**
     * 内存卡速度检测提示
     *
     * @param message
     */
    protected void showCheckMessageProgress(String message) {
        // Same lazy create and show-once rule as the ready dialog, for the card speed check.
        if (checkMessageProgressDialog == null) {
            checkMessageProgressDialog = new DTMessageProgressDialog(this);
        }
        if (!checkMessageProgressDialog.isShowing()) {
            checkMessageProgressDialog.setText(message).show();
        }
    }

    /**
     * 内存卡速度检测提示
     */
    protected void dismissCheckMessageProgress() {
        // Called by each check-outcome branch of the handler; nulling lets the next check build a
        // fresh dialog.
        if (checkMessageProgressDialog != null && checkMessageProgressDialog.isShowing()) {
            checkMessageProgressDialog.dismiss();
        }
        checkMessageProgressDialog = null;
    }
}
