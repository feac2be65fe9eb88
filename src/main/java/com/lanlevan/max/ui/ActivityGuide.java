/*
 * Shows a three-page tutorial on first run of each app version and otherwise forwards straight to
 * ActivityMain. initViews first asks the firmware manager for its network info, then checks the
 * MUST_SHOW_GUIDE extra and a per-version SharedPreferences record to decide whether to skip. When
 * the guide is shown, it sizes the pages to the screen and ties page changes from the
 * SpringScrollView to the indicator dots, three frame animations and a MediaPlayer video that only
 * plays on page three. Storage permission comes last. Once it is granted, the first animations
 * start and an app upgrade check runs, which can show an upgrade dialog whose count per installed
 * version is kept in a greenDAO table.
 */
package com.lanlevan.max.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.db.AppUpgradeCounter;
import com.lanlevan.max.db.AppUpgradeCounterDao;
import com.lanlevan.max.db.DaoMaster;
import com.lanlevan.max.db.DaoSession;
import com.lanlevan.max.ui.setting.ActivitySetting;
import com.lanlevan.max.ui.setting.ActivitySettingAppUpgrade;
import com.lanlevan.max.upgrade.app.AppNetInfo;
import com.lanlevan.max.upgrade.app.AppUpgradeCheckListener;
import com.lanlevan.max.upgrade.app.AppUpgradeManager;
import com.lanlevan.max.upgrade.firmware.FirmwareUpgradeManager;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.max.widget.DTToast;
import com.lanlevan.max.widget.SpringScrollView;
import com.lanlevan.module.app.AppLanguageState;
import com.lanlevan.module.app.EnumLanguage;
import com.lanlevan.module.permission.DPermission;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.database.Database;

/**
 * 新手教程
 */
public class ActivityGuide extends ActivityWithToolbar {
    /*调试用*/
    private final String TAG = ActivityGuide.class.getSimpleName();
    /*新手教程是否要显示*/
    private final String SP_NAME = "guide_show";
    /**
     * Key under which the app version that turned the guide off is saved. A stored value equal to
     * the running version hides the guide; any other stored value, or no value, shows it.
     */
    private final String SP_APP_VER = "app_version";

    /**
     * View fields stay null when initViews skips to the main screen, because it returns before any
     * findViewById call.
     */
    private SpringScrollView springScrollView;
    private RelativeLayout relativeLayout1, relativeLayout2, relativeLayout3;
    private TextView tvGuideTitle1, tvGuideTitle2;
    private TextView tvGuideContent1, tvGuideContent2, tvGuideContent3;
    private ImageView ivGuide1, ivGuide2, ivGuide3;
    /**
     * Taken from the ImageViews after their animation resources are set. Each one is stopped and
     * then started when its page becomes current, so it replays from the first frame.
     */
    private AnimationDrawable animationDrawable1, animationDrawable2, animationDrawable3;
    private ImageView ivClose, ivSetting;
    /**
     * Page indicator dots: the dot for the current page is enabled and the other two are disabled.
     */
    private ImageView point1, point2, point3;
    private CheckBox cbShow;

    private SurfaceView surfaceView;
    private Display currentDisplay;
    /**
     * Replaced by a new instance each time startPlayer runs. The bare instance made in initViews
     * gives the first startPlayer call something to release.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private final int REQUEST_SETTING = 1000;
    /**
     * Playback position in milliseconds, saved when the surface is destroyed, so onResume can
     * continue the page-three video from there.
     */
    private int videoTime = 0;
    public static final String IS_SHOW_GUIDE = "is_show_guide";
    /**
     * Defaults to true when absent. A false value makes the close button only finish this screen
     * instead of opening the main screen.
     */
    public static final String IS_START_MAIN = "is_start_main";//如果从设置页跳转到新手教程,则设置的值为否
    public static final String MUST_SHOW_GUIDE = "must_show_guide";//必须显示新手教程

