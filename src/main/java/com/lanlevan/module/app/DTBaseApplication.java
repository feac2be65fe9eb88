package com.lanlevan.module.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Application: keeps the application context in the app language, the app and device facts
 * sent to the server, and the activities alive. Subclasses do their set-up in init().
 */
public abstract class DTBaseApplication extends Application {

    private static LanguageContext appContext;
    private static PackageInfo packageInfo;

    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = new LanguageContext(this);
        packageInfo = null;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        initLanguageContext();

        init();
    }

    /**
     * Runs once from onCreate, after getAppContext() is available.
     */
    public abstract void init();

    /**
     * The application context; its resources are in the app language.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Makes getAppContext() load resources in the saved language.
     */
    public static void initLanguageContext() {
        Context application = appContext.getBaseContext();
        Configuration configuration = new Configuration(application.getResources().getConfiguration());
        configuration.setLocale(AppLanguageState.getLocale(AppLanguageState.getInstance().getLanguage()));
        appContext.resources = application.createConfigurationContext(configuration).getResources();
    }

    public static PackageInfo getPackageInfo() {
        if (packageInfo == null) {
            try {
                packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return packageInfo;
    }

    /**
     * The installed versionName, "" when the package has none.
     */
    public static String getAppVersion() {
        String versionName = getPackageInfo().versionName;
        return versionName == null ? "" : versionName;
    }

    public static String getAppIdentifier() {
        return appContext.getPackageName();
    }

    public static String getMobileDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getMobileSyetem() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * True when at most one activity is alive. A finishing activity still counts until destroyed.
     */
    public boolean isLastActivity() {
        return activities.size() <= 1;
    }

    /**
     * Finishes every activity alive.
     */
    public void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Keeps one identity for the app's life, so receivers registered through it can be
     * unregistered after a language change; only its resources are replaced.
     */
    private static class LanguageContext extends ContextWrapper {
        private Resources resources;

        LanguageContext(Context base) {
            super(base);
        }

        @Override
        public Resources getResources() {
            return resources != null ? resources : super.getResources();
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
