/*
 * Converts between dp, sp and pixels and reports screen dimensions, reading the display metrics of
 * the application context on every call. The unit conversions add 0.5 before truncating to int, so
 * positive results round to the nearest whole number. getScreenMetrics and getScreenSize take
 * their sizes from different sources, Resources display metrics and the default Display.
 * getScreenRate builds on the former.
 */
package com.lanlevan.max.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.lanlevan.max.application.F8Application;

/*********************************************************************************
 ** 屏幕工具类
 *********************************************************************************/
public class DisplayUtil {

    private static final String TAG = "DisplayUtil";

    public static int dip2px(float dpValue) {
        final float scale = F8Application.getAppContext().getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which truncates to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        final float scale = F8Application.getAppContext().getResources().getDisplayMetrics().density;
        // Example: 28 px at density 2.75 gives 10.18 + 0.5 = 10.68, which truncates to 10 dp. A
        // round trip through dip2px and back can therefore shift by rounding.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(float sp) {
        // Uses scaledDensity, which folds in the user's font-size setting, so the result changes
        // when that setting changes.
        final float scale = F8Application.getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 获取屏幕尺寸与密度.
     *
     * @return 屏幕宽高（像素）
     */
    public static Point getScreenMetrics() {
        DisplayMetrics dm = F8Application.getAppContext().getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;
        Log.i(TAG, "Screen---Width = " + mScreenWidth + " Height = " + mScreenHeight + " densityDpi = " + dm.densityDpi);
        return new Point(mScreenWidth, mScreenHeight);
    }

    /**
     * Reads the size from the WindowManager's default display rather than from Resources metrics,
     * so it can differ from getScreenMetrics.
     */
    public static Point getScreenSize() {
        WindowManager windowManager = (WindowManager) F8Application.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        int width = size.x;
        int height = size.y;
        return new Point(width, height);
    }

    /**
     * @return 获取屏幕画面的高宽比例（height/width）
     */
    public static float getScreenRate() {
        Point screen = getScreenMetrics();
        float H = screen.y;
        float W = screen.x;
        // Float division, so a zero width yields Infinity or NaN rather than an exception.
        // Example: 2340 / 1080 ≈ 2.1667.
        float screenRate = H / W;
        return screenRate;
    }
}
