package com.lanlevan.max;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlevan.max.ui.ActivityLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.camera.CameraStandIn;
import standin.web.WebStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host driver: starts the app on Robolectric as a phone would, with the camera and web stand-ins
 * on 127.0.0.1, and applies the user's actions from the file named by -Dactions, one a line:
 * <pre>
 *   tap ID            tap the view with that id name
 *   type ID TEXT      type TEXT into the field with that id name
 *   row N             tap row N (from 0) of the first list on top
 *   back              press back
 *   wait N            let N seconds pass
 * </pre>
 * After each step it prints the window on top and writes a screenshot under target/screens/.
 * Run with {@code mvn -q test -Dtest=StartApp [-Dactions=FILE]}; the plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int step;

    @Test
    public void start() throws Exception {
        CameraStandIn camera = new CameraStandIn();
        camera.start();
        WebStandIn web = WebStandIn.start(new File("stubs/web"));
        try {
            TestPhone.onWifi("HomeWifi");
            // the phone's shared storage, where the app copies its panorama and tracking box
            new File("/sdcard").mkdirs();
            File[] old = new File("target/screens").listFiles();
            for (File f : old == null ? new File[0] : old) f.delete();
            Intent launch = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), ActivityLaunch.class);
            push(Robolectric.buildActivity(ActivityLaunch.class, launch), -1);
            show("launch");
            follow(5);
            show("start");
            String actions = System.getProperty("actions", "");
            if (actions.isEmpty()) return;
            for (String line : Files.readAllLines(new File(actions).toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                try {
                    apply(line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                follow(1);
                show(line);
            }
        } finally {
            camera.stop();
            web.stop();
        }
    }

    private void apply(String line) {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "tap":
                find(w[1]).performClick();
                break;
            case "type":
                ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "row":
                tapRow(Integer.parseInt(w[1]));
                break;
            case "back":
                Dialog dialog = topDialog();
                if (dialog != null) dialog.onBackPressed();
                else top().onBackPressed();
                break;
            case "wait":
                follow(Double.parseDouble(w[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown action: " + w[0]);
        }
    }

    private View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.lanlevan.max");
        View v = id == 0 ? null : topWindow().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName + " on top");
        return v;
    }

    private void tapRow(int n) {
        View list = firstList(topWindow());
        if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
            if (holder == null) throw new IllegalArgumentException("no row " + n);
            holder.itemView.performClick();
        } else if (list instanceof AbsListView) {
            AbsListView lv = (AbsListView) list;
            lv.performItemClick(lv.getChildAt(n - lv.getFirstVisiblePosition()), n, lv.getItemIdAtPosition(n));
        } else {
            throw new IllegalArgumentException("no list on top");
        }
    }

    private View firstList(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof RecyclerView || v instanceof AbsListView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The root view of what is on top: a popup, a dialog, or the top activity. */
    private View topWindow() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) return popup.getContentView().getRootView();
        Dialog dialog = topDialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private void push(ActivityController<? extends Activity> controller, int requestCode) {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        controller.get().getIntent().putExtra("_requestCode", requestCode);
        TestPhone.shareWifi(controller.get());
        // one task: only the first screen is its root, so back finishes the others
        shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty());
        stack.add(controller);
        controller.setup();
    }

    /** Lets the app run for the given seconds, doing the phone's part as it goes. */
    private void follow(double seconds) {
        TestPhone.runUntil(seconds, () -> {
            if (stack.isEmpty()) return true;
            grantPermissions();
            startActivities();
            finishActivities();
            return stack.isEmpty();
        });
    }

    /** The user taps Allow on a permission request. */
    private void grantPermissions() {
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || activity.getIntent().getBooleanExtra("_asked", false)) return;
        activity.getIntent().putExtra("_asked", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void startActivities() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(c.get()).getNextStartedActivityForResult()) != null) started.add(next);
        }
        // the application records every start too; those not made by a screen come from its context
        Intent fromApp;
        List<Intent> fromContext = new ArrayList<>();
        while ((fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) fromContext.add(fromApp);
        for (ShadowActivity.IntentForResult next : started) {
            for (int i = 0; i < fromContext.size(); i++) {
                if (fromContext.get(i).filterEquals(next.intent)) {
                    fromContext.remove(i);
                    break;
                }
            }
            start(next.intent, next.requestCode);
        }
        for (Intent intent : fromContext) start(intent, -1);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            System.out.println("  (system screen " + intent.getAction() + " opened and closed)");
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            push(Robolectric.buildActivity(cls, intent), requestCode);
        } catch (ClassNotFoundException e) {
            System.out.println("! no activity " + intent.getComponent());
        }
    }

    private void finishActivities() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            Activity activity = c.get();
            if (!activity.isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (i == 0 && !stack.isEmpty()) shadowOf(stack.get(0).get()).setIsTaskRoot(true);
            if (wasTop) c.pause();
            c.stop().destroy();
            int requestCode = activity.getIntent().getIntExtra("_requestCode", -1);
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (requestCode >= 0) {
                    shadowOf(below.get()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                below.restart().resume();
            }
        }
    }

    /** Prints the window on top and writes its screenshot. */
    private void show(String what) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("== the app has closed");
            return;
        }
        View root = topWindow();
        View screen = top().getWindow().getDecorView();
        System.out.println("== " + top().getClass().getSimpleName() + (root != screen ? (topDialog() != null ? " + dialog" : " + popup") : ""));
        List<String> lines = new ArrayList<>();
        describe(root, lines);
        for (String l : lines) System.out.println("   " + l);
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (root != screen) {
            canvas.translate(Math.max(0, (screen.getWidth() - root.getWidth()) / 2f), Math.max(0, (screen.getHeight() - root.getHeight()) / 2f));
            root.draw(canvas);
        }
        String name = String.format("%02d-%s.png", step++, what.replaceAll("[^A-Za-z0-9]+", "_"));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: target/screens/" + name);
    }

    private void describe(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() != View.NO_ID && v.getId() > 0x7f000000) {
            String line = v.getResources().getResourceEntryName(v.getId()) + " " + v.getClass().getSimpleName();
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) line += " \"" + ((TextView) v).getText() + "\"";
            if (v instanceof Checkable) line += ((Checkable) v).isChecked() ? " [checked]" : " [ ]";
            if (!v.isEnabled()) line += " (disabled)";
            out.add(line);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
