/*
 * Shows an About screen with a dark toolbar and two links, one to a store page and one to a
 * website, each opened through a VIEW intent after an analytics event is logged. While the screen
 * exists it also listens for camera notifications: initViews registers a handler with the
 * CameraManager singleton and onDestroy removes it, so the two calls must stay paired. The handler
 * reacts only when this activity is on top. It pauses the camera heartbeat while a memory-card
 * check runs, resumes it and shows a one-button dialog when the check reports a result, and shows
 * a low-power tip for two battery levels.
 */
package com.lanlevan.max.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.ui.ActivityWithToolbar;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.umeng.analytics.MobclickAgent;

public class ActivitySettingAbout extends ActivityWithToolbar {


    /**
     * Both link views are found once in initViews and share the single click listener below.
     */
    private View linkStore;
    private View linkOfficialWebsite;

    /**
     * The six config overrides below turn on the title, toolbar, back view, status bar and toolbar
     * bottom line, and turn off overlaying.
     */
    @Override
    protected boolean configIsShowTitle() {
        return true;
    }

    @Override
    protected boolean configIsOverLying() {
        return false;
    }

    @Override
    protected boolean configIsShowToolbar() {
        return true;
    }

    @Override
    protected boolean configIsShowBackView() {
        return true;
    }

    @Override
    protected boolean configIsShowStatusBar() {
        return true;
    }

    @Override
    protected boolean configIsShowToolbarBottomLine() {
        return true;
    }


    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup root, boolean isAttachToRoot) {
        // Sets the dark toolbar color as a side effect of building the content view.
        setToolbarBackgroundColor(Color.parseColor("#262626"));

        // isAttachToRoot is ignored and false is always passed, so root only supplies layout
        // parameters and the caller must attach the returned view.
        return inflater.inflate(R.layout.activity_about_us, root, false);
    }


    @Override
    public void initViews() {
        setTitle(R.string.setting_about_detu);
        // Passing false picks the non-light toolbar mode, matching the dark toolbar color set in
        // getViewContent.
        toggleToolLightMode(false);

        linkStore = findViewById(R.id.link_store);
        linkOfficialWebsite = findViewById(R.id.link_official_website);

        linkStore.setOnClickListener(onClickListener);
        linkOfficialWebsite.setOnClickListener(onClickListener);

        // Registers the same Handler instance that onDestroy later removes, so replacing the field
        // would break the removal.
        CameraManager.getInstance().addCameraInfoListener(mCameraInfoHandler);

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh VIEW intent is built per click, and only its data URL differs between the
            // two links. A view with any other id falls through without starting anything.
            final Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");

            switch (v.getId()) {

                case R.id.link_store://跳转天猫专卖店链接
                    // The event name tells the two links apart in analytics, and the URL comes
                    // from a string resource, so changing the target needs no code change.
                    MobclickAgent.onEvent(ActivitySettingAbout.this, "ClickTmallStore");
                    intent.setData(Uri.parse(getString(R.string.url_tmall_store)));
                    startActivity(intent);
                    break;
                case R.id.link_official_website://跳转官网
                    MobclickAgent.onEvent(ActivitySettingAbout.this, "ClickOfficialWeb");
                    intent.setData(Uri.parse(getString(R.string.url_offcial_website)));
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Created with the no-argument constructor, the handler runs handleMessage on the looper of
     * the thread that builds the activity, normally the main thread. That matters because every
     * case touches views or dialogs.
     */
    private Handler mCameraInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only msg.what is read, never the obj or arg fields, and unknown codes reach the
            // empty default and are ignored.
            switch (msg.what) {
                case 38:
                    //正在检查内存卡
                    if (isActivityTop()) {
                        showMessageProgress(F8Application.getAppContext().
                                getString(R.string.sdcard_check_not_move));
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                    }
                    break;
                case 39: {
                    //内存卡检查失败
                    if (isActivityTop()) {
                        // Resume the heartbeat and drop the progress message from code 38 before
                        // showing the result, so the progress message and the dialog do not
                        // overlap.
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        ActivitySettingAbout.this.dismissMessageProgress();
                        // Each result case builds a new dialog whose single center button just
                        // dismisses it. The variable is final so the anonymous listener can
                        // capture it.
                        final DTTipDialog dtTipDialog = new DTTipDialog(ActivitySettingAbout.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().
                                getString(R.string.sdcard_check_error));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dtTipDialog.dismiss();
                            }
                        });
                        dtTipDialog.show();
                    }
                }
                break;
                case 40: {
                    //内存卡检查成功
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        ActivitySettingAbout.this.dismissMessageProgress();
                        final DTTipDialog dtOkTipDialog = new DTTipDialog(ActivitySettingAbout.this);
                        dtOkTipDialog.setTitle(F8Application.getAppContext().
                                getString(R.string.sdcard_check_passed));
                        dtOkTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dtOkTipDialog.dismiss();
                            }
                        });
                        dtOkTipDialog.show();
                    }
                }
                break;
                // Same pattern as the cases above, titled with the sdcard_check_total_low string.
                case 41: {
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        ActivitySettingAbout.this.dismissMessageProgress();
                        final DTTipDialog dtShowCardsDialog = new DTTipDialog(ActivitySettingAbout.this);
                        dtShowCardsDialog.setTitle(F8Application.getAppContext().
                                getString(R.string.sdcard_check_total_low));
                        dtShowCardsDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dtShowCardsDialog.dismiss();
                            }
                        });
                        dtShowCardsDialog.show();
                    }
                }
                break;
                // Same pattern, titled with the sdcard_check_sdcard_1_low string.
                case 42: {
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        ActivitySettingAbout.this.dismissMessageProgress();
                        final DTTipDialog dtShowCard1Dialog = new DTTipDialog(ActivitySettingAbout.this);
                        dtShowCard1Dialog.setTitle(F8Application.getAppContext().
                                getString(R.string.sdcard_check_sdcard_1_low));
                        dtShowCard1Dialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dtShowCard1Dialog.dismiss();
                            }
                        });
                        dtShowCard1Dialog.show();
                    }
                }
                break;
                // Same pattern, titled with the sdcard_check_sdcard_2_low string.
                case 43: {
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        ActivitySettingAbout.this.dismissMessageProgress();
                        final DTTipDialog dtShowCard2Dialog = new DTTipDialog(ActivitySettingAbout.this);
                        dtShowCard2Dialog.setTitle(F8Application.getAppContext().
                                getString(R.string.sdcard_check_sdcard_2_low));
                        dtShowCard2Dialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dtShowCard2Dialog.dismiss();
                            }
                        });
                        dtShowCard2Dialog.show();
                    }
                }
                break;
                case 7: {
                    //电量低于10%
                    if (isActivityTop()) {
                        // The level is passed as the text "10%" into the first format placeholder
                        // of tip_low_power; for example, a string with one %s shows 10% in its
                        // place.
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "10%"));
                    }
                }
                break;
                // Unlike the card results, the battery cases leave the heartbeat and the progress
                // message untouched.
                case 8: {
                    //电量低于20%
                    if (isActivityTop()) {
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "20%"));
                    }
                }
                break;
                default:
            }
        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the handler registered in initViews after super.onDestroy has run. Messages
        // already queued on the handler are not cleared here.
        CameraManager.getInstance().removeCameraInfoListener(mCameraInfoHandler);
    }

}
