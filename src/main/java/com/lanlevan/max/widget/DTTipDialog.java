/*
 * Builds the standard message dialog from one layout, with chainable setters for texts and
 * listeners. Setting a centre text or listener hides the button pair for good, since nothing shows
 * it again. A grade shared by every tip dialog decides whether show(DialogGrade) displays this
 * one: a lower grade is refused until a tip dialog's dismiss() resets the grade. onClick picks the
 * listener by view id, calls it, then dismisses.
 */
package com.lanlevan.max.widget;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlevan.max.R;
import com.lanlevan.max.utils.DisplayUtil;

/**
 * The standard message dialog: a title, an optional message and either a positive/negative button
 * pair or, once a centre text or listener is set, a single centre button. Every button runs its
 * listener while the dialog is still showing, then dismisses it.
 */
public class DTTipDialog extends DTDialog implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_message;
    private View ll_buttons;
    private Button bt_ok;
    private Button bt_cancel;
    private Button bt_center;

    private OnClickListener okListener;
    private OnClickListener cancelListener;
    private OnClickListener centerListener;

    /**
     * Grades are compared only by value, from LOW = 1 up to XHIGH = 4.
     */
    public static enum DialogGrade {
        /**
         * The numbers, not the declaration order, are what show(DialogGrade) compares.
         */
        LOW(1), MID(2), HIGH(3), XHIGH(4);

        int value;

        DialogGrade(int value) {
            this.value = value;
        }
    }

    /**
     * Shared by every tip dialog: the grade of the one shown most recently, or LOW after any
     * dismiss.
     */
    private static DialogGrade mDialogGrade = DialogGrade.LOW;

    public interface OnClickListener {
        void onClick(View v, DTDialog dialog);
    }

    public DTTipDialog(FragmentActivity activity) {
        // The dt_dialog theme is fixed here, unlike DTTipWithIconDialog, which takes its theme
        // from the caller.
        super(activity, R.style.dt_dialog);
        // Must come before getContentView(), which returns null until a layout has been inflated.
        setContentView(R.layout.widget_tip_dialog);
        View v = getContentView();

        tv_title = (TextView) v.findViewById(R.id.title);
        tv_message = (TextView) v.findViewById(R.id.message);
        ll_buttons = v.findViewById(R.id.ll_tip_buttons);
        bt_ok = (Button) v.findViewById(R.id.bt_ok);
        bt_cancel = (Button) v.findViewById(R.id.bt_cancel);
        bt_center = (Button) v.findViewById(R.id.bt_tip_center);
        bt_ok.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        bt_center.setOnClickListener(this);

        setGravity(Gravity.CENTER);
        // 270 dp is converted to pixels because setWidth takes pixels.
        setWidth(DisplayUtil.dip2px(270));
    }

    public void setTextGravity(int gravity) {
        tv_title.setGravity(gravity);
        tv_message.setGravity(gravity);
    }

    public DTTipDialog setTitle(String text) {
        tv_title.setText(text);
        tv_title.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The int overloads take string resource ids, not numbers to display.
     */
    public DTTipDialog setTitle(int text) {
        tv_title.setText(text);
        tv_title.setVisibility(View.VISIBLE);
        return this;
    }

    public DTTipDialog updataMessage(String txt) {
        tv_message.setText(txt);
        tv_message.setVisibility(View.VISIBLE);
        return this;
    }

    public DTTipDialog updataMessage(int txtId) {
        tv_message.setText(txtId);
        tv_message.setVisibility(View.VISIBLE);
        return this;
    }

    public void setPositiveButtonText(String txt) {
        bt_ok.setText(txt);
    }

    public void setPositiveButtonText(int txt) {
        bt_ok.setText(txt);
    }

    public void setNegativeButtonText(String txt) {
        bt_cancel.setText(txt);
    }

    public void setNegativeButtonText(int txt) {
        bt_cancel.setText(txt);
    }

    /**
     * Setting a centre text switches the dialog to its single-button layout as a side effect.
     */
    public void setCenterButtonText(String txt) {
        bt_center.setText(txt);
        singleButton();
    }

    public void setCenterButtonText(int txt) {
        bt_center.setText(txt);
        singleButton();
    }

    public DTTipDialog setOnPositiveClickListener(OnClickListener l) {
        this.okListener = l;
        return this;
    }

    public DTTipDialog setOnNegativeClickListener(OnClickListener l) {
        this.cancelListener = l;
        return this;
    }

    /**
     * Also switches to the single centre button, so a caller needs only this listener to get that
     * layout.
     */
    public DTTipDialog setOnCenterButtonOkClicklistener(OnClickListener l) {
        this.centerListener = l;
        singleButton();
        return this;
    }

    private void singleButton() {
        ll_buttons.setVisibility(View.GONE);
        bt_center.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only if the grade is not lower than the one stored, then stores it.
     */
    public void show(DialogGrade grade) {
        // Example: stored HIGH(3), show(MID) tests 2 >= 3, fails, and neither shows nor changes
        // the stored grade; an equal grade passes. The inherited show() skips this check and
        // stores nothing.
        if (grade.value >= mDialogGrade.value) {
            super.show();
            mDialogGrade = grade;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The grade is static, so dismissing any tip dialog through this method reopens the way
        // for lower grades on all of them.
        mDialogGrade = DialogGrade.LOW;
    }

    @Override
    public void onClick(View v) {
        // An unknown view id leaves l null, so only the dismiss below runs.
        OnClickListener l = null;
        switch (v.getId()) {
            case R.id.bt_ok:
                l = okListener;
                break;
            case R.id.bt_cancel:
                l = cancelListener;
                break;
            case R.id.bt_tip_center:
                l = centerListener;
                break;
        }
        if (l != null) {
            // The listener runs before dismiss, so it still sees the dialog showing and gets it as
            // its second argument.
            l.onClick(v, this);
        }
        // Runs whether or not a listener was set, so every button closes the dialog and resets the
        // shared grade.
        dismiss();
    }
}
