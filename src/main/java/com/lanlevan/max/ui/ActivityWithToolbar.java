/*
 * Base activity that wraps each screen in a shared frame: a status-bar spacer, a toolbar and a
 * root_view container. The final onCreate inflates that frame, sets up the toolbar and spacer from
 * the overridable config* hooks, then takes the subclass view from getViewContent. That view is
 * routed through setContentView, which puts it into root_view and positions it with setOverLying,
 * and only then is initViews called. Toolbar clicks go to overridable hooks. The class also
 * registers a language-change receiver, applies the app language in attachBaseContext, reports
 * resume and pause to MobclickAgent, and offers helpers for progress and tip dialogs.
 */
package com.lanlevan.max.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTMessageProgressDialog;
import com.lanlevan.max.widget.DTProgressDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.max.widget.DTTipWithIconDialog;
import com.lanlevan.max.widget.statusbar.StatusBarFontHelper;
import com.lanlevan.module.app.AppLanguageState;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class ActivityWithToolbar extends AppCompatActivity {

    /**
     * Guards the receiver registration. finish and onDestroy both unregister, and
     * unregisterReceiver throws for a receiver that is not registered, so this flag turns the
     * second call into a no-op.
     */
    private boolean isRegister = false;
    private RelativeLayout rootView;
    private View statusBarStub;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvBack;
    private ImageView ivMore;
    private TextView tvMore;
    private ImageView ivNew;
    private View toolbarBottomLine;
    private FrameLayout toolbarMidContainer;
    private View viewContent;
    private ImageView iv_moreLeft;
    /**
     * Set the first time the toolbar is lengthened by the spacer height. setOverLying runs on
     * every setContentView, and this flag stops the height being added again each time.
     */
    private boolean isToolbarHeightGrown = false;

    /**
     * Two independent progress dialogs. Each is created on first show and set back to null on
     * dismiss.
     */
    private DTProgressDialog dtProgressDialog, dtModeProgressDialog;
    private DTMessageProgressDialog dtMessageProgressDialog;
    /**
     * The single current tip dialog. Every tip method dismisses the previous one before creating a
     * new one.
     */
    protected DTTipDialog dtTipDialog;
    /**
     * One listener shared by the toolbar views, dispatching on view id. Both iv_more and tv_more
     * lead to onMoreViewClicked.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    onBackViewClicked();
                    break;
                case R.id.iv_more:
                    onMoreViewClicked();
                    break;
                case R.id.tv_more:
                    onMoreViewClicked();
                    break;
                case R.id.iv_moreLeft://左边的view
                    onMoreLeftMenuViewClicked();
                    break;
            }
        }
    };

    /**
     * tipWithCenterButton and the five-argument tipWithCancelButton only act while this is below
     * 2. Both set it to 1 when they show, and the center OK button sets it back to 0.
     */
    protected int dialogGrade = 0;//0:没有弹框;1是弹框中

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the chosen language is applied to the context
        // before any layout is inflated.
        com.lanlevan.module.app.EnumLanguage language = AppLanguageState.getInstance().getLanguage();
        base = AppLanguageState.attachBaseContext(base, language);
        super.attachBaseContext(base);

    }

    /*广播接收*/
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the language-changed action is handled. On Android N and later the activity
            // recreates itself when configIsRecreateActivity returns true. Otherwise, and always
            // before N, the subclass refreshes its text in place through
            // updateUICauseChangeLanguage.
            if (action.equals("com.lanlevan.f4plus.language.changed")) {
                /*通知语言变更*/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (configIsRecreateActivity()) {
                        recreate();
                    } else {
                        updateUICauseChangeLanguage();
                    }
                } else {
                    updateUICauseChangeLanguage();
                }

            }
        }
    };


    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls the superclass version on purpose, because this class's own setContentView
        // overrides add views into rootView, which does not exist until activity_base is inflated.
        super.setContentView(R.layout.activity_base);

        initToolbar(configIsShowToolbar());

        // initStatusBar must run before toggleStatusBar and before the content is set, because
        // both use statusBarStub. setOverLying, reached through setContentView, also reads toolbar
        // and statusBarStub.
        initStatusBar();
        toggleStatusBar(configIsShowStatusBar());

        rootView = (RelativeLayout) findViewById(R.id.root_view);

        // This local variable hides the field of the same name; the field is assigned inside
        // setContentView. If the subclass returns null, there is no content and initViews is
        // skipped, but the receiver is still registered.
        View viewContent = getViewContent(LayoutInflater.from(this), rootView, false);
        if (null != viewContent) {
            setContentView(viewContent);

            initViews();
        }

        registerBroadcastReceiver();
    }

    /**
     * The config* hooks are read in onCreate, and some of them again in setOverLying. By default
     * only the toolbar, the status bar and recreation on a language change are enabled.
     */
    protected boolean configIsShowBackView() {
        return false;
    }

    protected boolean configIsShowMoreView() {
        return false;
    }

    protected boolean configIsShowMoreTextView() {
        return false;
    }

    protected boolean configIsShowMoreLeftView() {
        return false;
    }

    protected boolean configIsShowNewView() {
        return false;
    }

    protected boolean configIsShowTitle() {
        return false;
    }

    protected boolean configIsShowToolbarBottomLine() {
        return false;
    }

    protected boolean configIsShowToolbar() {
        return true;
    }

    protected boolean configIsShowStatusBar() {
        return true;
    }

    /**
     * When true, setOverLying lets the content sit at the top of root_view under the toolbar
     * instead of below it.
     */
    protected boolean configIsOverLying() {
        return false;
    }

    protected boolean configIsRecreateActivity() {
        return true;
    }


    /**
     * Unregisters as soon as the activity starts finishing, so a language broadcast no longer
     * triggers a recreate. The later call in onDestroy is then skipped by isRegister.
     */
    @Override
    public void finish() {
        unregisterBroadcastReceiver();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        unregisterBroadcastReceiver();
        super.onDestroy();
    }

    /**
     * Needs toolbar to be non-null. initToolbar only looks it up when configIsShowToolbar is true,
     * and setOverLying does so in its status-bar-only case.
     */
    protected void toggleToolbar(boolean visible) {
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding the status bar both collapses the spacer and sets the window to full screen. Showing
     * it reverses both.
     */
    protected void toggleStatusBar(boolean visible) {
        statusBarStub.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * All three setContentView overrides are final and lead to the two-argument version. That
     * version does not use params; the view keeps its own layout params.
     */
    @Override
    public final void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // The layout is inflated against rootView without attaching, so it gets RelativeLayout
        // params from its XML.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, rootView, false));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        // rootView是RelativeLayout
        // 如果已经有了一个布局，先删除掉
        if (viewContent != null
                && rootView.indexOfChild(viewContent) != -1) {
            // Removing the old content first keeps exactly one content view inside rootView when
            // setContentView is called again.
            rootView.removeView(viewContent);
        }
        // 记录一个新的布局
        viewContent = view;
        // 在0这个位置添加布局
        rootView.addView(viewContent, 0);
        setOverLying(configIsOverLying());
    }

    public void setMoreView(int res) {
        ivMore.setImageResource(res);
    }

    public abstract void initViews();

    public abstract View getViewContent(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent);

    /**
     * When the toolbar is hidden this returns early and leaves all toolbar views null. The toolbar
     * helpers below must then not be called.
     */
    private void initToolbar(boolean isShowToolbar) {
        if (!isShowToolbar) return;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in action bar title is turned off. The title is shown in tv_title instead,
        // which onTitleChanged keeps updated.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(configIsShowTitle() ? View.VISIBLE : View.GONE);

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(onClickListener);
        tvBack.setVisibility(configIsShowBackView() ? View.VISIBLE : View.GONE);

        ivMore = (ImageView) findViewById(R.id.iv_more);
        ivMore.setOnClickListener(onClickListener);
        ivMore.setVisibility(configIsShowMoreView() ? View.VISIBLE : View.GONE);

        tvMore = (TextView) findViewById(R.id.tv_more);
        tvMore.setOnClickListener(onClickListener);
        tvMore.setVisibility(configIsShowMoreTextView() ? View.VISIBLE : View.GONE);//是否显示

        iv_moreLeft = (ImageView) findViewById(R.id.iv_moreLeft);
        iv_moreLeft.setOnClickListener(onClickListener);
        iv_moreLeft.setVisibility(configIsShowMoreLeftView() ? View.VISIBLE : View.GONE);

        ivNew = (ImageView) findViewById(R.id.iv_new);
        ivNew.setVisibility(configIsShowNewView() ? View.VISIBLE : View.GONE);

        toolbarBottomLine = findViewById(R.id.toolbar_bottom_line);
        toolbarBottomLine.setVisibility(configIsShowToolbarBottomLine() ? View.VISIBLE : View.GONE);

        toolbarMidContainer = (FrameLayout) findViewById(R.id.toolbar_mid_container);

    }


    protected boolean isMoreVisible() {
        return ivMore.getVisibility() == View.VISIBLE;
    }

    /**
     * The new badge belongs to the more icon, so hiding the icon also hides the badge.
     */
    protected void toggleMoreView(boolean visible) {
        ivMore.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            ivNew.setVisibility(View.GONE);
        }
    }

    protected void toggleMoreTextView(boolean visible) {
        tvMore.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected TextView getMoreTextView() {
        return tvMore;
    }

    protected void onMoreViewClicked() {
    }

    protected void onMoreLeftMenuViewClicked() {
    }

    /**
     * The badge is only shown while ivMore is visible. For example, toggleNewView(true) with the
     * more icon hidden changes nothing.
     */
    protected void toggleNewView(boolean visible) {
        if (visible) {
            if (ivMore.getVisibility() == View.VISIBLE) {
                ivNew.setVisibility(View.VISIBLE);
            }
        } else {
            ivNew.setVisibility(View.GONE);
        }
    }

    protected void toggleBackView(boolean visible) {
        tvBack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /*初始化状态栏*/
    private void initStatusBar() {
        // Stays 0 when the system dimension is not found, which collapses the spacer to zero
        // height.
        int statusBarHeight = 0;
        // On KitKat and later the status bar is made translucent, so the window draws beneath it.
        // The spacer is given the same height, for example 24 px, to keep the toolbar below it.
        // Both branches size the spacer the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // getIdentifier returns 0 when no such resource exists, hence the check for a value
            // above 0.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            statusBarStub = findViewById(R.id.status_bar_stub);
            ViewGroup.LayoutParams layoutParams = statusBarStub.getLayoutParams();
            layoutParams.height = statusBarHeight;
            Timber.i("statusBarStub height :" + statusBarHeight);
            statusBarStub.setLayoutParams(layoutParams);
        } else {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            statusBarStub = findViewById(R.id.status_bar_stub);
            ViewGroup.LayoutParams layoutParams = statusBarStub.getLayoutParams();
            layoutParams.height = statusBarHeight;
            Timber.i("statusBarStub height :" + statusBarHeight);
            statusBarStub.setLayoutParams(layoutParams);
        }
    }

    public void setStatusBarBackground(int color) {
        statusBarStub.setBackgroundColor(color);
    }

    /**
     * Runs after each setContentView. When overlying, the content gets no anchor and starts at the
     * top of rootView. Otherwise there are four cases: with toolbar and status bar, the toolbar
     * grows and the content goes below it; with the status bar only, the toolbar becomes a bar
     * exactly as tall as the spacer and the content goes below the spacer; with the toolbar only,
     * the content goes below the toolbar; with neither, the toolbar is hidden and the content has
     * no anchor.
     */
    public void setOverLying(boolean overLying) {
        if (viewContent == null) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewContent
                .getLayoutParams();
        if (overLying) {
            if (this.configIsShowToolbar() && this.configIsShowStatusBar()) {
                RelativeLayout.LayoutParams toolLayoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                // The toolbar grows by the spacer height, for example 56 px + 24 px = 80 px, so
                // its background also covers the status bar area. The height grows only once.
                if (!isToolbarHeightGrown) {
                    toolLayoutParams.height = toolLayoutParams.height + statusBarStub.getLayoutParams().height;
                    isToolbarHeightGrown = true;
                }
                toolbar.setLayoutParams(toolLayoutParams);
                Timber.i("height :" + viewContent.getHeight() + "," + toolLayoutParams.height);
            }

            // The anchor -1 is View.NO_ID, which matches no sibling, so the content is not pushed
            // below the toolbar and overlaps it.
            layoutParams.addRule(RelativeLayout.BELOW, -1);
        } else {
            if (this.configIsShowToolbar() && this.configIsShowStatusBar()) {
                RelativeLayout.LayoutParams toolLayoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                if (!isToolbarHeightGrown) {
                    toolLayoutParams.height = toolLayoutParams.height + statusBarStub.getLayoutParams().height;
                    isToolbarHeightGrown = true;
                }
                toolbar.setLayoutParams(toolLayoutParams);
                // The toolbar has already been lengthened once, so anchoring below it puts the
                // content under both the status bar area and the toolbar.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
            } else if (configIsShowStatusBar()) {
                // The toolbar is looked up here because initToolbar skipped it when the toolbar is
                // hidden. This also stores it in the field.
                toolbar = (Toolbar) findViewById(R.id.toolbar);
                RelativeLayout.LayoutParams toolLayoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                // The height is replaced, not added to. For example, a 24 px spacer gives a 24 px
                // toolbar, which only tints the status bar area.
                toolLayoutParams.height = statusBarStub.getLayoutParams().height;
                toolbar.setLayoutParams(toolLayoutParams);
                // The BELOW rule alone places the content under the spacer, so no top margin is added.
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.status_bar_stub);
            } else if (this.configIsShowToolbar()) {
                layoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
            } else {
                findViewById(R.id.toolbar).setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.BELOW, -1);
            }
        }
        // Setting the layout params again applies the rule changes and requests a new layout.
        viewContent.setLayoutParams(layoutParams);
    }

    /**
     * The toolbar and the spacer get the same background so they appear as one bar.
     */
    protected void setToolbarBackground(int resid) {
        toolbar.setBackgroundResource(resid);
        statusBarStub.setBackgroundResource(resid);
    }

    protected void setToolbarBackgroundColor(int color) {
        toolbar.setBackgroundColor(color);
        statusBarStub.setBackgroundColor(color);
    }

    protected void setStatusbarBackgroundColor(int color) {
        statusBarStub.setBackgroundColor(color);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
     * color name it does not know.
     */
    protected void setToolbarBottomLineColor(String color) {
        toolbarBottomLine.setBackgroundColor(Color.parseColor(color));
    }

    protected void setToolbarBottomLineColor(@ColorInt int color) {
        toolbarBottomLine.setBackgroundColor(color);
    }

    /**
     * Chooses a text color, a back icon and a bottom-line color as a pair for light or dark mode,
     * then passes the same flag to StatusBarFontHelper. It needs the toolbar views to exist.
     */
    protected void toggleToolLightMode(boolean light) {
        int textColor;
        Drawable drawable = null;

        if (light) {
            textColor = R.color.light_toolbar_text_color;
            drawable = getResources().getDrawable(
                    R.mipmap.ic_back_black);
            setToolbarBottomLineColor(getResources().getColor(R.color.setting_item_divider_color));
        } else {
            textColor = R.color.dark_toolbar_text_color;
            drawable = getResources().getDrawable(
                    R.mipmap.ic_back);
            setToolbarBottomLineColor(getResources().getColor(R.color.color_000000));
        }
        tvBack.setTextColor(getResources().getColor(textColor));
        tvTitle.setTextColor(getResources().getColor(textColor));
        tvBack.setTextColor(getResources().getColor(textColor));

        // setCompoundDrawables draws the drawable with the bounds it already has, so the bounds
        // are set to its minimum size. Without this it would show with zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tvBack.setCompoundDrawables(drawable, null, null,
                null);

        StatusBarFontHelper.setStatusBarMode(this,
                light);

    }

    protected void onBackViewClicked() {
        this.onBackPressed();
    }


    protected void setBackViewTitle(String title) {
        tvBack.setText(title);
    }

    protected void setBackView(int resourceId) {
        Drawable drawable = getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tvBack.setCompoundDrawables(drawable, null, null,
                null);
    }

    protected void setBackViewTitle(int nameId) {
        tvBack.setText(nameId);
    }

    /**
     * Each call adds one more child, so two calls leave two views stacked in the container.
     */
    protected void setToolbarMidView(View midView) {
        toolbarMidContainer.addView(midView);
        toolbarMidContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Called when the activity title changes. tvTitle is null when the toolbar is hidden, hence
     * the null check.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so each visible period of the screen is reported.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void tipWithIcon(boolean isSuccess, String message, int code) {
        tipWithIcon(isSuccess, message, code, false);
    }

    protected void tipWithIcon(boolean isSuccess, int message, int code) {
        tipWithIcon(isSuccess, getString(message), code, false);
    }

    /**
     * A one-button tip uses dt_dialog; otherwise the transparent style is used. The code is only
     * appended on failure with a nonzero code. For example, message "Failed" with code 12 shows
     * "Failed[12]", while success ignores the code.
     */
    protected void tipWithIcon(boolean isSuccess, String message, int errorCode, boolean oneButtonTip) {
        int style = oneButtonTip ? R.style.dt_dialog : R.style.dt_dialog_transparent;
        DTTipWithIconDialog dialog = new DTTipWithIconDialog(this, style);
        if (isSuccess) {
            dialog.updataMessage(message);
        } else {
            if (errorCode == 0) {
                dialog.updataMessage(message);
            } else {
                dialog.updataMessage(message + "[" + errorCode + "]");
            }
        }

        dialog.setState(isSuccess);
        dialog.show();
    }

    /**
     * Creates the dialog on first use and shows it only if it is not already showing, so repeated
     * calls do not stack dialogs.
     */
    protected void showProgress() {
        Timber.i("alex showProgress");
        if (dtProgressDialog == null) {
            dtProgressDialog = new DTProgressDialog(this);
        }
        if (!dtProgressDialog.isShowing()) {
            dtProgressDialog.show();
        }
    }

    /**
     * Clears the reference after dismissing, so the next showProgress creates a new dialog.
     */
    protected void dismissProgress() {
        Timber.i("alex dismissProgress");

        if (dtProgressDialog != null) {
            if (dtProgressDialog.isShowing()) {
                dtProgressDialog.dismiss();
            }
        }
        dtProgressDialog = null;
    }

    /**
     * Kept separate from dtProgressDialog so each can be shown and dismissed on its own.
     */
    protected void showModeProgress() {

        Timber.i("showModeProgress");
        if (dtModeProgressDialog == null) {
            dtModeProgressDialog = new DTProgressDialog(this);
        }
        if (!dtModeProgressDialog.isShowing()) {
            dtModeProgressDialog.show();
        }
    }

    protected void dismissModeProgress() {
        Timber.i("dismissModeProgress");
        if (dtModeProgressDialog != null) {
            if (dtModeProgressDialog.isShowing()) {
                dtModeProgressDialog.dismiss();
            }
        }
        dtModeProgressDialog = null;
    }

    /*显示消息等待框*/
    protected void showMessageProgress(@StringRes int resid) {
        showMessageProgress(getString(resid));
    }

    /*显示消息等待框*/
    protected void showMessageProgress(String msg) {
        if (dtMessageProgressDialog == null) {
            dtMessageProgressDialog = new DTMessageProgressDialog(this);
        }

        // Text is only applied when the dialog is not already showing. A second call with new text
        // while it is open leaves the old text in place.
        if (!dtMessageProgressDialog.isShowing()) {
            /*显示消息等待*/
            dtMessageProgressDialog.setText(msg).show();
        }
    }

    /*消失消息等待对话框*/
    protected void dismissMessageProgress() {
        if (dtMessageProgressDialog != null) {
            if (dtMessageProgressDialog.isShowing()) {
                dtMessageProgressDialog.dismiss();
            }
        }
        dtMessageProgressDialog = null;
    }

    /*设置中间的按钮*/
    protected void tipWithCenterButton(int resourceId) {
        tipWithCenterButton(getString(resourceId));
    }

    /**
     * Replaces any previous tip. dialogGrade becomes 1 after showing, and the center OK button
     * dismisses the dialog and resets the grade to 0.
     */
    protected void tipWithCenterButton(String message) {
        if (dialogGrade < 2) {
            dismissTipDialog();
            dtTipDialog = new DTTipDialog(this);

            dtTipDialog.setTitle(message);
            dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                @Override
                public void onClick(View v, DTDialog dialog) {
                    dialog.dismiss();
                    dialogGrade = 0;

                }
            });
            dtTipDialog.show();
            dialogGrade = 1;
        }

    }

    /**
     * This overload neither checks nor sets dialogGrade.
     */
    protected void tipWithCancelButton(String title,
                                       DTTipDialog.OnClickListener onClickListener) {
        dismissTipDialog();
        dtTipDialog = new DTTipDialog(this);
        if (!TextUtils.isEmpty(title))
            dtTipDialog.setTitle(title);
        dtTipDialog.setOnPositiveClickListener(onClickListener);
        dtTipDialog.show();
    }

    protected void tipWithCancelButton(String title, String message,
                                       DTTipDialog.OnClickListener onClickListener) {
        // Passing 0 for both button ids keeps the dialog's default button texts, because only ids
        // above 0 are applied.
        tipWithCancelButton(title, message, 0, 0, onClickListener);
    }

    protected void tipWithCancelButton(String title, String message,
                                       int positiveRes, int negativeRes, DTTipDialog.OnClickListener onClickListener) {
        if (dialogGrade < 2) {
            dismissTipDialog();
            dtTipDialog = new DTTipDialog(this);
            if (!TextUtils.isEmpty(title))
                dtTipDialog.setTitle(title);
            if (!TextUtils.isEmpty(message))
                dtTipDialog.updataMessage(message);
            if (positiveRes > 0)
                dtTipDialog.setPositiveButtonText(positiveRes);
            if (negativeRes > 0)
                dtTipDialog.setNegativeButtonText(negativeRes);
            dtTipDialog.setOnPositiveClickListener(onClickListener);
            dtTipDialog.show();
            dialogGrade = 1;
        }
    }

    /**
     * Only dismisses the dialog. It neither clears dtTipDialog nor resets dialogGrade.
     */
    protected void dismissTipDialog() {
        if (dtTipDialog != null) {
            if (dtTipDialog.isShowing()) {
                dtTipDialog.dismiss();
            }
        }

    }

    /**
     * Safe to call repeatedly: it registers once and records that in isRegister.
     */
    protected void registerBroadcastReceiver() {
        if (isRegister)
            return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanlevan.f4plus.language.changed");
        registerReceiver(broadcastReceiver, filter);
        isRegister = true;
    }

    protected void unregisterBroadcastReceiver() {
        if (!isRegister) return;
        unregisterReceiver(broadcastReceiver);
        isRegister = false;
    }


    /*更新界面*/
    public void updateUICauseChangeLanguage() {
     /*for sub*/
    }

    /*判断当前页面是否位于栈顶*/
    protected boolean isActivityTop() {
        boolean isTop = false;
        // getClass returns the runtime subclass, so the check compares the concrete screen's class
        // name, such as ActivityLaunch.
        Class activity = this.getClass();

        ActivityManager manager = (ActivityManager) F8Application.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent, and compares its top activity's class name
        // with this one.
        List<ActivityManager.RunningTaskInfo> runningActivities = manager.getRunningTasks(1);

        String topActivity = runningActivities.get(0).topActivity.getClassName();

        Timber.i("top Activity :" + topActivity + "cur Activity:" + activity.getName());

        isTop = topActivity.equals(activity.getName());

        return isTop;
    }


}
