/*
 * Lets the user pick the camera's audio type from a list and keeps that choice in step with the
 * camera. initViews builds a vertical RecyclerView from the setting_audio_type string array and
 * preselects the row at the stored audio type's ordinal. A tapped row is sent to the camera
 * through MaxSdk, and the list selection and the shared CameraSettingState singleton change only
 * when the reply is a success. The same method registers cameraInfoHandler with CameraManager, and
 * onDestroy removes it, so battery and SD card check events reach this screen only while it
 * exists.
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

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.EnumAudioType;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.camera.CameraSettingState;
import com.lanlevan.max.ui.ActivityWithToolbar;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.max.widget.DTToast;

public class ActivitySettingAudioType extends ActivityWithToolbar {

    private RecyclerView recyclerView;
    private RecyclerAdapter recyclerAdapter;


    /**
     * These six overrides answer the base class's layout questions: toolbar, its bottom line,
     * status bar, title and back view are shown, and the content is not laid over the toolbar.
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
     * The toolbar colour is set before inflating the shared setting detail layout. z is passed as
     * inflate's attach-to-root flag, so with true LayoutInflater returns viewGroup rather than the
     * inflated layout.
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
        this.setTitle(R.string.setting_audio_type);
        this.toggleToolLightMode(false);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

       String[] contents= getResources().getStringArray(R.array.setting_audio_type);

        // The first highlighted row is the ordinal of the stored audio type, which ties row order
        // in the string array to the enum's declaration order; a stored type with ordinal 1
        // highlights the second row.
        recyclerAdapter = new RecyclerAdapter(contents, CameraSettingState.getInstance().getAudioType().ordinal());
        recyclerView.setAdapter(recyclerAdapter);

        recyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position, long id) {
                // The progress opened here is closed in onFinish below. The selected index is set
                // only inside the callbacks, never directly on tap.
                showProgress();
                // Only two values can be sent. Row 0 maps to NORMAL and every other row maps to
                // NONE, so tapping row 1 or any later row sends NONE.
                EnumAudioType audioType=position==0?EnumAudioType.NORMAL:EnumAudioType.NONE;
                // The anonymous listener below captures this final copy, because audioType itself
                // is not final.
                final EnumAudioType enumAudioType=audioType;
                MaxSdk.getInstance().setAudioType(audioType, new CommandRequestListener<ResultWithStringParam>() {
                    @Override
                    public void onSuccess(ResultWithStringParam resultWithStringParam) {
                        super.onSuccess(resultWithStringParam);
                        // Success is the one path that moves both the list selection and
                        // CameraSettingState, which keeps the two agreeing with what the camera
                        // accepted.
                        recyclerAdapter.setSelectedIndex(position);
                        CameraSettingState.getInstance().setAudioType(enumAudioType);
                        DTToast.getInstance(ActivitySettingAudioType.this).shortShow(R.string.done);
                    }

                    @Override
                    public void onFailure(RvalCode rvalCode, String s) {
                        super.onFailure(rvalCode, s);
                        tipWithIcon(false, CameraManager.getErrorString(rvalCode),rvalCode.rvalCode);
                        // CameraSettingState was not touched on failure, so selecting its ordinal
                        // again puts the list back on the value the camera still holds.
                        recyclerAdapter.setSelectedIndex(CameraSettingState.getInstance().getAudioType().ordinal());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the progress opened at tap time, separately from the success and
                        // failure handling.
                        dismissProgress();
                    }
                });

            }
        });

        // Registration comes last, after the adapter exists. onDestroy removes this same handler
        // instance.
        CameraManager.getInstance().addCameraInfoListener(cameraInfoHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The instance removed must be the one added in initViews, or CameraManager would keep a
        // listener pointing at this finished activity.
        CameraManager.getInstance().removeCameraInfoListener(cameraInfoHandler);
    }

    /**
     * Created in a field initializer with the no-argument Handler constructor, so it is bound to
     * the Looper of the thread that constructs the activity and handleMessage runs there. Cases
     * switch on msg.what, and apart from case 1 each one acts only when isActivityTop() is true,
     * so this screen stays quiet while another screen is above it.
     */
    private Handler cameraInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // connection state changed
                case 1:
                    CameraManager.CameraConnectState state = CameraManager.getInstance().getmCurConnectState();
                    switch (state) {
                        case DISCONNECTED:
                            break;
                    }
                    break;
                case 2:
                    break;

                // low battery, 10%
                case 7:
                    if (isActivityTop()) {
                        // tip_low_power is a format string that takes the percentage as its
                        // argument, for example "20%" in case 8 below.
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
                        // The camera heartbeat is paused while the check runs. Cases 39 to 43 each
                        // resume it, but only if this activity is on top when that message
                        // arrives.
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                    }
                    break;
                case 39:
                    // Cases 39 to 43 share one shape: resume the heartbeat, close the message
                    // progress opened in case 38, then show a one-button tip dialog whose title
                    // string differs per case.
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();
                        final DTTipDialog dtTipDialog = new DTTipDialog(ActivitySettingAudioType.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_error));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                // The dialog is closed through the captured final local, not
                                // through the callback's dialog argument, which is why the local
                                // is declared final.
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
                        final DTTipDialog dtOkTipDialog = new DTTipDialog(ActivitySettingAudioType.this);
                        // Same steps as case 39; only the title, sdcard_check_passed, differs.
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
                        final DTTipDialog dtShowCardsDialog = new DTTipDialog(ActivitySettingAudioType.this);
                        // Title here is sdcard_check_total_low; the heartbeat and progress
                        // handling match case 39.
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
                        final DTTipDialog dtShowCard1Dialog = new DTTipDialog(ActivitySettingAudioType.this);
                        // Title here is sdcard_check_sdcard_1_low. Each case builds its own dialog
                        // object, so two results in a row would stack two dialogs.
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
                        final DTTipDialog dtShowCard2Dialog = new DTTipDialog(ActivitySettingAudioType.this);
                        // Title here is sdcard_check_sdcard_2_low, the last of the five one-button
                        // result dialogs.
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
}
