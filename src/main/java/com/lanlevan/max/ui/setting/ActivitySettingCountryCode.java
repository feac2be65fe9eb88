/*
 * Lets the user pick the camera's Wi-Fi country code from a list and sends that choice to the
 * camera. initViews fills a vertical RecyclerView from the setting_country_code string array,
 * shows a tip text and preselects the stored code's ordinal. A tapped row becomes an
 * EnumCountryCode by its position, and only a successful MaxSdk reply updates the selection and
 * the CameraSettingState singleton. cameraInfoHandler is registered at the end of initViews and
 * removed in onDestroy; it reacts to camera events, and a disconnect opens a dialog that closes
 * this screen.
 */
package com.lanlevan.max.ui.setting;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.type.EnumCountryCode;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.camera.CameraSettingState;
import com.lanlevan.max.ui.ActivityWithToolbar;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.max.widget.DTToast;

public class ActivitySettingCountryCode extends ActivityWithToolbar {

    private RecyclerView recyclerView;
    private RecyclerAdapter recyclerAdapter;
    private TextView tvDescription;

    /**
     * These overrides fix the base class's layout flags: toolbar, bottom line, status bar, title
     * and back view are on, and overlying is off.
     */
    @Override
    protected boolean configIsShowToolbarBottomLine() {
        return true;
    }

    @Override
    protected boolean configIsShowToolbar() {
        return true;
    }

    @Override
    protected boolean configIsShowStatusBar() {
        return true;
    }

    @Override
    protected boolean configIsOverLying() {
        return false;
    }

    @Override
    protected boolean configIsShowTitle() {
        return true;
    }

    @Override
    protected boolean configIsShowBackView() {
        return true;
    }

