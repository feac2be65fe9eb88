/*
 * A title-less dialog with a transparent window background, inflated from a layout, whose tip text
 * starts hidden. setWidthPercentage sizes the window, and setTip sets the text and shows or hides
 * it.
 */
package com.lanlevan.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanlevan.module.R;

/**
 * Spinner with an optional tip below it.
 */
public class DTProgressDialog extends Dialog {

    private final TextView tipView;

    public DTProgressDialog(Context context) {
        super(context);
        // Must come before setContentView; the window rejects feature requests once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.module_dialog_progress);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipView = (TextView) findViewById(R.id.module_progress_tip);
        tipView.setVisibility(View.GONE);
    }

    /**
     * Dialog width as a fraction of the screen width.
     */
    public void setWidthPercentage(float percentage) {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px screen and 0.8 give 864 px; the cast truncates, and the height wraps
        // the content.
        getWindow().setLayout((int) (screenWidth * percentage), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * An empty tip hides the text.
     */
    public void setTip(String tip) {
        tipView.setText(tip);
        // TextUtils.isEmpty treats null and "" the same, so both hide the tip.
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }
}
