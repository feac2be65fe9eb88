/*
 * Shows short or long toasts through one shared instance, and every public method ends in show,
 * which cancels the previous toast before it makes and shows the next. getInstance must run before
 * each use, because it sets the Resources that turn ids into text. The instance is built once, and
 * it keeps the application context of the first caller.
 */
package com.lanlevan.max.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.Toast;

/**
 * App-wide toast. A new toast replaces the one showing. Resource ids are resolved through the
 * Context last passed to getInstance, so the app language chosen for the activity applies; the
 * toast itself is shown through the application context.
 */
public class DTToast {

    public enum EnumPosition {
        Top, Middle, Bottom
    }

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static DTToast instance;

    private final Context appContext;
    private Resources resources;
    private Toast toast;

    private DTToast(Context context) {
        appContext = context.getApplicationContext();
    }

    public static DTToast getInstance(Context context) {
        if (instance == null) {
            instance = new DTToast(context);
        }
        // Runs on every call, not only the first, so a caller that skips getInstance gets ids
        // resolved with the previous caller's resources.
        instance.resources = context.getResources();
        return instance;
    }

    public void shortShow(int resId) {
        show(resources.getString(resId), Toast.LENGTH_SHORT, EnumPosition.Bottom);
    }

    public void shortShow(String text) {
        show(text, Toast.LENGTH_SHORT, EnumPosition.Bottom);
    }

    public void shortShow(int resId, EnumPosition position) {
        show(resources.getString(resId), Toast.LENGTH_SHORT, position);
    }

    public void shortShow(String text, EnumPosition position) {
        show(text, Toast.LENGTH_SHORT, position);
    }

    public void longShow(int resId) {
        show(resources.getString(resId), Toast.LENGTH_LONG, EnumPosition.Bottom);
    }

    public void longShow(String text) {
        show(text, Toast.LENGTH_LONG, EnumPosition.Bottom);
    }

    public void longShow(int resId, EnumPosition position) {
        show(resources.getString(resId), Toast.LENGTH_LONG, position);
    }

    private void show(String text, int duration, EnumPosition position) {
        // toast is null only before the first show; after that, each call cancels the earlier
        // toast so a burst of calls leaves only the latest text.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(appContext, text, duration);
        // Bottom sets no gravity and keeps the platform's placement. Top keeps the toast's default
        // vertical offset, measured down from the top edge. Middle centres it with zero offsets.
        if (position == EnumPosition.Top) {
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, toast.getYOffset());
        } else if (position == EnumPosition.Middle) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
