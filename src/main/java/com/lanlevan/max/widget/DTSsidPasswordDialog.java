/*
 * Modal dialog that asks for a network name and password, built on DTDialog. The constructor
 * inflates the layout, routes both buttons to this object's onClick, centres the dialog at a fixed
 * 270 dp width and marks it not cancelable. Callers configure it through chained setters and
 * register positive and negative callbacks that receive the pressed button and the dialog. They
 * read the entered values with getSSID and getPassword. When shown, it requests the soft keyboard
 * for the SSID field if that field is visible, otherwise for the password field.
 */
package com.lanlevan.max.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.utils.DisplayUtil;

public class DTSsidPasswordDialog extends DTDialog implements View.OnClickListener {
    private FragmentActivity fragmentActivity;
    private Button bt_ok;
    private Button bt_cancel;
    private EditText etSSID;
    private EditText etPassword;

    private TextView tv_title;


    private OnClickListener okListener;
    private OnClickListener cancelListener;

    public interface OnClickListener {
        void onClick(View v, DTDialog dialog);
    }

    public DTSsidPasswordDialog(FragmentActivity activity) {
        super(activity, R.style.dt_dialog);
        // Kept only to look up the input-method service when the dialog is shown.
        this.fragmentActivity = activity;
        setContentView(R.layout.dialog_ssid_password);
        View v = getContentView();

        tv_title = (TextView) v.findViewById(R.id.title);

        etSSID = (EditText) v.findViewById(R.id.et_ssid);
        etPassword = (EditText)v.findViewById(R.id.et_password);
        bt_ok = (Button) v.findViewById(R.id.bt_ok);
        bt_cancel = (Button) v.findViewById(R.id.bt_cancel);

        bt_ok.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);

        setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setWidth(DisplayUtil.dip2px(270));
    }


    public void setTextGravity(int gravity) {
        tv_title.setGravity(gravity);
    }

    /**
     * Neither button closes the dialog; only the listener can, through the dialog it is passed.
     * With no listener set, a tap does nothing.
     */
    void clickBtOK() {
        if (okListener != null) {
            okListener.onClick(bt_ok, this);
        }
    }

    void clickBtCancel() {
        if (cancelListener != null) {
            cancelListener.onClick(bt_cancel, this);
        }
    }

    public void setPositiveButtonText(int txt) {
        bt_ok.setText(txt);
    }

    public void setNegativeButtonText(int txt) {
        bt_cancel.setText(txt);
    }

    public void setPositiveButtonText(String txt) {
        bt_ok.setText(txt);
    }

    public void setNegativeButtonText(String txt) {
        bt_cancel.setText(txt);
    }

    public DTSsidPasswordDialog setTitle(int text) {
        tv_title.setText(text);
        tv_title.setVisibility(View.VISIBLE);
        return this;
    }

    public DTSsidPasswordDialog setTitle(String text) {
        tv_title.setText(text);
        tv_title.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Besides showing the field, this decides which field show() sends the keyboard to, so it must
     * be called before show().
     */
    public DTSsidPasswordDialog setSSIDVisible(){
        etSSID.setVisibility(View.VISIBLE);
        return this;
    }

    public String getSSID(){
        return etSSID.getText().toString();
    }

    /**
     * text must not be null, since its length is used to put the cursor at the end; setting a
     * value also makes the field visible.
     */
    public DTSsidPasswordDialog setSSID(String text) {
        etSSID.setVisibility(View.VISIBLE);
        etSSID.setText(text);
        etSSID.setSelection(text.length());
        return this;
    }

    public String getPassword(){
        return etPassword.getText().toString();
    }

    /**
     * A null or empty value leaves the current text unchanged, so this cannot clear the field.
     */
    public DTSsidPasswordDialog setPassword(String text) {
        if(text != null && !text.isEmpty()) {
            etPassword.setText(text);
            etPassword.setSelection(text.length());
        }
        return this;
    }


    public DTSsidPasswordDialog setOnPositiveClickListener(OnClickListener l) {
        this.okListener = l;
        return this;
    }

    public DTSsidPasswordDialog setOnNegativeClickListener(OnClickListener l) {
        this.cancelListener = l;
        return this;
    }

    @Override
    public void show() {

        // The field visibility is checked when the dialog appears, not when show() is called. Each
        // call replaces the previous show listener.
        setOnShowListener(new DTDialog.OnShowListener() {
            @Override
            public void onShow() {
                Timber.i("onShow");
                if(etSSID.getVisibility() == View.VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_IMPLICIT is only a request, and the system may decline to open the
                    // keyboard.
                    imm.showSoftInput(etSSID, InputMethodManager.SHOW_IMPLICIT);
                }else{
                    InputMethodManager imm = (InputMethodManager) fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etPassword, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through without action.
        switch (v.getId()) {
            case R.id.bt_ok:
                clickBtOK();
                break;
            case R.id.bt_cancel:
                clickBtCancel();
                break;
        }
    }

}
