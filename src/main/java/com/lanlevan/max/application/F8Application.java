/*
 * Application subclass whose init override runs the startup steps in a fixed order: crash
 * reporting, the window manager, logging, file utilities, the UI language, the image loader and
 * finally MaxSdk. The language step turns the system locale into an EnumLanguage on first run, and
 * it runs again on every configuration change so the stored choice is set again. The class also
 * holds process-wide static state: a debug flag handed to crash reporting and a stream id read and
 * written through static accessors.
 */
package com.lanlevan.max.application;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.WindowManager;

import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.utils.FileUtil;
import com.lanlevan.module.app.AppLanguageState;
import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.app.EnumLanguage;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Locale;

public class F8Application extends DTBaseApplication {

    /**
     * App id passed to the crash reporter when init starts it.
     */
    private final String BUGLY_ID = "YOUR_BUGLY_APP_ID";

    /**
     * Debug flag handed to CrashReport at startup; nothing in this class assigns it, so it is
     * false unless set before init runs.
     */
    public static boolean DEBUG;

    /**
     * Stream id shared across the process through the static accessors at the end of this class;
     * null until set.
     */
    public static String streamId;



    /**
     * Window manager stored statically by init for code that has no context of its own; null
     * before init runs.
     */
    public static WindowManager mWindowManager;




    /**
     * Crash reporting is started before all the other steps, and MaxSdk is initialized last, after
     * logging, the language and the image loader are set up.
     */
    @Override
    public void init() {

        /**
         * 初始化 腾讯 bugly
         */
        CrashReport.initCrashReport(getAppContext(),BUGLY_ID, DEBUG);


        /**
         * 初始化 WindowManager
         */
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);



        // Plants the debug tree before initLanguage runs, so its first-start log call has a tree
        // to write to.
        Timber.plant(new Timber.DebugTree());



        FileUtil.init(getAppContext());

        /**
         * 国际化语言设置
         */
        initLanguage();


        initImageLoader();


        MaxSdk.init(this);
    }

    /**
     * Runs initLanguage again after a system configuration change, such as a locale switch, so the
     * app's stored language is set again rather than left to the new system settings.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initLanguage();
    }

    /**
     * On first use (AUTO) it picks from the system locale: zh with country TW, HK or MO gives
     * TAIWAN, any other zh gives CHINESE, fr gives FRANCE, and anything else gives ENGLISH; for
     * example zh_HK gives TAIWAN and de_DE gives ENGLISH. On later calls it sets the stored value
     * again, and any value other than CHINESE, TAIWAN or FRANCE becomes ENGLISH.
     */
    private void initLanguage() {

        if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.AUTO) {//第一次使用 自动设置语言

            // Reads the device locale through Resources.getSystem() rather than the app's own
            // resources, so a language the app set earlier does not feed back into this choice.
            Locale locale = Resources.getSystem().getConfiguration().locale;
            Timber.i("First Start App :" + locale);

            if ("zh".equalsIgnoreCase(locale.getLanguage())) {
                if ("tw".equalsIgnoreCase(locale.getCountry()) || "hk".equalsIgnoreCase(locale.getCountry()) || "mo".equalsIgnoreCase(locale.getCountry())) {//台湾、香港、澳门使用繁体中文
                    AppLanguageState.getInstance().setLanguage(EnumLanguage.TAIWAN);
                } else//否则中文返回简体中文
                    AppLanguageState.getInstance().setLanguage(EnumLanguage.CHINESE);
            } else if ("fr".equalsIgnoreCase(locale.getLanguage()))
                AppLanguageState.getInstance().setLanguage(EnumLanguage.FRANCE);
            else//其他语言系统自动设置为英语
                AppLanguageState.getInstance().setLanguage(EnumLanguage.ENGLISH);



            // Returns so the first-run choice is not immediately passed through the branch below.
            return;
        }

        if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.CHINESE) {
            AppLanguageState.getInstance().setLanguage(EnumLanguage.CHINESE);
        } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.TAIWAN) {
            AppLanguageState.getInstance().setLanguage(EnumLanguage.TAIWAN);
        } else if (AppLanguageState.getInstance().getLanguage() == EnumLanguage.FRANCE) {
            AppLanguageState.getInstance().setLanguage(EnumLanguage.FRANCE);
        } else {
            AppLanguageState.getInstance().setLanguage(EnumLanguage.ENGLISH);
        }
    }


    /**
     * Images are cached in memory and on disk, kept at their source size (ImageScaleType.NONE) and
     * decoded as ARGB_8888, which uses 4 bytes per pixel.
     */
    private void initImageLoader() {
        DisplayImageOptions config = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();


        // Loads run one at a time in FIFO order on a single thread at priority NORM_PRIORITY - 2,
        // that is 5 - 2 = 3. Only one size of each image is kept in memory, and disk cache file
        // names are MD5 hashes of the image URI.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(config)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .writeDebugLogs()
                .threadPoolSize(1)          //设置加载线程数量
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())//用Md5生成磁盘缓存的文件名
                .diskCacheSize(200 * 1024 * 1024)   // 200 Mb
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .diskCache(new UnlimitedDiskCache(com.lanlevan.module.libs.FileUtil.getCacheDir()))
                .build();

        // Sets up the global ImageLoader singleton; this has to happen before any other code loads
        // images through it.
        ImageLoader.getInstance().init(imageLoaderConfiguration);
    }



    /**
     * Static accessors for streamId; the value is shared by every caller in the process.
     */
    public static String getStreamId() {
        return streamId;
    }

    public static void setStreamId(String streamId) {
        F8Application.streamId = streamId;
    }
}
