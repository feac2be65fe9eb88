/*
 * Robolectric tests of what application start leaves in place: the SDK holds the application, the
 * image loader is initialised, the cache directory exists, and the version is known. The language
 * test starts under a Hong Kong Chinese system locale, reads the language chosen from it, then
 * saves another choice. It checks that this choice survives a new AppLanguageState and a
 * configuration change.
 */
package com.lanlevan.module.app;

import android.content.res.Configuration;

import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.module.libs.FileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** F8Application, the manifest's application, has run onCreate and so init() before each test. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRunsInitThroughToTheSdk() {
        F8Application app = (F8Application) RuntimeEnvironment.getApplication();
        assertSame(app, MaxSdk.getApplication());
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(FileUtil.getCacheDir().isDirectory());
        assertEquals("1.0.0", DTBaseApplication.getAppVersion());
    }

    @Test
    @Config(qualifiers = "zh-rHK")
    public void firstStartTakesLanguageFromSystemThenTheSavedOneIsKept() {
        assertEquals(EnumLanguage.TAIWAN, AppLanguageState.getInstance().getLanguage());
        assertEquals("TW", DTBaseApplication.getAppContext().getResources().getConfiguration().locale.getCountry());

        AppLanguageState.getInstance().setLanguage(EnumLanguage.FRANCE);
        // A newly built AppLanguageState reads the same choice, so the setting is stored rather
        // than held only in the singleton.
        assertEquals(EnumLanguage.FRANCE, new AppLanguageState().getLanguage());
        // Set again over the Chinese system locale whenever the configuration changes.
        RuntimeEnvironment.getApplication().onConfigurationChanged(new Configuration());
        assertEquals(EnumLanguage.FRANCE, AppLanguageState.getInstance().getLanguage());
        // After the configuration change, the app's resources use French again instead of the
        // Chinese system locale.
        assertEquals("fr", DTBaseApplication.getAppContext().getResources().getConfiguration().locale.getLanguage());
    }
}
