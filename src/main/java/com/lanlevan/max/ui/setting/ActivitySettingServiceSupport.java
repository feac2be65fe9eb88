/*
 * Hosts the help screen. A custom two-tab title bar switches a pager between a user manual page
 * and an FAQ page. Both are web views whose URLs carry a lang query, chosen from the app language
 * setting or, on AUTO, from the device locale. The right title-bar item opens the feedback screen.
 * Like the light frequency screen, it registers a Handler with CameraManager for battery and SD
 * card check messages. It carries its own isActivityTop, tip dialog and message-progress helpers
 * for those branches, and the progress dialog is created lazily and dropped on dismiss.
 */
package com.lanlevan.max.ui.setting;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTMessageProgressDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.max.widget.viewpager.DTFragmentPagerAdapter;
import com.lanlevan.max.widget.viewpager.DTViewPager;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.app.AppLanguageState;
import com.lanlevan.module.app.EnumLanguage;
import com.lanlevan.module.ui.common.FragmentWebView;
import com.lanlevan.module.widget.DTMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 服务支持相关
 */

public class ActivitySettingServiceSupport extends ActivityWithTitleBar {

    /**
     * showMessageProgress creates this lazily and dismissMessageProgress resets it to null, so
     * each show after a dismiss builds a new dialog.
     */
    private DTMessageProgressDialog dtMessageProgressDialog;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean isAttachToRoot) {
        // Only the status bar is coloured here; initViews gives the title bar the same colour.
        setStatusBarColor(Color.parseColor("#262626"));
        setStatusBarDarkMode(false);

        // Passes false instead of isAttachToRoot, so the view is returned unattached and the
        // caller adds it; the container only supplies layout params.
        return inflater.inflate(R.layout.activity_service_support, container, false);
    }


    @Override
    public void initViews() {
        // Inflated with no parent, then put in place of whatever the mid container held, giving
        // the two-tab title.
        LinearLayout llTitle = (LinearLayout) View.inflate(this, R.layout.layout_service_support_title, null);

        getMidContainer().removeAllViews();
        getMidContainer().addView(llTitle);

        setTitleBarBackgroundColor(Color.parseColor("#262626"));
        // configIsShowBackArrow sets a different image on its item.
        getBackArrowMenuItem().setImageResource(R.mipmap.ic_back);

        toggleBottomLineVisible(false);

        getRightMemuItem().setImageResource(R.mipmap.feedback);

        final DTViewPager mViewPager = (DTViewPager) findViewById(R.id.view_pager);

        TextView tvFaq = (TextView) llTitle.findViewById(R.id.tv_faq);
        // Labels cross the view ids. tv_faq shows the user manual title and opens page 0 (usage);
        // tv_problem shows the FAQ title and opens page 1 (faq). This matches the fragment order
        // below.
        tvFaq.setText(R.string.title_user_manual);

        TextView tvProblem = (TextView) llTitle.findViewById(R.id.tv_problem);
        tvProblem.setText(R.string.title_faq);

        final View tvFaqLine = llTitle.findViewById(R.id.tv_faq_line);
        final View tvProblemLine = llTitle.findViewById(R.id.tv_problem_line);
        // The initial underline matches page 0, which the pager shows first.
        tvFaqLine.setVisibility(View.VISIBLE);
        tvProblemLine.setVisibility(View.GONE);

        tvFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
                tvFaqLine.setVisibility(View.VISIBLE);
                tvProblemLine.setVisibility(View.GONE);
            }
        });

        tvProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
                tvProblemLine.setVisibility(View.VISIBLE);
                tvFaqLine.setVisibility(View.GONE);
            }
        });


        // This is the default when nothing below overrides it. For example, AUTO with a de_DE
        // locale matches none of the checks and keeps en-us, and so does any EnumLanguage value
        // without a case.
        String urlLang = "lang=en-us";
        EnumLanguage mLang = AppLanguageState.getInstance().getLanguage();
        switch (mLang) {
            case AUTO:
                // Only AUTO looks at the device locale; the explicit choices map straight to a
                // fixed lang value.
                Locale curLocale = Locale.getDefault();

                // The country code is compared, and the language only when the country is empty.
                // For example, a zh_HK locale matches "hk" ignoring case and gets zh-tw.
                if ((curLocale.getCountry().equals(Locale.CHINESE.getCountry()) && curLocale.getLanguage().equals(Locale.CHINESE.getLanguage())) || curLocale.getCountry().equals(Locale.CHINA.getCountry()))
                    urlLang = "lang=zh-cn";
                else if (curLocale.getCountry().equals(Locale.TAIWAN.getCountry()) || curLocale.getCountry().equalsIgnoreCase("hk")
                        || curLocale.getCountry().equalsIgnoreCase("mo"))
                    urlLang = "lang=zh-tw";
                else if (curLocale.getCountry().equals(Locale.FRANCE.getCountry()))
                    urlLang = "lang=ru";

                break;
            case TAIWAN:
                urlLang = "lang=zh-tw";

                break;
            case FRANCE:

                urlLang = "lang=ru";
                break;
            case CHINESE:

                urlLang = "lang=zh-cn";
                break;
        }
        // Both help URLs get the same lang query after the question mark.
        String faqUrl = "http://static.camera-vendor.example/application/views/help/document/f4plus/faq.html" + "?" + urlLang;
        String usageUrl = "http://static.camera-vendor.example/application/views/help/document/f4plus/usage.html" + "?" + urlLang;

        Bundle bundle = new Bundle();
        bundle.putString("Url", usageUrl);
        // Page 0 gets the usage URL in a FragmentCascadingWebView and page 1 gets the FAQ URL in a
        // FragmentWebView, each under the "Url" argument key. The list order here fixes the page
        // indexes the tabs use.
        FragmentCascadingWebView fragmentCascadingWebView = new FragmentCascadingWebView();
        fragmentCascadingWebView.setArguments(bundle);

        FragmentWebView fragmentWebView = new FragmentWebView();
        Bundle bundle2 = new Bundle();
        bundle2.putString("Url", faqUrl);
        fragmentWebView.setArguments(bundle2);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(fragmentCascadingWebView);
        fragmentList.add(fragmentWebView);

        // The underlines are updated only by the tab click listeners, so a page change from any
        // other source would not move them; swapping is disabled here.
        mViewPager.setEnableSwap(false);
        mViewPager.setAdapter(new DTFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));

        // Registered last, after the UI is built, and removed in onDestroy.
        CameraManager.getInstance().addCameraInfoListener(mCameraInfoHandler);
    }

    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem item) {
        return true;
    }

    @Override
    protected boolean configIsShowBackArrow(DTMenuItem item) {
        // Sets this item's icon, then leaves the decision on whether it is shown to the base
        // class.
        item.setImageResource(R.mipmap.ic_back_black);
        return super.configIsShowBackArrow(item);
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem item) {
        super.onRightMenuItemClicked(item);

        // Base handling runs first, then the feedback screen is started on top of this one.
        startActivity(new Intent(ActivitySettingServiceSupport.this, ActivitySettingFeedBack.class));
    }

    /**
     * Uses the same dispatch as ActivitySettingLightFreq's handler, without its connection-state
     * case. It runs on the thread that built the activity, and every UI branch is gated by the
     * isActivityTop below.
     */
    private Handler mCameraInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // low battery warnings
                case 7:
                    if (isActivityTop())
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "10%"));
                    break;
                case 8:
                    if (isActivityTop())
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "20%"));
                    break;
                // SD card check results
                case 38:
                    if (isActivityTop()) {
                        // The progress text comes from the application context. The heartbeat
                        // pause set here is lifted by cases 39 to 43.
                        showMessageProgress(F8Application.getAppContext().getString(R.string.sdcard_check_not_move));
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                    }
                    break;

                case 39:
                    if (isActivityTop()) {
                        // Resumes the heartbeat and clears the progress before the result dialog
                        // opens. Cases 40 to 43 repeat this with their own titles.
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        // The local is final so the OK listener can dismiss its own dialog.
                        final DTTipDialog dtTipDialog = new DTTipDialog(ActivitySettingServiceSupport.this);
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
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        final DTTipDialog dtOkTipDialog = new DTTipDialog(ActivitySettingServiceSupport.this);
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

                        final DTTipDialog dtShowCardsDialog = new DTTipDialog(ActivitySettingServiceSupport.this);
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

                        final DTTipDialog dtShowCard1Dialog = new DTTipDialog(ActivitySettingServiceSupport.this);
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

                        final DTTipDialog dtShowCard2Dialog = new DTTipDialog(ActivitySettingServiceSupport.this);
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

    protected boolean isActivityTop() {

        // Uses the runtime class, so a subclass compares its own name.
        Class mCurClass = ActivitySettingServiceSupport.this.getClass();
        ActivityManager manager = (ActivityManager) F8Application.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Asks the system for just the front task and reads its top activity; get(0) requires at
        // least one running task to be returned.
        ComponentName cn = (manager.getRunningTasks(1)).get(0).topActivity;
        boolean isTopActivity = false;

        String topAct = cn.getClassName();
        Timber.i("top Activity :" + topAct + "cur Activity:" + mCurClass.getName());
        // An exact match on the fully qualified class name. If this screen is in front the result
        // is true; another activity started on top, such as the feedback screen, makes it false.
        if (topAct.equals(mCurClass.getName())) {
            isTopActivity = true;
        } else {
            isTopActivity = false;
        }

        return isTopActivity;
    }

    protected void tipWithCenterButton(String content) {
        // A one-button tip whose OK listener dismisses through the dialog passed to it.
        DTTipDialog dialog = new DTTipDialog(this);
        dialog.setTitle(content);
        dialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the handler instance added at the end of initViews.
        CameraManager.getInstance().removeCameraInfoListener(mCameraInfoHandler);
    }

    protected void showMessageProgress(int stringId) {
        // Resolves the string resource and delegates to the String overload.
        showMessageProgress(getString(stringId));
    }

    protected void showMessageProgress(String tip) {
        if (dtMessageProgressDialog == null) {
            dtMessageProgressDialog = new DTMessageProgressDialog(this);
        }

        // If a message dialog is already showing, the new tip is ignored and the old text stays.
        if (!dtMessageProgressDialog.isShowing()) {
            dtMessageProgressDialog.setText(tip).show();
        }
    }

    protected void dismissMessageProgress() {
        // Works whether or not a dialog exists or is showing. The field is cleared in every case,
        // so the next show creates a fresh dialog.
        if (dtMessageProgressDialog != null && dtMessageProgressDialog.isShowing())
            dtMessageProgressDialog.dismiss();

        dtMessageProgressDialog = null;
    }
}
