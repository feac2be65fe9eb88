/*
 * Creates a centered spinner dialog on the transparent style that neither outside touches nor the
 * back key can cancel, with no other behavior.
 */
package com.lanlevan.max.widget;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.lanlevan.max.R;

/**
 * describe：转圈圈对话框
 **/

public class DTProgressDialog extends DTDialog {

    public DTProgressDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity, R.style.dt_dialog_transparent);
        setContentView(R.layout.dialog_progress);
        setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
