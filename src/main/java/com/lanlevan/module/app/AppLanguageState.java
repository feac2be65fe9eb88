package com.lanlevan.module.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the language chosen for the app in SharedPreferences and applies it to resources.
 */
public class AppLanguageState {

    private static final String PREFERENCES_NAME = "app_language";
    private static final String KEY_LANGUAGE = "language";

    private static AppLanguageState instance;

    public static synchronized AppLanguageState getInstance() {
        if (instance == null)
            instance = new AppLanguageState();
        return instance;
    }

    AppLanguageState() {
    }

    /**
     * The saved language, AUTO while none was saved.
     */
    public EnumLanguage getLanguage() {
        return EnumLanguage.valueOf(preferences().getInt(KEY_LANGUAGE, EnumLanguage.AUTO.value));
    }

    /**
     * Saves the language and sets it on the application's resources and on getAppContext(), also
     * when it is unchanged.
     */
    @SuppressWarnings("deprecation")
    public void setLanguage(EnumLanguage language) {
        preferences().edit().putInt(KEY_LANGUAGE, language.value).apply();

        Resources resources = DTBaseApplication.getAppContext().getApplicationContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(getLocale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        DTBaseApplication.initLanguageContext();
    }

    /**
     * base with its configuration set to the language.
     */
    public static Context attachBaseContext(Context base, EnumLanguage language) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(getLocale(language));
        return base.createConfigurationContext(configuration);
    }

    /**
     * TAIWAN is traditional Chinese; AUTO follows the system.
     */
    static Locale getLocale(EnumLanguage language) {
        switch (language) {
            case CHINESE:
                return Locale.SIMPLIFIED_CHINESE;
            case TAIWAN:
                return Locale.TRADITIONAL_CHINESE;
            case ENGLISH:
                return Locale.ENGLISH;
            case FRANCE:
                return Locale.FRENCH;
            default:
                return Resources.getSystem().getConfiguration().locale;
        }
    }

    private SharedPreferences preferences() {
        return DTBaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
