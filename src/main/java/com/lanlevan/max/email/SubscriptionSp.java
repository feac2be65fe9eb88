/*
 * Stores the user's subscription state in one private SharedPreferences file: a subscribed flag, a
 * clicked flag, an app version string, a not-show-again flag and an email address. Nothing is
 * cached in the object; every getter reads the file and every setter writes it, so all callers see
 * the same values. EmailUtil sets the subscribed and clicked flags from its post results.
 */
package com.lanlevan.max.email;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlevan.max.application.F8Application;

public class SubscriptionSp {
    private static SubscriptionSp instance = null;
    private static final String KEY_SUBSCRIPTION = "subscription";
    private static final String KEY_CLICK_SUBSCRIPTION = "click_subscription";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_NOT_SHOW_AGAIN = "not_show_again";
    private static final String KEY_EMAIL_ADDRESS = "email_address";
    private static final String SP_NAME = "user_subscription";

    private SubscriptionSp() {
    }

    public static SubscriptionSp getInstance() {
        if (instance == null) {
            instance = new SubscriptionSp();
        }
        return instance;
    }

    /**
     * Fetched through the application context on every call; the same name and mode return the
     * same preferences file each time.
     */
    private SharedPreferences getPreferences() {
        Context context = F8Application.getAppContext();
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getSubscription() {
        return getPreferences().getBoolean(KEY_SUBSCRIPTION, false);
    }

    /**
     * commit() writes to disk synchronously, so each setter blocks its calling thread until the
     * write finishes.
     */
    public void setSubscription(boolean isSubscription) {
        getPreferences().edit().putBoolean(KEY_SUBSCRIPTION, isSubscription).commit();
    }

    public boolean getClickSubscription() {
        return getPreferences().getBoolean(KEY_CLICK_SUBSCRIPTION, false);
    }

    public void setClickSubscription(boolean isSubscription) {
        getPreferences().edit().putBoolean(KEY_CLICK_SUBSCRIPTION, isSubscription).commit();
    }

    /**
     * Returns an empty string when no version has been stored yet.
     */
    public String getAPPVersion() {
        return getPreferences().getString(KEY_APP_VERSION, "");
    }

    public void setAPPVersion(String appVersion) {
        getPreferences().edit().putString(KEY_APP_VERSION, appVersion).commit();
    }

    public boolean getNotShowAgain() {
        return getPreferences().getBoolean(KEY_NOT_SHOW_AGAIN, false);
    }

    public void setNotShowAgain(boolean notShow) {
        getPreferences().edit().putBoolean(KEY_NOT_SHOW_AGAIN, notShow).commit();

    }

    public String getEmail() {
        return getPreferences().getString(KEY_EMAIL_ADDRESS, "");
    }

    public void setEmail(String email) {
        getPreferences().edit().putString(KEY_EMAIL_ADDRESS, email).commit();
    }
}
