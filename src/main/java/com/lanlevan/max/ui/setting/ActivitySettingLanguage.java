/*
 * Shows the language names from a string array resource in a vertical list and highlights the
 * current language. A tap saves that language through AppLanguageState, moves the highlight and
 * sends a language-changed broadcast, first rebuilding the language context on Android N and
 * later. When the language changes, updateUICauseChangeLanguage reloads the title. The same camera
 * info handling as the feedback screen runs while the activity exists: low-power tips and SD card
 * check progress and results, shown only when this activity is on top.
 */
package com.lanlevan.max.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.ui.ActivityWithToolbar;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.module.app.AppLanguageState;
import com.lanlevan.module.app.EnumLanguage;

public class ActivitySettingLanguage extends ActivityWithToolbar {

    /**
     * The list and its adapter are created in initViews; the click listener reaches the adapter
     * through this field.
     */
    private RecyclerView recyclerView;
    private RecyclerAdapter recyclerAdapter;
    /**
     * Registered in initViews and removed in onDestroy. Codes without a case are ignored, and the
     * dialog cases act only when isActivityTop() is true.
     */
    private Handler cameraInfoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Final locals so each anonymous click listener can dismiss the dialog built in its
            // own case.
            final DTTipDialog dtTipDialog;
            final DTTipDialog dtOkTipDialog;
            final DTTipDialog dtShowCardsDialog;
            final DTTipDialog dtShowCard1Dialog;
            final DTTipDialog dtShowCard2Dialog;
            switch (msg.what) {
                case 1:
                    final CameraManager.CameraConnectState state = CameraManager.getInstance().getmCurConnectState();
                    switch (state) {
                        case DISCONNECTED:

                            break;
                    }
                    break;
                case 2:

                    break;
                // Codes 7 and 8 fill the same low-power tip with "10%" and "20%" respectively.
                case 7:
                    if (isActivityTop())
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "10%"));
                    break;
                case 8:
                    if (isActivityTop())
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "20%"));
                    break;
                // Shows a progress message and pauses the camera heartbeat until one of codes 39
                // to 43 is handled while this activity is on top.
                case 38:
                    if(isActivityTop()) {
                        showMessageProgress(F8Application.getAppContext().getString(R.string.sdcard_check_not_move));
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                    }
                    break;
                case 39:
                    // Codes 39 to 43 each resume the heartbeat, remove the progress message and
                    // show a self-dismissing one-button dialog; only the title resource differs.
                    if(isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();
                        dtTipDialog = new DTTipDialog(ActivitySettingLanguage.this);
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
                        dtOkTipDialog = new DTTipDialog(ActivitySettingLanguage.this);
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
                        dtShowCardsDialog = new DTTipDialog(ActivitySettingLanguage.this);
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
                        dtShowCard1Dialog = new DTTipDialog(ActivitySettingLanguage.this);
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
                        dtShowCard2Dialog = new DTTipDialog(ActivitySettingLanguage.this);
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
     * Sets the toolbar colour, then inflates the shared setting-detail layout that holds the
     * recycler view.
     */
    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        setToolbarBackgroundColor(Color.parseColor("#262626"));
        return inflater.inflate(R.layout.activity_setting_detail,container,attachToRoot);
    }

    @Override
    public void initViews() {
        setTitle(R.string.setting_lauguage);
        toggleToolLightMode(false);

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        // The orientation constant comes from DividerItemDecoration, whose VERTICAL equals
        // LinearLayout.VERTICAL, so the list lays out vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,DividerItemDecoration.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        // Row positions are used directly as language values: enumLanguage.value picks the
        // highlighted row, and a tap on row n saves EnumLanguage.valueOf(n). The array order must
        // therefore match the enum values; for example, tapping row 2 saves language 2 and
        // highlights row 2.
        String[] strs = getResources().getStringArray(R.array.setting_language);
        EnumLanguage enumLanguage = AppLanguageState.getInstance().getLanguage();
        recyclerAdapter = new RecyclerAdapter(strs,enumLanguage.value);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                //修改语言
                AppLanguageState.getInstance().setLanguage(EnumLanguage.valueOf(position));
                // The highlight moves only after the new language has been saved.
                recyclerAdapter.setSelectedIndex(position);
                //更新本地的内容
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On Android N and later the application's language context is rebuilt before
                    // the broadcast, so receivers of this action read strings in the new language.
                    // Earlier versions only send the broadcast.
                    F8Application.initLanguageContext();
                    F8Application.getAppContext().sendBroadcast(new Intent("com.lanlevan.f4plus.language.changed"));
                } else {
                    F8Application.getAppContext().sendBroadcast(new Intent("com.lanlevan.f4plus.language.changed"));
                }
            }
        });

        // Paired with removeCameraInfoListener in onDestroy.
        CameraManager.getInstance().addCameraInfoListener(cameraInfoHandler);
    }

    /**
     * Reloads the title through the application context after a language change, so it shows the
     * string for the new language.
     */
    @Override
    public void updateUICauseChangeLanguage() {
        super.updateUICauseChangeLanguage();
        setTitle(F8Application.getAppContext().getString(R.string.setting_lauguage));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        CameraManager.getInstance().removeCameraInfoListener(cameraInfoHandler);
    }

    /**
     * Base activity configuration hooks: back view, title, status bar, toolbar and its bottom line
     * are shown, and content does not overlay the toolbar.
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
}
