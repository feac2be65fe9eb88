package com.lanlevan.max.ui.setting;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;
import com.lanlevan.max.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.camera.CameraStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone on the camera stand-in's Wi-Fi with the app connected (unless withCamera() says no); screens opened are closed after each test. */
abstract class CameraScreenTestBase {

    protected CameraStandIn camera;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens that need no camera leave the stand-in off. */
    boolean withCamera() {
        return true;
    }

    @Before
    public void connectCamera() throws Exception {
        if (!withCamera()) return;
        camera = new CameraStandIn();
        camera.start();
        TestPhone.onWifi("MAX_STANDIN");
        assertTrue(TestPhone.connectCamera());
    }

    @After
    public void closeScreensAndCamera() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        if (!withCamera()) return;
        CameraManager.getInstance().disconnectCamera();
        camera.stop();
    }

    /** Starts the screen as the system does; it is then the phone's top activity. */
    <T extends Activity> T open(Class<T> screen) {
        return launch(screen).get();
    }

    <T extends Activity> ActivityController<T> launch(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
        opened.add(controller);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = controller.get().getComponentName();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return controller;
    }

    /** The row of a list screen at this position, once laid out. */
    static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TestPhone.runUntil(5, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The title of the dialog on top, "" when none. */
    static String dialogTitle() {
        Dialog dialog = dialog();
        View title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.title);
        return title == null ? "" : ((TextView) title).getText().toString();
    }

    /** Taps a button of the dialog on top. */
    static void tap(int button) {
        dialog().findViewById(button).performClick();
        TestPhone.run(0.1);
    }
}
