/*
 * Wraps each subclass screen in a shared layout. onCreate inflates the title-bar layout, finds the
 * bar's views, applies the config hooks to set their visibility, then asks the subclass for its
 * content and adds it to the content container. Subclasses override the config hooks and
 * onRightMenuItemClicked to shape the bar, and use the getters and setters afterwards. All view
 * fields stay null until onCreate has run. The base context is rebuilt in the saved app language
 * first, so the activity's resources follow that language.
 */
package com.lanlevan.module.app;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanlevan.module.R;
import com.lanlevan.module.widget.DTMenuItem;

/**
 * Activity with a title bar above the content that getViewContent gives. The bar has a back arrow
 * (shown by default, goes back), a title in the middle container and a right item (hidden by
 * default).
 */
public abstract class ActivityWithTitleBar extends ActivityBase {

    private TitleBarContainer titleBar;
    private DTMenuItem backArrowMenuItem;
    private DTMenuItem titleMenuItem;
    private DTMenuItem rightMemuItem;
    private ViewGroup midContainer;
    private View bottomLine;
    private ViewGroup contentContainer;

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the layout and strings inflated below already use the saved
        // locale.
        super.attachBaseContext(AppLanguageState.attachBaseContext(base, AppLanguageState.getInstance().getLanguage()));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_title_bar);

        titleBar = (TitleBarContainer) findViewById(R.id.module_title_bar);
        backArrowMenuItem = (DTMenuItem) findViewById(R.id.module_back_arrow);
        titleMenuItem = (DTMenuItem) findViewById(R.id.module_title);
        rightMemuItem = (DTMenuItem) findViewById(R.id.module_right_item);
        midContainer = (ViewGroup) findViewById(R.id.module_mid_container);
        bottomLine = findViewById(R.id.module_bottom_line);
        contentContainer = (ViewGroup) findViewById(R.id.module_content);

        // Each hook receives the view itself, so an override can also style it before its
        // visibility is decided.
        titleBar.setVisibility(configIsShowTitleBar(titleBar) ? View.VISIBLE : View.GONE);
        backArrowMenuItem.setVisibility(configIsShowBackArrow(backArrowMenuItem) ? View.VISIBLE : View.GONE);
        backArrowMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The click listener is set even while the item is hidden, so a later setVisibility alone
        // makes it work.
        rightMemuItem.setVisibility(configIsShowRightMemuItem(rightMemuItem) ? View.VISIBLE : View.GONE);
        rightMemuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightMenuItemClicked(rightMemuItem);
            }
        });

        // The container is passed as parent with attachToParent false, so the subclass can inflate
        // with the container's layout params; the view is added here.
        View viewContent = getViewContent(LayoutInflater.from(this), contentContainer, false);
        // A null view leaves the container empty and skips initViews.
        if (viewContent != null) {
            contentContainer.addView(viewContent);
            initViews();
        }
    }

    public abstract View getViewContent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent);

    protected boolean configIsShowTitleBar(TitleBarContainer titleBarContainer) {
        return true;
    }

    protected boolean configIsShowBackArrow(DTMenuItem item) {
        return true;
    }

    protected boolean configIsShowRightMemuItem(DTMenuItem item) {
        return false;
    }

    /**
     * Empty by default; a GONE item gets no taps, so this runs only when the item is shown.
     */
    protected void onRightMenuItemClicked(DTMenuItem item) {
    }

    public DTMenuItem getTitleMenuItem() {
        return titleMenuItem;
    }

    public DTMenuItem getBackArrowMenuItem() {
        return backArrowMenuItem;
    }

    public DTMenuItem getRightMemuItem() {
        return rightMemuItem;
    }

    public ViewGroup getMidContainer() {
        return midContainer;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // titleMenuItem is null until onCreate finds it, so a title change before then reaches
        // only the platform.
        if (titleMenuItem != null)
            titleMenuItem.getLabelView().setText(title);
    }

    public void setTitleTextColor(int color) {
        // Needs onCreate to have run; there is no null check here.
        titleMenuItem.getLabelView().setTextColor(color);
    }

    public void setTitleBarBackgroundColor(int color) {
        titleBar.setBackgroundColor(color);
    }

    /**
     * May be called from any thread.
     */
    public void toggleTitleBarVisible(final boolean visible) {
        // runOnUiThread runs the change at once when called on the main thread, and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * May be called from any thread.
     */
    public void toggleBottomLineVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setStatusBarColor(int color) {
        // Below API 21 the call is skipped and the bar keeps its colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(color);
    }

    /**
     * dark: dark status-bar icons, for a light bar colour.
     */
    public void setStatusBarDarkMode(boolean dark) {
        // The light-status-bar flag exists only from API 23; below that nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // Starts from the current flags so that only the light-status-bar bit changes and the
            // other system UI flags stay.
            int flags = decorView.getSystemUiVisibility();
            if (dark)
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * true: the content starts at the top, under the title bar; false: below the title bar.
     */
    public void setOverLying(boolean overLying) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        // An anchor of 0 removes the BELOW rule instead of anchoring to a view.
        if (overLying)
            params.addRule(RelativeLayout.BELOW, 0);
        else
            params.addRule(RelativeLayout.BELOW, R.id.module_title_bar);
        // Setting the params back requests a new layout; changing them in place would not apply
        // the change.
        contentContainer.setLayoutParams(params);
    }
}
