/*
 * Collects an e-mail address and submits it for a subscription. The field is pre-filled from
 * SubscriptionSp, and every edit is written straight back there, so the typed address persists
 * even when the dialog is closed without submitting. Submit checks the text with
 * StringUtil.checkEmail, records the click, and posts the address through EmailUtil. It then shows
 * a short toast for success, failure or an existing subscription. Invalid input only shows an
 * error toast. Only the close icon dismisses the dialog here.
 */
package com.lanlevan.max.widget;

import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.email.EmailUtil;
import com.lanlevan.max.email.SubscriptionSp;
import com.lanlevan.max.utils.DisplayUtil;
import com.lanlevan.module.libs.StringUtil;

/**
 * 邮箱订阅
 */

public class DTSubscriptionDialog extends DTDialog {

    private FragmentActivity fragmentActivity;

    //输入邮箱
    private EditText etEmail;

    //提交
    private TextView tvSubmit;

    //关闭
    private ImageView ivClose;

    //邮箱地址
    private String email = "";

    public DTSubscriptionDialog(FragmentActivity activity) {
        super(activity, R.style.dt_subscription_dialog_param_setting);
        setContentView(R.layout.dialog_subscription);
        this.fragmentActivity = activity;

        View v = getContentView();
        setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Converting the screen width to dp and back makes the dialog roughly as wide as the
        // screen.
        setWidth(DisplayUtil.dip2px(DisplayUtil.px2dip(DisplayUtil.getScreenMetrics().x) - 0));

        etEmail = (EditText) v.findViewById(R.id.et_email);
        tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
        ivClose = (ImageView) v.findViewById(R.id.iv_close);

        // Prepares EmailUtil's HTTP client before any submit can reach postEmail.
        EmailUtil.getInstance().initHttpClient();

        // Filled in before the TextWatcher is attached, so loading the saved address does not
        // trigger a write back to SubscriptionSp.
        etEmail.setText(SubscriptionSp.getInstance().getEmail());
        // Places the cursor after the pre-filled address.
        etEmail.setSelection(etEmail.getText().length());
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Timber.i("邮箱地址 :" + s.toString());
                email = s.toString();
                // Saved on every keystroke, so partial and invalid addresses are stored too.
                SubscriptionSp.getInstance().setEmail(email);
            }
        });

        //点击提交
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field directly, so a pre-filled address that was never edited is still
                // submitted.
                if (StringUtil.checkEmail(etEmail.getText().toString())) {
                    //标记点击过关注
                    SubscriptionSp.getInstance().setClickSubscription(true);
                    //发送邮箱地址
                    EmailUtil.getInstance().postEmail(etEmail.getText().toString(), new EmailUtil.PostEmailListener() {
                        @Override
                        public void onSuccess() {
                            // The dialog stays open after every outcome; each callback only shows
                            // a toast.
                            DTToast.getInstance(fragmentActivity).shortShow(F8Application.getAppContext().getString(R.string.done));
                        }

                        @Override
                        public void onFailure() {
                            DTToast.getInstance(fragmentActivity).shortShow(F8Application.getAppContext().getString(R.string.failed));
                        }

                        @Override
                        public void onAlreadyExist() {
                            DTToast.getInstance(fragmentActivity).shortShow(F8Application.getAppContext().getString(R.string.main_subscription_email_exist));
                        }
                    });

                } else {
                    DTToast.getInstance(fragmentActivity).shortShow(F8Application.getAppContext().getString(R.string.main_subscription_email_error));
                }
            }
        });

        //关闭
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
