/*
 * Hands a bare WebView to the title-bar base class as its content. initViews then sets the title,
 * enables JavaScript and loads the Url extra. Page titles reach the bar through the chrome client
 * only when changeTitle holds. Back steps through the page history before it leaves, and the
 * WebView is destroyed before the activity.
 */
package com.lanlevan.module.ui.common;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlevan.module.app.ActivityWithTitleBar;

/**
 * Shows the page of the "Url" extra. The title follows the page when "ChangeTitle" is true (the
 * default), else it is the "Title" extra. Back goes back in the page history first.
 */
public class WebViewActivity extends ActivityWithTitleBar {

    private WebView mWebView;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        mWebView = new WebView(this);
        return mWebView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        // Read once into a final local so the chrome client's callback can use it.
        final boolean changeTitle = getIntent().getBooleanExtra("ChangeTitle", true);
        if (!changeTitle)
            setTitle(getIntent().getStringExtra("Title"));

        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain client keeps followed links inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (changeTitle)
                    setTitle(title);
            }
        });
        String url = getIntent().getStringExtra("Url");
        if (url != null)
            mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the base class finishes its own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
