package com.lanlevan.max.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;
import com.lanlevan.max.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.camera.CameraStandIn;

/**
 * The phone on Wi-Fi with the home screen open (after the guide, newsletter prompt answered "later"),
 * connected to the camera stand-in; open() taps the home screen's preview button.
 */
public abstract class PreviewScreen {
    protected CameraStandIn camera;
    protected ActivityController<ActivityMain> main;
    protected ActivityController<? extends FragmentActivity> preview;

    @Before
    public void connect() throws Exception {
        // the app's camera state outlives a test: each starts as after a first launch
        CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.CAPTURE);
        camera = new CameraStandIn();
        camera.start();
        TestPhone.onWifi("HomeWifi");
        main = Robolectric.buildActivity(ActivityMain.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("is_show_guide", true)).setup();
        TestPhone.run(1);
        dialogWith(R.string.later).findViewById(R.id.tv_choose_2).performClick();
        assertTrue(TestPhone.connectCamera());
    }

    @After
    public void disconnect() {
        if (preview != null) preview.pause().stop().destroy();
        main.destroy();
        CameraManager.getInstance().getCameraHeartBeat().stopHeartBeat();
        MaxSdk.getInstance().destroy();
        camera.stop();
    }

    protected void open() {
        main.get().findViewById(R.id.iv_connect).performClick();
        open(ActivityPreview2.class, shadowOf(main.get()).getNextStartedActivity());
    }

    protected void open(Class<? extends FragmentActivity> screen, Intent intent) {
        main.pause().stop();
        preview = Robolectric.buildActivity(screen, intent).setup();
        TestPhone.run(2);
    }

    protected <T extends View> T view(int id) {
        return preview.get().findViewById(id);
    }

    protected void tap(int id) {
        view(id).performClick();
        TestPhone.run(1);
    }

    /** Taps item n of a HorizontalModeSelector in the shown settings tab. */
    protected void choose(int selectorId, int n) {
        ((ViewGroup) ((ViewGroup) view(selectorId)).getChildAt(0)).getChildAt(n).performClick();
        TestPhone.run(1);
    }

    /** Drags a slider of the shown settings tab to the given position and lets go. */
    protected void slide(int seekBarId, int progress) {
        SeekBar bar = view(seekBarId);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
        TestPhone.run(1);
    }

    /** Starts recording from photo mode, as the user does: video mode, then the shutter. */
    protected void startRecording() {
        tap(R.id.rb_video);
        TestPhone.run(1);
        tap(R.id.iv_capture);
        assertTrue(TestPhone.runUntil(5, () -> view(R.id.rl_record_time).getVisibility() == View.VISIBLE));
    }

    protected JsonObject stored(String group) {
        return camera.config().getAsJsonObject(group);
    }

    /** Whether the text was shown in a toast or in any dialog since the test began. */
    protected boolean shown(int stringId) {
        return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(stringId)) || dialogWith(stringId) != null;
    }

    /** The last dialog shown that holds the text, or null. */
    protected static View dialogWith(int stringId) {
        String text = RuntimeEnvironment.getApplication().getString(stringId);
        View found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (has(d.getWindow().getDecorView(), text)) found = d.getWindow().getDecorView();
        }
        return found;
    }

    private static boolean has(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
