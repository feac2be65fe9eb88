/*
 * Builds a centered progress dialog on the transparent style that cannot be cancelled, with a
 * message line that callers fill through chained setText calls.
 */
package com.lanlevan.max.widget;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.max.R;

public class DTMessageProgressDialog extends DTDialog {

    private TextView tvMessage;

    public DTMessageProgressDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity, R.style.dt_dialog_transparent);
        setContentView(R.layout.dialog_message_progress);
        setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tvMessage = (TextView) getContentView().findViewById(R.id.tv_message);
    }

    /**
     * Makes the message view visible before setting its text, then returns this dialog so calls
     * can be chained.
     */
    public DTMessageProgressDialog setText(String message) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
        return this;
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public DTMessageProgressDialog setText(int resId) {
        String content = getContext().getResources().getString(resId);
        return setText(content);
    }
}
