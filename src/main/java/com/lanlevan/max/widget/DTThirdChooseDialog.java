/*
 * Three-option prompt with an optional title and message. Tapping an option runs that option's
 * callback and then dismisses the dialog. A static grade shared by all instances gates showing:
 * show(grade) displays the dialog only when the grade is at least the recorded one, and then
 * records it. Every dismiss resets the grade to LOW. The inherited show() skips this check and
 * leaves the grade unchanged.
 */
package com.lanlevan.max.widget;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.max.R;
import com.lanlevan.max.utils.DisplayUtil;

public class DTThirdChooseDialog extends DTDialog implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_choose_1;
    private TextView tv_choose_2;
    private TextView tv_choose_3;

    private OnClickListener choose1Listener;
    private OnClickListener choose2Listener;
    private OnClickListener choose3Listener;

    /**
     * Show order is compared by value, not by ordinal: LOW 1 < MID 2 < HIGH 3 < XHIGH 4.
     */
    public static enum DialogGrade {
        LOW(1), MID(2), HIGH(3), XHIGH(4);

        int value;

        DialogGrade(int value) {
            this.value = value;
        }

    }

    /**
     * Static, so it is shared by every instance and outlives any single dialog.
     */
    private static DialogGrade mDialogGrade = DialogGrade.LOW;

    public interface OnClickListener {
        void onClick(View v, DTDialog dialog);
    }

    public DTThirdChooseDialog(FragmentActivity activity) {
        super(activity, R.style.dt_dialog_no_anim);
        setContentView(R.layout.dialog_mutil_choose_tip);
        View v = getContentView();

        tv_title = (TextView) v.findViewById(R.id.title);
        tv_message = (TextView) v.findViewById(R.id.message);
        tv_choose_1 = (TextView) v.findViewById(R.id.tv_choose_1);
        tv_choose_2 = (TextView) v.findViewById(R.id.tv_choose_2);
        tv_choose_3 = (TextView) v.findViewById(R.id.tv_choose_3);
        tv_choose_1.setOnClickListener(this);
        tv_choose_2.setOnClickListener(this);
        tv_choose_3.setOnClickListener(this);

        setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Fixed width of 270 dp, converted to pixels.
        setWidth(DisplayUtil.dip2px(270));
    }


    /**
     * Applies to the title and message only; the option labels keep their own gravity.
     */
    public void setTextGravity(int gravity) {
        tv_title.setGravity(gravity);
        tv_message.setGravity(gravity);
    }

    /**
     * Callbacks are optional: with none set, the tap still dismisses through onClick.
     */
    void clickBtChoose1() {
        if (choose1Listener != null) {
            choose1Listener.onClick(tv_choose_1, this);
        }
    }

    void clickBtChoose2() {
        if (choose2Listener != null) {
            choose2Listener.onClick(tv_choose_2, this);
        }
    }

    void clickBtChoose3() {
        if (choose3Listener != null) {
            choose3Listener.onClick(tv_choose_3, this);
        }
    }

    public void setChooseText1(String txt) {
        tv_choose_1.setText(txt);
    }

    public void setChooseText1(int txt) {
        tv_choose_1.setText(txt);
    }

    public void setChooseText2(String txt) {
        tv_choose_2.setText(txt);
    }

    public void setChooseText2(int txt) {
        tv_choose_2.setText(txt);
    }

    public void setChooseText3(String txt) {
        tv_choose_3.setText(txt);
    }

    public void setChooseText3(int txt) {
        tv_choose_3.setText(txt);
    }

    /**
     * Setting a message also makes it visible; there is no setter to hide it again.
     */
    public DTThirdChooseDialog updataMessage(String txt) {
        tv_message.setText(txt);
        tv_message.setVisibility(View.VISIBLE);
        return this;
    }

    public DTThirdChooseDialog updataMessage(int txtId) {
        tv_message.setText(txtId);
        tv_message.setVisibility(View.VISIBLE);
        return this;
    }

    public DTThirdChooseDialog setTitle(int text) {
        tv_title.setText(text);
        tv_title.setVisibility(View.VISIBLE);
        return this;
    }

    public DTThirdChooseDialog setTitle(String text) {
        tv_title.setText(text);
        tv_title.setVisibility(View.VISIBLE);
        return this;
    }

    public DTThirdChooseDialog setOnChoose1ClickListener(OnClickListener choose1Listener) {
        this.choose1Listener = choose1Listener;
        return this;
    }

    public DTThirdChooseDialog setOnChoose2ClickListener(OnClickListener choose2Listener) {
        this.choose2Listener = choose2Listener;
        return this;
    }

    public DTThirdChooseDialog setOnChoose3ClickListener(OnClickListener choose3Listener) {
        this.choose3Listener = choose3Listener;
        return this;
    }

    public void show(DialogGrade grade) {
        // Equal grades pass. Example: with HIGH recorded, show(MID) compares 2>=3 and does
        // nothing, while show(HIGH) shows the dialog. A null grade throws.
        if (grade.value >= mDialogGrade.value) {
            super.show();
            mDialogGrade = grade;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the shared grade whichever instance is dismissed, including a dismiss from option
        // taps.
        mDialogGrade = DialogGrade.LOW;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_1:
                // The callback runs before the dismiss, so it sees the dialog still showing and
                // the grade still set.
                clickBtChoose1();
                dismiss();
                break;
            case R.id.tv_choose_2:
                clickBtChoose2();
                dismiss();
                break;
            case R.id.tv_choose_3:
                clickBtChoose3();
                dismiss();
                break;
        }
    }

}
