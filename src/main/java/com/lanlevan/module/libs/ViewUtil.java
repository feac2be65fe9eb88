/*
 * Opens and closes the soft keyboard for a given view through InputMethodManager.
 */
package com.lanlevan.module.libs;

import android.content.Context;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtil {

    /**
     * Focuses the view and opens the keyboard for it once the view's window can take it.
     */
    public static void showSoftKeyboard(final View view, final ResultReceiver resultReceiver) {
        view.requestFocus();
        // Posted 200 ms after the focus request through the view's message queue, so it runs after
        // focus has moved; any result goes to resultReceiver.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT, resultReceiver);
            }
        }, 200);
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides whatever keyboard is open for the view's window, whichever view there has focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
