/*
 * Shows toasts through one shared static Toast, so a new message cancels the one on screen instead
 * of queuing behind it. Every show method ends in showToast, and the int overloads resolve a
 * string resource first.
 */
package com.lanlevan.max.utils;

import android.content.Context;
import android.widget.Toast;

/*********************************************************************************
 ** Toast工具类
 *********************************************************************************/

public class ToastUtil {
    /**
     * Holds the most recent Toast so that the next call can cancel it. It keeps a reference to the
     * context it was created with.
     */
    private static Toast mToast;

    public static void showToast(Context context, String s, int length) {
        cancelToast();
        // The toast is created with null text and the message set afterwards. setText only works
        // on a toast built by makeText.
        mToast = Toast.makeText(context, null ,  length);
        mToast.setText(s);
        mToast.show();
    }

    public static void showToastShort(Context context, String s){
        showToast(context, s, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(Context context, int stringId){
        showToastShort(context, context.getString(stringId));
    }

    public static void showToastLong(Context context, String s){
        showToast(context, s, Toast.LENGTH_LONG);
    }

    public static void showToastLong(Context context, int stringId){
        showToastLong(context, context.getString(stringId));
    }

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
