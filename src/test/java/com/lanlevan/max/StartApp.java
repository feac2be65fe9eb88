package com.lanlevan.max;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevan.f8sdk.connection.SocketManager;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.widget.HorizontalModeSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

import standin.camera.CameraStandIn;
import standin.web.WebStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host driver: starts the app on Robolectric as a phone would, with the camera and web stand-ins
 * on 127.0.0.1, and applies the user's actions from the file named by -Dactions, one a line:
 * <pre>
 *   tap ID            tap the view with that id name
 *   type ID TEXT      type TEXT into the field with that id name
 *   row N             tap row N (from 0) of the first list on top, or item N of the popup on top
 *   pick ID N         tap item N of the mode selector with that id name
 *   slide ID N        drag the seek bar with that id name to N
 *   swipe ID DIR      swipe the view with that id name up, down, left or right
 *   wifi SSID         join the Wi-Fi network with that SSID
 *   back              press back
 *   wait N            let N seconds pass
 * </pre>
 * After each step it prints the window on top and the toasts shown, and writes a screenshot under
 * target/screens/. -Dlaunch=ActivityGuide or ActivityEditIP launches that screen instead of
 * ActivityLaunch; -Ddiscovery=true starts the camera stand-in with its UDP discovery.
 * Run with {@code mvn -q test -Dtest=StartApp [-Dactions=FILE]}; the plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartApp.PhoneBack.class)
public class StartApp {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Screens given the phone's Wi-Fi; a screen recreated for a language change is a new one. */
    private final Set<Activity> onPhoneWifi = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Every screen seen, until the phone has cleaned up after its destruction (a recreated one included). */
    private final Set<Activity> screens = Collections.newSetFromMap(new IdentityHashMap<>());
    private int step;
    private int toastsShown;

    /** Back as the system does it: the screen is asked to finish itself (Robolectric's own back skips its finish()). */
    @Implements(Activity.class)
    public static class PhoneBack extends ShadowActivity {
        @Implementation
        protected void onBackPressed() {
            realActivity.finish();
        }
    }

