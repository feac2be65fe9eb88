/*
 * Shows an icon and a message in a centred dialog that closes on an outside touch or by itself.
 * The setters are chainable, and show() arms a timer on the content view that calls dismiss. The
 * Runnable is kept in one field so that each show can cancel the earlier timer before posting a
 * new one, which restarts the full delay.
 */
package com.lanlevan.max.widget;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.max.R;

/**
 * A success or failure icon with a message. Callers show it and keep no reference, so it closes
 * by itself after AUTO_DISMISS_MS, or on a touch outside.
 */
public class DTTipWithIconDialog extends DTDialog {

    private static final long AUTO_DISMISS_MS = 2000;

    private ImageView ivState;
    private TextView tvMessage;

    /**
     * One instance per dialog, so removeCallbacks in show() can find and cancel exactly this task.
     */
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public DTTipWithIconDialog(FragmentActivity activity, int themeResId) {
        super(activity, themeResId);
        setContentView(R.layout.widget_tip_with_icon_dialog);
        ivState = (ImageView) getContentView().findViewById(R.id.iv_tip_state);
        tvMessage = (TextView) getContentView().findViewById(R.id.tv_tip_message);
        setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
    }

    public DTTipWithIconDialog updataMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public DTTipWithIconDialog setState(boolean isSuccess) {
        ivState.setImageResource(isSuccess ? R.mipmap.widget_ic_tip_success : R.mipmap.widget_ic_tip_failure);
        return this;
    }

    @Override
    public void show() {
        super.show();
        View v = getContentView();
        // Without this, a second show within 2000 ms would let the earlier timer close the dialog
        // early.
        v.removeCallbacks(autoDismiss);
        v.postDelayed(autoDismiss, AUTO_DISMISS_MS);
    }
}
