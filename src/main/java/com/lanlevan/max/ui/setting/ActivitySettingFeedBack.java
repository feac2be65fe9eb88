/*
 * Lets the user send a feedback message plus a contact (phone number or email) to the server. The
 * toolbar's "more" text view is used as the send button and is enabled only while both fields have
 * text. A press validates the input, then calls NetIdentity.setFeedBackData; on success the fields
 * are cleared and the screen closes. While the screen exists, a handler registered with
 * CameraManager shows low-power tips and SD card check progress and results. It does so only when
 * this activity is on top, and it pauses the camera heartbeat while a check runs.
 */
package com.lanlevan.max.ui.setting;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.ui.ActivityWithToolbar;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.max.widget.DTToast;
import com.lanlevan.module.libs.StringUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.user.NetIdentity;

public class ActivitySettingFeedBack extends ActivityWithToolbar implements TextWatcher {

    /**
     * Registered in initViews and removed in onDestroy. Message codes without a case are ignored,
     * and every handled case does nothing unless isActivityTop() is true.
     */
    private Handler mCameraInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each dialog is a final local so the anonymous click listener built in the same case
            // can dismiss it; each one is assigned in just one case.
            final DTTipDialog dtTipDialog;
            final DTTipDialog dtOkTipDialog;
            final DTTipDialog dtShowCardsDialog;
            final DTTipDialog dtShowCard1Dialog;
            final DTTipDialog dtShowCard2Dialog;
            switch (msg.what) {
                // Codes 7 and 8 share one low-power tip string and differ only in the percent put
                // into its format slot: 7 gives "10%", 8 gives "20%".
                case 7:
                    if (isActivityTop())
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "10%"));
                    break;
                case 8:
                    if (isActivityTop())
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "20%"));
                    break;
                // Shows a progress message and pauses the camera heartbeat. Only codes 39 to 43
                // undo these two steps, and they do so only when this activity is on top.
                case 38:
                    if(isActivityTop()) {
                            showMessageProgress(F8Application.getAppContext().getString(R.string.sdcard_check_not_move));
                            CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                    }
                    break;
                case 39:
                    // Codes 39 to 43 follow the same steps and differ only in the title resource.
                    // Each resumes the heartbeat, removes the progress message, then shows a
                    // one-button dialog that dismisses itself.
                    if(isActivityTop()) {
                            CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                            dismissMessageProgress();
                            dtTipDialog = new DTTipDialog(ActivitySettingFeedBack.this);
                            dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_error));
                            dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                                @Override
                                public void onClick(View view, DTDialog dialog) {
                                    dtTipDialog.dismiss();
                                }
                            });
                            dtTipDialog.show();

                    }
                    break;
                case 40:
                    if(isActivityTop()) {
                            CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                            dismissMessageProgress();
                            dtOkTipDialog = new DTTipDialog(ActivitySettingFeedBack.this);
                            dtOkTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_passed));
                            dtOkTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                                @Override
                                public void onClick(View view, DTDialog dialog) {
                                    dtOkTipDialog.dismiss();
                                }
                            });
                            dtOkTipDialog.show();

                    }
                    break;
                case 41:
                    if(isActivityTop()) {
                            CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                            dismissMessageProgress();
                            dtShowCardsDialog = new DTTipDialog(ActivitySettingFeedBack.this);
                            dtShowCardsDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_total_low));
                            dtShowCardsDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                                @Override
                                public void onClick(View view, DTDialog dialog) {
                                    dtShowCardsDialog.dismiss();
                                }
                            });
                            dtShowCardsDialog.show();

                    }
                    break;
                case 42:
                    if(isActivityTop()) {
                            CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                            dismissMessageProgress();
                            dtShowCard1Dialog = new DTTipDialog(ActivitySettingFeedBack.this);
                            dtShowCard1Dialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_1_low));
                            dtShowCard1Dialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                                @Override
                                public void onClick(View view, DTDialog dialog) {
                                    dtShowCard1Dialog.dismiss();
                                }
                            });
                            dtShowCard1Dialog.show();

                    }
                    break;
                case 43:
                    if(isActivityTop()) {
                            CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                            dismissMessageProgress();
                            dtShowCard2Dialog = new DTTipDialog(ActivitySettingFeedBack.this);
                            dtShowCard2Dialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_2_low));
                            dtShowCard2Dialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                                @Override
                                public void onClick(View view, DTDialog dialog) {
                                    dtShowCard2Dialog.dismiss();
                                }
                            });
                            dtShowCard2Dialog.show();

                    }
                    break;
            }
        }
    };

    /**
     * Overrides of the base activity's configuration hooks: back view, title, status bar, toolbar
     * and toolbar bottom line are shown, and content is not laid over the toolbar.
     */
    @Override
    protected boolean configIsShowBackView() {
        return true;
    }

    @Override
    protected boolean configIsShowTitle() {
        return true;
    }

    @Override
    protected boolean configIsShowStatusBar() {
        return true;
    }

    @Override
    protected boolean configIsShowToolbar() {
        return true;
    }

    @Override
    protected boolean configIsOverLying() {
        return false;
    }

    @Override
    protected boolean configIsShowToolbarBottomLine() {
        return true;
    }

    /**
     * Sets the toolbar background colour before inflating the feedback layout, which the base
     * activity uses as the screen content.
     */
    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        setToolbarBackgroundColor(Color.parseColor("#262626"));
        return inflater.inflate(R.layout.activity_feedback, parent, attachToRoot);
    }

    /**
     * Assigned in initViews; every method that reads them depends on initViews having run first.
     */
    private EditText etContent, etContact;


    @Override
    public void initViews() {
        // Turns the toolbar's "more" text view into a send button sized to its text. It starts
        // disabled, in the same colour initSubmitEnable uses for the disabled state.
        toggleToolLightMode(false);
        setTitle(R.string.setting_feedback);
        getMoreTextView().setText(R.string.send);
        final ViewGroup.LayoutParams layoutParams = getMoreTextView().getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getMoreTextView().setLayoutParams(layoutParams);
        getMoreTextView().setEnabled(false);
        getMoreTextView().setTextColor(Color.parseColor("#CCCCCC"));
        toggleMoreTextView(true);

        etContent = (EditText) findViewById(R.id.feedback_content);
        etContact = (EditText) findViewById(R.id.feedback_contact);

        // One watcher serves both fields, so an edit in either one re-evaluates whether sending is
        // allowed.
        etContent.addTextChangedListener(this);
        etContact.addTextChangedListener(this);

        // Paired with removeCameraInfoListener in onDestroy, so the handler gets camera messages
        // only while this activity exists.
        CameraManager.getInstance().addCameraInfoListener(mCameraInfoHandler);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraManager.getInstance().removeCameraInfoListener(mCameraInfoHandler);
    }

    protected String getEtContent() {
        return etContent.getText().toString();
    }

    protected String getEtContact() {
        return etContact.getText().toString();
    }

    /**
     * Checks run in order: empty content, then empty contact, then contact format. Each failing
     * check shows a toast and returns without sending. For example, content "hi" with contact
     * "abc" fails both the handset and email checks and shows feedback_rightContact.
     */
    @Override
    protected void onMoreViewClicked() {
        super.onMoreViewClicked();

        final String content = etContent.getText().toString();
        final String contact = etContact.getText().toString();

        if (content.length() == 0) {
            DTToast.getInstance(this).shortShow(R.string.hint_feedback_content);
            return;
        }

        if (contact.length() == 0) {
            DTToast.getInstance(this).shortShow(R.string.feedback_rightContact);
            return;
        }

        if (!StringUtil.isHandset(contact) && !StringUtil.checkEmail(contact) && contact.length() > 0) {
            DTToast.getInstance(this).shortShow(R.string.feedback_rightContact);
            return;
        }

        // The request runs asynchronously. On success the listener clears both fields, shows a
        // success toast and finishes the activity. On failure both fields keep their text and only
        // a failure toast appears.
        NetIdentity.setFeedBackData(content, contact, new JsonToDataListener<Void>() {
            @Override
            public void onSuccess(int statusCode, String text, NetData<Void> netData) {
                etContent.setText("");
                etContact.setText("");
                DTToast.getInstance(ActivitySettingFeedBack.this).shortShow(R.string.feedback_success);
                ActivitySettingFeedBack.this.finish();
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // The listener's base failure handling runs before the toast is shown.
                super.onFailure(statusCode, error);

                DTToast.getInstance(ActivitySettingFeedBack.this).shortShow(R.string.feedback_failure);
            }
        });

    }

    /**
     * Only this watcher callback acts, and it fires for edits in either field because both share
     * this watcher.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        initSubmitEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The keyboard opens for the content field each time the screen resumes and is hidden again in
     * onPause and onBackPressed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ViewUtil.showSoftKeyboard(etContent, null);
    }

    @Override
    protected void onPause() {
        super.onPause();

        ViewUtil.hideSoftKeyboard(etContent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling, so the keyboard is hidden even when that handling
        // closes the screen.
        ViewUtil.hideSoftKeyboard(etContent);
    }

    /**
     * Enables the send button only when StringUtil.isEmpty reports neither field empty, and
     * switches its text colour to match. For example, content "hi" with an empty contact leaves it
     * disabled and in the disabled colour.
     */
    private void initSubmitEnable() {
        final String content = etContent.getText().toString();
        final String contact = etContact.getText().toString();

        if (!StringUtil.isEmpty(content) && !StringUtil.isEmpty(contact)) {
            getMoreTextView().setEnabled(true);
            getMoreTextView().setTextColor(Color.parseColor("#3A3A3A"));
        } else {
            getMoreTextView().setEnabled(false);
            getMoreTextView().setTextColor(Color.parseColor("#CCCCCC"));

        }
    }
}