    /**
     * Last page reported by the slide listener, 1 to 3. It starts at 1, so a first report of page
     * 1 does not restart the animations that init() already started.
     */
    private int curPoint = 1;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean isAttachToRoot) {
        // Inflated without attaching; the base class decides where the content goes.
        return inflater.inflate(R.layout.activity_guide, container, false);
    }

    @Override
    public void initViews() {
        // Runs before the skip check, so the firmware request is made even when the guide is not
        // shown.
        getFirmwareVersionInfo();//先请求固件的升级信息

        boolean mustShowGuide = getIntent().getBooleanExtra(MUST_SHOW_GUIDE, false);
        // Example: the extra is absent and the stored version equals the current one, so the main
        // screen opens with IS_SHOW_GUIDE false. The early return leaves curPoint at 1, so
        // onResume and onPause never touch the player.
        if (!mustShowGuide && !isShowGuide()) {
            startMainActivity(false);
            return;
        }

        springScrollView = (SpringScrollView) findViewById(R.id.scrollview);

        relativeLayout1 = (RelativeLayout) findViewById(R.id.rl_image1);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.rl_image2);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.rl_image3);

        tvGuideTitle1 = (TextView) findViewById(R.id.tv_guide_title_1);
        tvGuideTitle2 = (TextView) findViewById(R.id.tv_guide_title_2);
        tvGuideContent1 = (TextView) findViewById(R.id.tv_guide_content_1);
        tvGuideContent2 = (TextView) findViewById(R.id.tv_guide_content_2);
        tvGuideContent3 = (TextView) findViewById(R.id.tv_guide_content_3);
        ivGuide1 = (ImageView) findViewById(R.id.iv_guide_1);
        ivGuide2 = (ImageView) findViewById(R.id.iv_guide_2);
        ivGuide3 = (ImageView) findViewById(R.id.iv_guide_3);

        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callers that open the guide from settings pass false, so closing returns to them
                // rather than opening a second main screen.
                if (getIntent().getBooleanExtra(IS_START_MAIN, true)) {
                    startMainActivity(true);
                } else {
                    finish();
                }
            }
        });

        ivSetting = (ImageView) findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSettingActivity();
            }
        });

        point1 = (ImageView) findViewById(R.id.point_1);
        point2 = (ImageView) findViewById(R.id.point_2);
        point3 = (ImageView) findViewById(R.id.point_3);

        cbShow = (CheckBox) findViewById(R.id.cb_show);
        // The box means "don't show again", so it is the inverse of isShowGuide. Checking it
        // stores the current version, and unchecking it clears the version.
        cbShow.setChecked(!isShowGuide());
        cbShow.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The parameter of setNotShowGuide means "show", despite the method name, hence
                // the negation.
                setNotShowGuide(!isChecked);
            }
        });

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The status bar and navigation bar heights are looked up by their system resource names
        // and are only logged here.
        int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
        int navigationBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
        int dm = getResources().getDisplayMetrics().heightPixels;
        // Page height comes from the scroll view's layout height, not from the display. Each page
        // then fills the scroll view exactly.
        int screenHeight = springScrollView.getLayoutParams().height;

        Timber.i("screen Width :" + screenWidth + ",height :" + screenHeight + "," + navigationBarHeight + "," + statusBarHeight);

        // All three pages get the same width and height, so one page is one viewport of the scroll
        // view.
        relativeLayout1.getLayoutParams().width = screenWidth;
        relativeLayout1.getLayoutParams().height = screenHeight;

        relativeLayout2.getLayoutParams().width = screenWidth;
        relativeLayout2.getLayoutParams().height = screenHeight;

        relativeLayout3.getLayoutParams().width = screenWidth;
        relativeLayout3.getLayoutParams().height = screenHeight;

        mediaPlayer = new MediaPlayer();
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();
        // The video surface buffer is fixed to the page size, so the frame is scaled to fill page
        // three.
        surfaceHolder.setFixedSize(screenWidth, screenHeight);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            // Keeps the position before the surface goes away, e.g. when the screen is
            // backgrounded. The catch covers a player whose position cannot be read in its current
            // state, such as after release.
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                try{
                    if (mediaPlayer != null) {
                        videoTime = mediaPlayer.getCurrentPosition();
                    }
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }
            }
        });


        // These must be animation-list resources, because the casts to AnimationDrawable below
        // read them back from the same views.
        ivGuide1.setImageResource(R.drawable.anim_guide_mobile_connect);
        ivGuide2.setImageResource(R.drawable.anim_guide_route_connect);
        ivGuide3.setImageResource(R.drawable.anim_guide_stitch);

        //图文混排
        SpannableString span = new SpannableString(F8Application.getAppContext().getString(R.string.guide_stitch_content1));
        // One decoded bitmap backs both image spans.
        Bitmap d = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_stitch_small);
        ImageSpan imgSpanBefore = new ImageSpan(this, d, ImageSpan.ALIGN_BASELINE);
        ImageSpan imgSpanEnd = new ImageSpan(this, d, ImageSpan.ALIGN_BASELINE);
        // The string must contain at least one '*'. Example: "Tap * then *" gives before 4 and end
        // 11, and each star is drawn as the stitch icon. With a single star, both spans cover the
        // same character. With none, the index is -1 and setSpan throws.
        int before = span.toString().indexOf("*");//第一个*的下标
        int end = span.toString().lastIndexOf("*");//会找最后一个*的下标位置
        span.setSpan(imgSpanBefore, before, before + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(imgSpanEnd, end, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGuideContent3.setText(span);

        // The casts depend on the setImageResource calls above having run first.
        animationDrawable1 = (AnimationDrawable) ivGuide1.getDrawable();
        animationDrawable2 = (AnimationDrawable) ivGuide2.getDrawable();
        animationDrawable3 = (AnimationDrawable) ivGuide3.getDrawable();

        springScrollView.setSlideListener(new SpringScrollView.SlideListener() {
            @Override
            public void slideTo(int currentScreen) {
                //如果没换界面,就不做处理
                Timber.i("slideTo :" + currentScreen);
                // The dots are updated on every report, but the media work only runs when the page
                // actually changed, as checked against curPoint.
                switch (currentScreen) {
                    case 1:
                        point1.setEnabled(true);
                        point2.setEnabled(false);
                        point3.setEnabled(false);
                        // Restarts the first two animations when returning to page 1; stop() is
                        // needed because start() has no effect on an animation that is already
                        // running.
                        if (curPoint != 1) {
                            animationDrawable1.stop();
                            animationDrawable1.start();
                            animationDrawable2.stop();
                            animationDrawable2.start();
                            curPoint = currentScreen;
                        }
                        break;
                    case 2:
                        point1.setEnabled(false);
                        point2.setEnabled(true);
                        point3.setEnabled(false);
                        if (curPoint != 2) {
                            // Leaving the video page rewinds it and halts playback before the
                            // page-two animation is replayed.
                            seekPlayer(0);
                            pausePlayer();
                            animationDrawable3.stop();
                            animationDrawable3.start();
                            curPoint = currentScreen;
                        }
                        break;
                    case 3:
                        point1.setEnabled(false);
                        point2.setEnabled(false);
                        point3.setEnabled(true);
                        // curPoint is set before the delayed start, so onPause and onResume
                        // already treat page three as current during the 200 ms wait.
                        if (curPoint != 3) {
                            curPoint = currentScreen;
                            startPlayer(200, 0);
                        }
                        break;
                }
            }
        });
        // Runs last because init(), reached through the permission path, uses the animations
        // obtained above.
        checkPermission();
    }

    /**
     * 是否显示新手教程
     *
     * @return true:显示, false:不显示
     */
    private boolean isShowGuide() {
        // Example: stored "1.2" and running "1.3" differ, so the guide shows again after an
        // upgrade even if it was turned off before.
        SharedPreferences sp = getSharedPreferences(SP_NAME, MODE_PRIVATE);
        String oldVersionName = sp.getString(SP_APP_VER, "");
        return !F8Application.getAppVersion().equals(oldVersionName);
    }

    /**
     * 设置以后是否显示新手教程
     *
     * @param isShow true:以后每次都出现，false:当前版本以后不再出现
     */
    private void setNotShowGuide(boolean isShow) {
        SharedPreferences sp = getSharedPreferences(SP_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Writing the current version hides the guide for this version only. Clearing it means no
        // version will match.
        if (isShow) {
            editor.putString(SP_APP_VER, "");
        } else {
            editor.putString(SP_APP_VER, F8Application.getAppVersion());
        }
        // commit() writes synchronously, so a following isShowGuide call sees the new value.
        editor.commit();
    }

    /**
     * 判断是否显示虚拟键
     *
     * @return true:显示虚拟键, false:不显示虚拟键
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isNavigationBarShow() {
        // Defaults to false and is overwritten by one of the two branches.
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // On API 17 and above, soft keys are assumed when the real display height differs from
            // the usable height. Example: real 1920 and usable 1794 give true.
            result = realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(this).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // On older systems, soft keys are assumed when the device has neither a permanent menu
            // key nor a back key.
            result = !(menu || back);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only page three has a video. Playback resumes at once, with no delay, from the position
        // saved by surfaceDestroyed.
        if (curPoint == 3) {
            startPlayer(0, videoTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here is paired with the restart in onResume. Other pages have nothing playing.
        if (curPoint == 3) {
            pausePlayer();
        }
    }

    /**
     * The player is rebuilt on every start: the old one is released, then a new one is created for
     * the chosen language, bound to the surface and sought to seek milliseconds.
     */
    private void startPlayer(int delay, final int seek) {
        Timber.i("startPlayer");
        // Runs on the main-looper handler after delay milliseconds. The slide listener passes 200,
        // and onResume passes 0.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Releasing first keeps two players from holding resources at once. The field is
                // reassigned below, before it is used again.
                mediaPlayer.release();
                // With AUTO, the system locale decides: Chinese mainland, Taiwan, Hong Kong and
                // Macau locales get the Chinese video, and all others get the English one.
                if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.AUTO) {
                    Locale locale = Locale.getDefault();
                    if ((locale.getLanguage().equals(Locale.CHINESE.getLanguage()) && locale.getCountry().equals(Locale.CHINESE.getCountry())) || locale.getCountry().equals(Locale.CHINA.getCountry())) {
                        mediaPlayer = MediaPlayer.create(ActivityGuide.this, R.raw.guide_chinese);
                    } else if (locale.getCountry().equals(Locale.TAIWAN.getCountry()) || locale.getCountry().equalsIgnoreCase("hk") || locale.getCountry().equalsIgnoreCase("mo")) {
                        mediaPlayer = MediaPlayer.create(ActivityGuide.this, R.raw.guide_chinese);
                    } else {
                        mediaPlayer = MediaPlayer.create(ActivityGuide.this, R.raw.guide_english);
                    }
                } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.ENGLISH || AppLanguageState.getInstance().getLanguage() == EnumLanguage.FRANCE) {
                    mediaPlayer = MediaPlayer.create(ActivityGuide.this, R.raw.guide_english);
                } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.CHINESE || AppLanguageState.getInstance().getLanguage() == EnumLanguage.TAIWAN) {
                    mediaPlayer = MediaPlayer.create(ActivityGuide.this, R.raw.guide_chinese);
                } else {
                    //其他语言
                    mediaPlayer = MediaPlayer.create(ActivityGuide.this, R.raw.guide_chinese);
                }
                //绑定surfaceView,让播放器画面投影在视图上
                try {
                    // Binds video output to the page-three surface. An argument error is only
                    // printed, and setup continues.
                    mediaPlayer.setDisplay(surfaceHolder);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Errors from prepare are printed and do not stop the seek and start that follow.
                try {
                    //准备播放资源，(加载流数据到底层)
                    mediaPlayer.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //跳转到指定时间点播放
                mediaPlayer.seekTo(seek);
                //准备好,开始播放
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    // The listener only starts playback on a later prepare; the direct start()
                    // below begins playback now.
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.start();
            }
        }, delay);
    }

    private void pausePlayer() {
        Timber.i("pausePlayer");
        // Pause only when playing. stop() leaves the player needing preparation, which startPlayer
        // handles by releasing and recreating it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Playback is halted and the current player is kept until startPlayer releases it.
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
    }

    /**
     * Acts on whichever player the field holds at that moment.
     */
    private void seekPlayer(int seek) {
        mediaPlayer.seekTo(seek);
    }

    /**
     * Starts only the first two animations. The third starts when page two is reached, and the
     * video starts on page three.
     */
    private void init() {
        animationDrawable1.start();
        animationDrawable2.start();
    }

    /**
     * Base-class hooks: the guide has no toolbar, back view or more views, does not overlay its
     * content, and keeps the status bar visible.
     */
    @Override
    protected boolean configIsShowToolbar() {
        return false;
    }

    @Override
    protected boolean configIsShowBackView() {
        return false;
    }

    @Override
    protected boolean configIsOverLying() {
        return false;
    }

    @Override
    protected boolean configIsShowMoreView() {
        return false;
    }

    @Override
    protected boolean configIsShowMoreLeftView() {
        return false;
    }

    @Override
    protected boolean configIsShowStatusBar() {
        return true;
    }

    @Override
    public void updateUICauseChangeLanguage() {
        // Strings are re-read from the application context in the newly chosen language. Content 3
        // gets the plain string here, without the icon spans built in initViews.
        tvGuideTitle1.setText(F8Application.getAppContext().getString(R.string.guide_how_to_connect_camera));
        tvGuideTitle2.setText(F8Application.getAppContext().getString(R.string.guide_how_to_stitch_best));
        tvGuideContent1.setText(F8Application.getAppContext().getString(R.string.guide_connect_content1));
        tvGuideContent2.setText(F8Application.getAppContext().getString(R.string.guide_connect_content2));
        tvGuideContent3.setText(F8Application.getAppContext().getString(R.string.guide_stitch_content1));
    }

    @Override
    protected void onMoreViewClicked() {
        // Uses the same request code as the settings button, so both paths return to this screen
        // with REQUEST_SETTING.
        startActivityForResult(new Intent(this, ActivitySetting.class), REQUEST_SETTING);
    }

    /**
     * 进入主页面
     *
     * @param isShow 传给主页面的 IS_SHOW_GUIDE 值
     */
    private void startMainActivity(boolean isShow) {
        // The caller decides the IS_SHOW_GUIDE value. finish() removes the guide, so Back from the
        // main screen does not return here.
        Intent intent = new Intent(ActivityGuide.this, ActivityMain.class);
        intent.putExtra(IS_SHOW_GUIDE, isShow);
        startActivity(intent);
        finish();
    }

    /**
     * 进入设置页面
     */
    private void startSettingActivity() {
        Intent intent = new Intent(this, ActivitySetting.class);
        startActivityForResult(intent, REQUEST_SETTING);
    }

    @Override
    protected void onBackViewClicked() {
        startMainActivity(true);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops, then releases whichever player the field holds last.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * 检查需要的权限
     */
    private void checkPermission() {
        // Permission group 3 is checked through DPermission. Without it, the request goes out and
        // the rest waits for onRequestPermissionsResult.
        if (!DPermission.isGranted(getApplicationContext(), 3)) {
            DPermission.requestPermission(this, 3, CODE_REQUEST_PERMISSION_STORAGE);
        } else {
            // Logs the upgrade info held so far; the version check that fills it starts on the
            // next line.
            Timber.i("checkPermission :" + mAppNetInfo);
            checkAppVersion();//检查APP版本
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission is checked again rather than reading grantResults. Denial shows a toast and
        // closes the guide without opening the main screen.
        if (!DPermission.isGranted(getApplicationContext(), 3)) {
            Timber.i("存储权限授权失败");
            DTToast.getInstance(this).longShow(R.string.authorization_failed, DTToast.EnumPosition.Middle);
            finish();
        } else {
            checkAppVersion();
            init();
        }
    }

    /**
     * Holds the same value, 1000, as REQUEST_SETTING. One goes through the permission callback and
     * the other through activity results.
     */
    private final int CODE_REQUEST_PERMISSION_STORAGE = 1000;

    private final int REQUEST_APP_UPGRADE = 1001;
    /*新版本信息,为空表示不需要升级*/
    private AppNetInfo mAppNetInfo = null;

    /**
     * The listener keeps the new version info in the field before calling showAppUpgrade, which
     * reads it from there.
     */
    private void checkAppVersion() {
        AppUpgradeManager.getInstance().checkUpgrade(new AppUpgradeCheckListener() {

            @Override
            public void newestVersion() {
                Timber.i("APP已经是最新");
            }

            @Override
            public void hasNewVersion(AppNetInfo mAppNetInfo) {
                Timber.i("APP需要更新");
                ActivityGuide.this.mAppNetInfo = mAppNetInfo;
                showAppUpgrade();
            }
        });
    }

    /**
     * Bound to the main looper, so startPlayer's runnable runs on the UI thread, where the views
     * and player are used. It is created with the activity, before initViews.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void getFirmwareVersionInfo() {
        FirmwareUpgradeManager.getInstance().getNetInfo();
    }

    /*提示APP升级的最大次数*/
    private final int MAX_TIP_APP_UPGRADE_COUNT = 3;

    /**
     * 提示APP升级
     */
    private void showAppUpgrade() {
        if (mAppNetInfo != null) {
            // The counter database is opened on each call and closed at the end of this method.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getApplication(), "APP_UPGRADE_COUNTER", null);
            Database db = helper.getWritableDb();
            DaoMaster daoMaster = new DaoMaster(db);
            DaoSession daoSession = daoMaster.newSession();
            AppUpgradeCounterDao mAppUpgradeCounterDao = daoSession.getAppUpgradeCounterDao();
            // Keyed by the installed app version, not by the offered one, so the count restarts
            // after each app update.
            List<AppUpgradeCounter> counterList = mAppUpgradeCounterDao.queryBuilder().where(AppUpgradeCounterDao.Properties.AppVersion.eq(F8Application.getAppVersion())).list();
            if (counterList != null && counterList.size() != 0) {//提示过
                int count = counterList.get(0).getTipUpgradeCount();
                Timber.i("提示APP升级次数:" + count);
                // Example: a stored count of 2 shows the dialog and saves 3; on the next check, 3
                // is not below 3, so nothing is shown.
                if (count < MAX_TIP_APP_UPGRADE_COUNT) {
                    tipAppUpgradeDialog();
                    mAppUpgradeCounterDao.update(new AppUpgradeCounter(F8Application.getAppVersion(), count + 1));
                }
            } else {//没提示过APP升级
                Timber.i("提示APP升级次数 : 1");
                tipAppUpgradeDialog();
                // The first prompt for this version stores a count of 1.
                mAppUpgradeCounterDao.insertOrReplace(new AppUpgradeCounter(F8Application.getAppVersion(), 1));
            }
            helper.close();
        }
    }

    /**
     * 提示APP升级对话框
     */
    private void tipAppUpgradeDialog() {
        DTTipDialog dtTipDialog = new DTTipDialog(ActivityGuide.this);

        // Not cancelable, so the user must choose one of the two buttons.
        dtTipDialog.setCancelable(false);

        dtTipDialog.setTextGravity(Gravity.LEFT);//设置内容左对齐

        dtTipDialog.setTitle(R.string.app_new_version);
        // The release notes are picked with the same locale rules as the video, plus a French set
        // for the France country. With an explicit language, only English, French, Chinese and
        // Taiwan set a message.
        if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.AUTO) {
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            if ((locale.getLanguage().equals(Locale.CHINESE.getLanguage()) && country.equals(Locale.CHINESE.getCountry())) || country.equals(Locale.CHINA.getCountry())) {
                // Message layout: version label and new version, a blank line, then the
                // upgrade-content label and the notes with tab characters removed.
                dtTipDialog.updataMessage(getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpDateInfo().replaceAll("\t", ""));
            } else if (locale.getCountry().equals(Locale.TAIWAN.getCountry()) || locale.getCountry().equalsIgnoreCase("hk") || locale.getCountry().equalsIgnoreCase("mo")) {
                dtTipDialog.updataMessage(getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpdateInfo_tw().replaceAll("\t", ""));
            } else if (locale.getCountry().equals(Locale.FRANCE.getCountry())) {
                dtTipDialog.updataMessage(getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpdateInfo_fr().replaceAll("\t", ""));
            } else {
                dtTipDialog.updataMessage(getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpdateInfo_en().replaceAll("\t", ""));
            }
        } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.ENGLISH) {
            dtTipDialog.updataMessage(getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpdateInfo_en().replaceAll("\t", ""));
        } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.FRANCE) {
            dtTipDialog.updataMessage(getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpdateInfo_fr().replaceAll("\t", ""));
        } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.CHINESE) {
            dtTipDialog.updataMessage(getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpDateInfo().replaceAll("\t", ""));
        } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.TAIWAN) {
            dtTipDialog.updataMessage(getString(R.string.version_name) + ":" + mAppNetInfo.getNetVersion() + "\n\n" + getString(R.string.upgrade_content) + ":\n" + mAppNetInfo.getUpdateInfo_tw().replaceAll("\t", ""));
        }

        dtTipDialog.setPositiveButtonText(R.string.to_view);
        dtTipDialog.setOnPositiveClickListener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View v, DTDialog dialog) {
                // Opens the upgrade screen, flagged with is_new_version, under
                // REQUEST_APP_UPGRADE.
                Intent intent = new Intent(ActivityGuide.this, ActivitySettingAppUpgrade.class);
                intent.putExtra("is_new_version", true);
                startActivityForResult(intent, REQUEST_APP_UPGRADE);
            }
        });

        dtTipDialog.setNegativeButtonText(R.string.later);
        // The "later" listener does nothing itself. The prompt comes back on a later check until
        // the count reaches the limit.
        dtTipDialog.setOnNegativeClickListener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View v, DTDialog dialog) {

            }
        });
        dtTipDialog.show();
    }
}