    @Test
    public void start() throws Exception {
        CameraStandIn camera = Boolean.getBoolean("discovery") ? new CameraStandIn(12006, 8554, 37810) : new CameraStandIn();
        camera.start();
        WebStandIn web = WebStandIn.start(new File("stubs/web"));
        try {
            TestPhone.onWifi("HomeWifi");
            // the system's lasting word on Wi-Fi, which each receiver gets when it registers
            Context app = RuntimeEnvironment.getApplication();
            app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // the phone plays each video it is given, the app's clips being a second long; a seek
            // before a player has anything loaded comes to nothing, as on a phone
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("nothing")));
            // the phone's shared storage, where the app copies its panorama and tracking box
            new File("/sdcard").mkdirs();
            File[] old = new File("target/screens").listFiles();
            for (File f : old == null ? new File[0] : old) f.delete();
            Class<? extends Activity> first = Class.forName("com.lanlevan.max.ui." + System.getProperty("launch", "ActivityLaunch")).asSubclass(Activity.class);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), first);
            push(Robolectric.buildActivity(first, launch), -1);
            show("launch");
            follow(5);
            show("start");
            String actions = System.getProperty("actions", "");
            if (actions.isEmpty()) return;
            for (String line : Files.readAllLines(new File(actions).toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                if (stack.isEmpty()) break;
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
            case "pick":
                View selector = find(w[1]);
                View item = selector instanceof HorizontalModeSelector ? ((ViewGroup) ((ViewGroup) selector).getChildAt(0)).getChildAt(Integer.parseInt(w[2])) : null;
                if (item == null) throw new IllegalArgumentException("no item " + w[2] + " in " + w[1]);
                item.performClick();
                break;
            case "slide":
                slide(find(w[1]), Integer.parseInt(w[2]));
                break;
            case "swipe":
                swipe(find(w[1]), w[2]);
                break;
            case "wifi":
                joinWifi(w[1]);
                break;
            case "back":
                Dialog dialog = topDialog();
                if (dialog != null) dialog.onBackPressed();
                else top().onBackPressed();
                break;
            case "wait":
                // the app's clock keeps pace with the real one, which the camera's and the app's threads go by
                long until = System.nanoTime() + (long) (Double.parseDouble(w[1]) * 1e9);
                while (System.nanoTime() < until && !stack.isEmpty()) {
                    follow(0.1);
                    LockSupport.parkNanos(Math.min(80000000L, until - System.nanoTime()));
                }
                break;
            default:
                throw new IllegalArgumentException("unknown action: " + w[0]);
        }
    }

    private View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.lanlevan.max");
        View v = id == 0 ? null : topWindow().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName + " on top");
        if (!v.isShown()) throw new IllegalArgumentException(idName + " is not shown");
        return v;
    }

    /** A finger on the bar's track at N: the bar takes it as a drag from the user, start to stop. */
    private void slide(View bar, int n) {
        if (!(bar instanceof SeekBar)) throw new IllegalArgumentException("not a seek bar");
        SeekBar seekBar = (SeekBar) bar;
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float x = seekBar.getPaddingLeft() + track * (n - seekBar.getMin()) / (float) (seekBar.getMax() - seekBar.getMin());
        touch(seekBar, x, seekBar.getHeight() / 2f, x, seekBar.getHeight() / 2f);
    }

    /** A finger moving across two thirds of the view in that direction. */
    private void swipe(View v, String direction) {
        float w = v.getWidth(), h = v.getHeight(), dx = 0, dy = 0;
        switch (direction) {
            case "left": dx = -w * 2 / 3; break;
            case "right": dx = w * 2 / 3; break;
            case "up": dy = -h * 2 / 3; break;
            case "down": dy = h * 2 / 3; break;
            default: throw new IllegalArgumentException("no direction " + direction);
        }
        touch(v, w / 2 - dx / 2, h / 2 - dy / 2, w / 2 + dx / 2, h / 2 + dy / 2);
    }

    /** Down at the first point, ten moves to the second, up there. */
    private void touch(View v, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            MotionEvent event = MotionEvent.obtain(down, down + i * 16L, action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0);
            v.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The phone leaves its network and joins this one; the system tells the app as it goes. */
    private void joinWifi(String ssid) {
        if (CameraManager.checkCameraConnectedBySsid(ssid) && SocketManager.wifiDirectPath.equals(SocketManager.getPathCamera())) {
            // on the camera's Wi-Fi the app dials its fixed address, which is no machine here
            throw new IllegalArgumentException("the app points at " + SocketManager.wifiDirectPath + ": start with -Dlaunch=ActivityEditIP and type 127.0.0.1 first");
        }
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.DISCONNECTED));
        follow(1);
        TestPhone.onWifi(ssid);
        onPhoneWifi.clear();
        shareWifi();
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.COMPLETED));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Once a screen is destroyed, a receiver still registered on it, or on a context it wraps, is removed (a phone logs it as leaked). */
    private void removeLeakedReceivers() {
        for (Activity screen : new ArrayList<>(screens)) {
            if (!screen.isDestroyed()) continue;
            screens.remove(screen);
            Set<Context> contexts = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Context c = screen; c != null; c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null) contexts.add(c);
            for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (contexts.contains(w.context)) w.context.unregisterReceiver(w.broadcastReceiver);
            }
        }
    }

    private void shareWifi() {
        for (ActivityController<? extends Activity> c : stack) {
            screens.add(c.get());
            if (onPhoneWifi.add(c.get())) TestPhone.shareWifi(c.get());
        }
    }

    private void tapRow(int n) {
        View list = firstList(topWindow());
        PopupWindow popup = topPopup();
        if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
            if (holder == null) throw new IllegalArgumentException("no row " + n);
            holder.itemView.performClick();
        } else if (list instanceof AbsListView) {
            AbsListView lv = (AbsListView) list;
            lv.performItemClick(lv.getChildAt(n - lv.getFirstVisiblePosition()), n, lv.getItemIdAtPosition(n));
        } else if (popup != null && popup.getContentView() instanceof ViewGroup) {
            View item = ((ViewGroup) popup.getContentView()).getChildAt(n);
            if (item == null) throw new IllegalArgumentException("no row " + n);
            item.performClick();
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

    private PopupWindow topPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** The root view of what is on top: a popup, a dialog, or the top activity. */
    private View topWindow() {
        PopupWindow popup = topPopup();
        if (popup != null) return popup.getContentView().getRootView();
        Dialog dialog = topDialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private void push(ActivityController<? extends Activity> controller, int requestCode) {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        controller.get().getIntent().putExtra("_requestCode", requestCode);
        onPhoneWifi.add(controller.get());
        TestPhone.shareWifi(controller.get());
        // one task: only the first screen is its root, so back finishes the others
        shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty());
        stack.add(controller);
        controller.setup();
    }

    /** Lets the app run for the given seconds, doing the phone's part as it goes. */
    private void follow(double seconds) {
        TestPhone.runUntil(seconds, () -> {
            removeLeakedReceivers();
            if (stack.isEmpty()) return true;
            shareWifi();
            grantPermissions();
            startActivities();
            finishActivities();
            if (stack.isEmpty()) return true;
            // the system's list of running tasks: the app's one task, with its screen on top
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top().getComponentName();
            shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
            return false;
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
        List<ActivityController<? extends Activity>> starters = new ArrayList<>();
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(c.get()).getNextStartedActivityForResult()) != null) {
                started.add(next);
                starters.add(c);
            }
        }
        // the application records every start too; those not made by a screen come from its context
        Intent fromApp;
        List<Intent> fromContext = new ArrayList<>();
        while ((fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) fromContext.add(fromApp);
        for (int s = 0; s < started.size(); s++) {
            ShadowActivity.IntentForResult next = started.get(s);
            for (int i = 0; i < fromContext.size(); i++) {
                if (fromContext.get(i).filterEquals(next.intent)) {
                    fromContext.remove(i);
                    break;
                }
            }
            start(next.intent, next.requestCode, starters.get(s));
        }
        for (Intent intent : fromContext) start(intent, -1, null);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode, ActivityController<? extends Activity> starter) {
        if (intent.getComponent() == null) {
            System.out.println("  (system screen " + intent.getAction() + " opened and closed)");
            if (requestCode >= 0 && starter != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                // the user comes back from it: the screen that asked gets no result (permissions are answered above)
                boolean onTop = starter == stack.get(stack.size() - 1);
                if (onTop) starter.pause().stop();
                shadowOf(starter.get()).receiveResult(intent, Activity.RESULT_CANCELED, null);
                if (onTop) starter.restart().resume();
            }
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
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("   toast \"" + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text") + "\"");
        }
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
            if (v instanceof WebView) line += " " + shadowOf((WebView) v).getLastLoadedUrl();
            out.add(line);
        } else if (v instanceof WebView) {
            // a web view built in code, e.g. a page of a web fragment
            out.add("WebView " + shadowOf((WebView) v).getLastLoadedUrl());
        } else if (v.getId() == View.NO_ID && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // a list row, a popup item, or an item of a mode selector, where the selected one is marked
            boolean inSelector = v.getParent().getParent() instanceof HorizontalModeSelector;
            out.add("  \"" + ((TextView) v).getText() + "\"" + (inSelector && v.isSelected() ? " [selected]" : ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
