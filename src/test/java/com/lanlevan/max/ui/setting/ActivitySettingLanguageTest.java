/*
 * Tests the language picker without a camera. The current language's row starts checked. Picking
 * another language stores it in AppLanguageState and switches the application locale. It also
 * recreates an ActivitySetting that was already open underneath, with its texts in the new
 * language.
 */
package com.lanlevan.max.ui.setting;

import android.app.Activity;
import android.view.View;

import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;
import com.lanlevan.module.app.AppLanguageState;
import com.lanlevan.module.app.EnumLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingLanguageTest extends CameraScreenTestBase {

    /**
     * The language screen needs no camera, so this answers false to the base class.
     */
    @Override
    boolean withCamera() {
        return false;
    }

    @Test
    public void opensWithTheAppLanguageChecked() {
        Activity screen = open(ActivitySettingLanguage.class);
        assertEquals("Français", text(row(screen, 3), R.id.tv_title));
        // Row 3 is Français, and the check mark starts on row 2, the app's current language.
        assertEquals(View.VISIBLE, row(screen, 2).findViewById(R.id.iv_selected).getVisibility());
    }

    // The language picked is kept and announced; the settings screen below is rebuilt in it, its texts in that language
    @Test
    public void pickedLanguageIsKeptAndAnnounced() {
        // launch keeps the controller, so setting.get() later returns the recreated instance, not
        // the destroyed one held in before.
        ActivityController<ActivitySetting> setting = launch(ActivitySetting.class);
        ActivitySetting before = setting.get();
        Activity screen = open(ActivitySettingLanguage.class);
        row(screen, 3).performClick();
        // A short run of the main loop lets the language change reach the settings screen and
        // recreate it.
        TestPhone.run(0.1);
        assertEquals(EnumLanguage.FRANCE, AppLanguageState.getInstance().getLanguage());
        // The locale is read from the application's resources, so the switch applies to the whole
        // app, not just this screen.
        assertEquals("fr", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        assertTrue(before.isDestroyed());
        // On the rebuilt screen both the value and the row's own title are in French.
        assertEquals("Français", text(setting.get().findViewById(R.id.setting_lauguage), R.id.tv_value));
        assertEquals("Langue", text(setting.get().findViewById(R.id.setting_lauguage), R.id.tv_title));
    }
}
