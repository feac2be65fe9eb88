package com.lanlevan.max.ui;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;
import com.lanlevan.max.ui.setting.ActivitySetting;
import com.lanlevan.max.ui.setting.ActivitySettingAppUpgrade;
import com.lanlevan.max.upgrade.firmware.FirmwareUpdateInfo;
import com.lanlevan.max.widget.SpringScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.web.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityGuideTest {

    private WebStandIn web;

    @Before
    public void setUp() {
        // Storage permissions are granted before any activity is built, so the guide does not stop
        // to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (web != null) web.stop();
    }

    /**
     * Setting the class here lets callers pass a bare Intent that carries only the extras they
     * care about.
     */
    private static ActivityGuide open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), ActivityGuide.class);
        return Robolectric.buildActivity(ActivityGuide.class, intent).setup().get();
    }

    /**
     * Builds the android.resource URI from the package name and raw id, which is the form the
     * shadow player compares against its registered media.
     */
    private static DataSource video(int raw) {
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
    }

    @Test
    public void opensOnTheFirstPage() {
        ActivityGuide guide = open(new Intent());
        assertTrue(Seen.texts(guide.getWindow().getDecorView()).contains(Seen.string(R.string.guide_how_to_connect_camera)));
        assertTrue(guide.findViewById(R.id.point_1).isEnabled());
        assertFalse(((CheckBox) guide.findViewById(R.id.cb_show)).isChecked());
    }

    // A guide already seen in this app version is skipped; the firmware info is fetched all the same
    @Test
    public void seenGuideIsSkippedAfterFetchingFirmwareInfo() throws Exception {
        web = WebStandIn.start(new File("stubs/web"));
        // Marks "1.0.0" as the seen version in the guide_show preferences; the test expects this
        // to match the running app version, so the guide skips ahead to the home screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide_show", 0).edit().putString("app_version", "1.0.0").commit();
        ActivityGuide guide = open(new Intent());
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        // The default is true, so reading false proves that the skipping path set the extra to
        // false.
        assertFalse(main.getBooleanExtra(ActivityGuide.IS_SHOW_GUIDE, true));
        assertTrue(guide.isFinishing());
        // The firmware info is fetched in the background, so this polls for up to 20 units of test
        // time until it is stored in preferences.
        assertTrue(TestPhone.runUntil(20, () -> FirmwareUpdateInfo.getFwNetInfoInPreferences() != null));
    }

    // The third page plays the tutorial video
    @Test
    public void thirdPagePlaysTheVideo() {
        // Both clips are registered with a 60000 ms duration, so whichever one the guide picks can
        // be prepared by the shadow player.
        ShadowMediaPlayer.addMediaInfo(video(R.raw.guide_english), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(video(R.raw.guide_chinese), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the guide creates is recorded; the last one created is the one checked
        // below.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityGuide guide = open(new Intent());
        SpringScrollView pages = guide.findViewById(R.id.scrollview);
        // Scrolls one and a half page widths and then releases with ACTION_UP; the assertions
        // expect the scroll view to settle on the third page.
        pages.scrollTo(pages.getWidth() * 3 / 2, 0);
        pages.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Runs one unit of test time so that posted page-change and playback work can happen.
        TestPhone.run(1);

        assertTrue(guide.findViewById(R.id.point_3).isEnabled());
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // The default Robolectric locale is English, so the English clip is expected.
        assertEquals(video(R.raw.guide_english), shadowOf(player).getDataSource());
    }

    // "don't show again" skips the guide on the next start; unticked, it shows again
    @Test
    public void dontShowAgainBoxIsKept() {
        CheckBox box = open(new Intent()).findViewById(R.id.cb_show);
        box.setChecked(true);
        // The ticked state persists, so a freshly built guide finishes at once.
        assertTrue(open(new Intent()).isFinishing());
        // Unticking is done through the first activity's box, which shows that the saved value is
        // rewritten both ways.
        box.setChecked(false);
        assertFalse(open(new Intent()).isFinishing());
    }

    // Closing leads to the home screen, or just back when opened from the settings
    @Test
    public void closeLeadsHomeOrBack() {
        ActivityGuide guide = open(new Intent());
        guide.findViewById(R.id.iv_close).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(ActivityGuide.IS_SHOW_GUIDE, false));
        assertTrue(guide.isFinishing());

        // Setting IS_START_MAIN to false is how the settings entry is simulated; closing then only
        // finishes the guide.
        ActivityGuide fromSettings = open(new Intent().putExtra(ActivityGuide.IS_START_MAIN, false));
        fromSettings.findViewById(R.id.iv_close).performClick();
        assertNull(shadowOf(fromSettings).getNextStartedActivity());
        assertTrue(fromSettings.isFinishing());
    }

    // The settings button opens the settings
    @Test
    public void settingsButtonOpensSettings() {
        ActivityGuide guide = open(new Intent());
        guide.findViewById(R.id.iv_setting).performClick();
        // Settings is started for a result, so it is read from the for-result queue and not from
        // getNextStartedActivity.
        ShadowActivity.IntentForResult settings = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(ActivitySetting.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(1000, settings.requestCode);
    }

    // A newer app version is offered; "view" opens the upgrade screen
    @Test
    public void newerAppVersionIsOffered() throws Exception {
        web = WebStandIn.start(new File("stubs/web"));
        ActivityGuide guide = open(new Intent());
        assertTrue(TestPhone.runUntil(20, () -> Seen.dialogWith(R.string.app_new_version) != null));
        Seen.tap(R.string.app_new_version, R.id.bt_ok);
        ShadowActivity.IntentForResult upgrade = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(ActivitySettingAppUpgrade.class.getName(), upgrade.intent.getComponent().getClassName());
        assertTrue(upgrade.intent.getBooleanExtra("is_new_version", false));
        assertEquals(1001, upgrade.requestCode);
    }
}