    /**
     * The toolbar colour is applied first, then the same detail layout used by the other setting
     * screens is inflated. z goes to inflate as attach-to-root.
     */
    @Override
    public View getViewContent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        this.setToolbarBackgroundColor(Color.parseColor("#262626"));
        return layoutInflater.inflate(R.layout.activity_setting_detail, viewGroup, z);
    }


    /**
     * 初始化界面视图
     */
    @Override
    public void initViews() {
        this.setTitle(R.string.setting_wifi_country_code);
        this.toggleToolLightMode(false);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The shared detail layout carries a description TextView, and this screen fills it with
        // the country tip string.
        tvDescription = (TextView) findViewById(R.id.tv_description);
        tvDescription.setText(R.string.setting_country_tip);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        String[] contents = getResources().getStringArray(R.array.setting_country_code);

        // The initial highlight is the ordinal of the stored country code, so the string array
        // rows must follow EnumCountryCode's declaration order for the right row to be marked.
        recyclerAdapter = new RecyclerAdapter(contents, CameraSettingState.getInstance().getCountryCode().ordinal());
        recyclerView.setAdapter(recyclerAdapter);

        recyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position, long id) {
                // Progress is shown before the request and closed in onFinish. The list selection
                // only moves inside the callbacks.
                showProgress();
                // The row index is used directly as an index into EnumCountryCode.values().
                // Tapping row 2 sends values()[2], and a row past the last constant would throw
                // ArrayIndexOutOfBoundsException before any request is made.
                final EnumCountryCode Code = EnumCountryCode.values()[position];
                MaxSdk.getInstance().setCountryCode(Code, new CommandRequestListener<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase resultBase) {
                        super.onSuccess(resultBase);
                        // Selection and stored state are updated together and only here, so after
                        // a success both point at the code the camera accepted.
                        recyclerAdapter.setSelectedIndex(position);
                        CameraSettingState.getInstance().setCountryCode(Code);
                        DTToast.getInstance(ActivitySettingCountryCode.this).shortShow(R.string.done);
                    }

                    @Override
                    public void onFailure(RvalCode rvalCode, String s) {
                        super.onFailure(rvalCode, s);
                        // The selection goes back to the stored code and the camera's error is shown.
                        recyclerAdapter.setSelectedIndex(CameraSettingState.getInstance().getCountryCode().ordinal());
                        // The error text comes from CameraManager.getErrorString for this
                        // rvalCode, and the raw numeric code is passed alongside it; false is the
                        // first flag to tipWithIcon.
                        tipWithIcon(false, CameraManager.getErrorString(rvalCode), rvalCode.rvalCode);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the progress indicator opened when the row was tapped.
                        dismissProgress();
                    }
                });

            }
        });

        // Registered after the adapter and listener are in place. onDestroy unregisters this same
        // instance.
        CameraManager.getInstance().addCameraInfoListener(cameraInfoHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler removed must be the object added in initViews, so CameraManager stops
        // delivering messages to this destroyed activity.
        CameraManager.getInstance().removeCameraInfoListener(cameraInfoHandler);
    }

    /**
     * The no-argument Handler constructor in a field initializer binds the handler to the Looper
     * of the thread that constructs the activity. Each case is keyed on msg.what; the disconnect
     * case acts whatever screen is on top, while the others first check isActivityTop().
     */
    private Handler cameraInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // connection state changed
                case 1:
                    // The new state is read from CameraManager, not carried in the message.
                    CameraManager.CameraConnectState state = CameraManager.getInstance().getmCurConnectState();
                    switch (state) {
                        case DISCONNECTED:
                            // Unlike the battery and SD card cases, this branch has no
                            // isActivityTop() check, so the disconnect dialog appears even when
                            // another screen covers this one.
                            onCameraDisConnected();
                            break;
                    }
                    break;
                case 2:
                    break;

                // low battery, 10%
                case 7:
                    if (isActivityTop()) {
                        // tip_low_power is formatted with the percentage text; case 8 below passes
                        // "20%" instead of "10%".
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "10%"));
                    }
                    break;

                // low battery, 20%
                case 8:
                    if (isActivityTop()) {
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "20%"));
                    }
                    break;

                // sd card check in progress, camera must not be moved
                case 38:
                    if (isActivityTop()) {
                        showMessageProgress(F8Application.getAppContext().getString(R.string.sdcard_check_not_move));
                        // The heartbeat is paused while the check runs. Each of cases 41 to 43 and
                        // 39 to 40 resumes it, but only when this activity is on top at that
                        // moment.
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                    }
                    break;
                case 39:
                    // Cases 39 to 43 follow one pattern: resume the heartbeat, close the message
                    // progress from case 38, and show a one-button tip dialog whose title string
                    // is the only difference.
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();
                        final DTTipDialog dtTipDialog = new DTTipDialog(ActivitySettingCountryCode.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_error));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                // The captured final local is dismissed rather than the callback's
                                // dialog argument, which is why the variable must be final.
                                dtTipDialog.dismiss();
                            }
                        });
                        dtTipDialog.show();
                    }
                    break;
                case 40:
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();
                        final DTTipDialog dtOkTipDialog = new DTTipDialog(ActivitySettingCountryCode.this);
                        // Same steps as case 39, titled sdcard_check_passed.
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
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();
                        final DTTipDialog dtShowCardsDialog = new DTTipDialog(ActivitySettingCountryCode.this);
                        // Title sdcard_check_total_low; a new dialog is built every time, so
                        // repeated results stack dialogs.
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
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();
                        final DTTipDialog dtShowCard1Dialog = new DTTipDialog(ActivitySettingCountryCode.this);
                        // Title sdcard_check_sdcard_1_low, otherwise identical to case 39.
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
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();
                        final DTTipDialog dtShowCard2Dialog = new DTTipDialog(ActivitySettingCountryCode.this);
                        // Title sdcard_check_sdcard_2_low, the last of the five result dialogs.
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
     * Builds a one-button tip dialog titled disconnected_with_camera. Pressing OK closes the
     * dialog and then ends this activity.
     */
    private void onCameraDisConnected() {
        DTTipDialog dialog = new DTTipDialog(this);
        dialog.setTitle(R.string.disconnected_with_camera);
        dialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dialog) {
                // Here dialog is the callback's own parameter, which shadows the local variable of
                // the same name; both refer to the dialog being clicked.
                dialog.dismiss();
                // finish() runs after dismissing, so the activity closes only once the user
                // confirms the disconnect message.
                finish();
            }
        });
        dialog.show();
    }
}
